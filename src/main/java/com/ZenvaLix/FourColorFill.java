/*
 * Fills an image with a gradient blended bilinearly between four corner colours, ignoring the
 * input pixels. Each colour setter unpacks its colour into red, green and blue fields once.
 * filterPixel mixes those fields by the pixel's position as a fraction of the size given to
 * setSize. render builds a whole new opaque bitmap of the source's size.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

public class FourColorFill extends BitmapFilter {
	private int topLeftColor;
	private int topRightColor;
	private int bottomLeftColor;
	private int bottomRightColor;
	private int topLeftR;
	private int topLeftG;
	private int topLeftB;
	private int topRightR;
	private int topRightG;
	private int topRightB;
	private int bottomLeftR;
	private int bottomLeftG;
	private int bottomLeftB;
	private int bottomRightR;
	private int bottomRightG;
	private int bottomRightB;
	private int width2;
	private int height2;

	/**
	 * Construct a FourColorFill.
	 */
	public FourColorFill() {
		setTopLeftColor(0xffff0000);
		setTopRightColor(0xffff00ff);
		setBottomLeftColor(0xff0000ff);
		setBottomRightColor(0xff00ffff);
	}


	@Override
	public int filterPixel(int x, int y, int rgb) {
		// fx and fy run from 0 at the top-left toward 1 at the right and bottom edges.
		float fx = (float)x / (float)width2;
		float fy = (float)y / (float)height2;

		// Interpolates along the top edge and along the bottom edge by fx, then between the two by
		// fy, adding 0.5 to round. With the default corners, the centre (0.5, 0.5) gives r 128, g
		// 64 and b 191.
		int r = (int)(topLeftR + fx*(topRightR - topLeftR) + fy*(bottomLeftR + fx*(bottomRightR - bottomLeftR) - (topLeftR + fx*(topRightR - topLeftR))) + 0.5f);
		int g = (int)(topLeftG + fx*(topRightG - topLeftG) + fy*(bottomLeftG + fx*(bottomRightG - bottomLeftG) - (topLeftG + fx*(topRightG - topLeftG))) + 0.5f);
		int b = (int)(topLeftB + fx*(topRightB - topLeftB) + fy*(bottomLeftB + fx*(bottomRightB - bottomLeftB) - (topLeftB + fx*(topRightB - topLeftB))) + 0.5f);

		// Alpha is always opaque; the setters drop the corner colours' alpha.
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}


	/**
	 * Fills a new bitmap of src's size. Unlike filter, which hands over one row at a time, this
	 * works on the whole image, so the bottom colours show.
	 */
	public Bitmap render(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Only src's width and height are used; its pixels are never read.
		dst.setPixels(processPixels(new int[width * height], width, height), 0, width, 0, 0, width, height);
		return dst;
	}


	@Override
	public void setSize(int width, int height) {
		// Stored as the divisors for fx and fy in filterPixel.
		width2 = width;
		height2 = height;
		super.setSize(width, height);
	}


	public void setTopRightColor(int topRightColor) {
		this.topRightColor = topRightColor;
		topRightR = (topRightColor >> 16) & 0xff;
		topRightG = (topRightColor >> 8) & 0xff;
		topRightB = topRightColor & 0xff;
	}


	public void setTopLeftColor(int topLeftColor) {
		this.topLeftColor = topLeftColor;
		topLeftR = (topLeftColor >> 16) & 0xff;
		topLeftG = (topLeftColor >> 8) & 0xff;
		topLeftB = topLeftColor & 0xff;
	}


	public void setBottomRightColor(int bottomRightColor) {
		this.bottomRightColor = bottomRightColor;
		bottomRightR = (bottomRightColor >> 16) & 0xff;
		bottomRightG = (bottomRightColor >> 8) & 0xff;
		bottomRightB = bottomRightColor & 0xff;
	}


	public void setBottomLeftColor(int bottomLeftColor) {
		this.bottomLeftColor = bottomLeftColor;
		bottomLeftR = (bottomLeftColor >> 16) & 0xff;
		bottomLeftG = (bottomLeftColor >> 8) & 0xff;
		bottomLeftB = bottomLeftColor & 0xff;
	}


	@Override
	public String toString() {
		return "Texture/Four Color Fill...";
	}

}
