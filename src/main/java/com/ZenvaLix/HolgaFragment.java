/*
 * Panel for a two-layer colour-offset effect. Each layer is the source fully desaturated, passed
 * through adjustChannelPercent, hue-rotated and shifted sideways. Layer 1 is blended over a partly
 * desaturated copy of the source, and layer 2 over that result, both at transparencyValue. Moving
 * a bar calls renderFull, which renders from thumbnailBitmap, and releasing a bar calls
 * renderPreview, which renders from previewBitmap. Both run a RenderTask on AsyncTask's serial
 * executor, so renders run one at a time and in order. The settled and destroyed flags decide
 * which queued renders do work and which results reach the image view. applyToOriginal builds the
 * same image from originalBitmap on the calling thread.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PixeristFXFree.R;

public class HolgaFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
	private  int visibilityButtonId;
	private  int secondButtonId;
	private  int hue1BarId;
	private  int offset1BarId;
	private  int hue2BarId;
	private  int offset2BarId;
	private  int saturationBarId;
	/**
	 * settled is false while a bar is dragged and true otherwise. RenderTask checks it both on
	 * the worker and in onPostExecute.
	 */
	public boolean settled = true;
	/**
	 * Set by onDestroy; after that, RenderTask skips rendering and never shows a result.
	 */
	public boolean destroyed = false;
	View rootView;
	Button fullscreenButton, visibilityButton;
	Context context;
	ToolListener fullscreenCallback, nextCallback, previewCallback;
	ImageView imageView;
	private SeekBar transparencyBar, hue1Bar, offset1Bar, hue2Bar, offset2Bar, saturationBar;
	/**
	 * Holds a value from 0 to 255: (int)(70*2.55) gives 178, the value that the transparency bar
	 * shows as 70.
	 */
	private int transparencyValue=(int) (70*2.55);
	/**
	 * originalSaturation is the saturation bar divided by 5 (20 gives 4), so it ranges from 0 to
	 * 20; saturationValue keeps the bar position.
	 */
	int originalSaturation=4, saturationValue=20;
	/**
	 * Hues are in degrees, and the bars show them divided by 3.6 (180 gives 50). Offsets are
	 * 0–100, with 50 giving no shift.
	 */
	private int hue1Value=180, offset1Value=30, hue2Value=0, offset2Value=70;
	int[] values;

	final  int modeOne = 1, modeTwo = 2, modeThree = 3;
	int mode = 1;
	
	public HolgaFragment() {}

	public HolgaFragment(Context context, Bitmap src, ImageView imageview) {
		setImageBitmap(src);
		imageView = imageview;
		this.context =  context;
		System.gc();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.edita_holga, container, false);
		initViews();
		return rootView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		System.gc();
	}
	
	public void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		imageView.invalidate();
	}
	
	public void initViews() {
		fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);	
		fullscreenButton.setOnClickListener(this);
		

		visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
		visibilityButton.setOnTouchListener(this);
		
		// The bar ids are stored only after each setProgress, so these start positions reach no
		// branch of onProgressChanged; the fields already hold the values they stand for.
		hue1Bar = (SeekBar) rootView.findViewById(R.id.hue_layer1);
		hue1Bar.setOnSeekBarChangeListener(this);
		hue1Bar.setMax(100);
		hue1Bar.setProgress((int) (hue1Value/3.6f));
		hue1BarId = rootView.findViewById(R.id.hue_layer1).getId();
		
		offset1Bar = (SeekBar) rootView.findViewById(R.id.deslocamento_layer1);
		offset1Bar.setOnSeekBarChangeListener(this);
		offset1Bar.setMax(100);
		offset1Bar.setProgress((offset1Value));;
		offset1BarId = rootView.findViewById(R.id.deslocamento_layer1).getId();
		
		hue2Bar = (SeekBar) rootView.findViewById(R.id.hue_layer2);
		hue2Bar.setOnSeekBarChangeListener(this);
		hue2Bar.setMax(100);
		hue2Bar.setProgress((int) (hue2Value/3.6f));
		hue2BarId = rootView.findViewById(R.id.hue_layer2).getId();	
		
		offset2Bar = (SeekBar) rootView.findViewById(R.id.deslocamento_layer2);
		offset2Bar.setOnSeekBarChangeListener(this);
		offset2Bar.setMax(100);
		offset2Bar.setProgress((offset2Value));
		offset2BarId = rootView.findViewById(R.id.deslocamento_layer2).getId();
		
		saturationBar = (SeekBar) rootView.findViewById(R.id.saturacao_original);
		saturationBar.setOnSeekBarChangeListener(this);
		saturationBar.setMax(100);
		saturationBar.setProgress(saturationValue);;
		saturationBarId = rootView.findViewById(R.id.saturacao_original).getId();
		
		
		transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_holga);
		transparencyBar.setOnSeekBarChangeListener(this);
		transparencyBar.setMax(100);
		// The bar shows transparencyValue (0–255) on 0–100: 178 gives 70, and onProgressChanged
		// turns 70 back into 178.
		transparencyBar.setProgress(Math.round(transparencyValue/2.55f));
		// The serial executor runs this after any render queued by the transparency bar's
		// setProgress above.
		renderPreview();
	}
	public void renderPreview() {
		RenderTask r = new RenderTask(context, previewBitmap, transparencyValue, true);
		 r.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
	public  void renderFull() {
		// preview = false renders from thumbnailBitmap; doInBackground skips it if the bar has
		// already been released when the task starts.
		RenderTask r = new RenderTask(context, thumbnailBitmap, transparencyValue, false);
		r.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
	
	
	
	
	@Override
	public FilterConfig getFilterConfig (){
		FilterConfig F = new FilterConfig();
		int parameterCount = 6;
		// In this config the transparency entry is the raw 0–255 value and the hues are in
		// degrees, whereas getFilterParams scales transparency back to 0–100.
		F.setType(111);
		F.setOpacity(parameterCount);
		F.setName("Holga");
		F.setLabel(0, "Satura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo original");
		F.setParam(0, originalSaturation);
		
		F.setLabel(1, "Deslocamento X layer 1");
		F.setParam(1, offset1Value);
		
		F.setLabel(2, "Color Shift layer 1");
		F.setParam(2, hue1Value);
		
		F.setLabel(3, "Deslocamento X layer 2");
		F.setParam(3, offset2Value);
		
		F.setLabel(4, "Color Shift layer 2");
		F.setParam(4, hue2Value);
		
		F.setLabel(5, "Transparencia");
		F.setParam(5, transparencyValue);
		
		
		return F;
	}
	
	@Override
	public int[] getFilterParams() {
		// values[0] is a fixed code. The last entry maps 0–255 back to the 0–100 bar, rounded
		// (178/2.55 = 69.8 gives 70).
		values = new int[7];
		values[0] = 110;
		values[1] = originalSaturation;
		values[2] = offset1Value;
		values[3] = hue1Value;
		values[4] = offset2Value;
		values[5] = hue2Value;
		values[6] = Math.round(transparencyValue/2.55f);
		
		return values;
	}
	
	
	
	@Override
	public Bitmap applyToOriginal() {
		AppSettings appSettings = new AppSettings();
		EffectApplier imageProcessor = new EffectApplier();
		System.gc();
		EffectApplier blender = new EffectApplier();
		// Full desaturation followed by adjustChannelPercent with 255, 0, 0 forms the base of each
		// colour layer.
		Bitmap layer1 = imageProcessor.adjustChannelPercent(appSettings.desaturate(originalBitmap, 0), 255, 0, 0);
		layer1 = EffectApplier.hueRotateWithContext(context, layer1, hue1Value);
		// The offset is a share of the width centred on 50: for a width of 800, 30 gives (30 - 50)
		// * 800 / 100 = -160 and 70 gives +160.
		int offset =(int) ((offset1Value-50)*originalBitmap.getWidth()/100.0f);
		layer1 = EffectApplier.shiftHorizontal(context, layer1, offset);
		
		Bitmap layer2 = imageProcessor.adjustChannelPercent(appSettings.desaturate(originalBitmap, 0), 255, 0, 0);
		layer2 = EffectApplier.hueRotateWithContext(context, layer2, hue2Value);
		int offset2 =(int) ((offset2Value-50)*layer2.getWidth()/100.0f);
		layer2 = EffectApplier.shiftHorizontal (context, layer2, offset2);
		
		// Layer 1 goes over the source desaturated by originalSaturation, then layer 2 goes over
		// that blend, each at transparencyValue.
		Bitmap blended = blender.blendWithOpacityAccelerated(context, layer1, appSettings.desaturate(originalBitmap, originalSaturation), transparencyValue);
		return blender.blendWithOpacityAccelerated(context, layer2, blended, transparencyValue);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == visibilityButtonId) {
			
		} else if (id == secondButtonId) {
			nextCallback.onCancel();
		} else if (id == R.id.fullscreen) {
			fullscreenCallback.onFullscreen();
		}
	}

	@Override
	public String getFilterName() {
		return "Holga_";
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int id = seekBar.getId();
		if (id == offset1BarId) {
			offset1Value = progress;
			renderFull();
		} else if (id == hue1BarId) {
			// Truncating progress*3.6 maps 0–100 to 0–360 degrees; 50 gives 180.
			hue1Value = (int) (progress*3.6f);
			renderFull();
		} else if (id == offset2BarId) {
			offset2Value = progress;
			renderFull();
		} else if (id == hue2BarId) {
			hue2Value = (int) (progress*3.6f);
			renderFull();
		} else if (id == saturationBarId) {
			// Integer division keeps originalSaturation within 0–20: 37 gives 7.
			originalSaturation = progress/5;
			saturationValue = progress;
			renderFull();
		} else if (id == R.id.barra_transparencia_holga) {
			// Uses the same 0–255 scaling as the field (70 gives 178); refresh only forwards to
			// renderFull.
			transparencyValue = (int) (progress*2.55);
			refresh();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// From here on, renderFull results are shown and preview results are dropped until the bar
		// is released.
		settled = false;

	}

	@Override
	boolean isEditable() {
		return true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Setting settled before renderPreview lets that preview render be shown and makes
		// thumbnail renders still in the queue skip their work.
		settled = true;
		renderPreview();
	}

	public void refresh() {
		renderFull();
	}

	
	@Override
	public Bitmap getPreviewBitmap() {
		return previewBitmap;
	}

	@Override
	public int getAlpha() {
		// Always 255; transparencyValue is applied inside the layer blends instead.
		return 255;
	}

	@Override
	public ImageView getImageView() {
		return imageView;
	}
	
	
	@Override
	public void setFinishListener(ToolListener Finisher) {
		this.nextCallback = Finisher;
	}

	@Override
	public void setFullscreenListener(ToolListener FullScreenEditor) {
		this.fullscreenCallback = FullScreenEditor;
	}
	
	@Override
	public void setEditorListener(ToolListener Editor) {
		this.previewCallback = Editor;
	}
	
	public class RenderTask extends AsyncTask<Void, Void, Void> {

		Bitmap result, source;
		int alpha;
		Context context;
		boolean preview = false;

		public RenderTask(Context context, Bitmap src, int alpha, boolean preview) {
			this.context = context;
			this.source = src;
			this.alpha = alpha;
			this.preview = preview;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Renders started while dragging are dropped once the bar has been released
			if ((!preview  && settled) || destroyed)
				return null;
			
			EffectApplier imageProcessor = new EffectApplier();
			AppSettings appSettings = new AppSettings();
			EffectApplier blender = new EffectApplier();
			
			// The render reads the fragment's hue, offset, saturation and transparency fields when
			// it runs, not when the task was created, so a queued task uses the latest bar values.
			result = blender.adjustChannelPercent(appSettings.desaturate(source, 0), 255, 0, 0);
			result = EffectApplier.hueRotateWithContext(HolgaFragment.this.context, result, hue1Value);
			float percentageHorizontal = ((offset1Value-50)*result.getWidth()/100.0f);
			
			result = EffectApplier.shiftHorizontal(HolgaFragment.this.context, result, (int)(percentageHorizontal));
			
			Bitmap layer2 = blender.adjustChannelPercent(appSettings.desaturate(source, 0), 255, 0, 0);
			layer2 = EffectApplier.hueRotateWithContext(HolgaFragment.this.context, layer2, hue2Value);
			int offset2 =(int) ((offset2Value-50)*layer2.getWidth()/100.0f);
			layer2 = EffectApplier.shiftHorizontal(HolgaFragment.this.context, layer2, offset2);
			
			result = imageProcessor.blendWithOpacityAccelerated(HolgaFragment.this.context, result, appSettings.desaturate(source, originalSaturation), transparencyValue);
			result = imageProcessor.blendWithOpacityAccelerated(HolgaFragment.this.context, layer2, result, transparencyValue);
			
			// Only layer2 is recycled here; result goes on to the image view and to resultBitmap.
			layer2.recycle();
			System.gc();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Only show a result that matches the current tracking state
			if((preview  && settled) || (!preview && !settled))
				if(!destroyed)showBitmap(this.result);
			
			// resultBitmap takes this.result whether or not it was shown, and this.result is still
			// null when doInBackground returned early.
			HolgaFragment.this.resultBitmap = this.result;
		}

		

	}

	

}
