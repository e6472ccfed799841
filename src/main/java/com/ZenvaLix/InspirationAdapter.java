/*
 * Feeds a RecyclerView whose row 0 is an image carousel, followed by filter entries with shared
 * banner views inserted at fixed intervals. getItemViewType returns the position, so
 * onCreateViewHolder learns each row's position and picks the layout and the entry index there.
 * onBindViewHolder then fills only entry rows, and loadItemImages starts the image loads that
 * ItemImageCallback and PreviewImageCallback finish. onViewRecycled cancels pending loads when a
 * row is recycled.
 */
package com.ZenvaLix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;
import com.potyvideo.slider.library.Animations.DescriptionAnimation;
import com.potyvideo.slider.library.SliderLayout;
import com.potyvideo.slider.library.SliderTypes.BaseSliderView;
import com.potyvideo.slider.library.SliderTypes.TextSliderView;

import java.util.ArrayList;

public class InspirationAdapter extends RecyclerView.Adapter<InspirationViewHolder> {

    /**
     * Holds entries only. List positions also count the carousel row and banner rows, so convert
     * through dataIndex rather than indexing by position.
     */
    public ArrayList<FilterParams> items;
    public int itemLayout;
    public Context context;
    StoreFragment callback;
    int screenWidth;
    int compareProgress = 60;
    /**
     * The constructor sets this to true; when false, getBannerIndex finds no banners.
     */
    public boolean carouselEnabled = false;
    int insertInterval = 10;
    int firstOffset = 8;
    int bannerCount = 0;
    ToolListener listener;

    public InspirationAdapter(Context ctx, StoreFragment callback, ArrayList<FilterParams> items, int layout, ToolListener listener) {
        this.items = items;
        this.itemLayout = layout;
        this.context = ctx;
        this.callback = callback;
        screenWidth = ScreenMetrics.getWidth(ctx);
        this.listener = listener;
        this.carouselEnabled = true;
        // Banner rows that fit in the list: the k-th sits at firstOffset + k*insertInterval.
        bannerCount = (items.size()+insertInterval-firstOffset)/(insertInterval-1);

    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is only ever reused for its own row, which is
        // what lets onCreateViewHolder compute a fixed dataIndex for it.
        return position;
    }

    @Override
    public InspirationViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {


        if (viewType == 0) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_carrossel, parent, false);
            InspirationViewHolder vh = new InspirationViewHolder(v, this.callback,listener, 2);
            float origWidth = ScreenMetrics.dpToPx(484, context);
            float origHeight = ScreenMetrics.dpToPx(310, context);
            float currentWidth = ScreenMetrics.getWidth(context);
            ViewGroup.LayoutParams sliderParams = vh.slider.getLayoutParams();
            sliderParams.width = (int)currentWidth;
            // Keeps the 484 by 310 dp proportion at full screen width. For example, at 1080 px
            // wide and density 3, 930 * 1080 / 1452 gives a height of about 691 px.
            sliderParams.height = (int)(origHeight * (currentWidth / origWidth));

