/*
 * Makes a glow by blurring a bitmap and then adding a scaled copy of each blurred pixel to itself.
 * glowBitmap reads the pixels and calls the overridden blurPixelsRenderScript, which falls back to
 * the Java filterPixels when NativeFilter is unsupported, or runs two native kernel passes and
 * hands the brightening step to NativeFilter.runHistogram. Brightness is intensity*4, so the
 * default 0.5 gives 2.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

public class GlowBlur extends GaussianBlur{
	/**
	 * Multiplied by 4 into the brightening factor; set through setIntensity.
	 */
	private float intensity = 0.5f;
	
	public GlowBlur(){
		super();
		// super() already built gaussianKernel for radius 2, so setting only the field stays consistent
		// because the value is the same.
		radius = 2;
	}
	
	/**
	 * Unlike GaussianBlur.blurBitmap, this applies no radius cap and uses the radius set on this
	 * object, 2 unless changed.
	 */
	public Bitmap glowBitmap(Context context, Bitmap src){
		int height = src.getHeight();
	    int width = src.getWidth();
	    int[] rgb = new int[width * height];
	    
	   
	    src.getPixels(rgb, 0, width, 0, 0, width, height);
	    

	    	  // Dispatches to this class's override, which includes the brightening.
	    	  rgb = blurPixelsRenderScript(context, rgb, width, height);
	
	    // Mutable ARGB copy of the source that receives the filtered pixels
	    Bitmap dest = Bitmap.createScaledBitmap( src, width, height, false).copy(Bitmap.Config.ARGB_8888, true);

	    dest.setPixels(rgb, 0, width, 0, 0, width, height);
	    
	    return dest;
			
	}
	
	@Override
	public int[] filterPixels( int[] inPixels, int width, int height ) {
        int[] outPixels = new int[width*height];
        int[] aux = new int[width*height];
        
        if (radius > 0) {
            convolve( gaussianKernel, inPixels, aux, width, height, alphaEnabled, alphaEnabled && premultiplied, false, EDGE_CLAMP );
            convolve( gaussianKernel, aux, inPixels, height, width, alphaEnabled, false, alphaEnabled && premultiplied, EDGE_CLAMP );
        }
        
        // Brighten every channel of the blurred pixels by the glow intensity
        float brightness = intensity*4;
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb1 = inPixels[index];
                // Both reads take the same pixel, so each channel becomes c*(1+brightness): with
                // brightness 2, 60 becomes 180 and 100 clamps to 255.
                int rgb2 = inPixels[index];
                // Alpha is scaled too, so semi-transparent blurred pixels become more opaque.
                int a = Blend.clampChannel((int) (((rgb1 >> 24) & 0xff) + ((rgb2 >> 24) & 0xff) * brightness));
                int r = Blend.clampChannel((int) (((rgb1 >> 16) & 0xff) + ((rgb2 >> 16) & 0xff) * brightness));
                int g = Blend.clampChannel((int) (((rgb1 >> 8) & 0xff) + ((rgb2 >> 8) & 0xff) * brightness));
                int b = Blend.clampChannel((int) ((rgb1 & 0xff) + (rgb2 & 0xff) * brightness));
                inPixels[index] = b | ((a << 24) | (r << 16) | (g << 8));
                index++;
            }
        }
        
        return inPixels;
    }
	
	@Override
	public int[] blurPixelsRenderScript( Context context, int[] inPixels, int width, int height ) {
		NativeFilter nf = new NativeFilter(context);
		
		if(!nf.isSupported()){
			// The Java path already brightens, so its result is returned as is.
			return filterPixels(inPixels, width, height);
		}
		
        int[] outPixels = new int[width*height];
        int[] aux = new int[width*height];
        
        if (radius > 0) {
            NativeFilter nf2 = new NativeFilter(context);
            NativeFilter nf3 = new NativeFilter(context);
            
            nf2.runKernel(gaussianKernel, inPixels, aux, width, height, alphaEnabled, alphaEnabled && premultiplied, false, EDGE_CLAMP );

            nf3.runKernel(gaussianKernel, aux, inPixels, height, width, alphaEnabled, false, alphaEnabled && premultiplied, EDGE_CLAMP );
        }
        
        float brightness = intensity*4;
        
        // Input and output are the same array, so the brightened pixels replace the blurred ones
        // in place.
        nf.runHistogram(inPixels, inPixels, width, brightness);
        
        
        return inPixels;
    }

    /**
     * No range check; the new value applies from the next filter call.
     */
    public void setIntensity(float intensity){
    	this.intensity = intensity;
    }
	
    @Override
    public String toString() {
        return "Blur/Glow...";
    }
}
