// Stand-in for the image slider's slide base class (com.potyvideo.slider.library.SliderTypes.
// BaseSliderView): holds a slide's description and image URL; the image is loaded with Picasso.
package com.potyvideo.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {

    public enum ScaleType { Fit }

    protected final Context context;
    private String description;
    private String url;
    private ScaleType scaleType = ScaleType.Fit;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    /** The slide's view, with its image requested. */
    public abstract View getView();

    protected void bindImage(ImageView target) {
        target.setScaleType(ImageView.ScaleType.FIT_XY);
        if (url != null) Picasso.get().load(url).into(target);
    }
}
