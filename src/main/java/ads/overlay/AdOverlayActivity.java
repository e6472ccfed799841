/*
 * Ends the overlay as soon as it is created: onCreate logs a message, sets overlayState to 4 and
 * finishes the wrapped activity, with no checks first.
 */
package ads.overlay;

import android.app.Activity;
import android.os.Bundle;

import logging.AdLogger;

public final class AdOverlayActivity extends AdOverlayBase {
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		AdLogger.log("AdOverlayParcel is null or does not contain valid overlay type.");
		overlayState = 4;
		activity.finish();
	}

    public AdOverlayActivity(Activity activity) {
        super(activity);
    }
}
