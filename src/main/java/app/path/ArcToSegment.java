/*
 * Replays Path.arcTo with stored bounds, start and sweep angles, and an optional forceMoveTo flag.
 * It writes these fields to the Parcel in the same order its Parcel constructor reads them.
 */
package app.path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

class ArcToSegment extends PathSegment {
  private final RectF bounds;
  private final float startAngle;
  private final float sweepAngle;
  private final Boolean forceMoveTo;

  public ArcToSegment(Parcel in) {
    super(in);
    bounds = in.readParcelable(RectF.class.getClassLoader());
    startAngle = in.readFloat();
    sweepAngle = in.readFloat();

    // readValue gives null when null was written, and null selects the three-argument arcTo.
    forceMoveTo = (Boolean) in.readValue(Boolean.class.getClassLoader());
  }

  @Override
  void addToPath(Path path) {
    // With no flag, the three-argument arcTo runs, which does not force a move to the arc start.
    if (forceMoveTo != null) {
      path.arcTo(bounds, startAngle, sweepAngle, forceMoveTo);
    } else {
      path.arcTo(bounds, startAngle, sweepAngle);
    }
  }

  @Override
  void writeFields(Parcel dest) {
    dest.writeParcelable(bounds, 0);
    dest.writeFloat(startAngle);
    dest.writeFloat(sweepAngle);
    dest.writeValue(forceMoveTo);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ArcToSegment)) {
      return false;
    }
    ArcToSegment other = (ArcToSegment) obj;
    // Nullable flag: two nulls match, otherwise Boolean.equals decides.
    boolean fieldMatch =
        (forceMoveTo != null && forceMoveTo.equals(other.forceMoveTo))
            || (forceMoveTo == null && other.forceMoveTo == null);
    return fieldMatch
        && this.bounds.equals(other.bounds)
        && this.startAngle == other.startAngle
        && this.sweepAngle == other.sweepAngle;
  }

  @Override
  public int hashCode() {
    int result = 23;
    // Null and false both add 1 and true adds 0, so segments that are equal always hash alike.
    result = 31 * result + (forceMoveTo == null || !forceMoveTo ? 1 : 0);
    result = 31 * result + Float.floatToIntBits(startAngle);
    result = 31 * result + Float.floatToIntBits(sweepAngle);
    result = 31 * result + bounds.hashCode();
    return result;
  }

  @Override
  protected int getType() {
    // Written first by writeToParcel; createSegment maps 9 back to ArcToSegment.
    return 9;
  }
}
