package logging;

import android.util.Log;

/**
 * Debug log of the ads code.
 */
public final class AdLogger {

    public static void log(String message) {
        Log.d("Ads", message);
    }
}
