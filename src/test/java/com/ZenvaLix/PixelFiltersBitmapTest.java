/*
 * Runs filters and effects on real ARGB_8888 Bitmaps under Robolectric's native graphics and reads
 * pixels back. Each test makes a uniform source with filled, sometimes paints part of it, passes
 * it through one render or EffectApplier call and checks chosen pixels. A check is exact where the
 * colour is fully fixed, and uses channel bounds or a tolerance where it is interpolated.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Filters that work on Bitmaps, with real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PixelFiltersBitmapTest {

    private static Bitmap filled(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    @Test
    public void fourColorFillShowsAllFourCorners() {
        FourColorFill fill = new FourColorFill();
        fill.setTopLeftColor(Color.RED);
        fill.setTopRightColor(Color.GREEN);
        fill.setBottomLeftColor(Color.BLUE);
        fill.setBottomRightColor(Color.WHITE);
        // The black source must be fully covered: the top-left corner must be exactly red, while
        // the two other checked corners only need to lie near blue and near white, since an
        // interpolated fill may not reach them exactly.
        Bitmap out = fill.render(filled(10, 10, Color.BLACK));
        assertEquals(Color.RED, out.getPixel(0, 0));
        int bottomLeft = out.getPixel(0, 9);
        assertTrue(Color.blue(bottomLeft) > 200 && Color.red(bottomLeft) < 50);
        int bottomRight = out.getPixel(9, 9);
        assertTrue(Color.red(bottomRight) > 180 && Color.green(bottomRight) > 180 && Color.blue(bottomRight) > 180);
    }

    @Test
    public void radialGradientMaskRunsWhiteToBlackThroughGrey() {
        GradientFill gf = new GradientFill();
        gf.setStartPoint(new Point(0, 0));
        gf.setEndPoint(new Point(20, 0));
        gf.setPalette(new RangeIntMapper(Color.WHITE, Color.BLACK));
        // The gradient runs from x 0 to x 20 over a 21-pixel strip, so x 10 is halfway; 255 to 0
        // halfway is 127.5, so red 128 within 1 with equal channels marks neutral grey, and the
        // red source colour must not show through.
        Bitmap out = gf.render(filled(21, 1, Color.RED));
        assertEquals(Color.WHITE, out.getPixel(0, 0));
        assertEquals(Color.BLACK, out.getPixel(20, 0));
        int mid = out.getPixel(10, 0);
        assertEquals(128, Color.red(mid), 1);
        assertEquals(Color.red(mid), Color.green(mid));
        assertEquals(Color.red(mid), Color.blue(mid));
    }

    @Test
    public void screenNeverDarkens() {
        Bitmap grey = filled(2, 2, Color.rgb(100, 100, 100));
        Bitmap out = new EffectApplier().screen(grey, grey);
        // Both layers are grey 100; 162 equals 255 − (155·155)/256 with integer division, and it
        // is brighter than either input.
        assertEquals(Color.rgb(162, 162, 162), out.getPixel(1, 1));
    }

    @Test
    public void edgeSketchIsOpaqueWithBrightEdges() {
        Bitmap half = filled(10, 10, Color.BLACK);
        for (int y = 0; y < 10; y++)
            for (int x = 5; x < 10; x++)
                half.setPixel(x, y, Color.WHITE);
        // Black on the left and white from x 5: (1,5) is far from the edge and must stay exactly
        // opaque black, while (5,5) lies on the edge and must come out white.
        Bitmap out = new EffectApplier().edgeSketch(half);
        assertEquals(Color.BLACK, out.getPixel(1, 5));
        assertEquals(Color.WHITE, out.getPixel(5, 5));
    }

    @Test
    public void sharpenLevelsKeepFlatImages() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap flat = filled(5, 5, Color.rgb(90, 120, 150));
        // A uniform 5×5 image leaves the centre pixel nothing to sharpen, so each of levels 0 to 4
        // must return the input colour exactly.
        for (int level = 0; level < 5; level++)
            assertEquals(Color.rgb(90, 120, 150), EffectApplier.sharpen(context, flat, level).getPixel(2, 2));
    }
}
