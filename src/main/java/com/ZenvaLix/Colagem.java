/*
 * Runs a collage editor: pictures picked through Matisse become RoundedImageView children of
 * canvasLayout, text becomes StickerText children, and ViewTransformListener touch handlers move,
 * scale and rotate them while menus edit frames, corners, colours and fonts. Every Button, the
 * toolbar, the floating button and the back key route through handleAction, which acts on the id
 * together with the static mode number, and setMode shows the menus for that mode. The canvas is
 * mirrored in the static list items of TextStyle records by saveCanvasState and rebuilt from it by
 * restoreCanvas, while itemsBackup holds a copy that cancelEdit rolls back to. Most state is
 * static, so it outlives one activity instance, and onCreate rebuilds the canvas from it when the
 * activity is recreated.
 */
package com.ZenvaLix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.PixeristFXFree.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.util.ArrayList;
import java.util.List;

public class Colagem extends MonitoredActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, FontAdapter.OnFontClickListener {

    Context context;
    /**
     * Shared image loader used for every synchronous bitmap decode; initImageLoader destroys any
     * earlier instance before configuring a new one.
     */
    static ImageLoader imageLoader;
    int defaultMaxSize = 200;
    FontAdapter fontAdapter;
    RecyclerView fontList;
    HSLColorPicker colorPicker;
    EditText textInput;
    TextWatcher textWatcher;
    View.OnKeyListener keyListener;
    View textBackground;
    TextView textPreview;
    /**
     * Current selection. The image touch handler clears selectedText and the text handler clears
     * selectedImage, so after a touch only one of the two is set.
     */
    static RoundedImageView selectedImage;
    static StickerText selectedText;
    /**
     * When true, frame colour, stroke width and corner radius changes go to every image rather
     * than only selectedImage; the frame-all button toggles it.
     */
    static boolean selectAll = true;
    /**
     * Passed to setSnapToGrid on the touch listeners, so rotation snaps while it is true.
     */
    static boolean rotationLimited = true;
    /**
     * Passed to setEnabled on both touch listeners; the z-order button toggles it.
     */
    static boolean bringToFront = true;
    String modifyAllFramesMsg;
    String modifyOneFrameMsg;
    String rotationLimitedMsg;
    String rotationFreeMsg;
    String bringToFrontMsg;
    String lockDepthMsg;
    /**
     * Toggled by the internal-crop button and pushed to every image through setAjustaCropInterno.
     */
    static boolean cropInternal;
    FloatingActionButton fabEdit;
    /**
     * Starts at 0, which Android reads as fully transparent, until the background picker assigns a
     * colour.
     */
    static int backgroundColor;
    /**
     * The colour that cancelling the background editor (home in mode 3) restores; it is updated
     * whenever an edit is committed or a menu that can roll back is opened.
     */
    static int previousBackground = Color.parseColor("#FFaaaaaa");
    /**
     * Shared frame style: with selectAll on, applyStyleToAll and the seek bars push these three
     * values to every image.
     */
    static int borderColor = Color.WHITE;
    static float strokeWidth = 0.0f;
    static int cornerRadius = 0;
    /**
     * Cap on image records; pickImages lets the user choose at most maxImages minus the images
     * already placed.
     */
    static int maxImages = 8;

    /**
     * Serialized canvas with one TextStyle per image or sticker, in child order. TextStyle fields
     * are reused as generic slots for view state, as mapped in saveCanvasState.
     */
    static ArrayList<TextStyle> items;

    /**
     * Rollback copy for cancelEdit; null means there is nothing to roll back to.
     */
    static ArrayList<TextStyle> itemsBackup;
    static ArrayList<Integer> fontIds;
    static ArrayList<String> fontNames;
    /**
     * Screen size measured on the first create and used to size canvasLayout and the decode
     * targets.
     */
    static int canvasWidth, canvasHeight;
    static ImageSize imageSize;
    static ViewTransformListener imageTouchListener, textTouchListener;

    SimpleColorSelectionListener backgroundColorListener;
    SimpleColorSelectionListener frameColorListener;
    SimpleColorSelectionListener textColorListener;
    List<Uri> selectedUris;

    /**
     * Editor state read by handleAction: 1 main menu, 2 frames, 3 background, 4 corners, 5 frame
     * size, 6 frame colour, 7 text menu, 8 retype selected text, 9 new text, 10 text colour, 11
     * full screen. previousMode remembers the mode to return to when leaving full screen.
     */
    static int mode = 1;
    static int previousMode = 1;
    /**
     * Null until a load succeeds and reset to null when a load fails, so showInterstitial can test
     * it.
     */
    InterstitialAd interstitialAd;

    RelativeLayout baseLayout;

    RelativeLayout canvasLayout;
    RelativeLayout textInputLayout;

    Button deleteButton;
    Button addImagesButton;
    Button frameButton;
    Button editBackgroundButton;
    Button frameAllButton;
    Button zOrderButton;
    Button cropInternalButton;
    Button editTextButton;
    Button colorButton;
    Button textColorButton;
    Button frameSizeButton;
    Button angleSnapButton;
    Button roundnessButton;

    Button typeTextButton;
    LinearLayout mainMenu;
    LinearLayout frameSizeMenu;
    LinearLayout textMenu;
    LinearLayout imagesMenu;
    LinearLayout subImagesMenu;
    LinearLayout subTextMenu;
    SeekBar frameSizeBar;
    SeekBar roundnessBar;
    /**
     * One LayoutParams object shared by subImagesMenu and subTextMenu; each addRule(ABOVE, ...)
     * replaces the previous anchor, and the change reaches every menu holding this object.
     */
    RelativeLayout.LayoutParams itemLayoutParams;
    Toolbar toolbar;
    SnapHelper fontSnapHelper;
    LinearLayoutManager fontLayoutManager;

    // Built-in fonts
    int[] builtinFontIds = new int[]{
            R.font.abel,
            R.font.annie_use_your_telescope,
            R.font.bilbo_swash_caps,
            R.font.bubblegum_sans,
            R.font.caesar_dressing,
            R.font.caveat_brush,
            R.font.caveat,
            R.font.crafty_girls,
            R.font.creepster,
            R.font.fira_sans_extra_condensed,
            R.font.fira_sans,
            R.font.flavors,
            R.font.fontdiner_swanky,
            R.font.freckle_face,
            R.font.fredericka_the_great,
            R.font.fredoka_one,
            R.font.graduate,
            R.font.grand_hotel,
            R.font.henny_penny,
            R.font.homemade_apple,
            R.font.irish_grover,
            R.font.julius_sans_one,
            R.font.life_savers,
            R.font.loved_by_the_king,
            R.font.luckiest_guy,
            R.font.montserrat_alternates,
            R.font.mountains_of_christmas,
            R.font.overlock,
            R.font.patrick_hand_sc,
            R.font.pavanam,
            R.font.poiret_one,
            R.font.press_start_2p,
            R.font.pt_sans_narrow,
            R.font.qwigley,
            R.font.raleway,
            R.font.ranchers,
            R.font.reenie_beanie,
            R.font.rye,
            R.font.slackey,
            R.font.special_elite,
            R.font.sue_ellen_francisco,
            R.font.vt323,
            R.font.walter_turncoat
    };

    /**
     * Parallel to builtinFontIds: the name at index k labels the font at index k, and initViews
     * appends both arrays in the same order, so the two must keep equal length and matching order.
     */
    String[] builtinFontNames = new String[]{
            "Abel",
            "Annie Use Your Telescope",
            "Bilbo Swash Caps",
            "Bubblegum Sans",
            "Caesar Dressing",
            "Caveat Brush",
            "Caveat",
            "Crafty Girls",
            "Creepster",
            "Fira Sans Extra Condensed",
            "Fira Sans",
            "Flavors",
            "Fontdiner Swanky",
            "Freckle Face",
            "Fredericka the Great",
            "Fredoka One",
            "Graduate",
            "Grand Hotel",
            "Henny Penny",
            "Homemade Apple",
            "Irish Grover",
            "Julius Sans One",
            "Life Savers",
            "Loved by the King",
            "Luckiest Guy",
            "Montserrat Alternates",
            "Mountains of Christmas",
            "Overlock",
            "Patrick Hand SC",
            "Pavanam",
            "Poiret One",
            "Press Start 2P",
            "PT Sans Narrow",
            "Qwigley",
            "Raleway",
            "Ranchers",
            "Reenie Beanie",
            "Rye",
            "Slackey",
            "Special Elite",
            "Sue Ellen Francisco",
            "VT323",
            "Walter Turncoat"
    };

