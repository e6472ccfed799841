/*
 * Blurs bitmaps with a separable Gaussian kernel. blurBitmap reads the pixels and, when
 * NativeFilter is unsupported, runs two Java convolve passes; otherwise it caps the radius at
 * NativeFilter.defaultRadius and either hands the whole bitmap to nf.blur or runs the kernel
 * natively through blurPixelsRenderScript. convolve writes its output transposed, so calling it
 * twice with width and height swapped blurs rows, then columns, and ends in the original
 * orientation. gaussianKernel is built by createGaussianKernel and kept in step with radius by
 * setRadius.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Separable Gaussian blur: the 1-D kernel in gaussianKernel is applied twice, once along rows and once
 * along columns, with a native path when NativeFilter reports support.
 */
public class GaussianBlur extends ConvolveFilter {
  /**
   * Only MODE_RENDERSCRIPT is tested; any other mode takes the prepare-and-runKernel path on
   * supported devices.
   */
  public static int MODE_JAVA = 1;
  public static int MODE_RENDERSCRIPT = 2;

 
/**
 * Returns a new bitmap; src is only read.
 */
public Bitmap blurBitmap(Context context, Bitmap src, float radius, int mode){
	int height = src.getHeight();
    int width = src.getWidth();
    int[] rgb = new int[width * height];
    
    // Builds the kernel before either path runs.
    setRadius(radius);
    
    src.getPixels(rgb, 0, width, 0, 0, width, height);
    
    NativeFilter nf = new NativeFilter(context);
    
 // Without native support the mode is ignored and the Java passes run.
 if(!nf.isSupported()){
	 rgb = filterPixels( rgb, width, height );
 } else{
	int maxRadius = NativeFilter.defaultRadius;
	
	// Only the value passed to nf.blur is capped; gaussianKernel was already built from the
	// uncapped radius.
	if(radius > maxRadius){
		radius = maxRadius;
	}

	if(mode == MODE_RENDERSCRIPT){
		// Returns nf's bitmap directly, skipping the copy below.
		return nf.blur( src, radius );
	}
	
	nf.prepare();
	 rgb = blurPixelsRenderScript(context, rgb, width, height);

  }
	
    // Mutable ARGB copy of the source that receives the filtered pixels
    Bitmap dest = Bitmap.createScaledBitmap( src, width, height, false).copy(Bitmap.Config.ARGB_8888, true);

    dest.setPixels(rgb, 0, width, 0, 0, width, height);
    
    return dest;
    		
}
	
/**
 * GlowBlur assigns this field directly.
 */
protected float radius;
    protected Kernel gaussianKernel;

    /**
     * One horizontal pass that stores its output transposed: pixel (x, y) goes to x*height+y, so
     * with width 3 and height 2 pixel (2, 1) lands at index 5.
     */
    public static void convolve(Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha, boolean premultiply, boolean unpremultiply, int edgeAction) {
        float[] matrix = kernel.getKernelData(null);
        int cols = kernel.getWidth();
        int cols2 = cols/2;

        for (int y = 0; y < height; y++) {
        	int outIndex = y;
        	int ioffset = y*width;
        	for (int x = 0; x < width; x++) {
            	float r = 0, g = 0, b = 0, a = 0;
            	for (int col = -cols2; col <= cols2; col++) {
                	float f = matrix[cols2+col];

                	// Zero weights, such as taps beyond the radius, are skipped and cost no reads.
                	if (f != 0) {
                    	int ix = x+col;
                    	if ( ix < 0 ) {
                        	if ( edgeAction == EDGE_CLAMP )
                            	ix = 0;
                        	else if ( edgeAction == EDGE_WRAP )
                            	ix = (ix+width) % width;
                    	} else if ( ix >= width) {
                        	if ( edgeAction == EDGE_CLAMP )
                            	ix = width-1;
                        	else if ( edgeAction == EDGE_WRAP )
                            	ix = (ix+width) % width;
                    	}
                    
                    	int rgb = inPixels[ioffset+ix];
                    	int pa = (rgb >> 24) & 0xff;
                    	int pr = (rgb >> 16) & 0xff;
                    	int pg = (rgb >> 8) & 0xff;
                    	int pb = rgb & 0xff;
                    
                    	// Scaling colour by alpha first keeps transparent pixels from bleeding
                    	// their colour into neighbours.
                    	if ( premultiply ) {
                        	float a255 = pa * (1.0f/255.0f);
                        	pr *= a255; pg *= a255; pb *= a255;
                    	}
                    
                    	a += f * pa;
                    	r += f * pr;
                    	g += f * pg;
                    	b += f * pb;
                	}
            	}
            	// Undoes premultiplication; a of 0 is skipped to avoid dividing by zero, and 255
            	// would give factor 1.
            	if ( unpremultiply && a != 0 && a != 255 ) {
                	float f = 255.0f / a;
                	r *= f; g *= f; b *= f;
            	}
            	// With alpha disabled every output pixel is fully opaque.
            	int ia = alpha ? Blend.clampChannel((int) (a+0.5)) : 0xff;
            	int ir = Blend.clampChannel((int) (r+0.5));
            	int ig = Blend.clampChannel((int) (g+0.5));
            	int ib = Blend.clampChannel((int) (b+0.5));
            	outPixels[outIndex] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
            	outIndex += height;
        	}
    	}
	}
    
