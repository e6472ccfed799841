package com.ZenvaLix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.PixeristFXFree.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the editor tests (EditorTest, EditorToolsTest, and the other tools' Editor*Test):
 * openEditor() goes Menu -> editor -> picker with a small photo; checkTool() opens a tool, moves a
 * slider, and checks that Cancel keeps the photo's pixels and Apply changes them.
 */
class EditorTestHelper {

    static final int W = 90, H = 60;

    /** FileProvider caches the first test's storage roots in a static; each Robolectric test has new ones. */
    static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Menu -> editor; the editor's picker is answered with the given result. */
    static PixeristMain openEditor(int resultCode, Intent result) {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.menu_editor).performClick();
        PixeristMain main = Robolectric.buildActivity(PixeristMain.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, resultCode, result);
        return main;
    }

    /** The editor with a picked W x H photo of colour gradients. */
    static PixeristMain openEditor() throws Exception {
        Bitmap photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                photo.setPixel(x, y, Color.rgb(40 + x * 2, 30 + y * 3, (x * y) % 200 + 20));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return openEditor(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    static void open(PixeristMain main, String tool) {
        main.findViewById(R.id.editor_tools).findViewWithTag(tool).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    static Bitmap shown(PixeristMain main) {
        return ((BitmapDrawable) main.photoView.getDrawable()).getBitmap();
    }

    /** Drags a slider to progress and releases it; waits for a preview drawn in the background. */
    static void slide(PixeristMain main, int seekBarId, int progress) throws InterruptedException {
        Bitmap before = shown(main);
        SeekBar bar = main.findViewById(seekBarId);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(main.getMainLooper()).idle();
        for (int i = 0; i < 100 && shown(main) == before; i++) {
            Thread.sleep(50);
            shadowOf(main.getMainLooper()).idle();
        }
    }

    static void touch(PixeristMain main, int viewId, int action) {
        main.findViewById(viewId).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /** Opens the tool, moves the slider, cancels (photo unchanged), then again and applies. */
    static void checkTool(PixeristMain main, String tool, int seekBarId, int progress) throws InterruptedException {
        int[] before = pixels(main.photo);
        open(main, tool);
        Bitmap opened = shown(main);
        slide(main, seekBarId, progress);
        // The slider redraws the preview (Blur draws its own, in its panel).
        if (main.photoView.getVisibility() == View.VISIBLE) assertFalse(Arrays.equals(pixels(opened), pixels(shown(main))));
        main.findViewById(R.id.editor_cancel).performClick();
        assertArrayEquals(before, pixels(main.photo));

        open(main, tool);
        slide(main, seekBarId, progress);
        main.findViewById(R.id.editor_apply).performClick();
        assertEquals(W, main.photo.getWidth());
        assertEquals(H, main.photo.getHeight());
        assertFalse(Arrays.equals(before, pixels(main.photo)));
    }
}
