/*
 * Feeds a RecyclerView with store items interleaved with ad banners. getItemViewType returns the
 * position itself, so onCreateViewHolder knows where each holder goes: ad slots get a banner from
 * AppSettings, other positions inflate layoutId and work out which item they show.
 * onBindViewHolder then fills the item views from ItemListController, and a card click reports the
 * item index back to it. getItemCount adds cachedCount ad slots to the item count.
 */
package com.ZenvaLix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;

public class StoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

int headerOffset = 0;
    public int layoutId;
    public int selectedPosition;
    ItemListController dataSource;
    /**
     * Ads sit at positions firstAdPosition + k*adInterval, i.e. 7, 22, 37 and so on.
     */
    int adInterval = 15;
    int firstAdPosition = 7;
    int cachedCount = 0;
    public boolean adsEnabled;

    public Context context;
    public StoreItemAdapter(Context context, ItemListController dataSource, int layoutId){
        this.dataSource = dataSource;
        this.layoutId = layoutId;
        this.context = context;
        adsEnabled = true;
        if(dataSource!=null){
            // Number of ad slots to add: with 30 items, (30+7)/15 = 2, matching ads at 7 and 22
            // among 32 positions.
            cachedCount = (dataSource.getCount()+firstAdPosition) / adInterval;


        } else {
            cachedCount = 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(getAdIndex(viewType) != -1) {
            ViewGroup adBanner = AppSettings.getPrimaryBanner(getAdIndex(viewType));
            // The banner may still sit in an earlier container; a view can have only one parent,
            // so it is detached before a new holder takes it.
            if(adBanner.getParent()!= null){((ViewGroup)adBanner.getParent()).removeView(adBanner);}
            return new StoreItemAdapter.AdViewHolder(AppSettings.getPrimaryBanner(getAdIndex(viewType)));

        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        ItemViewHolder viewHolder = new ItemViewHolder(itemView, new CardClickListener(){
        });
        viewHolder.nameView = (TextView) itemView.findViewById(R.id.item_nome);
        viewHolder.descriptionView = (TextView) itemView.findViewById(R.id.item_descricao);
        viewHolder.priceView = (TextView) itemView.findViewById(R.id.item_preco);
        viewHolder.freeView = (TextView) itemView.findViewById(R.id.item_gratis);
        viewHolder.previewButton = (TextView)itemView.findViewById(R.id.visualizar);
        viewHolder.imageView = (ImageView) itemView.findViewById(R.id.imagem_item);
        viewHolder.selected = false;
        itemView.setOnClickListener((View.OnClickListener) itemClickListener);
        // viewType is the position: the item index is the position less the ad slots above it;
        // binding reads the item by this index.
        viewHolder.itemIndex = viewType;
        // Example: viewType 10 has one ad slot (7) above it, so itemIndex is 9.
        for (int p = 0; p < viewType; p++) if (getAdIndex(p) != -1) viewHolder.itemIndex--;
        return viewHolder;

    }
    public int getAdIndex(int position){
        if(!adsEnabled) return -1;
        int adIndex = -1;

        // Java's remainder keeps the sign, so positions below firstAdPosition give a negative
        // non-zero remainder and never count as ads.
        if((position-firstAdPosition)%adInterval == 0) {
            adIndex = (position - firstAdPosition) / adInterval;
        }

        // Slots past the last banner reuse it: with 3 banners, position 52 gives (52-7)/15 = 3,
        // clamped to 2.
        if(adIndex > (AppSettings.secondaryBannerCount-1)){
            adIndex = AppSettings.secondaryBannerCount-1;
        }
        return adIndex;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders carry only the banner; there is nothing to bind.
        if(getAdIndex(position) != -1){return;}
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        ImageLayer item = dataSource.getItem(holder, viewHolder.itemIndex);
        viewHolder.imageView.setImageBitmap(item.getBitmap());
        viewHolder.nameView.setText(item.getName());
        viewHolder.descriptionView.setText(item.getTitle());
        // Price and free labels both show the description; which of them is visible depends on
        // whether it equals the R.string.usar text.
        viewHolder.priceView.setText(item.getDescription());
        viewHolder.freeView.setText(item.getDescription());
        viewHolder.previewButton.setText(context.getString(R.string.visualizar));

        if(item.getDescription().equals(context.getString(R.string.usar))){
            viewHolder.priceView.setVisibility(View.INVISIBLE);
            viewHolder.freeView.setVisibility(View.VISIBLE);
            viewHolder.previewButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceView.setVisibility(View.VISIBLE);
            viewHolder.freeView.setVisibility(View.INVISIBLE);
            viewHolder.previewButton.setVisibility(View.VISIBLE);


        }
        // Any description containing "Link" hides the preview button, overriding the branch above.
        if(item.getDescription().contains("Link")){
            viewHolder.previewButton.setVisibility(View.INVISIBLE);
        }

        viewHolder.boundPosition = position;

        // selectedPosition follows the last bound item reporting isSelected, so it only changes
        // when such a row is bound.
        if(item.isSelected()){
            selectedPosition = position;
        }

    }

    /**
     * One view type per position: RecyclerView reuses holders only within a view type, so each
     * holder stays at the position whose itemIndex it computed.
     */
    @Override
    public int getItemViewType(int position) {return position;}

    private AdapterView.OnItemClickListener itemClickListener;




public class AdViewHolder extends RecyclerView.ViewHolder{
    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public ImageView imageView;
        public TextView nameView;
        public TextView descriptionView;
        public TextView priceView;
        public TextView freeView;
        public TextView previewButton;
        public CardView cardView;
        public CardClickListener clickListener;
        public boolean selected;
        public int boundPosition;
        public int itemIndex;
        public  ItemViewHolder(View view, CardClickListener clickListener){
            super(view);
            this.clickListener = clickListener;
            cardView = (CardView) itemView.findViewById(R.id.card_item_compra);
            nameView = (TextView) itemView.findViewById(R.id.item_nome);
            descriptionView = (TextView) itemView.findViewById(R.id.item_descricao);
            priceView = (TextView) itemView.findViewById(R.id.item_preco);
            freeView = (TextView) itemView.findViewById(R.id.item_gratis);
            previewButton = (TextView) itemView.findViewById(R.id.visualizar);
            imageView = (ImageView) itemView.findViewById(R.id.imagem_item);
            cardView.setOnClickListener(this);
            selected = false;

        }




        @Override
        public void onClick(View v) {
            // Reports the item index worked out at creation, not the adapter position, so ad slots
            // are already excluded.
            dataSource.onItemSelected(itemIndex);
        }
    }
    @Override
    public int getItemCount() {

        return cachedCount + dataSource.getCount();
    }

    public static interface CardClickListener {
    }
}
