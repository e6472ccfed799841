// Stand-in for the Google Analytics for Firebase measurement client (R8 name
// com.google.android.gms.internal.measurement.x2_2): one client per process that keeps in memory
// what it is handed instead of sending it.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import measurement.MeasurementApi;

public final class x2_2 {

    private static x2_2 instance;

    /** The bundle the client was created with. */
    public final Bundle startBundle;
    /** Each logged event as {origin, name, params}. */
    public final List<Object[]> events = new ArrayList<>();
    /** Each user property as {origin, name, value}. */
    public final List<Object[]> userProperties = new ArrayList<>();
    /** Null until the collection switch is set. */
    public Boolean measurementEnabled;

    private final MeasurementApi api = new MeasurementApi(this);

    private x2_2(Bundle startBundle) {
        this.startBundle = startBundle;
    }

    /** Gives the process's client, created on the first call with that call's bundle. */
    public static synchronized x2_2 u(Context context, String origin, String appId, String appInstanceId,
                                      Bundle bundle) {
        if (instance == null) {
            instance = new x2_2(bundle == null ? new Bundle() : new Bundle(bundle));
        }
        return instance;
    }

    /** The client's API. */
    public MeasurementApi r() {
        return api;
    }

    public synchronized void logEvent(String origin, String name, Bundle params) {
        events.add(new Object[]{origin, name, new Bundle(params)});
    }

    public synchronized void setUserProperty(String origin, String name, Object value) {
        userProperties.add(new Object[]{origin, name, value});
    }

    public synchronized void setMeasurementEnabled(boolean enabled) {
        measurementEnabled = enabled;
    }
}
