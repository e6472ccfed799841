package com.ZenvaLix;

import android.graphics.Bitmap;

/**
 * Plain holder for one effect entry; type is stored but has no getter.
 */
public class EffectParams {
    Bitmap bitmap;
    String label;
    int type;
    boolean enabled;
    int order;
    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;
    public static int TYPE_THIRD = 3;
    Bitmap getBitmap(){
        return bitmap;
    }
    String getLabel(){
        return label;
    }
    boolean isEnabled(){
        return enabled;
    }
    public int getOrder(){
        return order;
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
     * Takes a boxed Boolean; passing null throws NullPointerException when it is unboxed.
     */
    public void setEnabled(Boolean enabled){
        this.enabled = enabled;
    }
    public void setOrder (int order){this.order = order;}
}
