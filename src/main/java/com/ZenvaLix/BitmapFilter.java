/*
 * Applies a per-pixel function to a bitmap row by row: filter reads each source row into a buffer,
 * passes it through processPixels and writes the result into a new ARGB_8888 bitmap of the same
 * size. processPixels stores the size through setSize, then replaces every pixel with what the
 * subclass's filterPixel returns for it.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

public abstract class BitmapFilter {

	private int width;
	private int height;
	protected boolean ready = false;
	
	public Bitmap filter(Bitmap src) {
  		
  		int[] row = new int[src.getWidth()];
  		int height = src.getHeight();
  		int width = src.getWidth();
  		
  		Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
  		for (int y=0; y<height; y++) {
  			src.getPixels(row, 0, width, 0, y, width, 1);
  			// With a height of 1, filterPixel always receives y = 0, whatever row is being
  			// processed; row is replaced by the new array that processPixels returns.
  			row = processPixels(row, width, 1);
  			dst.setPixels(row, 0, width, 0, y, width, 1);
  		}
  		
  		return dst;
  	}
	
	public abstract int filterPixel(int x, int y, int pixel);

	public int[] processPixels(int[] pixels, int width, int height) {
		this.width = width;
		this.height = height;

		setSize(width, height);

		int[] input = new int[this.width];
		int[] output = new int[this.width*this.height];

		for (int y=0; y<this.height; y++) {
			for (int i=y*this.width, j=0; i<y*this.width+this.width; i++, j++)
				input[j] = pixels[i];

			for (int x=0; x<this.width; x++)
				input[x] = filterPixel(x, y, input[x]);

			for (int i=y*this.width, j=0; i<y*this.width+this.width; i++, j++)
				output[i] = input[j];
		}

		return output;
	}
	
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

}
