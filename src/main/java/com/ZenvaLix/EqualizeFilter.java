/*
 * Equalizes each colour channel: a cumulative histogram per channel, scaled to 0..255, becomes a
 * lookup table that remaps red, green and blue while alpha is kept. The tables exist only during
 * one filterPixels call, which rewrites inPixels in place and returns it; with no pixels counted
 * the tables stay null and pixels pass through unchanged.
 */
package com.ZenvaLix;

import android.graphics.Rect;

public class EqualizeFilter extends PixelFilter {
	private int[][] lookupTables;


	/**
	 * Perform the equalization mapping.
	 * @param x the x position
	 * @param y the y position
	 * @param rgb the original color
	 * @return the equalized color
	 */
	private int equalizePixel(int x, int y, int rgb) {
		if(lookupTables != null) {
			int red = lookupTables[0][(rgb >> 16) & 0xFF];
			int green = lookupTables[1][(rgb >> 8) & 0xFF];
			int blue = lookupTables[2][rgb & 0xFF];
			return (rgb & 0xFF000000) | (red << 16) | (green << 8) | blue;
		}

		return rgb;
	}

	@Override
	protected int[] filterPixels(int width, int height, int[] inPixels, Rect transformedSpace) {
		ColorHistogram h = new ColorHistogram( inPixels, width, height, 0, width);

		int pixelCount = h.getPixelCount();
		if(pixelCount > 0) {
			// Example: with 100 pixels scale is 2.55, so a level reached by 40 cumulative pixels
			// maps to 102 and the top level present maps to 255.
			float scale = 255.0f / pixelCount;
			lookupTables = new int[3][256];

			for(int c = 0; c < 3; c++) {
				lookupTables[c][0] = h.getFrequency(c, 0);
				for(int i = 1; i < 256; i++) {
					lookupTables[c][i] = lookupTables[c][i-1] + h.getFrequency(c, i);
				}
				for(int i = 0; i < 256; i++) {
					lookupTables[c][i] = Math.round(lookupTables[c][i] * scale);
				}
			} 
		} else {
			lookupTables = null;
		}

		int index = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				inPixels[index] = equalizePixel( x, y, inPixels[index] );
				index++;
			}
		}
		
		lookupTables = null;

		return inPixels;
	}
	
	
	public String toString() {
		return "Colors/Equalize";
	}

}
