/*
 * Convolves ARGB pixel arrays with a Kernel, picking a single-row, single-column or full
 * two-dimensional pass from the kernel's shape. filter reads a Bitmap's pixels, runs filterPixels
 * on them and writes the result into a mutable ARGB_8888 bitmap of the same size. filterPixels
 * optionally premultiplies, convolves into a fresh array with alphaEnabled and edgeMode, then
 * unpremultiplies. Each pass sums weighted channels over the neighbourhood, replaces off-image
 * samples by edge mode, and rounds and clamps every channel.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

public class ConvolveFilter  {

	protected Kernel kernel;
	protected boolean alphaEnabled = true;
	protected boolean premultiplied = true;
	
	/**
	 * Edge treatment passed to every convolve call; clamp by default, so border pixels are
	 * repeated rather than wrapped around.
	 */
	private int edgeMode = EDGE_CLAMP;

	public static int EDGE_CLAMP = 1;
	public static int EDGE_WRAP = 2;
	public ConvolveFilter() {
		// Default kernel is 3x3 of zeros: every weight fails the f != 0 test, so each colour
		// channel comes out 0.
		this(new float[9]);
	}

	public ConvolveFilter( float[] matrix ) {
		this( new Kernel( 3, 3, matrix ) );
	}

	public ConvolveFilter( Kernel kernel ) {
		this.kernel = kernel;
	}

	public static void convolve( Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha, int edgeAction ) {
		// Kernel height 1 takes the horizontal pass and width 1 the vertical pass; a 1x1 kernel
		// takes the horizontal one.
		if ( kernel.getHeight() == 1)
			convolveHorizontal( kernel, inPixels, outPixels, width, height, alpha, edgeAction );
		else if ( kernel.getWidth() == 1)
			convolveVertical( kernel, inPixels, outPixels, width, height, alpha, edgeAction );
		else
			convolveFull( kernel, inPixels, outPixels, width, height, alpha, edgeAction );
	}

	public static void convolveHorizontal( Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha, int edgeAction ) {
		int index = 0;
		float[] matrix = kernel.getKernelData(null);
		int cols = kernel.getWidth();
		// Half-width of the kernel: for cols = 5, cols2 = 2, so col runs -2..2 and the matrix
		// index cols2+col runs 0..4.
		int cols2 = cols/2;

		for ( int y = 0; y < height; y++ ) {
			int ioffset = y*width;
			for ( int x = 0; x < width; x++ ) {
				float r = 0, g = 0, b = 0, a = 0;
				for ( int col = -cols2; col <= cols2; col++ ) {
					float f = matrix[cols2+col];

					if (f != 0) {
						int ix = x+col;
						// Example at x = 0 with col = -2: clamp gives ix = 0, wrap gives
						// (-2+width) % width = width-2.
						if ( ix < 0 ) {
							if ( edgeAction == EDGE_CLAMP)
								ix = 0;
							else if ( edgeAction == EDGE_WRAP )
								ix = (ix+width) % width;
						} else if ( ix >= width) {
							if ( edgeAction == EDGE_CLAMP)
								ix = width-1;
							else if ( edgeAction == EDGE_WRAP )
								ix = (ix+width) % width;
						}
						int rgb = inPixels[ioffset+ix];
						a += f * ((rgb >> 24) & 0xff);
						r += f * ((rgb >> 16) & 0xff);
						g += f * ((rgb >> 8) & 0xff);
						b += f * (rgb & 0xff);
					}
				}
				// Adding 0.5 before the cast rounds non-negative sums, e.g. 127.6 becomes 128;
				// with alpha off the output is fully opaque.
				int ia = alpha ? Blend.clampChannel( (int)(a+0.5) ) : 0xff;
				int ir = Blend.clampChannel( (int)(r+0.5) );
				int ig = Blend.clampChannel( (int)(g+0.5) );
				int ib = Blend.clampChannel( (int)(b+0.5) );
				outPixels[index++] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
			}
		}
	}

	public static void convolveVertical( Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha, int edgeAction ) {
		int index = 0;
		float[] matrix = kernel.getKernelData(null);		
		int rows = kernel.getHeight();
		int rows2 = rows/2;

		for ( int y = 0; y < height; y++ ) {
			for ( int x = 0; x < width; x++ ) {
				float r = 0, g = 0, b = 0, a = 0;
				for ( int row = -rows2; row <= rows2; row++ ) {
					float f = matrix[rows2+row];

					if (f != 0) {
						int iy = y+row;
						if ( iy < 0 ) {
							if ( edgeAction == EDGE_CLAMP)
								iy = 0;
							else if ( edgeAction == EDGE_WRAP )
								iy = (iy+height) % height;
						} else if ( iy >= height) {
							if ( edgeAction == EDGE_CLAMP)
								iy = height-1;
							else if ( edgeAction == EDGE_WRAP )
								iy = (iy+height) % height;
						}
						int rgb = inPixels[x+iy*width];
						a += f * ((rgb >> 24) & 0xff);
						r += f * ((rgb >> 16) & 0xff);
						g += f * ((rgb >> 8) & 0xff);
						b += f * (rgb & 0xff);
					}
				}
				int ia = alpha ? Blend.clampChannel( (int)(a+0.5) ) : 0xff;
				int ir = Blend.clampChannel( (int)(r+0.5) );
				int ig = Blend.clampChannel( (int)(g+0.5) );
				int ib = Blend.clampChannel( (int)(b+0.5) );
				outPixels[index++] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
			}
		}
	}

	public static void convolveFull( Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha, int edgeAction ) {
		int index = 0;
		float[] matrix = kernel.getKernelData(null);
		int cols = kernel.getWidth();
		int cols2 = cols/2;
		int rows = kernel.getHeight();
		int rows2 = rows/2;

		for ( int y = 0; y < height; y++ ) {
			for ( int x = 0; x < width; x++ ) {
				float r = 0, g = 0, b = 0, a = 0;

				for ( int row = -rows2; row <= rows2; row++ ) {
					int ix;
					int iy = y+row;
					int ioffset;
					// For a kernel row off the image, clamp reuses the centre pixel's own row y
					// rather than the nearest border row, wrap takes the row from the opposite
					// side, and any other mode skips the whole kernel row.
					if ( 0 <= iy && iy < height) {
						ioffset = iy*width;
					} else if ( edgeAction == EDGE_CLAMP) {
						ioffset = y*width;
					} else if ( edgeAction == EDGE_WRAP) {
						ioffset = ((iy+height) % height)*width;
					} else
						continue;
					// Index of the centre weight of this kernel row: for 3x3 and row = -1 it is
					// 3*0+1 = 1, so col -1..1 reads weights 0..2.
					int moffset = cols*(row+rows2)+cols2;
					for ( int col = -cols2; col <= cols2; col++ ) {
						float f = matrix[moffset+col];

						if (f != 0) {
							ix = x+col;
							// As with rows, clamp substitutes the centre column x, not the nearest
							// edge column.
							if ( !(0 <= ix && ix < width) ) {
								if ( edgeAction == EDGE_CLAMP)
									ix = x;
								else if ( edgeAction == EDGE_WRAP )
									ix = (ix+width) % width;
								else
									continue;
							}
							int rgb = inPixels[ioffset+ix];
							a += f * ((rgb >> 24) & 0xff);
							r += f * ((rgb >> 16) & 0xff);
							g += f * ((rgb >> 8) & 0xff);
							b += f * (rgb & 0xff);
						}
					}
				}
				int ia = alpha ? Blend.clampChannel( (int)(a+0.5) ) : 0xff;
				int ir = Blend.clampChannel( (int)(r+0.5) );
				int ig = Blend.clampChannel( (int)(g+0.5) );
				int ib = Blend.clampChannel( (int)(b+0.5) );
				outPixels[index++] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
			}
		}
	}

	public Bitmap filter( Bitmap src ) {
		Bitmap dst;
		int width = src.getWidth();
		int height = src.getHeight();
		int[] inPixels = new int[width*height];

		src.getPixels(inPixels, 0, width, 0, 0, width, height);
		inPixels = this.filterPixels( inPixels, width, height);
		// Same-size copy of src, converted to a mutable ARGB_8888 bitmap so setPixels can write
		// into it.
		dst = Bitmap.createScaledBitmap(src, width, height, false);
		dst = dst.copy(Bitmap.Config.ARGB_8888, true);
		dst.setPixels(inPixels, 0, width, 0, 0, width, height);
		return dst;
	}

    public int[] filterPixels(int[] inPixels, int width, int height) {
        int[] outPixels = new int[width * height];
        // Premultiplying first weights each colour by its alpha in the sums; the output is
        // unpremultiplied afterwards.
        if(premultiplied){
            MathUtils.premultiply(inPixels, 0, inPixels.length);
        }

        convolve(kernel, inPixels, outPixels, width, height, alphaEnabled, edgeMode);

        if(premultiplied){
            MathUtils.unpremultiply(outPixels, 0, width*height);
        }
        return outPixels;
    }

	public String toString() {
		return "Blur/Convolve...";
	}

}
