/*
 * Base of tools that build their panel in createView instead of onCreateView and keep copies of
 * the photo under their own field names. setSourceBitmap and setBitmap fill those copies through
 * BaseFragment.reduce, and the other methods are defaults that return null, 255 or nothing until a
 * tool overrides them.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A tool fragment that builds its panel in createView and renders with renderPreview/renderBitmap.
 */
public class EffectFragment extends BaseFragment {

    Context context;
    ImageView previewView;
    /**
     * A field separate from BaseFragment.rootView; BaseFragment's code reads its own field, not
     * this one.
     */
    View rootView;
    Bitmap previewSource, liveSource, fullSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses override createView; with this default returning null, the fragment has no
        // view.
        return createView(inflater, container, savedInstanceState);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * previewBitmap is the copy redrawn while dragging, sourceBitmap the one redrawn on release.
     */
    @Override
    public void setSourceBitmap(Bitmap source) {
        sourceBitmap = reduce(source, 2);
        previewBitmap = reduce(source, 1);
        fullBitmap = source;
        // A mutable ARGB_8888 copy of the drag copy, so a render can draw into it while
        // previewBitmap stays unprocessed.
        effectBitmap = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    public void setBitmap(Bitmap source) {
        // Must run first: it fills originalBitmap and scaledBitmap, which the next two lines read,
        // so previewSource becomes reduce(source, 2) and liveSource becomes reduce(source, 1).
        super.setBitmap(source);
        previewSource = originalBitmap;
        liveSource = scaledBitmap;
        fullSource = source;
    }

    public Bitmap renderPreview() { return null; }
    public Bitmap renderBitmap() { return null; }
    public FilterConfig createOptions() { return null; }

    // For EditFiltersFragment: the host gives it the toolbar, its own toolbar handlers (restored on
    // OK) and the listener told about OK.
    public interface EditorListener { void onButtonOkClicked(int id); }
    EditorListener editorListener;
    androidx.appcompat.widget.Toolbar toolbar;
    int toolbarHeight;
    Bitmap reducedBitmap, reducedCopy;
    RenderInfo resultState;
    View.OnClickListener navigationListener;
    androidx.appcompat.widget.Toolbar.OnMenuItemClickListener menuItemListener;
    /**
     * Both handlers stay null until a subclass stores them in navigationListener and
     * menuItemListener.
     */
    public View.OnClickListener getBackClickListener() { return navigationListener; }
    public androidx.appcompat.widget.Toolbar.OnMenuItemClickListener getMenuClickListener() { return menuItemListener; }
    public void setToolbar(androidx.appcompat.widget.Toolbar toolbar) { this.toolbar = toolbar; }
    public GalleryState getSettings() { return null; }
    public String getFragmentName() { return null; }
    public Bitmap getOutputBitmap() { return null; }
    public void refreshFilters() {}
    public FilterConfig buildSettings() { return null; }
    /**
     * Full opacity on the 0..255 alpha scale unless a tool overrides it.
     */
    public int getTransparencia() { return 255; }
    public Bitmap buildOutputBitmap() { return null; }
    public Bitmap buildPreviewBitmap() { return null; }
    public Bitmap buildFullBitmap() { return null; }
    public RenderInfo buildResult() { return null; }
    public void scaleBitmaps(Bitmap bitmap) {}
    public void cleanup() {}
    public java.util.ArrayList<TouchImageView.BrushStroke> getPaths() { return null; }

    public void setPrimaryListener(ToolListener listener) {}
    public void setCloseListener(ToolListener listener) {}
    public void setResultListener(ToolListener listener) {}
}
