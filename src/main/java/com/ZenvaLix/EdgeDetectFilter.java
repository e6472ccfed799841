/*
 * Builds an edge image by convolving each pixel's 3x3 neighbourhood with an X and a Y kernel per
 * colour channel and taking the gradient magnitude. The constructors choose the kernel pair from
 * the static tables, with Sobel as the default. filterPixels runs through PixelFilter.applyFilter,
 * which filterBitmap uses only when the NativeFilter reports no support. Source alpha passes
 * through unchanged.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Edge detection with a pair of 3x3 gradient kernels.
 */
public class EdgeDetectFilter extends PixelFilter {

    static public final float SQRT2 = (float) Math.sqrt(2);

    /**
     * Kernels are 3x3 in row-major order; kernelN and kernelW each subtract one top corner pixel
     * from the centre pixel.
     */
    static public final float[]
    kernelN = new float[]{
            0, 0, -1,
            0, 1, 0,
            0, 0, 0
    },
            kernelW = new float[]{
                    -1, 0, 0,
                    0, 1, 0,
                    0, 0, 0
            },
            kernelPrewittX = new float[]{
                    -1, 0, +1,
                    -1, 0, +1,
                    -1, 0, +1
            },
    kernelPrewittY = new float[]{
            -1, -1, -1,
            0, 0, 0,
            1, 1, 1
    },
            kernelSobelX = new float[]{
                    -1, 0, +1,
                    -2, 0, +2,
                    -1, 0, +1
            };

    static public float[] kernelSobelY = new float[]{
            -1, -2, -1,
            0,  0,  0,
            1,  2,  1
    };

    /**
     * These Scharr tables weight the middle row or column by the square root of 2.
     */
    static public final float[] kernelScharrX = new float[]{
            -1, 0, +1,
            -SQRT2, 0, +SQRT2,
            -1, 0, +1
    };

    static public float[] kernelScharrY = new float[]{
            -1, -SQRT2, -1,
            0, 0, 0,
            1, SQRT2, 1
    };


  protected float[] kernelX;
  protected float[] kernelY;


  public EdgeDetectFilter() {
    kernelX = kernelSobelX;
    kernelY = kernelSobelY;
  }


    @Override
    protected int[] filterPixels(int width, int height, int[] inPixels, Rect transformedSpace) {
        int ix, iy, index, inIndex, ta;
        float fg, fb, fr;
        float kx, ky;
        int[] outPixels = new int[width * height];
        index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Assign any alpha bits to "ta"
                ta = inPixels[index] & 0xff000000;
                int redY = 0;
                int redX = 0;
                int greenY = 0;
                int greenX = 0;
                int blueY = 0;
                int blueX = 0;

                for (int k = -1; k <= 1; k++) {
                    iy = y + k;
                    // An out-of-range neighbour is replaced by the centre's own row or column,
                    // which at a border is the edge row or column itself.
                    if (iy < 0 || iy >= height)
                        iy = y;
                    inIndex = iy * width;
                    for (int i = -1; i <= 1; i++) {
                        ix = x + i;
                        if (ix < 0 || ix >= width)
                            ix = x;
                        int rgb = inPixels[ix + inIndex];

                        // (k+1)*3 + 1 + i maps offsets -1..1 onto indices 0..8; k = -1, i = 1
                        // gives 2, the top-right weight.
                        kx = kernelX[(k + 1) * 3 + 1 + i];
                        ky = kernelY[(k + 1) * 3 + 1 + i];

                        fr = (float) ((rgb & 0x00ff0000) >> 16);
                        // Each product is truncated to int before summing, so fractional weights
                        // such as the Scharr root 2 lose precision at every tap.
                        redY += (int) (ky * fr);
                        fg = (float) ((rgb & 0x0000ff00) >> 8);
                        greenY += (int) (ky * fg);
                        fb = (float) (rgb & 0x000000ff);
                        blueY += (int) (ky * fb);
                        //
                        redX += (int) (fr * kx);
                        greenX += (int) (fg * kx);
                        blueX += (int) (fb * kx);
                    }
                }

                // Example for a vertical step from 0 to 255 under Sobel: the X sum is 255*(1+2+1)
                // = 1020, the Y sum is 0, and 1020 / 1.8 = 566 clamps to 255.
                int red = (int) (Math.sqrt(redY * redY + redX * redX) / 1.8);
                int green = (int) (Math.sqrt(greenY * greenY + greenX * greenX) / 1.8);
                int blue = (int) (Math.sqrt(blueY * blueY + blueX * blueX) / 1.8);

                int rr = Blend.clampChannel(red);
                int gg = Blend.clampChannel(green);
                int bb = Blend.clampChannel(blue);
                outPixels[index] = ta | rr << 16 | gg << 8 | bb;
                index++;
            }
        }
        return outPixels;
    }


    /**
     * tipo 1 is Sobel, 2 is Scharr, 3 is kernelPrewittX with kernelPrewittY, and 4 is kernelN with
     * kernelW. Any other value keeps the Sobel default.
     */
    public EdgeDetectFilter(int tipo) {
        this.kernelX = kernelSobelX;
        this.kernelY = kernelSobelY;

        switch (tipo) {
            case 1: {
                this.kernelX = kernelSobelX;
                this.kernelY = kernelSobelY;
            }

            break;
            case 2: {
                this.kernelX = kernelScharrX;
                this.kernelY = kernelScharrY;
            }

            break;
            case 3: {
                this.kernelX = kernelPrewittX;
                this.kernelY = kernelPrewittY;
            }
            break;
            case 4: {
                this.kernelX = kernelN;
                this.kernelY = kernelW  ;

            }
            break;
        }
    }


    @Override
    public String toString() {
        return "Edges/Detect Edges";
    }

    public Bitmap filterBitmap(Context context, Bitmap imageBitmap) {
        NativeFilter nativefilter = new NativeFilter(context);

        // Fall back to the Java implementation when the native filter is unavailable
        if (!nativefilter.isSupported()) {
            return applyFilter(imageBitmap);
        }
        // The native path gets a mutable ARGB_8888 copy instead of imageBitmap itself.
        Bitmap mutableCopy = imageBitmap.copy(Bitmap.Config.ARGB_8888, true);
        return nativefilter.filter(mutableCopy);
    }


}
