/*
 * Blurs an ARGB pixel array with a Gaussian kernel of the set radius, applied along rows and then
 * along columns, averaging only neighbours whose channel differs from the centre pixel by at most
 * threshold. blurPixelsWithContext uses NativeFilter and falls back to the pure-Java blurPixels
 * when NativeFilter reports no support. The two bitmap methods unpack a Bitmap's pixels, run one
 * of these paths, and write the result into a new mutable ARGB_8888 bitmap.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

// Edge-preserving blur: the kernel is applied in two passes and only neighbours
// whose channel value lies within the threshold of the centre pixel are averaged.
public class SmartBlur
{

    /**
     * radius sizes the Gaussian kernel; threshold is the largest per-channel difference,
     * inclusive, that still lets a neighbour contribute.
     */
    private int radius = 10;
    private int strength=10;
    private int threshold=10;



    /**
     * Reads inPixels row by row but writes the result transposed: each output index starts at y
     * and steps by height, so pixel (x, y) lands at x*height + y. For width 3 and height 2, pixel
     * (1,0) goes to index 2. Calling it twice with width and height swapped therefore blurs both
     * directions and restores the original layout.
     */
    private void blurPass(Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha) {
        float[] matrix = kernel.getKernelData(null);
        int cols = kernel.getWidth();
        int cols2 = cols/2;

        for (int y = 0; y < height; y++) {
            int index = y;
            int ri = y*width;
            for (int x = 0; x < width; x++) {
                float a = 0;
                float r = 0;
                float g = 0;
                float b = 0;
                float asum = 0;
                float rsum = 0;
                float gsum = 0;
                float bsum = 0;

                int rgb0 = inPixels[ri+x];
                int a0 = (rgb0 >> 24) & 0xff;
                int r0 = (rgb0 >> 16) & 0xff;
                int g0 = (rgb0 >> 8) & 0xff;
                int b0 = rgb0 & 0xff;

                // The kernel is indexed from its centre cols2, which covers every entry only when
                // its width is odd; zero weights are skipped.
                for (int col = -cols2; col <= cols2; col++) {
                    float f = matrix[cols2 + col];

                    if (f != 0) {
                        int ix = x+col;
                        // A neighbour past the left or right edge is replaced by the centre pixel
                        // itself.
                        if (ix < 0 || ix >= width) {
                            ix = x;
                        }
                        int rgb = inPixels[ri+ix];
                        int a1 = (rgb >> 24) & 0xff;
                        int r1 = (rgb >> 16) & 0xff;
                        int g1 = (rgb >> 8) & 0xff;
                        int b1 = rgb & 0xff;

                        // Only neighbours within the threshold contribute to each channel
                        int da = a0-a1;
                        // With threshold 10 and a centre red of 100, a neighbour red of 110 counts
                        // and 111 does not.
                        if (da >= -threshold && da <= threshold) {
                            a += f * a1;
                            asum += f;
                        }
                        int dr = r0-r1;
                        if (dr >= -threshold && dr <= threshold) {
                            r += f * r1;
                            rsum += f;
                        }
                        int dg = g0-g1;
                        if (dg >= -threshold && dg <= threshold) {
                            g += f * g1;
                            gsum += f;
                        }
                        int db = b0-b1;
                        if (db >= -threshold && db <= threshold) {
                            b += f * b1;
                            bsum += f;
                        }
                    }
                }

                // If no neighbour passed for a channel, its weight sum is 0 and the centre value
                // is kept, which also avoids dividing by zero.
                a = asum == 0 ? a0 : a/asum;
                r = rsum == 0 ? r0 : r/rsum;
                g = gsum == 0 ? g0 : g/gsum;
                b = bsum == 0 ? b0 : b/bsum;

                // Adding 0.5 before truncating rounds to the nearest value, which is then clamped;
                // with alpha false the output is forced opaque.
                int dst = (alpha ? (Blend.clampChannel((int) (a + 0.5))) << 24 : 0xff000000)
                        | (Blend.clampChannel((int) (r + 0.5)) << 16)
                        | (Blend.clampChannel((int) (g + 0.5)) << 8)
                        | Blend.clampChannel((int) (b + 0.5));
                outPixels[index] = dst;


                index += height;
            }
        }
    }

    public int[] blurPixelsWithContext(Context ctx, int[] src, int width, int height)
    {
        NativeFilter rs = new NativeFilter(ctx);
        
        // In case we don't have RenderScript...
        if(!rs.isSupported())
        {
            // This fallback blurs src in place and returns the same array, while the native path
            // below works on a copy and leaves src unchanged.
            return blurPixels(src, width, height);
        }
        else
        {
            // Finish any script that may still be running.
            rs.finishRendering();
            
            int[] dst = new int[width*height];
            int[] tmp = new int[width*height];
            
            // Make a copy of the source pixels
            int[] pixels = src.clone();
            
            Kernel kernel = GaussianBlur.createGaussianKernel(radius);
            NativeFilter rsp = new NativeFilter(ctx);
            // The second pass swaps width and height, as blurPixels does with its transposing
            // passes, and writes back into the copied array that is returned.
            rsp.runKernelMapped(kernel, pixels, tmp, width, height, true);
            rsp = new NativeFilter(ctx);
            rsp.runKernelMapped(kernel, tmp, pixels, height, width, true);
            
            return pixels;
        }
    }
    
    public int[] blurPixels(int[] src, int width, int height)
    {
        int[] dst = new int[width*height];
        int[] tmp = new int[width*height];
        
        Kernel kernel = GaussianBlur.createGaussianKernel(radius);
        // tmp holds the transposed intermediate result; the second pass writes over src, so the
        // caller's input array is overwritten.
        blurPass(kernel, src, tmp, width, height, true);
        blurPass(kernel, tmp, src, height, width, true);
        
        return src;
    }
    
    public Bitmap blurBitmap(Context ctx, Bitmap originalBitmap)
    {
        int height=originalBitmap.getHeight();
        int width=originalBitmap.getWidth();
        int[] bitmapArray=new int[width*height];
        
        // getPixels with a stride equal to width fills the array row by row.
        originalBitmap.getPixels(bitmapArray, 0, width, 0, 0, width, height);
        
        int[] outputArray = blurPixelsWithContext(ctx, bitmapArray, width, height);

        // create a new bitmap from the raw array
        Bitmap newBitmap = Bitmap.createScaledBitmap(originalBitmap,width ,height , false);
        // Copying with mutable true yields a bitmap that setPixels can write to; setPixels throws
        // on an immutable bitmap.
        newBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true);

        newBitmap.setPixels(outputArray, 0, width, 0, 0, width, height);
        return newBitmap;
    }
    
    public Bitmap blurBitmapSoftware(Bitmap originalBitmap)
    {
        int height=originalBitmap.getHeight();
        int width=originalBitmap.getWidth();
        int[] bitmapArray=new int[width*height];
        
        originalBitmap.getPixels(bitmapArray, 0, width, 0, 0, width, height);
        
        // Same as blurBitmap, but always takes the pure-Java path and needs no Context.
        int[] outputArray = blurPixels(bitmapArray, width, height);

        // create a new bitmap from the raw array
        Bitmap newBitmap = Bitmap.createScaledBitmap(originalBitmap,width ,height , false);
        newBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true);

        newBitmap.setPixels(outputArray, 0, width, 0, 0, width, height);
        return newBitmap;
    }

    @Override
    public String toString() {
        return "Blur/Smart Blur...";
    }
}
