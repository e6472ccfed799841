/*
 * Replays a straight line to a target point onto a Path. The line is absolute, or, when the
 * relative flag is present, an offset from the last point. It parcels the point and the nullable
 * flag.
 */
package app.path;

import android.graphics.Path;
import android.os.Parcel;

class LineSegment extends PathSegment {
  private final float targetX;
  private final float targetY;
  private final Boolean relative;

  public LineSegment(Parcel in) {
    super(in);
    targetX = in.readFloat();
    targetY = in.readFloat();
    relative = (Boolean) in.readValue(Boolean.class.getClassLoader());
  }

  /**
   * Builds an absolute line in code. It passes null because the base constructor reads nothing,
   * and leaves relative null so addToPath uses lineTo.
   */
  public LineSegment(float targetX, float targetY) {
    super(null);
    this.targetX = targetX;
    this.targetY = targetY;
    this.relative = null;
  }

  @Override
  void addToPath(Path path) {
    // For example, target (10, 5) after a last point of (2, 2) ends at (10, 5) with lineTo but at
    // (12, 7) with rLineTo.
    if (relative == null) {
      path.lineTo(targetX, targetY);
    } else {
      path.rLineTo(targetX, targetY);
    }
  }

  @Override
  void writeFields(Parcel dest) {
    dest.writeFloat(targetX);
    dest.writeFloat(targetY);
    dest.writeValue(relative);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LineSegment)) {
      return false;
    }
    LineSegment other = (LineSegment) obj;
    boolean fieldMatch =
        (relative != null && relative.equals(other.relative))
            || (relative == null && other.relative == null);
    // The flag must match as in the other segments, and both coordinates must be ==.
    return fieldMatch && this.targetX == other.targetX && this.targetY == other.targetY;
  }

  @Override
  public int hashCode() {
    int result = 23;
    // Null and false add 1 and true adds 0, matching how equals groups the flag.
    result = 31 * result + (relative == null || !relative ? 1 : 0);
    result = 31 * result + Float.floatToIntBits(targetX);
    result = 31 * result + Float.floatToIntBits(targetY);
    return result;
  }

  @Override
  protected int getType() {
    // Written first by writeToParcel; createSegment maps 12 back to LineSegment.
    return 12;
  }
}
