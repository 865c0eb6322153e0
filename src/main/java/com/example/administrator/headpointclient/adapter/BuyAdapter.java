/*
 * Turns buy labels into cells on the item_home_classify layout, each loading the label's picture
 * into iv with Glide and setting its name in tv.
 */
package com.example.administrator.headpointclient.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.bean.ErrandBuyBean;

import java.util.List;

/**
 * One cell per buy label: its picture and name.
 */
public class BuyAdapter extends BaseQuickAdapter<ErrandBuyBean.LabelBean, BaseViewHolder> {
    public BuyAdapter(@Nullable List<ErrandBuyBean.LabelBean> data) {
        // Data may be null; the base adapter then starts with an empty list.
        super(R.layout.item_home_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ErrandBuyBean.LabelBean item) {
        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv, item.getName());
    }
}
