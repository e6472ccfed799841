/*
 * Adjusts the red, green and blue balance of the preview in an external ImageView and applies the
 * same adjustment to the original bitmap on request. Each tint bar maps 0..100 to an offset from
 * -1 to 1 that EffectApplier.brightenChannels applies, and the result is crossfaded back toward
 * the unadjusted bitmap by transparency. During a drag the preview is rebuilt from baseBitmap and
 * effectBitmap; on release updatePreview rebuilds it from previewBitmap. progressR, progressG and
 * progressB keep the raw bar values for buildOptions.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PixeristFXFree.R;

public class ColorBalanceFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener{
	FragmentHost visibilityListener;
	FragmentHost fullscreenListener;
	FragmentHost applyListener;
	
	Button fullscreenButton;
	Button visibilityButton;

	private SeekBar tintRSeekBar;
	private SeekBar tintGSeekBar;
	private SeekBar tintBSeekBar;
    
	private SeekBar transparencySeekBar;
		
    private int tintRId;
    private int tintGId;
    private int skipViewId;
    private int listenerViewId;
    
    ImageView imageView;
    View rootView;
    Context context;
    /**
     * Created only in the three-argument constructor; every preview and apply path calls through
     * it.
     */
    EffectApplier balanceHelper;
   
    /**
     * Leaves imageView and balanceHelper unset, while setupViews' first updatePreview uses both.
     */
    public ColorBalanceFragment(){
    	context = getContext();
    }
    
    public ColorBalanceFragment(Context context, Bitmap source, ImageView imageView){
    		setSourceBitmap( source );
			this.imageView = imageView;
			balanceHelper = new EffectApplier();
			this.context = context;	
	 }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	rootView = inflater.inflate(R.layout.edita_balance, container, false);
    	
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
     * onProgressChanged replaces each tint with (progress-50)/50, so progress 50 gives 0, 100
     * gives 1 and 0 gives -1.
     */
    float tintR = 50, tintG = 50, tintB = 50;
    int progressR = 50, progressG = 50, progressB = 50;
    /**
     * In 0..255, from the transparency bar's progress times 2.55.
     */
    private int transparency = 100;
    
    
    /**
     * Needs rootView from onCreateView; the tint bars start at the stored progress values so a
     * rebuilt view shows the last settings.
     */
    public void setupViews(){
    	fullscreenButton = (Button)rootView.findViewById(R.id.fullscreen);
    	fullscreenButton.setOnClickListener(this);
    	
    	visibilityButton = (Button)rootView.findViewById(R.id.visibilidade);
    	visibilityButton.setOnTouchListener(this);
    	
    	
    	tintRSeekBar =  (SeekBar)rootView.findViewById(R.id.barra_tintr);
    	tintRSeekBar.setOnSeekBarChangeListener(this);
    	tintRSeekBar.setMax(100);
    	tintRSeekBar.setProgress(progressR);
    	tintRId = rootView.findViewById(R.id.barra_tintr).getId();

    	tintGSeekBar =  (SeekBar)rootView.findViewById(R.id.barra_tintg);
    	tintGSeekBar.setOnSeekBarChangeListener(this);
    	tintGSeekBar.setMax(100);
    	tintGSeekBar.setProgress(progressG);
    	tintGId= rootView.findViewById(R.id.barra_tintg).getId();
    	
    	tintBSeekBar =  (SeekBar)rootView.findViewById(R.id.barra_tintb);
    	tintBSeekBar.setOnSeekBarChangeListener(this);
    	tintBSeekBar.setMax(100);
    	tintBSeekBar.setProgress(progressB);
    	tintRId= rootView.findViewById(R.id.barra_tintb).getId();
    	
    	
    	transparencySeekBar = (SeekBar)rootView.findViewById(R.id.barra_transparencia_balance);
    	transparencySeekBar.setOnSeekBarChangeListener(this);
    	transparencySeekBar.setMax(100);
    	transparencySeekBar.setProgress(100);
    
    	// Draws the first preview from previewBitmap with the current tints.
    	updatePreview();
    }
    
    @Override
    public ImageView getImageView(){
    	return imageView;
    }
    
    @Override
    public String getName(){
    	return "Color_Balance";
    }
    
    public void refreshBitmap(){		
	}
   
    /**
     * Full rebuild from previewBitmap, keeping the crossfaded result in resultBitmap.
     */
    public void updatePreview(){
    	refreshBitmap();
    	Bitmap new_bmp = balanceHelper.brightenChannels(previewBitmap, tintR, tintG, tintB );
    	resultBitmap = balanceHelper.crossfadeWithContext(context, new_bmp, previewBitmap, transparency);
    	imageView.setImageBitmap( resultBitmap );
    	
    	imageView.invalidate();
    }
    
    /**
     * Only recrossfades the existing effectBitmap over baseBitmap, so moving the transparency bar
     * does not recompute the tint.
     */
    public void updateTransparencyPreview(){
    	    	
    	imageView.setImageBitmap( balanceHelper.crossfadeWithContext(context, effectBitmap, baseBitmap, transparency) );
    	
    	imageView.invalidate();
    }
  
    /**
     * Recomputes effectBitmap from baseBitmap, which updateTransparencyPreview then reuses.
     */
    public void updateTintPreview(){
    	refreshBitmap();
    	imageView.invalidate();

    	effectBitmap = balanceHelper.brightenChannels(baseBitmap, tintR, tintG, tintB );
    	imageView.setImageBitmap( balanceHelper.crossfadeWithContext(context, effectBitmap, baseBitmap, transparency) );
    	
    	imageView.invalidate();
    }
    
    @Override
    public Bitmap getSourceBitmap(){
    	return previewBitmap;
    }
    
	@Override
	public FilterConfig buildOptions(){
    	FilterConfig options = new FilterConfig();

    	options.setType(102);
    	options.setOpacity(4);
    	
    	options.setName("Balance");
    	options.setLabel(0, "Tint R");
    	options.setParam(0, progressR);
    	
    	options.setLabel(1, "Tint G");
    	options.setParam(1, progressG);
    	
    	options.setLabel(2, "Tint B");
    	options.setParam(2, progressB);
    	
    	options.setLabel(3, "Transparencia");
    	// Converts 0..255 back to the 0..100 bar, rounded: 255/2.55 gives 100, 127 gives 50 and 25 gives 10.
    	options.setParam(3, Math.round(transparency/2.55f));
    	
    	return options;
	}
    
    @Override
    public Bitmap applyEffect(){
    	refreshBitmap();
    	
    	Bitmap new_bmp = balanceHelper.brightenChannels(originalBitmap, tintR, tintG, tintB );
    	    	
    	return balanceHelper.crossfadeWithContext(context, new_bmp, originalBitmap, transparency);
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
		
		// Compares against the layout ids directly; progress 75 gives tint (75-50)/50 = 0.5.
		if(id == R.id.barra_tintr){
			tintR =  (progress-50)/50f;
			progressR = progress;
			updateTintPreview();
		} else if(id == R.id.barra_tintg){
			tintG 		= (progress-50)/50f;
			progressG = progress;
			updateTintPreview();
		} else if(id == R.id.barra_tintb){
			tintB 		= (progress-50)/50f;
			progressB = progress;
			updateTintPreview();
		}else if(id == R.id.barra_transparencia_balance){
			// Progress 50 gives (int)127.5 = 127.
			transparency = (int)(progress*2.55);
			updateTransparencyPreview();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	   		updatePreview();
	}

}
