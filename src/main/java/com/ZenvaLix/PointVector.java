/*
 * Extends PointF with in-place normalization. angleBetween normalizes both arguments in place,
 * then returns b's direction minus a's, in degrees.
 */
package com.ZenvaLix;

import android.graphics.PointF;

public class PointVector extends PointF {

    public void normalize() {
        float nrm = (float) Math.sqrt(x * x + y * y);
        x /= nrm;
        y /= nrm;
    }

    public static float angleBetween(PointVector a, PointVector b) {
        a.normalize();
        b.normalize();
        return (float) ((Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)) * (180.0 / Math.PI));
    }
}
