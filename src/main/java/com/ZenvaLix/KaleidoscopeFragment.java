/*
 * Drives a KaleidoscopeFilter from seek bars and a centre switch, showing renders in an ImageView
 * and producing the final full-size result. The constructor first scales the source into small and
 * large working bitmaps. Each slider change stores the raw progress, copies the values into the
 * current filter and starts a RenderTask. The task takes that filter and leaves a fresh one in its
 * place, so parameters must be applied before each render starts. The cancelled and userDragging
 * flags decide whether a task does its work and whether its result reaches the ImageView.
 * renderResult filters the full bitmap on the calling thread.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.PixeristFXFree.R;

public class KaleidoscopeFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Set by onDestroyView, getParamArray and renderResult. Nothing here sets it back to false, so
     * afterwards tasks skip their work and show nothing.
     */
    public boolean cancelled = false;
    /**
     * Ratio of the source width to smallPreview's width, used to scale the radius for the
     * full-size render.
     */
    float scale;

    /**
     * Filters a source bitmap off the main thread, combines it with a second bitmap at the given
     * alpha, and on completion may show the result and stores it in largeResult.
     */
    public class RenderTask extends AsyncTask<Void, Void, Void> {
        boolean isPreview;
        Context context;
        Bitmap source;
        Bitmap previewBitmap;
        int alpha;
        Bitmap result;
        KaleidoscopeFilter filter;

        public RenderTask(Context context, Bitmap src, Bitmap previewBitmap, int faded_opacity, boolean preview) {

            // The task keeps the filter set up for it; later parameters go into a new one, so the
            // main thread never changes a filter that is still filtering.
            filter = kaleidoscopeEffect;
            kaleidoscopeEffect = new KaleidoscopeFilter();
            this.context = context;
            source = src;
            this.previewBitmap = previewBitmap;
            alpha = faded_opacity;
            isPreview = preview;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A non-preview task does nothing while userDragging is true, and any task does
            // nothing once cancelled is set.
            if (!isPreview && userDragging)
                return null;
            if (cancelled)
                return null;
            EffectApplier image_filters = new EffectApplier();

            // With the switch on, the filter's centre is fixed at 0.5 and the image is shifted by
            // shiftBitmap before filtering, so the slider centre acts by moving the picture.
            if (centerSwitch.isChecked()) {
                source = filter.apply(shiftBitmap(source));
            } else {
                source = filter.apply(source);
            }

            // The filtered bitmap and previewBitmap are combined at alpha through
            // EffectApplier.crossfadeWithContext.
            result = image_filters.crossfadeWithContext(context, source, previewBitmap, alpha);

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Preview results appear only while userDragging is true, and non-preview results only
            // while it is false. Neither appears once cancelled is set.
            if (isPreview) {
                if (userDragging)
                    if (!cancelled)
                        setPreviewImage(result);
            } else {
                if (!userDragging)
                    if (!cancelled)
                        setPreviewImage(result);
            }
            // largeResult takes result on every completion, including when doInBackground returned
            // early and result is still null.
            largeResult = result;
        }
    }

    /**
     * Filled by getParamArray.
     */
    int[] serializedParams;
    Context context;
    private SwitchCompat centerSwitch;
    private SeekBar centerXSeekBar;
    private SeekBar centerYSeekBar;
    private SeekBar angle1SeekBar;
    private SeekBar angle2SeekBar;
    private SeekBar radiusSeekBar;
    private SeekBar sidesSeekBar;
    private SeekBar transparencySeekBar;
    private int centerXValue;
    private int centerYValue;
    private int angle1Value;
    private int angle2Value;
    private int radiusValue;
    private int sidesValue;
    /**
     * Blend alpha in 0..255. The default 178 matches slider position 70.
     */
    private int transparency = 178;
    View rootView;

    /**
     * Filter that receives the next set of parameters. Each RenderTask constructor swaps in a new
     * one.
     */
    KaleidoscopeFilter kaleidoscopeEffect;
    /**
     * Set false when a drag starts and true when it ends, so renders from onProgressChanged show
     * during a drag and the larger preview shows after release.
     */
    public boolean userDragging = false;
    Button fullscreenButton;
    Button visibilityButton;
    ImageView imageView;

    /**
     * prepareBitmaps must run before scale is computed, because it creates smallPreview.
     */
    public KaleidoscopeFragment(Context context, Bitmap sourceBitmap, ImageView imageView) {

        prepareBitmaps(sourceBitmap);
        scale = (float) sourceBitmap.getWidth() / smallPreview.getWidth();
        this.imageView = imageView;
        this.context = context;
        kaleidoscopeEffect = new KaleidoscopeFilter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureLayout(panelLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edita_kaleidoscope, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops later task completions from touching imageView once the view is gone.
        cancelled = true;
    }

    public void setPreviewImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        imageView.invalidate();
    }

    public void initViews() {

        // The switch is found before the seek bars because setProgress below can trigger
        // onProgressChanged, which reads centerSwitch through applyBasicParams.
        centerSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_center);
        centerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The centre ratio depends on the switch, so parameters are reapplied before
                // rendering.
                applyPreviewParams();
                renderPreview();
            }
        });

        fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
        visibilityButton.setOnTouchListener(this);

        centerXSeekBar = (SeekBar) rootView.findViewById(R.id.centrox);
        centerXSeekBar.setOnSeekBarChangeListener(this);
        // setMax comes before setProgress because progress is clamped to the current maximum.
        // Setting 157 on the default 100 maximum would give 100.
        centerXSeekBar.setMax(100);
        centerXSeekBar.setProgress(50);

        centerYSeekBar = (SeekBar) rootView.findViewById(R.id.centroy);
        centerYSeekBar.setOnSeekBarChangeListener(this);
        centerYSeekBar.setMax(100);
        centerYSeekBar.setProgress(50);

        angle1SeekBar = (SeekBar) rootView.findViewById(R.id.angulo1);
        angle1SeekBar.setOnSeekBarChangeListener(this);
        // 314 steps with a midpoint of 157 give, through angleFromProgress, angles from -1.57 to
        // 1.57 radians with 0 in the middle.
        angle1SeekBar.setMax(314);
        angle1SeekBar.setProgress(157);

        angle2SeekBar = (SeekBar) rootView.findViewById(R.id.angulo2);
        angle2SeekBar.setOnSeekBarChangeListener(this);
        angle2SeekBar.setMax(314);
        angle2SeekBar.setProgress(157);

        radiusSeekBar = (SeekBar) rootView.findViewById(R.id.raio_kaleidoscope);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        radiusSeekBar.setMax(100);
        // Progress 0 gives radius 0, so mapPoint folds only the angle.
        radiusSeekBar.setProgress(0);

        sidesSeekBar = (SeekBar) rootView.findViewById(R.id.nlados_kaleidoscope);
        sidesSeekBar.setOnSeekBarChangeListener(this);
        sidesSeekBar.setMax(32);
        sidesSeekBar.setProgress(8);

        transparencySeekBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_kaleidoscope);
        transparencySeekBar.setOnSeekBarChangeListener(this);
        transparencySeekBar.setMax(100);
        // transparency runs 0..255 and the bar 0..100: 178 shows as 70.
        transparencySeekBar.setProgress(Math.round(transparency / 2.55f));


        // The filter must be configured before the task is created, since the task takes the
        // current filter.
        applyPreviewParams();
        renderPreview();

    }

    /**
     * Returns a mutable ARGB_8888 copy with the original drawn over it, offset by the centre
     * slider percentages.
     */
    public Bitmap shiftBitmap(Bitmap bitmap) {
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        Matrix m = new Matrix();

        // Integer division happens before the float translate: width 640 with centre 30 gives an
        // offset of 192.
        m.postTranslate(bitmap.getWidth() * centerXValue / 100, bitmap.getHeight() * centerYValue / 100);
        canvas.drawBitmap(bitmap, m, paint);
        return output;
    }

    public void renderPreview() {
        new EffectApplier();

        // Renders largePreview and combines it with itself at the current transparency.
        RenderTask renderTask = new RenderTask(context, largePreview, largePreview, transparency, true);
        renderTask.execute();
    }

    /**
     * Uses radius times 2 because largePreview is twice smallPreview's size, so the radius slider
     * stays in small-preview pixels.
     */
    public void applyPreviewParams() {
        if (!centerSwitch.isChecked()) {
            kaleidoscopeEffect.setCenterXRatio(progressToRatio(centerXValue));
            kaleidoscopeEffect.setCenterYRatio(progressToRatio(centerYValue));
        } else {
            kaleidoscopeEffect.setCenterXRatio(0.5f);
            kaleidoscopeEffect.setCenterYRatio(0.5f);
        }
        kaleidoscopeEffect.setRotation(angleFromProgress(angle1Value));
        kaleidoscopeEffect.setAngleShift(angleFromProgress(angle2Value));
        kaleidoscopeEffect.setRadius(radiusValue * 2);
        kaleidoscopeEffect.setSegments(sidesValue);
    }

    public void applyFullParams() {
        if (!centerSwitch.isChecked()) {
            kaleidoscopeEffect.setCenterXRatio(progressToRatio(centerXValue));
            kaleidoscopeEffect.setCenterYRatio(progressToRatio(centerYValue));
        } else {
            kaleidoscopeEffect.setCenterXRatio(0.5f);
            kaleidoscopeEffect.setCenterYRatio(0.5f);
        }
        kaleidoscopeEffect.setRotation(angleFromProgress(angle1Value));
        kaleidoscopeEffect.setAngleShift(angleFromProgress(angle2Value));
        // Scales the radius to the full bitmap: with scale 3, slider 20 becomes radius 60.
        kaleidoscopeEffect.setRadius(radiusValue * scale);
        kaleidoscopeEffect.setSegments(sidesValue);
    }

    public void applyBasicParams() {
        if (!centerSwitch.isChecked()) {
            kaleidoscopeEffect.setCenterXRatio(progressToRatio(centerXValue));
            kaleidoscopeEffect.setCenterYRatio(progressToRatio(centerYValue));
        } else {
            kaleidoscopeEffect.setCenterXRatio(0.5f);
            kaleidoscopeEffect.setCenterYRatio(0.5f);
        }
        kaleidoscopeEffect.setRotation(angleFromProgress(angle1Value));
        kaleidoscopeEffect.setAngleShift(angleFromProgress(angle2Value));
        // Radius is used as is because renderFull works on smallPreview.
        kaleidoscopeEffect.setRadius(radiusValue);
        kaleidoscopeEffect.setSegments(sidesValue);
    }

    public void renderFull() {
        // Filters smallPreview, combines it with smallOriginal, and runs on the serial executor so
        // renders finish in the order they were started.
        KaleidoscopeFragment.RenderTask renderTask = new KaleidoscopeFragment.RenderTask(context, smallPreview, smallOriginal, transparency, false);
        renderTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Records the switch and every slider as numbered label and value pairs, with the slider
     * values stored as raw progress.
     */
    @Override
    public FilterConfig buildParams() {
        FilterConfig params = new FilterConfig();
        params.setType(114);
        params.setOpacity(8);
        params.setName("Kaleidoscope");
        params.setLabel(0, "Cropado");
        if (centerSwitch.isChecked()) {
            params.setParam(0, 1);
        } else {
            params.setParam(0, 0);
        }
        params.setLabel(1, "Centro X");
        params.setParam(1, centerXValue);
        params.setLabel(2, "Centro Y");
        params.setParam(2, centerYValue);

        params.setLabel(3, "Angulo 1");
        params.setParam(3, angle1Value);
        params.setLabel(4, "Angulo 2");
        params.setParam(4, angle2Value);
        params.setLabel(5, "Raio");
        params.setParam(5, radiusValue);
        params.setLabel(6, "Lados");
        params.setParam(6, sidesValue);
        params.setLabel(7, "Transparencia");
        // transparency is stored as 0..255. Slider 70 gives 178, and 178 / 2.55 = 69.8 rounds it
        // back to 70.
        params.setParam(7, Math.round(transparency / 2.55f));
        return params;
    }

    @Override
    public int[] getParamArray() {
        // Setting cancelled first keeps pending renders from showing after the values are taken.
        cancelled = true;
        // Layout: slot 0 the constant 112, slot 1 the switch as 0 or 1, slots 2 to 7 the raw
        // centre X, centre Y, angle 1, angle 2, radius and sides values. Transparency is not
        // stored.
        serializedParams = new int[8];
        serializedParams[0] = 112;
        if (centerSwitch.isChecked()) {
            serializedParams[1] = 1;
        } else {
            serializedParams[1] = 0;
        }
        serializedParams[2] = centerXValue;
        serializedParams[3] = centerYValue;
        serializedParams[4] = angle1Value;
        serializedParams[5] = angle2Value;
        serializedParams[6] = radiusValue;
        serializedParams[7] = sidesValue;
        return serializedParams;
    }

    @Override
    public Bitmap renderResult() {
        // Cancels pending renders, then filters the full bitmap synchronously on the caller's
        // thread with the radius scaled by scale.
        cancelled = true;
        EffectApplier image_filters = new EffectApplier();
        applyFullParams();

        if (!centerSwitch.isChecked()) {
            return image_filters.crossfadeWithContext(context, kaleidoscopeEffect.apply(fullBitmap), fullBitmap, transparency);
        } else {
            return image_filters.crossfadeWithContext(context, kaleidoscopeEffect.apply(shiftBitmap(fullBitmap)), fullBitmap, transparency);
        }
    }

    /**
     * Keeps raw progress for the matching bar, then applies small-scale parameters and starts a
     * small render. This also runs for setProgress calls made in initViews.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBar.getId() == R.id.centrox) {
            centerXValue = progress;
        }
        if (seekBar.getId() == R.id.centroy) {
            centerYValue = progress;
        }
        if (seekBar.getId() == R.id.angulo1) {
            angle1Value = progress;
        }
        if (seekBar.getId() == R.id.angulo2) {
            angle2Value = progress;
        }
        if (seekBar.getId() == R.id.raio_kaleidoscope) {
            radiusValue = progress;
        }
        if (seekBar.getId() == R.id.nlados_kaleidoscope) {
            sidesValue = progress;
        }

        // progress 0..100 mapped to an alpha of 0..255
        if (seekBar.getId() == R.id.barra_transparencia_kaleidoscope) {
            // The cast truncates: progress 70 gives 178.5, which becomes 178.
            transparency = (int) (progress * 2.55);
        }


        applyBasicParams();
        renderFull();

    }

    private void configureLayout(LinearLayout embaced_popup_left_panel) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // See userDragging: the false value lets the small renders from onProgressChanged do their
        // work and appear during the drag.
        userDragging = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The large preview task starts before userDragging turns true. Its onPostExecute runs
        // later on the main thread, so it sees true and shows the result.
        applyPreviewParams();
        renderPreview();
        userDragging = true;
    }

    @Override
    public void prepareBitmaps(Bitmap source) {

        // The working width is the source width divided by computeScale times 1.5, and large
        // bitmaps are twice that. computeScale 2 on a 3000x2000 source gives small 1000x666 and
        // large 2000x1332. largeResult starts as a scaled copy and is replaced when a task
        // finishes.
        float compression_ratio = AppSettings.computeScale(source) * 1.5f;
        int width = (int) (source.getWidth() / compression_ratio);
        int height = (int) (source.getHeight() / compression_ratio);
        largePreview = Bitmap.createScaledBitmap(source, width * 2, height * 2, true);
        largeResult = Bitmap.createScaledBitmap(source, width * 2, height * 2, true);
        smallOriginal = Bitmap.createScaledBitmap(source, width, height, true);
        smallPreview = Bitmap.createScaledBitmap(source, width, height, true);
        fullBitmap = source;
    }

    private float angleFromProgress(int progress) {
        // Progress 157 maps to 0 radians and 314 maps to 1.57.
        return (progress - 157) / 100f;
    }

    private float progressToRatio(int progress) {
        // Percent to fraction: 30 gives .3.
        return progress / 100f;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public String getFilterName() {
        return "Kaleidoscope";
    }


    @Override
    public Bitmap getPreviewBitmap() {
        return largePreview;
    }

    @Override
    boolean supportsAlpha() {
        return true;
    }

    @Override
    public int getTransparency() {
        // Returned in the 0..255 range, not as slider percent.
        return transparency;
    }
};
