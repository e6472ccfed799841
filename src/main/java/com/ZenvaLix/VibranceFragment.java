/*
 * Editing panel for a vibrance effect on one chosen colour channel, blended back with the original
 * by a transparency amount. The vibrance bar sets vibranceValue in -50..50, passed to
 * EffectApplier divided by 20, and the transparency bar sets transparencyValue in 0..255; radio
 * buttons pick the channel. Moving the vibrance bar recomputes the effect on previewBitmap, moving
 * the transparency bar only reblends the stored effectBitmap, and releasing a bar or changing
 * channel rebuilds from sourceBitmap. renderPreview repeats the steps on fullBitmap, and
 * createSettings records channel, amount and transparency.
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
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.PixeristFXFree.R;

public class VibranceFragment extends EffectFragment implements SeekBar.OnSeekBarChangeListener{

    private int vibranceValue =0;
    /**
     * Starts at 100, but once the transparency bar moves it holds progress*2.55, in 0..255.
     */
    private int transparencyValue =100;

    private SeekBar  vibranceBar;
    private SeekBar transparencyBar;

//IDS DAS VIEWS
private int vibranceBarId;
private int noopViewId;
private int closeViewId;

    View rootView;
Button visibilityButton;
RadioButton blueRadio;
RadioButton greenRadio;
RadioButton redRadio;
ToolListener closeListener;
ToolListener resultListener;
ToolListener fullscreenListener;
Button fullscreenButton;
/**
 * Channel codes passed to vibranceWithContext and stored as the first setting.
 */
final int redMode = 1;
final int greenMode = 2;
final int blueMode = 3;
int channelMode = redMode;


    ImageView imageView;
Context context;

public VibranceFragment(Context context, Bitmap source, ImageView imageView){

    setSourceBitmap(source);
    this.imageView = imageView;
    this.context = context;
}

public VibranceFragment(){

}

    @Override
    public void setCloseListener(ToolListener listener) {
        closeListener = listener;
    }

    @Override
    public void setFullscreenListener(ToolListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setResultListener(ToolListener listener) {
        resultListener = listener;
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.edita_vibrance, container, false);

        initViews();


        return rootView;
    }
    public void initViews(){
        fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);
        visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
        visibilityButton.setOnTouchListener(this);
        redRadio = (RadioButton)rootView.findViewById(R.id.button_vermelho);
        redRadio.setOnClickListener(this);
        redRadio.setChecked(true);
        greenRadio = (RadioButton)rootView.findViewById(R.id.button_verde);
        greenRadio.setOnClickListener(this);
        blueRadio = (RadioButton)rootView.findViewById(R.id.button_azul);
        blueRadio.setOnClickListener(this);
        vibranceBar = (SeekBar) rootView.findViewById(R.id.barra_vibrance);

        vibranceBar.setOnSeekBarChangeListener(this);
        vibranceBar.setMax(100);
        // The listener is attached before these setProgress calls, so a call that changes the
        // progress goes through onProgressChanged and updates the values.
        vibranceBar.setProgress(50);
        vibranceBarId = rootView.findViewById(R.id.barra_vibrance).getId();
        transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_vibrance);
        transparencyBar.setOnSeekBarChangeListener(this);
        transparencyBar.setMax(100);

        transparencyBar.setProgress(100);
        applyPreview();

    }

