/*
 * Maps each output pixel to a source point folded into a number of mirrored angular segments
 * around a centre, then samples the source there with bilinear interpolation. processPixels turns
 * the centre ratios into pixel coordinates for the given size and resets bounds and clip to the
 * whole image. It then walks every pixel, asking mapPoint for a source position and blending its
 * four neighbours. Edge mode 0 hands the work to the inherited transformPixels instead. The
 * setters only store values, which are read on the next processPixels call.
 */
package com.ZenvaLix;

import android.graphics.Rect;

public class KaleidoscopeFilter extends PixelKernelFilter {
    private float rotation = 0f; // radians
    private float angleShift = 0f;
    private float centerXRatio = .5f;
    private float centerYRatio = .5f;
    private float centerX;
    private float centerY;
    private float radius = 0;
    /**
     * Number of segments the angle is folded into, and passed to mapPoint as sides.
     */
    private int segments = 3;

    public KaleidoscopeFilter() {
        // Any edge mode other than 0 makes processPixels use its own sampling loop below, not
        // transformPixels.
        setEdgeMode(2);
    }

    @Override
    public int[] processPixels(int[] pixels, int width, int height) {
        // The centre is recomputed on each call, so one filter works for any image size: width 400
        // with ratio .5 gives centerX 200.
        centerX = width * centerXRatio;
        centerY = height * centerYRatio;
        // Bounds and clip cover the whole image, so right equals width and bottom equals height,
        // and the loop visits every pixel.
        bounds = new Rect(0, 0, width, height);
        clipRect = new Rect(0, 0, width, height);
        onBoundsChanged(clipRect);

        int[] outPixels = new int[width * height];

        if (edgeMode == 0) {
            return transformPixels(outPixels, width, height, pixels, clipRect);
        }

        int roiMin = 0;
        int roiMaxX = width - 1;
        int roiMaxY = height - 1;
        int outWidth = width;
        int outHeight = height;
        int right = clipRect.right;
        int bottom = clipRect.bottom;
        int outPixel;
        int outRowOffset = 0;
        // One row buffer as wide as the clip, refilled for each row.
        int[] rowPixels = new int[right];
        int x = clipRect.left;
        int y = clipRect.top;
        float[] p = new float[2]; // source point

        for (int row = 0; row < bottom; row++) {
            for (int col = 0; col < right; col++) {
                mapPoint(x + col, y + row, p);
                // Math.floor, unlike an int cast, rounds negative positions down: -0.3 gives x_i
                // -1 and weight a 0.7, keeping a and b in 0..1.
                int x_i = (int) Math.floor(p[0]);
                int y_i = (int) Math.floor(p[1]);
                float a = p[0] - x_i;
                float b = p[1] - y_i;

                int nw, ne, sw, se;
                // Upper bounds exclude width-1 and height-1 so that x_i+1 and y_i+1 still index
                // inside the array. With width 100, x_i 98 reads column 99 directly, while x_i 99
                // goes through pixelAt.
                if (x_i >= roiMin && x_i < roiMaxX && y_i >= roiMin && y_i < roiMaxY) {
                    // x, y is inside the inROI
                    int i = width * y_i + x_i;
                    nw = pixels[i];
                    ne = pixels[i + 1];
                    sw = pixels[i + width];
                    se = pixels[i + width + 1];
                } else {
                    // Points near or past the border read each neighbour through pixelAt, which is
                    // given the full width and height.
                    nw = super.pixelAt(pixels, x_i, y_i, width, height);
                    ne = super.pixelAt(pixels, x_i + 1, y_i, width, height);
                    sw = super.pixelAt(pixels, x_i, y_i + 1, width, height);
                    se = super.pixelAt(pixels, x_i + 1, y_i + 1, width, height);
                }

                outPixel = MathUtils.bilinearInterpolate(a, b, nw, ne, sw, se);
                rowPixels[col] = outPixel;
            }
            // Each finished row is copied into outPixels at its row index before rowPixels is
            // reused for the next row.
            outRowOffset = row;
            if (outRowOffset < outHeight) {
                Blend.copyRow(outPixels, outRowOffset, outWidth, rowPixels);
            }
        }

        return outPixels;

    }

    @Override
    protected void mapPoint(int x, int y, float[] point) {
        // Converts the pixel to polar form around the centre. The angle, less rotation and
        // angleShift, is scaled by sides/2 over pi and folded by MathUtils.triangle, and the
        // folded value plus rotation becomes the source angle. With radius 0 the distance is kept.
        // Otherwise it is folded against h, the radius divided by the cosine of the folded angle.
        double sides = segments;
        double dx = x - centerX;
        double dy = y - centerY;
        double r = Math.sqrt(dx * dx + dy * dy);
        double a = Math.atan2(dy, dx) - rotation - angleShift;
        double nearestEdgeAngle = MathUtils.triangle((float) (a / Math.PI * sides * 0.5));
        if (radius != 0) {
            double h = radius / Math.cos(nearestEdgeAngle);
            r = h * MathUtils.triangle((float) (r / h));
        }
        a = nearestEdgeAngle + rotation;
        point[0] = (float) (centerX + r * Math.cos(a));
        point[1] = (float) (centerY + r * Math.sin(a));
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAngleShift(float angleShift) {
        this.angleShift = angleShift;
    }

    public void setCenterXRatio(float centerX) {
        this.centerXRatio = centerX;
    }

    public void setCenterYRatio(float centerY) {
        this.centerYRatio = centerY;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSegments(int segments) {
        this.segments = segments;
    }


    @Override
    public String toString() {
        return "Distort/Kaleidoscope...";
    }

}
