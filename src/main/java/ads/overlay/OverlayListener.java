package ads.overlay;

/**
 * The ad overlay that closes the ad when its close button is tapped.
 */
public interface OverlayListener {
    void onCloseButtonClicked();
}
