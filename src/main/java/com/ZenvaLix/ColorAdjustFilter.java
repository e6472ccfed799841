/*
 * Multiplies each pixel's red, green and blue channels by separate factors and clamps the results,
 * leaving alpha unchanged. Each factor is stored as one plus the given offset, so an offset of 0
 * leaves its channel as it is. The constructor and the three setters all use this rule, and the
 * no-argument constructor therefore gives an unchanged image.
 */
package com.ZenvaLix;

public class ColorAdjustFilter extends BitmapFilter {
    public float redScale;
    public float greenScale;
    public float blueScale;

    public ColorAdjustFilter() {
        this(0, 0, 0);
    }

    @Override
    public int filterPixel(int x, int y, int rgb) {
        // Alpha keeps its top byte. Each colour byte is shifted down, scaled, passed through
        // Blend.clampChannel and shifted back, so red 100 with an offset of .5 becomes 150.
        int a = rgb & 0xff000000;
        int r = Blend.clampChannel((int) (redScale * ((rgb >> 16) & 0xff))) << 16;
        int g = Blend.clampChannel((int) (greenScale * ((rgb >> 8) & 0xff))) << 8;
        int b = Blend.clampChannel((int) (blueScale * (rgb & 0xff)));
        return a | r | g | b;
    }

    public ColorAdjustFilter(float red, float green, float blue) {
        redScale = 1 + red;
        greenScale = 1 + green;
        blueScale = 1 + blue;
        ready = true;
    }

    public void setBlueScale(float blue) {
        blueScale = 1 + blue;
    }

    public void setGreenScale(float green) {
        greenScale = 1 + green;
    }

    public void setRedScale(float red) {
        redScale = 1 + red;
    }

    @Override
    public String toString() {
        return "Colors/Adjust RGB...";
    }

}
