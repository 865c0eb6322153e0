/*
 * Shows a vertical list of goods loaded from the goods_list endpoint. onCreateView binds the view,
 * attaches a GoodsAdapter to the RecyclerView and calls load. load asks for page 1 of 20 rows
 * filtered by type(). Subclasses change the filter by overriding type(), and can call load again
 * to refresh the same adapter.
 */
package com.example.administrator.headpointclient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.adapter.GoodsAdapter;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.api.HomeApi;

/**
 * One category's goods: goods_list with the category id ("id") as type.
 */
public class ItemOutShopFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private GoodsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GoodsAdapter();
        // The adapter is attached before load so the request has a bound list to fill.
        adapter.bindToRecyclerView(recyclerView);
        load();
        return view;
    }

    /**
     * Arguments must be set before the view is created; a Bundle without "id" yields 0.
     */
    protected int type() {
        return getArguments().getInt("id");
    }

    protected void load() {
        // A fresh API service is built on every call, so each refresh picks up the current builder
        // settings.
        HomeApi api = new Novate.NetworkApiBuilder(getActivity()).build().getRetrofit().create(HomeApi.class);
        GoodsAdapter.load(getActivity(), adapter, api.goods_list(1, 20, type()));
    }
}
