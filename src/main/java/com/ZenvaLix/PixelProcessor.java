/*
 * Declares pixel-array processing, single-color lookup and a level setting.
 */
package com.ZenvaLix;

public interface PixelProcessor {

    void process(int[] src, int srcOffset, int length);

    int[] getPixels();

    int lookup(int rgb);

    void setLevel(int level);
}
