// Stand-in for Google Mobile Vision's FaceDetector (play-services-vision, which needs Google Play
// services and is not served by Maven Central). It finds blocks from pixel statistics: the
// background is the colour of the top-left pixel; a block is a run of consecutive rows that hold
// pixels differing from it by more than 48 in a channel, boxed around those pixels.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {

    public static final int FAST_MODE = 0;

    private static final int THRESHOLD = 48;

    private boolean released;

    private FaceDetector() {
    }

    public boolean isOperational() {
        return !released;
    }

    public SparseArray<Face> detect(Frame frame) {
        if (released) {
            throw new IllegalStateException("Detector released");
        }
        Bitmap bmp = frame.getBitmap();
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] row = new int[w];
        int background = bmp.getPixel(0, 0);
        SparseArray<Face> found = new SparseArray<>();
        int top = -1;
        int left = w;
        int right = -1;
        for (int y = 0; y <= h; y++) {
            int rowLeft = w;
            int rowRight = -1;
            if (y < h) {
                bmp.getPixels(row, 0, w, 0, y, w, 1);
                for (int x = 0; x < w; x++) {
                    if (differs(row[x], background)) {
                        rowLeft = Math.min(rowLeft, x);
                        rowRight = x;
                    }
                }
            }
            if (rowRight >= 0) {
                if (top < 0) {
                    top = y;
                }
                left = Math.min(left, rowLeft);
                right = Math.max(right, rowRight);
            } else if (top >= 0) {
                found.put(found.size(), new Face(left, top, right - left + 1, y - top));
                top = -1;
                left = w;
                right = -1;
            }
        }
        return found;
    }

    public void release() {
        released = true;
    }

    private static boolean differs(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) > THRESHOLD
                || Math.abs(Color.green(a) - Color.green(b)) > THRESHOLD
                || Math.abs(Color.blue(a) - Color.blue(b)) > THRESHOLD;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /** Tracking across frames; single frames are all this stand-in sees. */
        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        /** Fast or accurate mode; this stand-in has one way of finding blocks. */
        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
