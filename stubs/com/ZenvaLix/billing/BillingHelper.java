// Stand-in for the Google Play billing service (purchases and the subscription), which cannot be
// reached here. It answers UNPAID to every question; only a test's own call to setPurchase can
// record a purchase.
package com.ZenvaLix.billing;

import android.app.Activity;

public class BillingHelper {

    private static String purchaseToken;
    private static String purchaseSignature;

    /**
     * For tests only: records a purchase with its token and signature; a null token means unpaid.
     */
    public static void setPurchase(String token, String signature) {
        purchaseToken = token;
        purchaseSignature = signature;
    }

    /**
     * The token of the recorded purchase, or null when nothing was bought.
     */
    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPurchaseSignature() {
        return purchaseSignature;
    }

    /**
     * A purchase request for the product: there is no store to pay at, so it succeeds only when a
     * purchase has been recorded.
     */
    public boolean purchase(Activity activity, String productId) {
        return purchaseToken != null;
    }
}
