/*
 * Gamma adjustment panel: two seek bars set a gamma value and a blend strength. Each change reruns
 * GammaFilter on a bitmap and crossfades the result with the unfiltered one through EffectApplier
 * for the preview ImageView. Dragging the gamma bar filters sourceBitmap and keeps the result in
 * previewBitmap, so a transparency change only redoes the crossfade; releasing either bar redraws
 * from originalBitmap. createSettings records the two values as a FilterConfig, and
 * getProcessedBitmap applies them to baseBitmap. The previews rely on the filter and applier
 * created by the constructor that takes a bitmap.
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

public class GamaEditFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener{

    View rootView;

    Context context;
    ImageView previewImage;
    private SeekBar gamaSeekBar;
    private SeekBar transparencySeekBar;
    private int gamaBarId;
    private int visibilityButtonId;
    private int undoButtonId;


    AppSettings helper;
    EffectApplier effectApplier;
    GammaFilter gamaProcessor;

    ToolListener mainListener;
    ToolListener undoListener;
    ToolListener fullscreenListener;

    Button fullscreenButton;
    Button visibilityButton;
    /**
     * Gamma factor passed to GammaFilter, set as progress / 20, so the 0–100 bar covers 0 to 5.
     */
    float gamaValue = 1.f;
    /**
     * Progress 40 gives a starting gamma of 2.0.
     */
    int initialGamaProgress = 40;
    /**
     * Blend strength for crossfadeWithContext on a 0–255 scale, derived from the 0–100
     * transparency bar.
     */
    private int transparency = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.edita_gama, container, false);


        initViews();
        return rootView;

    }

    public void initViews() {

        fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
        visibilityButton.setOnTouchListener(this);

        // The listener is attached before setProgress, so the change from 0 to initialGamaProgress
        // goes through onProgressChanged and fills previewBitmap at once.
        gamaSeekBar = (SeekBar)rootView.findViewById(R.id.barra_gama);
        gamaSeekBar.setOnSeekBarChangeListener(this);
        gamaSeekBar.setMax(100);
        gamaSeekBar.setProgress(initialGamaProgress);

        gamaBarId = rootView.findViewById(R.id.barra_gama).getId();

        transparencySeekBar = (SeekBar)rootView.findViewById(R.id.barra_transparencia_hdr);
        transparencySeekBar.setOnSeekBarChangeListener(this);
        transparencySeekBar.setMax(100);
        transparencySeekBar.setProgress(100);
        // Draws the first full preview from originalBitmap once both bars hold their start values.
        updatePreview();
    }

    public void updatePreview() {
        applyGamaValue();
        gamaBitmap = gamaProcessor.filter(originalBitmap);
        gamaBitmap = effectApplier.crossfadeWithContext(context,gamaBitmap,originalBitmap, transparency);
        previewImage.setImageBitmap(gamaBitmap);
        previewImage.invalidate();

    }

    /**
     * Reuses the previewBitmap from the last gamma change, so only the blend is redone. It depends
     * on updateGamaPreview having run first.
     */
    public void updateTransparencyPreview() {
        previewImage.setImageBitmap(effectApplier.crossfadeWithContext(context,previewBitmap,sourceBitmap, transparency));
        previewImage.invalidate();
    }

    public void updateGamaPreview() {
        applyGamaValue();
        previewImage.invalidate();
        previewBitmap = gamaProcessor.filter(sourceBitmap);
        previewImage.setImageBitmap(effectApplier.crossfadeWithContext(context,previewBitmap,sourceBitmap, transparency));
        previewImage.invalidate();
    }

    @Override
    public FilterConfig createSettings() {
        FilterConfig settings = new FilterConfig();
        settings.setType(108);
        settings.setOpacity(2);
        settings.setName("Gama");
        settings.setLabel(0, "Gama");
        // Both params are stored as whole numbers: gamma 2.0 becomes 200, and a transparency of
        // 127 becomes round(127 / 2.55) = 50, the bar position.
        settings.setParam(0, (int) (gamaValue * 100));

        settings.setLabel(1, "Transparencia");
        settings.setParam(1, Math.round(transparency / 2.55f));

        return settings;
    }

    @Override
    public Bitmap getProcessedBitmap() {
        applyGamaValue();
        Bitmap bitmap = effectApplier.crossfadeWithContext(context, gamaProcessor.filter(baseBitmap), baseBitmap, transparency);

        return bitmap;
    }

    @Override
    public void setFullscreenListener(ToolListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public void setCancelListener(ToolListener undoListener) {
        this.undoListener = undoListener;
    }

    /**
     * A tap matching undoButtonId calls onCancel on the listener set through setCancelListener;
     * the fullscreen button calls onFullscreen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == visibilityButtonId) {

        } else if (id == undoButtonId) {
            undoListener.onCancel();
        } else if (id == R.id.fullscreen) {
            fullscreenListener.onFullscreen();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        int id = seekBar.getId();
        if (id == R.id.barra_gama) {
            gamaValue = progress/20.0f;
            updateGamaPreview();
        }
        if (id == R.id.barra_transparencia_hdr) {
            // Maps 0–100 onto 0–255 with truncation, so progress 50 gives 127.
            transparency = (int)(progress*2.55);
            updateTransparencyPreview();
        }
    }


    @Override
    public void setMainListener(ToolListener mainListener) {
        this.mainListener = mainListener;
    }

    public GamaEditFragment(Context c, Bitmap filterBitmap, ImageView previewImage) {
        setBitmap(filterBitmap);
        this.previewImage = previewImage;
        helper = new AppSettings();
        effectApplier = new EffectApplier();
        gamaProcessor = new GammaFilter();
        context = c;
    }

    public GamaEditFragment() {
        context = getContext();
    }

    @Override
    public String getTitle() {
        return "Gama";
    }


    /**
     * Every render path calls this first, so the filter uses the gamma from the current bar
     * position.
     */
    public void applyGamaValue() {
        gamaProcessor.setGamma(gamaValue);
    }

    @Override
    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    @Override
    public ImageView getPreviewImage() {
        return previewImage;
    }







    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Redraws from originalBitmap when the user lets go of either bar, replacing the sourceBitmap
     * previews shown while dragging.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updatePreview();
    }

}
