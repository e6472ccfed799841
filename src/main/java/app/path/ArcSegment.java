/*
 * Replays Path.addArc with stored bounds and start and sweep angles in degrees. In the Parcel it
 * writes bounds, then start angle, then sweep angle.
 */
package app.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

class ArcSegment extends PathSegment {
  private final RectF bounds;
  private final float startAngle;
  private final float sweepAngle;

  public ArcSegment(Parcel in) {
    super(in);
    bounds = in.readParcelable(RectF.class.getClassLoader());
    // Must read in the same order as writeFields, or the two angles would be swapped.
    startAngle = in.readFloat();
    sweepAngle = in.readFloat();
  }

  @Override
  void writeFields(Parcel dest) {
    dest.writeParcelable(bounds, 0);
    dest.writeFloat(startAngle);
    dest.writeFloat(sweepAngle);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ArcSegment)) {
      return false;
    }
    ArcSegment other = (ArcSegment) obj;
    // Bounds are compared with RectF.equals and the angles with ==.
    return this.bounds.equals(other.bounds)
        && this.startAngle == other.startAngle
        && this.sweepAngle == other.sweepAngle;
  }

  @Override
  public int hashCode() {
    int result = 23;
    result = 31 * result + Float.floatToIntBits(startAngle);
    result = 31 * result + Float.floatToIntBits(sweepAngle);
    result = 31 * result + bounds.hashCode();
    return result;
  }

  @Override
  void addToPath(Path path) {
    path.addArc(bounds, startAngle, sweepAngle);
  }

  @Override
  protected int getType() {
    // Written first by writeToParcel; createSegment maps 2 back to ArcSegment.
    return 2;
  }
}
