package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * Chrome look: each pixel turns grey and then goes through the transfer
 * v -> 1 - exp(-(v + amount * sin(2 pi v)) * exposure), whose ripple gives the bands of polished
 * metal. Alpha is kept.
 */
public class EffectFilter extends TransferFilter {
    protected float amount = .5f;
    protected float exposure = 1;

    @Override
    protected float transferValue(float v) {
        v += amount * (float) Math.sin(v * 2 * Math.PI);
        return 1 - (float) Math.exp(-v * exposure);
    }

    @Override
    public int filterPixel(int x, int y, int pixel) {
        int grey = Blend.averageChannel(pixel);
        return super.filterPixel(x, y, (pixel & 0xff000000) | (grey << 16) | (grey << 8) | grey);
    }

    public Bitmap apply(Bitmap src) {
        return filter(src);
    }
}
