/*
 * Renders one errand order per list row: a type label and description, the formatted add time and
 * price, a status text, and an optional action button. The button text and visibility follow the
 * order state and, for state 2, the evaluation flag. Clicks on the action area and the detail text
 * go to the adapter's child click listeners, so the hosting screen reads the row position and
 * reacts there.
 */
package com.example.administrator.headpointclient.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.bean.ItemRunlegOrderBean;
import com.example.administrator.headpointclient.utils.Utils;

import java.util.List;

public class ItemRunlegOrderAdapter extends BaseQuickAdapter<ItemRunlegOrderBean, BaseViewHolder> {
    public ItemRunlegOrderAdapter(@Nullable List<ItemRunlegOrderBean> data) {
        super(R.layout.item_runleg_order_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ItemRunlegOrderBean item) {
        TextView typeTv = helper.getView(R.id.type_tv);
        TextView nameTv = helper.getView(R.id.name_tv);
        // Type 1 shows the description alone, while types 2 and 3 share one label and append the
        // weight in kg, so "documents" with weight 2 becomes "documents,2kg". Any other type value
        // leaves both text views unchanged by this method.
        if (item.getType() == 1) {
            typeTv.setText("帮我买");
            nameTv.setText(item.getDescription());
        } else if (item.getType() == 2) {
            typeTv.setText("取送件");
            nameTv.setText(item.getDescription() + "," + item.getWeight() + "kg");
        } else if (item.getType() == 3) {
            typeTv.setText("取送件");
            nameTv.setText(item.getDescription() + "," + item.getWeight() + "kg");
        }

        // The add time is turned into a string and formatted by Utils.time, and the total price
        // gets a yen sign prefix.
        helper.setText(R.id.time_tv, Utils.time(String.valueOf(item.getAdd_time())))
                .setText(R.id.price_tv, "￥" + item.getTot_price())
                .addOnClickListener(R.id.radius_rl)
                .addOnClickListener(R.id.detail_tv);

        TextView radiusTv = helper.getView(R.id.radius_tv);
        TextView stateTv = helper.getView(R.id.state_tv);
        RelativeLayout radiusRl = helper.getView(R.id.radius_rl);

        // The action area is shown for states 0, 1 and 6, and for state 2 only while is_evaluate
        // is 0. It is hidden for states 3, 4 and 5. Its text is set only where it becomes visible,
        // and any state outside 0 to 6 leaves the status text and the action area unchanged.
        switch (item.getState()) {
            case 0:
                radiusRl.setVisibility(View.VISIBLE);
                stateTv.setText("待付款");
                radiusTv.setText("去付款");
                break;
            case 1:
                stateTv.setText("待接单");
                radiusRl.setVisibility(View.VISIBLE);
                radiusTv.setText("取消订单");
                break;
            case 2:
                if (item.getIs_evaluate() == 0) {
                    radiusRl.setVisibility(View.VISIBLE);
                    radiusTv.setText("去评价");
                    stateTv.setText("已送达");
                } else {
                    stateTv.setText("已送达");
                    radiusRl.setVisibility(View.GONE);
                }
                break;
            case 3:
                stateTv.setText("已取消");
                radiusRl.setVisibility(View.GONE);
                break;
            case 4:
                stateTv.setText("已接单");
                radiusRl.setVisibility(View.GONE);
                break;
            case 5:
                stateTv.setText("已退款");
                radiusRl.setVisibility(View.GONE);
                break;
            case 6:
                stateTv.setText("已取货");
                radiusRl.setVisibility(View.VISIBLE);
                radiusTv.setText("确认收货");
                break;
            default:
                break;
        }
    }
}
