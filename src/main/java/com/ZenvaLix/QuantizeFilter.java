/*
 * Reduces an image to a palette that PaletteBuilder builds from its pixels for colorCount colours,
 * mapping each pixel to the entry that lookup returns. With dithering on, each pixel's error is
 * spread onto neighbours not yet visited, using diffusionKernel's weights, and odd rows are
 * scanned backwards when serpentine is set.
 */
package com.ZenvaLix;

import android.graphics.Rect;

public class QuantizeFilter extends PixelFilter {
	
	/**
	 * Floyd–Steinberg weights over 16: 7 goes to the next pixel in the row and 3, 5 and 1 to the
	 * three pixels below. The top row is zero, so pixels already visited never change.
	 */
	protected static final int[] diffusionKernel = {
		0, 0, 0,
		0, 0, 7,
		3, 5, 1 };
		
	private int errorDivisor = 16;
	private int colorCount = 256;
	private boolean serpentine = true;
	/**
	 * Starts false, so filterPixels does a straight mapping unless dithered is set to true.
	 */
	private boolean dithered;
	
	@Override
	protected int[] filterPixels(int width, int height, int[] inPixels, Rect transformedSpace) {
		int[] outPixels = new int[width*height];
		quantize(inPixels, outPixels, width, height, colorCount, dithered, serpentine);
		return outPixels;
	}
	
	public void quantize(int[] pixels, int[] dst, int width, int height, int numColors, boolean dither, boolean serpentine) {
	
        int count = width*height;
        
        PixelProcessor filter = new PaletteBuilder();
    	filter.setLevel(numColors);
        filter.process(pixels, 0, count);
        int[] table = filter.getPixels();
        
        if (!dither) {
        
        	// Just do a straight mapping
            for (int i = 0; i < count; i++)
            	dst[i] = table[filter.lookup(pixels[i])];
        	
        } else {
        
            for (int y = 0; y < height; y++) {
                // On reversed rows, index starts at the row's last pixel and moves left, and index
                // - xx mirrors the kernel so the weight of 7 still lands on the next pixel
                // visited.
                boolean reverse = serpentine && (y & 1) == 1;
                int index = reverse ? y*width+width-1 : y*width;
                int rowInc = reverse ? -1 : 1;

                for (int x = 0; x < width; x++) {
                	int rgb = pixels[index];
                	
                	int nrgb = table[filter.lookup(rgb)];
                	dst[index] = nrgb;
                	int er = ((rgb >> 16) & 0xff) - ((nrgb >> 16) & 0xff);
                	int eg = ((rgb >> 8) & 0xff) - ((nrgb >> 8) & 0xff);
                	int eb = (rgb & 0xff) - (nrgb & 0xff);
                    for (int yy = -1; yy <= 1; yy++) {
                        int iy = y+yy;
                        if (0 <= iy && iy < height) {
                            for (int xx = -1; xx <= 1; xx++) {
                            	int ix = x+xx;
    							if (0 <= ix && ix < width) {
    								int w = diffusionKernel[(yy+1)*3+xx+1];
    								if (w != 0) {
    									int i = (reverse ? index - xx : index + xx) + yy*width;
    									rgb = pixels[i];
    									// Dithering writes the adjusted neighbours back into
    									// pixels, so the caller's array changes; an error of 32
    									// with a weight of 7 adds 32*7/16 = 14.
    									int r = ((rgb >> 16) & 0xff) + er*w/errorDivisor;
    									int g = ((rgb >> 8) & 0xff) + eg*w/errorDivisor;
    									int b = (rgb & 0xff) + eb*w/errorDivisor;
    									pixels[i] = (Blend.clampChannel(r) << 16) | (Blend.clampChannel(g) << 8) | (Blend.clampChannel(b));
    								}
    							}
    						}
                        }
                    }
                    index += rowInc;
                }
            }
            
        }
	}
	
	public void setColorCount(int colorCount) {
		// Clamped to 8–256: 4 becomes 8 and 300 becomes 256.
		this.colorCount = Math.min(Math.max(colorCount, 8), 256);
	}
	
	public String toString() {
		return "Colors/Quantize...";
	}

}
