/*
 * Second step of an entry row's image loading: once beforeImage has loaded, it loads the subtitle
 * image into afterImage at the same size. It then hands over to PreviewImageCallback, which reads
 * these stored fields to finish the row.
 */
package com.ZenvaLix;

import android.content.Context;
import android.view.View;

class ItemImageCallback implements com.squareup.picasso.Callback {


    final InspirationAdapter adapter;
    final FilterParams data;
    final int width;
    final int height;
    final InspirationViewHolder holder;
    final Context context;
    final int position;

    @Override
    public void onError(Exception e) {
        // Leaving imageLoaded false and hiding the spinner means the next bind of this position
        // loads again.
        holder.imageLoaded = false;
        holder.loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess() {
        com.squareup.picasso.Picasso.get().load(data.getSubtitle()).resize(width,height).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE).into(holder.afterImage,new PreviewImageCallback(this));

    }

    ItemImageCallback(InspirationAdapter adapter ,FilterParams data, int width, int height, InspirationViewHolder holder, Context context, int position) {
        this.adapter = adapter;
        this.data = data;
        this.width = width;
        this.height = height;
        this.holder = holder;
        this.context = context;
        this.position = position;
    }
}
