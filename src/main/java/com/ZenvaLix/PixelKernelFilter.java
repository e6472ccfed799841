package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class PixelKernelFilter {
	// 1 = clamp, 2 = wrap, 3 = RGB clamp, anything else = zero fill
	protected int edgeMode = 3;
	protected Rect bounds, clipRect;
	protected int stride = 1;


	public Bitmap apply(Bitmap src) {
		int height = src.getHeight();
		int width = src.getWidth();
		int[] srcPixels = new int[width * height];
		src.getPixels(srcPixels, 0, width, 0, 0, width, height);
		int[] pixels = processPixels(srcPixels, width, height);
		// Same-size scaling then copying to ARGB_8888 with mutable=true gives a mutable bitmap,
		// which setPixels requires.
		Bitmap dst = Bitmap.createScaledBitmap(src, width, height, false);
		dst = dst.copy(Bitmap.Config.ARGB_8888, true);
		dst.setPixels(pixels, 0, width, 0, 0, width, height);
		return dst;
	}


	/** Process a series of pixels. This method must be implemented by classes which extend this one.
	 */
	public abstract int [] processPixels(int [] pixels, int width, int height);


	protected int [] transformPixels(int [] dst, int width, int height, int [] src, Rect clipRect) {
		int srcX, srcY;
		float[] point = new float[2];
		// The loop extents are clipRect.right and clipRect.bottom, and left/top are added as an
		// offset only when mapping points.
		int w = clipRect.right;
		int h = clipRect.bottom;
		int[] lineOut = new int[w];
		int x0 = clipRect.left;
		int y0 = clipRect.top;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				mapPoint(x0 + x, y0 + y, point);

				srcX = (int) point[0];
				srcY = (int) point[1];
				// The float coordinates are tested for < 0 because an int cast truncates toward
				// zero. For example, -0.5 would become 0 and pass as inside.
				if (point[0] < 0 || srcX >= width || point[1] < 0 || srcY >= height) {
					switch (edgeMode) {
						case 1:
							srcX = MathUtils.clamp(srcX, 0, width - 1);
							srcY = MathUtils.clamp(srcY, 0, height - 1);
							lineOut[x] = src[srcY * width + srcX];
							break;
						case 2:
							srcX = MathUtils.wrap(srcX, width);
							srcY = MathUtils.wrap(srcY, height);
							lineOut[x] = src[srcY * width + srcX];
							break;
						case 3:
							srcX = MathUtils.clamp(srcX, 0, width - 1);
							srcY = MathUtils.clamp(srcY, 0, height - 1);
							// The mask clears alpha, so off-edge pixels keep the edge colour but
							// are fully transparent.
							lineOut[x] = src[srcY * width + srcX] & 0xFFffFF;
							break;
						default:
							lineOut[x] = 0;
							break;
					}
				} else {
					lineOut[x] = src[srcY * width + srcX];
				}
			}

			// Rows at or beyond the image height are not copied into dst.
			if (y < height) {
				Blend.copyRow(dst, y, width, lineOut);
			}
		}

		return dst;
	}


	protected abstract void mapPoint(int x, int y, float[] resultArray);



	/** Convenience function which returns the pixel value at a specified location, taking into account
	 * edge mode and image bounds.
	 * @param pixels array of pixels in INT_ARGB format
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * @param width the dimensions of the pixel array
	 * @param height the dimensions of the pixel array
	 * @return the pixel
	 */
	public int pixelAt(int[] pixels, int x, int y, int width, int height) {
		// Uses the same edge rules as transformPixels: 1 clamp, 2 wrap, 3 clamp with alpha
		// cleared, otherwise 0.
		if ((x < 0) || (x >= width) || (y < 0) || (y >= height)) {
			switch (edgeMode) {
				case 1:
					x = MathUtils.clamp(x, 0, width - 1);
					y = MathUtils.clamp(y, 0, height - 1);
					return pixels[y * width + x];
				case 2:
					x = MathUtils.wrap(x, width);
					y = MathUtils.wrap(y, height);
					return pixels[y * width + x];
				case 3:
					x = MathUtils.clamp(x, 0, width - 1);
					y = MathUtils.clamp(y, 0, height - 1);
					return pixels[y * width + x] & 0xFFffFF;
				default:
					return 0;
			}
		}
		return pixels[y * width + x];
	}


	/** Set the action to perform for pixels off the edge of the image. There are four possible
	 * actions:
	 * <dl>
	 * <dt>Zero fill</dt>
	 * <dd>Treat pixels off the edge as zero</dd>
	 * <dt>Clamp</dt>
	 * <dd>Clamp to the nearest edge pixel</dd>
	 * <dt>RGB clamp</dt>
	 * <dd>Clamp RGB values (but not alpha) to the nearest edge pixel</dd>
	 * <dt>Wrap</dt>
	 * <dd>Wrap pixels off the edge to pixels on the opposite edge</dd>
	 * </dl>
	 * @param edgeMode 1 (clamp), 2 (wrap), 3 (RGB clamp); any other value means zero fill.
	 */
	public void setEdgeMode(int edgeMode) {
		this.edgeMode = edgeMode;
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 *
	 * @param rect the new constraining rectangle
	 */
	protected void onBoundsChanged(Rect rect) {
	}

}
