/*
 * Checks network image loading against a local StandInServer that serves files from
 * stubs/standin/content. One test points FilterAssets.imageUrlPrefix at the server, runs script
 * opcode 109 on a worker thread and compares the result's mean colour with the served style image.
 * The other stops the server first and expects loadImageSafely to return null. tearDown puts the
 * static prefix back and stops any server still running.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScriptNetworkImageTest {

    private static final File CONTENT = new File("stubs/standin/content");
    /**
     * Captured when the test instance is built, before any test changes the static, so that
     * tearDown can restore it.
     */
    private final String prefix = FilterAssets.imageUrlPrefix;
    private StandInServer server;

    @After
    public void tearDown() {
        FilterAssets.imageUrlPrefix = prefix;
        if (server != null) server.stop();
    }

    /** mean colour, as r*65536 + g*256 + b of the channel means */
    private static int mean(Bitmap b) {
        // n is a long, so the pixel count and channel sums cannot overflow an int; each mean is an
        // integer division.
        long r = 0, g = 0, bl = 0, n = (long) b.getWidth() * b.getHeight();
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                r += Color.red(p);
                g += Color.green(p);
                bl += Color.blue(p);
            }
        }
        return Color.rgb((int) (r / n), (int) (g / n), (int) (bl / n));
    }

    private static void assertColourNear(int expected, int actual) {
        // A tolerance of 12 per channel lets the rendered mean differ a little from the file's
        // mean.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void op109LoadsTheStyleImageFromThePrefix() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port, which getBaseUrl then reports.
        server = StandInServer.start(0, CONTENT);
        FilterAssets.imageUrlPrefix = server.getBaseUrl() + "/images/img_";
        // Picasso allows one singleton per process; if an earlier test already set one, the
        // exception is ignored and that instance is used.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(ctx).build());
        } catch (IllegalStateException alreadySet) {
        }

        Bitmap src = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        AtomicReference<Bitmap> out = new AtomicReference<>();
        // scripts run off the main thread, as FilterPreviewAdapter runs them; {109, 1, 0} = styleNames[1] "_01"
        Thread worker = new Thread(() -> out.set(new ImageScriptRunner().process(ctx, src, new int[]{109, 1, 0}, FilterAssets.fullIconIds)));
        worker.start();
        // Waits at most 20 s; if the worker has not set out by then, out.get() is null and the
        // assertions below fail.
        worker.join(20000);

        Bitmap expected = BitmapFactory.decodeFile(new File(CONTENT, "images/img_graphic_01.jpg").getPath());
        Bitmap placeholder = BitmapFactory.decodeFile(new File(CONTENT, "placeholder.jpg").getPath());
        // The placeholder must differ in mean colour from the real image, so a match below shows
        // that the served file was used.
        assertNotEquals(mean(placeholder), mean(expected));
        assertEquals(30, out.get().getWidth());
        assertEquals(20, out.get().getHeight());
        assertColourNear(mean(expected), mean(out.get()));
    }

    @Test
    public void networkImageThatFailsOnTheMainThreadGivesNull() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0, CONTENT);
        String url = server.getBaseUrl() + "/images/img_graphic_01.jpg";
        // The server is stopped before the load, so nothing listens at the URL and the load fails.
        server.stop();
        server = null;
        // on the main thread (where a device refuses every network load) a failed load gives null
        assertNull(new AppSettings(ctx).loadImageSafely(ctx, url, 30, 20));
    }
}
