package com.ZenvaLix;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the screen the app runs on.
 */
public class ScreenMetrics {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Screen width in px. */
    public static int getWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /** Screen height in px. */
    public static int getHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** dp to px (store screens). */
    public static float dpToPx(int dp, Context context) {
        return dp * getDisplayMetrics(context).density;
    }

    /** Puts the metrics into the context's resources (store screens). */
    public static void applyMetrics(DisplayMetrics metrics, Context context) {
        context.getResources().updateConfiguration(context.getResources().getConfiguration(), metrics);
    }

    /** Screen width in dp. */
    public static float getWidthDp(DisplayMetrics metrics, Context context) {
        return metrics.widthPixels / metrics.density;
    }
}
