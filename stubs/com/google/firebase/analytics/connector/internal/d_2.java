// Stand-in for the Firebase analytics connector's listener adapter for In-App Messaging, origin
// "fiam" (R8 name com.google.firebase.analytics.connector.internal.d_2): keeps the measurement API
// and the listener it is handed.
package com.google.firebase.analytics.connector.internal;

import analytics.connector.AnalyticsConnector;
import measurement.MeasurementApi;

public final class d_2 {

    public final MeasurementApi measurement;
    public final AnalyticsConnector.Listener listener;

    public d_2(MeasurementApi measurement, AnalyticsConnector.Listener listener) {
        this.measurement = measurement;
        this.listener = listener;
    }
}
