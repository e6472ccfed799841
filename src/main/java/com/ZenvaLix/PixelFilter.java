/*
 * Base for filters that work on packed ARGB int arrays. applyFilter reads a bitmap's pixels in
 * row-major order. processPixels resets bounds and fullBounds to the whole image, calls the
 * prepareBounds hook and then the subclass's filterPixels. applyFilter then writes the returned
 * array into a new bitmap.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class PixelFilter {
    protected Rect bounds;
    protected Rect fullBounds;


    /**
     * Empty hook for subclasses; it gets the same Rect that filterPixels receives.
     */
    protected void prepareBounds(Rect transformedSpace) { };

    protected abstract int[] filterPixels(int w, int h, int[] inPixels, Rect transformedSpace);


    public Bitmap applyFilter(Bitmap inputBitmap) {
        int h = inputBitmap.getHeight();
        int w = inputBitmap.getWidth();

        int[] inputpixels = new int[w * h];
        inputBitmap.getPixels(inputpixels, 0, w, 0, 0, w, h);

        int[] outputpixels = processPixels(inputpixels, w, h);
        // criar BitMap
        Bitmap outputBitmap = Bitmap.createScaledBitmap(inputBitmap, w, h, false);
        // copy always makes a new mutable ARGB_8888 bitmap, so setPixels writes into it and not
        // into inputBitmap, even if createScaledBitmap returned the input itself.
        Bitmap outputBitmapMutable = outputBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // filterPixels must return at least w*h values, row-major with stride w.
        outputBitmapMutable.setPixels(outputpixels, 0, w, 0, 0, w, h);
        return outputBitmapMutable;
    }


    public int[] processPixels(int[] inputpixels, int width, int height) {
        fullBounds = new Rect(0, 0, width, height);
        bounds = new Rect(0, 0, width, height);
        prepareBounds(bounds);
        int[] outputpixels = filterPixels(width, height, inputpixels, bounds);
        return outputpixels;
    }


}
