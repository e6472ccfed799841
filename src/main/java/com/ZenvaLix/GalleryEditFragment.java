/*
 * Hosts a horizontal RecyclerView of gallery thumbnails plus fullscreen, undo and redo buttons,
 * and forwards button clicks to listeners set from outside. The constructors build a
 * ThumbnailAdapter over the gallery list and the items list. onCreateView inflates the views, then
 * onActivityCreated creates the ImageListAdapter and hands the adapter, the recycler and this
 * fragment as click listener back to that ThumbnailAdapter. refreshGallery rebuilds items from the
 * galleries and redraws the list once the adapter exists. Parcel support carries only savedValue.
 */
package com.ZenvaLix;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;

import java.util.ArrayList;

public class GalleryEditFragment extends BaseFragment {

    private RecyclerView galleryRecycler;
    private ProgressBar progressBar;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    boolean showControls = true;
    /**
     * Holds one EffectParams per gallery, each carrying its base name. The same list object goes
     * to the ThumbnailAdapter, so refreshGallery refills it in place instead of assigning a new
     * list.
     */
    private ArrayList<EffectParams> items = new ArrayList<EffectParams>();
    private ArrayList<GalleryState> galleries = new ArrayList<GalleryState>();

    View rootView;


    Context context;

    ToolListener fullscreenListener;
    ToolListener undoListener;
    ToolListener redoListener;

    Button fullscreenButton;
    Button undoButton;
    Button redoButton;

    ThumbnailAdapter galleryController;
    ImageView previewImage;

    int thumbWidth = 80;
    int thumbHeight = 80;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(
                R.layout.edita_galerias, container, false);

        galleryRecycler = rootView.findViewById(R.id.galerias_recycler_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.galeria_progress);

        fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        undoButton = (Button) rootView.findViewById(R.id.undo);
        undoButton.setOnClickListener(this);

        redoButton = (Button) rootView.findViewById(R.id.redo);
        redoButton.setOnClickListener(this);

        // The undo and redo buttons are only made visible here; when controlsVisible is false they
        // keep whatever visibility the layout gives them.
        if (controlsVisible) {
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
        }

        // This duration is set on the animator the layout supplies. onActivityCreated later swaps
        // in a new DefaultItemAnimator, which does not carry it.
        galleryRecycler.getItemAnimator().setChangeDuration(1000);

        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.v("Pixerist","--------------EditaGalerias------onDetach()-------");
    }

    /**
     * The undo button calls onDone and the redo button calls onReset on their listeners. Each
     * listener must be set before its button is tapped, or the call throws NullPointerException.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fullscreen) {
            fullscreenListener.onFullscreen();
        } else if (v.getId() == R.id.undo) {
            undoListener.onDone();
        } else if (v.getId() == R.id.redo) {
            redoListener.onReset();
        }
    }

    /**
     * Uses galleryRecycler from onCreateView, so this only works after the view has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ImageListAdapter(galleryController, R.layout.botao_galeria, context);
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        galleryRecycler.setAdapter(adapter);
        galleryRecycler.setLayoutManager(layoutManager);

        galleryRecycler.setItemAnimator(new DefaultItemAnimator());
        galleryRecycler.setHasFixedSize(false);
        // The controller is wired only after the recycler has its adapter and layout manager, so
        // it drives a list that is ready to draw.
        galleryController.setListAdapter(adapter);
        galleryController.setRecyclerView(galleryRecycler);
        galleryController.setClickListener(this);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setFullscreenListener(ToolListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public void setMainListener(ToolListener mainListener) {
        this.mainListener = mainListener;
    }

    @Override
    public void setRedoListener(ToolListener redoListener) {
        this.redoListener = redoListener;
    }

    @Override
    public void setUndoListener(ToolListener undoListener) {
        this.undoListener = undoListener;
    }

    private int savedValue;

    public GalleryEditFragment(Context context, ImageView previewImage, ArrayList<GalleryState> galleries) {
        this.context = context;
        this.previewImage = previewImage;
        this.galleries = galleries;
        for (int i=0;i<galleries.size();i++) {
            Log.v("Pixerist","============!!!!!!!!!!(((((((((((((())))"+galleries.get(i).getDescription());
        }

        // items is still empty here; refreshGallery fills it later.
        galleryController = new ThumbnailAdapter(this.previewImage,galleries,items);
    }

    public GalleryEditFragment() {
        this.context = getContext();

        galleries = PixeristMain.getGalleryFilters();

        galleryController = new ThumbnailAdapter(this.previewImage, galleries, items);

    }

    public GalleryEditFragment(Parcel p) {
        // Reads the one int written by writeToParcel; both methods must keep the same order and
        // count of fields.
        savedValue = p.readInt();
    }

    public void applyProgressOffset(int progress) {
        // Shifts the value by 500 before passing it on, so progress 20 reaches the listener as 520
        // and progress -500 as 0.
        mainListener.onValueChanged(500 + progress);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(savedValue);
    }

    public static final Parcelable.Creator<GalleryEditFragment> CREATOR = new Parcelable.Creator<GalleryEditFragment>() {

        @Override
        public GalleryEditFragment createFromParcel(Parcel parcel) {
            return new GalleryEditFragment(parcel);
        }

        @Override
        public GalleryEditFragment[] newArray(int size) {
            return new GalleryEditFragment[size];
        }
    };

    @Override
    public String getTitle() {
        return "EditaGalerias";
    }

    /**
     * Rebuilds items from the current galleries. Before onActivityCreated the adapter is null, so
     * only the list is refilled and nothing is redrawn.
     */
    @Override
    public void refreshGallery() {
        items.clear();

        for (int i = 0; i< galleries.size(); i++) {
            EffectParams item = new EffectParams();
            item.setLabel(galleries.get(i).getBaseName());
            items.add(item);
        }
        if (this.adapter != null) {
            Log.v("Pixerist", "------------------>>>refreshRecycleView ");
            // Dropping the pooled views means rows rebound after notifyDataSetChanged cannot take
            // a holder cached for an earlier list.
            galleryRecycler.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
