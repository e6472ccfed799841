/*
 * Gathers colour statistics over any number of process calls and turns them into a palette only
 * when getPixels or lookup first needs one. process adds to the per-bin counts and channel sums,
 * so pixels from several calls pool into one palette, and it drops any built palette so the next
 * read rebuilds it. lookup maps a colour to a palette index through a per-bin cache that each
 * build resets. If no pixel was processed, the palette is one opaque black.
 */
package com.ZenvaLix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Median-cut colour quantizer. Colours are counted in 32x32x32 bins; the bins are split into at
 * most `level` boxes, each cut across its widest channel at the median pixel, and each box gives
 * one opaque palette colour, the mean of the pixels in it.
 */
public class PaletteBuilder implements PixelProcessor {
    private static final int BINS = 32 * 32 * 32;
    private int level = 256;
    private final int[] counts = new int[BINS];
    private final long[] sumR = new long[BINS], sumG = new long[BINS], sumB = new long[BINS];
    private int[] palette;
    /**
     * Per-bin palette index cached for lookup; -1 means not yet computed.
     */
    private int[] nearest;

    public void setLevel(int level) {
        this.level = level;
    }

    public void process(int[] src, int srcOffset, int length) {
        for (int i = srcOffset; i < srcOffset + length; i++) {
            int rgb = src[i];
            int bin = binOf(rgb);
            counts[bin]++;
            sumR[bin] += (rgb >> 16) & 0xff;
            sumG[bin] += (rgb >> 8) & 0xff;
            sumB[bin] += rgb & 0xff;
        }
        palette = null;
    }

    public int[] getPixels() {
        if (palette == null)
            build();
        return palette;
    }

    /**
     * Index of the palette colour closest to rgb (alpha ignored).
     */
    public int lookup(int rgb) {
        getPixels();
        int bin = binOf(rgb);
        // Cached per bin, so every colour in a bin gets the index worked out from the exact
        // components of the first colour asked.
        if (nearest[bin] < 0) {
            int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
            int best = 0, bestDistance = Integer.MAX_VALUE;
            for (int i = 0; i < palette.length; i++) {
                int dr = r - ((palette[i] >> 16) & 0xff);
                int dg = g - ((palette[i] >> 8) & 0xff);
                int db = b - (palette[i] & 0xff);
                // The squared distance is at most 195075, so it fits an int; on a tie the lower
                // palette index wins.
                int d = dr * dr + dg * dg + db * db;
                if (d < bestDistance) {
                    bestDistance = d;
                    best = i;
                }
            }
            nearest[bin] = best;
        }
        return nearest[bin];
    }

    private static int binOf(int rgb) {
        // Keeps the top five bits of red, green and blue as bits 10-14, 5-9 and 0-4; for example,
        // 0xFF8040 gives 31<<10 | 16<<5 | 8 = 32264.
        return ((rgb >> 9) & 0x7c00) | ((rgb >> 6) & 0x3e0) | ((rgb >> 3) & 0x1f);
    }

    private static int component(int bin, int axis) {
        // Axis 0 is red, 1 is green and 2 is blue, matching the bit layout from binOf.
        return (bin >> (10 - 5 * axis)) & 0x1f;
    }

    private void build() {
        int used = 0;
        for (int c : counts)
            if (c > 0)
                used++;
        int[] all = new int[used];
        for (int bin = 0, i = 0; bin < BINS; bin++)
            if (counts[bin] > 0)
                all[i++] = bin;
        List<int[]> boxes = new ArrayList<>();
        boxes.add(all);

        while (boxes.size() < level) {
            // Cut the box with the widest channel range among those holding more than one bin.
            int best = -1, bestRange = -1, bestAxis = 0;
            for (int i = 0; i < boxes.size(); i++) {
                int[] box = boxes.get(i);
                if (box.length < 2)
                    continue;
                for (int axis = 0; axis < 3; axis++) {
                    int min = 31, max = 0;
                    for (int bin : box) {
                        min = Math.min(min, component(bin, axis));
                        max = Math.max(max, component(bin, axis));
                    }
                    // Strict > keeps the earliest box on equal ranges and, within one box, prefers
                    // red over green and green over blue.
                    if (max - min > bestRange) {
                        bestRange = max - min;
                        best = i;
                        bestAxis = axis;
                    }
                }
            }
            // No box has two bins left, so no further cut is possible and the palette ends with
            // fewer than level colours.
            if (best < 0)
                break;
            int[] box = boxes.get(best);
            long[] keys = new long[box.length];
            long total = 0;
            for (int i = 0; i < box.length; i++) {
                // Puts the channel value above the 15-bit bin index, so sorting orders bins along
                // the cut channel and masking with 0x7fff recovers the bin.
                keys[i] = ((long) component(box[i], bestAxis) << 15) | box[i];
                total += counts[box[i]];
            }
            Arrays.sort(keys);
            int cut = 1;
            long sum = counts[(int) (keys[0] & 0x7fff)];
            // Both halves keep at least one bin; the first half grows until it holds half the
            // pixels, so counts 1, 1, 8 split into two bins and one.
            while (cut < box.length - 1 && sum * 2 < total)
                sum += counts[(int) (keys[cut++] & 0x7fff)];
            int[] first = new int[cut], second = new int[box.length - cut];
            for (int i = 0; i < box.length; i++) {
                if (i < cut)
                    first[i] = (int) (keys[i] & 0x7fff);
                else
                    second[i - cut] = (int) (keys[i] & 0x7fff);
            }
            boxes.set(best, first);
            boxes.add(second);
        }

        palette = new int[boxes.size()];
        for (int i = 0; i < palette.length; i++) {
            long n = 0, r = 0, g = 0, b = 0;
            for (int bin : boxes.get(i)) {
                n += counts[bin];
                r += sumR[bin];
                g += sumG[bin];
                b += sumB[bin];
            }
            // Rounded mean of the real pixel values, not of bin centres; n is 0 only for the empty
            // box left when no pixel was processed.
            palette[i] = n == 0 ? 0xff000000 : 0xff000000 | (int) ((r + n / 2) / n) << 16 | (int) ((g + n / 2) / n) << 8 | (int) ((b + n / 2) / n);
        }
        nearest = new int[BINS];
        Arrays.fill(nearest, -1);
    }
}
