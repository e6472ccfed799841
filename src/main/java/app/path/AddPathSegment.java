/*
 * Replays adding another recorded shape, rebuilt by ShapePath.buildPath, onto a Path, optionally
 * shifted by an x and y offset. In the Parcel the ShapePath comes first, followed by the two
 * offsets as nullable values, and they are read back in the same order.
 */
package app.path;

import android.graphics.Path;
import android.os.Parcel;

class AddPathSegment extends PathSegment {
  private final ShapePath path;
  private final Float offsetX;
  private final Float offsetY;

  public AddPathSegment(Parcel in) {
    super(in);
    path = in.readParcelable(ShapePath.class.getClassLoader());
    offsetX = (Float) in.readValue(Float.class.getClassLoader());
    offsetY = (Float) in.readValue(Float.class.getClassLoader());
  }

  @Override
  void addToPath(Path path) {
    // The shift is applied only when both offsets are present; if either is null, the shape is
    // added unshifted.
    if (offsetX != null && offsetY != null) {
      path.addPath(this.path.buildPath(), offsetX, offsetY);
    } else {
      path.addPath(this.path.buildPath());
    }
  }

  @Override
  void writeFields(Parcel dest) {
    dest.writeParcelable(path, 0);
    dest.writeValue(offsetX);
    dest.writeValue(offsetY);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof AddPathSegment)) {
      return false;
    }
    AddPathSegment other = (AddPathSegment) obj;
    // A null offset matches only another null; Float.equals compares bits, so NaN matches NaN and
    // 0.0 differs from -0.0.
    boolean xMatch =
        (offsetX == null && other.offsetX == null)
            || (offsetX != null && offsetX.equals(other.offsetX));
    boolean yMatch =
        (offsetY == null && other.offsetY == null)
            || (offsetY != null && offsetY.equals(other.offsetY));
    return xMatch && yMatch && this.path.equals(other.path);
  }

  @Override
  public int hashCode() {
    int result = 23;
    // An absent offset hashes as 0, which keeps hashCode consistent with equals treating two nulls
    // as equal.
    result = 31 * result + (offsetX != null ? Float.floatToIntBits(offsetX) : 0);
    result = 31 * result + (offsetY != null ? Float.floatToIntBits(offsetY) : 0);
    result = 31 * result + path.hashCode();
    return result;
  }

  @Override
  protected int getType() {
    // Written first by writeToParcel; createSegment maps 5 back to AddPathSegment.
    return 5;
  }
}
