/*
 * Replays Path.addRoundRect with one x radius and one y radius shared by all four corners. It
 * parcels bounds, direction ordinal, rx and ry in that order.
 */
package app.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

class RoundRectSegment extends PathSegment {
  private final RectF bounds;
  private final Path.Direction direction;
  private final float rx;
  private final float ry;

  public RoundRectSegment(Parcel in) {
    super(in);
    bounds = in.readParcelable(RectF.class.getClassLoader());
    // Direction is read before the radii, matching writeFields; an out-of-range ordinal throws.
    direction = Path.Direction.values()[in.readInt()];
    rx = in.readFloat();
    ry = in.readFloat();
  }

  @Override
  void writeFields(Parcel dest) {
    dest.writeParcelable(bounds, 0);
    dest.writeInt(direction.ordinal());
    dest.writeFloat(rx);
    dest.writeFloat(ry);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RoundRectSegment)) {
      return false;
    }
    RoundRectSegment other = (RoundRectSegment) obj;
    // Bounds, both radii and direction must all match; the radii are compared with ==.
    return this.bounds.equals(other.bounds)
        && this.rx == other.rx
        && this.ry == other.ry
        && this.direction == other.direction;
  }

  @Override
  public int hashCode() {
    int result = 23;
    result = 31 * result + direction.hashCode();
    result = 31 * result + Float.floatToIntBits(rx);
    result = 31 * result + Float.floatToIntBits(ry);
    result = 31 * result + bounds.hashCode();
    return result;
  }

  @Override
  void addToPath(Path path) {
    // For example, rx 4 and ry 2 round every corner into a quarter-ellipse 4 wide and 2 tall.
    path.addRoundRect(bounds, rx, ry, direction);
  }

  @Override
  protected int getType() {
    // Written first by writeToParcel; createSegment maps 8 back to RoundRectSegment.
    return 8;
  }
}
