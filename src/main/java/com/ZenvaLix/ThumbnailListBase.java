/*
 * Abstract base for thumbnail lists that hold EffectParams items and an ImageView, with thumbnails
 * of 80 by 80. Subclasses report the item count, bind a row holder and return its item, and handle
 * a selection.
 */
package com.ZenvaLix;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class ThumbnailListBase {
    private ArrayList<EffectParams> items;
    ImageView imageView;
    int thumbWidth = 80, thumbHeight = 80;


    public ThumbnailListBase(ImageView imageView,ArrayList<EffectParams> items) {
        this.items = items;
        this.imageView = imageView;
    }


	public abstract int getItemCount();

    
    public abstract EffectParams bindItem(RecyclerView.ViewHolder holder, final int position);
    

    public abstract void onSelect(int position);
}
