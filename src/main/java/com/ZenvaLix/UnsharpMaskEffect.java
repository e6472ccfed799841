/*
 * Sharpens images with an unsharp mask. It blurs a copy with the inherited Gaussian kernel, then
 * pushes each colour channel away from its blurred value wherever the two differ by at least
 * threshold. filter works on a Bitmap, filterPixels works in place on a pixel array, and
 * applyWithRenderScript hands the work to NativeFilter when that is supported and otherwise falls
 * back to filter. The two Java paths keep each pixel's original alpha.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

public class UnsharpMaskEffect extends GaussianBlur {
    /**
     * A channel whose original and blurred values differ by less than this keeps its original
     * value.
     */
    private int threshold = 1;
    /**
     * Sharpening strength, multiplied by 4 to give k: 0.7 gives k = 2.8 and a factor of 3.8 on
     * each difference.
     */
    private float amount = 0.7f;


    public UnsharpMaskEffect() {
        radius = 2;
    }


    @Override
    public Bitmap filter(Bitmap src) {
        int height = src.getHeight();
        int width = src.getWidth();
        int [] srcPixels = new int[width*height];
        int [] outPixels = new int[width*height];
        src.getPixels(srcPixels, 0, width, 0, 0, width, height);

        if (radius > 0) {
            // Two passes, the second with width and height swapped, leave the blurred image in
            // srcPixels. With radius 0, srcPixels keeps the original and the output equals the
            // input.
            convolve(gaussianKernel, srcPixels, outPixels, width, height, alphaEnabled, alphaEnabled && premultiplied, false, EDGE_CLAMP);
            convolve(gaussianKernel, outPixels, srcPixels, height, width, alphaEnabled, false, alphaEnabled && premultiplied, EDGE_CLAMP);
        }


        // outPixels is refilled with the unblurred source, so from here outPixels holds the
        // original and srcPixels the blur.
        src.getPixels(outPixels, 0, width, 0, 0, width, height);
        float k = amount * 4;
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int v1 = outPixels[index];
                int r1 = (v1 >> 16) & 0xff;
                int g1 = (v1 >> 8) & 0xff;
                int b1 = v1 & 0xff;

                int v2 = srcPixels[index];
                int r2 = (v2 >> 16) & 0xff;
                int g2 = (v2 >> 8) & 0xff;
                int b2 = v2 & 0xff;

                int rd = r1 - r2;
                int gd = g1 - g2;
                int bd = b1 - b2;
                // Pushes the channel past the blur by (k+1) times the difference: with k 2.8,
                // original 150 and blur 140, 140 + 3.8 × 10 = 178, clamped to 0..255.
                if (Math.abs(rd) >= threshold)
                    r1 = Blend.clampChannel((int)(r2 + (k+1)*rd));
                if (Math.abs(gd) >= threshold)
                    g1 = Blend.clampChannel((int)(g2 + (k+1)*gd));
                if (Math.abs(bd) >= threshold)
                    b1 = Blend.clampChannel((int)(b2 + (k+1)*bd));

                // Keeps the original alpha, since v1 came from the unblurred pixel.
                v1 &= 0xff000000;
                v1 |= (r1 << 16) | (g1 << 8) | b1;

                srcPixels[index] = v1;
                index++;
            }
        }
        Bitmap dst = Bitmap.createScaledBitmap(src, width, height, false);
        dst = dst.copy(Bitmap.Config.ARGB_8888, true);
        dst.setPixels(srcPixels, 0, width, 0, 0, width, height);
        return dst;
    }


    @Override
    public int [] filterPixels(int [] src, int width, int height) {
        int [] srcPixels = new int[width*height];
        int [] outPixels = new int[width*height];
        // keep the unblurred pixels, src is overwritten by the blur below
        System.arraycopy(src, 0, srcPixels, 0, width*height);

        // After the blur, src holds the blurred pixels and srcPixels the original, the reverse of
        // the roles in filter.
        if (radius > 0) {
            convolve(gaussianKernel, src, outPixels, width, height, alphaEnabled, alphaEnabled && premultiplied, false, EDGE_CLAMP);
            convolve(gaussianKernel, outPixels, src, height, width, alphaEnabled, false, alphaEnabled && premultiplied, EDGE_CLAMP);
        }


        float k = amount * 4;
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int v1 = srcPixels[index];
                int r1 = (v1 >> 16) & 0xff;
                int g1 = (v1 >> 8) & 0xff;
                int b1 = v1 & 0xff;

                int v2 = src[index];
                int r2 = (v2 >> 16) & 0xff;
                int g2 = (v2 >> 8) & 0xff;
                int b2 = v2 & 0xff;

                int rd = r1 - r2;
                int gd = g1 - g2;
                int bd = b1 - b2;
                if (Math.abs(rd) >= threshold)
                    r1 = Blend.clampChannel((int)(r2 + (k+1)*rd));
                if (Math.abs(gd) >= threshold)
                    g1 = Blend.clampChannel((int)(g2 + (k+1)*gd));
                if (Math.abs(bd) >= threshold)
                    b1 = Blend.clampChannel((int)(b2 + (k+1)*bd));

                v1 &= 0xff000000;
                v1 |= (r1 << 16) | (g1 << 8) | b1;

                // The result overwrites the caller's array, which is also the return value.
                src[index] = v1;
                index++;
            }
        }
        return src;
    }


    public Bitmap applyWithRenderScript(Context context, Bitmap src) {
        int height = src.getHeight();
        int width = src.getWidth();
        NativeFilter renderScriptProcessor = new NativeFilter(context);
        // Without NativeFilter support, the Java path in filter is used for the whole job.
        if (!renderScriptProcessor.isSupported()) {
            return filter(src);
        }
        int [] srcPixels = new int[width*height];
        int [] outPixels = new int[width*height];
        src.getPixels(srcPixels, 0, width, 0, 0, width, height);

        if (radius > 0) {
            renderScriptProcessor = new NativeFilter(context);
            NativeFilter rp2 = new NativeFilter(context);
            renderScriptProcessor.runKernel(gaussianKernel, srcPixels, outPixels, width, height, alphaEnabled, alphaEnabled && premultiplied, false, EDGE_CLAMP);
            rp2.runKernel(gaussianKernel, outPixels, srcPixels, height, width, alphaEnabled, false, alphaEnabled && premultiplied, EDGE_CLAMP);
        }


        // As in filter, outPixels is reset to the original while srcPixels holds the blur; both go
        // to runScaled with k and threshold, and the result is read back from srcPixels.
        src.getPixels(outPixels, 0, width, 0, 0, width, height);
        float k = amount * 4;
        NativeFilter rp3 = new NativeFilter(context);
        rp3.runScaled(outPixels, srcPixels, width, k, threshold);
        Bitmap dst = Bitmap.createScaledBitmap(src, width, height, false);
        dst = dst.copy(Bitmap.Config.ARGB_8888, true);
        dst.setPixels(srcPixels, 0, width, 0, 0, width, height);
        return dst;
    }


    public void setAmount(float amount) {
        this.amount = amount;
    }


    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }


    @Override
    public String toString() {
        return "Blur/Unsharp Mask...";
    }

}
