package analytics.connector;

import android.os.Bundle;

/**
 * Lets other Firebase SDKs log events and user properties to analytics and listen to it.
 */
public interface AnalyticsConnector {

    /** Receives the analytics events of the SDK it was registered for. */
    interface Listener {
    }

    /** Handle of a registered listener. */
    interface ListenerHandle {
    }

    ListenerHandle registerListener(String name, Listener listener);

    void logEvent(String origin, String name, Bundle params);

    void setUserProperty(String origin, String name, Object value);
}
