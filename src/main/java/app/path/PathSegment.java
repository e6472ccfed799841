package app.path;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcelable path step. The parcel holds an int type tag followed by the subclass fields.
 */
abstract class PathSegment implements Parcelable, Serializable {

  protected PathSegment(Parcel in) {}

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The tag must come first, because createFromParcel reads it before passing the rest of the
    // parcel to the subclass constructor.
    dest.writeInt(getType());
    writeFields(dest);
  }

  abstract void addToPath(Path path);

  abstract void writeFields(Parcel dest);

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Must match this class's case in createSegment, or the segment comes back as a different class.
   */
  protected abstract int getType();

    public static final Parcelable.Creator<PathSegment> CREATOR =
      new Parcelable.Creator<PathSegment>() {
        @Override
        public PathSegment createFromParcel(Parcel in) {
          return createSegment(in.readInt(), in);
        }

        @Override
        public PathSegment[] newArray(int size) {
          return new PathSegment[size];
        }
      };

  // Builds the segment matching the type tag written by writeToParcel.
  private static PathSegment createSegment(int type, Parcel in) {
    switch (type) {
      case 2: return new ArcSegment(in);
      case 3: return new CircleSegment(in);
      case 4: return new OvalSegment(in);
      case 5: return new AddPathSegment(in);
      case 6: return new RectSegment(in);
      case 7: return new RoundRectRadiiSegment(in);
      case 8: return new RoundRectSegment(in);
      case 9: return new ArcToSegment(in);
      case 10: return new CloseSegment(in);
      case 11: return new CubicSegment(in);
      case 12: return new LineSegment(in);
      case 13: return new MoveSegment(in);
      case 14: return new OffsetSegment(in);
      case 15: return new QuadSegment(in);
      case 16: return new LastPointSegment(in);
      case 17: return new TransformSegment(in);
      // Unknown tags, including 1, yield null rather than throwing.
      default: return null;
    }
  }
}
