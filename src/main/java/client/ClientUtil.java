package client;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions of the ads client.
 */
public final class ClientUtil {

    /** Converts dp to whole pixels for the context's screen. */
    public int dpToPixels(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
