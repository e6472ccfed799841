package com.ZenvaLix;

/**
 * Curves and interpolation on 0..1 values.
 */
public class Easing {

    public static float clamp(float x, float a, float b) {
        return (x < a) ? a : (x > b) ? b : x;
    }

    /**
     * Interpolates each ARGB channel of a and b separately: t 0.5 between white and black gives
     * mid grey.
     */
    public static int lerp(float t, int a, int b) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >> shift) & 0xff;
            int cb = (b >> shift) & 0xff;
            result |= ((int) (ca + t * (cb - ca) + 0.5f) & 0xff) << shift;
        }
        return result;
    }

    /**
     * Gain curve: 0.5 leaves v unchanged, lower values push v away from 0.5 toward 0 and 1 (more
     * contrast), higher values pull it toward 0.5. 0, 0.5 and 1 stay fixed.
     */
    public static float gain(float v, float gain) {
        float c = (1.0f / gain - 2.0f) * (1.0f - 2.0f * v);
        if (v < 0.5f)
            return v / (c + 1.0f);
        return (c - v) / (c - 1.0f);
    }

    /**
     * Bias curve: 0.5 leaves v unchanged, higher values lift it and lower values drop it; 0 and 1
     * stay fixed, and bias(0.5, b) is b.
     */
    public static float bias(float v, float bias) {
        return v / ((1.0f / bias - 2.0f) * (1.0f - v) + 1.0f);
    }
}
