/*
 * Robolectric tests, run with native graphics, that drive the editor's tools through their own
 * views and buttons and then check main.photo's size and pixels. Each test starts from a fresh
 * editor opened in openPhoto. Most single-tool checks go through EditorTestHelper.checkTool with a
 * slider id and value. The rotate, crop, sharpen and kaleidoscope tests instead compare pixel
 * arrays before and after a tool, or between two renders.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.PixeristFXFree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.ZenvaLix.EditorTestHelper.H;
import static com.ZenvaLix.EditorTestHelper.W;
import static com.ZenvaLix.EditorTestHelper.checkTool;
import static com.ZenvaLix.EditorTestHelper.open;
import static com.ZenvaLix.EditorTestHelper.pixels;
import static com.ZenvaLix.EditorTestHelper.slide;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's Kaleidoscope, Levels, Mirror, Rotate, Sharpen, Temperature, Vibrance and Crop tools.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tools2Test {

    /**
     * The editor under test, replaced before each test so that no photo or tool state carries over
     * from one test to the next.
     */
    PixeristMain main;

    @Before
    public void openPhoto() throws Exception {
        main = EditorTestHelper.openEditor();
    }

    /**
     * Clicks the editor's apply button; the rotate and crop tests rely on it to replace main.photo
     * with the tool's result.
     */
    void apply() {
        main.findViewById(R.id.editor_apply).performClick();
    }

    @Test
    public void kaleidoscope() throws Exception {
        checkTool(main, "Kaleidoscope", R.id.angulo1, 250);
    }

    @Test
    public void levels() throws Exception {
        checkTool(main, "Levels", R.id.barra1, 40);
    }

    @Test
    public void mirror() throws Exception {
        checkTool(main, "Mirror", R.id.rotacao_mirror, 60);
    }

    @Test
    public void sharpen() throws Exception {
        checkTool(main, "Sharpen", R.id.barra_sharpen, 100);
    }

    @Test
    public void temperature() throws Exception {
        checkTool(main, "Temperature", R.id.barra_temperature, 10);
    }

    @Test
    public void vibrance() throws Exception {
        checkTool(main, "Vibrance", R.id.barra_vibrance, 95);
    }

    @Test
    public void rotateQuarterTurnSwapsTheSides() throws Exception {
        // Snapshot taken so the test can prove that a cancelled rotation leaves every pixel as it
        // was.
        int[] before = pixels(main.photo);
        open(main, "Rotate");
        main.findViewById(R.id.rotate_right).performClick();
        main.findViewById(R.id.editor_cancel).performClick();
        assertArrayEquals(before, pixels(main.photo));

        // Kept so the rotated pixels can be compared with their old positions after apply.
        Bitmap old = main.photo;
        open(main, "Rotate");
        main.findViewById(R.id.rotate_right).performClick();
        apply();
        // A quarter turn to the right swaps the sides, and the old bottom-left pixel (0, H-1)
        // lands at the new top-left (0, 0).
        assertEquals(H, main.photo.getWidth());
        assertEquals(W, main.photo.getHeight());
        assertEquals(old.getPixel(0, H - 1), main.photo.getPixel(0, 0));
    }

    /** The crop switch used to draw on the photo itself, which a Canvas refuses (immutable). */
    @Test
    public void rotateWithCropKeepsTheSize() throws Exception {
        int[] before = pixels(main.photo);
        open(main, "Rotate");
        main.findViewById(R.id.switch_crop).performClick();
        slide(main, R.id.barra_rotacao, 60);
        apply();
        // With the crop switch on, a slider rotation must keep the W×H size and still change the
        // pixels.
        assertEquals(W, main.photo.getWidth());
        assertEquals(H, main.photo.getHeight());
        assertFalse(java.util.Arrays.equals(before, pixels(main.photo)));
    }

    /** Same for the kaleidoscope's centre switch. */
    @Test
    public void kaleidoscopeWithCentreSwitch() throws Exception {
        int[] before = pixels(main.photo);
        open(main, "Kaleidoscope");
        main.findViewById(R.id.switch_center).performClick();
        slide(main, R.id.centrox, 30);
        apply();
        // Only the width and a pixel change are checked after moving the centre with the switch
        // on.
        assertEquals(W, main.photo.getWidth());
        assertFalse(java.util.Arrays.equals(before, pixels(main.photo)));
    }

    /** The bar starts at 20, i.e. level 1; the level used at first was 20 (the strongest). */
    @Test
    public void sharpenStartsAtTheLevelItsBarShows() throws Exception {
        open(main, "Sharpen");
        // Renders once at the bar's starting position, then moves the bar to 30; equal output
        // means 30 gives the same level as the start.
        int[] shown = pixels(main.tool.applyEffect());
        slide(main, R.id.barra_sharpen, 30);
        assertArrayEquals(pixels(main.tool.applyEffect()), shown);
    }

    /** A render keeps the parameters it was started with when a slider moves before it filters. */
    @Test
    public void kaleidoscopeRenderKeepsItsParameters() throws Exception {
        open(main, "Kaleidoscope");
        KaleidoscopeFragment tool = (KaleidoscopeFragment) main.tool;
        // applyPreviewParams runs before each RenderTask is built, and doInBackground is called
        // directly, so the tasks run on this thread.
        tool.applyPreviewParams();
        KaleidoscopeFragment.RenderTask first = tool.new RenderTask(main, tool.largePreview, tool.largePreview, 255, true);
        first.doInBackground();
        tool.applyPreviewParams();
        KaleidoscopeFragment.RenderTask queued = tool.new RenderTask(main, tool.largePreview, tool.largePreview, 255, true);
        ((SeekBar) main.findViewById(R.id.angulo1)).setProgress(250);
        // The slider moved after queued was built but before it filters; its result must still
        // equal first's, so a task uses the parameters it had when built.
        queued.doInBackground();
        assertArrayEquals(pixels(first.result), pixels(queued.result));
    }

    @Test
    public void fullscreenButtons() throws Exception {
        // Each listed tool's fullscreen button must hide the editor bar; cancel closes the tool
        // before the next one opens.
        for (String tool : new String[]{"Kaleidoscope", "Levels", "Mirror", "Sharpen", "Temperature", "Vibrance"}) {
            open(main, tool);
            main.findViewById(R.id.fullscreen).performClick();
            assertEquals(tool, View.GONE, main.findViewById(R.id.editor_bar).getVisibility());
            main.findViewById(R.id.editor_cancel).performClick();
        }
    }

    /** Dragging the crop box's right edge to the left narrows the crop. */
    @Test
    public void crop() throws Exception {
        Bitmap old = main.photo;
        open(main, "Crop");
        // Runs the main looper's pending tasks so that the work posted when the crop tool opens
        // has finished before its views are read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, main.photoView.getVisibility());
        main.findViewById(R.id.editor_cancel).performClick();
        assertEquals(View.VISIBLE, main.photoView.getVisibility());
        // Cancel must keep the very same bitmap object, which is checked by identity rather than
        // by pixels.
        assertTrue(old == main.photo);

        open(main, "Crop");
        shadowOf(main.getMainLooper()).idle();
        CropImgView view = main.findViewById(R.id.image);
        Rect box = view.cropBoxes.get(0).getCropRect();
        // The first crop box is an H×H square centred across the width; for a 400×300 photo it
        // would be (50, 0, 350, 300).
        assertEquals(new Rect((W - H) / 2, 0, (W + H) / 2, H), box);
        float[] edge = {box.right, H / 2f, box.right - 20, H / 2f};
        // The drag runs from the right edge at mid-height to 20 image pixels further left, and
        // mapPoints turns these image coordinates into the view coordinates that touch events use.
        view.getImageMatrix().mapPoints(edge);
        drag(view, edge);
        apply();
        // A tolerance of 1 lets the width round either way when the drag is mapped back from view
        // to image pixels.
        assertEquals(H - 20, main.photo.getWidth(), 1);
        assertEquals(H, main.photo.getHeight());
        // The left edge did not move, so image pixel (box.left + 5, 7) becomes (5, 7) in the
        // cropped photo.
        assertEquals(old.getPixel(box.left + 5, 7), main.photo.getPixel(5, 7));
    }

    /**
     * Sends down, move and up events at 0, 5 and 9 ms: the first pair of coordinates is the start
     * point, and the move and the up both carry the end point.
     */
    static void drag(View view, float[] from_to) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from_to[0], from_to[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, from_to[2], from_to[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, from_to[2], from_to[3], 0));
    }
}
