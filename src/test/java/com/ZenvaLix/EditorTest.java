/*
 * Drives the PixeristMain editor under Robolectric through EditorTestHelper, which opens it from
 * Menu with a generated W x H gradient photo, or with an empty or cancelled pick. The tests check
 * the shown photo, saving to the app's external pictures directory in the stored format, sharing
 * through a chooser, full screen and before/after controls, and TouchImageView drawing: stroke
 * undo and an eraser revealing a background image. pictures() counts saved files, and stroke()
 * feeds a horizontal drag once the view is laid out.
 */
package com.ZenvaLix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.PixeristFXFree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

import static com.ZenvaLix.EditorTestHelper.H;
import static com.ZenvaLix.EditorTestHelper.W;
import static com.ZenvaLix.EditorTestHelper.openEditor;
import static com.ZenvaLix.EditorTestHelper.pixels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give real decoded and drawn pixels for the size and colour checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Lists saved outputs; each Robolectric test gets fresh storage, so the count starts at 0.
     */
    static File[] pictures() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
    }

    @Test
    public void openShowsThePickedPhoto() throws Exception {
        PixeristMain main = openEditor();
        // The view's drawable bitmap must have the photo's size and the same pixel as main.photo
        // at (10, 20).
        Bitmap shown = ((BitmapDrawable) main.photoView.getDrawable()).getBitmap();
        assertEquals(W, shown.getWidth());
        assertEquals(H, shown.getHeight());
        assertEquals(main.photo.getPixel(10, 20), shown.getPixel(10, 20));
    }

    @Test
    public void emptyOrCancelledPickLeavesAnEmptyEditor() {
        // Both an OK result with an empty Intent and a cancel must leave no photo and no tool, and
        // opening Hue then pressing save must write nothing.
        for (PixeristMain main : new PixeristMain[]{openEditor(Activity.RESULT_OK, new Intent()),
                openEditor(Activity.RESULT_CANCELED, null)}) {
            EditorTestHelper.open(main, "Hue");
            main.findViewById(R.id.editor_save).performClick();
            assertNull(main.photo);
            assertNull(main.tool);
            assertEquals(0, pictures().length);
        }
    }

    @Test
    public void saveWritesAJpegOfThePhotoSize() throws Exception {
        PixeristMain main = openEditor();
        main.findViewById(R.id.editor_save).performClick();
        File[] files = pictures();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpeg"));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(files[0]));
        assertEquals(W, saved.getWidth());
        assertEquals(H, saved.getHeight());
    }

    @Test
    public void storedPngFormatSavesExactPixels() throws Exception {
        // commit writes the preference synchronously before the editor is opened, so saveOutput
        // sees PNG and the decoded file must match main.photo pixel for pixel.
        RuntimeEnvironment.getApplication().getSharedPreferences("PixeristPrefs", Context.MODE_PRIVATE)
                .edit().putString("formato", "PNG").commit();
        PixeristMain main = openEditor();
        File file = PixeristMain.saveOutput(main, main.photo);
        assertTrue(file.getName().endsWith(".png"));
        assertArrayEquals(pixels(main.photo), pixels(BitmapFactory.decodeStream(new FileInputStream(file))));
    }

    @Test
    public void shareSavesAndOffersTheFile() throws Exception {
        // Forgets FileProvider's cached roots so the shared content Uri resolves under this test's
        // storage.
        EditorTestHelper.forgetFileProviderRoots();
        PixeristMain main = openEditor();
        main.findViewById(R.id.editor_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri is read back through the content resolver and must decode to the photo's
        // width; sharing also saves exactly one file.
        Bitmap shared = BitmapFactory.decodeStream(main.getContentResolver().openInputStream(uri));
        assertEquals(W, shared.getWidth());
        assertEquals(1, pictures().length);
    }

    @Test
    public void fullscreenAndBeforeAfterControls() throws Exception {
        PixeristMain main = openEditor();
        // Opens Gama so an edited preview is shown, and full screen hides editor_bar. Holding
        // visibilidade must show a different bitmap, and releasing it must put back the same
        // preview instance.
        EditorTestHelper.open(main, "Gama");
        main.findViewById(R.id.fullscreen).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.editor_bar).getVisibility());
        Bitmap after = ((BitmapDrawable) main.photoView.getDrawable()).getBitmap();
        EditorTestHelper.touch(main, R.id.visibilidade, MotionEvent.ACTION_DOWN);
        Bitmap before = ((BitmapDrawable) main.photoView.getDrawable()).getBitmap();
        assertFalse(before.getPixel(5, 5) == after.getPixel(5, 5));
        EditorTestHelper.touch(main, R.id.visibilidade, MotionEvent.ACTION_UP);
        assertEquals(after, ((BitmapDrawable) main.photoView.getDrawable()).getBitmap());
    }

    /** A stroke across the middle of the photo view, once it is laid out for the photo. */
    static void stroke(PixeristMain main, float dy) {
        // Idles first so layout has sized the view. The drag then runs 40 px across the centre,
        // shifted down by dy.
        shadowOf(main.getMainLooper()).idle();
        float cx = main.photoView.getWidth() / 2f, cy = main.photoView.getHeight() / 2f + dy;
        main.photoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
        main.photoView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, cx + 20, cy, 0));
        main.photoView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, cx + 20, cy, 0));
    }

    @Test
    public void groupUndoTwiceKeepsTheStrokesBeforeTheGroup() throws Exception {
        PixeristMain main = openEditor();
        // Draw mode is set again before each stroke. After two undoStrokes calls one path must
        // remain, so the undos stop at the first stroke.
        main.photoView.setModoInteracao(TouchImageView.MODE_DRAW);
        stroke(main, 0);
        main.photoView.setModoInteracao(TouchImageView.MODE_DRAW);
        stroke(main, 10);
        main.photoView.undoStrokes();
        main.photoView.undoStrokes();
        assertEquals(1, main.photoView.getPaths().size());
    }

    @Test
    public void drawModeShowsABackgroundOfAnotherSizeUnderTheStroke() throws Exception {
        PixeristMain main = openEditor();
        TouchImageView view = main.photoView;
        view.setModoInteracao(TouchImageView.MODE_DRAW);
        // Eraser stroke over a red background twice the photo's size. The screen centre, under the
        // stroke, must show that background despite the size difference, within small colour
        // thresholds.
        view.setModoBorracha(true);
        Bitmap red = Bitmap.createBitmap(2 * W, 2 * H, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setBGImageBitmap(red);
        stroke(main, 0);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        int centre = screen.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        assertTrue(Color.red(centre) > 240 && Color.green(centre) < 15 && Color.blue(centre) < 15);
    }
}
