/*
 * Panel for a glow effect: the softness, glow and transparency bars set values that feed a
 * GlowBlur processor and an EffectApplier crossfade between the glowed bitmap and its source.
 * Moving softness or glow runs the glow again on thumbnailBitmap through renderPreview. Moving
 * transparency only crossfades again with the cached effectBitmap. Releasing any bar renders
 * previewBitmap through updatePreview and keeps the result in resultBitmap. applyToOriginal runs
 * the same chain on originalBitmap. glowProcessor is static, so each constructor replaces the one
 * that all instances share.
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

public class GlowFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
	private  int visibilityButtonId;
	private  int secondButtonId;
	private  int softnessBarId;
	private  int glowBarId;
	private static GlowBlur glowProcessor;
	View rootView;
	Button fullscreenButton, visibilityButton;
	Context context;
	ToolListener editorCallback, fullscreenCallback, nextCallback;
	EffectApplier imageProcessor;
	ImageView imageView;
	private SeekBar transparencyBar, softnessBar, glowBar;
	private int softnessValue=0, glowValue=0;
	private int transparencyValue=100;
	
	public GlowFragment(Context context, Bitmap src, ImageView imageview) {
		setImageBitmap(src);
		imageView = imageview;
		glowProcessor = new GlowBlur();
		imageProcessor = new EffectApplier();
		this.context =  context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.edita_glow, container, false);
		initViews();
		return rootView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public void initViews() {
		fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);	
		fullscreenButton.setOnClickListener(this);
		

		visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
		visibilityButton.setOnTouchListener(this);
		
		softnessBar = (SeekBar) rootView.findViewById(R.id.barra_suavidade);
		softnessBar.setOnSeekBarChangeListener(this);
		softnessBar.setMax(100);
		softnessBar.setProgress(softnessValue);
		// The id is stored only after setProgress, so the starting position reaches no branch of
		// onProgressChanged.
		softnessBarId = rootView.findViewById(R.id.barra_suavidade).getId();
		
		
		glowBar = (SeekBar) rootView.findViewById(R.id.barra_glow);
		glowBar.setOnSeekBarChangeListener(this);
		glowBar.setMax(100);
		glowBar.setProgress(glowValue);
		glowBarId = rootView.findViewById(R.id.barra_glow).getId();
		
		
		transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_glow);
		transparencyBar.setOnSeekBarChangeListener(this);
		transparencyBar.setMax(100);
		// If this changes the bar's position, the transparency branch of onProgressChanged runs,
		// because it matches the resource id rather than a stored field, and sets
		// transparencyValue to 255 before updatePreview runs.
		transparencyBar.setProgress(100);
		
		updatePreview();
	}
	
	public void updatePreview() {
		applyParameters();
		// Unlike renderPreview, this works on previewBitmap and keeps the crossfade in
		// resultBitmap.
		resultBitmap = imageProcessor.crossfadeWithContext(context, glowProcessor.glowBitmap(context, previewBitmap), previewBitmap, transparencyValue);
		imageView.setImageBitmap(resultBitmap);
		imageView.invalidate();
	}
	
	
	public void refreshPreview() {
		// Reuses the effectBitmap last stored by renderPreview, so a transparency change costs
		// only the crossfade and no new glow pass.
		imageView.setImageBitmap(imageProcessor.crossfadeWithContext(context, effectBitmap, thumbnailBitmap, transparencyValue));
		imageView.invalidate();
	}
	
	public void applyParameters () {
		// Softness 0–100 becomes an integer radius 0–4 (60/25 = 2). Glow is divided by 3 before
		// toFraction, so 100 gives 33 and an intensity of 0.33.
		glowProcessor.setRadius(softnessValue/25);
		glowProcessor.setIntensity(toFraction(glowValue/3));
	}
	public void renderPreview() {
		applyParameters();
		// effectBitmap is kept so that refreshPreview can blend it again at a new transparency.
		effectBitmap = glowProcessor.glowBitmap(context, thumbnailBitmap);
		imageView.setImageBitmap(imageProcessor.crossfadeWithContext(context, effectBitmap, thumbnailBitmap, transparencyValue));
		imageView.invalidate();
	}
	private float toFraction(int percentage) {
		return (float) percentage/100;
	}
	
	
	
	@Override
	public FilterConfig getFilterConfig (){
		FilterConfig F = new FilterConfig();
		int parameterCount = 3;
		F.setType(104);
		F.setOpacity(parameterCount);
		F.setName("Glow");
		F.setLabel(0, "Glow");
		F.setParam(0, glowValue);
		
		F.setLabel(1, "Softness");
		F.setParam(1, softnessValue);
		
		F.setLabel(2, "Transparencia");
		// Maps transparency from 0–255 back to the 0–100 bar, rounded: 255/2.55 = 100 and 127/2.55 = 49.8 gives 50.
		F.setParam(2, Math.round(transparencyValue/2.55f));
		
		return F;
	}
	
	@Override
	public int[] getFilterParams() {
		// params[0] is a fixed code, followed by glow and then softness, both 0–100; transparency
		// is not included.
		params = new int[3];
		params[0] = 101;
		params[1] = glowValue;
		params[2] = softnessValue;
		return params;
	}

	/**
	 * Builds only the shared glowProcessor. context, imageView and imageProcessor stay null, so
	 * the preview and apply methods need the three-argument constructor.
	 */
	public GlowFragment() {
		glowProcessor = new GlowBlur();
	}
	
	
	
	@Override
	public Bitmap applyToOriginal() {
		applyParameters();
		// Runs the same glow and crossfade as the preview, on originalBitmap and on the calling
		// thread.
		return imageProcessor.crossfadeWithContext(context, glowProcessor.glowBitmap(context, originalBitmap), originalBitmap, transparencyValue);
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
		return "Glow";
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int id = seekBar.getId();
		if (id == softnessBarId) {
			softnessValue = progress;
			renderPreview();
		} else if (id == glowBarId) {
			glowValue = progress;
			renderPreview();
		} else if (id == R.id.barra_transparencia_glow) {
			// Truncating progress*2.55 maps 0–100 to 0–255: 70 gives 178 and 100 gives 255.
			transparencyValue = (int) (progress*2.55);
			refreshPreview();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	boolean isEditable() {
		return true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Releasing a bar redraws from previewBitmap, replacing the thumbnail-based image shown
		// while dragging.
		updatePreview();

	}

	
	@Override
	public Bitmap getPreviewBitmap() {
		return previewBitmap;
	}

	@Override
	public int getAlpha() {
		return transparencyValue;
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
		this.editorCallback = Editor;
	}
	

}
