package runtime;

import android.content.Context;
import android.content.res.Resources;

/**
 * Runtime state of the ads code: the resources it loads its images from, known once it has been
 * started with a context.
 */
public final class SdkRuntime {

    private static final SdkRuntime appState = new SdkRuntime();

    private volatile Context context;

    public static SdkRuntime getAppState() {
        return appState;
    }

    public static void init(Context context) {
        appState.context = context.getApplicationContext();
    }

    /** Null until the runtime has been started. */
    public Resources getResources() {
        Context current = context;
        return current == null ? null : current.getResources();
    }
}