public void applyPreview(){
   onPreviewStart();
    EffectApplier effect = new EffectApplier();
    EffectApplier effect2 = new EffectApplier();
    // Amount example: bar at 100 gives 50/20 = 2.5, at 0 gives -2.5, at 50 gives 0.
    Bitmap vibrant = effect2.vibranceWithContext(context, sourceBitmap, vibranceValue / 20.0F, channelMode);
    Bitmap result = effect.crossfadeWithContext(context, vibrant, sourceBitmap, transparencyValue);
    // Only this path sets resultBitmap; the slider paths just update the ImageView.
    resultBitmap = result;
    imageView.setImageBitmap(result);
    imageView.invalidate();
}
public void applyTransparency(){
    EffectApplier effect = new EffectApplier();
    // Reuses effectBitmap from the last applyVibrance, so only the blend is redone.
    Bitmap result = effect.crossfadeWithContext(context, effectBitmap, previewBitmap, transparencyValue);
   imageView.setImageBitmap(result);
    imageView.invalidate();

}
public void applyVibrance(){
    EffectApplier effect2 = new EffectApplier();
    EffectApplier effect = new EffectApplier();
    onPreviewStart();

    // Works on previewBitmap, not sourceBitmap, and keeps the vibrant image in effectBitmap for
    // applyTransparency.
    effectBitmap = effect2.vibranceWithContext(context, previewBitmap, vibranceValue / 20.0F, channelMode);
    Bitmap result = effect.crossfadeWithContext(context, effectBitmap, previewBitmap, transparencyValue);

    imageView.setImageBitmap(result);
    imageView.invalidate();

}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == noopViewId){

        } else if(id == closeViewId){
            closeListener.onCancel();
        } else if(id == R.id.fullscreen){
            fullscreenListener.onFullscreen();
        } else if(id == R.id.button_vermelho){
            // channelMode changes only when the clicked button ends up checked, but the preview is
            // rebuilt either way.
            if(((RadioButton)v).isChecked())
            {
                channelMode = redMode;
            }
            applyPreview();
        } else if(id == R.id.button_verde){
            if(((RadioButton)v).isChecked())
            {
                channelMode = greenMode;
            }
            applyPreview();
        } else if(id == R.id.button_azul){
            if(((RadioButton)v).isChecked())
            {
                channelMode = blueMode;
            }
            applyPreview();
        }

    }
    public void onPreviewStart(){
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if(id == vibranceBarId){
            // Bar 0..100 becomes -50..50, centred on 0 at the bar's midpoint.
            vibranceValue =  (progress-50);

            applyVibrance();

        }
        else if(id == R.id.barra_transparencia_vibrance) {

            // Example: progress 100 gives 255 and progress 0 gives 0.
            transparencyValue =  (int)((progress*2.55));
            applyTransparency();

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
// Releasing either bar rebuilds the preview from sourceBitmap and stores resultBitmap.
applyPreview();
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public String getFilterName() {
        return "Vibrance";
    }

    @Override
    public Bitmap renderPreview() {
        // Suggests a garbage collection before processing the full-size bitmap, then runs the same
        // vibrance and blend steps as applyPreview on fullBitmap.
        System.gc();
        EffectApplier effect = new EffectApplier();
        EffectApplier effect2 = new EffectApplier();
        Bitmap vibrant = effect2.vibranceWithContext(context, fullBitmap, vibranceValue / 20.0F, channelMode);
        Bitmap result = effect.crossfadeWithContext(context, vibrant, fullBitmap, transparencyValue);
     return result;
    }

    @Override
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    @Override
    public FilterConfig createSettings() {
        FilterConfig config = new FilterConfig();
        config.setType(106);
        config.setOpacity(3);
        config.setName("Vibrance");
        int paramCount = 0;
        config.setLabel(paramCount, "Cor");
        config.setParam(paramCount, channelMode);
        paramCount++;
        String val = "";
        if(channelMode == redMode){
            val = "Vermelho";
        } else if(channelMode ==greenMode){
            val = "Verde";
        } else if(channelMode ==blueMode){
            val = "Azul";
        }
        // paramCount is already 1 here, so the channel name goes onto setting 0.
        config.setDescription(paramCount-1,val);
        config.setLabel(paramCount, "Quantidade Vibrance");
        // Stored as -50..50, the bar position minus 50.
        config.setParam(paramCount, vibranceValue);
        paramCount++;
        config.setLabel(paramCount, "Transparencia");
        // Converts 0..255 back to the 0..100 bar, rounded: 255/2.55 gives 100.
        config.setParam(paramCount, Math.round(transparencyValue/2.55f));

        return config;
    }
}
