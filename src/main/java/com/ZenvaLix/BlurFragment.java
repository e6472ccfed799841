/*
 * Previews a Gaussian blur of the preview bitmap inside an EditaBlurView and later renders the
 * same blur at full resolution. The three-argument constructor stores the source, image view and
 * context and derives scaleFactor; onCreateView inflates the layout, and setupViews wires the
 * buttons and three seek bars, then draws a first blur. Dragging a bar updates blurRadius, scale
 * or transparency, and releasing it re-renders through updateBlur; holding the visibility button
 * shows radius 1 until release. applyEffect recycles previewBitmap and effectBitmap and clears
 * blurView, so it must be the last call that touches the preview.
 */
package com.ZenvaLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PixeristFXFree.R;

@SuppressLint("NewApi") 
public class BlurFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener{
	/**
	 * Only visibilityListener and fullscreenListener are called, from onClick; applyListener is
	 * stored but not called by this class.
	 */
	FragmentHost visibilityListener;
	FragmentHost fullscreenListener;
	FragmentHost applyListener;
	
	Button fullscreenButton;
	Button visibilityButton;

	private SeekBar blurSeekBar;
	private SeekBar scaleSeekBar;
    
	private SeekBar transparencySeekBar;
		
    private int blurSeekBarId;
    private int scaleSeekBarId;
    private int skipViewId;
    private int listenerViewId;
    
    ImageView imageView;
    View rootView;
    Context context;
    
    /**
     * Set in the three-argument constructor as computeRatio(previewBitmap, 1)/400 and multiplied
     * into scale on every scale-bar change.
     */
    float scaleFactor;
    
    /**
     * Kept between 1 and 25 once the blur bar moves; savedBlurRadius holds it while the visibility
     * button is pressed.
     */
    private int blurRadius = 12;
    private int savedBlurRadius = 12;
    private int scale = 150;
    /**
     * Alpha-style value in 0..255 handed to crossfadeWithContext; the bar's 0..100 is multiplied
     * by 2.55.
     */
    private int transparency = 100;
   
    EditaBlurView blurView;
    
    /**
     * Sets no source bitmap or image view, so setupViews, which dereferences imageView, needs the
     * three-argument constructor.
     */
    public BlurFragment(){
    	context = getContext();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	rootView = inflater.inflate(R.layout.edita_blur, container, false);
    	
    	setupViews();
    	
    	return rootView;
    }

	@Override
	public void setVisibilityListener(FragmentHost hostInterface){
		visibilityListener = hostInterface;
	}
	
	@Override
	public void setFullscreenListener(FragmentHost hostInterface){
		fullscreenListener = hostInterface;
	}
	
	@Override
	public void setApplyListener(FragmentHost hostInterface){
		applyListener = hostInterface;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    }
    
   
    /**
     * Needs rootView from onCreateView and imageView from the constructor; ends by drawing an
     * initial blur.
     */
    public void setupViews(){
    	blurView = (EditaBlurView) rootView.findViewById(R.id.drawView1);

    	blurView.setImageBitmap(previewBitmap);
        blurView.invalidate();
	
    	// The blur view now shows the preview, so the host's image view is hidden behind it.
    	imageView.setVisibility(View.INVISIBLE);
       
    	fullscreenButton = (Button)rootView.findViewById(R.id.fullscreen);
    	fullscreenButton.setOnClickListener(this);
    	
    	visibilityButton = (Button)rootView.findViewById(R.id.visibilidade);
    	visibilityButton.setOnTouchListener(this);
    	
    	blurSeekBar =  (SeekBar)rootView.findViewById(R.id.barra_blur);
    	blurSeekBar.setOnSeekBarChangeListener(this);
    	blurSeekBar.setMax(100);
    	// The change listener is attached first, so a changed progress goes through
    	// onProgressChanged: 50/4 gives radius 12, the field's default.
    	blurSeekBar.setProgress(50);
    	// The id is read back from the view and compared in onProgressChanged to tell the bars
    	// apart.
    	blurSeekBarId = rootView.findViewById(R.id.barra_blur).getId();

    	scaleSeekBar =  (SeekBar)rootView.findViewById(R.id.barra_escala_blur);
    	scaleSeekBar.setOnSeekBarChangeListener(this);
    	scaleSeekBar.setMax(100);
    	scaleSeekBar.setProgress(50);
    	scaleSeekBarId = rootView.findViewById(R.id.barra_escala_blur).getId();
    	
    	transparencySeekBar = (SeekBar)rootView.findViewById(R.id.barra_transparencia_blur);
    	transparencySeekBar.setOnSeekBarChangeListener(this);
    	transparencySeekBar.setMax(100);
    	transparencySeekBar.setProgress(100);
    	
    	updateBlur();
    }
    
    @Override
    public ImageView getImageView(){
    	return imageView;
    }
    
    @Override
    public String getName(){
    	return "Blur";
    }
        
    public void refreshBitmap(){		
	}
  
    /**
     * Re-blurs the whole preview each call, so it is run on bar release and on button press rather
     * than on every progress tick.
     */
    public void updateBlur(){
    	// The default radius 2 is not used: blur() passes blurRadius on to setRadius, which
    	// rebuilds the kernel.
    	GaussianBlur blur = new GaussianBlur();
  
    	blurView.requestRedraw();
    	// blur() uses MODE_RENDERSCRIPT, where native support caps the radius at
    	// NativeFilter.defaultRadius. Transparency fades the blur back toward the preview.
    	blurView.setBmp( new EffectApplier().crossfadeWithContext(context, blur.blur(context, previewBitmap, blurRadius), previewBitmap, transparency) );
    	    	
    	blurView.invalidate();
    }
    
