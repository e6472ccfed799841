/*
 * Tests how locked filter galleries react to billing state. setUp starts StandInServer through
 * GalleryTestHelper.startStandIn, which points FilterAssets' image, thumbnail and animation
 * prefixes and Picasso at it. tearDown stops the server, restores the prefixes and clears the
 * static purchase, subscriber, pending and render-counter fields, so a purchase recorded in one
 * test does not reach the next. A purchase is recorded with BillingHelper.setPurchase either
 * before the editor opens or after the purchase dialog is up. The tests then check which dialog
 * shows, whether the preview bitmap changes and the subscription flags on GalleryState, Menu and
 * the filter settings.
 */
package com.ZenvaLix;

import android.app.ProgressDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.PixeristFXFree.R;
import com.ZenvaLix.billing.BillingHelper;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

import static com.ZenvaLix.EditorTestHelper.pixels;
import static com.ZenvaLix.GalleryTestHelper.editor;
import static com.ZenvaLix.GalleryTestHelper.openGallery;
import static com.ZenvaLix.GalleryTestHelper.shown;
import static com.ZenvaLix.GalleryTestHelper.tapFilter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPurchaseTest {
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = GalleryTestHelper.startStandIn();
    }

    @After
    public void tearDown() {
        // The server is stopped before the statics are reset; both run even when a test fails.
        GalleryTestHelper.stopStandIn(server);
        GalleryTestHelper.resetStatics();
    }

    /** Waits for the purchase dialog's before and after images, loaded from the content host. */
    static void waitForPreviewImages(PixeristMain main) throws Exception {
        // The Lottie view inside the purchase dialog, whose two image assets are fetched from the
        // server.
        LottieAnimationView animation = main.filters.alertDialog.findViewById(R.id.animationView);
        // waitFor idles the main looper and sleeps 10 ms between checks, up to 3000 tries, then
        // asserts the condition; the composition may be null, or hold assets without bitmaps,
        // until loading ends.
        GalleryTestHelper.waitFor(() -> {
            LottieComposition composition = animation.getComposition();
            // Both image_0 and image_1 must have bitmaps; the null check comes first so getImages
            // is never called on a missing composition.
            return composition != null && composition.getImages().get("image_0").hasBitmap()
                    && composition.getImages().get("image_1").hasBitmap();
        });
    }

    /** The purchase dialog on screen, or null. */
    static TextView purchaseButton() {
        // Scans every dialog Robolectric recorded as shown, skips closed ones, and recognises the
        // purchase dialog by its item_preco23 view, which it returns; with the dialog dismissed
        // the result is null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.item_preco23) != null) return dialog.findViewById(R.id.item_preco23);
        }
        return null;
    }

    @Test
    public void unpaidLockedFiltersShowThePurchaseDialogAndGiveNoResult() throws Exception {
        PixeristMain main = editor();
        int[] before = pixels(main.photo);
        // Trial gallery: its first filter is free, the others are locked.
        openGallery(main, 1);
        // tapFilter waits until the apply task, and the preview task if one exists, have finished.
        tapFilter(main, 0);
        assertNull(purchaseButton());
        // The free filter changes the shown image and opens no purchase dialog.
        assertFalse(Arrays.equals(before, pixels(shown(main))));
        tapFilter(main, 1);
        assertNotNull(purchaseButton());
        waitForPreviewImages(main);
        // The locked filter gives no result: the controller's preview stays pixel-equal to the
        // original photo.
        assertArrayEquals(before, pixels(main.filters.filterController.getPreviewBitmap()));

        // The unlock button asks billing, which answers unpaid.
        purchaseButton().performClick();
        // With no purchase recorded, the click ends with the not-completed toast and the gallery's
        // settings stay unsubscribed.
        assertEquals(main.getString(R.string.compra_nao_concluida), ShadowToast.getTextOfLatestToast());
        assertFalse(main.filters.getSettings().isSubscribed());
        // Calls the gallery screen's navigation listener directly, with a null view, before the
        // next gallery is opened.
        main.filters.navigationListener.onClick(null);

        // VIP gallery: every filter is locked; its feedback dialog does not stop the apply.
        openGallery(main, 2);
        tapFilter(main, 0);
        // Ads are on by default: the dialog offers VIP access and reports OK at once.
        assertEquals(main.getString(R.string.acesso_vip), purchaseButton().getText().toString());
        waitForPreviewImages(main);
        assertArrayEquals(before, pixels(main.filters.filterController.getPreviewBitmap()));
        // The dialog's immediate OK does not mark the VIP gallery as subscribed.
        assertFalse(PixeristMain.galleries.get(2).isSubscribed());
    }

    @Test
    public void aPurchaseRecordedByTheTestUnlocksThePaidGalleries() throws Exception {
        // Recorded before editor(), so by the time the galleries have loaded the VIP gallery
        // reports subscribed with this token and Menu.isSubscriber is set.
        BillingHelper.setPurchase("test-token", "test-signature");
        PixeristMain main = editor();
        int[] before = pixels(main.photo);
        GalleryState vip = PixeristMain.galleries.get(2);
        assertTrue(vip.isSubscribed());
        assertEquals("test-token", vip.subscriptionToken);
        assertTrue(Menu.isSubscriber);

        openGallery(main, 2);
        tapFilter(main, 0);
        assertNull(purchaseButton());
        // The latest dialog is not the ProgressDialog shown while a filter renders, but another
        // dialog still showing after the apply, and it does not block the result.
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertFalse(feedback instanceof ProgressDialog);
        assertTrue(feedback.isShowing());
        assertFalse(Arrays.equals(before, pixels(main.filters.filterController.getPreviewBitmap())));
    }

    @Test
    public void theUnlockButtonBuysTheGalleryOnceBillingHasAPurchase() throws Exception {
        PixeristMain main = editor();
        openGallery(main, 2);
        tapFilter(main, 1);
        // Recorded only after the purchase dialog is open, so the unlock click is what picks the
        // purchase up.
        BillingHelper.setPurchase("test-token", "test-signature");
        purchaseButton().performClick();
        assertTrue(main.filters.getSettings().isSubscribed());
        int[] before = pixels(main.photo);
        // The same filter that was locked now renders a preview that differs from the photo.
        tapFilter(main, 1);
        assertFalse(Arrays.equals(before, pixels(main.filters.filterController.getPreviewBitmap())));
    }
}
