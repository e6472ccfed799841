/*
 * Feeds a RecyclerView of labelled thumbnails whose count and per-position content come from the
 * model. onCreateViewHolder inflates layoutId and sets a 9sp label. onBindViewHolder gets the
 * EffectParams for a holder from model.bindItem and shows its bitmap and label. A tap on the image
 * goes back to model.onSelect with the holder's adapter position.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;

/**
 * Item data comes from the ThumbnailListBase passed to the constructor.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
	
	public int layoutId;
	Context context;
	private int previousPosition = -1;	
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Binding sets this to the position of an enabled item and leaves it unchanged for a disabled
	 * one, so after a pass it names the most recently bound enabled item.
	 */
	public int selectedPosition;
	
	ThumbnailListBase model;
	
	public interface ItemListener {
	}
	
	/**
	 * Only the image view gets this click handler, which reports the adapter position to the model.
	 */
	public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	    public ItemListener listener;

	    public int position;
		public boolean selected;
		public RelativeLayout baseLayout;
		public TextView text;
		public ImageView image;

	    public ImageViewHolder(View view, ItemListener listener) {
	        super(view);
	        this.listener = listener;
	        this.baseLayout = (RelativeLayout) view.findViewById(R.id.base_botao);
	        this.text = (TextView) view.findViewById(R.id.text);
	        this.image = (ImageView) view.findViewById(R.id.image);
	        this.image.setOnClickListener(this);
	        this.selected = false;
	    }

	    @Override
		public void onClick(View view) {
			// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
			// removed or laid out, and that value reaches the model unchanged.
			int position = getAdapterPosition();
			model.onSelect(position);
		}
	}

	public ImageListAdapter(ThumbnailListBase model, int layoutId, Context context) {
		this.model = model;
		this.layoutId = layoutId;
		this.context = context;
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
		ImageViewHolder holder = new ImageViewHolder(view, new ItemListener() {
			
		});
		holder.text = (TextView) view.findViewById(R.id.text);
		holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
		
		holder.image = (ImageView) view.findViewById(R.id.image);
		holder.selected = false;
		
		view.setOnClickListener((View.OnClickListener) this.itemClickListener);
		return holder;
	}

	
	@Override
	public void onBindViewHolder(ImageViewHolder holder, int position) {
		// The holder is passed along with the position, and the bitmap and label set below
		// overwrite whatever an earlier binding left in the recycled views.
		EffectParams item = model.bindItem(holder, position);
		
		Bitmap bitmap = item.getBitmap();
		holder.image.setImageBitmap(bitmap);
		holder.text.setText(item.getLabel());
		// Clicks use getAdapterPosition rather than this stored copy.
		holder.position = position;
		if (item.isEnabled()) {
			selectedPosition = position;
		}
	}

	@Override
	public int getItemCount() {
		return model.getItemCount();
	}
}
