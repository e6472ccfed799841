/*
 * Robolectric tests for the render services. Before each test a 20×10 orange image is saved under
 * the name the services render from. A test starts a service with script {48}, idles the main
 * looper until a Handler message or a local broadcast reports completion, then reads
 * img_render.png and checks it holds the inverted image. Other tests check that the bound service
 * hands itself back, that onHandleIntent has rendered by the time it returns, and that
 * RenderService passes uncaught exceptions on to the handler set before it.
 */
package com.ZenvaLix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderServiceTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void storeImageToRender() {
        Bitmap src = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(200, 100, 0));
        // The width 20 and the inverted colour that assertRenderedInverted checks both come from
        // this image.
        AppSettings.saveBitmapAsPng(ctx, src, "temp_img_para_render.png");
    }

    /** Idles the main looper until done is set or 20 s pass. */
    private static void waitFor(AtomicReference<?> done) throws InterruptedException {
        // 2000 rounds of 10 ms give the 20 s; idle runs anything posted to the main looper, such
        // as the reply, and the sleep gives work off the main looper time to finish.
        for (int i = 0; i < 2000 && done.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply", done.get());
    }

    private void assertRenderedInverted() {
        Bitmap out = AppSettings.readCachedBitmap(ctx, "img_render.png");
        assertEquals(20, out.getWidth());
        int p = out.getPixel(5, 5);
        // Inverting rgb(200, 100, 0) gives 255 minus each channel: 55, 155 and 255, each within 1.
        assertEquals(55, Color.red(p), 1);
        assertEquals(155, Color.green(p), 1);
        assertEquals(255, Color.blue(p), 1);
    }

    @Test
    public void renderServiceRendersTheScriptAndRepliesToTheMessenger() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The reply carries the rendered file's name, read back from the message.
                reply.set(RenderService.extractOriginalImage(msg));
            }
        };
        Intent intent = RenderService.createIntent(ctx, Uri.parse("file:///img"), handler);
        // Script {48} inverts, as the checked colours show; transparencia 255 is passed with it.
        intent.putExtra("parametros", new int[]{48});
        intent.putExtra("transparencia", 255);
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        Robolectric.buildService(RenderService.class, intent).create().startCommand(0, 1);

        waitFor(reply);
        assertEquals("img_render.png", reply.get());
        assertRenderedInverted();
    }

    @Test
    public void renderIntentServiceRendersAndBroadcastsReady() throws Exception {
        AtomicReference<Intent> ready = new AtomicReference<>();
        // The receiver is registered before the service starts, so the ready broadcast cannot be
        // missed.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ready.set(intent);
            }
        }, new IntentFilter("com.PixeristFX.RENDER_READY"));
        Intent intent = new Intent("com.ZenvaLix.action.RENDER", null, ctx, RenderIntentService.class);
        intent.putExtra("parametros", new int[]{48});
        intent.putExtra("transparencia", 255);
        Robolectric.buildService(RenderIntentService.class, intent).create().startCommand(0, 1);

        waitFor(ready);
        assertRenderedInverted();
    }

    @Test
    public void renderServiceSimplesBindsAndHandsBackItself() {
        Intent intent = new Intent(ctx, RenderServiceSimples.class);
        RenderServiceSimples service = Robolectric.buildService(RenderServiceSimples.class, intent).create().get();
        IBinder binder = service.onBind(intent);
        assertTrue(binder instanceof RenderServiceSimples.LocalBinder);
        // getService must return the very instance that was created.
        assertSame(service, ((RenderServiceSimples.LocalBinder) binder).getService());
    }

    @Test
    public void renderIntentServiceRendersBeforeOnHandleIntentReturns() {
        Bitmap src = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // This overwrites the 20×10 image from storeImageToRender, so an output width of 400 shows
        // that this render ran.
        AppSettings.saveBitmapAsPng(ctx, src, "temp_img_para_render.png");
        Intent intent = new Intent("com.ZenvaLix.action.RENDER", null, ctx, RenderIntentService.class);
        intent.putExtra("parametros", new int[]{48});
        // IntentService hands its intents to onHandleIntent one at a time, each after the last returned.
        Robolectric.buildService(RenderIntentService.class, intent).create().get().onHandleIntent(intent);
        // The file is read straight after the call with no waiting, so it must already be written
        // when onHandleIntent returns.
        Bitmap out = AppSettings.readCachedBitmap(ctx, "img_render.png");
        assertNotNull(out);
        assertEquals(400, out.getWidth());
    }

    @Test
    public void renderServiceHandsUncaughtExceptionsToThePreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> caught = new AtomicReference<>();
        // The catching handler is set before the service is created, so it is the handler the
        // service must pass exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> caught.set(e));
        try {
            Robolectric.buildService(RenderService.class).create();
            RuntimeException boom = new RuntimeException("boom");
            // An exception left uncaught on a new thread goes to the default handler, and
            // assertSame shows it reached the earlier handler unchanged.
            Thread thread = new Thread(() -> { throw boom; });
            thread.start();
            thread.join();
            assertSame(boom, caught.get());
        } finally {
            // Restores the JVM-wide default so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
