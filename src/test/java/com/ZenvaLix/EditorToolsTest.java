/*
 * Robolectric tests, with native graphics, for the editor's adjustment tools. Each test gets a
 * fresh PixeristMain with a photo from EditorTestHelper.openEditor in the @Before method, opens a
 * tool by its label, moves its seek bars and checks the preview or the applied photo. Most tests
 * end with EditorTestHelper.checkTool, given the tool's label, one of its bars and a progress
 * value. previewFadesLikeResult compares the mean brightness of the on-screen preview with
 * main.renderTool() after each slider change. The blur and Holga tests also drive touch events and
 * the main looper directly.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.PixeristFXFree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.ZenvaLix.EditorTestHelper.checkTool;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * NATIVE graphics mode makes Bitmap and Canvas really draw, so the pixel arrays and mean
 * brightness values compared below hold real colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    /**
     * Replaced before every test by openPhoto, so no open tool or slider value carries over from
     * one test to the next.
     */
    PixeristMain main;

    @Before
    public void openPhoto() throws Exception {
        main = EditorTestHelper.openEditor();
    }

    @Test
    public void blur() throws Exception {
        EditorTestHelper.open(main, "Blur");
        // Dragging on the focus view moves the sharp centre.
        EditaBlurView focus = main.findViewById(R.id.drawView1);
        // The view is drawn to an offscreen bitmap of its own size before the centre is read, and
        // again after the drag, so both readings of getCentroDegX follow a draw pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(focus.getWidth(), focus.getHeight(), Bitmap.Config.ARGB_8888));
        focus.draw(canvas);
        int x = focus.getCentroDegX();
        // A single DOWN, MOVE, UP sequence, all at point (60, 40); the test only needs the
        // centre's X to change, not where it lands.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            focus.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 60, 40, 0));
        focus.draw(canvas);
        assertNotEquals(x, focus.getCentroDegX());
        // Blur is closed with Cancel before checkTool opens it again by its label.
        main.findViewById(R.id.editor_cancel).performClick();
        checkTool(main, "Blur", R.id.barra_blur, 100);
        // Blur hides the editor's preview while it shows its own; closing it brings it back.
        assertEquals(View.VISIBLE, main.photoView.getVisibility());
        // With transparency at 0, Apply leaves the photo as it was.
        int[] before = EditorTestHelper.pixels(main.photo);
        EditorTestHelper.open(main, "Blur");
        ((SeekBar) main.findViewById(R.id.barra_transparencia_blur)).setProgress(0);
        main.findViewById(R.id.editor_apply).performClick();
        assertArrayEquals(before, EditorTestHelper.pixels(main.photo));
    }

    /**
     * Average of the red, green and blue channels over every pixel, in 0..255, with alpha ignored;
     * the sum is a long so a large bitmap cannot overflow it. Example: a 2x1 bitmap of pure red
     * and pure white gives (255 + 765) / (3 * 2) = 170.
     */
    static double mean(Bitmap b) {
        long sum = 0;
        for (int p : EditorTestHelper.pixels(b)) sum += Color.red(p) + Color.green(p) + Color.blue(p);
        return sum / (3.0 * b.getWidth() * b.getHeight());
    }

    /** Half transparency, then a drag of the effect bar and of the transparency bar: each preview fades like the result. */
    void previewFadesLikeResult(String tool, int transparencyBarId, int effectBarId, int progress) throws InterruptedException {
        EditorTestHelper.open(main, tool);
        // Transparency goes to 50 before the loop, so both checks run on a partly faded preview.
        EditorTestHelper.slide(main, transparencyBarId, 50);
        // Each pair is {bar id, progress}: first the effect bar is set to the given value, then
        // the transparency bar to 60.
        for (int[] drag : new int[][]{{effectBarId, progress}, {transparencyBarId, 60}}) {
            ((SeekBar) main.findViewById(drag[0])).setProgress(drag[1]);
            // Compared by mean brightness with a tolerance of 4 levels rather than pixel by pixel;
            // mean divides by the pixel count, so the preview and the rendered result may differ
            // in size and still pass.
            assertEquals(mean(main.renderTool()), mean(EditorTestHelper.shown(main)), 4);
        }
        main.findViewById(R.id.editor_cancel).performClick();
    }

    @Test
    public void brightnessContrastSaturation() throws Exception {
        previewFadesLikeResult("Bri/Con/Sat", R.id.barra_transparencia_bcs, R.id.barra_brilho, 90);
        checkTool(main, "Bri/Con/Sat", R.id.barra_brilho, 80);
    }

    @Test
    public void colorBalance() throws Exception {
        checkTool(main, "Balance", R.id.barra_tintr, 90);
    }

    @Test
    public void gamma() throws Exception {
        previewFadesLikeResult("Gama", R.id.barra_transparencia_hdr, R.id.barra_gama, 70);
        checkTool(main, "Gama", R.id.barra_gama, 70);
    }

    @Test
    public void glow() throws Exception {
        checkTool(main, "Glow", R.id.barra_glow, 90);
    }

    @Test
    public void holga() throws Exception {
        EditorTestHelper.open(main, "Holga");
        SeekBar saturation = main.findViewById(R.id.saturacao_original);
        // The bar's progress divided by 5, with integer division: progress 50 and progress 54 both
        // give 10.
        assertEquals(saturation.getProgress() / 5, ((HolgaFragment) main.tool).originalSaturation);
        // The opening render is shown at preview size, not only the small drag render.
        Bitmap preview = main.tool.getPreviewBitmap();
        // Polls up to 100 times, 50 ms apart, idling the main looper each time so posted results
        // reach the view, until the shown bitmap has the preview's width.
        for (int i = 0; i < 100 && EditorTestHelper.shown(main).getWidth() != preview.getWidth(); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(main.getMainLooper()).idle();
        }
        assertEquals(preview.getWidth(), EditorTestHelper.shown(main).getWidth());
        main.findViewById(R.id.editor_cancel).performClick();
        checkTool(main, "Holga", R.id.hue_layer1, 80);
    }

    @Test
    public void hue() throws Exception {
        checkTool(main, "Hue", R.id.barra_hue, 20);
    }
}
