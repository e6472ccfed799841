// Stand-in for a Google Mobile Ads SDK internal (R8 name com.google.android.gms.internal.ads.sy):
// the ads flags that the interstitial close button reads.
package com.google.android.gms.internal.ads;

public final class sy {

    /** Close button image: "default", "white" or "black". */
    public static final ky V0 = new ky("close_button_variant", "default");
    /** Fade-in time of the close button in ms; 0 or less means no fade. */
    public static final ky W0 = new ky("close_button_fade_in_ms", 0L);
    /** Whether the close button is made visible when its fade-in starts. */
    public static final ky X0 = new ky("close_button_start_with_visibility", false);
}
