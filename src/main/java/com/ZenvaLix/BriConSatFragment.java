/*
 * Runs a brightness, contrast and saturation editor whose four seek bars set parameters for one
 * pipeline: adjustColors, then desaturate, then crossfadeWithContext against the unprocessed
 * bitmap by transparency. While a bar moves, refreshPreview processes scaledBitmap into
 * previewBitmap. Releasing any bar runs applyEffects on originalBitmap into appliedBitmap, and
 * getFinalBitmap repeats the pipeline on fullSizeBitmap. Moving the transparency bar only
 * re-blends the existing previewBitmap without reprocessing, and getParams reports the bar state.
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

public class BriConSatFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    EffectApplier effectApplier;
    ImageView imageView;
    AppSettings imageProcessor;
    Bitmap processedBitmap;

    // Context
    Context context;

    /**
     * These initial values are replaced once setupViews sets the bar defaults; the *Progress
     * fields keep raw bar positions for getParams.
     */
    float brightness = 1.0f;
    int brightnessProgress = 0;
    float contrast = 1.0f;
    int contrastProgress = 0;
    /**
     * The saturation bar default 50 divided by 5 gives this same 10.
     */
    int saturation = 10;
    int saturationProgress = 0;
    int brightnessDefault = 50;
    int contrastDefault = 50;
    int saturationDefault = 50;
    /**
     * Starts at 100, but after the first transparency bar event it holds a 0–255 value.
     */
    private int transparency = 100;

    // Controles
    Button fullscreenButton;
    Button visibilityButton;
    ToolListener toolListener;

    View layoutView;

    // Identificadores
    private int brightnessId;
    private int contrastId;
    private int saturationId;
    private int hideId;
    private int applyId;
    private SeekBar brightnessBar;
    private SeekBar contrastBar;
    private SeekBar saturationBar;
    private SeekBar transparencyBar;

    ToolListener applyListener;
    ToolListener fullscreenListener;

    @Override
    public void setApplyListener(ToolListener cb) {
        this.applyListener = cb;
    }

    @Override
    public void setFullscreenListener(ToolListener cb) {
        this.fullscreenListener = cb;
    }

    public BriConSatFragment() {
        // Required empty public constructor
        this.context = getContext();
    }

    /**
     * Only this constructor creates imageProcessor and effectApplier and sets imageView, and every
     * processing method dereferences all three.
     */
    public BriConSatFragment(Context context, Bitmap bitmap, ImageView imageView) {
        setBitmap(bitmap);
        this.imageView = imageView;
        imageProcessor = new AppSettings();
        effectApplier = new EffectApplier();
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        layoutView = inflater.inflate(R.layout.edita_bcs, container, false);
        setupViews();
        return layoutView;
    }

    public void setupViews() {
        fullscreenButton = (Button) layoutView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        visibilityButton = (Button) layoutView.findViewById(R.id.visibilidade);
        visibilityButton.setOnTouchListener(this);

        brightnessBar = (SeekBar) layoutView.findViewById(R.id.barra_brilho);
        // Each listener is attached before setProgress, so moving a bar from its initial 0 to its
        // default fires onProgressChanged; that derives the working value and runs a preview
        // before the view is returned.
        brightnessBar.setOnSeekBarChangeListener(this);
        brightnessBar.setMax(100);
        brightnessBar.setProgress(brightnessDefault);
        brightnessId = layoutView.findViewById(R.id.barra_brilho).getId();

        contrastBar = (SeekBar) layoutView.findViewById(R.id.barra_contraste);
        contrastBar.setOnSeekBarChangeListener(this);
        contrastBar.setMax(100);
        contrastBar.setProgress(contrastDefault);
        contrastId = layoutView.findViewById(R.id.barra_contraste).getId();

        saturationBar = (SeekBar) layoutView.findViewById(R.id.barra_saturacao);
        saturationBar.setOnSeekBarChangeListener(this);
        saturationBar.setMax(100);
        saturationBar.setProgress(saturationDefault);
        saturationId = layoutView.findViewById(R.id.barra_saturacao).getId();

        transparencyBar = (SeekBar) layoutView.findViewById(R.id.barra_transparencia_bcs);
        transparencyBar.setOnSeekBarChangeListener(this);
        transparencyBar.setMax(100);
        transparencyBar.setProgress(100);

        // After the default-triggered previews, this pass processes originalBitmap once at full
        // resolution.
        applyEffects();
    }

    public void applyEffects() {
        prepareProcessing();
        // Desaturation works on the brightness and contrast result, and the crossfade then mixes
        // originalBitmap back in by transparency.
        processedBitmap = imageProcessor.adjustColors(originalBitmap, brightness, contrast);
        appliedBitmap = imageProcessor.desaturate(processedBitmap, saturation);
        appliedBitmap = effectApplier.crossfadeWithContext(context, appliedBitmap, originalBitmap, transparency);
        imageView.setImageBitmap(appliedBitmap);
        imageView.invalidate();
    }

    public void updateTransparency() {
        // Reuses previewBitmap from the last refreshPreview; in setupViews the brightness,
        // contrast and saturation defaults create it before the transparency default reaches here.
        imageView.setImageBitmap(effectApplier.crossfadeWithContext(context, previewBitmap, scaledBitmap, transparency));
        imageView.invalidate();
    }

    public void refreshPreview() {
        prepareProcessing();
        imageView.invalidate();
        // Works on scaledBitmap rather than originalBitmap, and its result is kept in
        // previewBitmap for updateTransparency.
        processedBitmap = imageProcessor.adjustColors(scaledBitmap, brightness, contrast);
        previewBitmap = imageProcessor.desaturate(processedBitmap, saturation);
        imageView.setImageBitmap(effectApplier.crossfadeWithContext(context, previewBitmap, scaledBitmap, transparency));
        imageView.invalidate();

    }

    @Override
    public FilterConfig getParams() {
        FilterConfig config = new FilterConfig();
        config.setType(101);
        config.setOpacity(3);
        config.setName("BriConSat");
        //Param tipo brilho
        config.setLabel(0, "Brilho");
        config.setParam(0, brightnessProgress);
        //Param tipo contraste
        config.setLabel(1, "Contraste");
        config.setParam(1, contrastProgress);
        //Param tipo Saturação
        config.setLabel(2, "Satura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo");
        config.setParam(2, saturation);
        //Param tipo Transparência
        config.setLabel(3, "Transparencia");
        // Maps 0 to 255 back to the 0 to 100 bar, rounded: 255 / 2.55 gives 100 and 127 gives 50.
        // Param 2 holds the derived saturation (0 to 20), not the bar position.
        config.setParam(3, Math.round(transparency / 2.55f));
        return config;
    }

    @Override
    public Bitmap getFinalBitmap() {
        // Reprocess the full-size bitmap with the current parameters
        prepareProcessing();
        // Runs the same pipeline as applyEffects on fullSizeBitmap but only returns the result,
        // leaving appliedBitmap and the image view unchanged.
        return effectApplier.crossfadeWithContext(context,
                imageProcessor.desaturate(imageProcessor.adjustColors(fullSizeBitmap, brightness, contrast), saturation),
                fullSizeBitmap, transparency);
    }

    public void prepareProcessing() {
    }

    @Override
    public void setCallbacks(ToolListener listener) {
        toolListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == hideId) {

        } else if (id == applyId) {
            this.applyListener.onCancel();
        } else if (id == R.id.fullscreen) {
            this.fullscreenListener.onFullscreen();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        int id = seekBar.getId();
        if (id == R.id.barra_brilho) {

            // Brightness range is -128 to 127
            brightness = (2.55f * progress - 128);
            // The default position 50 gives about -0.5.
            brightnessProgress = progress;
            refreshPreview();

        } else if (id == R.id.barra_contraste) {

            // Contrast range is 0.0 to 2.0
            contrast = (progress / 50.0f);
            contrastProgress = progress;
            refreshPreview();

        } else if (id == R.id.barra_saturacao) {

            // Integer division maps 0–100 onto 0–20, so positions 50 to 54 all give 10.
            saturation = progress / 5;
            saturationProgress = progress;
            refreshPreview();

        } else if (id == R.id.barra_transparencia_bcs) {
            // The cast truncates rather than rounds, and only the crossfade is redone, not the
            // colour pipeline.
            transparency = (int) (progress * 2.55);
            updateTransparency();

        }
    }

    @Override
    public    void onStartTrackingTouch(SeekBar seekBar) {
    }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
        // Fires for every bar, including transparency, and reprocesses originalBitmap with all
        // current values.
        applyEffects();
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    @Override
    public String getTitle() {
        return "Bri_Con_Sat";
    }

}
