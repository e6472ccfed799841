package com.ZenvaLix;

/**
 * Small numeric helpers shared by the pixel filters.
 */
public class MathUtils {

    /**
     * Scales the colour of each pixel by its alpha, in place.
     */
    public static void premultiply(int[] p, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            int rgb = p[i];
            int a = (rgb >> 24) & 0xff;
            int r = ((rgb >> 16) & 0xff) * a / 255;
            int g = ((rgb >> 8) & 0xff) * a / 255;
            int b = (rgb & 0xff) * a / 255;
            p[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
    }

    /**
     * Undoes premultiply, in place. Pixels with alpha 0 or 255 are left as they are.
     */
    public static void unpremultiply(int[] p, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            int rgb = p[i];
            int a = (rgb >> 24) & 0xff;
            if (a == 0 || a == 255)
                continue;
            int r = Math.min(255, ((rgb >> 16) & 0xff) * 255 / a);
            int g = Math.min(255, ((rgb >> 8) & 0xff) * 255 / a);
            int b = Math.min(255, (rgb & 0xff) * 255 / a);
            p[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
    }

    /**
     * Triangle wave of period 1: 0 at whole numbers, 1 halfway between.
     */
    public static float triangle(float x) {
        float r = mod(x, 1.0f);
        return 2.0f * (r < 0.5f ? r : 1 - r);
    }

    public static float clamp(float x, float a, float b) {
        return (x < a) ? a : (x > b) ? b : x;
    }

    public static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }

    /**
     * Quarter circle through (0,0) and (1,1) that starts flat.
     */
    public static float circleUp(float x) {
        return 1 - (float) Math.sqrt(1 - x * x);
    }

    /**
     * Quarter circle through (0,0) and (1,1) that ends flat.
     */
    public static float circleDown(float x) {
        x = 1 - x;
        return (float) Math.sqrt(1 - x * x);
    }

    /**
     * 0 below a, 1 at or above b, a smooth Hermite curve in between.
     */
    public static float smoothStep(float a, float b, float x) {
        if (x < a)
            return 0;
        if (x >= b)
            return 1;
        x = (x - a) / (b - a);
        return x * x * (3 - 2 * x);
    }

    /**
     * Modulo whose result has the sign of b: mod(-0.25, 1) is 0.75.
     */
    public static float mod(float a, float b) {
        return a - b * (float) Math.floor(a / b);
    }

    /**
     * Wraps v into 0..n-1: wrap(-1, 10) is 9.
     */
    public static int wrap(int v, int n) {
        return ((v % n) + n) % n;
    }

    /**
     * Blends four packed ARGB pixels channel by channel; x and y (0..1) weight east and south.
     */
    public static int bilinearInterpolate(float x, float y, int nw, int ne, int sw, int se) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            float top = ((nw >> shift) & 0xff) + x * (((ne >> shift) & 0xff) - ((nw >> shift) & 0xff));
            float bottom = ((sw >> shift) & 0xff) + x * (((se >> shift) & 0xff) - ((sw >> shift) & 0xff));
            result |= ((int) (top + y * (bottom - top)) & 0xff) << shift;
        }
        return result;
    }

    /**
     * Hard step halfway between lo and hi: 0 below it, 1 at or above it. With lo and hi both 127,
     * 126 gives 0 and 127 gives 1.
     */
    public static int step(int lo, int hi, int v) {
        return 2 * v >= lo + hi ? 1 : 0;
    }

    /**
     * a + t * (b - a).
     */
    public static int mix(int t, int a, int b) {
        return a + t * (b - a);
    }

    /**
     * Catmull-Rom spline through numKnots knots (at least 4), t from 0 to 1. The curve runs from
     * knots[1] to knots[numKnots-2]; the outer knots only shape the ends.
     */
    public static float interpolate(float t, int numKnots, float[] knots) {
        int numSpans = numKnots - 3;
        float x = clamp(t, 0, 1) * numSpans;
        int span = (int) x;
        if (span > numKnots - 4)
            span = numKnots - 4;
        x -= span;
        float k0 = knots[span], k1 = knots[span + 1], k2 = knots[span + 2], k3 = knots[span + 3];
        float c3 = -0.5f * k0 + 1.5f * k1 - 1.5f * k2 + 0.5f * k3;
        float c2 = k0 - 2.5f * k1 + 2.0f * k2 - 0.5f * k3;
        float c1 = -0.5f * k0 + 0.5f * k2;
        return ((c3 * x + c2) * x + c1) * x + k1;
    }
}
