package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a plain border over a copy of the image: even frame types are white, odd ones black, and
 * the border is `alpha` percent of the shorter side wide.
 */
public class FrameFilter {

    public Bitmap applyFrame(Context context, Bitmap src, int frameType, int alpha) {
        Bitmap dst = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = dst.getWidth();
        int h = dst.getHeight();
        float border = Math.min(w, h) * alpha / 100f;
        Paint paint = new Paint();
        paint.setColor(frameType % 2 == 0 ? Color.WHITE : Color.BLACK);
        Canvas canvas = new Canvas(dst);
        canvas.drawRect(0, 0, w, border, paint);
        canvas.drawRect(0, h - border, w, h, paint);
        canvas.drawRect(0, 0, border, h, paint);
        canvas.drawRect(w - border, 0, w, h, paint);
        return dst;
    }
}
