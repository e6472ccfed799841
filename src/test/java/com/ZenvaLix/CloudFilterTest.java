package com.ZenvaLix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.PixeristFXFree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud filter (script op 117 -> AppSettings.fetchProcessedImage) through the stand-in server
 * on 127.0.0.1, reached through the fallback base URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudFilterTest {
    Context context = RuntimeEnvironment.getApplication();
    StandInServer server;
    Bitmap photo;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getBaseUrl.
        server = StandInServer.start(0, new File("stubs/standin/content"));
        AppSettings.setClientId("");
        AppSettings.setLastToken("");
        // What the editor does when a photo is opened.
        AppSettings.setRandomCode();
        AppSettings.updateTimestamp();
        photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so later tests do not reach a server that has stopped.
        AppSettings.setFallbackBaseUrl("");
    }

    static void assertInverted(Bitmap result) {
        assertNotNull(result);
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
        int pixel = result.getPixel(20, 15);
        // Inverting rgb(200, 40, 40) gives rgb(55, 215, 215), which passes all three bounds with
        // margin. The hex text shows the pixel when the check fails.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 100 && Color.green(pixel) > 160 && Color.blue(pixel) > 160);
    }

    @Test
    public void uploadsOnceThenAnswersFromTheUploadAndFromItsCache() throws Exception {
        AppSettings.setFallbackBaseUrl(server.getBaseUrl());
        assertInverted(AppSettings.fetchProcessedImage(context, photo, "estilo1"));
        assertEquals(1, server.getUploads());
        // Same photo, another filter: a request without the image, answered from the kept upload.
        assertInverted(AppSettings.fetchProcessedImage(context, photo, "estilo2"));
        // The first upload also counted as a filter request, so estilo1 and estilo2 make two.
        assertEquals(2, server.getFilterRequests());
        assertEquals(1, server.getUploads());
        // A filter asked again comes from the saved result, with no request.
        assertInverted(AppSettings.fetchProcessedImage(context, photo, "estilo1"));
        assertEquals(2, server.getFilterRequests());

        // A server that lost the upload answers 10x10, and the photo is uploaded again.
        server.stop();
        server = StandInServer.start(0, new File("stubs/standin/content"));
        AppSettings.setFallbackBaseUrl(server.getBaseUrl());
        // The fresh server counts from zero: the request without the image and the new upload are
        // its two filter requests. The result is still the full 40 by 30 inverted photo, not the
        // 10x10 answer.
        assertInverted(AppSettings.fetchProcessedImage(context, photo, "estilo3"));
        assertEquals(2, server.getFilterRequests());
        assertEquals(1, server.getUploads());
    }

    /** Opening another photo in the editor makes a new upload token, so no stale result comes back. */
    @Test
    public void anotherPhotoOpenedInTheEditorIsUploadedAgain() throws Exception {
        AppSettings.setFallbackBaseUrl(server.getBaseUrl());
        PixeristMain main = EditorTestHelper.openEditor();
        assertNotNull(AppSettings.fetchProcessedImage(context, photo, "estilo1"));
        // Starts the photo picker for a result. Answering it below with a file URI plays the part
        // of the user's pick.
        main.findViewById(R.id.editor_open).performClick();
        File file = new File(context.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertInverted(AppSettings.fetchProcessedImage(context, photo, "estilo1"));
        // Asking for estilo1 again uploads a second time instead of reusing the first result.
        assertEquals(2, server.getUploads());
    }

    @Test
    public void unreachableServerGivesNull() throws Exception {
        int port;
        // The socket takes a free port and closes at once, so nothing listens there and the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppSettings.setFallbackBaseUrl("http://127.0.0.1:" + port);
        assertNull(AppSettings.fetchProcessedImage(context, photo, "estilo1"));
    }
}
