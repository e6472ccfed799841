package com.ZenvaLix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.PixeristFXFree.R;
import com.ZenvaLix.billing.BillingHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The photo editor: opens a photo, hosts the tool fragments and the filter galleries,
 * saves and shares the result.
 */
public class PixeristMain extends MonitoredActivity implements FragmentHost, View.OnClickListener {

    public static boolean analyticsEnabled;
    public static boolean slideEnabled;
    public static boolean devFilters;
    public static String emptyText = "";
    static Bitmap.CompressFormat saveFormat = Bitmap.CompressFormat.JPEG;

    static final int PICK_PHOTO = 1;
    /**
     * One entry per tool: the button label here, its constructor in createTool and its full-size
     * render in renderTool.
     */
    static final String[] TOOLS = {"Blur", "Bri/Con/Sat", "Balance", "Gama", "Glow", "Holga", "Hue",
            "Kaleidoscope", "Levels", "Mirror", "Rotate", "Sharpen", "Temperature", "Vibrance", "Crop"};

    Bitmap photo;
    TouchImageView photoView;
    BaseFragment tool;
    String toolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved state: the tools cannot be rebuilt without their (Context, Bitmap, ImageView).
        super.onCreate(null);
        setContentView(R.layout.pixerist_main);
        loadFormatPreference(this);
        photoView = findViewById(R.id.editor_photo);
        LinearLayout tools = findViewById(R.id.editor_tools);
        for (String name : TOOLS) {
            Button button = new Button(this);
            button.setText(name);
            button.setTag(name);
            button.setOnClickListener(this);
            tools.addView(button);
        }
        for (int id : new int[]{R.id.editor_open, R.id.editor_save, R.id.editor_share, R.id.editor_apply, R.id.editor_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
        startGalleryLoad();
        addStoreButtons();
        pickPhoto();
    }

    void pickPhoto() {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                .maxSelectable(1)
                .forResult(PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK) return;
        List<Uri> picked = Matisse.obtainResult(data);
        if (picked == null || picked.isEmpty()) return;
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(picked.get(0))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) return;
        closeTool(false);
        photo = bitmap;
        // A new photo gets a new cloud-filter upload token.
        AppSettings.setRandomCode();
        AppSettings.updateTimestamp();
        photoView.setImageBitmap(photo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getTag() != null) {
            openTool((String) v.getTag());
        } else if (id == R.id.editor_open) {
            pickPhoto();
        } else if (id == R.id.editor_save && photo != null) {
            File file = saveOutput(this, photo);
            if (file != null) Toast.makeText(this, getString(R.string.editor_saved, file.getPath()), Toast.LENGTH_LONG).show();
        } else if (id == R.id.editor_share && photo != null) {
            shareImage(this, photo);
        } else if (id == R.id.editor_apply) {
            closeTool(true);
        } else if (id == R.id.editor_cancel) {
            closeTool(false);
        }
    }

    BaseFragment createTool(String name) {
        switch (name) {
            case "Blur": return new BlurFragment(this, photo, photoView);
            case "Bri/Con/Sat": return new BriConSatFragment(this, photo, photoView);
            case "Balance": return new ColorBalanceFragment(this, photo, photoView);
            case "Gama": return new GamaEditFragment(this, photo, photoView);
            case "Glow": return new GlowFragment(this, photo, photoView);
            case "Holga": return new HolgaFragment(this, photo, photoView);
            case "Hue": return new HueFragment(this, photo, photoView);
            case "Kaleidoscope": return new KaleidoscopeFragment(this, photo, photoView);
            case "Levels": return new LevelsFragment(this, photo, photoView);
            case "Mirror": return new MirrorFragment(this, photo, photoView);
            case "Rotate": return new RotateEditor(this, photo, photoView);
            case "Sharpen": return new SharpenEditor(this, photo, photoView);
            case "Temperature": return new TemperatureFragment(this, photo, photoView);
            case "Vibrance": return new VibranceFragment(this, photo, photoView);
            case "Crop": return new CropTool(this, photo, photoView);
        }
        return null;
    }

