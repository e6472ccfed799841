/*
 * Applies a stored TransformMatrix to the path as built so far when the segments are replayed. The
 * matrix is the only field that is parceled, compared and hashed.
 */
package app.path;

import android.graphics.Path;
import android.os.Parcel;

class TransformSegment extends PathSegment {

    private final TransformMatrix matrix;

    public TransformSegment(Parcel in) {
        super(in);
        // Read after the base-class fields, matching writeFields.
        matrix = in.readParcelable(TransformMatrix.class.getClassLoader());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TransformSegment))
            return false;
        TransformSegment other = (TransformSegment) obj;
        return matrix.equals(other.matrix);
    }

    @Override
    void addToPath(Path path) {
        // Path.transform maps only the points already added, so segments later in the list stay
        // untransformed.
        path.transform(matrix.toMatrix());
    }

    @Override
    protected int getType() {
        return 17;
    }

    @Override
    public void writeFields(Parcel dest) {
        dest.writeParcelable(matrix, 0);
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 213;
        result = prime * result + matrix.hashCode();
        return result;
    }

}
