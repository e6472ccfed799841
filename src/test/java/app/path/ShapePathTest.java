/*
 * Robolectric tests that a ShapePath comes back equal and with the same geometry after a Parcel or
 * Java-serialization round trip, and that a PathSegment read from a parcel that holds a null value
 * can be hashed.
 */
package app.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapePathTest {

    @Test
    public void strokeGivesTheSamePathAfterAParcelRoundTrip() {
        ShapePath stroke = new ShapePath();
        stroke.moveTo(10, 10);
        // Each quad's control point equals its start point, so both curves are straight. The three
        // segments measure about 36.1, 41.2 and 41.2, some 118.5 in all, well over the 80 checked
        // below.
        stroke.quadTo(10, 10, 40, 30);
        stroke.quadTo(40, 30, 80, 20);
        stroke.lineTo(90, 60);

        // As TouchImageView.BrushStroke carries it.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(stroke, 0);
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0);
        ShapePath back = parcel.readParcelable(ShapePath.class.getClassLoader());
        parcel.recycle();

        Path before = stroke.buildPath();
        Path after = back.buildPath();
        RectF b1 = new RectF();
        RectF b2 = new RectF();
        before.computeBounds(b1, true);
        after.computeBounds(b2, true);
        assertEquals(new RectF(10, 10, 90, 60), b1);
        assertEquals(b1, b2);
        float length = new PathMeasure(before, false).getLength();
        assertTrue(length > 80);
        // A tolerance of zero: the rebuilt path must measure exactly the same.
        assertEquals(length, new PathMeasure(after, false).getLength(), 0f);
        assertEquals(stroke, back);
    }

    @Test
    public void strokeSurvivesJavaSerialization() throws Exception {
        ShapePath stroke = new ShapePath();
        stroke.moveTo(10, 10);
        stroke.lineTo(90, 60);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(stroke);
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(stroke, back);
    }

    @Test
    public void addedPathWithOnlyAnXOffsetCanBeHashed() {
        Parcel parcel = Parcel.obtain();
        // The fields are written in the order PathSegment.CREATOR reads them: an int, the path,
        // then 4f and null.
        parcel.writeInt(5);
        parcel.writeParcelable(new ShapePath(), 0);
        parcel.writeValue(4f);
        parcel.writeValue(null);
        parcel.setDataPosition(0);
        PathSegment segment = PathSegment.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Adding to a HashSet calls hashCode, so this fails if hashing cannot cope with the null
        // value.
        assertTrue(new HashSet<PathSegment>().add(segment));
    }
}
