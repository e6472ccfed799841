package measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.x2_2;

/**
 * The measurement SDK's API: forwards events, user properties and the collection switch to its
 * client.
 */
public final class MeasurementApi {

    private final x2_2 client;

    public MeasurementApi(x2_2 client) {
        this.client = client;
    }

    public void setMeasurementEnabled(boolean enabled) {
        client.setMeasurementEnabled(enabled);
    }

    public void logEvent(String origin, String name, Bundle params) {
        client.logEvent(origin, name, params);
    }

    public void setUserProperty(String origin, String name, Object value) {
        client.setUserProperty(origin, name, value);
    }
}
