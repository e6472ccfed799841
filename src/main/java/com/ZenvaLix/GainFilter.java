/*
 * Passes each value through Easing.gain using the gain setting, then Easing.bias using the offset
 * setting. Both setters clear the inherited initialized flag.
 */
package com.ZenvaLix;

public class GainFilter extends TransferFilter {

    private float offset = 0.5F;
    private float gain = 0.5F;


    @Override
    protected float transferValue(float value) {
        return Easing.bias(Easing.gain(value, this.gain), this.offset);
    }


    public void setOffset(float offset) {
        this.offset = offset;
        initialized = false;
    }

    public void setGain(float gain) {
        this.gain = gain;
        initialized = false;
    }


    public String toString() {
        return "Colors/Gain...";
    }

}
