/*
 * Renders goods rows, showing the name, then price and shop name on one line, with the picture
 * loaded through GlideHelper. It also offers a static load helper that runs a list request through
 * RxHttp and puts the answer into any BaseQuickAdapter. The helper works on this class or on other
 * row adapters alike.
 */
package com.example.administrator.headpointclient.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.bean.GoodsBean;
import com.example.administrator.headpointclient.helper.GlideHelper;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;

import java.util.List;

import rx.Observable;

/**
 * One goods row: picture, name, price and shop.
 */
public class GoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    public GoodsAdapter() {
        // Starts with no data; load or setNewData fills it.
        super(R.layout.item_goods, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        // Price and shop share one text view: price 12.5 and shop A show as "¥12.5  A", with two
        // spaces between them.
        helper.setText(R.id.name_tv, item.getGoods_name())
                .setText(R.id.price_tv, "¥" + item.getPrice() + "  " + item.getShop_name());
        GlideHelper.setImg(item.getGoods_pic(), (ImageView) helper.getView(R.id.iv));
    }

    /**
     * Fills a bound adapter with the list the request answers; the empty view when it is empty.
     */
    public static <T> void load(Context context, final BaseQuickAdapter<T, BaseViewHolder> adapter,
                                Observable<ResponseEntity<List<T>>> observable) {
        RxHttp.with(context).setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<List<T>>() {
                    @Override
                    public void onNext(List<T> list) {
                        adapter.setNewData(list);
                        // The empty view is set only after the first answer, so it does not show
                        // while loading; an empty answer then shows it.
                        adapter.setEmptyView(R.layout.empty_view);
                    }
                }));
    }
}
