/*
 * Robolectric tests for the editor's store, inspiration and web screens. setUp clears shared
 * static state, starts a local StandInServer, points the slide URLs and the web page address at it
 * and builds the editor. Each test clicks an editor button, lays out the RecyclerView by hand at
 * 480×4000 and finds rows through their view holders, judging navigation by main.storeScreen and
 * main.filters. Because the gallery list is static, tearDown removes the galleries the tests added
 * and resets the statics again.
 */
package com.ZenvaLix;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;
import com.airbnb.lottie.LottieAnimationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store screens opened from the editor's buttons, with their images and pages served by the
 * stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreScreensTest {
    StandInServer server;
    PixeristMain main;

    @Before
    public void setUp() throws Exception {
        // Reset before the editor is built, so statics left by an earlier test do not leak into
        // this one.
        GalleryTestHelper.resetStatics();
        server = GalleryTestHelper.startStandIn();
        String base = server.getBaseUrl();
        // Three slides, which the inspiration carousel test counts.
        AppSettings.setHttpUrls(new String[]{base + "/shop/slide_1.jpg", base + "/shop/slide_2.jpg", base + "/shop/slide_3.jpg"});
        PixeristMain.webPageUrl = base + "/inspiration/";
        main = GalleryTestHelper.editor();
    }

    @After
    public void tearDown() {
        GalleryTestHelper.stopStandIn(server);
        PixeristMain.webPageUrl = null;
        // PixeristMain.galleries outlives the test, so the galleries added under names starting
        // with extra are dropped here.
        PixeristMain.galleries.removeIf(gallery -> gallery.getBaseName().startsWith("extra"));
        GalleryTestHelper.resetStatics();
    }

    /** Picasso's and Lottie's threads time their hand-over on the clock: let it run. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            // idleFor moves the looper clock on 50 ms at a time, which timed hand-overs need; with
            // the 10 ms sleep, 1000 rounds give background threads about 10 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checked once more so that a timeout fails the test.
        assertTrue(done.call());
    }

    RecyclerView list(int id) {
        RecyclerView list = main.findViewById(id);
        // Lays the list out by hand: only rows that fit in the 4000 px get attached view holders,
        // and calling this again after scrollToPosition applies the scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    StoreItemAdapter.ItemViewHolder pack(GalleryState gallery) {
        RecyclerView list = list(R.id.loja_recycler_view);
        // Searches only the attached children, matching on the shown name, so the pack must lie
        // within the laid-out area.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof StoreItemAdapter.ItemViewHolder
                    && ((StoreItemAdapter.ItemViewHolder) holder).nameView.getText().toString().equals(gallery.getBaseName())) {
                return (StoreItemAdapter.ItemViewHolder) holder;
            }
        }
        throw new AssertionError("no pack " + gallery.getBaseName());
    }

    GalleryState gallery(boolean free) {
        // Returns the first gallery in list order whose free status matches.
        for (GalleryState gallery : PixeristMain.galleries) if (PixeristMain.isFree(gallery) == free) return gallery;
        throw new AssertionError("no " + (free ? "free" : "locked") + " gallery");
    }

    @Test
    public void storeListShowsEachPackWithPriceOrFreeLabel() {
        main.findViewById(R.id.editor_store).performClick();
        for (GalleryState gallery : PixeristMain.galleries) {
            StoreItemAdapter.ItemViewHolder pack = pack(gallery);
            // Each pack must show its filter count, a loaded image, either the free label Usar or
            // the VIP price label, and the preview button.
            assertEquals(gallery.getNames().length + " Filtros", pack.descriptionView.getText().toString());
            assertNotNull(((BitmapDrawable) pack.imageView.getDrawable()).getBitmap());
            TextView shown = PixeristMain.isFree(gallery) ? pack.freeView : pack.priceView;
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertEquals(PixeristMain.isFree(gallery) ? "Usar" : "Acesso VIP", shown.getText().toString());
            assertEquals("Visualizar", pack.previewButton.getText().toString());
        }
    }

    @Test
    public void lockedPackShowsItsPreviewAndStaysLocked() throws Exception {
        GalleryState locked = gallery(false);
        main.findViewById(R.id.editor_store).performClick();
        pack(locked).cardView.performClick();
        // A locked pack opens the web preview rather than the filters screen.
        assertTrue(main.storeScreen instanceof WebPreviewFragment);
        // The preview's animation comes from the address that loading the galleries gave it.
        LottieAnimationView animation = main.findViewById(R.id.animationView1);
        waitFor(() -> animation.getComposition() != null);
        // The 200-pixel bounds come from the loaded composition, so an empty view cannot pass.
        assertEquals(200, animation.getComposition().getBounds().width());

        TextView unlock = main.findViewById(R.id.botao_texto_assinaturas);
        assertEquals("Desbloquear galeria", unlock.getText().toString());
        unlock.performClick();
        // The purchase does not complete here, so a toast reports it, the gallery stays locked,
        // the preview stays open and no filters screen appears.
        assertEquals("Compra não concluída", ShadowToast.getTextOfLatestToast());
        assertFalse(PixeristMain.isFree(locked));
        assertTrue(main.storeScreen instanceof WebPreviewFragment);
        assertEquals(null, main.filters);
    }

    @Test
    public void freePackOpensForUse() {
        GalleryState free = gallery(true);
        main.findViewById(R.id.editor_store).performClick();
        pack(free).cardView.performClick();
        // A free pack closes the store screen and opens the filters screen with that very gallery.
        assertEquals(null, main.storeScreen);
        assertNotNull(main.filters);
        assertSame(free, main.filters.getSettings());
    }

    @Test
    public void inspirationListShowsEveryRowWithItsImages() throws Exception {
        // Ten galleries: the rows go past the banner row at 8.
        for (int i = PixeristMain.galleries.size(); i < 10; i++) {
            GalleryState extra = new GalleryState();
            extra.setBaseName("extra" + i);
            PixeristMain.galleries.add(extra);
        }
        main.findViewById(R.id.editor_inspiration).performClick();
        RecyclerView list = list(R.id.loja_recycler_view);
        // Position 8 holds the banner ad once there are enough rows.
        assertTrue(list.findViewHolderForAdapterPosition(8).itemView instanceof com.google.android.gms.ads.AdView);
        // Row 0 is the carousel of the three slides set above.
        InspirationViewHolder carousel = (InspirationViewHolder) list.findViewHolderForAdapterPosition(0);
        // The slider's first child holds one view for each slide URL set in setUp.
        assertEquals(3, ((ViewGroup) carousel.slider.getChildAt(0)).getChildCount());
        List<String> shown = new ArrayList<>();
        InspirationViewHolder last = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and laying out again makes row i's holder exist; rows of viewType 0 are
            // gallery rows, and last keeps the final one.
            list.scrollToPosition(i);
            list(R.id.loja_recycler_view);
            InspirationViewHolder row = (InspirationViewHolder) list.findViewHolderForAdapterPosition(i);
            if (row.viewType == 0) {
                shown.add(row.nameText.getText().toString());
                last = row;
            }
        }
        List<String> names = new ArrayList<>();
        for (GalleryState gallery : PixeristMain.galleries) names.add(gallery.getBaseName());
        // The gallery rows must show every gallery name once, in list order.
        assertEquals(names, shown);
        // The before/after pair of the last row loads through Picasso, then the compare bar shows.
        SeekBar compare = last.compareSeekBar;
        // The compare bar appears only after both images arrive, so waiting on it gives Picasso
        // its time; both drawables must then be set.
        waitFor(() -> compare.getVisibility() == View.VISIBLE);
        assertNotNull(last.beforeImage.getDrawable());
        assertNotNull(last.afterImage.getDrawable());
        // "Use gallery" on the first row opens its gallery.
        list.scrollToPosition(1);
        ((InspirationViewHolder) list(R.id.loja_recycler_view).findViewHolderForAdapterPosition(1)).useGalleryButton.performClick();
        // Row 0 is the carousel, so row 1 holds the first gallery, and using it must open that
        // gallery.
        assertEquals(names.get(0), main.filters.getSettings().getBaseName());
    }

    /** The names of a list's item rows, top to bottom, when it is first laid out at its end. */
    List<String> namesShownFromTheEnd(int button) {
        main.findViewById(button).performClick();
        RecyclerView list = main.findViewById(R.id.loja_recycler_view);
        // Scrolls to the last item before the first layout, so the list is first drawn at its end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list(R.id.loja_recycler_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            // Only pack rows and gallery rows are collected, so ad and banner rows are skipped.
            if (row instanceof StoreItemAdapter.ItemViewHolder) shown.add(((StoreItemAdapter.ItemViewHolder) row).nameView.getText().toString());
            if (row instanceof InspirationViewHolder && ((InspirationViewHolder) row).viewType == 0) shown.add(((InspirationViewHolder) row).nameText.getText().toString());
        }
        return shown;
    }

    @Test
    public void listsFirstLaidOutAtTheirEndShowEachRowsOwnPack() {
        // Ten galleries: the store has an ad at 7, the inspiration list a banner at 8.
        for (int i = PixeristMain.galleries.size(); i < 10; i++) {
            GalleryState extra = new GalleryState();
            extra.setBaseName("extra" + i);
            extra.setNames(new String[0]);
            PixeristMain.galleries.add(extra);
        }
        List<String> names = new ArrayList<>();
        for (GalleryState gallery : PixeristMain.galleries) names.add(gallery.getBaseName());
        List<String> store = namesShownFromTheEnd(R.id.editor_store);
        // The rows shown at the end must be the last galleries, in order; a row bound to the wrong
        // pack would break the match.
        assertEquals(names.subList(names.size() - store.size(), names.size()), store);
        // Closes the store before the inspiration list is opened.
        main.onBackPressed();
        List<String> inspiration = namesShownFromTheEnd(R.id.editor_inspiration);
        assertEquals(names.subList(names.size() - inspiration.size(), names.size()), inspiration);
    }

    @Test
    public void webPageLoadsItsUrlAndBackWalksItsHistory() {
        main.findViewById(R.id.editor_web).performClick();
        WebView web = main.findViewById(R.id.webview);
        String start = server.getBaseUrl() + "/inspiration/";
        // Opening the screen loads the web page address set in setUp.
        assertEquals(start, shadowOf(web).getLastLoadedUrl());
        // The user follows the page's link; Robolectric's WebView keeps history only as told.
        shadowOf(web).pushEntryToHistory(start);
        web.loadUrl(start + "page2.html");
        shadowOf(web).pushEntryToHistory(start + "page2.html");
        // With history leading back to start, back steps the WebView back instead of closing the
        // screen, and idle lets that load finish.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start, web.getUrl());
        assertTrue(main.storeScreen instanceof WebViewFragment);
        main.onBackPressed();
        // With no history left, a second back closes the web screen.
        assertEquals(null, main.storeScreen);
    }

    @Test
    public void webBackFromAPageOffTheSiteStaysToShowTheSite() {
        main.findViewById(R.id.editor_web).performClick();
        WebView web = main.findViewById(R.id.webview);
        String start = server.getBaseUrl() + "/inspiration/";
        // The user follows a link off the site's pages.
        shadowOf(web).pushEntryToHistory(start);
        shadowOf(web).pushEntryToHistory(server.getBaseUrl() + "/shop/slide_1.jpg");
        // As on a device, goBack only starts the step back: the page shown stays until it loads.
        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        // Back asked the WebView to go back exactly once and left the web screen open while that
        // step is under way.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(main.storeScreen instanceof WebViewFragment);
    }
}
