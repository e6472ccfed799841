package com.ZenvaLix;

import android.graphics.Bitmap;
import com.PixeristFXFree.R;
import com.squareup.picasso.Picasso;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import java.io.File;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreDebugTest {
    @Test
    public void debug() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandInServer server = StandInServer.start(0, new File("stubs/standin/content"));
        try { Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).loggingEnabled(true).build()); } catch (IllegalStateException e) {}
        Thread t = new Thread(() -> {
            try {
                Bitmap b = Picasso.get().load(server.getBaseUrl() + "/images/th_x_01.jpg").resize(100, 80).get();
                System.out.println("DEBUG got " + b.getWidth() + "x" + b.getHeight());
            } catch (Throwable e) { System.out.println("DEBUG fail"); e.printStackTrace(System.out); }
        });
        t.start(); t.join(20000);
        android.widget.ImageView iv = new android.widget.ImageView(RuntimeEnvironment.getApplication());
        final String[] res = {null};
        Picasso.get().load(server.getBaseUrl() + "/images/th_x_01.jpg").placeholder(R.drawable.deg_preto_branco).resize(100, 80).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE).error(R.drawable.loading).into(iv, new com.squareup.picasso.Callback() {
            public void onSuccess() { res[0] = "ok"; }
            public void onError(Exception e) { res[0] = "err " + e; e.printStackTrace(System.out); }
        });
        for (int i = 0; i < 500 && res[0] == null; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10); }
        System.out.println("DEBUG into " + res[0]);
        server.stop();
    }
}
