/*
 * Lets the user adjust image levels with four sliders (input and output shadows and highlights)
 * plus a fifth for transparency, and shows the result in an ImageView passed in by the host. Each
 * slider change stores a 0–100 value in a field. pushLevels converts the four level values to
 * fractions and loads them into the shared LevelsFilter before every apply. While a slider is
 * dragged, refreshPreview filters previewInput; on release, updateImage filters originalBitmap;
 * the transparency slider only re-mixes the cached previewOutput. getParameters and toIntArray
 * export the current values to the host.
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

public class LevelsFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so the id read in bindViews is shared by every instance; the other slider ids belong
     * to each instance.
     */
    private static int firstSliderId;
    private int secondSliderId, thirdSliderId, fourthSliderId,
            visibilityButtonId, editButtonId;
    private int shadowsInput = 0;
    /**
     * Level fields hold slider positions in 0–100; the highlights start at 100 to match the
     * setProgress(100) calls in bindViews.
     */
    private int highlightsInput = 100;
    private int shadowsOutput = 0;
    private int highlightsOutput = 100;
    /**
     * Starts at 100, but once the transparency slider reports a value it holds that progress
     * scaled to 0–255.
     */
    private int transparency =100;
    /**
     * Static, so each constructor call replaces the one filter that every LevelsFragment instance
     * applies.
     */
    private static LevelsFilter levelsProcessor;
    private SeekBar slider1, slider2, slider3, slider4, transparencySlider;
    Context context;
    ImageView imageView;
    EffectApplier renderer;
    View rootView;
    Button fullscreenButton;
    Button visibilityButton;

    FragmentHost fullscreenListener, visibilityListener, editListener;
    /**
     * Creates only the filter; context, imageView and renderer stay null, so the update methods
     * need the three-argument constructor.
     */
    public LevelsFragment () {
        levelsProcessor = new LevelsFilter();
    }


    public LevelsFragment (Context context, Bitmap originalBitmap, ImageView imageView) {
        this.setOriginalBitmap (originalBitmap);
        this.imageView = imageView;
        levelsProcessor = new LevelsFilter();
        renderer = new EffectApplier ();
        this.context =context;
    }




    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.edita_levels, container, false);


        bindViews ();
        return rootView;
    }


    public void bindViews () {

        fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
        visibilityButton.setOnTouchListener(this);

        slider1 = (SeekBar) rootView.findViewById(R.id.barra1);
        slider1.setOnSeekBarChangeListener(this);
        slider1.setMax(100);
        LevelsFragment.firstSliderId = rootView.findViewById(R.id.barra1).getId();

        slider2 = (SeekBar) rootView.findViewById(R.id.barra2);
        slider2.setOnSeekBarChangeListener(this);
        slider2.setMax(100);
        // Listeners are attached before setProgress, so the change from 0 to 100 here, on slider4
        // and on transparencySlider is reported to onProgressChanged like any other value change.
        slider2.setProgress(100);
        secondSliderId = rootView.findViewById(R.id.barra2).getId();

        slider3 = (SeekBar) rootView.findViewById(R.id.barra3);
        slider3.setOnSeekBarChangeListener(this);
        slider3.setMax(100);
        thirdSliderId = rootView.findViewById(R.id.barra3).getId();

        slider4 = (SeekBar) rootView.findViewById(R.id.barra4);
        slider4.setOnSeekBarChangeListener(this);
        slider4.setMax(100);
        slider4.setProgress(100);
        fourthSliderId = rootView.findViewById(R.id.barra4).getId();

        transparencySlider = (SeekBar) rootView.findViewById (R.id.barra_transparencia_levels);
        transparencySlider.setOnSeekBarChangeListener (this);
        transparencySlider.setMax (100);
        transparencySlider.setProgress (100);
        // Renders once at the starting slider values so the view shows the filtered originalBitmap
        // before any drag.
        updateImage ();

    }



    /**
     * Full render: pushLevels must run first so the filter sees the current slider values; the
     * result is kept in levelsPreview and shown.
     */
    public void updateImage () {
        pushLevels ();
        Bitmap edited = levelsProcessor.apply(originalBitmap);
        Bitmap newPreview = renderer.crossfadeWithContext (context, edited, originalBitmap, transparency);
        levelsPreview = newPreview;
        imageView.setImageBitmap (newPreview);
        imageView.invalidate();

    }

    /**
     * Reuses previewOutput from the last refreshPreview instead of filtering again, so moving the
     * transparency slider only changes the mix with previewInput.
     */
    public void updateTransparency () {
        imageView.setImageBitmap (renderer.crossfadeWithContext (context, previewOutput, previewInput, transparency));
        imageView.invalidate();
    }
    public void pushLevels() {
        levelsProcessor.setInputLow(toFraction(shadowsInput));
        levelsProcessor.setInputHigh(toFraction(highlightsInput));
        levelsProcessor.setOutputLow(toFraction(shadowsOutput));
        levelsProcessor.setOutputHigh(toFraction(highlightsOutput));
    }

    /**
     * Maps 0–100 to 0.0–1.0, e.g. 50 gives 0.5; values outside that range pass through unclamped.
     */
    private float toFraction(int percentage) {
        return percentage / 100.0F;
    }

    /**
     * Drag-time path: filters previewInput, caches the result in previewOutput for
     * updateTransparency, and shows it mixed with previewInput.
     */
    public void refreshPreview() {
        pushLevels();
        Bitmap preview = levelsProcessor.apply(previewInput);
        previewOutput = preview;
        imageView.setImageBitmap (renderer.crossfadeWithContext (context, preview, previewInput, transparency));
        imageView.invalidate();

    }

    @Override
    public String getTitle() {
        return "Levels";
    }

    @Override
    public int[] toIntArray() {
        // Six slots: slot 0 holds the fixed value 104, slots 1–4 the level values, and slot 5
        // stays 0 because transparency is not written; the array is also kept in paramValues.
        int[] paramValues = new int[6];
        this.paramValues = paramValues;
        paramValues[0] = 104;
        paramValues[1] = shadowsInput;
        // 2 == index highlightsInput
        paramValues[2] = highlightsInput;
        // 3 == shadowsOutput
        paramValues[3] = shadowsOutput;
        // 4 == highlightsOutput
        paramValues[4] = highlightsOutput;
        return paramValues;
    }

    @Override
    public FilterConfig getParameters() {
        FilterConfig params = new FilterConfig();
        params.setType(103);
        params.setOpacity(4);
        params.setName("Levels");
        // Index 0 == shadowsInput
        params.setLabel(0, "Shadows Input");
        params.setParam(0, shadowsInput);
        // Index 1 == highlightsInput
        params.setLabel(1, "Highlights Input");
        params.setParam(1, highlightsInput);
        // Index 2 == shadowsOutput
        params.setLabel(2, "Shadows Output");
        params.setParam(2, shadowsOutput);
        // 3 == highlightsOutput
        params.setLabel(3, "Highlights Output");
        params.setParam(3, highlightsOutput);
        // 4 == transparency
        params.setLabel (4, "Transparencia");
        // Maps 0–255 back to the 0–100 bar, rounded, e.g. 255 / 2.55 gives 100, and 127 / 2.55 = 49.8
        // gives 50.
        params.setParam (4, Math.round(transparency / 2.55f));
        return params;
    }

    @Override
    public Bitmap getBitmap() {
        return originalBitmap;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Same filter path as updateImage but on renderInput; it returns the mix without touching
     * imageView or any cached field.
     */
    public Bitmap renderPreview() {
        pushLevels();
        Bitmap edited = levelsProcessor.apply(renderInput);
        return renderer.crossfadeWithContext (context, edited, renderInput, transparency);
    }

    @Override
    public void onClick (View view) {
        // Clicks matching visibilityButtonId are ignored. Otherwise editButtonId goes to
        // editListener.onCancel and the fullscreen button to fullscreenListener, so the matching
        // listener must be set through its setter before a click.
        int id = view.getId();

        if (id != visibilityButtonId) {
            if (id == editButtonId) {
                editListener.onCancel();
            } else if (id == R.id.fullscreen) {
                fullscreenListener.onFullscreen();
            }
        }
    }

    @Override
    public void setEditListener(FragmentHost editListener) {
        this.editListener = editListener;
    }

    @Override
    public void setFullscreenListener(FragmentHost fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public void setVisibilityListener(FragmentHost visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated (savedInstanceState);
    }

    @Override
    public void onStartTrackingTouch (SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch (SeekBar seekBar) {
        // Releasing any slider, the transparency slider included, reruns the full render from
        // originalBitmap.
        updateImage ();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Level sliders go through the else-if chain; the transparency check is separate and does
        // not re-filter.
        int id = seekBar.getId();

        if (id == firstSliderId) {
            shadowsInput = progress;
            refreshPreview();
        } else if (id == secondSliderId) {
            highlightsInput = progress;
            refreshPreview();
        } else if (id == thirdSliderId) {
            shadowsOutput = progress;
            refreshPreview();
        } else if (id == fourthSliderId) {
            highlightsOutput = progress;
            refreshPreview();

        }

        if (id == R.id.barra_transparencia_levels) {
            // Scales 0–100 to 0–255 and the cast drops the fraction, e.g. 50 gives 127.
            transparency = (int)  (progress * 2.55);
            updateTransparency ();
        }
    }

    @Override
    public int getTransparency () {
        return transparency;
    }

    @Override
    boolean hasPreview () {
        return true;
    }

}
