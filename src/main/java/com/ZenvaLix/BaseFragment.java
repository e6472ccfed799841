package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.PixeristFXFree.R;

/**
 * Base of the editor's tool fragments. Each tool is built with (Context, Bitmap, ImageView), keeps
 * three copies of the photo (a small one redrawn while a bar is dragged, a larger one redrawn when
 * it is released, and the photo itself for the final render) and draws its previews into the
 * host's ImageView. Each tool overrides only its own getters and setters, under its own names.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    // Filled by the bitmap setters; each tool reads its own subset.
    Bitmap originalBitmap, previewBitmap, effectBitmap, resultBitmap, baseBitmap, fullSizeBitmap,
            workingBitmap, sourceBitmap, fullBitmap, previewSourceBitmap, trackingBitmap,
            trackingResultBitmap, previewResultBitmap, scaledBitmap, appliedBitmap, gamaBitmap,
            thumbnailBitmap, previewInput, previewOutput, renderInput, levelsPreview, liveBitmap,
            previewResult, liveResult, largePreview, largeResult, smallOriginal, smallPreview;
    int[] savedState, params, paramValues, parameterArray, values, lastParams;
    LinearLayout panelLayout;

    ToolListener fullscreenHost;
    // Store and web screens (WebViewFragment, WebPreviewFragment)
    View rootView;
    ToolListener callbacks;
    FragmentHost host;
    // For GalleryEditFragment: the host's listener, and whether its undo/redo buttons show.
    ToolListener mainListener;
    boolean controlsVisible;
    private Drawable shownDrawable;

    /**
     * The photo reduced the way KaleidoscopeFragment.prepareBitmaps reduces it: times 1 gives the
     * copy redrawn while dragging, times 2 the copy redrawn on release.
     */
    static Bitmap reduce(Bitmap source, int times) {
        float ratio = AppSettings.computeScale(source) * 1.5f;
        return Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * times / ratio)),
                Math.max(1, (int) (source.getHeight() * times / ratio)), true);
    }

    public void setSourceBitmap(Bitmap source) {
        originalBitmap = fullSizeBitmap = fullBitmap = source;
        previewBitmap = workingBitmap = sourceBitmap = reduce(source, 2);
        baseBitmap = previewSourceBitmap = trackingBitmap = reduce(source, 1);
        effectBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setBitmap(Bitmap source) {
        originalBitmap = reduce(source, 2);
        scaledBitmap = sourceBitmap = reduce(source, 1);
        fullSizeBitmap = baseBitmap = source;
    }

    public void setImageBitmap(Bitmap source) {
        previewBitmap = reduce(source, 2);
        thumbnailBitmap = reduce(source, 1);
        originalBitmap = source;
        effectBitmap = thumbnailBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setOriginalBitmap(Bitmap source) {
        originalBitmap = reduce(source, 2);
        previewInput = reduce(source, 1);
        previewOutput = previewInput.copy(Bitmap.Config.ARGB_8888, true);
        renderInput = source;
    }

    public void setInputBitmap(Bitmap source) {
        liveBitmap = reduce(source, 1);
        previewBitmap = reduce(source, 2);
        fullBitmap = source;
    }

    public void prepareBitmaps(Bitmap source) {
        fullBitmap = source;
    }

    // The host's preview view
    public ImageView getImageView() { return null; }
    public ImageView getPreviewImage() { return null; }

    // Names
    public String getName() { return null; }
    public String getTitle() { return null; }
    public String getFilterName() { return null; }
    public String getScreenName() { return null; }

    // The unprocessed preview, for the before/after button
    public Bitmap getSourceBitmap() { return null; }
    public Bitmap getOriginalBitmap() { return null; }
    public Bitmap getPreviewBitmap() { return null; }
    public Bitmap getBitmap() { return null; }

    // Descriptions of the settings
    public FilterConfig buildOptions() { return null; }
    public Object getParams() { return null; }
    public FilterConfig createSettings() { return null; }
    public FilterConfig getFilterConfig() { return null; }
    public FilterConfig buildParams() { return null; }
    public FilterConfig getParameters() { return null; }
    public FilterConfig createParameters() { return null; }
    public FilterConfig createFilterConfig() { return null; }

    // Script programs
    public int[] saveState() { return null; }
    public int[] getFilterParams() { return null; }
    public int[] getParamArray() { return null; }
    public int[] toIntArray() { return null; }
    public int[] buildParameterArray() { return null; }
    public int[] getValues() { return null; }

    // Full-size renders
    public Bitmap applyEffect() { return null; }
    public Bitmap getFinalBitmap() { return null; }
    public Bitmap getProcessedBitmap() { return null; }
    public Bitmap applyToOriginal() { return null; }
    public Bitmap renderResult() { return null; }
    public Bitmap processBitmap() { return null; }
    public Bitmap renderFilteredBitmap() { return null; }

    // Alpha 0..255
    public int getMaxValue() { return 255; }
    public int getAlpha() { return 255; }
    public int getTransparency() { return 255; }
    public int getAlphaLimit() { return 255; }

    boolean supportsPreviewToggle() { return false; }
    boolean isEditable() { return false; }
    boolean supportsAlpha() { return false; }
    boolean hasPreview() { return false; }
    boolean allowsIntensityChanges() { return false; }
    boolean supportsCrop() { return false; }
    boolean isAdjustable() { return false; }

    public ProgressBar getProgressBar() { return null; }
    public void refreshGallery() {}
    public boolean onBackPressed() { return false; }
    public int describeContents() { return 0; }
    public void writeToParcel(Parcel dest, int flags) {}

    // Listeners
    public void setFullscreenListener(ToolListener listener) { fullscreenHost = listener; }
    public void setApplyListener(ToolListener listener) {}
    public void setCancelListener(ToolListener listener) {}
    public void setCallbacks(ToolListener listener) {}
    public void setMainListener(ToolListener listener) {}
    public void setFinishListener(ToolListener listener) {}
    public void setEditorListener(ToolListener listener) {}
    public void setNextListener(ToolListener listener) {}
    public void setPreviousListener(ToolListener listener) {}
    public void setRedoListener(ToolListener listener) {}
    public void setUndoListener(ToolListener listener) {}
    public void setStoreListener(ToolListener listener) {}

    // A FragmentHost is a ToolListener too: these go on to the ToolListener twins.
    public void setFullscreenListener(FragmentHost host) { setFullscreenListener((ToolListener) host); }
    public void setApplyListener(FragmentHost host) { setApplyListener((ToolListener) host); }
    public void setCancelListener(FragmentHost host) { setCancelListener((ToolListener) host); }
    public void setVisibilityListener(FragmentHost host) {}
    public void setEditListener(FragmentHost host) {}
    public void setChangeListener(FragmentHost host) {}
    public void setConfirmListener(FragmentHost host) {}
    public void setStateListener(FragmentHost host) {}
    public void setHost(FragmentHost host) {}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fullscreen && fullscreenHost != null) {
            fullscreenHost.onFullscreen();
        }
    }

    /**
     * Before/after: while pressed, the preview view shows the unprocessed photo.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ImageView view = getImageView() != null ? getImageView() : getPreviewImage();
        if (view == null) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Bitmap before = getSourceBitmap() != null ? getSourceBitmap()
                    : getOriginalBitmap() != null ? getOriginalBitmap()
                    : getPreviewBitmap() != null ? getPreviewBitmap() : getBitmap();
            shownDrawable = view.getDrawable();
            view.setImageBitmap(before);
        } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
                && shownDrawable instanceof BitmapDrawable) {
            // As a bitmap: TouchImageView draws only what setImageBitmap gave it.
            view.setImageBitmap(((BitmapDrawable) shownDrawable).getBitmap());
            shownDrawable = null;
        }
        return true;
    }
}
