/*
 * Supplies an MZBanner with one page per seckill goods item. createView builds a center-cropped
 * ImageView, and onBind then loads that item's goods picture into it with Glide.
 */
package com.example.administrator.headpointclient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.headpointclient.bean.HomeBean;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * A seckill page: the goods' picture.
 */
public class SeckillBannerAdapter implements MZViewHolder<HomeBean.GoodsSeckillBean> {
    /**
     * Holds the view from the latest createView call. onBind draws into this field, so createView
     * must run before onBind for the same holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, HomeBean.GoodsSeckillBean data) {
        // Glide.with(context) ties the load to that context's lifecycle.
        Glide.with(context).load(data.getGoods_pic()).into(imageView);
    }
}
