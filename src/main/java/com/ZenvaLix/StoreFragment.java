/*
 * Shows a vertical list of FilterParams items in a RecyclerView through an InspirationAdapter. The
 * view is inflated in onCreateView. The adapter is created only in onActivityCreated, from the
 * items field and the listener passed to setStoreListener, so both must be set before that
 * callback.
 */
package com.ZenvaLix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;

import java.util.ArrayList;

public class StoreFragment extends BaseFragment {
	Context context;
	View rootView;
	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	ToolListener listener;
	public ArrayList<FilterParams>items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		context = getContext();
		rootView = inflater.inflate(R.layout.exibe_loja, container, false);
		recyclerView=(RecyclerView)rootView.findViewById(R.id.loja_recycler_view);
		recyclerView.getItemAnimator().setAddDuration(1000);
		ScreenMetrics.applyMetrics(ScreenMetrics.getDisplayMetrics(context), context);
		return rootView;
	}


	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Detaching the adapter lets the recycler view drop its adapter and rows when the
		// fragment's view goes away.
		recyclerView.setAdapter(null);
		System.gc();
	}


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter gets this fragment together with items and listener as they stand at this
        // moment; later changes to those fields are not passed on.
        adapter = new InspirationAdapter(context, this, items, R.layout.item_inspiracao, listener);
        layoutManager = new LinearLayoutManager(getContext());
		((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
	}


    @Override
    public void setStoreListener(ToolListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v){

    }
}
