/*
 * Last step of an entry row's image loading: scales the static preview images to the card width
 * and shows them with the compare bar. It also records the bound position on the holder.
 */
package com.ZenvaLix;

import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

class PreviewImageCallback implements com.squareup.picasso.Callback{

    final ItemImageCallback owner;

    @Override
    public void onError(Exception e) {
        owner.holder.imageLoaded = false;
        owner.holder.loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess() {
        owner.holder.firstImage.setScaleType(ImageView.ScaleType.MATRIX);
        owner.holder.secondImage.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        // The card width comes from imagesLayout when that layout has been measured, and the first
        // such width is stored in AppSettings as a shared scale factor. An unmeasured layout falls
        // back to the stored value; with neither available, the screen width is used without being
        // stored.
        float sWidth = owner.holder.imagesLayout.getWidth();
        if ((AppSettings.getScaleFactor() == 0.0f) && (sWidth != 0.0f)) {
            AppSettings.setScaleFactor(sWidth);
        } else if ((AppSettings.getScaleFactor() != 0.0f) && (sWidth == 0.0f)) {
            sWidth = AppSettings.getScaleFactor();
        } else if ((AppSettings.getScaleFactor() == 0.0f) && (sWidth == 0.0f)) {
            sWidth = ScreenMetrics.getWidth(owner.context);
        }
        // For example, a 1000 px card and images loaded 400 px wide give a scale of 2.5, which
        // fills the card width.
        float compareScale = sWidth / (float)owner.width;
        matrix.postScale(compareScale,compareScale);

        owner.holder.firstImage.setImageMatrix(matrix);
        owner.holder.secondImage.setImageMatrix(matrix);

        owner.holder.firstImage.setVisibility(View.VISIBLE);
        owner.holder.secondImage.setVisibility(View.INVISIBLE);

        owner.holder.imagesWrapper.setVisibility(View.VISIBLE);

        owner.holder.beforeImage.setVisibility(View.VISIBLE);
        owner.holder.afterImage.setVisibility(View.INVISIBLE);
        owner.holder.card.setVisibility(View.VISIBLE);

        owner.holder.compareSeekBar.setProgress(owner.adapter.compareProgress);
        owner.holder.compareSeekBar.setVisibility(View.VISIBLE);
        owner.holder.loadingBar.setVisibility(View.INVISIBLE);

        // Set only on success. onBindViewHolder skips a row only when this matches its position
        // and imageLoaded is true.
        owner.holder.boundPosition = owner.position;
    }
    PreviewImageCallback(ItemImageCallback parent) {
        owner = parent;
    }
}
