/*
 * Produces an oil-paint look. For each channel, an output pixel takes the average of the source
 * values that fall in the most populated intensity bin of the square neighbourhood around it.
 * stylize copies a bitmap's pixels out, passes them to applyOil, and writes the result into a new
 * bitmap. applyOil uses NativeFilter.runSampled when NativeFilter reports support, and otherwise
 * the Java filterPixels. Both paths receive the same levels and radius.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

public class OilFilter extends PixelFilter {


    /**
     * Neighbourhood half-width: radius 3 gives a 7x7 window, clipped at the image edges.
     */
    private int radius = 3;
    /**
     * Bins per channel. Any positive value keeps bin indices in range, because r * levels / 256 is
     * at most 255 * levels / 256, which is below levels.
     */
    private int levels = 256;


    @Override
    protected int[] filterPixels(int width, int height, int[] src, Rect bounds) {

        // The hist arrays count pixels per bin, and the avg arrays sum the original channel values
        // per bin.
        int histRed[] = new int[levels];
        int histGreen[] = new int[levels];
        int histBlue[] = new int[levels];
        int avgRed[] = new int[levels];
        int avgGreen[] = new int[levels];
        int avgBlue[] = new int[levels];
        int[] destPixels = new int[width * height];

        for (int y = 0, i = 0; y < height; y++) {
            for (int x = 0; x < width; x++, i++) {

                // Both tables are cleared for every pixel, so each pixel costs about levels plus
                // (2 * radius + 1)^2 steps.
                for (int k = 0; k < levels; k++) {
                    avgRed[k] = avgGreen[k] = avgBlue[k] =
                            histRed[k] = histGreen[k] = histBlue[k] = 0;
                }

                for (int dy = -radius; dy <= radius; dy++) {
                    if (y + dy < 0 || y + dy >= height) {
                        continue;
                    }

                    // src is laid out row by row with stride width, so j is the start of row y +
                    // dy.
                    int j = (y + dy) * width;

                    for (int dx = -radius; dx <= radius; dx++) {
                        if (x + dx < 0 || x + dx >= width) {
                            continue;
                        }

                        int rgb = src[x + dx + j];

                        int r = (rgb >> 16) & 0xff;
                        int g = (rgb >> 8) & 0xff;
                        int b = rgb & 0xff;

                        // Maps a value to its bin. With levels = 16, r = 200 goes to bin 200 * 16
                        // / 256 = 12. With levels = 256, the bin equals the value.
                        int ir = r * levels / 256;
                        int ig = g * levels / 256;
                        int ib = b * levels / 256;

                        avgRed[ir] += r; avgGreen[ig] += g; avgBlue[ib] += b;
                        histRed[ir]++; histGreen[ig]++; histBlue[ib]++;
                    }
                }

                int maxr = 0, maxg = 0, maxb = 0;

                // quantize histogram, find maxes

                for (int k = 1; k < levels; k++) {
                    // Strict > keeps the lowest bin on ties: if bins 3 and 9 share the top count,
                    // bin 3 wins.
                    if (histRed[k] > histRed[maxr])
                        maxr = k;
                    if (histGreen[k] > histGreen[maxg])
                        maxg = k;
                    if (histBlue[k] > histBlue[maxb])
                        maxb = k;
                }

                // compute averages

                int valr = avgRed[maxr] / histRed[maxr];
                // When radius is not negative, the centre pixel always lies in the window, so the
                // top bin's count is at least one. Averaging inside the bin returns the mean of
                // the actual values rather than the bin index.
                int valg = avgGreen[maxg] / histGreen[maxg];
                int valb = avgBlue[maxb] / histBlue[maxb];

                // Alpha is copied unchanged from the source pixel; only RGB is replaced.
                destPixels[i] = ((valr << 16) & 0x00ff0000) |
                        ((valg << 8) & 0x0000ff00) |
                        (valb & 0x000000ff) |
                        (src[i] & 0xff000000);
            }
        }

        return destPixels;
    }

    public Bitmap stylize(Context context, Bitmap source) {
        int height = source.getHeight();
        int width = source.getWidth();
        int size = width * height;
        int inPixels[] = new int[size];
        int outPixels[] = new int[size];
        source.getPixels(inPixels, 0, width, 0, 0, width, height);

        outPixels = this.applyOil(context, width, height, inPixels);

        // The output is always ARGB_8888, whatever the source bitmap's config.
        Bitmap destination = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        destination.setPixels(outPixels, 0, width, 0, 0, width, height);
        return destination;
    }


    protected int[] applyOil(Context context, int width, int height, int[] src) {
        NativeFilter nativeFilter = new NativeFilter(context);
        if (!nativeFilter.isSupported()) {
            // bounds is the inherited field passed straight through; filterPixels does not read
            // it.
            return filterPixels(width, height, src, bounds);
        }
        int[] destPixels = new int[width * height];
        // A new NativeFilter is built on every call. The native path fills destPixels in place
        // rather than returning an array.
        nativeFilter.runSampled(width, height, levels, radius, src, destPixels);
        return destPixels;
    }


    public void setLevels(int levels) {
        this.levels = levels;
    }


    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String toString() {
        return "Stylize/Oil...";
    }

}
