/*
 * Holds nine floats for a 3x3 matrix in the row-major order Matrix.setValues expects. toMatrix
 * builds a fresh android Matrix from them. Equality and hashing use the array contents, and
 * parceling writes and reads the whole array.
 */
package app.path;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

/** 3x3 transform matrix */
public class TransformMatrix implements Serializable, Parcelable {

    private float values[] = new float[9];

    public TransformMatrix(Parcel in) {
        // readFloatArray fills the existing nine-element array and throws if the parcel holds an
        // array of a different length.
        in.readFloatArray(values);
    }

    public Matrix toMatrix() {
        Matrix m = new Matrix();
        // A new Matrix is built on each call, so changing it does not alter these values.
        m.setValues(values);
        return m;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TransformMatrix))
            return false;
        TransformMatrix other = (TransformMatrix) obj;
        // Compares the nine values element by element instead of comparing array identity.
        return Arrays.equals(values, other.values);
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 151;
        result = prime * result + Arrays.hashCode(values);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(values);
    }

    public static final Parcelable.Creator<TransformMatrix> CREATOR = new Parcelable.Creator<TransformMatrix>() {
        @Override
        public TransformMatrix createFromParcel(Parcel source) {
            return new TransformMatrix(source);
        }

        @Override
        public TransformMatrix[] newArray(int size) {
            return new TransformMatrix[size];
        }
    };

}
