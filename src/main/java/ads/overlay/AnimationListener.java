package ads.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the close button visible when its fade-in starts, so the fade is seen even if the button
 * was hidden before.
 */
final class AnimationListener extends AnimatorListenerAdapter {

    private final InterstitialCloseButton button;

    AnimationListener(InterstitialCloseButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        InterstitialCloseButton.getCloseButton(button).setVisibility(View.VISIBLE);
    }
}
