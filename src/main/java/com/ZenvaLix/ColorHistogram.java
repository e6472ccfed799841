package com.ZenvaLix;

/**
 * Counts how often each level 0..255 occurs in the red, green and blue channels of an image.
 */
public class ColorHistogram {
    private final int[][] frequency = new int[3][256];
    private int pixelCount;
    private double luminanceSum;

    /**
     * Pixel (x, y) is read from pixels[offset + y * stride + x].
     */
    public ColorHistogram(int[] pixels, int w, int h, int offset, int stride) {
        for (int y = 0; y < h; y++) {
            int index = offset + y * stride;
            for (int x = 0; x < w; x++) {
                int rgb = pixels[index++];
                int r = (rgb >> 16) & 0xff;
                int g = (rgb >> 8) & 0xff;
                int b = rgb & 0xff;
                frequency[0][r]++;
                frequency[1][g]++;
                frequency[2][b]++;
                luminanceSum += 0.299 * r + 0.587 * g + 0.114 * b;
                pixelCount++;
            }
        }
    }

    public int getPixelCount() {
        return pixelCount;
    }

    /**
     * channel 0 is red, 1 green, 2 blue.
     */
    public int getFrequency(int channel, int value) {
        return frequency[channel][value];
    }

    /**
     * Mean luminance of the image, 0..255 (0 for an empty image).
     */
    public double computeLuminance() {
        return pixelCount == 0 ? 0 : luminanceSum / pixelCount;
    }
}