            for (String name : AppSettings.httpImageMap.keySet()) {
                BaseSliderView textSlide = new TextSliderView(context);
                textSlide.description(name).image(AppSettings.httpImageMap.get(name)).setScaleType(BaseSliderView.ScaleType.Fit);
                vh.slider.addSlider(textSlide);
            }
            vh.slider.setPresetTransformer(SliderLayout.Transformer.Fade);
            vh.slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);
            vh.slider.setCustomAnimation(new DescriptionAnimation());
            vh.slider.setDuration(2000);

            return vh;
        }  else if (getBannerIndex(viewType) != -1) {
            ViewGroup slider = AppSettings.getSecondaryBanner(getBannerIndex(viewType));
            // A View can have only one parent, so the shared banner is detached from any earlier
            // row before it is wrapped; adding it while still attached would throw
            // IllegalStateException.
            if (slider.getParent() != null) {
                ViewGroup vg = (ViewGroup)slider.getParent();
                vg.removeView(slider);
            }
            ViewFilter vf = new ViewFilter(slider, this.callback, 1);

            return vf;
        } else {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(itemLayout, parent, false);

            InspirationViewHolder vh = new InspirationViewHolder(v, this.callback, listener, 0);

            // viewType is the position: the item index is the position less the carousel row and
            // the banner rows above it.
            vh.dataIndex = viewType - 1;
            // For example, with 20 entries, position 19 starts at 18 and loses one for each banner
            // at 8 and 18, giving entry 16.
            for (int p = 1; p < viewType; p++) if (getBannerIndex(p) != -1) vh.dataIndex--;

            return vh;
        }
    }


    @Override
    public void onBindViewHolder(final InspirationViewHolder holder, int position) {

        // With 20 entries the count is 23, so the midpoint event fires at position 11 and the end
        // event at 22. Both fire again whenever those rows are rebound.
        if (position == getItemCount() / 2) {
            AppSettings.logClickEvent("inspiracao_metade");
        }
        if (position == getItemCount()-1) {
            AppSettings.logClickEvent("inspiracao_fim");
        }
        // Carousel and banner rows are completed in onCreateViewHolder and need no binding.
        if (holder.viewType == 2) {
            return;
        }
        if (getBannerIndex(position) != -1) {
            return;
        }
        int index = holder.dataIndex;
        final FilterParams data = items.get(index);
        // A row whose images already finished loading for this position is left as it is.
        if ((holder.boundPosition == position) && holder.imageLoaded) {
            return;
        }

        holder.nameText.setText(data.getDescription());

        holder.itemTitle = data.getName();
        holder.itemDescription = data.getIconName();

        if (data.getTitle() == "vip") {
            holder.accessBadge.setImageResource(R.drawable.selo_vip);
        } else {
            holder.accessBadge.setImageResource(R.drawable.selo_trial);
        }

        loadItemImages(context, holder, data, position);

    }


    public void loadItemImages(Context context, final InspirationViewHolder holder, final FilterParams data, final int position) {

        // Sizes default to 300 px and are replaced by the entry's type and amount values when
        // those are non-zero.
        int width = 300;
        int height = 300;
        if (data.getType() != 0) {
            width = data.getType();
        }
        if (data.getAmount() != 0) {
            height = data.getAmount();
        }

        float maxWidth = (ScreenMetrics.getWidth(context) / 2.5f);
        float scale = ((float)width)/maxWidth;
        // Scales both sides by the same factor so the width fits 1/2.5 of the screen. For example,
        // a 1000 px screen and an 800 by 600 entry give a maximum of 400 and a scale of 2,
        // resulting in 400 by 300.
        if (width > maxWidth) {
            width = (int)(((float)width) / scale);
            height = (int)(((float)height) / scale);
        }

        holder.compareSeekBar.setVisibility(View.INVISIBLE);
        // The compare bar stays hidden and the spinner stays visible until PreviewImageCallback or
        // an error callback ends the load.
        holder.loadingBar.setVisibility(View.VISIBLE);
        com.squareup.picasso.Picasso.get().load(data.getSubtitle()).resize(width,height).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE).error(R.drawable.loading).into(holder.firstImage);
        // Only this load has a callback; when it succeeds, ItemImageCallback loads the subtitle
        // image into afterImage.
        com.squareup.picasso.Picasso.get().load(data.getCategory()).placeholder(R.drawable.deg_preto_branco).resize(width, height).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE).error(R.drawable.loading).into(holder.beforeImage, new ItemImageCallback(this,data, width, height, holder, context, position));



    }

    @Override
    public void onViewRecycled(InspirationViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels loads still running for this holder and clears its pictures, so a reused holder
        // starts blank.
        holder.clearImages(context);
    }

    @Override
    public int getItemCount() {
        // Plus the carousel row at 0.
        return items.size()+bannerCount+1;
    }


    // Banner slots sit every insertInterval positions, starting at firstOffset.
    public int getBannerIndex(int pos) {
        // For example, with bannerCount 2, position 8 gives 0 and 18 gives 1, while 28 gives 2,
        // which is past the last banner and so returns -1. Positions before firstOffset leave a
        // nonzero remainder and also give -1.
        if (!carouselEnabled) {
            return -1;
        }
        int bannerIndex = ((pos - firstOffset) % insertInterval == 0) ? (pos-firstOffset) / insertInterval : -1;
        if (bannerIndex > bannerCount-1) {
            return -1;
        }
        return bannerIndex;
    }

}
