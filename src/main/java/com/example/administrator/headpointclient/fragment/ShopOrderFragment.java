/*
 * Lists coupon orders with a BaseQuickAdapter. Each row shows the shop, goods and amount, time, a
 * paid or unpaid label and the total price. onResume fetches page 1 of up to 100 orders each time
 * the screen shows, so a payment made on the detail screen appears on return. Tapping a row opens
 * CouponOrderDetailPayActivity with the order id. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package com.example.administrator.headpointclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.activity.CouponOrderDetailPayActivity;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.bean.ItemShopOrderBean;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.OrderApi;
import com.example.administrator.headpointclient.utils.Utils;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The user's coupon (in-shop) orders; a row opens its detail, where an unpaid one is paid.
 */
public class ShopOrderFragment extends BaseFragment {
    @BindView(R.id.recycle)
    RecyclerView recycle;
    Unbinder unbinder;
    private BaseQuickAdapter<ItemShopOrderBean, BaseViewHolder> mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, null);
        unbinder = ButterKnife.bind(this, view);
        mAdapter = new BaseQuickAdapter<ItemShopOrderBean, BaseViewHolder>(R.layout.item_order, null) {
            @Override
            protected void convert(BaseViewHolder helper, ItemShopOrderBean item) {
                // Status 0 reads 待付款 and every other value reads 已付款. Goods "Tea" with amount 2
                // reads Tea x2.
                helper.setText(R.id.name_tv, item.getShop_name())
                        .setText(R.id.num_tv, item.getGoods_name() + " x" + item.getAmount())
                        .setText(R.id.time_tv, Utils.time(item.getAdd_time()))
                        .setText(R.id.state_tv, item.getStatus() == 0 ? "待付款" : "已付款")
                        .setText(R.id.price_tv, "￥" + item.getTot_price());
            }
        };
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.bindToRecyclerView(recycle);
        // Needs the binding above, as setEmptyView inflates into the bound RecyclerView.
        mAdapter.setEmptyView(R.layout.empty_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CouponOrderDetailPayActivity.class);
                // Passes the id of the row at the tapped position in the current data.
                intent.putExtra("orderId", mAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new OrderApi is built on every resume.
        OrderApi api = new Novate.NetworkApiBuilder(getActivity()).build().getRetrofit().create(OrderApi.class);
        RxHttp.with(getActivity()).setObservable(api.order_coupon_list(1, 100, -1))
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<List<ItemShopOrderBean>>() {
                    @Override
                    public void onNext(List<ItemShopOrderBean> o) {
                        // Replaces the whole list; rows past the first 100 are not fetched.
                        mAdapter.setNewData(o);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife views so the fragment holds none after its view is gone.
        unbinder.unbind();
    }
}
