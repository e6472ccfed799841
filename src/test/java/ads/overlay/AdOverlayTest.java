/*
 * Robolectric tests of the interstitial close button and the ad overlay activity: pixel sizing at
 * xhdpi, the default and white images, hiding, clicks, the fade-in, and the overlay finishing its
 * host when it has no parcel. The sy values set in one test are cleared after each test, so
 * results do not depend on run order.
 */
package ads.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.internal.ads.sy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import runtime.SdkRuntime;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class AdOverlayTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own activity and
     * clicks starts at zero.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int clicks;

    @After
    public void resetFlags() {
        // Without this reset, the white-variant values would carry into whichever test runs next,
        // and the default-image check could fail.
        sy.V0.set(null);
        sy.W0.set(null);
        sy.X0.set(null);
    }

    private InterstitialCloseButton newButton() {
        // The callback only counts clicks, so a test can read how many times the button reported
        // one.
        InterstitialCloseButton button = new InterstitialCloseButton(activity,
                new CloseButtonConfig(32, 8, 8, 8), () -> clicks++);
        activity.setContentView(button);
        return button;
    }

    @Test
    public void closeButtonIsSizedInPixelsShowsDefaultImageAndHidesAndClicks() {
        InterstitialCloseButton frame = newButton();
        ImageButton button = InterstitialCloseButton.getCloseButton(frame);

        // xhdpi: 2 px per dp; width 32+8+8, height 32+8, no top padding.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        assertEquals(96, params.width);
        assertEquals(80, params.height);
        assertEquals(16, button.getPaddingLeft());
        assertEquals(0, button.getPaddingTop());
        assertEquals("Interstitial close button", button.getContentDescription());
        // The platform's btn_dialog is a selector; the custom images are plain bitmaps.
        assertTrue(button.getDrawable() instanceof StateListDrawable);
        assertEquals(1f, button.getAlpha(), 0f);

        frame.setHidden(true);
        assertEquals(View.GONE, button.getVisibility());
        frame.setHidden(false);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Clicks on the outer frame and on the inner image button each reach the callback, which
        // gives 2.
        frame.performClick();
        button.performClick();
        assertEquals(2, clicks);
    }

    @Test
    public void whiteVariantShowsTheWhiteImageAndFadesIn() {
        // Starts SdkRuntime, whose getResources returns null until then.
        SdkRuntime.init(activity);
        sy.V0.set("white");
        sy.W0.set(300L);
        sy.X0.set(true);

        ImageButton button = InterstitialCloseButton.getCloseButton(newButton());
        assertEquals(ImageView.ScaleType.CENTER, button.getScaleType());
        BitmapDrawable image = (BitmapDrawable) button.getDrawable();
        assertEquals(Color.WHITE, image.getBitmap().getPixel(image.getBitmap().getWidth() / 2, image.getBitmap().getHeight() / 2));

        // The button starts fully transparent. 500 ms of main-looper time lets the fade run to its
        // end at alpha 1.
        assertEquals(0f, button.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, button.getAlpha(), 0f);
    }

    @Test
    public void adOverlayActivityFinishesItsHost() {
        // Built directly on the test activity and given a null bundle, so there is no overlay
        // parcel to read.
        AdOverlayActivity overlay = new AdOverlayActivity(activity);
        overlay.onCreate(null);

        assertEquals(4, overlay.overlayState);
        assertTrue(activity.isFinishing());
        // "Ads" is the tag AdLogger writes under.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(
                l -> l.msg.equals("AdOverlayParcel is null or does not contain valid overlay type.")));
    }
}
