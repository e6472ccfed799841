/*
 * Supplies thumbnails to the gallery list. For each position it builds an EffectParams holding the
 * item's output name and, when a preview exists, either the raw preview or a copy stamped with a
 * trial or VIP seal, chosen by the item's lock, ownership and subscription state. Selections are
 * forwarded to the GalleryEditFragment given through setClickListener.
 */
package com.ZenvaLix;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;

import java.util.ArrayList;

public class ThumbnailAdapter extends ThumbnailListBase{
	/**
	 * Static, so constructing any instance replaces this list for every instance.
	 */
	private static  ArrayList<EffectParams> menuItems;
	private ArrayList<GalleryState> filterItems;

	GalleryEditFragment clickListener;
    RecyclerView.Adapter listAdapter;
    ImageView previewImage;
    RecyclerView recyclerView;
	int thumbWidth2 = 80;
    int thumbHeight2 = 80;

    public ThumbnailAdapter(ImageView initialImageView, ArrayList<GalleryState> filterItems, ArrayList<EffectParams> menuitems) {
        super(initialImageView, menuitems);
        ThumbnailAdapter.setItems(menuitems);
        this.filterItems=filterItems;
        previewImage=initialImageView;
    }
    
    @Override
    public EffectParams bindItem(RecyclerView.ViewHolder aViewHolder,  int i)
    {
    	EffectParams p = new EffectParams();
        p.setLabel(filterItems.get(i).getOutputName());

        if(filterItems.get(i).getPreview()!=null) {
            // Branches are tried in order and the first match wins: a locked, owned, unsubscribed
            // item gets the trial seal, while any subscribed item gets the plain preview. An item
            // matching no branch, or one with no preview, gets no bitmap.
            if(!filterItems.get(i).isLocked() || filterItems.get(i).isSubscribed())
            {
                p.setBitmap(filterItems.get(i).getPreview());
            }
            else if(filterItems.get(i).isOwned() && !filterItems.get(i).isSubscribed())
            {
                // Locked items need clickListener set before binding, since its getContext() is passed to
                // the watermark call.
                int id1= R.drawable.selo_trial;
                p.setBitmap(AppSettings.overlayWatermark(filterItems.get(i).getPreview(),
                        id1, clickListener.getContext()));
            }
            else if(filterItems.get(i).isSelected() || filterItems.get(i).getKeys()!=null)
            {
                int id2= R.drawable.selo_vip;
                p.setBitmap(AppSettings.overlayWatermark(filterItems.get(i).getPreview(),
                        id2, clickListener.getContext()));
            }
            else if(filterItems.get(i).isDownloading()
                    && !filterItems.get(i).isSubscribed())
            {
                int id3= R.drawable.selo_vip;
                p.setBitmap(AppSettings.overlayWatermark(filterItems.get(i).getPreview(),
                        id3, clickListener.getContext()));
            }
        }

        return p;
    }

    public void setListAdapter(RecyclerView.Adapter adapter) {
        this.listAdapter = adapter;
        // Notifies the adapter at once, so it redraws with the current data as soon as it is
        // attached.
        adapter.notifyDataSetChanged();
    }
    
    public static void setItems(ArrayList<EffectParams> items) {
        ThumbnailAdapter.menuItems = items;
    }

    @Override
    public void onSelect(int position)
    {
        // clickListener must be set before a selection arrives.
        clickListener.applyProgressOffset(position);
    }

    @Override
	public int getItemCount() {
		// Counts filterItems, the list that bindItem reads, not menuItems.
		return filterItems.size();
	}

    public void setClickListener(GalleryEditFragment galleryEditFragment) {
        this.clickListener = galleryEditFragment;
    }
    
    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.recyclerView = mRecyclerView;
    }
         
}
