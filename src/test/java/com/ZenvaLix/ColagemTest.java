/*
 * Exercises the Colagem activity end to end under Robolectric. Each test reaches it from the Menu
 * home screen, answers its image picker with temporary PNGs, then drives it with synthesized
 * touches, pinches, button clicks, toolbar items and SeekBar taps before reading its views and
 * Colagem's static fields. The click and toolbar helpers idle the main looper so queued work
 * finishes before assertions. Colagem keeps mode, selection and backups in statics shared across
 * tests, so resetStatics runs before each test. The scenarios cover arranging images, frames and
 * background with OK or Back, text stickers, save and share, full screen, the exit dialog and
 * scale limits.
 */
package com.ZenvaLix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;

import com.PixeristFXFree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make compress, decode, draw and getPixel work on real pixels, and the colour
 * assertions depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColagemTest {

    /**
     * Set by open and used by answerPicker, click, toolbar, drag, pick and image. It is null
     * before open, so calling those helpers first would throw.
     */
    Colagem colagem;

    /**
     * Runs before each test because the statics outlive any one activity instance in the JVM. The
     * true flags are the defaults the tests start from: the first clicks on edita_moldura_todos,
     * angle_snap and edita_z_order switch to one frame at a time, free rotation and locked depth.
     */
    @Before
    public void resetStatics() {
        // The collage keeps its state in statics, which only System.exit clears in the app.
        Colagem.mode = Colagem.previousMode = 1;
        Colagem.selectedImage = null;
        Colagem.selectedText = null;
        Colagem.itemsBackup = null;
        Colagem.selectAll = Colagem.rotationLimited = Colagem.bringToFront = true;
        Colagem.cropInternal = false;
    }

    /** Home screen → collage, then answers the picker with the given images (none = cancel). */
    Colagem open(Uri... picked) throws Exception {
        // setup runs the lifecycle up to resumed. Clicking menu_colagem only records the start
        // intent, and Colagem is then built from that intent so it receives exactly what Menu
        // sent.
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.menu_colagem).performClick();
        colagem = Robolectric.buildActivity(Colagem.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        answerPicker(picked);
        return colagem;
    }

    void answerPicker(Uri... picked) {
        // Fails unless Colagem's next launch for result is a GET_CONTENT picker with request code
        // 100; receiveResult later delivers the answer under that code.
        ShadowActivity.IntentForResult pick = shadowOf(colagem).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(100, pick.requestCode);
        Intent result = null;
        // With no Uris the result stays null and RESULT_CANCELED is sent. Otherwise the first Uri
        // seeds the ClipData and the rest are appended, so images arrive in argument order, for
        // example red then blue.
        if (picked.length > 0) {
            result = new Intent();
            ClipData clip = ClipData.newRawUri("", picked[0]);
            for (int i = 1; i < picked.length; i++) clip.addItem(new ClipData.Item(picked[i]));
            result.setClipData(clip);
        }
        shadowOf(colagem).receiveResult(pick.intent, picked.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        // Runs whatever is queued on the main looper so the result's effects are visible before
        // the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Writes a solid size x size square as a lossless PNG to a temp file that is deleted at JVM
     * exit. Because PNG keeps the exact colour, getPixel on the decoded original equals the given
     * Color.
     */
    static Uri png(String name, int color, int size) throws Exception {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile(name, ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** A big red image (100x100 px on the canvas) under a small blue one at the canvas origin. */
    Colagem openWithTwoImages() throws Exception {
        // Red is passed first, so it becomes child 0 and blue becomes child 1 above it. The tests
        // touch (70, 70) to hit only red and (5, 5) to hit blue.
        return open(png("red", Color.RED, 400), png("blue", Color.BLUE, 20));
    }

    static void touch(View canvas, int action, float... xy) {
        // One event carries n pointers built from consecutive x, y pairs, with ids 0 to n-1; the
        // integer division drops a trailing odd value.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Times, meta and button state, device, edge flags, source and flags are 0 and precision
        // is 1. The event goes straight to the canvas view and is recycled after dispatch returns.
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        canvas.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View canvas, float x, float y) {
        // A down and an up at the same point with no move between; the tests use it to select an
        // image without shifting it.
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
    }

    /** Two fingers from (a, b) to (a2, b2), each point given as x, y. */
    static void pinch(View canvas, float[] start, float[] end) {
        // Puts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer to the
        // second finger. The sequence is first finger down, both down at the start points, one
        // MOVE to both end points, second finger up, then first finger up, so the whole scale and
        // turn happens in a single step.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(canvas, MotionEvent.ACTION_DOWN, start[0], start[1]);
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | pointer1, start);
        touch(canvas, MotionEvent.ACTION_MOVE, end);
        touch(canvas, MotionEvent.ACTION_POINTER_UP | pointer1, end);
        touch(canvas, MotionEvent.ACTION_UP, end[0], end[1]);
    }

    /** Fingers 60 px apart about (cx, cy), turned by the angle and spread by the factor. */
    static float[] fingers(float cx, float cy, double degrees, double factor) {
        // r is half the finger distance: factor 1 gives 60 px and factor 1.5 gives 90 px, so going
        // from one to the other is a 1.5x spread. At 0 degrees around (50, 50) the fingers sit at
        // (20, 50) and (80, 50).
        double r = 30 * factor, a = Math.toRadians(degrees);
        return new float[]{(float) (cx - r * Math.cos(a)), (float) (cy - r * Math.sin(a)),
                (float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a))};
    }

    void click(int id) {
        colagem.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    void toolbar(int id) {
        // Invokes the toolbar menu item's action as tapping it would, then idles the looper.
        colagem.toolbar.getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    void drag(int barId, float fraction) {
        SeekBar bar = colagem.findViewById(barId);
        // x is a position on the track: left padding plus the fraction of the width between the
        // paddings, so 0 is the start and 1 the end. A down and up there let SeekBar set its
        // progress from the touch and notify its listener as a real tap would.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touchView(bar, MotionEvent.ACTION_DOWN, x);
        touchView(bar, MotionEvent.ACTION_UP, x);
    }

    static void touchView(View v, int action, float x) {
        // Single pointer at half the view's height; the bar must already be laid out, or its
        // height and width are 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Touches the colour picker at its right edge (hue 0, full saturation): pure red. */
    void pickRed() {
        pick(1);
    }

    /** Touches the colour picker's middle row; its left edge (0) gives cyan, its right edge (1) red. */
    void pick(float fraction) {
        // Only ACTION_DOWN is sent, with no UP, and the assertions that follow expect that press
        // alone to set the colour. x is fraction times width, so the picker must be laid out.
        View picker = colagem.colorPicker;
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fraction * picker.getWidth(), picker.getHeight() / 2f, 0);
        picker.dispatchTouchEvent(e);
        e.recycle();
    }

    RoundedImageView image(int i) {
        // Child order is drawing order, so an index refers to a different image once one is
        // brought to front. The cast assumes the child is an image.
        return (RoundedImageView) colagem.canvasLayout.getChildAt(i);
    }

    @Test
    public void pickedImagesAppearOnTheCanvas() throws Exception {
        openWithTwoImages();
        assertEquals(2, colagem.canvasLayout.getChildCount());
        // Pixel (10, 10) lies inside both originals, since the blue one is 20 px wide; items holds
        // one entry per placed image.
        assertEquals(Color.RED, image(0).getOriginalImageBitmap().getPixel(10, 10));
        assertEquals(Color.BLUE, image(1).getOriginalImageBitmap().getPixel(10, 10));
        assertEquals(2, Colagem.items.size());
    }

    @Test
    public void cancelledPickLeavesAWorkingEmptyCanvas() throws Exception {
        // No Uris means a cancelled pick, which must leave an empty canvas. The add button must
        // then launch the picker again; answerPicker checks that launch and answers it with one
        // green image.
        open();
        assertEquals(0, colagem.canvasLayout.getChildCount());
        click(R.id.adiciona_imagens_colagem);
        answerPicker(png("green", Color.GREEN, 40));
        assertEquals(1, colagem.canvasLayout.getChildCount());
        assertEquals(Color.GREEN, image(0).getOriginalImageBitmap().getPixel(10, 10));
    }

    @Test
    public void arrangeDragPinchRotateTogglesAndDelete() throws Exception {
        openWithTwoImages();
        View canvas = colagem.canvasLayout;
        RoundedImageView red = image(0);
        // (70, 70) is on red but off the 20 px blue image. The finger move of 20, 30 becomes red's
        // translation, and raising red makes it the last child.
        touch(canvas, MotionEvent.ACTION_DOWN, 70, 70);
        touch(canvas, MotionEvent.ACTION_MOVE, 90, 100);
        touch(canvas, MotionEvent.ACTION_UP, 90, 100);
        assertEquals(20, red.getTranslationX(), 0.01);
        assertEquals(30, red.getTranslationY(), 0.01);
        assertSame(red, image(1)); // brought to front

        // Centred at (50, 50), the fingers turn from 0 to 33 degrees and spread from 60 to 90 px.
        // That gives scale 1.5, and with snapping on, 33 becomes 35.
        pinch(canvas, fingers(50, 50, 0, 1), fingers(50, 50, 33, 1.5));
        assertEquals(1.5f, red.getScaleX(), 0.01);
        assertEquals(35f, red.getRotation(), 0.01); // 5° grid

        // Each toggle is checked through its toast or visible effect: free rotation, locked depth,
        // internal crop on red, the per-image frame switch shown in the frame menu, and its
        // one-at-a-time message. OK then leaves the frame menu.
        click(R.id.angle_snap);
        assertEquals(colagem.getString(R.string.msg_rotacao_livre), ShadowToast.getTextOfLatestToast());
        click(R.id.edita_z_order);
        assertEquals(colagem.getString(R.string.msg_trava_profundidade), ShadowToast.getTextOfLatestToast());
        click(R.id.edita_crop_interno);
        assertTrue(red.adjustsCropInside);
        click(R.id.edita_molduras_colagem);
        assertEquals(View.VISIBLE, colagem.findViewById(R.id.edita_moldura_todos).getVisibility());
        click(R.id.edita_moldura_todos);
        assertEquals(colagem.getString(R.string.msg_modifica_moldura_individual), ShadowToast.getTextOfLatestToast());
        toolbar(R.id.ok);

        tap(canvas, 5, 5); // the blue image, depth locked so it stays behind
        // Red was raised earlier, so blue is now child 0 and the selection is that child. Delete
        // removes it and leaves red.
        assertSame(image(0), Colagem.selectedImage);
        click(R.id.exclui_imagens_colagem);
        assertEquals(1, colagem.canvasLayout.getChildCount());
        assertEquals(Color.RED, image(0).getOriginalImageBitmap().getPixel(10, 10));
    }

    @Test
    public void framesAndBackgroundOkKeepsHomeCancels() throws Exception {
        openWithTwoImages();
        // All frames start selected together, so size half-way, rounding at a fifth and red colour
        // apply to both images.
        click(R.id.edita_molduras_colagem);
        drag(R.id.barra_tamanho_moldura, 0.5f);
        drag(R.id.barra_arredondado, 0.2f);
        click(R.id.edita_cor);
        pickRed();
        toolbar(R.id.ok);
        // Each backup item carries the frame values as these assertions read them: size in letter
        // spacing, rounding in max lines and colour in shadow colour, each within 1.
        for (int i = 0; i < 2; i++) {
            assertEquals(20, Colagem.items.get(i).getLetterSpacing(), 1);
            assertEquals(30, Colagem.items.get(i).getMaxLines(), 1);
            assertEquals(Color.RED, Colagem.items.get(i).getShadowColor());
        }
        // Home/Back cancels back to the saved items, also from the frame size menu.
        click(R.id.edita_molduras_colagem);
        // Tapping red in the frame menu shows the rounding control, and the size button switches
        // to mode 5. There, Back must restore mode 1 and the stroke width saved by OK, not the 0
        // just dragged.
        tap(colagem.canvasLayout, 70, 70);
        assertEquals(View.VISIBLE, colagem.findViewById(R.id.edita_moldura_arredondado).getVisibility());
        click(R.id.edita_moldura_tamanho);
        assertEquals(5, Colagem.mode);
        drag(R.id.barra_tamanho_moldura, 0f);
        colagem.onBackPressed();
        assertEquals(1, Colagem.mode);
        assertEquals(20, image(0).getStrokeWidth(), 1);

        // The background gets red through OK, then cyan as a live preview; Back restores the red
        // that OK stored.
        click(R.id.edita_fundo_colagem);
        pickRed();
        toolbar(R.id.ok);
        click(R.id.edita_fundo_colagem);
        pick(0);
        assertEquals(Color.CYAN, Colagem.backgroundColor);
        colagem.onBackPressed();
        assertEquals(Color.RED, Colagem.backgroundColor);
    }

    @Test
    public void barsShowTheTouchedImageAfterItWasBroughtToFront() throws Exception {
        openWithTwoImages();
        click(R.id.edita_molduras_colagem);
        click(R.id.edita_moldura_todos); // one frame at a time
        touch(colagem.canvasLayout, MotionEvent.ACTION_DOWN, 70, 70); // red to front, moved off blue
        touch(colagem.canvasLayout, MotionEvent.ACTION_MOVE, 170, 70);
        touch(colagem.canvasLayout, MotionEvent.ACTION_UP, 170, 70);
        // The size change applies only to red, which has been moved to (170, 70), clear of blue.
        drag(R.id.barra_tamanho_moldura, 0.5f);
        toolbar(R.id.ok);
        tap(colagem.canvasLayout, 5, 5); // blue to front
        click(R.id.edita_molduras_colagem);
        // Raising blue moved red to child 0. Reopening frames and tapping red at its new place
        // must still put red's 20 on the size bar.
        tap(colagem.canvasLayout, 170, 70);
        assertEquals(20, ((SeekBar) colagem.findViewById(R.id.barra_tamanho_moldura)).getProgress(), 1);
    }

    static int leftBorderPixel(RoundedImageView v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        // Draws the view into a bitmap of its own size and samples three quarters of the way into
        // the left border at mid height. The int cast binds before the multiply, so a 20 px stroke
        // gives x = 20 * 3 / 4 = 15.
        return b.getPixel((int) v.getStrokeWidth() * 3 / 4, v.getHeight() / 2);
    }

    @Test
    public void oneFrameKeepsItsPickedColourWhenResizedAndShowsASetBorderColour() throws Exception {
        openWithTwoImages();
        click(R.id.edita_molduras_colagem);
        click(R.id.edita_moldura_todos); // one frame at a time
        tap(colagem.canvasLayout, 70, 70);
        click(R.id.edita_cor);
        pick(0);
        toolbar(R.id.ok);
        click(R.id.edita_molduras_colagem);
        tap(colagem.canvasLayout, 70, 70);
        click(R.id.edita_moldura_tamanho);
        // Resizing must keep the cyan picked earlier for red alone, and a colour then set directly
        // with setBorderColor must appear in the border instead.
        drag(R.id.barra_tamanho_moldura, 0.5f);
        RoundedImageView red = Colagem.selectedImage;
        assertEquals(Color.CYAN, leftBorderPixel(red));
        red.setBorderColor(Color.MAGENTA);
        assertEquals(Color.MAGENTA, leftBorderPixel(red));
    }

    @Test
    public void textStickerWithFontAndColourEditedAgainAndMoved() throws Exception {
        open();
        // OK on the typed text places one TextView sticker as child 0 and enters mode 7, the text
        // menu where font and colour are chosen.
        click(R.id.edita_texto_colagem);
        colagem.textInput.setText("Olá");
        toolbar(R.id.ok);
        assertEquals(7, Colagem.mode);
        View sticker = colagem.canvasLayout.getChildAt(0);
        assertEquals("Olá", ((android.widget.TextView) sticker).getText().toString());

        // Position 2 in the font list must apply amaticregular; assertSame relies on
        // ResourcesCompat returning its cached Typeface.
        colagem.fontList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertSame(ResourcesCompat.getFont(colagem, R.font.amaticregular), ((android.widget.TextView) sticker).getTypeface());
        click(R.id.edita_cor);
        pickRed();
        toolbar(R.id.ok);
        // The sticker's colour is read from the backup item's shadow colour after OK.
        assertEquals(Color.RED, Colagem.items.get(0).getShadowColor());

        View restored = colagem.canvasLayout.getChildAt(0);
        // The touch at (40, 260) must land on the sticker; the expected 30 is its prior horizontal
        // translation plus the 10 px move.
        touch(colagem.canvasLayout, MotionEvent.ACTION_DOWN, 40, 260);
        touch(colagem.canvasLayout, MotionEvent.ACTION_MOVE, 50, 280);
        touch(colagem.canvasLayout, MotionEvent.ACTION_UP, 50, 280);
        assertEquals(30, restored.getTranslationX(), 0.01);
        // Editing again goes through the text button and its typing entry. The first OK ends the
        // typing and the second leaves the text menu, storing the new text in items.
        click(R.id.edita_texto_colagem);
        click(R.id.edita_texto_digita);
        colagem.textInput.setText("Oi");
        toolbar(R.id.ok);
        toolbar(R.id.ok);
        assertEquals("Oi", Colagem.items.get(0).getText().toString());
    }

    @Test
    public void saveWritesTheCanvasAndShareOpensAChooser() throws Exception {
        // Clears FileProvider's cached roots first, because share needs a content Uri under this
        // test's storage.
        EditorTestHelper.forgetFileProviderRoots();
        openWithTwoImages();
        toolbar(R.id.salva);
        // Saving must write exactly one file to the app's external pictures directory, sized to
        // the canvas.
        File[] saved = colagem.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        Bitmap b;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            b = BitmapFactory.decodeStream(in);
        }
        assertEquals(Colagem.canvasWidth, b.getWidth());
        assertEquals(Colagem.canvasHeight, b.getHeight());
        int pixel = b.getPixel(70, 70); // the red image, whatever the saved format
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        toolbar(R.id.compartilha);
        // Share must launch a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(colagem).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void fullScreenAndExitDialogNoKeepsTheCollage() throws Exception {
        openWithTwoImages();
        // fabEdit toggles full screen: the first click makes the toolbar and main menu INVISIBLE,
        // and the second shows the toolbar again.
        colagem.fabEdit.performClick();
        assertEquals(View.INVISIBLE, colagem.toolbar.getVisibility());
        assertEquals(View.INVISIBLE, colagem.mainMenu.getVisibility());
        colagem.fabEdit.performClick();
        assertEquals(View.VISIBLE, colagem.toolbar.getVisibility());

        // Back in the main mode asks for confirmation. Choosing No must close the dialog, keep the
        // activity running and leave both images on the canvas.
        colagem.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(colagem.getString(R.string.certezasair), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(colagem.isFinishing());
        assertEquals(2, colagem.canvasLayout.getChildCount());
    }

    @Test
    public void imageScaleIsClampedAndRotationIsFreeWithoutSnap() throws Exception {
        openWithTwoImages();
        // With snapping off, the finger distance goes from 12 px to 150 px, which asks for 12.5x
        // and is clamped to 10x, while the 33 degree turn stays exact. Red, hit at (50, 50), is
        // raised to child 1.
        click(R.id.angle_snap);
        pinch(colagem.canvasLayout, fingers(50, 50, 0, 0.2), fingers(50, 50, 33, 2.5));
        RoundedImageView red = image(1);
        assertEquals(10f, red.getScaleX(), 0.01);
        assertEquals(33f, red.getRotation(), 0.1);
    }

    @Test
    public void emojiStickerScaleLimitSurvivesACancelledEdit() throws Exception {
        open();
        click(R.id.edita_texto_colagem);
        colagem.textInput.setText("\uD83D\uDE00");
        toolbar(R.id.ok);
        // The Back key cancels the text menu: the canvas is rebuilt from the backup.
        colagem.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        View sticker = colagem.canvasLayout.getChildAt(0);
        // Fingers going from 6 px to 120 px apart at (60, 270) ask the sticker for 20x. The
        // sticker rebuilt after Back must still clamp this to 1.2, so its limit survives being
        // restored from the backup.
        pinch(colagem.canvasLayout, fingers(60, 270, 0, 0.1), fingers(60, 270, 0, 2));
        assertEquals(1.2f, sticker.getScaleX(), 0.01);
    }
}
