/*
 * Colour-temperature adjustment with two sliders: one picks a Kelvin value, the other a blend
 * amount between the filtered and unfiltered image. Each slider move re-renders the tracking
 * bitmap through EffectApplier.applyColorTemperature and then crossfadeWithContext. Releasing a
 * slider renders previewBitmap the same way, and renderFilteredBitmap applies both steps to
 * originalBitmap. context and imageView are set only by the three-argument constructor, so that
 * constructor must be used before the view is built, because setupViews ends by rendering into
 * imageView.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

public class TemperatureFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * After setupViews runs, this holds the slider position, not a Kelvin value.
	 */
	private int initialKelvin = 8856;
	/**
	 * Ranges from 2200 (slider at 100) to 15000 (slider at 0) in steps of 128; it is kept when the
	 * view is recreated and seeds the slider position.
	 */
	private int kelvin = 8856;
    private int progress;
 
    private ImageView imageView;

    private SeekBar temperatureSlider;
    private SeekBar transparencySlider;
    private int temperatureBarId;
	private int visibilityButtonId;
	private int nextButtonId;
    /**
     * Blend amount on a 0 to 255 scale; the default of 255 puts its slider at 100.
     */
    private int transparency=255;
    
    private Context context;
    
	public TemperatureFragment() 
	{

	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.PixeristFXFree.R.layout.edita_temperature, container, false);   
        rootView = view;
        setupViews();
        return view;
    }
    
    public void setupViews()
    {
    	final Button btn = (Button) rootView.findViewById(com.PixeristFXFree.R.id.fullscreen);
    	btn.setOnClickListener(this);
    	this.fullscreenButton = btn;

        final Button visibilidade = (Button) rootView.findViewById(com.PixeristFXFree.R.id.visibilidade);
        visibilidade.setOnTouchListener(this);
        this.visibilityButton = visibilidade;
    
        temperatureSlider = (SeekBar) rootView.findViewById(com.PixeristFXFree.R.id.barra_temperature);      
        // The listener is attached before setProgress, and setProgress reports a changed value to
        // onProgressChanged with fromUser false, so setting these positions can already re-render
        // the tracking preview.
        temperatureSlider.setOnSeekBarChangeListener(this);
        temperatureSlider.setMax(100);
       
        // convert the kelvin value (the initial one, or the one kept when the view is recreated)
        // into a slider position
        // This is the inverse of the slider mapping in onProgressChanged. (8856 - 2200) / 128 =
        // 52, so the slider starts at 100 - 52 = 48, which maps back to exactly 8856.
        int position = 100 - (kelvin - 2200) / 128;

        initialKelvin = position;
        progress = position;

        temperatureSlider.setProgress(position);

        temperatureBarId = rootView.findViewById(com.PixeristFXFree.R.id.barra_temperature).getId();

        transparencySlider = (SeekBar) rootView.findViewById(com.PixeristFXFree.R.id.barra_transparencia_temperature);
        transparencySlider.setOnSeekBarChangeListener(this);

        transparencySlider.setMax(100);
        // transparency runs 0..255 and the slider 0..100.
        transparencySlider.setProgress(Math.round(transparency / 2.55f));

        Drawable progressDrawable = getResources().getDrawable(com.PixeristFXFree.R.drawable.barra_temperatura);
        temperatureSlider.setProgressDrawable(progressDrawable);
                
        updateImage();
    }

    @Override
    public int[] getParams() {
        // 124 identifies this filter in the parameter array; the same array is also kept in
        // lastParams.
        int[] params={124, kelvin};
        lastParams = params;
        return params;
    }

    @Override
    public Bitmap renderFilteredBitmap() {
        new AppSettings();
        new EffectApplier();
        // Requests garbage collection before working on the full-size originalBitmap.
        System.gc();
        EffectApplier filters = new EffectApplier();
        new EffectApplier();
        Bitmap filtered = EffectApplier.applyColorTemperature(context, originalBitmap, kelvin);
        // The blend uses transparency on its 0 to 255 scale, so 255 matches the slider at its
        // maximum.
        return filters.crossfadeWithContext(context, filtered, originalBitmap, transparency);
    }

    public void refreshPreview()
    {
        updatePreview();
    }

    public void prepareFilter() {
    }

    public void updatePreview()
    {
        EffectApplier imageFilters=new EffectApplier();

        prepareFilter();

        new AppSettings();
        new EffectApplier();

        // trackingBitmap is redrawn on every slider move; previewBitmap is redrawn only in
        // updateImage.
        trackingResultBitmap = EffectApplier.applyColorTemperature(context,
                trackingBitmap, kelvin);
        trackingResultBitmap = imageFilters.crossfadeWithContext(context, trackingResultBitmap, trackingBitmap, transparency);

        imageView.setImageBitmap(trackingResultBitmap);
        imageView.invalidate();
    }

    public void updateImage()
    {
        prepareFilter();

        EffectApplier filters1=new EffectApplier();

        previewResultBitmap = EffectApplier.applyColorTemperature(context, previewBitmap, kelvin);
        previewResultBitmap = filters1.crossfadeWithContext(context,
                previewResultBitmap, previewBitmap, transparency);

        imageView.setImageBitmap(previewResultBitmap);
        imageView.invalidate();
    }

    @Override
	    public String getName() {
	        return "Temperatura";
	    }

	    @Override
	    public FilterConfig createFilterConfig() {
	        FilterConfig result = new FilterConfig();      
	        // buildScript has no case for type 116, so a script built from this config contains
	        // only its separator line.
	        result.setType(116);
	        
	        result.setOpacity(2);
	        result.setName("Temperature");
	        result.setLabel(0, "Temperature");
	        result.setParam(0, kelvin);
	        result.setLabel(1, "Transparencia");
	        // Stores transparency on a 0 to 100 scale; for example, 254 / 2.55 rounds to 100.
	        result.setParam(1, Math.round(transparency / 2.55F));

	        return result;
	    }

	     

		    @Override
		    boolean isAdjustable() {
		         return true;
		    }
	   
	    @Override
		    public void onProgressChanged(SeekBar s, int progress, boolean fromUser) 
		{
			int id = s.getId();
			
			// The temperature bar is matched by the id saved in setupViews, and the transparency
			// bar directly by its resource id.
			if (id == temperatureBarId) 
			{
				this.progress = progress;
				                
	            // Progress 48 gives 2200 + 128 * 52 = 8856, progress 0 gives 15000 and progress
	            // 100 gives 2200, so moving the slider right lowers the Kelvin value.
	            kelvin = 2200 + 128*(100 - progress);
	              
	            updatePreview();              
				
			}
			else if(id == com.PixeristFXFree.R.id.barra_transparencia_temperature)
			{
				// Truncates, so progress 50 gives 127; setupViews and createFilterConfig divide by
				// 2.55 and round, which maps 127 back to 50.
				transparency = (int) (2.55*progress);
	     
	        	refreshPreview();
			}
		}

        /**
         * The bitmap is passed to setSourceBitmap in the base class.
         */
        public TemperatureFragment(Context c, Bitmap b, ImageView imageView)
        {
            setSourceBitmap(b);
            this.imageView = imageView;

            context = c;
        }

        @Override
	    public void onStartTrackingTouch(SeekBar s) {
	    }

        ToolListener nextListener; 
        ToolListener fullscreenListener;
        ToolListener previousListener;
    Button fullscreenButton;
    Button visibilityButton;
    View rootView;
    @Override
		public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
	    }
		    

		    @Override
		    public void setNextListener(ToolListener listener) {
	        nextListener = listener;
	        
	    }
	    
	    @Override
	    public void setFullscreenListener(ToolListener listener) {
	        fullscreenListener = listener;
	    }
	    
	    @Override
	    public void setPreviousListener(ToolListener listener) {
	        previousListener = listener;
	        
	    }

	    @Override
	    public void onStopTrackingTouch(SeekBar s) 
		{          
		    // Renders previewBitmap once the drag ends; during the drag, only the tracking bitmap
		    // is updated.
		    updateImage();
	    }

    @Override
    public int getTransparency() {
        return transparency;
    }

	    @Override
	    public void onClick(View view) {
	        int id = view.getId();

            // The fullscreen branch requires setFullscreenListener to have run before a click, or
            // the call throws NullPointerException.
            if (id != visibilityButtonId)
            {
                if (id == nextButtonId) {
                    nextListener.onCancel();
                } else if (id == com.PixeristFXFree.R.id.fullscreen) {
                    fullscreenListener.onFullscreen();
                }
            }
	    }

    @Override
    public ImageView getPreviewImage() {
        return imageView;
    }

    @Override
    public Bitmap getBitmap() {
        // Returns the unfiltered preview source, not the rendered result.
        return previewBitmap;
    }

}
