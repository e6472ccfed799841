/*
 * Records a quadratic Bezier step with one control point and an end point, either absolute or
 * relative depending on the relative flag. addToPath replays it onto a Path. The parcel
 * constructor reads the four coordinates and then the nullable flag, in the same order writeFields
 * writes them. Equality and hashing cover all four floats and the flag.
 */
package app.path;

import android.graphics.Path;
import android.os.Parcel;

class QuadSegment extends PathSegment {

    private final float controlX;
    private final float controlY;
    private final float endX;
    private final float endY;

    /**
     * Null means an absolute quadTo and any non-null value means rQuadTo; the coordinate
     * constructor always sets null.
     */
    private final Boolean relative;

    public QuadSegment(float controlX, float controlY, float endX, float endY) {
        super(null);
        this.controlX = controlX;
        this.controlY = controlY;
        this.endX = endX;
        this.endY = endY;
        relative = null;
    }

    @Override
    void addToPath(Path path) {
        if (relative == null) {
            path.quadTo(controlX, controlY, endX, endY);
        } else {
            // In relative mode both the control point and the end point are offsets from the
            // current point, so (1,1,2,0) from (10,10) curves through control (11,11) to (12,10).
            path.rQuadTo(controlX, controlY, endX, endY);
        }
    }

    @Override
    void writeFields(Parcel dest) {
        dest.writeFloat(controlX);
        dest.writeFloat(controlY);
        dest.writeFloat(endX);
        dest.writeFloat(endY);
        dest.writeValue(relative);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof QuadSegment))
            return false;
        QuadSegment other = (QuadSegment) obj;
        boolean result = true;
        // Flags match only when both are null or both hold the same Boolean value.
        if ((relative != null || other.relative != null) && (relative == null || !relative.equals(other.relative)))
            result = false;
        return result && controlX == other.controlX && controlY == other.controlY &&
                endX == other.endX && endY == other.endY;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 21;
        // Null and false both contribute 1 here, while true contributes 0.
        result = prime * result + ((relative == null || !relative.booleanValue()) ? 1 : 0);
        result = prime * result + Float.floatToIntBits(controlX);
        result = prime * result + Float.floatToIntBits(controlY);
        result = prime * result + Float.floatToIntBits(endX);
        result = prime * result + Float.floatToIntBits(endY);
        return result;
    }

    public QuadSegment(Parcel in) {
        super(in);
        controlX = in.readFloat();
        controlY = in.readFloat();
        endX = in.readFloat();
        endY = in.readFloat();
        // Read last, because writeFields writes the flag after the four floats.
        relative = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    protected int getType() {
        return 15;
    }

}
