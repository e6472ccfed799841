package com.ZenvaLix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start (`mvn -q test-compile exec:exec@start`, see README): launches the manifest's
 * launcher activity under Robolectric, prints its view tree and writes a PNG of it to target/.
 * It first starts the stand-in server (stubs/standin) on 127.0.0.1 and points the app's settings at it.
 * Named so that surefire does not run it as a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        pointAtStandIns(StandInServer.start(0, new File("stubs/standin/content")).getBaseUrl());
        Activity activity = Robolectric.buildActivity(Menu.class).setup().get();
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File(System.getProperty("start.out", "target"), "start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** The app's own settings that send its content and cloud-filter requests to the stand-in server. */
    static void pointAtStandIns(String base) {
        AppSettings.setHttpUrls(new String[]{base + "/shop/slide_1.jpg", base + "/shop/slide_2.jpg", base + "/shop/slide_3.jpg"});
        FilterAssets.imageUrlPrefix = base + "/images/img_";
        FilterAssets.thumbUrlPrefix = base + "/images/th_";
        FilterAssets.animUrlPrefix = base + "/images/anim_";
        AppSettings.setFallbackBaseUrl(base);
        PixeristMain.webPageUrl = base + "/inspiration/";
        System.out.println("stand-in server: " + base);
    }

    private static void print(View view, String indent) {
        String id = view.getId() > 0 ? " id=" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
