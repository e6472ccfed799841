/*
 * Replays Path.addRoundRect with a separate radius for each corner. It parcels the bounds, the
 * direction ordinal and the radii array in that order.
 */
package app.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

import java.util.Arrays;

class RoundRectRadiiSegment extends PathSegment {
  private final RectF bounds;
  private final Path.Direction direction;
  /**
   * Path.addRoundRect reads eight values from this array, an x and y radius for each of the four
   * corners.
   */
  private float[] radii;

  public RoundRectRadiiSegment(Parcel in) {
    super(in);
    bounds = in.readParcelable(RectF.class.getClassLoader());
    direction = Path.Direction.values()[in.readInt()];
    // createFloatArray returns null if null was written; Arrays.equals and Arrays.hashCode below
    // both accept null.
    radii = in.createFloatArray();
  }

  @Override
  void writeFields(Parcel dest) {
    dest.writeParcelable(bounds, 0);
    dest.writeInt(direction.ordinal());
    dest.writeFloatArray(radii);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RoundRectRadiiSegment)) {
      return false;
    }
    RoundRectRadiiSegment other = (RoundRectRadiiSegment) obj;
    // Radii are compared element by element through Arrays.equals, not by array identity.
    return this.bounds.equals(other.bounds)
        && Arrays.equals(this.radii, other.radii)
        && this.direction == other.direction;
  }

  @Override
  public int hashCode() {
    int result = 23;
    result = 31 * result + direction.hashCode();
    result = 31 * result + Arrays.hashCode(radii);
    result = 31 * result + bounds.hashCode();
    return result;
  }

  @Override
  void addToPath(Path path) {
    path.addRoundRect(bounds, radii, direction);
  }

  @Override
  protected int getType() {
    // Written first by writeToParcel; createSegment maps 7 back to RoundRectRadiiSegment.
    return 7;
  }
}
