/*
 * Replays Path.close and carries no data besides its type tag.
 */
package app.path;

import android.graphics.Path;
import android.os.Parcel;

class CloseSegment extends PathSegment {
  public CloseSegment(Parcel in) {
    super(in);
    // No fields to deserialize.
  }

  @Override
  void writeFields(Parcel dest) {
    // No fields to serialize
  }

  @Override
  public boolean equals(Object obj) {
    // Every CloseSegment equals every other, so hashCode returns a constant.
    return obj instanceof CloseSegment;
  }

  @Override
  public int hashCode() {
    return 884;
  }

  @Override
  void addToPath(Path path) {
    path.close();
  }

  @Override
  protected int getType() {
    return 10;
  }
}
