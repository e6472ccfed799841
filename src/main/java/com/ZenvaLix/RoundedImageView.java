/*
 * Image view that draws its image clipped to a rounded rectangle and strokes an optional border
 * around it. The bitmap kept by setOriginalImageBitmap is re-masked by applyRoundMask when the
 * radius or stroke width changes, or, in crop-inside mode, the x scale; the border is drawn in
 * onDraw from the color, strokeWidth and cornerRadius fields. With adjustsCropInside on, rotation
 * and translation calls are ignored and scale calls zoom the image inside the mask instead of
 * scaling the view.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

public class RoundedImageView extends androidx.appcompat.widget.AppCompatImageView {
	
	Matrix tempMatrix;
	
	float scaleXFactor = 1, scaleYFactor = 1;
	
	float strokeWidth = 0f;	
	
	public boolean adjustsCropInside = false; // ajusta a area visivel da imagem dentro da moldura quando forem aplicadas transformaçoes geometricas
	
	int index;
		
	
	/**
	 * The setters keep cornerRadius at 1 or more; color is the border colour used on each draw.
	 */
	int color = Color.WHITE,cornerRadius = 1;
	public boolean selected  = false;
	String path;
	Bitmap originalBitmap;
	private Paint borderPaint; 
	private int padding = 0;
	public RoundedImageView(Context context) {
	    this(context, null);
	}
		
	/**
	 * Chains to the constructors below first, so borderPaint exists before it is changed; the
	 * stroke width also becomes the padding on every side, e.g. 4.7 gives 4 px.
	 */
	public RoundedImageView(Context context, float w) {
	    this(context, null);
		
	    
	    if(w<1){
	    	borderPaint.setColor(Color.parseColor("#00000000"));
		}
	    strokeWidth = w;
        padding = (int)w;
        this.setPadding(padding, padding, padding, padding);
	}	
	
	public RoundedImageView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	    
	    // padding is still 0 at this point, so the view starts unpadded.
	    setPadding(padding, padding, padding, padding);
	}
	
	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    
	    initBorderPaint();
	}
	
	
	
	/**
	 * Creates a fresh stroke paint from the color and strokeWidth fields, so a colour set directly
	 * on borderPaint lasts only until the next call.
	 */
	private void initBorderPaint() {
		borderPaint = new Paint();
	    borderPaint.setAntiAlias(true);// Required otherwise your corners will be jagged
	    borderPaint.setStyle(Paint.Style.STROKE);
	    borderPaint.setColor(color);
	    borderPaint.setStrokeWidth(strokeWidth);
	    borderPaint.setDither(true);   
	    
	    borderPaint.setStyle(Paint.Style.STROKE);    
	    borderPaint.setStrokeJoin(Paint.Join.ROUND);    
	    borderPaint.setStrokeCap(Paint.Cap.ROUND);      
	    borderPaint.setPathEffect(new CornerPathEffect(30) );   
	    borderPaint.setAntiAlias(true);  		
		
	}
	
	
	
	/**
	 * Sets width and radius together without re-masking the bitmap; a radius below 1 is stored as
	 * 1.
	 */
	public void setBorderParams(float width,int radius){
		 if(width<1){
		    	borderPaint.setColor(Color.parseColor("#00000000"));
			}
		    strokeWidth = width;
	        padding = (int)width;
	        setPadding(padding, padding, padding, padding);
	        if(radius<1){
				borderPaint.setColor(Color.parseColor("#00000000"));
				}
			if(radius<1){
				cornerRadius = 1;
			}
			else{
				cornerRadius = radius;
			}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuilding the paint here means the border is drawn with the color field and the current
		// strokeWidth.
		initBorderPaint();
		if (strokeWidth>1) {

			
			    if(cornerRadius>0){
			    	// The rectangle is inset by padding, which equals the stroke width, and the
			    	// stroke is centred on its edge; width 6 covers 3 to 9 px from each side.
			    	canvas.drawRoundRect(new RectF(padding, padding, getWidth() - padding, getHeight() - padding), cornerRadius, cornerRadius, borderPaint);
			    }
			    else{
			    	canvas.drawRect(padding, padding, getWidth() - padding,getHeight() - padding, borderPaint);
			    }
			  	    
		}
	}
	
	
	/**
	 * The radius is clamped to at least 1, and the mask is rebuilt only when a source bitmap has
	 * been set.
	 */
	public void setArredondamento(int v){
		if(v<1){
			borderPaint.setColor(Color.parseColor("#00000000"));
			}
		if(v<1){
			cornerRadius = 1;
		}
		else{
			cornerRadius = v;
		}
		if (originalBitmap!=null) {
			setImageBitmap(applyRoundMask(originalBitmap));
		}

	}
	
	
	
	private Bitmap applyRoundMask(Bitmap bm) {
		
		int w =  bm.getWidth();
		int h =   bm.getHeight();
		// Converts the radius from view pixels to bitmap pixels: a 1000 px bitmap in a 250 px view
		// gives scale 4, so radius 10 becomes 40. Before layout the width is 0, and the ratio is
		// replaced by 1.
		float scale = (float) bm.getWidth() / this.getWidth();
		
		if (this.getWidth()==0) {
			scale = 1;
		}
		
		
		
	            Bitmap _bmp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
	            
                Paint mBitmapPaint = new Paint();
                mBitmapPaint.setAntiAlias(true);
                mBitmapPaint.setStyle(Paint.Style.FILL);
                mBitmapPaint.setColor(color);
                mBitmapPaint.setStrokeWidth(strokeWidth);
                mBitmapPaint.setDither(true);
                mBitmapPaint.setStrokeJoin(Paint.Join.ROUND);
                mBitmapPaint.setStrokeCap(Paint.Cap.ROUND);      
                mBitmapPaint.setPathEffect(new CornerPathEffect(30) );   
                mBitmapPaint.setAntiAlias(true);  		
	            
                
	            Canvas c = new Canvas(_bmp);
	            mBitmapPaint.setAntiAlias(true);
	            c.drawARGB(0, 0, 0, 0);
	            
	            Matrix m = new Matrix();
	            
	            // A zoom below 1 is raised to 1 and written back to the field, so the scaled image
	            // always covers the whole mask.
	            if(scaleXFactor<=1){
	            	scaleXFactor = 1;
	            }
	            
	            if(scaleYFactor<=1){
	            	scaleYFactor = 1;
	            }
	            
	            m.setScale(scaleXFactor, scaleYFactor,w/2,h/2);
	            Log.v("Pixerist","--------------------------escala X Y :"+scaleXFactor+" "+scaleYFactor);
	            
	            // Only the mask's alpha matters: with SRC_IN the bitmap keeps its own colours and
	            // appears only where the rounded rectangle was drawn.
	            mBitmapPaint.setColor(0xff424242);
	            RectF rectF = new RectF(0, 0, bm.getWidth(), bm.getHeight());
	            c.drawRoundRect(rectF, cornerRadius*scale, cornerRadius*scale, mBitmapPaint);
	            
	            
	            
	            mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	            
	            // The matrix is set after the mask is drawn, so only the bitmap is zoomed about
	            // its centre while the mask stays full size.
	            c.setMatrix(m);
	            c.drawBitmap(bm, 0,0, mBitmapPaint);
	            return _bmp;

	    }
	
	

	
	@Override
	public void setRotation(float rotation) {

		if (!adjustsCropInside) {
			super.setRotation(rotation);
		}

	}
	
	
	@Override
	public void setScaleX(float scaleX) {
		
		if (!adjustsCropInside) {
			super.setScaleX(scaleX);
		}
		
		else{
			
			// Stores the zoom and re-masks at once; setScaleY below only stores its factor, which
			// takes effect at the next re-mask.
			scaleXFactor = scaleX;
			if (originalBitmap!=null) {
			super.setImageBitmap(applyRoundMask(originalBitmap));	
			}
		}
		
	}
	@Override
	public void setScaleY(float scaleY) {
		if (!adjustsCropInside) {
			super.setScaleY(scaleY);
		}
		else{
			
			scaleYFactor = scaleY;
		}
	}
	
	
	@Override
	public void setTranslationX(float translationX) {
		
		if (!adjustsCropInside) {
			super.setTranslationX(translationX);
		}

		
	}
	@Override
	public void setTranslationY(float translationY) {
		if (!adjustsCropInside) {
			super.setTranslationY(translationY);
		}
	}


	/**
	 * @return the index
	 */
	public int getIndice() {
		return index;
	}
	/**
	 * @param index the index to set
	 */
	public void setIndice(int index) {
		this.index = index;
	}

	public void setSelecionado(boolean set) {
		this.selected = set;
	}
	
	public void setAjustaCropInterno(boolean set) {
		this.adjustsCropInside = set;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	
	
	
	public void setOriginalImageBitmap(Bitmap bit){
		originalBitmap = bit;
		// Masks with the current view width, so a call before layout uses a radius scale of 1.
		super.setImageBitmap(applyRoundMask(originalBitmap));
	}
	
	public void setStrokeWidth(float w){
		 if(w<1){
		    	borderPaint.setColor(Color.parseColor("#00000000"));
			}
		    strokeWidth = w;
	        padding = (int)w;
	        setPadding(padding, padding, padding, padding);
	        this.initBorderPaint();
	        if (originalBitmap!=null) {
	        	this.setImageBitmap(applyRoundMask(originalBitmap));
			}
			
	}
	
	public float getStrokeWidth(){
		return strokeWidth;
	}
	
	
	
	public Bitmap getOriginalImageBitmap(){
		return originalBitmap;
	}
	
	public void setBorderColor(int color){
		this.color = color;
		// Updates both the field, which onDraw reads, and the current paint.
		borderPaint.setColor(color);
	}
	/**
	 * @return the arredondamento
	 */
	public int getArredondamento() {
		return cornerRadius;
	}
	/**
	 * @return the color
	 */
	public int getColor() {
		return color;
	}
	/**
	 * @param color the color to set
	 */
	public void setColor(int color) {
		// Unlike setBorderColor, this leaves the current paint as it is; onDraw picks up the new
		// value on the next draw.
		this.color = color;
	}
	
	public Matrix getTempMatrix() {
		return tempMatrix;
	}

	public void setTempMatrix(Matrix tempMatrix) {
		this.tempMatrix = tempMatrix;
	}

}
