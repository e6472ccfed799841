/*
 * Records a move-to step for an Android Path, either absolute or relative depending on the
 * relative flag. addToPath replays it onto a Path. The parcel constructor reads the two
 * coordinates and then the nullable flag, in the order writeFields writes them.
 */
package app.path;

import android.graphics.Path;
import android.os.Parcel;

class MoveSegment extends PathSegment {

    private final float pointX;

    private final float pointY;

    /**
     * Null selects an absolute moveTo, and any non-null value, true or false, selects rMoveTo; the
     * coordinate constructor always leaves it null.
     */
    private final Boolean relative;

    public MoveSegment(float pointX, float pointY) {
        super(null);
        this.pointX = pointX;
        this.pointY = pointY;
        relative = null;
    }

    @Override
    void addToPath(Path path) {
        if (relative == null) {
            path.moveTo(pointX, pointY);
        } else {
            path.rMoveTo(pointX, pointY);
        }
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeFloat(pointX);
        dest.writeFloat(pointY);
        dest.writeValue(relative);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof MoveSegment))
            return false;
        MoveSegment other = (MoveSegment) obj;
        boolean result = true;
        // The flags count as equal when both are null or both hold the same Boolean; null against
        // false is unequal.
        if ((relative != null || other.relative != null) && (relative == null || !relative.equals(other.relative)))
            result = false;
        return result && pointX == other.pointX && pointY == other.pointY;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 63;
        // Null and false both add 1 and true adds 0, so flags that equals separates can still
        // share a hash.
        result = prime * result + ((relative == null || !relative.booleanValue()) ? 1 : 0);
        result = prime * result + Float.floatToIntBits(pointX);
        result = prime * result + Float.floatToIntBits(pointY);
        return result;
    }

    public MoveSegment(Parcel in) {
        super(in);
        pointX = in.readFloat();
        pointY = in.readFloat();
        // readValue restores null as well as a Boolean, matching writeValue above.
        relative = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    protected int getType() {
        return 13;
    }

}
