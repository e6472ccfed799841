/*
 * Replays Path.addRect with stored bounds and winding direction. It parcels the bounds, then the
 * direction ordinal.
 */
package app.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

class RectSegment extends PathSegment {
  private final RectF bounds;
  private final Path.Direction direction;

  public RectSegment(Parcel in) {
    super(in);
    bounds = in.readParcelable(RectF.class.getClassLoader());
    // Read after the bounds, matching writeFields; an ordinal outside Path.Direction.values()
    // throws.
    direction = Path.Direction.values()[in.readInt()];
  }

  @Override
  void writeFields(Parcel dest) {
    dest.writeParcelable(bounds, 0);
    dest.writeInt(direction.ordinal());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RectSegment)) {
      return false;
    }
    RectSegment other = (RectSegment) obj;
    // Enum equals is identity, the same test as == in the sibling segments.
    return this.direction.equals(other.direction) && this.bounds.equals(other.bounds);
  }

  @Override
  public int hashCode() {
    // Seeds with 31 and then mixes in direction and bounds, so equal segments give equal hashes.
    int result = 31;
    result = 31 * result + direction.hashCode();
    result = 31 * result + bounds.hashCode();
    return result;
  }

  @Override
  void addToPath(Path path) {
    path.addRect(bounds, direction);
  }

  @Override
  protected int getType() {
    // Written first by writeToParcel; createSegment maps 6 back to RectSegment.
    return 6;
  }
}
