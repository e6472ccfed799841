/*
 * Replays Path.addOval with stored bounds and winding direction. It parcels the bounds, then the
 * direction ordinal.
 */
package app.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

class OvalSegment extends PathSegment {
  private final RectF bounds;
  private final Path.Direction direction;

  public OvalSegment(Parcel in) {
    super(in);
    bounds = in.readParcelable(RectF.class.getClassLoader());
    // Read after the bounds, matching writeFields; an out-of-range ordinal throws
    // ArrayIndexOutOfBoundsException.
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
    if (!(obj instanceof OvalSegment)) {
      return false;
    }
    OvalSegment other = (OvalSegment) obj;
    // Bounds are compared with RectF.equals and the enum by identity.
    return this.bounds.equals(other.bounds) && this.direction == other.direction;
  }

  @Override
  public int hashCode() {
    int result = 23;
    result = 31 * result + direction.hashCode();
    result = 31 * result + bounds.hashCode();
    return result;
  }

  @Override
  void addToPath(Path path) {
    path.addOval(bounds, direction);
  }

  @Override
  protected int getType() {
    // Written first by writeToParcel; createSegment maps 4 back to OvalSegment.
    return 4;
  }
}
