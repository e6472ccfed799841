/*
 * Robolectric tests for the filter gallery screen on a 360x740 dp screen: the three galleries
 * loaded at start, the gallery strip and filter thumbnails, applying a filter and committing it
 * with OK, the strength slider, the before/after split and hold-to-compare, a filter fragment
 * built without a photo, and the eraser and brush. They drive the UI through GalleryTestHelper:
 * editor() waits until the Filters button is enabled, openGallery clicks it and then a strip item,
 * tapFilter and slide wait for the background renders, and menu fires toolbar actions. tearDown
 * resets the static billing, subscriber, sharpen and render-counter fields, because these outlive
 * each activity.
 */
package com.ZenvaLix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.ZenvaLix.EditorTestHelper.H;
import static com.ZenvaLix.EditorTestHelper.W;
import static com.ZenvaLix.EditorTestHelper.pixels;
import static com.ZenvaLix.GalleryTestHelper.editor;
import static com.ZenvaLix.GalleryTestHelper.laidOut;
import static com.ZenvaLix.GalleryTestHelper.menu;
import static com.ZenvaLix.GalleryTestHelper.near;
import static com.ZenvaLix.GalleryTestHelper.openGallery;
import static com.ZenvaLix.GalleryTestHelper.shown;
import static com.ZenvaLix.GalleryTestHelper.slide;
import static com.ZenvaLix.GalleryTestHelper.tapFilter;
import static com.ZenvaLix.GalleryTestHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The qualifier fixes the screen size, so view sizes such as photoView's, used below to place the
 * eraser stroke, are the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class GalleryTest {

    @After
    public void tearDown() {
        GalleryTestHelper.resetStatics();
    }

    @Test
    public void galleriesLoadAtStart() throws Exception {
        PixeristMain main = editor();
        // Galleries are checked by base name in strip order; position 2 is the VIP gallery used by
        // the locked checks below.
        assertEquals(Arrays.asList("Basico", "Vintage", "VIP"), Arrays.asList(PixeristMain.galleries.get(0).getBaseName(),
                PixeristMain.galleries.get(1).getBaseName(), PixeristMain.galleries.get(2).getBaseName()));
        // getGalleryFilters must return a list equal to the static galleries field.
        assertEquals(PixeristMain.galleries, PixeristMain.getGalleryFilters());
        GalleryState free = PixeristMain.galleries.get(0);
        // The free gallery's pixel map has four entries, matching the four filters the strip test
        // finds in that gallery.
        assertEquals(4, free.getPixelMap().length);
        assertNotNull(free.getPreview());
        assertFalse(free.isLocked());
        assertTrue(PixeristMain.galleries.get(2).isLocked());
        assertFalse(PixeristMain.galleries.get(2).isSubscribed());
        assertFalse(main.galleriesDialog.isShowing());
        // Waits for filterList to become empty; waitFor fails the test if that has not happened
        // within its 3000 tries.
        waitFor(() -> main.filterList.isEmpty());
    }

    @Test
    public void stripShowsGalleriesAndFilterThumbnailsFromThePhoto() throws Exception {
        PixeristMain main = editor();
        main.findViewById(R.id.editor_filters).performClick();
        // laidOut measures and lays the list out at 2000x300 px, so that view holders exist for
        // findViewHolderForAdapterPosition to return.
        RecyclerView strip = laidOut(main, R.id.galerias_recycler_view);
        assertEquals(3, strip.getAdapter().getItemCount());
        ImageView icon = strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        // The first strip icon shows a bitmap equal to the first gallery's preview.
        assertEquals(PixeristMain.galleries.get(0).getPreview(), ((BitmapDrawable) icon.getDrawable()).getBitmap());

        icon.performClick();
        assertNotNull(main.filters);
        assertEquals(4, laidOut(main, R.id.filtros_recycler_view).getAdapter().getItemCount());
        // Thumbnails render in the background; the check lays the list out again on each try and
        // passes once all four thumbnails are W / 2 wide.
        waitFor(() -> {
            RecyclerView list = laidOut(main, R.id.filtros_recycler_view);
            for (int i = 0; i < 4; i++) {
                ImageView thumb = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image);
                if (((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() != W / 2) return false;
            }
            return true;
        });
        RecyclerView list = laidOut(main, R.id.filtros_recycler_view);
        int[][] thumbs = new int[4][];
        for (int i = 0; i < 4; i++) {
            ImageView thumb = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image);
            thumbs[i] = pixels(((BitmapDrawable) thumb.getDrawable()).getBitmap());
        }
        // The reference is the photo scaled to W / 2 by H / 2 without filtering; each thumbnail
        // must differ from it and from the other three, so each filter changes the image and no
        // two give the same result.
        int[] plain = pixels(Bitmap.createScaledBitmap(main.photo, W / 2, H / 2, false));
        for (int i = 0; i < 4; i++) {
            assertFalse(Arrays.equals(plain, thumbs[i]));
            for (int j = i + 1; j < 4; j++) assertFalse(Arrays.equals(thumbs[i], thumbs[j]));
        }
    }

    @Test
    public void tappingAFilterAppliesItAndOkPutsItIntoThePhoto() throws Exception {
        PixeristMain main = editor();
        int[] before = pixels(main.photo);
        openGallery(main, 0);
        // The item is clicked directly instead of through tapFilter, so the progress dialog can be
        // seen while the render is still running.
        GalleryTestHelper.item(main, R.id.filtros_recycler_view, 1).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        // The dialog is checked again only after the preview task has reached FINISHED.
        waitFor(() -> main.filters.filterController.previewTask != null
                && main.filters.filterController.previewTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertFalse(progress.isShowing());
        assertFalse(Arrays.equals(before, pixels(shown(main))));
        int[] shown = pixels(shown(main));

        // OK closes the filter screen (filters becomes null) and writes the shown image into the
        // photo, which still measures W by H.
        menu(main, R.id.ok);
        assertNull(main.filters);
        assertEquals(W, main.photo.getWidth());
        assertEquals(H, main.photo.getHeight());
        assertArrayEquals(shown, pixels(main.photo));
        assertFalse(Arrays.equals(before, pixels(main.photo)));
    }

    @Test
    public void strengthSliderBlendsWithTheOriginal() throws Exception {
        PixeristMain main = editor();
        int[] before = pixels(main.photo);
        openGallery(main, 0);
        tapFilter(main, 0);
        int[] full = pixels(shown(main));
        slide(main, R.id.barra_transparencia_filtros, 50);
        int[] half = pixels(shown(main));
        // Index of the pixel at column W / 2 and row H / 2 in the row-major pixel array.
        int p = W * (H / 2) + W / 2;
        // Shifts 0, 8 and 16 pick blue, green and red in turn; alpha is not checked. At strength
        // 50 each channel must lie within 3 of the plain average: an original of 100 and a
        // filtered value of 200 need 147..153.
        for (int shift = 0; shift < 24; shift += 8) {
            int b = (before[p] >> shift) & 255, f = (full[p] >> shift) & 255, h = (half[p] >> shift) & 255;
            assertTrue(Math.abs(h - (b + f) / 2) <= 3);
        }
        assertFalse(Arrays.equals(full, half));
        slide(main, R.id.barra_transparencia_filtros, 0);
        menu(main, R.id.ok);
        // Strength 0 and then OK give back the original within 1 per channel, checked on every
        // 97th pixel, whose column is i % W and row i / W.
        for (int i = 0; i < before.length; i += 97) assertTrue(near(before[i], main.photo.getPixel(i % W, i / W), 1));
    }

    @Test
    public void beforeAfterSplitAndHoldToCompare() throws Exception {
        PixeristMain main = editor();
        int[] before = pixels(main.photo);
        openGallery(main, 0);
        tapFilter(main, 3);
        int[] filtered = pixels(shown(main));
        // Flip before any bar is dragged: the split at 0 then shows the whole original.
        main.findViewById(R.id.flip_horizontal_split).performClick();
        // The flip starts a render; the test waits until the counter of running renders returns to
        // 0.
        waitFor(() -> EditFiltersFragment.FilterRenderTask.activeTasks == 0);
        assertArrayEquals(before, pixels(shown(main)));
        main.findViewById(R.id.flip_horizontal_split).performClick();
        // At split 50, point (5, 10) shows the original and (80, 10) the filtered image, which
        // differs from the original there.
        slide(main, R.id.deslocamento_split, 50);
        Bitmap split = shown(main);
        assertEquals(before[W * 10 + 5], split.getPixel(5, 10));
        assertEquals(filtered[W * 10 + 80], split.getPixel(80, 10));
        assertNotEquals(before[W * 10 + 80], split.getPixel(80, 10));

        // Holding a finger on the visibility button shows the whole original; lifting it brings
        // back a bitmap equal to the split one.
        main.findViewById(R.id.visibilidade).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertArrayEquals(before, pixels(shown(main)));
        main.findViewById(R.id.visibilidade).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(split, shown(main));
        // Rotating the split to 30 changes the shown pixels.
        slide(main, R.id.rotacao_split, 30);
        assertFalse(Arrays.equals(pixels(split), pixels(shown(main))));
    }

    @Test
    public void filterScreenWithoutAPhotoAttachesWithNoView() throws Exception {
        PixeristMain main = EditorTestHelper.openEditor();
        // Built with null for two arguments and 0 for the last two; commitNow attaches it at once,
        // and it must end up with no view.
        EditFiltersFragment empty = new EditFiltersFragment(main, null, main.photoView, null, 0, 0);
        main.getSupportFragmentManager().beginTransaction().add(R.id.editor_panel, empty).commitNow();
        assertNull(empty.getView());
    }

    @Test
    public void eraserStrokeKeepsTheOriginalUnderIt() throws Exception {
        PixeristMain main = editor();
        int[] before = pixels(main.photo);
        openGallery(main, 0);
        tapFilter(main, 2);
        int[] filtered = pixels(shown(main));
        // The eraser menu action switches photoView to MODE_DRAW, so the touches below draw paths
        // instead of panning or zooming.
        menu(main, R.id.modo_borracha_menu);
        assertEquals(TouchImageView.MODE_DRAW, main.photoView.getModoInteracao());
        slide(main, R.id.barra_raio_brush, 20);
        float cx = main.photoView.getWidth() / 2f, cy = main.photoView.getHeight() / 2f;
        // One 40 px horizontal stroke through the centre of the view adds exactly one path.
        stroke(main, cx, cy);
        assertEquals(1, main.photoView.getPaths().size());
        Bitmap erased = main.filters.buildOutputBitmap();
        // Under the stroke the output keeps the original; the far corner (0, 0) keeps the filter
        // and differs from the original, each checked within 2 per channel.
        assertTrue(near(before[W * (H / 2) + W / 2], erased.getPixel(W / 2, H / 2), 2));
        assertTrue(near(filtered[0], erased.getPixel(0, 0), 2));
        assertFalse(near(before[0], erased.getPixel(0, 0), 2));

        // The brush paints the filter back over the erased part.
        main.findViewById(R.id.pincel1).performClick();
        stroke(main, cx, cy);
        // The eraser's own OK closes the drawing mode before the screen's OK commits the result to
        // the photo.
        menu(main, R.id.ok_borracha);
        menu(main, R.id.ok);
        // After the brush stroke over the same place, the centre shows the filtered colour again.
        assertTrue(near(filtered[W * (H / 2) + W / 2], main.photo.getPixel(W / 2, H / 2), 2));
    }

    /**
     * Sends DOWN at (cx - 20, cy), MOVE and UP at (cx + 20, cy), in view coordinates, with event
     * times 0, 10 and 20 ms.
     */
    static void stroke(PixeristMain main, float cx, float cy) {
        main.photoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
        main.photoView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, cx + 20, cy, 0));
        main.photoView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, cx + 20, cy, 0));
    }
}
