/*
 * Records a translation by a fixed dx, dy of every point already in the path, applied when the
 * path is replayed.
 */
package app.path;

import android.graphics.Path;
import android.os.Parcel;

/** 矢量平移 / 偏移 */
class OffsetSegment extends PathSegment {

    private final float pointX;

    private final float pointY;

    @Override
    void addToPath(Path path) {
        // Path.offset moves only what was added before this segment; segments later in the list
        // are drawn unshifted.
        path.offset(pointX, pointY);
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
        if (!(obj instanceof OffsetSegment))
            return false;
        OffsetSegment other = (OffsetSegment) obj;
        return pointX == other.pointX && pointY == other.pointY;
    }

    @Override
    public int hashCode() {
        int result = 24;
        int prime = 31;
        result = prime * result + Float.floatToIntBits(pointX);
        result = prime * result + Float.floatToIntBits(pointY);
        return result;
    }

    /**
     * Base-class fields are read first, then x and y, matching the order in writeFields.
     */
    public OffsetSegment(Parcel in) {
        super(in);
        pointX = in.readFloat();
        pointY = in.readFloat();
    }

    @Override
    protected int getType() {
        return 14;
    }

}