    /**
     * Kernel of 2*ceil(radius)+1 taps with sigma radius/3, normalised to sum 1; radius 2 gives
     * about 0.0066, 0.194, 0.598, 0.194, 0.0066.
     */
    public static Kernel createGaussianKernel(float radius) {
        int r = (int)Math.ceil(radius);
        int rows = r*2+1;
        float[] matrix = new float[rows];
        float sigma = radius/3;
        float sigma22 = 2*sigma*sigma;
        float sigmaPi2 = 2*(float)Math.PI*sigma;
        float sqrtSigmaPi2 = (float)Math.sqrt(sigmaPi2);
        float radius2 = radius*radius;
        float total = 0;
        int index = 0;
        
        for (int row = -r; row <= r; row++) {
            float distance = row*row;
            
            // Taps whose squared distance exceeds radius squared become 0, which matters only for
            // non-integer radii.
            if (distance > radius2)
                matrix[index] = 0;
            else
                matrix[index] = (float)Math.exp(-(distance)/sigma22) / sqrtSigmaPi2;
            total += matrix[index];
            index++;
        }
        
        // Normalising keeps overall brightness and cancels the constant sqrtSigmaPi2 divisor.
        for (int i = 0; i < rows; i++)
            matrix[i] /= total;
        
        return new Kernel(rows, 1, matrix);
    }

    /**
     * Default radius 2.
     */
    public GaussianBlur() {
        this(2);
    }

    public GaussianBlur(float radius) {
        setRadius(radius);
    }

    /**
     * gaussianKernel must be rebuilt whenever the radius changes; assigning the field alone leaves the
     * old kernel in use.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        gaussianKernel = createGaussianKernel(radius);
    }

    /**
     * Always MODE_RENDERSCRIPT, so on supported devices the result comes from nf.blur with the
     * capped radius.
     */
    public Bitmap blur(Context context, Bitmap src, float radius){
    	return blurBitmap(context, src, radius, MODE_RENDERSCRIPT);
    }
    
	/**
	 * Row pass into aux, then a column pass with swapped dimensions back into a clone, so inPixels
	 * is left untouched; with radius 0 or less the clone is returned unblurred.
	 */
	public int[] blurPixelsRenderScript( Context context, int[] inPixels, int width, int height ) {
        int[] outPixels = new int[width*height];
        int[] aux = new int[width*height];
        int[] finalPixels = inPixels.clone();
        
        NativeFilter nf;
        
        if (radius > 0) {
            nf = new NativeFilter(context);
            
            nf.runKernel(gaussianKernel, finalPixels, aux, width, height, alphaEnabled, alphaEnabled && premultiplied, false, EDGE_CLAMP );
            
            nf = new NativeFilter(context);
            
            nf.runKernel(gaussianKernel, aux, finalPixels, height, width, alphaEnabled, false, alphaEnabled && premultiplied, EDGE_CLAMP );
        }
        
        return finalPixels;
    }
    
    @Override
    public int[] filterPixels( int[] inPixels, int width, int height ) {
        int[] outPixels = new int[width*height];
        int[] aux = new int[width*height];
        
        if (radius > 0) {
            // The first pass premultiplies and the second unpremultiplies, so the pair round-trips
            // alpha.
            convolve( gaussianKernel, inPixels, outPixels, width, height, alphaEnabled, alphaEnabled && premultiplied, false, EDGE_CLAMP );
            convolve( gaussianKernel, outPixels, inPixels, height, width, alphaEnabled, false, alphaEnabled && premultiplied, EDGE_CLAMP );
        }
        
        return inPixels;
    }

    @Override
    public String toString() {
        return "Blur/Gaussian Blur...";
    }

}
