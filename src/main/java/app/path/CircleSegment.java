/*
 * Replays Path.addCircle from a stored center, radius and winding direction. The direction travels
 * through the Parcel as its enum ordinal.
 */
package app.path;

import android.graphics.Path;
import android.os.Parcel;

class CircleSegment extends PathSegment {
  private final float centerX;
  private final float centerY;
  private final float radius;
  private final Path.Direction direction;

  public CircleSegment(Parcel in) {
    super(in);
    centerX = in.readFloat();
    centerY = in.readFloat();
    radius = in.readFloat();
    // The ordinal indexes Path.Direction.values(), so an int outside that array throws
    // ArrayIndexOutOfBoundsException; writer and reader rely on the same enum order.
    direction = Path.Direction.values()[in.readInt()];
  }

  @Override
  void writeFields(Parcel dest) {
    dest.writeFloat(centerX);
    dest.writeFloat(centerY);
    dest.writeFloat(radius);
    dest.writeInt(direction.ordinal());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CircleSegment)) {
      return false;
    }
    CircleSegment other = (CircleSegment) obj;
    // All four fields must match, with the floats compared by ==.
    return this.centerX == other.centerX
        && this.centerY == other.centerY
        && this.radius == other.radius
        && this.direction == other.direction;
  }

  @Override
  public int hashCode() {
    int result = 23;
    result = 31 * result + Float.floatToIntBits(centerX);
    result = 31 * result + Float.floatToIntBits(centerY);
    result = 31 * result + Float.floatToIntBits(radius);
    // Enum hashCode is identity-based, so this hash stays the same only within one process.
    result = 31 * result + direction.hashCode();
    return result;
  }

  @Override
  void addToPath(Path path) {
    path.addCircle(centerX, centerY, radius, direction);
  }

  @Override
  protected int getType() {
    // Written first by writeToParcel; createSegment maps 3 back to CircleSegment.
    return 3;
  }
}
