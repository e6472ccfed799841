/*
 * Replays a cubic Bézier curve onto a Path from three stored points: two control points and an end
 * point. It parcels the six floats followed by a nullable relative flag.
 */
package app.path;

import android.graphics.Path;
import android.os.Parcel;

class CubicSegment extends PathSegment {
  private final float x1;
  private final float y1;
  private final float x2;
  private final float y2;
  private final float x3;
  private final float y3;
  private final Boolean relative;

  public CubicSegment(Parcel in) {
    super(in);
    x1 = in.readFloat();
    y1 = in.readFloat();
    x2 = in.readFloat();
    y2 = in.readFloat();
    x3 = in.readFloat();
    y3 = in.readFloat();
    // readValue restores null when null was written, keeping the absolute case distinct.
    relative = (Boolean) in.readValue(Boolean.class.getClassLoader());
  }

  @Override
  void addToPath(Path path) {
    // Null selects cubicTo; a flag that is present, true or false, selects rCubicTo, where each
    // point is an offset from the path's last point.
    if (relative == null) {
      path.cubicTo(x1, y1, x2, y2, x3, y3);
    } else {
      path.rCubicTo(x1, y1, x2, y2, x3, y3);
    }
  }

  @Override
  void writeFields(Parcel dest) {
    dest.writeFloat(x1);
    dest.writeFloat(y1);
    dest.writeFloat(x2);
    dest.writeFloat(y2);
    dest.writeFloat(x3);
    dest.writeFloat(y3);
    dest.writeValue(relative);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CubicSegment)) {
      return false;
    }
    CubicSegment other = (CubicSegment) obj;
    // Nullable flag: two nulls match, otherwise Boolean.equals decides; then all six coordinates
    // must be == to the other's.
    boolean fieldsMatch =
        (relative != null && relative.equals(other.relative))
            || (relative == null && other.relative == null);
    return fieldsMatch
        && this.x1 == other.x1
        && this.y1 == other.y1
        && this.x2 == other.x2
        && this.y2 == other.y2
        && this.x3 == other.x3
        && this.y3 == other.y3;
  }

  @Override
  public int hashCode() {
    int result = 23;
    // Null and false add 1 and true adds 0, then each coordinate is mixed in by its float bits.
    result = 31 * result + (relative == null || !relative ? 1 : 0);
    result = 31 * result + Float.floatToIntBits(x1);
    result = 31 * result + Float.floatToIntBits(y1);
    result = 31 * result + Float.floatToIntBits(x2);
    result = 31 * result + Float.floatToIntBits(y2);
    result = 31 * result + Float.floatToIntBits(x3);
    result = 31 * result + Float.floatToIntBits(y3);
    return result;
  }

  @Override
  protected int getType() {
    // Written first by writeToParcel; createSegment maps 11 back to CubicSegment.
    return 11;
  }
}
