package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;
import com.ZenvaLix.billing.BillingHelper;
import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the Gallery*Test classes: the editor with its galleries loaded, the gallery strip and
 * the filter list, and waits for the background renders.
 */
class GalleryTestHelper {
    static final String imagePrefix = FilterAssets.imageUrlPrefix, thumbPrefix = FilterAssets.thumbUrlPrefix,
            animPrefix = FilterAssets.animUrlPrefix;

    /** The stand-in server on 127.0.0.1, with the content host's prefixes and Picasso pointed at it. */
    static StandInServer startStandIn() throws IOException {
        StandInServer server = StandInServer.start(0, new File("stubs/standin/content"));
        String base = server.getBaseUrl();
        FilterAssets.imageUrlPrefix = base + "/images/img_";
        FilterAssets.thumbUrlPrefix = base + "/images/th_";
        FilterAssets.animUrlPrefix = base + "/images/anim_";
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // one Picasso per process
        }
        return server;
    }

    static void stopStandIn(StandInServer server) {
        server.stop();
        FilterAssets.imageUrlPrefix = imagePrefix;
        FilterAssets.thumbUrlPrefix = thumbPrefix;
        FilterAssets.animUrlPrefix = animPrefix;
    }

    /** Undoes what a test's purchase or a gallery with keys leaves in static state. */
    static void resetStatics() {
        BillingHelper.setPurchase(null, null);
        Menu.isSubscriber = false;
        PixeristMain.subscriptionPending = false;
        EditFiltersFragment.sharpenApplied = false;
        // A render still running when the last test ended is never counted off in this one.
        EditFiltersFragment.FilterRenderTask.activeTasks = 0;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** Menu -> editor with a photo, once the galleries have loaded. */
    static PixeristMain editor() throws Exception {
        PixeristMain main = EditorTestHelper.openEditor();
        waitFor(() -> main.findViewById(R.id.editor_filters).isEnabled());
        return main;
    }

    static RecyclerView laidOut(PixeristMain main, int id) {
        RecyclerView list = main.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 300);
        return list;
    }

    static ImageView item(PixeristMain main, int listId, int position) {
        return laidOut(main, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image);
    }

    /** Filters button, then the gallery at position in the strip. */
    static EditFiltersFragment openGallery(PixeristMain main, int position) {
        main.findViewById(R.id.editor_filters).performClick();
        item(main, R.id.galerias_recycler_view, position).performClick();
        return main.filters;
    }

    /** Taps the filter and waits for both passes of its render. */
    static void tapFilter(PixeristMain main, int position) throws Exception {
        FilterPreviewAdapter adapter = main.filters.filterController;
        item(main, R.id.filtros_recycler_view, position).performClick();
        waitFor(() -> adapter.applyTask.getStatus() == AsyncTask.Status.FINISHED
                && (adapter.previewTask == null || adapter.previewTask.getStatus() == AsyncTask.Status.FINISHED));
    }

    /** Drags a slider of the filter screen and waits for the full-size render on release. */
    static void slide(PixeristMain main, int id, int progress) throws Exception {
        SeekBar bar = main.findViewById(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        waitFor(() -> EditFiltersFragment.FilterRenderTask.activeTasks == 0);
    }

    static void menu(PixeristMain main, int id) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    static Bitmap shown(PixeristMain main) {
        return ((BitmapDrawable) main.photoView.getDrawable()).getBitmap();
    }

    /** True when every channel of the two colours differs by at most tolerance. */
    static boolean near(int a, int b, int tolerance) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((a >> shift) & 255) - ((b >> shift) & 255)) > tolerance) return false;
        }
        return true;
    }
}
