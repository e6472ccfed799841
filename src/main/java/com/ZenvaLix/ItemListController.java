/*
 * Holds the list of ImageLayer items shown by a store RecyclerView, giving the adapter its count
 * and items by index and forwarding card selections to a StoreListFragment.
 */
package com.ZenvaLix;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ItemListController {
    private ArrayList<ImageLayer> items;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    ImageView imageView;
    StoreListFragment selectionListener;
    Context context;
    public ItemListController(Context context, ImageView imageView, ArrayList<ImageLayer> items){
        this.items = items;
        this.imageView = imageView;
        this.context = context;
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        this.adapter = adapter;
        // Refreshes the new adapter at once so it redraws from the current items.
        adapter.notifyDataSetChanged();
    }
    public void onItemSelected(int pos){
        // setSelectionListener must have been called first; otherwise selectionListener is null
        // and this throws.
        selectionListener.selectPosition(pos);
    }
    public ImageLayer getItem(RecyclerView.ViewHolder holder, int itemIndex){

        return items.get(itemIndex);

    }

    public void setSelectionListener(StoreListFragment listener){this.selectionListener = listener;};
    public void setRecyclerView(RecyclerView recyclerView){this.recyclerView = recyclerView;}

    public int getCount() {
        return items.size();
    }
}
