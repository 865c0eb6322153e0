/*
 * Renders coupon rows from item_select_red_page. For each row it decides whether the coupon is
 * usable, then fills the value, name, limit and reason texts and colours the value to match.
 */
package com.example.administrator.headpointclient.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.bean.SelectRedPageBean;

import java.util.List;

/**
 * One coupon per row: value, name, minimum and end date; an unusable one is greyed with its reason.
 */
public class SelectRedPageAdapter extends BaseQuickAdapter<SelectRedPageBean, BaseViewHolder> {
    public SelectRedPageAdapter(@Nullable List<SelectRedPageBean> data, Context context) {
        super(R.layout.item_select_red_page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectRedPageBean item) {
        // TextUtils.isEmpty is true for null or length 0. So status 0 with reason null is usable,
        // while status 0 with reason "expired" is not.
        boolean usable = item.getStatus() == 0 && TextUtils.isEmpty(item.getReason());
        // The limit text joins min_price and end_time into one line: for min_price 20 it reads
        // 满20可用, then two spaces, the end time and 到期. The reason is blanked for usable coupons,
        // so a recycled row shows no stale reason.
        helper.setText(R.id.value_tv, "￥" + item.getValue())
                .setText(R.id.name_tv, item.getName())
                .setText(R.id.limit_tv, "满" + item.getMin_price() + "可用  " + item.getEnd_time() + "到期")
                .setText(R.id.reason_tv, usable ? "" : item.getReason());
        TextView valueTv = helper.getView(R.id.value_tv);
        // The colour is set in both branches on every bind, so a recycled row never keeps the grey
        // or main colour of the coupon it showed before.
        valueTv.setTextColor(ContextCompat.getColor(mContext, usable ? R.color.main_color : R.color.grey));
    }
}
