// Stand-in for Google Mobile Vision's Face (play-services-vision, not served by Maven Central):
// a box found by the detector.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Face {

    private final PointF position;
    private final float width;
    private final float height;

    Face(float left, float top, float width, float height) {
        this.position = new PointF(left, top);
        this.width = width;
        this.height = height;
    }

    /** Top-left corner of the box. */
    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
