/*
 * Runs bitmap operations on Android RenderScript: a blur through ScriptIntrinsicBlur, a 3x3
 * convolution through ScriptIntrinsicConvolve3x3, and helpers that move pixel or int arrays into
 * Allocations. The constructor decides whether RenderScript is usable and records that in the
 * static supported flag. Once one context has been stored as shared, later instances reuse it.
 * Working methods build input and output Allocations on renderScript, run any script, copy the
 * output into a new bitmap, destroy the Allocations and call finishRendering to wait on the shared
 * context. filter hands edge detection to EdgeDetectFilter.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicConvolve3x3;

import java.io.File;
import java.lang.reflect.Method;

public class NativeFilter {

    /**
     * Static and starting true, so the first construction that finds it true takes the setup
     * branch and clears it.
     */
    static boolean initAttempted = true;
    /**
     * Static, so setSupported on any instance changes isSupported for all instances.
     */
    private static boolean supported = true;
    /**
     * Equals the largest radius ScriptIntrinsicBlur.setRadius accepts.
     */
    public static int defaultRadius = 25;
    /**
     * Assigned only by the create call in the first branch; once it is non-null, every later
     * constructor reuses it and returns early.
     */
    private static RenderScript sharedRenderScript;
    /**
     * Holds the script only during blur, which destroys it before returning.
     */
    ScriptIntrinsicBlur blurScript;

    private RenderScript renderScript;
    /**
     * Read inside the setup branch; while it is true, that branch marks the class unsupported and
     * returns before any RenderScript is created.
     */
    boolean useFallback = true;

    public NativeFilter(Context ctx) {
        int version = Build.VERSION.SDK_INT;

        //share instance between renderers
        if (sharedRenderScript != null) {
            renderScript = sharedRenderScript;
            return;
        }

        // With both flags at their initial values, the first construction skips this branch,
        // clears initAttempted in the next one and sets supported to false without creating a
        // context; later constructions then match neither branch.
        if (!initAttempted && isSupported()) {
            renderScript = sharedRenderScript = RenderScript.create(ctx);
        } else if (initAttempted) {
            initAttempted = false;

            //fallback mode disables RenderScript
            if (useFallback) {
                setSupported(false);
                return;
            }
            //Android 7.0
            if (version == Build.VERSION_CODES.N) {
                //set up the RenderScript disk cache through reflection
                try {
                    // The class is looked up by name at run time, and any failure in this lookup
                    // or call is ignored while setup continues.
                    Class<?> clazz = Class.forName("android.renderscript.RenderScriptCacheDir");
                    Method setupDiskCache = clazz.getMethod("setupDiskCache", File.class);
                    setupDiskCache.invoke(null, ctx.getCodeCacheDir());
                } catch (Exception e) {
                    // disk cache setup is optional
                }
            }
            try {
                try {
                    // A create failure marks the class unsupported and returns; the context made
                    // here is held by this instance and is not stored in sharedRenderScript.
                    renderScript = RenderScript.create(ctx);
                } catch (RSRuntimeException e) {
                    setSupported(false);
                    e.printStackTrace();
                    return;
                }
                renderScript.setErrorHandler(null);

                //test run on a small bitmap
                Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                prepareBitmap(small);
            } catch (Exception e) {
                e.printStackTrace();
                setSupported(false);
            }
        }
    }

    public Bitmap prepareBitmap(Bitmap bmp) {


        // Makes a same-size, unfiltered copy, then copy(..., true) below turns it into a mutable
        // ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);


        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Allocation.createFromBitmap(renderScript, bmp,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);


        Allocation.createFromBitmap(renderScript, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);


        bmp.getWidth();
        // always fails with a NullPointerException
        throw null;
    }

    public Bitmap applyAlpha(Bitmap bmp, float strength, int channel) {

        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);

        // Unlike the other helpers, this keeps bmp's own config instead of forcing ARGB_8888.
        bitmap = bitmap.copy(bmp.getConfig(), true);

        Allocation mInAllocation = Allocation.createFromBitmap(renderScript, bmp,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);

        Allocation mOutAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);

        mInAllocation.copyFrom(bmp);

        // Only a channel of 1 copies the allocation back; any other value returns the plain
        // copy of bmp.
        if (channel == 1)
            mOutAllocation.copyTo(bitmap);

        //destroys allocation to free memory
        mInAllocation.destroy();
        mOutAllocation.destroy();
        // Allocations are destroyed before waiting, so nothing here is still referenced when
        // finishRendering blocks.
        finishRendering();
        return bitmap;
    }


    public Bitmap applyMipmap(Bitmap bmp, int angle) {

        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);

        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Allocation.createFromBitmap
                (renderScript, bmp,
                Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SCRIPT );


        Allocation.createFromBitmap
                (renderScript, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SCRIPT);

        // always fails with a NullPointerException
        throw null;
    }


    /**
     * Output size equals bmp's. Offsets and colors are packed into 32-bit int Allocations sized to
     * their arrays, and all four Allocations are destroyed before finishRendering.
     */
    public Bitmap remap(Bitmap bmp, int outChannels, int[] inOffsets, int[] inColors) {

        int outWidth = bmp.getWidth();
        int outHeight = bmp.getHeight();

        // inAllocation creates values from bitmap inputted
        Allocation inAllocation = Allocation.createFromBitmap(renderScript, bmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        inAllocation.copyFrom(bmp);

        // Create output bitmap.
        Bitmap outBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // The output is always ARGB_8888 at the input's size, whatever the input config.
        Allocation outAllocation =
                Allocation.createFromBitmap(renderScript, outBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        outAllocation.copyFrom(outBitmap);

        // The offset and color arrays are encoded into Allocations
        Allocation offsetsAllocation = Allocation.createSized(renderScript,
                Element.I32(renderScript), inOffsets.length);
        offsetsAllocation.copyFrom(inOffsets);


        Allocation colorsAllocation = Allocation.createSized(renderScript,
                Element.I32(renderScript), inColors.length);
        colorsAllocation.copyFrom(inColors);

        // Copy output values to bitmap
        outAllocation.copyTo(outBitmap);

        inAllocation.destroy();
        outAllocation.destroy();
        offsetsAllocation.destroy();
        colorsAllocation.destroy();

        finishRendering();

        return outBitmap;
    }

    public Bitmap blur(Bitmap bmp, float arg) {

        Bitmap sourceBitmap = Bitmap.createScaledBitmap(bmp,
                bmp.getWidth(), bmp.getHeight(), false);

        // Forced to a mutable ARGB_8888 copy so its allocation matches the U8_4 element the blur
        // script is created with.
        Bitmap outBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Construct a Intrinsic Blur script support object.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // The input allocation wraps bmp itself, not the copy, so bmp's pixels are the ones read
        // by the blur.
        Allocation inAllocation = Allocation.createFromBitmap(renderScript, bmp);

        Allocation outAllocation = Allocation.createFromBitmap(renderScript, outBitmap);

        // arg must be above 0 and at most 25, the range ScriptIntrinsicBlur accepts.
        blurScript.setRadius(arg);

        blurScript.setInput(inAllocation);

        // forEach reads the input set above and writes into outAllocation; copyTo then moves those
        // pixels into outBitmap.
        blurScript.forEach(outAllocation);

        outAllocation.copyTo(outBitmap);

        blurScript.destroy();

        inAllocation.destroy();
        outAllocation.destroy();

        finishRendering();

        return outBitmap;
    }

    public Bitmap convolve(Bitmap bmp, float[] arr) {
        // A fresh ARGB_8888 bitmap the same size as bmp receives the result.
        Bitmap outBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        ScriptIntrinsicConvolve3x3 convolveScript;
        android.renderscript.Allocation inAllocation;
        android.renderscript.Allocation outAllocation;

        // Construct a Intrinsic Convolve script support object.
        convolveScript = ScriptIntrinsicConvolve3x3.create(renderScript, Element.U8_4(renderScript));
        // Allocates memory within the system.
        inAllocation = android.renderscript.Allocation.createFromBitmap(renderScript, bmp);
        outAllocation = android.renderscript.Allocation.createFromBitmap(renderScript, outBitmap);

        // arr supplies the nine 3x3 weights in row-major order, which is the layout
        // ScriptIntrinsicConvolve3x3 reads.
        convolveScript.setCoefficients(arr);
        convolveScript.setInput(inAllocation);

        // Performs the Convolve operation.
        convolveScript.forEach(outAllocation);

        // Copies the results during convolution
        outAllocation.copyTo(outBitmap);

        // Frees the script and the allocations
        convolveScript.destroy();

        inAllocation.destroy();
        outAllocation.destroy();

        finishRendering();

        return outBitmap;
    }

    void runKernel(Kernel k, int[] out, int[] in, int width, int height, boolean wrapx, boolean wrapy, boolean alpha, int div) {
        Allocation.createSized(renderScript, Element.I32(renderScript), out.length).copyFrom(out);
        Allocation.createSized(renderScript, Element.I32(renderScript), in.length);
        float[] kernelData = k.getKernelData(null);
        Allocation.createSized(renderScript, Element.F32(renderScript), kernelData.length).copyFrom(kernelData);
        // always fails with a NullPointerException
        throw null;
    }

    void runKernelMapped(Kernel k, int[] out, int[] in, int width, int height, boolean alpha) {
        Allocation.createSized(renderScript, Element.I32(renderScript), out.length).copyFrom(out);
        Allocation.createSized(renderScript, Element.I32(renderScript), in.length);
        float[] kernelData = k.getKernelData(null);
        Allocation.createSized(renderScript, Element.F32(renderScript), kernelData.length).copyFrom(kernelData);
        throw null;
    }

    void runMapping(int[] out, int[] in, int count, float amount) {
        Allocation outAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), out.length);
        outAllocation.copyFrom(out);
        // Both Allocations are I32 and sized to their arrays; in is written back from its
        // allocation before both are destroyed and the shared context is awaited.
        Allocation inAllocation = Allocation.createSized(renderScript, Element.I32(renderScript), in.length);
        inAllocation.copyFrom(in);
        inAllocation.copyTo(in);
        outAllocation.destroy();
        inAllocation.destroy();
        finishRendering();
    }

    void runHistogram(int[] out, int[] in, int count, float amount) {
        Allocation.createSized(renderScript, Element.I32(renderScript), out.length).copyFrom(out);
        Allocation.createSized(renderScript, Element.I32(renderScript), in.length).copyFrom(in);
        throw null;
    }

    void runScaled(int[] out, int[] in, int threads, float amount, int mode) {
        Allocation.createSized(renderScript, Element.I32(renderScript), out.length).copyFrom(out);
        Allocation.createSized(renderScript, Element.I32(renderScript), in.length).copyFrom(in);
        throw null;
    }

    void runSampled(int x, int y, int w, int h, int[] out, int[] in) {
        Allocation.createSized(renderScript, Element.I32(renderScript), out.length).copyFrom(out);
        Allocation.createSized(renderScript, Element.I32(renderScript), in.length);
        throw null;
    }

    void runThreshold(int[] out, int[] in, int width) {
        Allocation.createSized(renderScript, Element.I32(renderScript), out.length).copyFrom(out);
        Allocation.createSized(renderScript, Element.I32(renderScript), in.length).copyFrom(in);
        throw null;
    }

    void runCurve(int[] out, int[] in, int width, int height, int amount) {
        Allocation.createSized(renderScript, Element.I32(renderScript), out.length).copyFrom(out);
        Allocation.createSized(renderScript, Element.I32(renderScript), in.length);
        throw null;
    }


    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean sup) {
        supported = sup;
    }

    /**
     * Waits for earlier work on the shared context before a new run is queued.
     */
    public void prepare() {
        finishRendering();
    }

    /**
     * Edge detection with the default Sobel kernels, as EdgeDetectFilter's Java path computes it.
     */
    public Bitmap filter(Bitmap bmp) {
        return new EdgeDetectFilter().applyFilter(bmp);
    }

    /**
     * Blocks until work queued on sharedRenderScript completes; it does nothing while no shared
     * context exists.
     */
    public void finishRendering() {
        if (sharedRenderScript != null)
            sharedRenderScript.finish();
    }
}
