/*
 * Keeps one process-wide connector that forwards events and user properties to a MeasurementApi
 * and tracks listeners by name. getInstance builds it once, using double-checked locking on the
 * class. For the default app it also subscribes to data-collection default changes, which turn
 * measurement on or off on the shared instance, and it passes the current default in the start
 * bundle. logEvent and setUserProperty run b_2 checks and silently drop calls that fail them.
 * registerListener accepts only the names "fiam" and "clx" and refuses a name already stored.
 */
package analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.x2_2;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.b_2;
import com.google.firebase.analytics.connector.internal.d_2;
import com.google.firebase.analytics.connector.internal.f_2;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementApi;

/**
 * Implementation of {@link AnalyticsConnector}.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * volatile lets the unlocked first null check in getInstance see a fully built instance.
     */
    private static volatile AnalyticsConnector instance = null;

    final MeasurementApi appMeasurement;
    /**
     * Maps each listener name to its d_2 or f_2 wrapper; a ConcurrentHashMap, so reads and puts
     * need no outer lock.
     */
    final Map listeners;

    AnalyticsConnectorImpl(MeasurementApi appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.listeners = new ConcurrentHashMap<>();
    }

    /**
     * Returns an instance of {@link AnalyticsConnector}.
     *
     * @param app the instance of {@link FirebaseApp}.
     * @param context an instance {@link Context}.
     * @param subscriber an instance of {@link Subscriber}.
     * @return instance of component.
     */
    public static AnalyticsConnector getInstance(FirebaseApp app, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        // A context with no application context is rejected before any state is built.
        Preconditions.checkNotNull(context.getApplicationContext());

        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                // Checked again inside the lock, so two threads that both pass the outer check
                // still build only one instance.
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (app.isDefaultApp()) {
                        // Runnable::run delivers each event on the publishing thread. The handler
                        // takes the class lock and reads instance, so every change acts on the
                        // single shared connector.
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run,
                                event -> {
                                    boolean enabled = event.getPayload().enabled;
                                    synchronized (AnalyticsConnectorImpl.class) {
                                        ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance)).appMeasurement.setMeasurementEnabled(enabled);
                                    }
                                }
                        );
                        // Only set for the default app; otherwise the bundle stays empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    // The bundle, which is empty for non-default apps, is passed to x2_2.u, and
                    // the MeasurementApi is taken from r() on its result.
                    instance = new AnalyticsConnectorImpl(x2_2.u(context, null, null, null, bundle).r());
                }
            }
        }

        return instance;
    }

    @Override // AnalyticsConnector
    public ListenerHandle registerListener(
            String name, Listener listener) {
        Preconditions.checkNotNull(listener);
        if (!b_2.d(name)) {
            // Returns null, and stores nothing, when b_2.d rejects the name.
            return null;
        }
        // A second registration for the same name returns null and keeps the first listener.
        if (hasListener(name)) {
            return null;
        }

        MeasurementApi measurement = appMeasurement;
        Object listenerImpl = null;
        if ("fiam".equals(name)) {
            listenerImpl = new d_2(measurement, listener);
        } else if ("clx".equals(name)) {
            listenerImpl = new f_2(measurement, listener);
        }

        // Names that pass b_2.d but are neither "fiam" nor "clx" still return null.
        if (listenerImpl != null) {
            listeners.put(name, listenerImpl);
            // The returned handle holds no state and no link back to the map.
            return new ListenerHandle() {};
        }

        return null;
    }

    @Override // AnalyticsConnector
    public void logEvent(String origin, String name, Bundle params) {
        if (params == null) {
            // A null params bundle is replaced, so the checks below and the "_r" put never see
            // null.
            params = new Bundle();
        }
        if (!b_2.d(origin)) {
            // invalid origin.
            return;
        }
        if (!b_2.b(name, params)) {
            // invalid event name or params.
            return;
        }
        // Only calls that also pass b_2.a reach appMeasurement; the rest return silently.
        if (b_2.a(origin, name, params)) {
            if ("clx".equals(origin) && "_ae".equals(name)) {
                // For origin "clx" and event "_ae", "_r" is set to 1 in the caller's own bundle
                // before logging, so the caller sees the change.
                params.putLong("_r", 1L);
            }
            appMeasurement.logEvent(origin, name, params);
        }
    }

    @Override // AnalyticsConnector
    public void setUserProperty(String origin, String name, Object value) {
        if (!b_2.d(origin)) {
            // invalid origin.
            return;
        }
        if (!b_2.e(origin, name)) {
            // invalid user property.
            return;
        }
        appMeasurement.setUserProperty(origin, name, value);
    }

    private boolean hasListener(String name) {
        // An empty name, or a name stored with a null value, counts as having no listener.
        return !name.isEmpty() && listeners.containsKey(name) && listeners.get(name) != null;
    }
}