    /**
     * Deep-copies the records by cloning each one, so edits to the copy never reach the source
     * list. The result is an ArrayList, which is why callers can cast it back to ArrayList.
     */
    public static List<TextStyle> copyItems(List<TextStyle> items) {
        List<TextStyle> newItems = new ArrayList<>(items.size());
        for (TextStyle item : items) {
            newItems.add(item.clone());
        }
        return newItems;
    }

    /**
     * Starts the ads SDK with an empty completion callback and requests the interstitial straight
     * away, without waiting for initialization to finish.
     */
    public void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadInterstitial();
    }

    /**
     * Clears the highlight of every text sticker, but only when selectAll is off; with selectAll
     * on it leaves them untouched.
     */
    private void deselectTexts() {
        int i, childs;
        childs = canvasLayout.getChildCount();

        if (!(selectAll)) {
            for (i = 0; i < childs; i++) {
                if (canvasLayout.getChildAt(i) instanceof StickerText) {
                    ((StickerText) canvasLayout.getChildAt(i)).setHighlighted(false);
                    canvasLayout.getChildAt(i).invalidate();
                }
            }
        }
    }

    /**
     * Reattaches the shared handlers by child type. It is the counterpart of removeTouchListeners,
     * which detaches them while the background or frame-colour picker is in use.
     */
    private void attachTouchListeners() {
        int i, childs;
        childs = canvasLayout.getChildCount();
        for (i = 0; i < childs; i++) {
            if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                canvasLayout.getChildAt(i).setOnTouchListener(imageTouchListener);
            } else if (canvasLayout.getChildAt(i) instanceof StickerText) {
                canvasLayout.getChildAt(i).setOnTouchListener(textTouchListener);
            }
        }
    }

    /**
     * Hides every panel and the toolbar and anchors subImagesMenu above the main menu. Each show
     * method calls this first, then makes visible only what its mode needs; mode 11 stops here for
     * a full-screen canvas.
     */
    private void hideAllMenus() {
        toolbar.setVisibility(View.INVISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_principal_colagem);
        subImagesMenu.setLayoutParams(itemLayoutParams);
        frameSizeMenu.setVisibility(View.INVISIBLE);
        subImagesMenu.setVisibility(View.INVISIBLE);
        subTextMenu.setVisibility(View.INVISIBLE);
        textMenu.setVisibility(View.INVISIBLE);
        typeTextButton.setVisibility(View.INVISIBLE);
        colorButton.setVisibility(View.INVISIBLE);
        frameAllButton.setVisibility(View.INVISIBLE);
        colorPicker.setVisibility(View.INVISIBLE);
    }

    /**
     * Dispatches toolbar, button and navigation ids by id and current mode. Branch order matters:
     * the specific R.id.ok cases for mode 7, mode 1 and modes 8/9 must come before the catch-all
     * R.id.ok commit. Home in modes 2 and 4 to 10 cancels the edit, while home in mode 3 only
     * reverts the background.
     */
    private void handleAction(int id) {
        // Selection highlights are cleared first so the selection marks on images and the dashed
        // outline on stickers are not captured in the saved bitmap.
        if (id == R.id.salva) {

            if (selectedImage != null) {
                selectedImage.setSelecionado(false);
                selectedImage.invalidate();
            }

            if (selectedText != null) {
                selectedText.setHighlighted(false);
                selectedText.invalidate();
            }

            // buildDrawingCache renders canvasLayout into the cache that initViews enabled, and
            // getDrawingCache returns that bitmap.
            canvasLayout.buildDrawingCache();
            Bitmap result = canvasLayout.getDrawingCache();
            // The watermark is added only while the AppSettings flag is set; addWatermark returns
            // null for outputs 400 pixels wide or narrower.
            if (AppSettings.getInterstitialReady()) {
                result = addWatermark(result);
            }
            PixeristMain.saveOutput(this, result);
            showToast(getString(R.string.msg_colagem_salva));
            showInterstitial();
            logEvent("Colagem_salva");
        } else if (id == R.id.ok && mode == 7) {
            // A sticker whose text was erased is removed before the snapshot, so it does not
            // become a record.
            if (selectedText != null && selectedText.getText().toString().equals("")) {
                canvasLayout.removeView(selectedText);
            }
            // saveCanvasState captures the views and restoreCanvas rebuilds fresh ones from the
            // records, which also renumbers every indice to its list position.
            saveCanvasState();
            restoreCanvas();
            attachTouchListeners();
            setMode(1);
            textInputLayout.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

            // restoreCanvas replaced every child, so the old selection references point at
            // detached views. They are cleared before setText("") so the text watcher has no
            // sticker to write the empty string into.
            selectedImage = null;
            selectedText = null;
            textInput.setText("");
            logEvent("Colagem_edita_texto");
        } else if (id == R.id.compartilha) {
            if (selectedImage != null) {
                selectedImage.setSelecionado(false);
                selectedImage.invalidate();
            }

            if (selectedText != null) {
                selectedText.setHighlighted(false);
                selectedText.invalidate();
            }
            canvasLayout.buildDrawingCache();
            PixeristMain.shareImage(this, canvasLayout.getDrawingCache());
            showInterstitial();
            logEvent("Colagem_compartilha");
        } else if (id == R.id.fab_colagem_edit) {
            if (mode == 11) {
                fabEdit.setImageResource(R.drawable.ic_full_screen);
                setMode(previousMode);
                fabEdit.setTranslationY(fabEdit.getHeight() * 2);
                fabEdit.animate().translationYBy(-fabEdit.getHeight() * 2).start();
            } else {
                fabEdit.setImageResource(R.drawable.ic_full_back_from_screen);
                previousMode = mode;
                setMode(11);
                fabEdit.setTranslationY(0);
                fabEdit.animate().translationYBy(fabEdit.getHeight() * 2).start();
            }
        } else if (((id == R.id.ok) || (id == android.R.id.home)) && mode == 1) {
            // Main-menu confirm or home commits the canvas, then asks whether to leave the editor.
            attachTouchListeners();
            saveCanvasState();
            restoreCanvas();
            confirmExit();
            selectedImage = null;
            selectedText = null;
            itemsBackup = null;
        } else if (id == android.R.id.home && (mode == 2 || mode == 4 || mode == 5 || mode == 6 || mode == 7 || mode == 9 || mode == 10 || mode == 8)) {
            // Home in any sub-mode except 3 discards the edit through cancelEdit.
            cancelEdit();
        } else if (id == android.R.id.home && mode == 3) {
            attachTouchListeners();
            // Only the background is reverted, to the colour showBackgroundMenu captured; the
            // records are left as they are.
            canvasLayout.setBackgroundColor(previousBackground);
            backgroundColor = previousBackground;
            setMode(1);
        } else if (id == R.id.ok && (mode == 9 || mode == 8)) {//Criar o texto e voltar ao modo de edicao
            // With no sticker selected the text edit is cancelled; with an empty sticker nothing
            // happens and the editor stays open. addTextSticker therefore always runs with
            // selectedText set.
            if (selectedText == null) {
                cancelEdit();
            } else if (!selectedText.getText().toString().equals("")) {
                addTextSticker();
                setMode(7);
            }
        } else if (id == R.id.ok) {
            // Commits the edit of the other modes: the current background becomes the new revert
            // point, and the records are resaved and rebuilt.
            attachTouchListeners();
            previousBackground = backgroundColor;
            saveCanvasState();
            restoreCanvas();
            setMode(1);
            selectedImage = null;
            selectedText = null;
            itemsBackup = null;
        } else if (id == R.id.edita_fundo_colagem) {
            removeTouchListeners();
            setMode(3);
        } else if (id == R.id.adiciona_imagens_colagem) {
            // Counts style-1 (image) records, so the count reflects the last saveCanvasState or
            // addImagesFromUris. Once maxImages is reached the button does nothing.
            int imagesCount = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getStyle() == 1) {
                    imagesCount++;
                }
            }
            if (imagesCount < maxImages) {
                pickImages(imagesCount);
            }
        } else if (id == R.id.edita_cor && mode != 7 && (selectedImage != null || selectAll)) {
            setMode(6);
            removeTouchListeners();
        } else if (id == R.id.edita_cor && mode == 7 && selectedText != null) {
            setMode(10);
        } else if (id == R.id.edita_texto_digita && mode == 7 && selectedText != null) {
            setMode(8);
        } else if (id == R.id.edita_texto_colagem) {
            // instanceof is false for null, so this opens the text menu only when a sticker is
            // selected and no image is; otherwise it opens the empty text editor.
            if (selectedText != null && (!(selectedImage instanceof RoundedImageView))) {
                setMode(7);
            } else {
                setMode(9);
            }
        } else if (id == R.id.edita_molduras_colagem) {
            setMode(2);
        } else if (id == R.id.edita_moldura_arredondado && selectedImage != null) {
            setMode(4);
        } else if (id == R.id.edita_moldura_tamanho && selectedImage != null) {
            setMode(5);
        } else if (id == R.id.edita_moldura_todos) {
            // Turning selectAll on immediately pushes the shared frame style to every image;
            // turning it off clears all text highlights.
            selectAll = !selectAll;
            if (selectAll) {
                frameAllButton.setBackgroundResource(R.drawable.ic_select_all_white);
                applyStyleToAll();
                showToast(modifyAllFramesMsg);
            } else {
                frameAllButton.setBackgroundResource(R.drawable.ic_select_all_gray);
                deselectTexts();
                showToast(modifyOneFrameMsg);
            }
        } else if (id == R.id.edita_crop_interno) {
            // The flag is flipped once and the new value is copied to every image child.
            cropInternal = !cropInternal;

            int i, childs;
            childs = canvasLayout.getChildCount();
            for (i = 0; i < childs; i++) {
                if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                    RoundedImageView childImage = (RoundedImageView) canvasLayout.getChildAt(i);
                    if (cropInternal) {
                        childImage.setAjustaCropInterno(true);
                    } else {
                        childImage.setAjustaCropInterno(false);
                    }
                }
            }
            showToast("Ajusta Crop Interno");
        } else if (id == R.id.edita_z_order) {
            // Disabling both listeners through setEnabled is how depth is locked.
            bringToFront = !bringToFront;
            imageTouchListener.setEnabled(bringToFront);
            textTouchListener.setEnabled(bringToFront);
            if (bringToFront) {
                zOrderButton.setBackgroundResource(R.drawable.ic_bring_to_front_white);
                showToast(bringToFrontMsg);
            } else {
                zOrderButton.setBackgroundResource(R.drawable.ic_bring_to_front_gray);
                showToast(lockDepthMsg);
            }
        } else if (id == R.id.angle_snap) {
            rotationLimited = !rotationLimited;
            // Both listeners get the new snap setting so images and stickers behave alike.
            imageTouchListener.setSnapToGrid(rotationLimited);
            textTouchListener.setSnapToGrid(rotationLimited);
            if (rotationLimited) {
                angleSnapButton.setBackgroundResource(R.drawable.ic_angle_white);
                showToast(rotationLimitedMsg);
            } else {
                angleSnapButton.setBackgroundResource(R.drawable.ic_angle_gray);
                showToast(rotationFreeMsg);
            }
        } else if (id == R.id.exclui_imagens_colagem) {
            // An image selection takes priority over a text one. After removal, saving and
            // rebuilding renumbers the remaining indices so record lookups stay aligned.
            if (selectedImage != null) {
                ViewManager vm = (ViewManager) selectedImage.getParent();
                vm.removeView(selectedImage);
                selectedImage = null;
                saveCanvasState();
                restoreCanvas();
            } else if (selectedText != null) {
                ViewManager vm = (ViewManager) selectedText.getParent();
                vm.removeView(selectedText);
                selectedText = null;
                saveCanvasState();
                restoreCanvas();
            }
        }
    }

    /**
     * Shows only when an ad has loaded and the AppSettings flag is set.
     */
    private void showInterstitial() {
        if (interstitialAd != null && AppSettings.getInterstitialReady()) {
            interstitialAd.show(this);
        }
    }

    /**
     * Stores the mode and shows its menu. Mode 8 reads selectedText, so it must be non-null on
     * entry, which handleAction checks before choosing 8. Values outside 1 to 11 change the stored
     * mode but no menu.
     */
    private void setMode(int mode) {
        Colagem.mode = mode;
        switch (mode) {
            case 2:
                showFramesMenu();
                break;
            case 4:
                showCornerMenu();
                break;
            case 10:
                showTextColorMenu();
                break;
            case 9:
                showEmptyTextEditor();
                break;
            case 3:
                showBackgroundMenu();
                break;
            case 5:
                showSizeMenu();
                break;
            case 6:
                showFrameColorMenu();
                break;
            case 11:
                hideAllMenus();
                break;
            case 7:
                showTextMenu();
                break;
            case 1:
                showMainMenu();
                break;
            case 8:
                showTextEditor(selectedText.getText().toString());
                break;
        }
    }

    /**
     * Must run before restoreCanvas, because it creates canvasLayout's reference and both touch
     * listeners that rebuilt children receive. The screen is locked to portrait.
     */
    private void initViews() {
        context = this;
        setContentView(R.layout.colagem);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        baseLayout = findViewById(R.id.base_colagem);
        itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        canvasLayout = findViewById(R.id.base_colagem_acao);
        textInputLayout = findViewById(R.id.base_digita_texto);

        // Initialize font lists
        fontNames = new ArrayList<>();
        fontNames.add("Indie Flower");
        fontNames.add("Calligraffitti");
        fontNames.add("AmaricSC");
        fontNames.add("Fontdiner Swanky");
        fontNames.add("Gochihand");
        fontNames.add("Love Ya Like A Sister");
        fontNames.add("Ubuntu");
        fontNames.add("Sue Ellen Francisco");
        fontNames.add("Neucha");
        fontNames.add("Pompiere");
        fontNames.add("Unkempt");

        // The built-in fonts are only offered if one of them can be loaded
        boolean fontExists = true;
        try {
            // Loading one bundled font is the probe. Any exception drops every built-in font from
            // both lists, keeping names and ids the same length.
            ResourcesCompat.getFont(context, R.font.annie_use_your_telescope);
        } catch (Exception e) {
            fontExists = false;
            e.printStackTrace();
        }

        if (fontExists) {
            for (int i = 0; i < builtinFontNames.length; i++) {
                fontNames.add(builtinFontNames[i]);
            }
        }

        fontIds = new ArrayList<>();
        fontIds.add(R.font.indieflower);
        fontIds.add(R.font.calligraffitti);
        fontIds.add(R.font.amaticregular);
        fontIds.add(R.font.fontdinerswanky_regular);
        fontIds.add(R.font.gochihand_regular);
        fontIds.add(R.font.loveyalikeasister);
        fontIds.add(R.font.ubuntu_light);
        fontIds.add(R.font.sueellenfrancisco);
        fontIds.add(R.font.neucha);
        fontIds.add(R.font.pompiere_regular);
        fontIds.add(R.font.unkempt_regular);

        if (fontExists) {
            for (int i = 0; i < builtinFontIds.length; i++) {
                fontIds.add(builtinFontIds[i]);
            }
        }

        fontList = findViewById(R.id.fontes_colagem);
        fontAdapter = new FontAdapter(this, fontNames, fontIds);
        fontAdapter.setOnFontClickListener(this);
        fontList.setAdapter(fontAdapter);
        // Horizontal list; LinearSnapHelper settles scrolling on the item nearest the centre.
        fontLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        fontSnapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
        fontSnapHelper.attachToRecyclerView(fontList);
        fontList.setLayoutManager(fontLayoutManager);

        // Needed for the save and share branches, which read getDrawingCache.
        canvasLayout.setDrawingCacheEnabled(true);
        canvasLayout.setBackgroundColor(backgroundColor);
        canvasLayout.setAlpha(1);

        editBackgroundButton = findViewById(R.id.edita_fundo_colagem);
        editBackgroundButton.setOnClickListener(this);

        cropInternalButton = findViewById(R.id.edita_crop_interno);
        cropInternalButton.setOnClickListener(this);

        addImagesButton = findViewById(R.id.adiciona_imagens_colagem);
        addImagesButton.setOnClickListener(this);

        editTextButton = findViewById(R.id.edita_texto_colagem);
        editTextButton.setOnClickListener(this);
        textInput = findViewById(R.id.texto_colagem);

        deleteButton = findViewById(R.id.exclui_imagens_colagem);
        deleteButton.setOnClickListener(this);

        angleSnapButton = findViewById(R.id.angle_snap);
        angleSnapButton.setOnClickListener(this);

        frameAllButton = findViewById(R.id.edita_moldura_todos);
        frameAllButton.setOnClickListener(this);

        zOrderButton = findViewById(R.id.edita_z_order);
        zOrderButton.setOnClickListener(this);

        frameButton = findViewById(R.id.edita_molduras_colagem);
        frameButton.setOnClickListener(this);

        colorButton = findViewById(R.id.edita_cor);
        colorButton.setOnClickListener(this);

        typeTextButton = findViewById(R.id.edita_texto_digita);
        typeTextButton.setOnClickListener(this);

        roundnessButton = findViewById(R.id.edita_moldura_arredondado);
        roundnessButton.setOnClickListener(this);

        frameSizeButton = findViewById(R.id.edita_moldura_tamanho);
        frameSizeButton.setOnClickListener(this);

        textColorButton = findViewById(R.id.edita_cor);
        textColorButton.setOnClickListener(this);

        textBackground = findViewById(R.id.fundo_texto);

        mainMenu = findViewById(R.id.menu_principal_colagem);
        imagesMenu = findViewById(R.id.menu_imagens_colagem);
        subImagesMenu = findViewById(R.id.sobrecomandos_imagens_colagem);
        frameSizeMenu = findViewById(R.id.base_tamanho_moldura);
        textMenu = findViewById(R.id.base_texto_colagem);
        subTextMenu = findViewById(R.id.sobrecomandos_texto_colagem);

        frameSizeBar = findViewById(R.id.barra_tamanho_moldura);
        // Range of frame stroke widths, 0 to 40, written straight into strokeWidth by
        // onProgressChanged; the roundness bar below allows corner radii of 0 to 150.
        frameSizeBar.setMax(40);
        frameSizeBar.setOnSeekBarChangeListener(this);

        roundnessBar = findViewById(R.id.barra_arredondado);
        roundnessBar.setMax(150);
        roundnessBar.setOnSeekBarChangeListener(this);

        fabEdit = findViewById(R.id.fab_colagem_edit);
        fabEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(R.id.fab_colagem_edit);

            }
        });

        modifyAllFramesMsg = getString(R.string.msg_modifica_molduras);
        modifyOneFrameMsg = getString(R.string.msg_modifica_moldura_individual);
        rotationLimitedMsg = getString(R.string.msg_rotacao_limitada);
        rotationFreeMsg = getString(R.string.msg_rotacao_livre);
        bringToFrontMsg = getString(R.string.msg_traz_para_frente);
        lockDepthMsg = getString(R.string.msg_trava_profundidade);

        keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    textPreview.setText(textInput.getText());
                    textPreview.invalidate();
                    return true;
                } else {
                    return false;
                }
            }
        };

        // Mirrors the field into selectedText. Both the before and after hooks copy the field's
        // current content, so the sticker ends up with the text as it stands after the edit.
        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (selectedText != null) {
                    selectedText.setText(textInput.getText());
                    selectedText.invalidate();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (selectedText != null) {
                    selectedText.setText(textInput.getText());
                    selectedText.invalidate();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.equals("\n");
            }
        };
        textInput.addTextChangedListener(textWatcher);

        // Returning true for Done marks the action handled, so TextView's default Done handling is
        // skipped.
        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });

        // Same setup that resetToolbar repeats when returning to the main menu.
        toolbar = findViewById(R.id.toolbar_colagem);
        toolbar.setTitle(getString(R.string.colagem));
        toolbar.setNavigationIcon(R.drawable.ic_home);
        toolbar.inflateMenu(R.menu.menu_principal_colagem);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                handleAction(item.getItemId());
                return true;
            }
        });

        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(android.R.id.home);
            }
        });

        colorPicker = findViewById(R.id.color_picker);
        // Same grey as the initial previousBackground.
        colorPicker.setColor(Color.parseColor("#FFaaaaaa"));

        // Writes the static backgroundColor, which restoreCanvas reapplies and the mode-3 cancel
        // replaces with previousBackground.
        backgroundColorListener = new SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(final int backgroundColor) {
                Colagem.backgroundColor = backgroundColor;
                canvasLayout.setBackgroundColor(backgroundColor);
                canvasLayout.setAlpha(1);
            }
        };

        // borderColor is always updated. With selectAll every image is recoloured but no record
        // changes; a single image also writes its record's shadowColor, which the touch handlers
        // later load into the picker.
        frameColorListener = new SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(final int newColor) {
                int i, childs;
                childs = canvasLayout.getChildCount();
                borderColor = newColor;
                if (selectAll) {
                    for (i = 0; i < childs; i++) {
                        if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                            RoundedImageView childImage = (RoundedImageView) canvasLayout.getChildAt(i);
                            childImage.setColor(borderColor);
                            childImage.invalidate();
                            childImage.requestLayout();
                        }
                    }
                } else {
                    if (selectedImage != null) {
                        items.get(selectedImage.getIndice()).setShadowColor(newColor);
                        selectedImage.setColor(newColor);
                        selectedImage.invalidate();
                    }
                }
            }
        };

        // Changes only the view; the record picks up the colour at the next saveCanvasState.
        textColorListener = new SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int newColor) {
                if (selectedText != null) {
                    selectedText.setTextColor(newColor);
                }
            }
        };

        colorPicker.setColorSelectionListener(backgroundColorListener);

        // Always returns false, so the picker still receives and handles every touch itself.
        colorPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    event.getAction();
                }
                return false;
            }
        });

        // Handler for image children. super.onTouch applies the move, scale or rotation before
        // anything else, and in the text-entry modes 8 and 9 the event is then reported unhandled.
        imageTouchListener = new ViewTransformListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                super.onTouch(v, event);
                if (mode == 8 || mode == 9) {
                    return false;
                }
                if (v instanceof RoundedImageView) {
                    // Looks up the record by the view's indice, which relies on indices matching
                    // list positions as saveCanvasState and addImagesFromUris assign them. The
                    // bars are set from the corner radius (maxLines) and stroke width
                    // (letterSpacing).
                    TextStyle selectedItem = items.get(((RoundedImageView) v).getIndice());
                    roundnessBar.setProgress(selectedItem.getMaxLines());
                    frameSizeBar.setProgress((int) selectedItem.getLetterSpacing());
                    colorPicker.setColor(selectedItem.getShadowColor());

                    colorPicker.invalidate();
                    if (selectedText != null) {
                        selectedText.setHighlighted(false);
                        selectedText.invalidate();
                    }
                    selectedText = null;
                    textInput.setText("");
                    // Touching the selected image, or any image when none is selected, marks it.
                    // Another image deselects the old one only without selectAll, so with
                    // selectAll several images can stay marked.
                    if (selectedImage == v || selectedImage == null) {
                        ((RoundedImageView) v).setSelecionado(true);
                    } else if (!selectAll) {
                        selectedImage.setSelecionado(false);
                        ((RoundedImageView) v).setSelecionado(true);
                    }
                }
                selectedImage = (RoundedImageView) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        };
        // The grid size is static and shared; images may be scaled up to 10 times.
        imageTouchListener.setSnapToGrid(rotationLimited);
        ViewTransformListener.setSnapGridSize(5.0F);
        imageTouchListener.setMaxScale(10);

        // Handler for text stickers, attached to StickerText children by attachTouchListeners,
        // restoreCanvas and addTextSticker. The picker is loaded from the record's gravity slot,
        // which holds the text colour.
        textTouchListener = new ViewTransformListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                super.onTouch(v, event);

                if (v instanceof RoundedImageView) {
                    TextStyle selectedItem = items.get(((RoundedImageView) v).getIndice());
                    colorPicker.setColor(selectedItem.getShadowColor());
                    colorPicker.invalidate();
                } else if (v instanceof StickerText) {
                    TextStyle selectedItem = items.get(((StickerText) v).getIndice());
                    colorPicker.setColor(selectedItem.getGravity());
                    colorPicker.invalidate();
                    if (selectedText != v) {
                        ((StickerText) v).setHighlighted(true);
                    }
                }
                // Unhighlights the previous sticker, then highlights and selects this one.
                if (selectedText != null) {
                    selectedText.setHighlighted(false);
                    selectedText.invalidate();
                }
                selectedText = (StickerText) v;

                selectedImage = null;
                selectedText.setHighlighted(true);
                selectedText.invalidate();
                // Each sticker's spacing is used as its scale limit, replacing the 1.5 set below:
                // for example 5 for plain text and 1.2 when addTextSticker's check matched.
                setMaxScale(selectedText.getSpacing());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release the field gets the sticker's text; through the watcher this
                    // writes the same text back into the sticker.
                    textInput.setText(selectedText.getText());
                    return true;
                }

                return false;
            }
        };
        textTouchListener.setSnapToGrid(rotationLimited);
        ViewTransformListener.setSnapGridSize(5.0F);
        textTouchListener.setMaxScale(1.5f);


    }

    /**
     * Does nothing unless selectAll is on; otherwise pushes borderColor, cornerRadius and
     * strokeWidth to every image.
     */
    private void applyStyleToAll() {
        int i, childs;
        childs = canvasLayout.getChildCount();
        if (selectAll) {
            for (i = 0; i < childs; i++) {
                if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                    RoundedImageView childImage = (RoundedImageView) canvasLayout.getChildAt(i);
                    childImage.setBorderColor(borderColor);
                    childImage.setColor(borderColor);
                    childImage.setArredondamento(cornerRadius);
                    childImage.setStrokeWidth(strokeWidth);
                    childImage.invalidate();
                    childImage.requestLayout();
                }
            }
        }
    }

    /**
     * Corner radius uses the same seek-bar panel as frame size.
     */
    private void showCornerMenu() {

        hideAllMenus();
        colorPicker.setVisibility(View.INVISIBLE);
        frameSizeMenu.setVisibility(View.VISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        subImagesMenu.setVisibility(View.VISIBLE);

        itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_tamanho_moldura);
        subImagesMenu.setLayoutParams(itemLayoutParams);
        frameButton.setVisibility(View.VISIBLE);
        colorButton.setVisibility(View.VISIBLE);
        frameAllButton.setVisibility(View.VISIBLE);

        setToolbarTitle(getString(R.string.molduras));
    }

    /**
     * Captures the background and the records before frame editing so that home can roll back
     * through cancelEdit.
     */
    private void showFramesMenu() {
        hideAllMenus();
        previousBackground = backgroundColor;
        saveCanvasState();
        itemsBackup = (ArrayList) copyItems(items);

        colorPicker.setVisibility(View.INVISIBLE);
        frameSizeMenu.setVisibility(View.VISIBLE);
        frameButton.setVisibility(View.VISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        subImagesMenu.setVisibility(View.VISIBLE);
        colorButton.setVisibility(View.VISIBLE);
        frameAllButton.setVisibility(View.VISIBLE);

        itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_tamanho_moldura);
        subImagesMenu.setLayoutParams(itemLayoutParams);
        if (selectedImage != null) {
            TextStyle selectedItem = items.get(selectedImage.getIndice());
            colorPicker.setColor(selectedItem.getShadowColor());
        }

        setToolbarTitle(getString(R.string.molduras));
    }

    /**
     * Takes the same snapshot as the frames menu before text editing.
     */
    @SuppressWarnings("unchecked")
    private void showTextMenu() {
        hideAllMenus();
        previousBackground = backgroundColor;
        saveCanvasState();
        itemsBackup = (ArrayList) copyItems(items);

        colorPicker.setVisibility(View.INVISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        textMenu.setVisibility(View.VISIBLE);
        colorButton.setVisibility(View.INVISIBLE);
        frameAllButton.setVisibility(View.INVISIBLE);
        textColorButton.setVisibility(View.VISIBLE);
        typeTextButton.setVisibility(View.VISIBLE);
        subImagesMenu.setVisibility(View.VISIBLE);

        itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_tamanho_moldura);
        subImagesMenu.setLayoutParams(itemLayoutParams);
        if (selectedImage != null) {
            TextStyle selectedItem = items.get(selectedImage.getIndice());
            colorPicker.setColor(selectedItem.getShadowColor());
        }

        // Second addRule on the shared params replaces the first anchor, so after this line both
        // menus holding the object anchor above the text panel.
        itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_texto_colagem);
        subTextMenu.setLayoutParams(itemLayoutParams);
        if (selectedImage != null) {
            TextStyle selectedItem = items.get(selectedImage.getIndice());
            colorPicker.setColor(selectedItem.getShadowColor());
        }

        setToolbarTitle(getString(R.string.texto));

    }

    /**
     * The picker is a single widget, so each colour menu must install its own listener; this one
     * routes colours to the frames.
     */
    private void showFrameColorMenu() {
        hideAllMenus();
        colorPicker.setColorSelectionListener(frameColorListener);
        colorPicker.setVisibility(View.VISIBLE);
        frameSizeMenu.setVisibility(View.INVISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        subImagesMenu.setVisibility(View.INVISIBLE);

        itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_tamanho_moldura);
        subImagesMenu.setLayoutParams(itemLayoutParams);
        frameButton.setVisibility(View.VISIBLE);
        colorButton.setVisibility(View.VISIBLE);
        frameAllButton.setVisibility(View.VISIBLE);
        setToolbarTitle(getString(R.string.molduras));
    }

    /**
     * Routes picker colours to the selected sticker.
     */
    private void showTextColorMenu() {
        hideAllMenus();

        colorPicker.setColorSelectionListener(textColorListener);
        colorPicker.setVisibility(View.VISIBLE);
        textMenu.setVisibility(View.INVISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        subTextMenu.setVisibility(View.INVISIBLE);

        setToolbarTitle(getString(R.string.texto));
    }

    /**
     * Captures the revert colour, installs the background listener and seeds the picker with the
     * current colour.
     */
    private void showBackgroundMenu() {
        hideAllMenus();
        previousBackground = backgroundColor;
        mainMenu.setVisibility(View.INVISIBLE);
        subImagesMenu.setVisibility(View.INVISIBLE);
        colorPicker.setColorSelectionListener(backgroundColorListener);
        colorPicker.setColor(backgroundColor);
        colorPicker.setVisibility(View.VISIBLE);

        itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_principal_colagem);
        subImagesMenu.setLayoutParams(itemLayoutParams);

        setToolbarTitle(getString(R.string.fundo));
    }

    /**
     * A null previousText means a new sticker (mode 9): the fresh StickerText, which is never
     * added to the canvas, becomes selectedText so the watcher has a target while typing.
     * Otherwise (mode 8) the watcher edits the existing selected sticker.
     */
    private void showTextEditor(String previousText) {
        hideAllMenus();
        saveCanvasState();

        itemsBackup = (ArrayList) copyItems(items);

        setToolbarTitle(getString(R.string.texto));
        StickerText stickerText = new StickerText(this);

        textInputLayout.setVisibility(View.VISIBLE);
        if (previousText == null) {
            textInput.setText("");
        } else {
            textInput.setText(previousText);
        }
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first, since the keyboard opens for the focused field.
        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

        textInputLayout.setVisibility(View.VISIBLE);

        stickerText.setText(textInput.getText());

        if (previousText == null) {
            selectedText = stickerText;
            stickerText.setHighlighted(true);
        }
    }

    /**
     * Returns the screen to the main toolbar and menus and brings the floating button back after
     * full screen.
     */
    private void showMainMenu() {
        hideAllMenus();
        fabEdit.show();
        resetToolbar();
        mainMenu.setVisibility(View.VISIBLE);
        subImagesMenu.setVisibility(View.VISIBLE);

        itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_principal_colagem);
        subImagesMenu.setLayoutParams(itemLayoutParams);

        mainMenu.clearAnimation();

        fabEdit.show();
        colorPicker.setVisibility(View.INVISIBLE);
        frameAllButton.setVisibility(View.INVISIBLE);
        colorButton.setVisibility(View.INVISIBLE);

    }

    private void showSizeMenu() {
        hideAllMenus();
        colorPicker.setVisibility(View.INVISIBLE);
        frameSizeMenu.setVisibility(View.VISIBLE);
        mainMenu.setVisibility(View.INVISIBLE);
        subImagesMenu.setVisibility(View.VISIBLE);
        itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.base_tamanho_moldura);
        subImagesMenu.setLayoutParams(itemLayoutParams);
        frameAllButton.setVisibility(View.VISIBLE);
        frameButton.setVisibility(View.VISIBLE);
        colorButton.setVisibility(View.VISIBLE);

        setToolbarTitle(getString(R.string.moldura));
    }

    /**
     * Sub-mode toolbar with a confirm menu and a back icon. The menu is cleared first because
     * inflateMenu adds items to the existing menu.
     */
    private void setToolbarTitle(String title) {
        toolbar.getMenu().clear();
        toolbar.setTitle(title);
        toolbar.inflateMenu(R.menu.menu_ok);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Clears for the same reason before restoring the main toolbar.
     */
    private void resetToolbar() {
        toolbar.getMenu().clear();
        toolbar.setTitle(getString(R.string.colagem));
        toolbar.setNavigationIcon(R.drawable.ic_home);
        toolbar.inflateMenu(R.menu.menu_principal_colagem);
        toolbar.setVisibility(View.VISIBLE);

    }

    /**
     * Only PNG and JPEG are offered. With 3 images already placed, at most 8 - 3 = 5 more can be
     * chosen; request code 100 is matched in onActivityResult.
     */
    private void pickImages(int currentNumberImages) {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                .countable(true)
                .maxSelectable(maxImages - currentNumberImages)
                .gridExpectedSize(300)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new PicassoEngine())
                .theme(R.style.Matisse_Zhihu)
                .forResult(100);
    }

    /**
     * The callback stores the loaded ad, or null on failure, and showInterstitial tests for it.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("Pixerist", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("Pixerist", loadAdError.toString());
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Rebuilds items from the views in child order and sets each child's indice to its child
     * position i. If every child is an image or sticker, i is also its position in items, which
     * the touch handlers rely on. Finishing by copying into itemsBackup makes every save a new
     * rollback point.
     */
    private void saveCanvasState() {
        int i, childs;
        childs = canvasLayout.getChildCount();
        items.clear();
        for (i = 0; i < childs; i++) {
            if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                RoundedImageView childImage = (RoundedImageView) canvasLayout.getChildAt(i);
                // Image record slots: fontPath holds the image path, width the index,
                // letterSpacing the stroke width, maxLines the corner radius, shadowColor the
                // colour, strokeWidth and textSize the pivot, shadowDx the rotation, lineSpacing
                // and lineSpacingExtra the translation, shadowDy and shadowRadius the scale.
                TextStyle item = new TextStyle();
                item.setStyle(1);
                item.setFontPath(childImage.getPath());
                item.setWidth(i);
                childImage.setIndice(i);
                item.setLetterSpacing(childImage.getStrokeWidth());
                item.setMaxLines(childImage.getArredondamento());
                item.setShadowColor(childImage.getColor());
                item.setStrokeWidth(childImage.getPivotX());
                item.setTextSize(childImage.getPivotY());
                item.setShadowDx(childImage.getRotation());
                item.setLineSpacing(childImage.getTranslationX());
                item.setLineSpacingExtra(childImage.getTranslationY());
                item.setShadowDy(childImage.getScaleX());
                item.setShadowRadius(childImage.getScaleY());
                items.add(item);
            } else if (canvasLayout.getChildAt(i) instanceof StickerText) {
                final StickerText childText = (StickerText) canvasLayout.getChildAt(i);
                // Text record slots: shadowColor and gravity both hold the text colour, scaleX the
                // text size in pixels, baseline the text scale, lineHeight the spacing; pivot,
                // rotation, translation and scale use the same slots as images.
                TextStyle item = new TextStyle();
                item.setStyle(2);
                item.setTypeface(childText.getTypeface());
                item.setWidth(i);
                childText.setIndice(i);
                item.setShadowColor(childText.getCurrentTextColor());
                item.setText(childText.getText());
                item.setScaleX(childText.getTextSize());
                item.setGravity(childText.getCurrentTextColor());
                item.setStrokeWidth(childText.getPivotX());
                item.setTextSize(childText.getPivotY());
                item.setShadowDx(childText.getRotation());
                item.setLineSpacing(childText.getTranslationX());
                item.setLineSpacingExtra(childText.getTranslationY());
                item.setShadowDy(childText.getScaleX());
                item.setShadowRadius(childText.getScaleY());
                item.setBaseline(childText.getTextScaleX());
                item.setLineHeight(childText.getSpacing());
                items.add(item);
            }
        }
        itemsBackup = (ArrayList) copyItems(items);
    }

    private void removeTouchListeners() {
        int i, childs;
        childs = canvasLayout.getChildCount();
        for (i = 0; i < childs; i++) {
            if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                canvasLayout.getChildAt(i).setOnTouchListener(null);
            } else if (canvasLayout.getChildAt(i) instanceof StickerText) {
                canvasLayout.getChildAt(i).setOnTouchListener(null);
            }
        }
    }

    /**
     * Decodes each picked URI into a new image view plus its record. With 3 URIs on a 1080×1920
     * canvas, columns is max(3, 5) = 5, so images decode toward 216×384. URIs that fail to decode
     * are skipped.
     */
    private void addImagesFromUris() {
        deselectTexts();
        int columns = (selectedUris.size() > 5 ? selectedUris.size() : 5);
        int spacing = (canvasHeight / (selectedUris.size() + 1));
        imageSize = new ImageSize(canvasWidth / columns, canvasHeight / columns);
        for (int i = 0; i < selectedUris.size(); i++) {
            Bitmap b = imageLoader.loadImageSync(selectedUris.get(i).toString(), imageSize);
            if (b != null) {
                RoundedImageView childImage = new RoundedImageView(this);
                childImage.setAdjustViewBounds(true);
                // Integer division: with 3 URIs, 3 / 8 is 0 and the scale stays 1; with 8, 8 / 8
                // is 1, the scale would be 0 and is raised to 0.8.
                float scaleFactor = 1 - selectedUris.size() / maxImages;
                if (scaleFactor < 0.8f) {
                    scaleFactor = 0.8f;
                }
                childImage.setScaleX(scaleFactor);
                childImage.setScaleY(scaleFactor);
                childImage.setOnTouchListener(imageTouchListener);
                childImage.setOriginalImageBitmap(b);
                childImage.setPath(selectedUris.get(i).toString());
                // items.size() is the position this image's record takes when it is added below,
                // so touch lookups find it.
                childImage.setIndice(items.size());
                canvasLayout.addView(childImage);
                selectedImage = childImage;
                TextStyle item = new TextStyle();
                item.setFontPath(selectedUris.get(i).toString());
                item.setLetterSpacing(childImage.getStrokeWidth());
                item.setMaxLines(childImage.getArredondamento());
                item.setShadowColor(childImage.getColor());
                item.setMatrix(childImage.getMatrix());
                item.setWidth(items.size());
                item.setLineSpacingExtra(spacing * i);
                item.setStrokeWidth(childImage.getPivotX());
                item.setTextSize(childImage.getPivotY());
                item.setShadowDx(childImage.getRotation());
                item.setShadowDy(childImage.getScaleX());
                item.setShadowRadius(childImage.getScaleY());
                item.setLineSpacing(childImage.getTranslationX());
                item.setLineSpacingExtra(childImage.getTranslationY());
                items.add(item);
            }
        }
        // With selectAll on, new images take the shared frame style at once.
        applyStyleToAll();
    }

    /**
     * Discards every child and recreates views from the records, so selectedImage and selectedText
     * no longer refer to children afterwards. Records with a style other than 1 or 2 are skipped.
     */
    private void restoreCanvas() {
        canvasLayout.removeAllViews();
        canvasLayout.setBackgroundColor(backgroundColor);

        for (int i = 0; i < items.size(); i++) {
            TextStyle item = items.get(i);

            // Style 1 is an image, style 2 a text sticker
            if (item.getStyle() == 1) {
                RoundedImageView childImage = new RoundedImageView(this, item.getLetterSpacing());
                childImage.setPath(item.getFontPath());
                Log.v("Pixerist", "---------------Path no oncreate" + item.getFontPath());
                Log.v("Pixerist", "---------------------=======Imagem - indice " + i + "  " + item.getFontPath() + " " + item.getStyle());
                // Decodes synchronously on the calling thread at imageSize; the loader keeps no
                // cache, so each rebuild decodes from the stored path again.
                Bitmap b = imageLoader.loadImageSync(item.getFontPath(), imageSize);
                childImage.setOnTouchListener(imageTouchListener);
                childImage.setPivotX(item.getStrokeWidth());
                childImage.setPivotY(item.getTextSize());
                childImage.setTranslationX(item.getLineSpacing());
                childImage.setTranslationY(item.getLineSpacingExtra());
                childImage.setScaleX(item.getShadowDy());
                childImage.setScaleY(item.getShadowRadius());
                childImage.setRotation(item.getShadowDx());
                childImage.setAdjustViewBounds(true);
                childImage.setBorderParams(item.getLetterSpacing(), item.getMaxLines());
                childImage.setOriginalImageBitmap(b);
                childImage.setColor(item.getShadowColor());
                childImage.setIndice(item.getWidth());
                canvasLayout.addView(childImage);
            } else if (item.getStyle() == 2) {
                StickerText childText = new StickerText(this);
                childText.setOnTouchListener(textTouchListener);
                childText.setPivotX(item.getStrokeWidth());
                childText.setPivotY(item.getTextSize());
                childText.setTranslationX(item.getLineSpacing());
                childText.setTranslationY(item.getLineSpacingExtra());
                childText.setText(item.getText());
                childText.setTextScaleX(item.getBaseline());
                // getTextSize was stored in pixels, so the size is restored in pixels to reproduce
                // it exactly.
                childText.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getScaleX());
                childText.setTypeface(item.getTypeface());
                childText.setScaleX(item.getShadowDy());
                childText.setScaleY(item.getShadowRadius());
                childText.setRotation(item.getShadowDx());
                childText.setTextColor(item.getShadowColor());
                childText.setIndice(item.getWidth());
                childText.setSpacing(item.getLineHeight());
                canvasLayout.addView(childText);
            }
        }
    }

    /**
     * Builds the on-canvas sticker from the typed text. selectedText must be non-null (it is
     * highlighted below), which handleAction ensures. In mode 9 the new sticker is added and
     * selected; in mode 8 only the existing sticker's text is replaced and the new view is
     * dropped.
     */
    public void addTextSticker() {
        textInputLayout.setVisibility(View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        String text = textInput.getText().toString();
        boolean containsEmoji = false;

        for (int i = 0; i < text.length(); i++) {
            // Every suffix of the text goes through the check; the flag latches true once any call
            // returns true.
            if (ga.c_2.c(text.substring(i))) {
                containsEmoji = true;
            }
        }

        StickerText stickerText = new StickerText(this);

        if (containsEmoji) {
            // The spacing later becomes the sticker's scale limit in the text touch handler.
            stickerText.setSpacing(1.2F);
        } else {
            stickerText.setSpacing(5F);
        }

        stickerText.setText(textInput.getText());
        // The single-argument setTextSize uses scaled pixels; placement starts 20 pixels in,
        // halfway down the canvas.
        stickerText.setTextSize(60);
        stickerText.setTextColor(Color.WHITE);
        stickerText.setSingleLine(false);
        stickerText.setOnTouchListener(textTouchListener);
        int y = canvasHeight / 2;
        stickerText.setTranslationX(20);
        stickerText.setTranslationY(y);

        selectedText.setHighlighted(true);

        if (mode == 9) {
            canvasLayout.addView(stickerText);
            selectedText = stickerText;
        } else {
            selectedText.setText(textInput.getText().toString());
        }
    }

    /**
     * Yes opens the Menu activity, finishes this one and ends the process with System.exit, which
     * also drops all static editor state; No only closes the dialog.
     */
    public void confirmExit() {
        final Intent menuIntent = new Intent(Colagem.this, Menu.class);

        AlertDialog alertDialog = null;
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogTheme))
                .setMessage(getString(R.string.certezasair))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(menuIntent);
                        Colagem.this.finish();
                        System.exit(0);
                    }
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }

    /**
     * After recreation the buttons are new but the static toggles are not, so the icons and
     * listener settings are reapplied from the statics.
     */
    public void restoreButtonStates() {
        if (selectAll) {
            frameAllButton.setBackgroundResource(R.drawable.ic_select_all_white);
            applyStyleToAll();
        } else {
            frameAllButton.setBackgroundResource(R.drawable.ic_select_all_gray);
            deselectTexts();
        }

        imageTouchListener.setEnabled(bringToFront);
        textTouchListener.setEnabled(bringToFront);
        if (bringToFront) {
            zOrderButton.setBackgroundResource(R.drawable.ic_bring_to_front_white);
        } else {
            zOrderButton.setBackgroundResource(R.drawable.ic_bring_to_front_gray);
        }

        imageTouchListener.setSnapToGrid(rotationLimited);
        if (rotationLimited) {
            angleSnapButton.setBackgroundResource(R.drawable.ic_angle_white);
        } else {
            angleSnapButton.setBackgroundResource(R.drawable.ic_angle_gray);
        }

    }

    //TextSticker
    private class StickerText extends androidx.appcompat.widget.AppCompatTextView {
        /**
         * Position of this sticker's record in items, used by the text touch handler.
         */
        public int indice;
        /**
         * The real text colour, kept because onDraw sets the view's colour to transparent for part
         * of each frame.
         */
        private int textColor;
        private Paint borderPaint;
        public boolean highlighted = false;
        /**
         * Scale limit for the text touch handler, 2.0 unless set otherwise.
         */
        public float spacing = 2.0f;

        public StickerText(Context context) {
            super(context);
            // Horizontal padding of 25 pixels keeps the dashed outline off the glyphs.
            this.setPadding(25, 0, 25, 0);
            initPaint();
        }

        public int getIndice() {
            return indice;
        }

        public float getSpacing() {
            return spacing;
        }

        public void setIndice(int indice) {
            this.indice = indice;
        }

        public void setSpacing(float spacing) {
            this.spacing = spacing;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        /**
         * onDraw overwrites the colour, width and path effect each frame, so only anti-aliasing,
         * dithering, stroke style, join and cap set here carry through.
         */
        private void initPaint() {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(1);
            borderPaint.setDither(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeJoin(Paint.Join.ROUND);
            borderPaint.setStrokeCap(Paint.Cap.ROUND);
            borderPaint.setPathEffect(new CornerPathEffect(30));
            borderPaint.setAntiAlias(true);
        }

        /**
         * Draws the TextView with transparent text, restores the colour, draws a dashed outline,
         * then paints each laid-out line with the text paint.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            Paint paint = getPaint();
            paint.getColor();

            // super.setTextColor bypasses the override, so the textColor field keeps the real
            // colour.
            super.setTextColor(Color.TRANSPARENT);//Do not draw default text.

            super.onDraw(canvas);

            paint.setColor(textColor);
            this.setTextColor(textColor);
            //Draw Corner Stroke
            if (isHighlighted()) {
                // The outline is always drawn; when the sticker is not highlighted it uses a fully
                // transparent colour.
                borderPaint.setColor(Color.parseColor("#aaffffff"));
            } else {
                borderPaint.setColor(Color.parseColor("#00000000"));
            }
            borderPaint.setStrokeWidth(2);
            borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);

            //Draw Text
            Layout layout = this.getLayout();
            String content = this.getText().toString();
            // Each line's characters come from the layout's start and end offsets, and the x and y
            // positions are shifted by the total padding so the text lands where TextView would
            // draw it.
            for (int i = 0; i < layout.getLineCount(); i++) {
                String currentLine = content.substring(layout.getLineStart(i), layout.getLineEnd(i));
                float currentX = layout.getLineLeft(i);
                int currentY = layout.getLineBaseline(i);
                canvas.drawText(currentLine, currentX + this.getTotalPaddingLeft(), currentY + this.getTotalPaddingTop(), this.getPaint());

            }
        }

        /**
         * Records the colour so onDraw can restore it after its transparent pass.
         */
        @Override
        public void setTextColor(int color) {
            super.setTextColor(color);
            this.textColor = color;
        }
    }

    /**
     * Configures a single-thread loader with no memory or disk cache, power-of-two downsampling
     * and EXIF orientation applied.
     */
    public void initImageLoader() {
        if (imageLoader != null) {
            imageLoader.destroy();
            imageLoader = null;
        }

        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(1)
                .defaultDisplayImageOptions(displayOptions)
                .build();

        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Chooses a watermark by output width: 720 gets the small one, 1080 the medium one (850 to
     * 1999), 2160 the large one. Widths of 400 or less return null without overlaying anything.
     */
    public Bitmap addWatermark(Bitmap output) {
        Bitmap watermark, result;
        int outputWidth = output.getWidth();

        if (outputWidth > 400) {
            if (outputWidth < 850) {
                watermark = PixeristMain.decodeResourceBitmap(this, R.drawable.logo_marca_dagua_pequeno_novo);
            } else if (outputWidth < 2000) {
                watermark = PixeristMain.decodeResourceBitmap(this, R.drawable.logo_marca_dagua_medio_novo);
            } else {
                watermark = PixeristMain.decodeResourceBitmap(this, R.drawable.logo_marca_dagua_grande_novo);
            }
            result = EffectApplier.overlayWatermark(output, watermark);
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Logs only when analytics is enabled.
     */
    public void logEvent(String eventName) {
        if (!PixeristMain.analyticsEnabled) {
            return;
        }
        AppSettings.logClickEvent(eventName);
    }

    /**
     * Hides the keyboard and restores touch. If a backup exists, the records are replaced by a
     * copy of it and the canvas is rebuilt; otherwise the canvas is left as it is. The editor
     * always returns to mode 1.
     */
    public void cancelEdit() {
        textInputLayout.setVisibility(View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        attachTouchListeners();
        if (itemsBackup != null) {
            items = (ArrayList) copyItems(itemsBackup);
            restoreCanvas();
            canvasLayout.requestLayout();
            itemsBackup = null;
        }
        setMode(1);
        selectedImage = null;
        // Selection is cleared before the field is emptied, so the text watcher has no sticker to
        // blank.
        selectedText = null;
        textInput.setText("");
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A null or empty result returns early and so also skips bringing the toolbar forward.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            selectedUris = Matisse.obtainResult(data);
            if (selectedUris == null) {
                return;//Cancel
            } else if (selectedUris.size() == 0) {
                return;
            }
            addImagesFromUris();
        }
        // Puts the toolbar last in its parent's drawing order, above views added since.
        toolbar.bringToFront();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the toolbar's home button.
        handleAction(android.R.id.home);
    }

    /**
     * initViews must precede restoreCanvas because it creates the listeners the rebuilt children
     * use. Statics are reset when the process dies, so items is null then and the fresh path runs
     * even with a saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAds();
        PixeristMain.loadFormatPreference(this);
        initViews();

        if (savedInstanceState != null && items != null) {

            // Recreation path: rebuild children from the static records, reapply the toggles, then
            // show the stored mode's menu.
            restoreCanvas();
            restoreButtonStates();
            setMode(mode);
        } else {
            // Fresh path: new loader and empty records; the picker opens at once with the full
            // maxImages allowance.
            logEvent("Colagem");
            initImageLoader();
            items = new ArrayList<>();
            pickImages(0);
            canvasWidth = ScreenMetrics.getWidth(this);
            canvasHeight = ScreenMetrics.getHeight(this);
        }
        RelativeLayout.LayoutParams l;
        l = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();

        // Both paths size the canvas to the measured screen and aim decodes at one fifth of it,
        // for example 216×384 on 1080×1920.
        l.width = canvasWidth;

        l.height = canvasHeight;

        canvasLayout.setLayoutParams(l);
        imageSize = new ImageSize(canvasWidth / 5, canvasHeight / 5);
    }

    /**
     * Applies bar values as stroke width or corner radius, to every image with selectAll or else
     * to the selected one. The shared static value is updated in both cases.
     */
    @Override
    public void onProgressChanged(SeekBar sBar, int value, boolean fromUser) {
        int sBarId = sBar.getId();

        // Changes made in code, such as the image touch handler syncing the bars, must not restyle
        // images.
        if (!fromUser) {
            return;
        }

        int i, childs;
        childs = canvasLayout.getChildCount();
        if (sBarId == R.id.barra_tamanho_moldura) {
            strokeWidth = value;
            if (selectAll) {
                for (i = 0; i < childs; i++) {
                    if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                        RoundedImageView childImage = (RoundedImageView) canvasLayout.getChildAt(i);
                        childImage.setStrokeWidth(value);
                        childImage.setArredondamento(cornerRadius);
                        childImage.setBorderColor(borderColor);
                        childImage.invalidate();
                        childImage.requestLayout();
                    }
                }
            } else if (selectedImage != null) {
                // A single image keeps its own border colour rather than borderColor.
                selectedImage.setStrokeWidth(value);
                selectedImage.setBorderColor(selectedImage.getColor());
                selectedImage.requestLayout();
            }
        } else if (sBarId == R.id.barra_arredondado) {
            cornerRadius = value;
            if (selectAll) {
                for (i = 0; i < childs; i++) {
                    if (canvasLayout.getChildAt(i) instanceof RoundedImageView) {
                        RoundedImageView childImage = (RoundedImageView) canvasLayout.getChildAt(i);
                        childImage.setArredondamento(value);
                        childImage.setStrokeWidth(strokeWidth);
                        childImage.setBorderColor(borderColor);
                        childImage.invalidate();
                        childImage.requestLayout();
                    }
                }
            } else if (selectedImage != null) {
                // As with stroke width, a single image takes its own colour as the border colour.
                selectedImage.setArredondamento(value);
                selectedImage.setBorderColor(selectedImage.getColor());
                selectedImage.requestLayout();
            }
        }
    }

    /**
     * Snapshots the views into the static records, which onCreate rebuilds from.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCanvasState();
    }

    /**
     * Grabbing a bar hides the picker and restores canvas touch.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        colorPicker.setVisibility(View.INVISIBLE);
        attachTouchListeners();
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        handleAction(id);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed like home. The method returns false for every key, so no key is reported
        // as consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleAction(android.R.id.home);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int pKeyCode, KeyEvent pEvent) {
        // The D key is reported consumed on release; every other key goes to the default handling.
        return (pKeyCode == KeyEvent.KEYCODE_D) ? true : super.onKeyUp(pKeyCode, pEvent);
    }

    /**
     * The clicked position indexes fontIds, matching the order of the names given to FontAdapter;
     * load failures are only printed.
     */
    @Override
    public void onItemClick(View view, int position) {

        if (selectedText != null) {
            try {
                selectedText.setTypeface(ResourcesCompat.getFont(view.getContext(), fontIds.get(position)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showEmptyTextEditor() {
        // null tells showTextEditor to start a new sticker rather than edit the selected one.
        showTextEditor(null);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
