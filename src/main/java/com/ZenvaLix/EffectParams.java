/*
 * Plain holder for one effect entry: its bitmap, label, type code, enabled flag and a loading
 * state that takes STATE_PENDING, STATE_LOADING or STATE_READY.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

public class EffectParams {
    Bitmap bitmap;
    String label;
    int type;
    boolean enabled;
    int state;
    public static int STATE_PENDING = 1;
    public static int STATE_LOADING = 2;
    public static int STATE_READY = 3;
    Bitmap getBitmap(){
        return bitmap;
    }
    String getLabel(){
        return label;
    }
    boolean isEnabled(){
        return enabled;
    }
    public int getState(){
        return state;
    }

    public void setBitmap(Bitmap bitmap){
          this.bitmap = bitmap;
    }
    public void setLabel(String label){
        this.label = label;
    }
    public void setType(int type){
        this.type = type;
    }
    /**
     * Takes a boxed Boolean that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setEnabled(Boolean enabled){
        this.enabled = enabled;
    }
    public void setState (int state){this.state = state;}
}
