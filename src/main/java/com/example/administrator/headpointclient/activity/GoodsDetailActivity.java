/*
 * Shows one goods picture under a 商品详情 toolbar, with no network request.
 */
package com.example.administrator.headpointclient.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.helper.GlideHelper;

/**
 * A goods ("gid") shown by its picture ("pic").
 */
public class GoodsDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.goods_iv)
    ImageView goodsIv;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        CustomToolbarHelper helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("商品详情");
    }

    @Override
    protected void loadData() {
        // Only the "pic" extra is read, and its value is handed straight to GlideHelper; goodsIv
        // must already be bound by initViews.
        GlideHelper.setImg(getIntent().getStringExtra("pic"), goodsIv);
    }
}
