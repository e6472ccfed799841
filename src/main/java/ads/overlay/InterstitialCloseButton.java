/*
 * Builds a frame that holds one image button and reports its clicks to an OverlayListener. The
 * constructor takes the button's padding and size from a CloseButtonConfig in dp and picks its
 * image through updateCloseImage. When a positive fade-in duration is configured, the button
 * starts fully transparent and animates to opaque. Both the frame and the inner button use this
 * object as their click listener, so a tap on either reaches onClick. setHidden later shows or
 * hides the inner button, and when hiding it stops any running fade.
 */
package ads.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.internal.ads.jm0;
import com.google.android.gms.internal.ads.sy;

import client.AdsConfigProvider;
import client.AdsManager;
import platform.FeatureFlags;
import res.CloseButtonDrawables;
import runtime.SdkRuntime;

/**
 * The custom close button for interstitial ads shown in an overlay.
 */
public final class InterstitialCloseButton extends FrameLayout implements View.OnClickListener {

    /**
     * May be null, in which case clicks are ignored.
     */
    private final OverlayListener listener;
    private final ImageButton closeButton;

    public InterstitialCloseButton(Context context, CloseButtonConfig config, OverlayListener listener) {
        super(context);
        this.listener = listener;
        // Registered on the frame as well as the button, so a tap on the frame outside the inner
        // button also reaches onClick.
        setOnClickListener(this);

        closeButton = new ImageButton(context);
        // Must run after closeButton is assigned, because updateCloseImage sets the image on it.
        updateCloseImage();
        // A zero color is fully transparent, so only the image shows.
        closeButton.setBackgroundColor(0);
        closeButton.setOnClickListener(this);

        // Top padding is always zero; left, right and bottom come from config in dp and are
        // converted to pixels.
        closeButton.setPadding(AdsManager.getClientUtil().dpToPixels(context, config.paddingLeft),
                AdsManager.getClientUtil().dpToPixels(context, 0),
                AdsManager.getClientUtil().dpToPixels(context, config.paddingRight),
                AdsManager.getClientUtil().dpToPixels(context, config.paddingBottom));
        closeButton.setContentDescription("Interstitial close button");
        // Width covers the image plus left and right padding, e.g. size 32 with paddings 4 and 4
        // gives 40 dp before conversion; the height below adds only the bottom padding, matching
        // the zero top padding.
        int buttonSize = AdsManager.getClientUtil().dpToPixels(context, config.size + config.paddingLeft + config.paddingRight);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                buttonSize,
                AdsManager.getClientUtil().dpToPixels(context, config.size + config.paddingBottom),
                Gravity.CENTER
        );

        addView(closeButton, params);

        long fadeInDuration = (Long) AdsConfigProvider.getInstance().getValue(sy.W0);
        // A zero or negative duration skips the fade and leaves the button at its default full
        // alpha.
        if (fadeInDuration <= 0L) return;

        boolean startWithVisibilityEnabled = (Boolean) AdsConfigProvider.getInstance().getValue(sy.X0);
        // With the flag off, no listener is attached and the animation runs without callbacks.
        AnimationListener animationListener = startWithVisibilityEnabled ? new AnimationListener(this) : null;

        // Alpha is set to zero before animate() so the fade starts from invisible.
        closeButton.setAlpha(0.0f);
        closeButton.animate()
                .alpha(1.0f)
                .setDuration(fadeInDuration)
                .setListener(animationListener);
    }

    /** Picks the close button image from the configured variant. */
    private final void updateCloseImage() {
        String buttonVariant = (String) AdsConfigProvider.getInstance().getValue(sy.V0);

        // Uses the platform dialog button image when the feature is unsupported, when the variant
        // is null or empty, or when it is "default".
        if (!FeatureFlags.isSupported()
                || TextUtils.isEmpty(buttonVariant)
                || "default".equals(buttonVariant)) {
            closeButton.setImageResource(android.R.drawable.btn_dialog);
            return;
        }

        Resources resources = SdkRuntime.getAppState().getResources();
        // With no resources to load from, the same default image is used.
        if (resources == null) {
            closeButton.setImageResource(android.R.drawable.btn_dialog);
            return;
        }

        Drawable buttonDrawable = null;
        // Variants other than "white" and "black" leave buttonDrawable null. A missing resource is
        // logged, and both cases fall back to the default image below.
        try {
            if ("white".equals(buttonVariant)) {
                buttonDrawable = resources.getDrawable(
                        CloseButtonDrawables.closeWhite
                );
            } else if ("black".equals(buttonVariant)) {
                buttonDrawable = resources.getDrawable(
                        CloseButtonDrawables.closeBlack
                );
            }
        } catch (Resources.NotFoundException e) {
            jm0.b("Close button resource not found, falling back to default.");
        }

        if (buttonDrawable == null) {
            closeButton.setImageResource(android.R.drawable.btn_dialog);
            return;
        }

        closeButton.setImageDrawable(buttonDrawable);
        // CENTER draws the drawable unscaled in the middle of the button.
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * Hiding uses GONE so the button takes no space. Showing sets VISIBLE and does not restart the
     * fade.
     */
    public final void setHidden(boolean hidden) {
        if (hidden) {
            closeButton.setVisibility(View.GONE);
            
            long fadeInDuration = (Long) AdsConfigProvider.getInstance().getValue(sy.W0);
            // Stop any running fade-in if a fade-in duration is configured
            if (fadeInDuration > 0L) {
                // Stops both the property animator and any view animation, so no fade keeps
                // running on the hidden button.
                closeButton.animate().cancel();
                closeButton.clearAnimation();
            }
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-level static accessor that gives other classes in this package the inner button.
     */
    static ImageButton getCloseButton(InterstitialCloseButton button) {
        return button.closeButton;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are dropped when no listener was given.
        if (listener != null) {
            listener.onCloseButtonClicked();
        }
    }
}
