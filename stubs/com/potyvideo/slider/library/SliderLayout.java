// Stand-in for the image slider com.potyvideo.slider.library.SliderLayout (not served by Maven
// Central): shows its slides one at a time, switches to the next every "duration" ms (cross-fading
// with the Fade transformer), and marks the shown slide in a "● ○ ○" indicator at the top centre.
package com.potyvideo.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.potyvideo.slider.library.Animations.DescriptionAnimation;
import com.potyvideo.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's slider, whose slides sit in a view pager that the user can swipe, this stub
 * has no swiping: slides change only on the timer that setDuration starts.
 */
public class SliderLayout extends RelativeLayout {

    public enum Transformer { Fade }

    public enum PresetIndicators { Center_Top }

    private final FrameLayout pages;
    private final List<View> slides = new ArrayList<>();
    private TextView indicator;
    private Transformer transformer;
    private DescriptionAnimation animation;
    private long duration;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) show((current + 1) % slides.size());
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlider(BaseSliderView slide) {
        View view = slide.getView();
        view.setVisibility(slides.isEmpty() ? VISIBLE : INVISIBLE);
        slides.add(view);
        pages.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateIndicator();
    }

    public void setPresetTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    /**
     * The preset is ignored, and the indicator is always a row of text dots at the top centre.
     */
    public void setPresetIndicator(PresetIndicators preset) {
        if (indicator == null) {
            indicator = new TextView(getContext());
            indicator.setTextColor(Color.WHITE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(CENTER_HORIZONTAL);
            indicator.setGravity(Gravity.CENTER);
            addView(indicator, params);
        }
        updateIndicator();
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.animation = animation;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        removeCallbacks(next);
        if (duration > 0) postDelayed(next, duration);
    }

    private void show(int index) {
        View old = slides.get(current);
        View shown = slides.get(index);
        current = index;
        shown.setVisibility(VISIBLE);
        if (transformer == Transformer.Fade) {
            shown.setAlpha(0f);
            shown.animate().alpha(1f).setDuration(300);
        }
        old.setVisibility(INVISIBLE);
        if (animation != null) animation.onSlideShown(shown);
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator == null) return;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < slides.size(); i++) dots.append(i == current ? "\u25cf" : "\u25cb");
        indicator.setText(dots);
    }
}
