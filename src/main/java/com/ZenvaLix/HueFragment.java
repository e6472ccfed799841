/*
 * Shows a hue rotation blended with the unaltered image, driven by two 0..100 seek bars that
 * become a 0..360 degree hue and a 0..255 alpha. Each bar change re-renders from liveSource into
 * liveResult through updateHue, and releasing a bar re-renders from previewSource into
 * previewResult. Both paths rotate the hue first and then crossfade the rotated bitmap with its
 * own source by alpha. renderBitmap does the same on fullSource for the final output, and
 * createOptions reports the current values as a FilterConfig.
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

public class HueFragment extends EffectFragment implements SeekBar.OnSeekBarChangeListener {

    private SeekBar hueSeekBar, alphaSeekBar;
    /**
     * hueBarId is read from the inflated hue bar in initViews; ignoredId and cancelId are compared
     * against clicked view ids in onClick.
     */
    private int hueBarId, ignoredId, cancelId;
    /**
     * Blend strength on the 0..255 scale that onProgressChanged produces; the starting 100 is also
     * passed as-is to the transparency bar's starting progress.
     */
    private int alpha = 100;
    /**
     * Hue rotation in degrees, 0..360.
     */
    private int hue = 180;
    Button visibilityButton, fullscreenButton;

    View rootView;
    ImageView imageView;

    Context context;

    ToolListener primaryListener, cancelListener, fullscreenListener;

    public HueFragment() {}

    /**
     * initViews draws a first preview, so imageView and context must already be set, as the
     * three-argument constructor does.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edita_hue, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        fullscreenButton = rootView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        visibilityButton = rootView.findViewById(R.id.visibilidade);
        visibilityButton.setOnTouchListener(this);

        // SeekBar Hue
        hueSeekBar = rootView.findViewById(R.id.barra_hue);
        hueSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setMax(100);
        // Degrees back to bar progress: 180 / 3.6 gives 50.
        hueSeekBar.setProgress((int) (hue / 3.6f));
        hueBarId = rootView.findViewById(R.id.barra_hue).getId();

        // SeekBar Transparency
        alphaSeekBar = rootView.findViewById(R.id.barra_transparencia_hue);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        alphaSeekBar.setMax(100);
        alphaSeekBar.setProgress(alpha);

        refreshPreview();
    }

    /**
     * Renders the preview-size image: rotate previewSource by hue, crossfade the result with
     * previewSource at alpha, keep it in previewResult and show it.
     */
    public void refreshPreview() {
        clearCache();
        EffectApplier applier = new EffectApplier();
        Bitmap hueBitmap = previewResult = EffectApplier.hueRotateWithContext(context, getBitmap(), hue);
        // previewResult is overwritten here, so it ends up holding the blended bitmap rather than
        // the hue-only one.
        Bitmap previewBitmap = previewResult = applier.crossfadeWithContext(context, hueBitmap, getBitmap(), alpha);
        imageView.setImageBitmap(previewBitmap);
        imageView.invalidate();
    }

    /**
     * Same pipeline as refreshPreview but on liveSource and liveResult; it runs on every bar
     * change, so it is the path that follows a drag.
     */
    public void updateHue() {
        // Apply Hue and Transparency
        EffectApplier applier = new EffectApplier();
        clearCache();
        new EffectContext();
        new EffectApplier();
        Bitmap hueBitmap = liveResult = EffectApplier.hueRotateWithContext(context, liveSource, hue);
        Bitmap previewBitmap = liveResult = applier.crossfadeWithContext(context, hueBitmap, liveSource, alpha);
        imageView.setImageBitmap(previewBitmap);
        imageView.invalidate();
    }

    public void clearCache () {

    }

    /**
     * Parameter 0 carries the hue in degrees and parameter 1 the alpha turned back into bar
     * progress.
     */
    @Override
    public FilterConfig createOptions() {
        FilterConfig options = new FilterConfig();
        options.setType(112);
        options.setOpacity(2);
        options.setName("Hue");

        options.setLabel(0, "Matiz");
        options.setParam(0, hue);

        options.setLabel(1, "Transparencia");
        // Back to the 0..100 bar, rounded: alpha 255 gives 100 and 25 gives 10.
        options.setParam(1, Math.round(alpha / 2.55f));

        return options;
    }

    @Override
    public String getTitle() {
        return "Matiz";
    }
    @Override
    public Bitmap getBitmap() {
        return previewSource;
    }

    /**
     * Full-size render from fullSource with the current hue and alpha; the result is returned but
     * not stored in any result field.
     */
    @Override
    public Bitmap renderBitmap() {
        new EffectContext();
        new EffectApplier();
        System.gc();
        EffectApplier applier = new EffectApplier();
        new EffectApplier();
        Bitmap hueBitmap = EffectApplier.hueRotateWithContext(context, fullSource, hue);
        Bitmap result = applier.crossfadeWithContext(context, hueBitmap, fullSource, alpha);
        return result;
    }

    /**
     * The cancel branch needs setCancelListener and the fullscreen branch needs
     * setFullscreenListener to have been called first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ignoredId) {
        } else if (id == cancelId) {
            cancelListener.onCancel();
        } else if (id == R.id.fullscreen) {
            fullscreenListener.onFullscreen();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * fromUser is not checked, so setProgress calls made in initViews can also arrive here and
     * trigger a live render.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == hueBarId) {
            // Progress 0..100 to degrees: 50 gives 180, 100 gives 360.
            hue = (int) (progress * 3.6f);
            updateHue();
        } else if (id == R.id.barra_transparencia_hue) {
            // Progress 0..100 to alpha 0..255, truncated: 100 gives 255, 50 gives 127.
            alpha = (int) (progress * 2.55);
            onAlphaChanged();
        }
    }
    /**
     * Releasing either bar redraws from previewSource, so the preview catches up with the last
     * value set during the drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        refreshPreview();
    }

    /**
     * Alpha has no separate path; the whole hue-then-crossfade render is repeated.
     */
    public void onAlphaChanged() {
        updateHue();
    }

    @Override
    public void setCancelListener(ToolListener cancelClickListener) {
        this.cancelListener = cancelClickListener;
    }

    @Override
    public void setFullscreenListener(ToolListener fullscreenClickListener) {
        this.fullscreenListener = fullscreenClickListener;
    }

    @Override
    public void setPrimaryListener(ToolListener primaryClickListener) {
        this.primaryListener = primaryClickListener;
    }

    /**
     * Sets the source bitmap through the base class and keeps the image view and context that
     * every render uses.
     */
    public HueFragment(Context context, Bitmap bitmap, ImageView imageView) {
        setBitmap(bitmap);
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
