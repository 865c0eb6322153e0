/*
 * Reuses OutSearchListActivity's toolbar, list, api and content, replacing only loadData so the
 * rows show shops instead of goods.
 */
package com.example.administrator.headpointclient.activity;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.adapter.GoodsAdapter;
import com.example.administrator.headpointclient.bean.ShopShopBean;
import com.example.administrator.headpointclient.helper.GlideHelper;

/**
 * The shops found for "content" by name or coupon (shop_search_coupon, type 2).
 */
public class CouponSearchListActivity extends OutSearchListActivity {
    @Override
    protected void loadData() {
        // Built on the goods row layout: name_tv shows the shop name and price_tv holds the shop
        // address, with the shop picture loaded through GlideHelper.
        BaseQuickAdapter<ShopShopBean, BaseViewHolder> adapter = new BaseQuickAdapter<ShopShopBean, BaseViewHolder>(R.layout.item_goods, null) {
            @Override
            protected void convert(BaseViewHolder helper, ShopShopBean item) {
                helper.setText(R.id.name_tv, item.getShop_name()).setText(R.id.price_tv, item.getAddress());
                GlideHelper.setImg(item.getPic(), (ImageView) helper.getView(R.id.iv));
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        // Calls shop_search_coupon with the same leading arguments as the parent's shop_search
        // call.
        GoodsAdapter.load(this, adapter, api.shop_search_coupon(1, 20, 2, content));
    }
}
