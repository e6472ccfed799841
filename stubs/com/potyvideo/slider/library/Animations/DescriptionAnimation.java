// Stand-in for the image slider's description animation (com.potyvideo.slider.library.Animations.
// DescriptionAnimation): when a slide is shown, its description fades in.
package com.potyvideo.slider.library.Animations;

import android.view.View;

import com.potyvideo.slider.library.SliderTypes.TextSliderView;

public class DescriptionAnimation {

    public void onSlideShown(View slide) {
        View description = slide.findViewWithTag(TextSliderView.DESCRIPTION_TAG);
        if (description == null) return;
        description.setAlpha(0f);
        description.animate().alpha(1f).setDuration(400);
    }
}
