/*
 * Shows a toolbar titled with the search text and a list filled by GoodsAdapter.load;
 * CouponSearchListActivity reuses api, content and recyclerView and replaces only loadData.
 */
package com.example.administrator.headpointclient.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.adapter.GoodsAdapter;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.api.HomeApi;

/**
 * The goods found for "content" (shop_search, type 1).
 */
public class OutSearchListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Protected for subclasses; both are set in initVariables, and initViews already uses content
     * as the toolbar title, so that order is needed.
     */
    protected HomeApi api;
    protected String content;

    @Override
    protected void initVariables() {
        api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(HomeApi.class);
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_list);
        ButterKnife.bind(this);
        CustomToolbarHelper helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle(content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        // A new adapter is bound each time loadData runs; GoodsAdapter.load receives this
        // activity, the adapter and the shop_search request.
        GoodsAdapter adapter = new GoodsAdapter();
        adapter.bindToRecyclerView(recyclerView);
        GoodsAdapter.load(this, adapter, api.shop_search(1, 20, 1, content));
    }
}
