/*
 * Records a step that moves the final point of an Android Path to a fixed coordinate when the path
 * is replayed. The parcel constructor reads the two floats after the base-class fields, in the
 * same order writeFields writes them.
 */
package app.path;

import android.graphics.Path;
import android.os.Parcel;

/** Moves the last point of the path. */
class LastPointSegment extends PathSegment {

    private final float pointX, pointY;

    public LastPointSegment(Parcel in) {
        super(in);
        pointX = in.readFloat();
        pointY = in.readFloat();
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeFloat(pointX);
        dest.writeFloat(pointY);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof LastPointSegment))
            return false;
        LastPointSegment other = (LastPointSegment) obj;
        // Floats are compared with exact ==, so points that differ only by rounding make the
        // segments unequal.
        return pointX == other.pointX && pointY == other.pointY;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 63;
        result = prime * result + Float.floatToIntBits(pointX);
        result = prime * result + Float.floatToIntBits(pointY);
        return result;
    }

    @Override
    void addToPath(Path path) {
        // Only the last point changes, so where this segment sits in the list decides which
        // earlier point is moved.
        path.setLastPoint(pointX, pointY);
    }

    @Override
    protected int getType() {
        return 16;
    }

}
