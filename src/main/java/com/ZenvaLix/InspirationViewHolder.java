/*
 * View holder for the three row kinds of InspirationAdapter, chosen by the type argument: 1 binds
 * no views, 2 finds the carousel slider and menu recycler, and any other value finds the full
 * entry card. In an entry card, a before/after comparison is built from two overlaid images, and
 * the seek bar sets how much of afterImage shows over beforeImage. firstImage and secondImage
 * serve as the static preview shown once loading ends. Clicks on the images or the gallery button
 * report itemTitle through the ToolListener.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;
import com.potyvideo.slider.library.SliderLayout;

class InspirationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView nameText;
    public ImageView beforeImage;
    public ImageView afterImage;
    public ImageView accessBadge;
    public ImageView firstImage;
    public ImageView secondImage;
    public CardView card;
    public Button useGalleryButton;
    public String itemTitle;
    /**
     * Index into the adapter's entry list, set once in onCreateViewHolder from the row position.
     */
    public int dataIndex;
    public RecyclerView menuRecycler;
    public String itemDescription;
    public LinearLayout imagesLayout;
    public SeekBar compareSeekBar;
    public ProgressBar loadingBar;
    public RelativeLayout imagesWrapper;
    /**
     * Position whose images last loaded completely; together with imageLoaded it lets
     * onBindViewHolder skip reloading.
     */
    public int boundPosition = -1;
    public boolean imageLoaded = false;
    public StoreFragment callback;
    public SliderLayout slider;
    /**
     * 0 for entry rows, 1 for banners, 2 for the carousel; clearImages uses it to skip rows
     * without images.
     */
    public int viewType;
    int progressOffset = 0;
    int defaultProgress = 60;
    ToolListener listener;

    public InspirationViewHolder(View itemView, final StoreFragment callback, ToolListener listener, int type) {
        super(itemView);

        this.viewType = type;
        this.listener = listener;
        // Banner rows return before any lookups, so every view field and callback stays null.
        if (type == 1) {
            return;
        }
        // Carousel rows keep only slider and menuRecycler; callback and the card views stay null.
        if (type == 2) {
            slider = (SliderLayout)itemView.findViewById(R.id.slider_inspiracao);
            menuRecycler = (RecyclerView) itemView.findViewById(R.id.menu_recycler_view);
            return;
        }
        this.callback = callback;
        menuRecycler = (RecyclerView) itemView.findViewById(R.id.menu_recycler_view);
        card = (CardView) itemView.findViewById(R.id.card_item_inspiracao);
        nameText = (TextView) itemView.findViewById(R.id.item_nome_inspiracao);
        beforeImage = (ImageView) itemView.findViewById(R.id.imagem1);
        afterImage = (ImageView) itemView.findViewById(R.id.imagem2);
        firstImage = (ImageView) itemView.findViewById(R.id.imagema);
        secondImage = (ImageView) itemView.findViewById(R.id.imagemb);

        accessBadge = (ImageView) itemView.findViewById(R.id.acesso);
        imagesLayout = (LinearLayout) itemView.findViewById(R.id.base_imgs);
        imagesWrapper = (RelativeLayout) itemView.findViewById(R.id.imagens);
        loadingBar = (ProgressBar) itemView.findViewById(R.id.carregando);
        useGalleryButton = (Button) itemView.findViewById(R.id.use_galeria);
        useGalleryButton.setVisibility(View.VISIBLE);
        useGalleryButton.setOnClickListener(this);
        beforeImage.setOnClickListener(this);
        afterImage.setOnClickListener(this);
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        compareSeekBar = (SeekBar) itemView.findViewById(R.id.seekbar_antes_depois);
        compareSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ViewGroup.LayoutParams params = afterImage.getLayoutParams();
                Matrix imgMatrix = beforeImage.getImageMatrix();
                this.progress = progress;
                // afterImage is resized to that percentage of beforeImage's width, so the two
                // images split at the thumb. For example, 600 px at progress 60 gives 360 px.
                params.width = (int) (((float) beforeImage.getWidth() * (float) this.progress) / 100);

                // Moving the bar switches from the static first/second pair to the before/after
                // comparison pair.
                firstImage.setVisibility(View.INVISIBLE);
                secondImage.setVisibility(View.INVISIBLE);
                beforeImage.setVisibility(View.VISIBLE);
                afterImage.setVisibility(View.VISIBLE);

                // Copying beforeImage's matrix keeps the narrowed afterImage drawn at the same
                // scale and offset, so the halves line up.
                afterImage.setImageMatrix(imgMatrix);
                afterImage.setLayoutParams(params);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // This is set after the listener is attached, so onProgressChanged runs once here and
        // shows the before/after pair.
        compareSeekBar.setProgress(defaultProgress);
    }

    public void clearImages(Context context) {
        if (viewType == 1) {
            return;
        }
        if (viewType == 2) {
            return;
        }
        // Each pending Picasso load is cancelled before its image is cleared, so a late result
        // cannot refill the view.
        com.squareup.picasso.Picasso.get().cancelRequest(beforeImage);
        beforeImage.setImageDrawable(null);

        com.squareup.picasso.Picasso.get().cancelRequest(afterImage);
        afterImage.setImageDrawable(null);
        com.squareup.picasso.Picasso.get().cancelRequest(firstImage);
        firstImage.setImageDrawable(null);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.use_galeria ||
                id == R.id.imagem1 ||
                id == R.id.imagem2 ||
                id == R.id.imagema ||
                id == R.id.imagemb) {
            // itemTitle is the entry name stored by onBindViewHolder; a tap before any bind passes
            // null.
            listener.onTitleChanged(itemTitle);
        }
    }
}
