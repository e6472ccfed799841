/*
 * Sharpen editor fragment with two seek bars, one for sharpening strength and one for
 * transparency. Each change sharpens a bitmap with EffectApplier.sharpen and passes the result,
 * the unsharpened bitmap and transparency to crossfadeWithContext, then shows the result in
 * previewImage. While a bar is dragged, only previewSourceBitmap is processed, into previewBitmap.
 * Releasing a bar reruns the same steps on sourceBitmap into workingBitmap. applyEffect repeats
 * them on fullSizeBitmap for the final output, and onCreateView must run first so the bars and
 * preview exist.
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

public class SharpenEditor extends BaseFragment implements SeekBar.OnSeekBarChangeListener
{
    Button fullscreenButton;
    private SeekBar transparencySeekBar;
    Button visibilityButton;
    Context context;
    /**
     * Holds the bar position 20 only until setupViews sets the bar's progress. From then on it
     * holds progress / 17, a level from 0 to 5, and that level is what buildParams records.
     */
    int sharpenAmount = 20;
    private SeekBar sharpenSeekBar;
    FragmentHost cancelListener;
    FragmentHost confirmListener;
    private int cancelButtonId;
    private int confirmButtonId;
    FragmentHost stateListener;
    View rootView;
    ImageView previewImage;

    public SharpenEditor() {}

    /** Creates the sharpen editor for the bitmap, previewing on the image view. */
    public SharpenEditor(Context context, Bitmap sourceBitmap, ImageView previewView) {
        setSourceBitmap(sourceBitmap);
        this.previewImage = previewView;
        this.context = context;
    }

    @Override
    public void setConfirmListener(FragmentHost listener) {
        confirmListener = listener;
    }

    @Override
    public void setCancelListener(FragmentHost listener) {
        cancelListener = listener;
    }

    @Override
    public void setStateListener(FragmentHost listener) {
        stateListener = listener;
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle args) {
        rootView = inflater.inflate(R.layout.edita_sharpen, parent, false);
        setupViews();
        return rootView;
    }
    public void setupViews() {
        fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
        visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
        fullscreenButton.setOnClickListener(this);
        visibilityButton.setOnTouchListener(this);
        sharpenSeekBar = (SeekBar) rootView.findViewById(R.id.barra_sharpen);
        sharpenSeekBar.setOnSeekBarChangeListener(this);
        sharpenSeekBar.setMax(100);
        // Assigned before setProgress, so the callback it fires turns the bar's 20 into level 1.
        seekBarId = rootView.findViewById(R.id.barra_sharpen).getId();
        sharpenSeekBar.setProgress(sharpenAmount);

        transparencySeekBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_sharpen);
        transparencySeekBar.setOnSeekBarChangeListener(this);
        transparencySeekBar.setMax(100);
        // The bar runs 0..100 and transparency 0..255; this fires onProgressChanged, which
        // refreshes the preview.
        transparencySeekBar.setProgress(Math.round(transparency / 2.55f));
        updatePreview();

    }

    public void updatePreview() {
        onBeforeUpdate();
        EffectApplier effectApplier = new EffectApplier();

        // Rebuilds from sourceBitmap each time, so repeated updates never sharpen an already
        // sharpened result.
        workingBitmap = EffectApplier.sharpen(context, sourceBitmap, sharpenAmount);
        workingBitmap = effectApplier.crossfadeWithContext(context, workingBitmap, sourceBitmap, transparency);

        previewImage.setImageBitmap(workingBitmap);
        previewImage.invalidate();
    }

    /**
     * Routes transparency changes through the same preview-sized path as sharpen changes, so
     * dragging either bar stays on the preview bitmap.
     */
    public void refreshPreview() {
        updatePreviewAlt();
    }

    public void onBeforeUpdate(){
    }

    public void updatePreviewAlt() {
        EffectApplier effectApplier = new EffectApplier();
        onBeforeUpdate();
        new BitmapMixer();
        new EffectApplier();

        // Uses previewSourceBitmap rather than sourceBitmap, so this runs during drags;
        // onStopTrackingTouch later redraws from sourceBitmap.
        previewBitmap = EffectApplier.sharpen(context, previewSourceBitmap, sharpenAmount);
        previewBitmap = effectApplier.crossfadeWithContext(context, previewBitmap, previewSourceBitmap, transparency);

        previewImage.setImageBitmap(previewBitmap);
        previewImage.invalidate();
    }

    @Override
    public FilterConfig buildParams(){
        FilterConfig params = new FilterConfig();
        params.setType(112);
        params.setOpacity(2);
        params.setName("Sharpen");
        params.setLabel(0, "Sharpen");
        params.setParam(0,sharpenAmount);
        params.setLabel(1, "Transparencia");
        // Converts the 0..255 transparency back to the bar's 0..100 scale. For example, progress
        // 50 gives transparency 127, and 127 / 2.55 = 49.8 rounds back to 50.
        params.setParam(1, Math.round(transparency / 2.55f));
        return params;
    }

    @Override
    public Bitmap applyEffect() {
        new BitmapMixer();
        new EffectApplier();
        System.gc();
        EffectApplier effectApplier = new EffectApplier();
        new EffectApplier();

        // Works on fullSizeBitmap and returns a new bitmap without touching previewImage or
        // workingBitmap.
        Bitmap sharpened = EffectApplier.sharpen(context, fullSizeBitmap, sharpenAmount);
        // crossfading the transparency
        return effectApplier.crossfadeWithContext(context, sharpened, fullSizeBitmap, transparency);
    }
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == cancelButtonId) {
            // the cancel button needs no action here
        } else if (id == confirmButtonId) {
            confirmListener.onCancel();
        } else if (id == R.id.fullscreen) {
            cancelListener.onFullscreen();
        }

    }
    private int seekBarId;
    /**
     * Kept in 0..255 and set from the bar as progress * 2.55, truncated. The default 255 shows as
     * bar position 100 after setupViews rounds 255 / 2.55.
     */
    private int transparency = 255;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final int id = seekBar.getId();

        if (id == seekBarId) {
            // Integer division buckets the 0..100 bar into six levels. Progress 0–16 gives 0,
            // 17–33 gives 1, and 100 gives 5, so the initial 20 becomes 1.
            sharpenAmount = progress / 17;
            updatePreviewAlt();
        } else if (id == R.id.barra_transparencia_sharpen) {
            // The cast truncates, so progress 50 gives 127.5, stored as 127.
            transparency = (int) (progress * 2.55);
            refreshPreview();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Once a drag ends, redraws from sourceBitmap so workingBitmap reflects the final bar
        // settings, since dragging only updated previewBitmap.
        updatePreview();

    }


    @Override
    public ImageView getImageView() {
        return previewImage;
    }

    @Override
    public String getFilterName() {
        return "Sharpen";
    }

    @Override
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }


}
