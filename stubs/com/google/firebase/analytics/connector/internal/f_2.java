// Stand-in for the Firebase analytics connector's listener adapter for Crashlytics, origin
// "clx" (R8 name com.google.firebase.analytics.connector.internal.f_2): keeps the measurement API
// and the listener it is handed.
package com.google.firebase.analytics.connector.internal;

import analytics.connector.AnalyticsConnector;
import measurement.MeasurementApi;

public final class f_2 {

    public final MeasurementApi measurement;
    public final AnalyticsConnector.Listener listener;

    public f_2(MeasurementApi measurement, AnalyticsConnector.Listener listener) {
        this.measurement = measurement;
        this.listener = listener;
    }
}
