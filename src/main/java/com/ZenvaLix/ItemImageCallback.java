package com.ZenvaLix;

import android.content.Context;

class ItemImageCallback implements fa.b_2 {


    final InspirationAdapter adapter;
    final FilterParams data;
    final int width;
    final int height;
    final InspirationViewHolder holder;
    final Context context;
    final int position;

    @Override
    public void a(Exception e) {
        holder.imageLoaded = false;
    }

    @Override
    public void b() {
        com.squareup.picasso.Picasso.get().load(data.getSubtitle()).o(width,height).k(com.squareup.picasso.o_2.NO_CACHE).j(holder.afterImage,new PreviewImageCallback(this));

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
