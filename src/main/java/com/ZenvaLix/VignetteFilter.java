package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * Darkens toward the corners: pixels nearer the centre than (half diagonal - size) keep their
 * colour, and beyond that the colour fades linearly to black at the corners. size is in pixels;
 * alpha is kept.
 */
public class VignetteFilter {
    private float size = 100;

    public void setSize(float size) {
        this.size = size;
    }

    public Bitmap apply(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float cx = w / 2f, cy = h / 2f;
        float outer = (float) Math.sqrt(cx * cx + cy * cy);
        for (int y = 0, i = 0; y < h; y++) {
            for (int x = 0; x < w; x++, i++) {
                float d = (float) Math.sqrt((x + 0.5f - cx) * (x + 0.5f - cx) + (y + 0.5f - cy) * (y + 0.5f - cy));
                float f = size <= 0 ? 1 : MathUtils.clamp((outer - d) / size, 0, 1);
                int rgb = pixels[i];
                int r = (int) (((rgb >> 16) & 0xff) * f + 0.5f);
                int g = (int) (((rgb >> 8) & 0xff) * f + 0.5f);
                int b = (int) ((rgb & 0xff) * f + 0.5f);
                pixels[i] = (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        dst.setPixels(pixels, 0, w, 0, 0, w, h);
        return dst;
    }
}
