// Stand-in for Google Mobile Ads (AdRequest): a request object that no server ever receives.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        private final android.os.Bundle networkExtras = new android.os.Bundle();

        /** Extras for an ad network adapter (e.g. AdMobAdapter's "npa"); kept, never sent. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, android.os.Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
