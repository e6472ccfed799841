package platform;

import android.os.Build;

/**
 * Platform checks of the ads code.
 */
public final class FeatureFlags {

    /** Custom close images need Lollipop or later. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