    /**
     * The tool's full-size result, under the name that tool gives it.
     */
    Bitmap renderTool() {
        switch (toolName) {
            case "Blur": case "Balance": return tool.applyEffect();
            case "Bri/Con/Sat": return tool.getFinalBitmap();
            case "Gama": return tool.getProcessedBitmap();
            case "Glow": case "Holga": return tool.applyToOriginal();
            case "Hue": return ((EffectFragment) tool).renderBitmap();
            case "Kaleidoscope": return tool.renderResult();
            case "Levels": return ((LevelsFragment) tool).renderPreview();
            case "Mirror": return tool.processBitmap();
            case "Rotate": case "Sharpen": return tool.applyEffect();
            case "Temperature": return tool.renderFilteredBitmap();
            case "Vibrance": return ((EffectFragment) tool).renderPreview();
            case "Crop":
                // The crop box is kept in the photo's pixels.
                android.graphics.Rect box = ((CropImgView) findViewById(R.id.image)).cropBoxes.get(0).getCropRect();
                return Bitmap.createBitmap(photo, box.left, box.top, box.width(), box.height());
        }
        return photo;
    }

    void openTool(String name) {
        if (photo == null || tool != null) return;
        toolName = name;
        tool = createTool(name);
        tool.setFullscreenListener(this);
        // SharpenEditor reports its full-screen button through this one.
        tool.setCancelListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.editor_panel, tool).commitNow();
        findViewById(R.id.editor_tools_scroll).setVisibility(View.GONE);
        findViewById(R.id.editor_confirm).setVisibility(View.VISIBLE);
    }

    /**
     * Apply puts the tool's full-size result into the photo; cancel shows the photo as it was.
     */
    void closeTool(boolean apply) {
        if (tool == null) return;
        if (apply) photo = renderTool();
        getSupportFragmentManager().beginTransaction().remove(tool).commitNow();
        tool = null;
        // BlurFragment hides the preview while it shows its own.
        photoView.setVisibility(View.VISIBLE);
        photoView.setImageBitmap(photo);
        findViewById(R.id.editor_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.editor_confirm).setVisibility(View.GONE);
        findViewById(R.id.editor_tools_scroll).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFullscreen() {
        View bar = findViewById(R.id.editor_bar);
        bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDone() {
        closeTool(true);
    }

    @Override
    public void onCancel() {
        closeTool(false);
    }

    @Override
    public void onModeChanged(int mode) {
    }

    @Override
    public void onValueChanged(int value) {
        onStoreValue(value);
    }

    @Override
    public void onTitleChanged(String title) {
        useGallery(title);
    }

    @Override
    public void onReset() {
    }

    public static Bitmap decodeResourceBitmap(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * The format saveOutput writes: "formato" in PixeristPrefs, a Bitmap.CompressFormat name.
     */
    public static void loadFormatPreference(Context context) {
        saveFormat = Bitmap.CompressFormat.valueOf(context.getSharedPreferences("PixeristPrefs", Context.MODE_PRIVATE)
                .getString("formato", Bitmap.CompressFormat.JPEG.name()));
    }

    /**
     * Writes the bitmap into the app's pictures folder; returns the file, or null if it failed.
     */
    public static File saveOutput(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "Pixerist_" + System.currentTimeMillis() + "." + saveFormat.name().toLowerCase());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(saveFormat, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public static void shareImage(Context context, Bitmap bitmap) {
        File file = saveOutput(context, bitmap);
        if (file == null) return;
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/" + saveFormat.name().toLowerCase());
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, context.getString(R.string.editor_share_with)));
    }

    public static void showFeedbackDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.feedback_title)
                .setMessage(R.string.feedback_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // ---- filter galleries (loading, billing, lists) ----

    // Set once per process by GalleryLoadThread.
    static String dummyId;
    static boolean galleriesLoaded;
    static boolean neuralsLoaded;
    static boolean cloudNeuralsEnabled;
    // A subscription found by billing, applied once by GalleryLoadThread to the paid galleries.
    static boolean subscriptionPending;
    static boolean defaultApplied;
    static BillingHelper billingHelper2;
    // Every gallery read, and those of them shown in the gallery strip.
    static ArrayList<GalleryState> galleries = new ArrayList<>();
    static ArrayList<GalleryState> galleryFilters = new ArrayList<>();
    // The galleries as loadGalleries reads them, before applyLoadedGalleries publishes them.
    ArrayList<GalleryState> filterList = new ArrayList<>();
    String subscriptionToken;
    String subscriptionSignature;
    ProgressDialog galleriesDialog;
    GalleryEditFragment galleryStrip;
    EditFiltersFragment filters;

    Handler galleriesHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            findViewById(R.id.editor_filters).setEnabled(true);
            if (galleryStrip != null) galleryStrip.refreshGallery();
        }
    };

    Handler subscriptionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Menu.isSubscriber = true;
            buildFilterList();
            dismissDialogs();
            galleriesHandler.sendEmptyMessage(0);
        }
    };

    /**
     * The gallery strip reports a chosen gallery as 500 + its position; its full-screen button
     * closes it.
     */
    ToolListener galleryListener = new ToolListener() {
        public void onValueChanged(int value) { if (value >= 500) openGallery(value - 500); }
        public void onFullscreen() { closeGalleries(null); }
        public void onModeChanged(int mode) {}
        public void onTitleChanged(String title) {}
        public void onDone() {}
        public void onCancel() {}
        public void onReset() {}
    };

    /**
     * OK on the filter screen puts its result into the photo. The purchase dialog reports OK too
     * (at once when ads are on, else from its button): for a locked filter, OK asks billing to buy
     * the gallery.
     */
    EffectFragment.EditorListener filtersListener = new EffectFragment.EditorListener() {
        public void onButtonOkClicked(int id) {
            if (chosenFilterLocked()) {
                if (billingHelper2 != null && billingHelper2.purchase(PixeristMain.this, filters.getSettings().getBaseName())) {
                    filters.getSettings().setSubscribed(true);
                } else {
                    Toast.makeText(PixeristMain.this, R.string.compra_nao_concluida, Toast.LENGTH_SHORT).show();
                }
            } else {
                closeGalleries(filters.buildOutputBitmap());
            }
        }
    };

    /**
     * Whether the purchase check locks the filter chosen last, as FilterPreviewAdapter.onSelect
     * decides it: a trial gallery's filters after the first, every filter of a VIP gallery.
     */
    boolean chosenFilterLocked() {
        GalleryState gallery = filters.getSettings();
        if (gallery.isSubscribed()) return false;
        return gallery.isOwned() ? gallery.getCount() > 0 : gallery.isSelected() || gallery.getKeys() != null;
    }

    /**
     * Shows a dialog while the galleries load; the filters button waits for them.
     */
    void startGalleryLoad() {
        findViewById(R.id.editor_filters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGalleries();
            }
        });
        galleriesDialog = ProgressDialog.show(this, null, getString(R.string.carregando_galerias), true, true);
        new GalleryLoadThread(this, true, true).start();
    }

    void showGalleries() {
        if (photo == null || tool != null || galleryStrip != null) return;
        galleryStrip = new GalleryEditFragment();
        galleryStrip.setMainListener(galleryListener);
        galleryStrip.setFullscreenListener(galleryListener);
        getSupportFragmentManager().beginTransaction().add(R.id.editor_panel, galleryStrip).commitNow();
        findViewById(R.id.editor_tools_scroll).setVisibility(View.GONE);
    }

    /**
     * Replaces the gallery strip by the filters of the chosen gallery, made from the photo.
     */
    void openGallery(int position) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(galleryFilters.get(position).getBaseName());
        toolbar.setVisibility(View.VISIBLE);
        filters = new EditFiltersFragment(this, photo, photoView, galleryFilters.get(position), photo.getWidth(), photo.getHeight());
        filters.setToolbar(toolbar);
        filters.editorListener = filtersListener;
        filters.navigationListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGalleries(null);
            }
        };
        getSupportFragmentManager().beginTransaction().remove(galleryStrip).add(R.id.editor_panel, filters).commitNow();
    }

    /**
     * Closes the strip or the filter screen; a result becomes the photo.
     */
    void closeGalleries(Bitmap result) {
        if (result != null) photo = result;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (galleryStrip != null) transaction.remove(galleryStrip);
        if (filters != null) transaction.remove(filters);
        transaction.commitNow();
        galleryStrip = null;
        filters = null;
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        photoView.setModoInteracao(TouchImageView.MODE_ZOOM);
        photoView.setImageBitmap(photo);
        findViewById(R.id.editor_tools_scroll).setVisibility(View.VISIBLE);
    }

    String createDummyId() {
        return UUID.randomUUID().toString();
    }

    Context getContext() {
        return this;
    }

    /**
     * The asset's text, Base64-decoded as UTF-8; null if it cannot be read.
     */
    static String readBase64Asset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(Base64.decode(out.toByteArray(), Base64.DEFAULT), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the JSON array of galleries into list: per gallery its name, strip icon (a drawable
     * name), default strength, filter names and one script row per filter, and the purchase flags.
     */
    void loadGalleries(String json, ArrayList<GalleryState> list) {
        list.clear();
        if (json == null) return;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                GalleryState gallery = new GalleryState();
                gallery.setBaseName(item.getString("baseName"));
                gallery.resId = getResources().getIdentifier(item.getString("icon"), "drawable", getPackageName());
                gallery.setSeed(item.optInt("seed"));
                JSONArray names = item.getJSONArray("names");
                JSONArray rows = item.getJSONArray("pixelMap");
                String[] filterNames = new String[names.length()];
                int[][] scripts = new int[rows.length()][];
                for (int j = 0; j < filterNames.length; j++) filterNames[j] = names.getString(j);
                for (int j = 0; j < scripts.length; j++) {
                    JSONArray row = rows.getJSONArray(j);
                    scripts[j] = new int[row.length()];
                    for (int k = 0; k < row.length(); k++) scripts[j][k] = row.getInt(k);
                }
                gallery.setNames(filterNames);
                gallery.setPixelMap(scripts);
                // On the content host: the purchase dialog's before (details, or label) and after
                // (labels) images, one per filter, and the store's preview animation.
                gallery.setDescription(gallery.getBaseName());
                gallery.buildFileNames();
                String[] labels = new String[filterNames.length];
                for (int j = 0; j < filterNames.length; j++) {
                    labels[j] = FilterAssets.imageUrlPrefix + gallery.getBaseName() + String.format("_%02d.jpg", j + 1);
                }
                gallery.setLabels(labels);
                gallery.setDetails(gallery.getFileNames());
                gallery.setLabel(FilterAssets.thumbUrlPrefix + gallery.getBaseName() + "_01.jpg");
                gallery.setUrl(FilterAssets.animUrlPrefix + gallery.getBaseName() + ".json");
                gallery.setLocked(item.optBoolean("locked"));
                gallery.setOwned(item.optBoolean("owned"));
                if (item.has("keys")) {
                    JSONArray keys = item.getJSONArray("keys");
                    String[] keyNames = new String[keys.length()];
                    for (int j = 0; j < keyNames.length; j++) keyNames[j] = keys.getString(j);
                    gallery.setKeys(keyNames);
                }
                list.add(gallery);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void applyLoadedGalleries() {
        galleries = new ArrayList<>(filterList);
    }

    void initBilling() {
        billingHelper2 = new BillingHelper();
    }

    /**
     * Reads the purchases from billing; with checkSubscription a subscription found there is left
     * for GalleryLoadThread to apply.
     */
    void loadBillingGalleries(boolean checkSubscription) {
        if (checkSubscription) applyBillingSignature();
    }

    void applyBillingSignature() {
        subscriptionToken = billingHelper2.getPurchaseToken();
        subscriptionSignature = billingHelper2.getPurchaseSignature();
        if (subscriptionToken != null) subscriptionPending = true;
    }

    /**
     * Loads the strip icon of each gallery that has none yet.
     */
    void refreshAvailableGalleries() {
        for (GalleryState gallery : galleries) {
            if (gallery.getPreview() == null) gallery.loadResource(getContext(), gallery.resId);
        }
    }

    /**
     * The strip shows the visible galleries.
     */
    void buildFilterList() {
        ArrayList<GalleryState> visible = new ArrayList<>();
        for (GalleryState gallery : galleries) {
            if (gallery.isVisible() && !gallery.isHidden()) visible.add(gallery);
        }
        galleryFilters = visible;
    }

    static ArrayList<GalleryState> getGalleryFilters() {
        return galleryFilters;
    }

    void dismissDialogs() {
        if (galleriesDialog != null) galleriesDialog.dismiss();
    }

    /**
     * The store's catalogue of galleries is the embedded one.
     */
    void loadStore() {
        loadGalleries(readBase64Asset(getContext(), "gs.txt"), filterList);
        applyLoadedGalleries();
        buildFilterList();
    }

    /**
     * A gallery read without a default strength shows its filters at full strength.
     */
    void ensureShowcaseDefaults() {
        for (GalleryState gallery : galleries) {
            if (gallery.getSeed() == 0) gallery.setSeed(100);
        }
    }

    /**
     * The galleries read have been published into galleries, so the read list is emptied.
     */
    void clearSyncedItems() {
        filterList.clear();
    }

    // ---- store screens (store list, gallery preview, inspiration, web page) ----

    // The store screen shown over the editor, and the store's items (one per gallery).
    BaseFragment storeScreen;
    ArrayList<ImageLayer> storeItems;
    GalleryState previewGallery;
    static String webPageUrl;

    void addStoreButtons() {
        LinearLayout bar = findViewById(R.id.editor_bar);
        int[] ids = {R.id.editor_store, R.id.editor_inspiration, R.id.editor_web};
        int[] labels = {R.string.loja, R.string.inspiracao, R.string.pagina_web};
        for (int i = 0; i < ids.length; i++) {
            Button button = new Button(this);
            button.setId(ids[i]);
            button.setText(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStoreScreen(v.getId());
                }
            });
            bar.addView(button);
        }
    }

    /**
     * Store list, inspiration list or web page, over the editor; Back closes it.
     */
    void showStoreScreen(int id) {
        if (storeScreen != null) return;
        if (id == R.id.editor_store) {
            if (AppSettings.primaryBannerList == null) AppSettings.createPrimaryBannerList(this);
            storeItems = new ArrayList<>();
            for (GalleryState gallery : galleries) {
                ImageLayer item = new ImageLayer();
                item.setEffect(gallery);
                item.setName(gallery.getBaseName());
                item.setTitle(gallery.getNames().length + " " + getString(R.string.filtros));
                item.setDescription(getString(isFree(gallery) ? R.string.usar : R.string.acesso_vip));
                item.setBitmap(gallery.getPreview());
                storeItems.add(item);
            }
            StoreListFragment store = new StoreListFragment(this, photoView, storeItems);
            store.setHost(this);
            storeScreen = store;
        } else if (id == R.id.editor_inspiration) {
            if (AppSettings.secondaryBannerList == null) AppSettings.createSecondaryBannerList(this);
            if (AppSettings.httpImageMap == null) AppSettings.initImageUrlMaps();
            StoreFragment inspiration = new StoreFragment();
            inspiration.items = new ArrayList<>();
            for (int i = 0; i < galleries.size(); i++) {
                GalleryState gallery = galleries.get(i);
                FilterParams item = new FilterParams();
                item.setName(gallery.getBaseName());
                item.setDescription(gallery.getBaseName());
                item.setTitle(isFree(gallery) ? "trial" : "vip");
                // Before: the gallery's thumbnail; after: a style image, as op 109 loads it.
                item.setCategory(FilterAssets.thumbUrlPrefix + gallery.getBaseName() + "_01.jpg");
                item.setSubtitle(FilterAssets.imageUrlPrefix + FilterAssets.styleNames[i % FilterAssets.styleNames.length] + "_01.jpg");
                inspiration.items.add(item);
            }
            inspiration.setStoreListener(this);
            storeScreen = inspiration;
        } else {
            WebViewFragment web = new WebViewFragment(this, photoView, R.layout.exibe_web);
            if (webPageUrl != null) web.setUrl(webPageUrl);
            web.setCallbacks(this);
            storeScreen = web;
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, storeScreen).commitNow();
    }

    static boolean isFree(GalleryState gallery) {
        return !gallery.isLocked() || gallery.isSubscribed();
    }

    void closeStoreScreen() {
        getSupportFragmentManager().beginTransaction().remove(storeScreen).commitNow();
        storeScreen = null;
    }

    /**
     * The store list reports a tapped pack as 700 + its index: a free pack opens for use, another
     * shows its preview. The preview's button (its view id) asks billing to unlock the gallery.
     */
    void onStoreValue(int value) {
        if (value == R.id.botao_texto_assinaturas && previewGallery != null) {
            if (billingHelper2 != null && billingHelper2.purchase(this, previewGallery.getBaseName())) {
                previewGallery.setSubscribed(true);
                closeStoreScreen();
            } else {
                Toast.makeText(this, R.string.compra_nao_concluida, Toast.LENGTH_SHORT).show();
            }
        } else if (storeItems != null && value >= 700 && value < 700 + storeItems.size()) {
            GalleryState gallery = storeItems.get(value - 700).getEffect();
            if (isFree(gallery)) {
                useGallery(gallery.getBaseName());
            } else {
                closeStoreScreen();
                previewGallery = gallery;
                WebPreviewFragment preview = new WebPreviewFragment(this, gallery);
                preview.setHost(this);
                storeScreen = preview;
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, preview).commitNow();
            }
        }
    }

    /**
     * Closes the store screen and opens the named gallery's filters on the photo.
     */
    void useGallery(String name) {
        if (storeScreen != null) closeStoreScreen();
        int position = -1;
        for (int i = 0; i < galleryFilters.size(); i++) {
            if (galleryFilters.get(i).getBaseName().equals(name)) position = i;
        }
        if (position < 0 || photo == null) return;
        showGalleries();
        if (galleryStrip != null) openGallery(position);
    }

    @Override
    public void onBackPressed() {
        if (storeScreen == null) {
            super.onBackPressed();
        } else if (!storeScreen.onBackPressed()) {
            closeStoreScreen();
            previewGallery = null;
        }
    }
}
