package client;

import com.google.android.gms.internal.ads.ky;

/**
 * The ads flag store: gives each flag's current value.
 */
public final class AdsConfigProvider {

    private static final AdsConfigProvider instance = new AdsConfigProvider();

    public static AdsConfigProvider getInstance() {
        return instance;
    }

    public Object getValue(ky flag) {
        return flag.get();
    }
}
