/*
 * Lists store items in a vertical RecyclerView and forwards a chosen position to the host as a
 * numeric code. The three-argument constructor copies the item list and builds an
 * ItemListController over that copy. onCreateView inflates the layout and finds the RecyclerView.
 * onActivityCreated then creates the StoreItemAdapter and hands the adapter, the view and this
 * fragment to the controller. setHost must have been called before selectPosition reports
 * anything.
 */
package com.ZenvaLix;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PixeristFXFree.R;

import java.util.ArrayList;

/**
 * Shows a copy of the given ImageLayer list in a RecyclerView and reports item selections to the
 * host.
 */
public class StoreListFragment extends BaseFragment {

    View rootView;
    Context context;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    FragmentHost listener;
    ItemListController presenter;
    ImageView imageView;
    /**
     * This is the only field written to and read from a Parcel.
     */
    private int lastValue;

    private ArrayList<ImageLayer> items = new ArrayList<>();
    public StoreListFragment() {

    }
    /**
     * Restores only lastValue. context, imageView and presenter are not restored, so a fragment
     * built this way starts with presenter null.
     */
    public StoreListFragment(Parcel in) {
        lastValue = in.readInt();
    }

    public static final Parcelable.Creator<StoreListFragment> CREATOR = new Parcelable.Creator<StoreListFragment>() {
        public StoreListFragment createFromParcel(Parcel in) {
            return new StoreListFragment(in);
        }

        public StoreListFragment[] newArray(int size) {
            return new StoreListFragment[size];
        }
    };


    public StoreListFragment(Context context, ImageView imageView, ArrayList<ImageLayer> items) {
        this.context = context;
        this.imageView = imageView;
        // ArrayList.clone is shallow. Later adds or removes on the caller's list do not reach this
        // fragment, but the ImageLayer objects are shared.
        this.items = (ArrayList<ImageLayer>) items.clone();
        // The controller gets this fragment's copy, so the controller and the fragment work on the
        // same list object.
        presenter = new ItemListController(context, this.imageView, this.items);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setHost(FragmentHost listener) {
        this.listener = listener;

    }

    @Override
    public String getScreenName() {
        return "EditaGalerias";
    }

    public void selectPosition(int position) {
        // Reports 700 plus the position, so position 3 reaches the host as 703.
        listener.onValueChanged(700 + position);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.exibe_loja, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.loja_recycler_view);

        recyclerView.getItemAnimator().setAddDuration(1000);

        return rootView;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the single int that the Parcel constructor reads back, keeping both sides in the
        // same order.
        dest.writeInt(lastValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // recyclerView is only assigned in onCreateView, so this runs after it.
        this.adapter = new StoreItemAdapter(context, presenter, R.layout.item_compra);
        // Stable ids must be enabled before setAdapter, because RecyclerView rejects this change
        // once the adapter has registered observers.
        this.adapter.setHasStableIds(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        this.layoutManager = manager;
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        // These three calls are the only place the controller receives the adapter, the view and
        // this fragment, so it is not fully wired until onActivityCreated has run.
        presenter.setAdapter(adapter);
        presenter.setRecyclerView(recyclerView);
        presenter.setSelectionListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
