/*
 * Records a drawing as an ordered list of segments and turns it into an Android Path only when one
 * is needed. lineTo, moveTo and quadTo append segments, and each change drops the cached Path so
 * the next getPath replays the list afresh. Equality and hashing use the fill type and the segment
 * list, ordering uses measured path length, and parceling writes the fill type ordinal followed by
 * the typed segment list.
 */
package app.path;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/** Serializable path made of recorded segments. */
public class ShapePath implements Serializable, Comparable<ShapePath>, Parcelable {

    public ShapePath() {
    }

    private Path.FillType fillType = Path.FillType.WINDING;

    private final ArrayList<PathSegment> segments = new ArrayList<>();

    /**
     * Transient, so it is not serialized; getPath rebuilds it from the segments on demand.
     */
    private transient Path cachedPath = null;

    private void addSegment(PathSegment s) {
        // The cache is cleared on every append, otherwise getPath would return a Path that lacks
        // the new segment.
        cachedPath = null;
        segments.add(s);
    }

    public void lineTo(float x, float y) {
        addSegment(new LineSegment(x, y));
    }

    public void moveTo(float x, float y) {
        addSegment(new MoveSegment(x, y));
    }

    public void quadTo(float x0, float y0, float x1, float y1) {
        addSegment(new QuadSegment(x0, y0, x1, y1));
    }

    public void clear() {
        cachedPath = null;
        segments.clear();
    }

    private Path getPath() {
        if (cachedPath == null) {
            cachedPath = buildPath();
        }
        return cachedPath;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof ShapePath))
            return false;
        ShapePath other = (ShapePath) obj;
        if (this.fillType != other.fillType)
            return false;
        if (segments.size() != other.segments.size())
            return false;
        // List.equals compares the segments pairwise in order, so the same segments in a different
        // order make the paths unequal.
        return segments.equals(other.segments);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + fillType.ordinal();
        for (PathSegment s : segments) {
            hash = 31 * hash + s.hashCode();
        }
        return hash;
    }

    @Override
    public int compareTo(ShapePath another) {
        // getLength measures the current contour, which after setPath is the first one; later
        // contours after a second moveTo do not count. For example, moveTo(0,0) then lineTo(3,4)
        // measures 5.
        measure.setPath(this.getPath(), false);
        float length1 = measure.getLength();
        measure.setPath(another.getPath(), false);
        float length2 = measure.getLength();
        return Float.compare(length1, length2);
    }

    private static final PathMeasure measure = new PathMeasure();

    /**
     * Makes a new Path on every call, replaying the segments in insertion order. Offset and
     * transform segments therefore act only on what came before them.
     */
    public Path buildPath() {
        Path path = new Path();
        for (PathSegment segment : segments) {
            segment.addToPath(path);
        }
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal is written here and used as an index into values() on reading, so the enum
        // order must be the same on both sides.
        dest.writeInt(fillType.ordinal());
        dest.writeTypedList(segments);
    }

    public static final Parcelable.Creator<ShapePath> CREATOR = new Parcelable.Creator<ShapePath>() {
        @Override
        public ShapePath createFromParcel(Parcel source) {
            return new ShapePath(source);
        }

        @Override
        public ShapePath[] newArray(int size) {
            return new ShapePath[size];
        }
    };

    public ShapePath(Parcel in) {
        fillType = Path.FillType.values()[in.readInt()];
        // Each element is rebuilt through PathSegment.CREATOR.
        in.readTypedList(segments, PathSegment.CREATOR);
    }

}
