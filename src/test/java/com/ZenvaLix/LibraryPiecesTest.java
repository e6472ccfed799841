/*
 * Tests ImageAnalyzer and FileUtils under Robolectric with native graphics, using solid or lightly
 * drawn bitmaps whose results can be worked out by hand. classifyAsync must score black 0, white 7
 * and mid grey 4. hasTextAsync must be false for a blank page and a small mark and true for two
 * dark lines, with getDetectionCount then giving 2. The second test runs checks on two images at
 * once, 500 times, so that concurrent calls each return the answer for their own image. FileUtils
 * is checked against the external storage state set through ShadowEnvironment.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPiecesTest {

    /**
     * A 300x300 ARGB bitmap of one colour, so any score depends only on that colour.
     */
    private static Bitmap filled(int color) {
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    @Test
    public void imageAnalyzerScoresBrightnessAndFindsBlocks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageAnalyzer analyzer = new ImageAnalyzer(context, "image_analyzer.tflite");

        // A delta of 0 means the scores must be exact.
        assertEquals(0f, analyzer.classifyAsync(filled(Color.BLACK)).get(), 0f);
        assertEquals(7f, analyzer.classifyAsync(filled(Color.WHITE)).get(), 0f);
        float grey = analyzer.classifyAsync(filled(Color.rgb(128, 128, 128))).get();
        assertEquals(4f, grey, 0f);

        assertFalse(analyzer.hasTextAsync(filled(Color.WHITE)).get());

        // Two dark lines: union box 200x120 of 300x300 = 0.27, over 2 blocks = 0.13 each.
        Bitmap page = filled(Color.WHITE);
        Canvas canvas = new Canvas(page);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        canvas.drawRect(50, 50, 250, 90, ink);
        canvas.drawRect(50, 130, 200, 170, ink);
        assertTrue(analyzer.hasTextAsync(page).get());
        // getDetectionCount is read after the call it describes, and must find both drawn lines.
        assertEquals(2, analyzer.getDetectionCount());

        // A small mark is sparse.
        Bitmap dot = filled(Color.WHITE);
        // A 30x30 px mark covers 900 of the page's 90000 pixels, 1%.
        new Canvas(dot).drawRect(10, 10, 40, 40, ink);
        assertFalse(analyzer.hasTextAsync(dot).get());
        analyzer.close();
    }

    @Test
    public void textChecksRunTogetherEachJudgeTheirOwnImage() throws Exception {
        ImageAnalyzer analyzer = new ImageAnalyzer(RuntimeEnvironment.getApplication(), "image_analyzer.tflite");
        // A new Paint draws in opaque black by default, which gives the dark blocks.
        Paint ink = new Paint();
        // One 20x20 block on 40x40 (0.25, not sparse); four short lines (0.2 over 4, sparse).
        Bitmap block = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        block.eraseColor(Color.WHITE);
        new Canvas(block).drawRect(10, 10, 30, 30, ink);
        Bitmap lines = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        lines.eraseColor(Color.WHITE);
        // Four 10x2 lines, at y = 4, 14, 24 and 34.
        for (int y = 4; y < 40; y += 10) new Canvas(lines).drawRect(5, y, 15, y + 2, ink);
        // Both futures are started before either is awaited, so the two checks can overlap; 500
        // rounds give a mix-up between them many chances to show, and each message names the
        // failing round.
        for (int i = 0; i < 500; i++) {
            CompletableFuture<Boolean> one = analyzer.hasTextAsync(block);
            CompletableFuture<Boolean> four = analyzer.hasTextAsync(lines);
            assertTrue("run " + i, one.get());
            assertFalse("run " + i, four.get());
        }
        analyzer.close();
    }

    @Test
    public void fileUtilsSeeFilesOnlyWhenStorageIsMounted() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // createNewFile returns true only when the file did not already exist.
        assertTrue(new File(dir, "fx.png").createNewFile());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(FileUtils.isMounted());
        assertTrue(FileUtils.exists("fx.png"));
        assertFalse(FileUtils.exists("missing.png"));

        // With storage removed, the same file that was found before is no longer seen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(FileUtils.isMounted());
        assertFalse(FileUtils.exists("fx.png"));
    }
}
