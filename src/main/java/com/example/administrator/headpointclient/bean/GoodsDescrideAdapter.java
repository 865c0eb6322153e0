/*
 * Binds category choices to rows of item_goods_descride. Each row shows the category name, and the
 * item's check flag becomes the text view's selected state.
 */
package com.example.administrator.headpointclient.bean;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;

import java.util.List;

/**
 * The goods categories of the take-and-send dialog; the checked one is highlighted.
 */
public class GoodsDescrideAdapter extends BaseQuickAdapter<GoodsDescrideBean, BaseViewHolder> {
    public GoodsDescrideAdapter(@Nullable List<GoodsDescrideBean> data) {
        super(R.layout.item_goods_descride, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDescrideBean item) {
        TextView tv = helper.getView(R.id.tv);
        tv.setText(item.getClassifyName());
        // Set on every bind so a recycled row does not keep another item's highlight. After
        // setCheck changes a flag, the adapter must be notified for the row to redraw.
        tv.setSelected(item.isCheck());
    }
}
