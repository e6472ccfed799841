/*
 * Maps red, green and blue through a 256-entry table built from transferValue, keeping alpha; the
 * table is built on the first processPixels call. The base transferValue returns 0, so subclasses
 * supply the curve.
 */
package com.ZenvaLix;

public abstract class TransferFilter extends BitmapFilter  {

	protected int[] redTable;
	protected int[] greenTable;
	protected int[] blueTable;
	protected boolean initialized = false;

	public TransferFilter() {
		super();
		ready = true;
	}

	@Override
	public int[] processPixels(int[] pixels, int width, int height) {
		// Nothing in this class clears initialized, so the tables are not rebuilt after the first
		// call.
		if (!initialized)
			initTables();
		return super.processPixels(pixels, width, height);
	}

	@Override
	public int filterPixel(int x, int y, int pixel) {
		return
		  (pixel & 0xff000000) |
		  (redTable[(pixel >> 16) & 0xff] << 16) |
		  (greenTable[(pixel >> 8) & 0xff] << 8) |
		  blueTable[pixel & 0xff];
	}

	protected void initTables() {
		initialized = true;
		// All three names refer to one array, so the channels share a single curve.
		blueTable = greenTable = redTable = buildTable();
	}

	protected int[] buildTable() {

		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			float value = transferValue(i / 255.0f);
			table[i] = Blend.clampChannel( (int)(value * 255) );
		}
		return table;
	}

	protected float transferValue(float f) {
		return 0.0f;
	}

}
