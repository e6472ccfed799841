package colors;

import android.graphics.Color;

/**
 * RGB and HSV conversions: hue 0..360, saturation and value 0..1.
 */
public class HsvConverter {

    public static void rgbToHsv(int r, int g, int b, float[] hsv) {
        Color.RGBToHSV(r, g, b, hsv);
    }

    /**
     * Returns an opaque colour.
     */
    public static int hsvToColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }
}
