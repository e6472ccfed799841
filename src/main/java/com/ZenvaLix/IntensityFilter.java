package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * Colour intensity (saturation): each channel moves away from the pixel's grey level by amount.
 * 1 keeps the image, 0 makes it grey, 2 doubles the colour. Alpha is kept.
 */
public class IntensityFilter extends BitmapFilter {
    private float amount = 1;

    public IntensityFilter() {
        ready = true;
    }

    @Override
    public int filterPixel(int x, int y, int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        r = Blend.clampChannel((int) (grey + amount * (r - grey) + 0.5f));
        g = Blend.clampChannel((int) (grey + amount * (g - grey) + 0.5f));
        b = Blend.clampChannel((int) (grey + amount * (b - grey) + 0.5f));
        return (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public Bitmap apply(Bitmap src) {
        return filter(src);
    }
}
