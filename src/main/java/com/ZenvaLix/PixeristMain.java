package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

/**
 * The photo editor: opens a photo, hosts the tool fragments and the filter galleries,
 * saves and shares the result.
 */
public class PixeristMain extends MonitoredActivity {

    public static boolean analyticsEnabled;
    public static boolean slideEnabled;
    public static boolean devFilters;
    public static String emptyText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static Bitmap decodeResourceBitmap(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static void loadFormatPreference(Context context) {
    }

    public static void saveOutput(Context context, Bitmap bitmap) {
    }

    public static void shareImage(Context context, Bitmap bitmap) {
    }

    public static void showFeedbackDialog(Context context) {
    }

    // ---- filter galleries (loading, billing, lists) ----
}
