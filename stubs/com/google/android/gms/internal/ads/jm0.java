// Stand-in for a Google Mobile Ads SDK internal (R8 name com.google.android.gms.internal.ads.jm0):
// the ads client's logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class jm0 {

    /** Logs an error of the ads client. */
    public static void b(String message) {
        Log.e("Ads", message);
    }
}
