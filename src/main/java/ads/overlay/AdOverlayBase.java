package ads.overlay;

import android.app.Activity;
import android.os.Bundle;

/**
 * Delegate that an ad's host activity forwards its lifecycle to; the overlay kinds extend it.
 */
public class AdOverlayBase {

    protected final Activity activity;
    protected int overlayState;

    public AdOverlayBase(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }
}
