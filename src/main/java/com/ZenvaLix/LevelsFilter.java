package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * Levels: the input range inputLow..inputHigh is stretched onto outputLow..outputHigh, the same
 * for each colour channel; input outside the range is clipped to its end. All four are 0..1.
 */
public class LevelsFilter extends TransferFilter {
    private float inputLow = 0, inputHigh = 1;
    private float outputLow = 0, outputHigh = 1;

    @Override
    protected float transferValue(float v) {
        float t = MathUtils.clamp((v - inputLow) / (inputHigh - inputLow), 0, 1);
        return outputLow + t * (outputHigh - outputLow);
    }

    public void setInputLow(float inputLow) {
        this.inputLow = inputLow;
        initialized = false;
    }

    public void setInputHigh(float inputHigh) {
        this.inputHigh = inputHigh;
        initialized = false;
    }

    public void setOutputLow(float outputLow) {
        this.outputLow = outputLow;
        initialized = false;
    }

    public void setOutputHigh(float outputHigh) {
        this.outputHigh = outputHigh;
        initialized = false;
    }

    public Bitmap apply(Bitmap src) {
        return filter(src);
    }
}
