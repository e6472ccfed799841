/*
 * Runs a filter editor: the user picks a filter from a horizontal thumbnail list, then tunes its
 * strength, sharpening, a split between the filtered and original image, and a painted brush mask.
 * The constructor prepares several sizes of the input image and one list item per filter layer.
 * onCreateView and then onActivityCreated must run after it to wire the bars, buttons and list to
 * the FilterPreviewAdapter. Dragging a bar starts FilterRenderTask jobs on a serial executor at
 * reduced size, and releasing a filter bar starts a full-size render; all tasks share a static
 * pause flag and a static counter. Button clicks and toolbar items go through handleMenuAction,
 * which switches between the filter menu, the eraser menu and fullscreen, with the current menu
 * tracked in currentMode.
 */
package com.ZenvaLix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class EditFiltersFragment extends EffectFragment implements SeekBar.OnSeekBarChangeListener{
	/**
	 * Every bar move sets this to true, and the three brush bars set it back to false.
	 * onStopTrackingTouch therefore starts a full-size render only after a filter bar has changed.
	 */
	boolean needsRedraw = true;
	public ArrayList<TouchImageView.BrushStroke> paths = new ArrayList<TouchImageView.BrushStroke>();
	private SeekBar transparenciaBar;
	GalleryState settings;
	Bitmap scaledBitmap;
	Bitmap fullBitmap;
	/**
	 * Filter strength. Once the strength bar moves it holds a value on the 0-255 scale (progress
	 * 50 gives 127); the constructor first seeds it from settings.getSeed().
	 */
	int transparencia;
	boolean pendingUpdate;
	boolean loaded;
	/**
	 * Owns the filter thumbnails and the current filtered image. Every render reads its
	 * getPreviewBitmap or getScaledPreview.
	 */
	FilterPreviewAdapter filterController;
	TouchImageView touchImage;
	EffectApplier processor;
	Context context;
	String filterName;
	int[][] layerArrays;
	String[] names;
	private RecyclerView filtrosRecyclerView;
	private RecyclerView.Adapter filtrosAdapter;
	private RecyclerView.LayoutManager layoutManager;
	RelativeLayout baseEditaFiltros;
	/**
	 * Holds only the most recently started task. Earlier tasks are not cancelled and still run in
	 * order on the serial executor.
	 */
	EditFiltersFragment.FilterRenderTask currentTask;
	LinearLayout transparenciaCommands;
	LinearLayout editaFiltrosCommands;
	LinearLayout brushCommands;
	LinearLayout paintCommands;
	RelativeLayout filtrosBase;
	RelativeLayout.LayoutParams menuLayoutParams;
	/**
	 * The chosen filter's layer values. setValues stores a clone here, and restricted mode sets it
	 * to settings.pixelMap[0]; getValues, buildSettings and buildResult read it.
	 */
	int []	currentValues;
	String toolbarTitle;
	private ArrayList<EffectParams> effectItems = new ArrayList<>();
	FloatingActionButton fabFullScreen;
	Button visibilityButton;
	Button fullscreenButton;
	Button undoButton;
	Button eraserButton;
	Button pincelButton;
	Button toggleFullscreenButton;
	/**
	 * restoreMenu compares this with modeBorracha and modeEdicao to pick the menu to reopen. It
	 * starts at modeEdicao, so the filter menu comes first.
	 */
	int currentMode = 2;
	int modeBorracha = 1;
	int modeEdicao = 2;
	int contador_7 = 0;
	int contador_8 = 0;
	Boolean precisaAssinar1;

	Paint brushPaint;
	Bitmap previewBitmap;
	Canvas previewCanvas;
	ImageView brushPreview;
	private SeekBar brushRadiusBar;
	private SeekBar brushAlphaBar;
	private SeekBar brushSoftnessBar;
	boolean flipped = false;
	private SeekBar sharpenBar;
	/**
	 * Starts on the sharpen bar's 0-100 scale, because it is passed to setProgress. After the bar
	 * moves it holds progress / 17, so it ranges from 0 to 5.
	 */
	public int sharpenLevel = 20;
	TextView sharpenLabel;
	private SeekBar splitOffsetBar;
	private SeekBar splitRotationBar;
	TextView splitPositionLabel;
	private ProgressBar filtroProgress;
	/**
	 * Static, so it is shared by every editor instance and read by FilterRenderTask. Once
	 * setValues sets it to true, no shown code sets it back to false.
	 */
	static boolean sharpenApplied;
	/**
	 * Split position as a percent of the image width, from 0 to 100. mergeSplit turns it into a
	 * pixel offset.
	 */
	public int splitOffset = 0;
	public int splitRotation = 0;
	/**
	 * Kept at 1 or more, because BlurMaskFilter rejects a radius of 0 or less.
	 */
	public float brushBlur = 1.0F;
	public int brushSize = 80;
	/**
	 * -1 is 0xFFFFFFFF, which is opaque white, matching the alpha bar's starting value of 255.
	 */
	public int brushColor = -1;
	boolean ready = true;
	public Boolean getPrecisaAssinar() {
		return precisaAssinar1;
	}
	Button flipHorizontalButton;
	/**
	 * The field initializer runs before any constructor body. Only the no-argument constructor and
	 * the null-bitmap path set this to false.
	 */
	boolean initialized = true;
	View rootView;

	/**
	 * A fragment built this way never gets a touchImage, so onCreateView returns null for it.
	 */
	public EditFiltersFragment() {
		this.initialized = false;
	}

	int originalWidth;
	int originalHeight;

	public void release() {}

	/**
	 * The full-size render of the chosen filter has arrived, so nothing is pending any more.
	 */
	public void reset() {
		this.pendingUpdate = false;
	}

	/**
	 * The logo watermark is stamped on filter results for users without a subscription.
	 */
	public Boolean isBrushColor() {
		return !Menu.isSubscriber;
	}

    /**
     * Draws the right part of foreground over a mutable ARGB_8888 copy of background, starting
     * splitPosition percent of foreground's width from the left. For a width of 1000 and
     * splitPosition 30, offset is 300: the crop covers x 300 to 999 and is drawn at x 300, so
     * pixels keep their places and background shows on the left. splitPosition 0 covers everything
     * with foreground. All bars that feed this value have a maximum of 100.
     */
    public static Bitmap mergeSplit(Bitmap foreground, Bitmap background, int splitPosition, int rotation) {
        int offset = foreground.getWidth() * splitPosition / 100;
        Bitmap merged = background.copy(Bitmap.Config.ARGB_8888, true);

        // At 100 the offset equals the width, and a crop from there would be zero pixels wide,
        // which createBitmap rejects. The whole foreground is used instead, and it is translated
        // fully off the right edge, so only background shows.
        Bitmap segment = (splitPosition < 100)
                ? Bitmap.createBitmap(foreground, offset, 0, foreground.getWidth() - offset, foreground.getHeight())
                : foreground;

        Canvas canvas = new Canvas(merged);
        Paint paint = new Paint();

        // Rotation turns the segment about its own top-left corner before it moves to the split
        // line. Any rotation other than 0 therefore swings the segment around the top of the
        // split.
        Matrix transform = new Matrix();
        transform.postRotate(rotation);
        transform.postTranslate(offset, 0);

        canvas.drawBitmap(segment, transform, paint);

        return merged;
    }


    /**
     * Delegates with restricted false. The layers then come from settings.pixelMap, and ready
     * depends on settings.isAnimated().
     */
    public EditFiltersFragment(Context context, Bitmap fullBitmap, TouchImageView imageView, GalleryState settings, int width, int height) {
		this(context, fullBitmap, imageView, settings, width, height, false);
    }

    public ProgressBar getProgressBar(){
		return filtroProgress;
	}

    public Bitmap getFullBitmap(){
		return fullBitmap;
	}

    /**
     * Builds the working bitmaps and one placeholder item per filter layer. A null bitmap returns
     * before anything else is set, which leaves touchImage null and initialized false, so
     * onCreateView returns no view and onActivityCreated returns early.
     */
    public EditFiltersFragment(Context context, Bitmap fullBitmap, TouchImageView imageView, GalleryState settings, int width, int height, boolean restricted) {

		if (fullBitmap == null) {
			this.initialized = false;
			return;
		}

		originalWidth = fullBitmap.getWidth();
		originalHeight = fullBitmap.getHeight();

		scale = 1.0F;
		// settings must be set before getSettings() is read just below.
		this.settings = settings;
		setPrecisaAssinar(restricted);

        // Picks the reduction factor. Mirrored uses computeScale / 1.5, reversed uses computeRatio
        // with 550, and all other cases use plain computeScale.
        if (getSettings().isMirrored()) {
            scale = AppSettings.computeScale(fullBitmap) /1.5f;
        }
        else if (this.settings.isReversed()) {
			scale = AppSettings.computeRatio(fullBitmap, 550);
		} else {
			scale = AppSettings.computeScale(fullBitmap);
		}

        if (this.settings.isSquared()) {
			setPendingUpdate(true);
        }

        // Runs before scaledBitmap is assigned. It fills reducedBitmap and reducedCopy, which the
        // adapter and the drag-time renders use.
        scaleBitmaps(fullBitmap);
		// Neither reversed nor squared: scaledBitmap is an RGB_565 copy at full size, and
		// fullBitmap stays the caller's bitmap.
		if (!this.settings.isReversed() && !this.settings.isSquared()) {
			this.scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, fullBitmap.getWidth(), fullBitmap.getHeight(), true);
			this.scaledBitmap = scaledBitmap.copy(Bitmap.Config.RGB_565, true);
			this.fullBitmap = fullBitmap;

		}
		else {
            // Reversed or squared: the image shrinks by scale, and fullBitmap is rebuilt at twice
            // that size. With scale 2, an input of 2000x1000 gives a scaledBitmap of 1000x500 and
            // a fullBitmap of 2000x1000; with scale 4 it gives 500x250 and 1000x500.
            this.scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, (int) (fullBitmap.getWidth() / scale), (int) (fullBitmap.getHeight() / scale), false);
			this.scaledBitmap = scaledBitmap.copy(Bitmap.Config.RGB_565, true);

            try {
				this.fullBitmap = Bitmap.createScaledBitmap(fullBitmap, scaledBitmap.getWidth()*2, scaledBitmap.getHeight()*2, true);
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				this.fullBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}



		}
		this.touchImage = imageView;
		this.processor = new EffectApplier();
		this.context = context;
		this.names = this.settings.names.clone();
		FilterAssets.setNames(this.settings.getKeys());
		FilterAssets.setDescriptions(this.settings.getLabels());


        // Expanded galleries take their labels from the preview names when the gallery is owned
        // without a subscription, and from the file names otherwise.
        if (this.settings.isExpanded()) {
			if (this.settings.isOwned() && !this.settings.isSubscribed()) {
				FilterAssets.setLabels(this.settings.getPreviewNames());
			} else {
				FilterAssets.setLabels(this.settings.getFileNames());
			}
		}

        // A restricted editor uses settings.grid for its layers and is never ready. An
        // unrestricted one uses settings.pixelMap and stays ready only for animated galleries.
        if (restricted) {
			this.layerArrays = this.settings.grid.clone();
			setReady(false);
		} else {
			this.layerArrays = this.settings.pixelMap.clone();
            if (!this.settings.isAnimated()) {
				setReady(false);
			}
        }

		this.transparencia = this.settings.getSeed();
		this.pendingUpdate = false;
		// Thumbnails are a quarter of the scaled size: 2000 pixels wide with scale 2 gives 2000 /
		// 8 = 250.
		int thumbWidth = (int) (fullBitmap.getWidth() / (scale * 4.0F));
		int thumbHeight = (int) (fullBitmap.getHeight() / (scale * 4.0F));
		this.loaded = false;

		Bitmap loadingThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading);

		// Makes one pending, disabled item per layer, each showing the loading drawable. names
		// needs at least as many entries as layerArrays, or names[i] throws.
		for (int i = 0; i < layerArrays.length; i++) {
			EffectParams params = new EffectParams();
			params.setBitmap(loadingThumb);
			params.setState(EffectParams.STATE_PENDING);
			params.setType(i);
			params.setLabel(names[i]);
			params.setEnabled(Boolean.FALSE);
			effectItems.add(params);
		}

        this.filterController = new FilterPreviewAdapter(this.context, this.settings, this.effectItems, this.scaledBitmap, this.reducedBitmap, this.touchImage, this.layerArrays, this.names, this.settings.getSeed(), thumbWidth, thumbHeight);
		// The pause flag is static, so this clears any pause left by an earlier editor.
		FilterRenderTask.setPaused(false);
	}

	/**
	 * Builds the brush mask at the size of baseBitmap, and this is the mask every full-size render
	 * passes as its overlay.
	 */
	public Bitmap buildBrushPreview(Bitmap baseBitmap) {
		return buildBrushMask(baseBitmap);
	}

	float scale;
	Bitmap outputBitmap;


	public boolean isLoaded() {
		return this.loaded;
	}

	public boolean isReady() {
		return this.ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setPrecisaAssinar(Boolean precisaAssinar) {
		this.precisaAssinar1 = precisaAssinar;
	}

	@Override
	public ImageView getImageView() {
		return this.touchImage;
	}

	public void setPendingUpdate(boolean pendingUpdate) {
		this.pendingUpdate = pendingUpdate;
	}

    public Toolbar.OnMenuItemClickListener menuListener;

    @Override
    public int[] getValues() {
        return currentValues;
	}

	AlertDialog.Builder dialogBuilder;
	int dialogLayoutId = R.layout.janela_compra3;
	View dialogView;
	AlertDialog alertDialog = null;
	LayoutInflater inflater;

	@Override
	public String getFragmentName() {
		return "EditaFiltros";
	}

    public void setFilterName(String name) {
        this.filterName = name;
	}

    @Override
    public GalleryState getSettings() {
		return settings;

	}

    @Override
    public Bitmap getOutputBitmap() {
		return this.outputBitmap;
	}

    @Override
    public String getFilterName() {
		return this.filterName;
	}

    @Override
    public Bitmap getSourceBitmap() {
		return this.fullBitmap;
	}

	@Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Null when the fragment was built without a bitmap, as touchImage was never set.
		if (this.touchImage == null) {
			return null;
		}

        this.touchImage.setModoInteracao(2);

		if (!this.initialized) {
			return null;
		}


        AppSettings.createTopBanner(context);


		rootView = inflater.inflate(R.layout.edita_filtros, container, false);

		// Back from the eraser menu: reopens the filter menu, hides the stroke paths, returns to
		// zoom mode, runs touchImage.undoStrokes and starts a full-size render with the current
		// brush mask.
		backClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showFiltrosMenu();
				touchImage.setMostraPath(false);
				touchImage.setModoInteracao(TouchImageView.MODE_ZOOM);
				touchImage.undoStrokes();
				// Lifts the pause left by onCreateView or onResume, as a bar release does.
				FilterRenderTask.setPaused(false);
				currentTask = new FilterRenderTask(context, fullBitmap, filterController.getPreviewBitmap(), buildBrushPreview(fullBitmap), touchImage, sharpenLevel, transparencia, splitOffset, splitRotation, flipped);
				currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				touchImage.invalidate();

			}
		};

		menuListener = new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {

				handleMenuAction(menuItem.getItemId());
				return true;
			}
		};



		// A toolbar handed in through setToolbar gets the filter menu and both listeners.
		// Otherwise a new Toolbar is created here with its own menu, and no listeners are set on
		// it.
		if (this.toolbar != null) {
			this.toolbar.getMenu().clear();
			this.toolbar.inflateMenu(R.menu.menu_ok_com_borracha);
			this.toolbar.setNavigationIcon(R.drawable.ic_action_back);

			// menu listener define a ação dos menu
			this.toolbar.setOnMenuItemClickListener(menuListener);

			this.toolbar.setNavigationOnClickListener(getBackClickListener());
		}

		else {
			this.toolbar = new Toolbar(this.context);
			this.toolbar.getMenu().clear();
            this.toolbar.inflateMenu(R.menu.menu_ok_desinstala_galerias);
            this.toolbar.setNavigationIcon(R.drawable.ic_action_back);
		}

        // toolbarHeight is set only if the theme resolves actionBarSize; otherwise it keeps its
        // earlier value.
        TypedValue dimension = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, dimension, true)) {
			this.toolbarHeight = TypedValue.complexToDimensionPixelSize(dimension.data, getResources().getDisplayMetrics());
		}




		// BELOW places the menu under the toolbar.
		this.menuLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.filtrosRecyclerView = rootView.findViewById(R.id.filtros_recycler_view);
		this.transparenciaCommands = rootView.findViewById(R.id.comando_transparencia);
		this.editaFiltrosCommands = rootView.findViewById(R.id.base_comandos_edita_filtros);
		this.brushCommands = rootView.findViewById(R.id.base_comandos_brush);
		this.paintCommands = rootView.findViewById(R.id.comandos_paint);
        this.menuLayoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
		fabFullScreen = rootView.findViewById(R.id.fab_full_screen_borracha);
        fabFullScreen.setOnClickListener(this);
		this.filtrosBase = rootView.findViewById(R.id.base_filtros);
		this.baseEditaFiltros = rootView.findViewById(R.id.base_edita_filtros);
		this.fullscreenButton = rootView.findViewById(R.id.fullscreen);
		this.fullscreenButton.setOnClickListener(this);
		this.visibilityButton = rootView.findViewById(R.id.visibilidade);
		this.visibilityButton.setOnTouchListener(this);
		this.eraserButton = rootView.findViewById(R.id.borracha);
		this.eraserButton.setOnClickListener(this);
		this.undoButton = rootView.findViewById(R.id.undo_path);
		this.undoButton.setOnClickListener(this);
		this.pincelButton = rootView.findViewById(R.id.pincel1);
		this.pincelButton.setOnClickListener(this);
		this.pincelButton.setBackgroundResource(R.drawable.ic_brush_cinza);

		toggleFullscreenButton = rootView.findViewById(R.id.toggle_fullscreen);
		toggleFullscreenButton.setOnClickListener(this);

		filtroProgress = rootView.findViewById(R.id.filtro_progress);


		brushPreview = rootView.findViewById(R.id.exemplo_brush);
		// A 100x100 canvas shown in brushPreview; updateBrushPreview redraws the brush at its
		// centre (50, 50).
		previewBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		previewCanvas = new Canvas(previewBitmap);
		brushPreview.setImageBitmap(previewBitmap);
		brushPaint = new Paint();
		brushPaint.setColor(touchImage.getBrushColor());
		brushPaint.setStrokeWidth(touchImage.getStrokeWidth());
		previewCanvas.drawPoint(50, 50, brushPaint);
		this.filtrosRecyclerView.getItemAnimator().setChangeDuration(1000L);
		// Must come after rootView is inflated, since the bar is looked up in rootView.
		setupTransparenciaBar();

		transparenciaCommands.setVisibility(View.VISIBLE);
		// Renders started before the user touches a bar are dropped; onStartTrackingTouch lifts
		// the pause.
		FilterRenderTask.setPaused(true);
		touchImage.clear();


		sharpenBar = rootView.findViewById(R.id.barra_sharpen_edita_filtros);
		sharpenBar.setOnSeekBarChangeListener(this);
		sharpenBar.setMax(100);
		// The listener is attached before setProgress, so this starting value also goes through
		// onProgressChanged.
		sharpenBar.setProgress(sharpenLevel);
		sharpenLabel = rootView.findViewById(R.id.label_sharpen_edita_filtros);

		splitPositionLabel = rootView.findViewById(R.id.label_posicao_split);




		splitOffsetBar = rootView.findViewById(R.id.deslocamento_split);
		splitOffsetBar.setOnSeekBarChangeListener(this);
		splitOffsetBar.setMax(100);
		splitOffsetBar.setProgress(splitOffset);


		splitRotationBar = rootView.findViewById(R.id.rotacao_split);
		splitRotationBar.setOnSeekBarChangeListener(this);
		splitRotationBar.setMax(100);
		splitRotationBar.setProgress(splitRotation);

		brushRadiusBar = rootView.findViewById(R.id.barra_raio_brush);
		brushRadiusBar.setOnSeekBarChangeListener(this);
		brushRadiusBar.setMax(100);
		// These starting values match the fields: brushSize 80, alpha 255 (opaque white) and blur
		// 1.
		brushRadiusBar.setProgress(80);

		brushAlphaBar = rootView.findViewById(R.id.barra_transparencia_brush);
		brushAlphaBar.setOnSeekBarChangeListener(this);
		brushAlphaBar.setMax(255);
		brushAlphaBar.setProgress(255);

		brushSoftnessBar = rootView.findViewById(R.id.barra_maciez_brush);
		brushSoftnessBar.setOnSeekBarChangeListener(this);
		brushSoftnessBar.setMax(20);
		brushSoftnessBar.setProgress(1);

		flipHorizontalButton = rootView.findViewById(R.id.flip_horizontal_split);
		flipHorizontalButton.setOnClickListener(this);

		fullscreenButton = rootView.findViewById(R.id.fullscreen);
		fullscreenButton.setOnClickListener(this);

		// PRECISA ASSINAR: ----------------------------------------------------
		if (getSettings().isOwned() && getPrecisaAssinar()) {
			transparenciaBar.setVisibility(View.INVISIBLE);
			transparenciaBar.setProgress(100);
			transparenciaCommands.setVisibility(View.INVISIBLE);

			currentValues = settings.pixelMap[0];

			splitOffsetBar.setVisibility(View.INVISIBLE);
			sharpenBar.setVisibility(View.INVISIBLE);
			editaFiltrosCommands.setVisibility(View.INVISIBLE);
			flipHorizontalButton.setVisibility(View.INVISIBLE);
			sharpenLabel.setVisibility(View.INVISIBLE);
			splitPositionLabel.setVisibility(View.INVISIBLE);

		}

		return this.rootView;
	}


	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!this.initialized) {
			return;
		}


		this.filtrosAdapter = new ImageListAdapter(this.filterController, R.layout.item_botao, this.context);
		this.layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) this.layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

		this.filtrosRecyclerView.setAdapter(this.filtrosAdapter);

		this.filtrosRecyclerView.setLayoutManager(this.layoutManager);
		this.filtrosRecyclerView.setItemAnimator(new DefaultItemAnimator());

		this.filtrosRecyclerView.setHasFixedSize(false);
		this.filterController.setListAdapter(this.filtrosAdapter);
		this.filterController.setOverlayView(this.filtrosBase);
		this.filterController.setStrengthSeekBar(this.transparenciaBar);
		this.filterController.setEditor(this);

		}


    View.OnClickListener backClickListener;

	@Override
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        // Saved so that showFiltrosMenu can restore the title after the eraser menu has replaced
        // it.
        toolbarTitle = (String) toolbar.getTitle();

	}


	@Override
    public void onResume() {
		super.onResume();
		this.loaded = false;
		FilterRenderTask.setPaused(true);
	}

	/**
	 * Clears the preview, then draws a circle of radius brushSize / 4 with the current blur and
	 * colour. Integer division makes the default 80 a radius of 20 pixels.
	 */
	public void updateBrushPreview() {
		previewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		BlurMaskFilter blur = new BlurMaskFilter(brushBlur, BlurMaskFilter.Blur.NORMAL);
		brushPaint.setMaskFilter(blur);
		brushPaint.setColor(brushColor);
		previewCanvas.drawCircle(50, 50, brushSize / 4, brushPaint);
		brushPreview.invalidate();
	}

    /**
     * While the strength bar is dragged, only the strength controls stay visible over the image.
     */
    public void hideFiltrosMenu() {

		baseEditaFiltros.setVisibility(View.INVISIBLE);
		visibilityButton.setVisibility(View.INVISIBLE);
		fullscreenButton.setVisibility(View.INVISIBLE);
		editaFiltrosCommands.setVisibility(View.INVISIBLE);
		brushCommands.setVisibility(View.INVISIBLE);
		paintCommands.setVisibility(View.INVISIBLE);
		transparenciaCommands.setVisibility(View.VISIBLE);
	}

	public void hideBorrachaMenu() {
		Log.v("Pixerist", "-------------------------escondeMenuBorracha");
		paintCommands.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fullscreen: hides the toolbar and every control group; restoreMenu brings them back.
	 */
	public void hideAllMenus() {
		toolbar.setVisibility(View.INVISIBLE);
		baseEditaFiltros.setVisibility(View.INVISIBLE);
		visibilityButton.setVisibility(View.INVISIBLE);
		fullscreenButton.setVisibility(View.INVISIBLE);
		editaFiltrosCommands.setVisibility(View.INVISIBLE);
		brushCommands.setVisibility(View.INVISIBLE);
		paintCommands.setVisibility(View.INVISIBLE);
		transparenciaCommands.setVisibility(View.INVISIBLE);
	}

	/**
	 * Eraser menu: shows the brush and paint controls and puts the eraser menu on the toolbar. The
	 * back listener returns to the filter menu and re-renders.
	 */
	public void showBorrachaMenu() {
		currentMode = modeBorracha;
		toolbar.setVisibility(View.VISIBLE);
		baseEditaFiltros.setVisibility(View.INVISIBLE);
		visibilityButton.setVisibility(View.INVISIBLE);
		fullscreenButton.setVisibility(View.INVISIBLE);
		editaFiltrosCommands.setVisibility(View.INVISIBLE);
		brushCommands.setVisibility(View.VISIBLE);
		paintCommands.setVisibility(View.VISIBLE);
		transparenciaCommands.setVisibility(View.INVISIBLE);
		toolbar.getMenu().clear();
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.inflateMenu(R.menu.menu_ok_borracha);
		toolbar.setTitle(getString(R.string.configuracoes_borracha));
		paintCommands.setVisibility(View.VISIBLE);
		toolbar.setNavigationOnClickListener(backClickListener);
		toolbar.setOnMenuItemClickListener(menuListener);
	}

	int modeOne = 1;
	int modeTwo = 2;
	int modeThree = 3;
    int modeFour = 4;

	/**
	 * Filter menu: shows the list and filter controls, hides the brush controls and restores the
	 * saved toolbar title, menu and listeners.
	 */
	public void showFiltrosMenu() {

        currentMode = modeEdicao;
        if (toolbar!=null){
			toolbar.setVisibility(View.VISIBLE);
		}
        baseEditaFiltros.setVisibility(View.VISIBLE);
		visibilityButton.setVisibility(View.VISIBLE);
		fullscreenButton.setVisibility(View.VISIBLE);
		editaFiltrosCommands.setVisibility(View.VISIBLE);
		brushCommands.setVisibility(View.INVISIBLE);
		transparenciaCommands.setVisibility(View.VISIBLE);
		toolbar.setTitle(toolbarTitle);
		toolbar.getMenu().clear();
		toolbar.inflateMenu(R.menu.menu_ok_com_borracha);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		paintCommands.setVisibility(View.INVISIBLE);
		toolbar.setOnMenuItemClickListener(menuListener);
		toolbar.setNavigationOnClickListener(getBackClickListener());
	}

	/**
	 * Shows the unlock dialog for the filter at index, with an animation that compares two preview
	 * images, and locks the activity to portrait.
	 */
	public void showPrecisaAssinarDialog(final Activity activity, final Context context1, final GalleryState settings, int index) {

		inflater = getLayoutInflater();
		dialogView = inflater.inflate(dialogLayoutId, null);

		dialogView.destroyDrawingCache();
		Log.v("Pixerist", "---------------------EditaFiltros---------mostraJanelaPrecisaAssinar----");

		dialogBuilder = new AlertDialog.Builder(context1, R.style.CustomAlertDialog);
		settings.getPreview();
		TextView create = dialogView.findViewById(R.id.item_preco23);
        LottieAnimationView animation = dialogView.findViewById(R.id.animationView);
        animation.setCacheComposition(false);

        // && binds tighter than ||, so this reads: owned, or (keys present or promoted) and not
        // subscribed.
        if (settings.isOwned() || (settings.getKeys() != null || settings.isPromoted()) && !settings.isSubscribed())

		{

			animation.setAnimation("anim_base_wipe_lottie.json");

			animation.setImageAssetsFolder("https://assets.example/images/");

			String url1;
			String url2;

			// url1 becomes the left image and url2 the right one, in the order PreviewImageLoader
			// takes them.
			if (settings.isOwned()) {
				url1 = settings.getDetails()[index];
			} else {
				url1 = settings.getLabel();
			}

			url2 = settings.getLabels()[index];

			// PreviewImageLoader downloads on this new thread and posts the resized bitmaps back
			// to the main thread for the animation.
			new Thread(new PreviewImageLoader(this, url1, url2, animation)).start();
			animation.playAnimation();
		}

		dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.v("Pixerist", "-------------------clicou fora");
				touchImage.performClick();
			}
		});

		dialogBuilder.setView(dialogView);
		dialogBuilder.setNegativeButton(activity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				com.airbnb.lottie.LottieCompositionFactory.clearCache(context1);
				Log.v("Pixerist", "-------------------clicou cancela");
			}
		});
		alertDialog = dialogBuilder.create();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (!settings.isDownloading()) {
			settings.getPreview();
		}
		// With ads enabled the OK action runs at once, before the dialog is shown.
		if (AppSettings.getAdsEnabled()) {
			create.setText(getString(R.string.acesso_vip));
			editorListener.onButtonOkClicked(R.id.ok);
		} else {
			create.setText(activity.getString(R.string.desbloquear_galeria));
		}
		// Needs context1 to implement View.OnClickListener, or this cast throws
		// ClassCastException. A view holds one click listener, so the next line replaces this one.
		create.setOnClickListener((View.OnClickListener) context1);
		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editorListener.onButtonOkClicked(R.id.ok);
				Log.v("Pixerist", "------------------onButtonOkClicked(R.id.ok)--------");
				alertDialog.dismiss();
			}
		});
		dialogBuilder.setNegativeButton(activity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(true);
	}


    /**
     * Leaves fullscreen: makes the shared controls visible again, then reopens the menu that
     * matches currentMode.
     */
    public void restoreMenu() {
		visibilityButton.setVisibility(View.VISIBLE);
		fullscreenButton.setVisibility(View.VISIBLE);
		paintCommands.setVisibility(View.VISIBLE);
		if (currentMode == modeEdicao) {
			showFiltrosMenu();
		}
		if (currentMode == modeBorracha) {
			showBorrachaMenu();
		}
	}

	@Override
	public void refreshFilters() {
		// Set only here and cleared in the constructor and in onResume.
		this.loaded = true;
		if (this.filtrosRecyclerView != null) {
			this.filtrosRecyclerView.invalidateItemDecorations();
		}
	}

    /**
     * Applies a chosen filter. With keys present it sets the static sharpenApplied and shows the
     * sharpen and flip controls; otherwise it drops sharpening to 0. Both paths reset the split to
     * 0 and unflipped.
     */
    public void setValues(int[] values) {
		this.currentValues = values.clone();
        if (settings.getKeys() != null) {
			EditFiltersFragment.sharpenApplied = true;
			editaFiltrosCommands.setVisibility(View.VISIBLE);
			flipHorizontalButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			editaFiltrosCommands.setLayoutParams(params);
			sharpenBar.setProgress(0);
		}
		else {
			sharpenLevel = 0;
			sharpenBar.setProgress(0);

		}
		splitOffset = 0;
		flipped = false;
		splitOffsetBar.setProgress(0);

		boolean active = settings.active;
		touchImage.setMostraPath(true);
		// Renders the full-size result on the calling thread, with no task.
		touchImage.setImageBitmap(buildOutputBitmap());
		touchImage.invalidate();
	}

    @Override
    public FilterConfig buildSettings() {
		// Describes the result as type 100 at opacity 1, with one parameter: the strength.
		FilterConfig settings = new FilterConfig();
		settings.setType(100);
		settings.setOpacity(1);
		settings.setName(getFilterName());
		settings.setLabel(0, "Transparencia");
		// transparencia runs 0-255 and is stored on the 0-100 scale, rounded: 255 / 2.55 gives 100,
		// and 102 gives 40.
		settings.setParam(0, Math.round(this.transparencia / 2.55f));
		settings.setValues(currentValues);
		return settings;
	}


	/**
	 * Paints every stroke from touchImage onto a black mask the size of baseBitmap. Each stroke
	 * uses its own width, colour and blur.
	 */
	public Bitmap buildBrushMask(Bitmap baseBitmap) {

        // A zero-width image has no strokes to draw yet, so an empty mask of the right size is
        // returned.
        if (touchImage.getBitmapWidth() == 0) {
            return Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.RGB_565);
        }

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.WHITE); // Cor da máscara
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setXfermode(null); // Sem blending
		paint.setAlpha(255);

		// Cria o bitmap preto
		Bitmap resultBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawColor(Color.BLACK); // Fundo preto

		// Also replaces this.paths, so getPaths returns the strokes used by the latest mask.
		paths = touchImage.getPaths();

		for (TouchImageView.BrushStroke stroke : paths) {

			float blurRadius = stroke.blurRadius;
			// BlurMaskFilter rejects a radius of 0, so strokes with no blur get the smallest
			// radius used here, 1.
			blurRadius = (blurRadius != 0) ? blurRadius : 1;

			BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);

			paint.setMaskFilter(blurFilter);
			paint.setColor(stroke.color);
			paint.setStrokeWidth(stroke.width);


			canvas.drawPath(stroke.path.buildPath(), paint);
		}
		return resultBitmap;
	}

	/**
	 * The bar runs 0-100. transparencia holds the seed from settings at this point.
	 */
	public void setupTransparenciaBar() {

		transparenciaBar = rootView.findViewById(R.id.barra_transparencia_filtros);
		transparenciaBar.setOnSeekBarChangeListener(this);
		transparenciaBar.setMax(100);
		transparenciaBar.setProgress(transparencia);
	}


    /**
     * The checks are separate ifs, not else-ifs, and each compares a different id. Every action
     * first resets the background to fullBitmap and shows the paths.
     */
    @SuppressLint({"RestrictedApi"})
    public void handleMenuAction(int id) {

		touchImage.setBGImageBitmap(fullBitmap);
		touchImage.setMostraPath(true);

        // Swaps which side of the split shows the filter, then starts a full-size render.
        if (id == R.id.flip_horizontal_split) {
			flipped =! flipped;
			FilterRenderTask.setPaused(false);
            currentTask = new FilterRenderTask(context, fullBitmap, filterController.getPreviewBitmap(), buildBrushPreview(fullBitmap), touchImage, sharpenLevel, transparencia, splitOffset, splitRotation, flipped);
            currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }


        // Eraser mode: shows the filtered preview for painting, switches touch to drawing and
        // starts with the eraser selected.
        if (id == R.id.modo_borracha_menu) {
			AppSettings.logClickEvent("modo_borracha");
			touchImage.setImageBitmap(filterController.getPreviewBitmap());
			showBorrachaMenu();
			transparenciaCommands.setVisibility(View.INVISIBLE);
			currentMode = modeBorracha;
			touchImage.setModoInteracao(TouchImageView.MODE_DRAW);
			touchImage.setModoBorracha(true);
			pincelButton.setBackgroundResource(R.drawable.ic_brush_cinza);
			eraserButton.setBackgroundResource(R.drawable.ic_eraser);
		}
        if (id == R.id.pincel1) {
			touchImage.setModoBorracha(false);
			pincelButton.setBackgroundResource(R.drawable.ic_brush);
			eraserButton.setBackgroundResource(R.drawable.ic_eraser_cinza);
			Toast.makeText(context, context.getString(R.string.modo_pincel), Toast.LENGTH_SHORT).show();
		}
        if (id == R.id.borracha) {
			touchImage.setModoBorracha(true);
			pincelButton.setBackgroundResource(R.drawable.ic_brush_cinza);
			eraserButton.setBackgroundResource(R.drawable.ic_eraser);
			Toast.makeText(context, context.getString(R.string.configuracoes_borracha), Toast.LENGTH_SHORT).show();
		}
        if (id == R.id.undo_path) {
			touchImage.undoLastStroke();
			touchImage.invalidate();
		}
        // The fab is placed two of its heights below its spot and slid back up, then everything
        // else is hidden.
        if (id == R.id.fullscreen || id == R.id.toggle_fullscreen) {
			fabFullScreen.setImageResource(R.drawable.ic_full_screen);
			fabFullScreen.setTranslationY(2 * fabFullScreen.getHeight());
			fabFullScreen.animate().translationYBy(-2 * fabFullScreen.getHeight()).start();
			hideAllMenus();
			fabFullScreen.setVisibility(View.VISIBLE);
		}
        // Slides the fab back down, restores the menus, then hides the fab.
        if (id == R.id.fab_full_screen_borracha) {
			fabFullScreen.setImageResource(R.drawable.ic_full_back_from_screen);
			fabFullScreen.setTranslationY(0);
			fabFullScreen.animate().translationYBy(2 * fabFullScreen.getHeight()).start();
			restoreMenu();
			fabFullScreen.setVisibility(View.INVISIBLE);
		}
        if (id == R.id.ok_borracha) {
			touchImage.setModoInteracao(TouchImageView.MODE_ZOOM);
			showFiltrosMenu();

		}
        // Hides the paths, restores the main toolbar listeners, and hands the OK to
        // editorListener.
        if (id == R.id.ok) {
			touchImage.setMostraPath(false);
			toolbar.setOnMenuItemClickListener(getMenuClickListener());
			toolbar.setNavigationOnClickListener(getBackClickListener());
			editorListener.onButtonOkClicked(R.id.ok);
		}
	}


	/**
	 * Set to false by the first bar release, the only point that sets the background from it.
	 */
	boolean firstRender = true;

	@Override
	public int getTransparencia() {
		return this.transparencia;
	}

    /**
     * Full-size result: the preview, sharpened if sharpenApplied is set, is blended through the
     * brush mask over fullBitmap. It is then crossfaded against fullBitmap by transparencia and
     * split against the original.
     */
    @Override
    public Bitmap buildOutputBitmap() {

        System.gc();
        Bitmap previewWithSharpen = EditFiltersFragment.sharpenApplied ? EffectApplier.sharpen(this.context, filterController.getPreviewBitmap(), this.sharpenLevel) : filterController.getPreviewBitmap();

        Bitmap maskedBitmap = EffectApplier.maskBlendWithContext(this.context, this.fullBitmap, previewWithSharpen, buildBrushPreview(this.fullBitmap));

        Bitmap finalBitmap = processor.crossfadeWithContext(this.context, maskedBitmap, this.fullBitmap, this.transparencia);

        // Unflipped, the filter shows right of the split and the original on the left. Flipped
        // swaps the sides, so an offset of 100 is then all filtered.
        if (flipped) {
            finalBitmap = mergeSplit(this.fullBitmap, finalBitmap, splitOffset, splitRotation);
        }
        else{
            finalBitmap = mergeSplit(finalBitmap, this.fullBitmap, splitOffset, splitRotation);
		}

		return finalBitmap;
	}

	/**
	 * The analytics event fires when the split shows any original: unflipped with an offset above
	 * 0, or flipped below 100.
	 */
	@Override
	public Bitmap buildPreviewBitmap() {

		if (!flipped && splitOffset > 0 || flipped && splitOffset < 100) {
			AppSettings.logClickEvent("usou_split_de_tela");
		}

		if (sharpenLevel > 0) {
			AppSettings.logClickEvent("usou_sharpen");
		}

		// Unlike buildOutputBitmap, this always sharpens and does no mask blend or crossfade.
		Bitmap sharpened = EffectApplier.sharpen(context, filterController.getPreviewBitmap(), sharpenLevel);

		buildBrushMask(fullBitmap);

		Bitmap merged;
		if (flipped) {
			merged = mergeSplit(fullBitmap, sharpened, splitOffset, splitRotation);
		}
		else {
			merged = mergeSplit(sharpened, fullBitmap, splitOffset, splitRotation);
		}
		return merged;
	}

    /**
     * Each filter bar starts a quick render from reducedBitmap and the scaled preview with no
     * brush mask. The full-size render follows on release, when needsRedraw is still true.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int resId = seekBar.getId();
		needsRedraw = true;
		touchImage.setBGImageBitmap(fullBitmap);

        if (resId == R.id.barra_sharpen_edita_filtros) {
			// Integer division: progress 100 gives 5, 34 gives 2, and anything below 17 gives 0.
			sharpenLevel = progress / 17;
            currentTask = new FilterRenderTask(context, reducedBitmap, filterController.getScaledPreview(), null, touchImage, sharpenLevel, this.transparencia, splitOffset, this.splitRotation, flipped);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            return;
		}
		if (resId == R.id.barra_transparencia_filtros) {
			// Scales 0-100 to 0-255: progress 100 gives 255 and 40 gives 102.
			transparencia = progress * 255 / 100;
            currentTask = new FilterRenderTask(context, reducedBitmap, filterController.getScaledPreview(), null, touchImage, sharpenLevel, this.transparencia, splitOffset, this.splitRotation, flipped);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            return;
		}
		if (resId == R.id.deslocamento_split) {
			splitOffset = progress;

            currentTask = new FilterRenderTask(context, reducedBitmap, filterController.getScaledPreview(), null, touchImage, sharpenLevel, this.transparencia, splitOffset, this.splitRotation, flipped);
			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			
			return;
		}
		// The rotation is only stored here. needsRedraw stays true, so releasing the bar
		// re-renders with it.
		if (resId == R.id.rotacao_split) {
			splitRotation = progress;
            return;
		}
        // Brush bars change only the brush and its preview, so they clear needsRedraw and the
        // release starts no render.
        if (resId == R.id.barra_maciez_brush) {
			touchImage.setMostraPath(true);
			brushBlur = progress;
			if (brushBlur == 0) {
				brushBlur = 1f;
			}

			touchImage.setBrushBlurRadius(brushBlur);

			updateBrushPreview();
			needsRedraw = false;
			return;
		}
		if (resId == R.id.barra_raio_brush) {
			touchImage.setMostraPath(true);

			touchImage.setBrushSize(progress);
			brushPaint.setStrokeWidth(progress);
			brushSize = progress;

			updateBrushPreview();

			needsRedraw = false;
			return;
		}
		if (resId == R.id.barra_transparencia_brush) {
			touchImage.setMostraPath(true);
			// Alpha from 0 to 255 on white sets how strongly the stroke shows in the grey mask.
			brushColor = Color.argb(progress, 255, 255, 255);  // branco transparente
			touchImage.setBrushColor(brushColor);        // define no TouchImageView

			updateBrushPreview();

			needsRedraw = false;

		}
	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
		int resId = seekBar.getId();
		touchImage.setMostraPath(false);
        if (resId == R.id.barra_transparencia_filtros) {
			hideFiltrosMenu();
		}

		FilterRenderTask.setPaused(false);
	}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
		Log.v("Pixerist", "-----------------------------------onStopTrackingTouch");
		FilterRenderTask.setPaused(true);
		FilterRenderTask.setPaused(false);
		// Full-size render with the current brush mask, only after a filter bar moved.
		if (needsRedraw) {
            currentTask = new FilterRenderTask(context, fullBitmap, filterController.getPreviewBitmap(), buildBrushPreview(fullBitmap), touchImage, sharpenLevel, this.transparencia, splitOffset, this.splitRotation, flipped);

			currentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
		if (firstRender) {
			touchImage.setBGImageBitmap(fullBitmap);
			firstRender = false;
		}

		// Reset for the next drag, which clears it again for brush bars.
		needsRedraw = true;
        restoreMenu();
        touchImage.setMostraPath(true);

	}

	@Override
    public Bitmap buildFullBitmap() {
        // Obtem o preview e aplica sharpen se necessário
        Bitmap result = sharpenApplied
                ? EffectApplier.sharpen(context, filterController.getScaledPreview(), sharpenLevel)
                : filterController.getScaledPreview();

        // Aplica a transparencia
        result = processor.crossfadeWithContext(context, result, reducedBitmap, transparencia);

        // Aplica o split (esquerda/direita)
        if (flipped) {
            result = mergeSplit(reducedBitmap, result, splitOffset, splitRotation);
        } else {
            result = mergeSplit(result, reducedBitmap, splitOffset, splitRotation);
        }

        return result;
    }

    @Override
    public RenderInfo buildResult() {

        // Packs the values, strength, strokes and width into a RenderInfo, and keeps it as
        // resultState.
        RenderInfo state = new RenderInfo();
        state.setPixels(currentValues);

        state.setIndex(transparencia);
        state.setPoints(touchImage.getPaths());
        state.setCount(this.fullBitmap.getWidth());
        // Ratio of full to scaled width: 2000 over 1000 gives 2.0. It is 1.0 when the constructor
        // kept both at full size.
        state.setScaleX((float) this.fullBitmap.getWidth() / this.scaledBitmap.getWidth());
        state.setScaleY((float) this.fullBitmap.getWidth() / this.scaledBitmap.getWidth());
        this.resultState = state;

        return state;
    }

    @Override
    public void scaleBitmaps(Bitmap bitmap) {

        float factor = AppSettings.computeScale(bitmap) * 1.5f;
        int w = (int) (bitmap.getWidth() / factor);
        int h = (int) (bitmap.getHeight() / factor);

        reducedBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        reducedBitmap = reducedBitmap.copy(Bitmap.Config.RGB_565, true);

        reducedCopy = Bitmap.createScaledBitmap(bitmap, w, h, true);
        reducedCopy = reducedCopy.copy(Bitmap.Config.RGB_565, true);

    }

	@Override
    public void cleanup() {
		touchImage.getLayoutParams();
		ScreenMetrics.getWidth(context);
		ScreenMetrics.getHeight(context);
	}

	/**
	 * Buttons share the toolbar's dispatch through their view ids.
	 */
	@Override
	public void onClick(View view) {
		handleMenuAction(view.getId());
	}

	@Override
	public ArrayList<TouchImageView.BrushStroke> getPaths() {
        return this.paths;
	}

    /**
     * Renders one preview off the main thread: an optional sharpen, an optional mask blend, a
     * crossfade against baseBitmap, then the split. The result goes to the target view unless the
     * static pause is set or too many tasks are in flight.
     */
    public static class FilterRenderTask extends AsyncTask<Integer, Integer, Bitmap> {
		Bitmap result;
		/**
		 * Counts tasks constructed but not yet through onPostExecute, across all instances.
		 */
		static int activeTasks;
		int offsetLimit = 10;
		int threshold = 5;
		public static boolean paused;
		Bitmap baseBitmap;
		Context context;
		Bitmap sourceBitmap;
		TouchImageView target;

		int sharpen;
		int splitPosition;
		int splitRotation;
		boolean flipped;
		Bitmap overlay;

		int transparency;

        public FilterRenderTask(Context context, Bitmap baseBitmap, Bitmap sourceBitmap, Bitmap overlay, TouchImageView view, int sharpenLevel, int transparency, int splitPosition, int splitRotation, boolean flipped) {
			this.baseBitmap = baseBitmap;
			this.transparency = transparency;
			this.context = context;
			this.sourceBitmap = sourceBitmap;
			this.target = view;
			// Counted when the task is built, not when it starts, so queued tasks count too.
			EditFiltersFragment.FilterRenderTask.activeTasks++;
			this.sharpen = sharpenLevel;
			this.splitPosition = splitPosition;
			this.splitRotation = splitRotation;
			this.flipped = flipped;
			this.overlay = overlay;

		}

		@Override
		protected void onPreExecute() {
		}

        @Override
        protected Bitmap doInBackground(Integer... integers) {
			EffectApplier processor = new EffectApplier();

			// activeTasks - 10 >= 5 means 15 or more tasks in flight. In that case, or while
			// paused, the task returns null and skips the work.
			if(paused || EditFiltersFragment.FilterRenderTask.activeTasks - offsetLimit >= threshold){
				return null;
			}
			try {

                if (sharpenApplied) {
					result = EffectApplier.sharpen(context, sourceBitmap, sharpen);
				}
				else {
					result = sourceBitmap;
				}

				// overlay is null for drag-time renders, so those skip the mask blend.
				if (overlay != null) {
					result = EffectApplier.maskBlendWithContext(context, baseBitmap, result, overlay);
				}

				Bitmap crossfaded = processor.crossfadeWithContext(context, result, baseBitmap, transparency);
				result = crossfaded;

				if (flipped) {
					result = mergeSplit(baseBitmap, crossfaded, splitPosition, splitRotation);
				}
				else {
					result = mergeSplit(crossfaded, baseBitmap, splitPosition, splitRotation);
				}
			}
			catch (OutOfMemoryError error) {
				error.printStackTrace();
				return null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
            // The pause is checked again here, so pausing after a task has started still keeps its
            // result off the screen.
            if (!paused && bmp != null && EditFiltersFragment.FilterRenderTask.activeTasks - offsetLimit < threshold) {
				target.setImageBitmap(bmp);
			}
			// Decremented whether or not the bitmap was shown, which balances the increment in the
			// constructor.
			EditFiltersFragment.FilterRenderTask.activeTasks--;

		}



		public static void setPaused(boolean paused) {
			EditFiltersFragment.FilterRenderTask.paused = paused;
		}
	}
}
