/*
 * Lists font names in a RecyclerView; each row shows a font's name and a sample string drawn in
 * that font. Every position gets its own view type, and the adapter stores it in the inflated
 * view's tag, so the holder's constructor knows which fontIds entry to load. The load runs in an
 * AsyncTask, and the typeface is set on the sample view when the task finishes. Row clicks go to
 * an optional listener with the adapter position. fontNames and fontIds are read by the same
 * index, so they must line up.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;

import java.util.Collections;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

	private OnFontClickListener listener;
	private LayoutInflater inflater;
    private List<String> fontNames = Collections.emptyList();
    private List<Integer> fontIds = Collections.emptyList();
	
    public FontAdapter(Context context, List<String> fontNames, List<Integer> fontIds){
        inflater = LayoutInflater.from(context);
        this.fontNames = fontNames;
		this.fontIds=fontIds;
    }

	public void setOnFontClickListener(OnFontClickListener listener){
		this.listener = listener;
	}


    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.escolha_fonte, parent, false);
        // The tag carries the view type, which getItemViewType makes equal to the position,
        // because the holder constructor reads it to pick the font.
        view.setTag(viewType);
		FontViewHolder viewHolder = new FontViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        holder.sampleView.setText("ABCabc");
        holder.nameView.setText(fontNames.get(position));
    }


    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each recycled holder tied to a single font, since the
        // font is loaded only once, in the holder's constructor.
        return position;
    }

    
    @Override
    public int getItemCount() {
        return fontNames.size();
    }
    
public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView sampleView;
        public TextView nameView;


        public FontViewHolder(View itemView) {
            super(itemView);
            sampleView = (TextView)itemView.findViewById(R.id.exemplo_fonte);
            nameView = (TextView)itemView.findViewById(R.id.nome_fonte);
			int fontIndex = (Integer)itemView.getTag();
            FontLoadTask task = new FontLoadTask(fontIndex);
            task.execute();
			itemView.setOnClickListener(this);
        }

		@Override
		public void onClick(View view)
		{
			if(listener != null){
				listener.onItemClick(view, getAdapterPosition());
			}
		}


		public class FontLoadTask extends AsyncTask<Void, Void, Void> {
			int position;
			Typeface typeface;


			public FontLoadTask(int position) {
				this.position = position;
			}


			@Override
			protected Void doInBackground(Void[] params) {
				try {
					// Runs off the UI thread; on failure the error is printed and typeface stays
					// null when onPostExecute applies it.
					typeface = ResourcesCompat.getFont(itemView.getContext(), fontIds.get(position));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}


			@Override
			protected void onPostExecute(Void aVoid) {
				sampleView.setTypeface(typeface);
			}
		}
    }


	public static interface OnFontClickListener{
		void onItemClick(View itemView, int position);
	}
}
