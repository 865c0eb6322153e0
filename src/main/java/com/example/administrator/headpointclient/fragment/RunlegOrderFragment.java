/*
 * Lists errand orders with ItemRunlegOrderAdapter and reacts to taps on child views of a row. A
 * tap on detail_tv opens a detail screen chosen by the order's state. Any other child tap goes to
 * onAction, which by state starts payment, asks to cancel, opens a comment dialog or confirms
 * receipt. Each server action goes through send, which shows a waiting dialog, toasts a done text
 * and reloads the list. The one OrderApi built in onCreateView is shared by load, send and the
 * dialogs.
 */
package com.example.administrator.headpointclient.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.activity.PaymentActivity;
import com.example.administrator.headpointclient.activity.RunlegOrderDetailActivity;
import com.example.administrator.headpointclient.activity.RunlegOrderDetailGaodeMapActivity;
import com.example.administrator.headpointclient.adapter.ItemRunlegOrderAdapter;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.bean.ItemRunlegOrderBean;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.OrderApi;
import com.example.administrator.headpointclient.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Observable;

/**
 * The user's errand orders (all states). The row's action block does what its state offers;
 * 详情 opens the detail, on the map while a runner carries the order (states 4 and 6).
 */
public class RunlegOrderFragment extends BaseFragment {
    @BindView(R.id.recycle)
    RecyclerView recycle;
    Unbinder unbinder;
    private ItemRunlegOrderAdapter mAdapter;
    /**
     * Created once per view, so every later request reuses the same service.
     */
    private OrderApi api;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, null);
        unbinder = ButterKnife.bind(this, view);
        api = new Novate.NetworkApiBuilder(getActivity()).build().getRetrofit().create(OrderApi.class);
        mAdapter = new ItemRunlegOrderAdapter(null);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.bindToRecyclerView(recycle);
        mAdapter.setEmptyView(R.layout.empty_view);
        // Which child views report clicks is set by the adapter; this listener only sorts them.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ItemRunlegOrderBean item = mAdapter.getItem(position);
                if (view.getId() == R.id.detail_tv) {
                    // For example, state 6 opens the map screen and state 2 opens the plain
                    // detail.
                    boolean carried = item.getState() == 4 || item.getState() == 6;
                    Intent intent = new Intent(getActivity(), carried ? RunlegOrderDetailGaodeMapActivity.class : RunlegOrderDetailActivity.class);
                    intent.putExtra("orderId", item.getId());
                    startActivity(intent);
                } else {
                    // Every clickable child other than detail_tv counts as the action button.
                    onAction(item);
                }
            }
        });
        return view;
    }

    /**
     * Reloads whenever the screen comes back, e.g. from a payment or a detail.
     */
    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /**
     * Asks for page 1 of up to 100 orders and replaces the whole list.
     */
    private void load() {
        RxHttp.with(getActivity()).setObservable(api.order_user_delivery_list(1, 100, -1))
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<List<ItemRunlegOrderBean>>() {
                    @Override
                    public void onNext(List<ItemRunlegOrderBean> o) {
                        mAdapter.setNewData(o);
                    }
                }));
    }

    private void onAction(final ItemRunlegOrderBean item) {
        // States 3, 4 and 5, and any code not listed, do nothing.
        switch (item.getState()) {
            case 0:
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                // Payment type 2 is used here. The order id goes as a String, unlike the int id
                // the detail screens receive.
                intent.putExtra("type", 2);
                intent.putExtra("orderId", String.valueOf(item.getId()));
                startActivity(intent);
                break;
            case 1:
                // Nothing is sent unless the dialog's right-button callback runs; the cancel then
                // goes through order_user_delivery_refund.
                Utils.showCommonDialog(getActivity(), "提示", "确定取消该订单?", "再想想", "取消订单", new OnCommonDialogRightClick() {
                    @Override
                    public void onClick() {
                        send(api.order_user_delivery_refund(item.getId()), "订单已取消");
                    }
                });
                break;
            case 2:
                // An order already rated (is_evaluate other than 0) ignores the tap.
                if (item.getIs_evaluate() == 0) {
                    comment(item.getId());
                }
                break;
            case 6:
                send(api.order_delivery_complete(item.getId()), "已确认收货");
                break;
        }
    }

    /**
     * Asks for a score and a few words, then sends them as the order's comment.
     */
    private void comment(final int id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comment, null);
        final RatingBar scoreRb = view.findViewById(R.id.score_rb);
        final EditText contentEd = view.findViewById(R.id.content_ed);
        // 取消 has no listener; it only closes the dialog, and nothing is sent.
        new AlertDialog.Builder(getActivity()).setTitle("评价").setView(view).setNegativeButton("取消", null)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", String.valueOf(id));
                        map.put("content", contentEd.getText().toString());
                        // The rating is truncated to a whole number, so 3.5 stars sends "3".
                        map.put("score", String.valueOf((int) scoreRb.getRating()));
                        send(api.order_user_delivery_comment_add(map), "评价成功");
                    }
                }).show();
    }

    /**
     * Shared by cancel, confirm and comment. On success it toasts the given text and calls load,
     * so the row shows its new state. On failure the list is left as it is.
     */
    private void send(Observable<ResponseEntity<Object>> observable, final String done) {
        RxHttp.with(getActivity()).setObservable(observable).setShowWaitingDialog(true, "请稍后...")
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort(done);
                        load();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