    /**
     * Only passes scale to the blur view; the blur itself is not recomputed here.
     */
    public void updateScale(){
    	refreshBitmap();
    	blurView.setScale(scale);
 	
    	blurView.invalidate();
    }
    
  @Override
  public Bitmap getSourceBitmap(){
    	return previewBitmap;
    }
    
	@Override
	public FilterConfig buildOptions(){
    	FilterConfig options = new FilterConfig();

    	options.setType(107);
    	options.setOpacity(1);
    	
    	options.setName("Blur");
    	options.setLabel(0, "Quantidade Blur");
    	options.setParam(0, blurRadius);
    	
    	return options;
	}
	

	
	 @Override
	 public int getMaxValue(){
		 return 255;
	 }
    
	@Override
	public int[] saveState(){
		// Fixed 8-slot layout: marker 121, radius, the blur view's getCentroDegX/Y and
		// getBordaDegX/Y values, then preview width and height.
		savedState = new int[8];
		savedState[0] = 121;
		savedState[1] = blurRadius;
		savedState[2] = blurView.getCentroDegX();
		savedState[3] = blurView.getCentroDegY();
		savedState[4] = blurView.getBordaDegX();
		savedState[5] = blurView.getBordaDegY();
		savedState[6] = previewBitmap.getWidth();
		savedState[7] = previewBitmap.getHeight();
		
		return savedState;
	}
	
	@Override
	boolean supportsPreviewToggle(){
		return true;
	}
	
    @Override
    public Bitmap applyEffect(){
    	GaussianBlur blur = new GaussianBlur();
    	EffectApplier effectApplier = new EffectApplier();
    	
    	resultBitmap = blur.blur(context, previewBitmap, blurRadius);
    	// The blur radius is in preview pixels, so upscaling widens it: a 400-pixel-wide preview
    	// blurred at 12 behaves like radius 48 on a 1600-pixel original.
    	resultBitmap = Bitmap.createScaledBitmap(resultBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true);
    	resultBitmap = effectApplier.crossfadeWithContext(context, resultBitmap, originalBitmap, transparency);
    
    	// Taken from blurView before it is cleared two lines below.
    	baseBitmap = blurView.getScaledBitmap(originalBitmap);
    	 
    	// Both bitmaps are recycled here, after their last use; any later updateBlur or saveState
    	// would read recycled pixels.
    	previewBitmap.recycle();
    	effectBitmap.recycle();
    	
    	blurView = null;
    	System.gc();
    	
    	return resultBitmap = effectApplier.maskBlendWithContext(context, originalBitmap, resultBitmap, baseBitmap);
    }
    
    @Override
    public void onClick(View button){
    	int id = button.getId();
    	    	
    	if(id == skipViewId){
    		
    	} else if(id == listenerViewId){	
    		visibilityListener.onCancel();
    	} else if(id == R.id.fullscreen){
    		fullscreenListener.onFullscreen();
    	}
    }
    
    
    @Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int id = seekBar.getId();
		
		if(id == blurSeekBarId){
			// Progress 0..100 becomes radius 1..25: 2/4 is 0 and clamps to 1, 60/4 gives 15, 100/4
			// gives 25.
			blurRadius = progress/4;
			if(blurRadius<1) blurRadius = 1;
			
			if(blurRadius>25) blurRadius = 25;
			// Only the scale is refreshed while dragging; the blur is redone in
			// onStopTrackingTouch.
			updateScale();
		} else if(id == scaleSeekBarId){
			// Linear in progress: with a ratio of 400, scaleFactor is 1 and progress 50 gives 150,
			// the field's default.
			scale = (int)  (3 * progress  * scaleFactor);
			updateScale();
		} else if(id == R.id.barra_transparencia_blur){
			// Progress 0..100 becomes 0..255; like the blur, it is redrawn on release.
			transparency = (int) (progress * 2.55);
		}
	}
    
    @Override
    public boolean onTouch(View button, MotionEvent ev){	
    	getImageView();
    	button.performClick();
    	
    	// While pressed, show the preview with the minimum blur radius
    	if(ev.getAction() == MotionEvent.ACTION_DOWN){
    		// The current radius is saved so release restores it exactly.
    		savedBlurRadius = blurRadius;
    		blurRadius = 1;
    		updateBlur();
    	} else if(ev.getAction() == MotionEvent.ACTION_UP){
    		blurRadius = savedBlurRadius;
    		updateBlur();
    	}
   
    	return true;
    }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	   		updateBlur();
	}
	
	public BlurFragment(Context context, Bitmap source, ImageView imageView){
		setSourceBitmap( source );
		this.imageView = imageView;
		this.context = context;
		
		// Reads previewBitmap, so it has to run after setSourceBitmap.
		scaleFactor = AppSettings.computeRatio(previewBitmap, 1)/400f;
	 }
   

	/**
	 * Renders a white-to-black gradient from (x, y) to (x2, y2) into a w by h ARGB bitmap, then
	 * scales it to src's size; src supplies only the dimensions.
	 */
	public static Bitmap makeGradientBitmap(Bitmap src, int w, int h, int x, int y, int x2, int y2){
		Bitmap trg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		
		GradientFill gradient = new GradientFill();
		Point start = new Point(x,y);
		Point end = new Point(x2,y2);
		
		gradient.setStartPoint(start);
		gradient.setEndPoint(end);
		
		RangeIntMapper opaque = new RangeIntMapper(Color.rgb(255, 255, 255), Color.rgb(0, 0, 0));
		gradient.setPalette(opaque);
		
		trg = gradient.render(trg);
		trg = Bitmap.createScaledBitmap(trg, src.getWidth(), src.getHeight(), true);
		
		return trg;
	}
	
}
