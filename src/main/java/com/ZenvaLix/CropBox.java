package com.ZenvaLix;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * One crop rectangle of a CropImgView. It is kept in bitmap pixels inside imageRect and drawn
 * through the view's image matrix. With keepAspect a resize keeps the starting width/height ratio.
 */
public class CropBox {

    static final int NONE = 0, LEFT = 1, RIGHT = 2, TOP = 4, BOTTOM = 8, MOVE = 16;
    private static final float SLOP = 24;

    private final CropImgView view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix matrix;
    private RectF imageRect;
    private RectF cropRect;
    private boolean useAlpha, keepAspect, focused;
    private float aspect;

    public CropBox(CropImgView view) {
        this.view = view;
    }

    public void setup(Matrix displayMatrix, Rect imageRect, RectF cropRect, boolean useAlpha, boolean keepAspect) {
        this.matrix = new Matrix(displayMatrix);
        this.imageRect = new RectF(imageRect);
        this.cropRect = cropRect;
        this.useAlpha = useAlpha;
        this.keepAspect = keepAspect;
        aspect = cropRect.width() / cropRect.height();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        view.invalidate();
    }

    /** The box in bitmap pixels. */
    public Rect getCropRect() {
        Rect r = new Rect();
        cropRect.round(r);
        return r;
    }

    private RectF screenRect() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return r;
    }

    void draw(Canvas canvas) {
        RectF r = screenRect();
        if (useAlpha) {
            // Shades the part of the photo that the crop drops.
            canvas.save();
            canvas.clipRect(r, Region.Op.DIFFERENCE);
            canvas.drawColor(0x88000000);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(focused ? 0xFFFF8C00 : 0xFFFFFFFF);
        canvas.drawRect(r, paint);
    }

    /** The edges within SLOP px of the view point (x, y), MOVE inside the box, NONE elsewhere. */
    int hit(float x, float y) {
        RectF r = screenRect();
        if (x < r.left - SLOP || x > r.right + SLOP || y < r.top - SLOP || y > r.bottom + SLOP) return NONE;
        int edges = NONE;
        if (Math.abs(x - r.left) < SLOP) edges |= LEFT;
        else if (Math.abs(x - r.right) < SLOP) edges |= RIGHT;
        if (Math.abs(y - r.top) < SLOP) edges |= TOP;
        else if (Math.abs(y - r.bottom) < SLOP) edges |= BOTTOM;
        return edges == NONE ? MOVE : edges;
    }

    /** Moves the box, or the given edges, by a drag of (dx, dy) view px; it stays in the photo. */
    void handleMotion(int edges, float dx, float dy) {
        float[] m = new float[9];
        matrix.getValues(m);
        dx /= m[Matrix.MSCALE_X];
        dy /= m[Matrix.MSCALE_Y];
        if (edges == MOVE) {
            cropRect.offset(Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right)),
                    Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom)));
        } else {
            RectF r = new RectF(cropRect);
            if ((edges & LEFT) != 0) r.left += dx;
            if ((edges & RIGHT) != 0) r.right += dx;
            if ((edges & TOP) != 0) r.top += dy;
            if ((edges & BOTTOM) != 0) r.bottom += dy;
            if (keepAspect) {
                if ((edges & (LEFT | RIGHT)) != 0) r.bottom = r.top + r.width() / aspect;
                else r.right = r.left + r.height() * aspect;
            }
            // A resize that would leave the photo or make the box smaller than 10 px is ignored.
            if (imageRect.contains(r) && r.width() >= 10 && r.height() >= 10) cropRect.set(r);
        }
        view.invalidate();
    }
}
