/*
 * Shows the red packets the user can apply and reports the choice back over EventBus. The boolean
 * "flag" extra picks the mode. When it is false, packets for a shop are fetched using the "id" and
 * "price" extras; when it is true, the other list is fetched with the login token and the "type"
 * extra is kept. Tapping a usable packet posts a SelectRedPageEvent with its id, numeric value and
 * type, then closes the screen; the no-use button posts zeros instead. The request starts from
 * initViews, after the adapter is attached.
 */
package com.example.administrator.headpointclient.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.adapter.SelectRedPageAdapter;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.SelectRedPageBean;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnErrorListener;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.OrderApi;
import com.example.administrator.headpointclient.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class SelectRedPageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.nonuse_tv)
    TextView nonuseTv;
    private CustomToolbarHelper helper;
    /**
     * Defaults used when the intent lacks the matching extras; only the fields for the chosen mode
     * are read from it.
     */
    private int shopId = 0;
    private boolean flag;
    private double price = 0;
    private List<SelectRedPageBean> beans = new ArrayList<>();
    private int type = 0;
    private SelectRedPageAdapter mAdapter;


    @Override
    protected void initVariables() {
        if (getIntent() != null) {
            flag = getIntent().getBooleanExtra("flag", false);
            if (!flag) {
                // Passing the current value as the default keeps 0 when the extra is absent.
                shopId = getIntent().getIntExtra("id", shopId);
                price = getIntent().getDoubleExtra("price", price);
            } else {//跑腿
                // type is read only in this mode and otherwise stays 0. It is echoed unchanged in
                // every event posted from this screen.
                type = getIntent().getIntExtra("type", type);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_red_page);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle(flag ? "跑腿红包" : "红包");
        helper.showToolBarLeftBack();
        mAdapter = new SelectRedPageAdapter(beans, this);
        // Attaching the adapter to the RecyclerView lets the later setEmptyView calls inflate the
        // empty layout by resource id.
        mAdapter.bindToRecyclerView(recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // Gives a vertical list with 10dp gaps between items.
        recycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(10), 0));
        recycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only packets with status 0 and an empty reason can be chosen. A tap on any other
                // item does nothing, and the screen stays open.
                if(beans.get(position).getStatus()==0 && beans.get(position).getReason().isEmpty()){
                    // The value string is parsed to a double, for example "5.5" becomes 5.5; a
                    // non-numeric value throws NumberFormatException here.
                    EventBus.getDefault().post(new EventClass.SelectRedPageEvent(beans.get(position).getId(),Double.parseDouble(beans.get(position).getValue()),type));
                    finish();
                }
            }
        });

        // Fetching here rather than in loadData means mAdapter is already set when the response
        // arrives.
        if (flag) {
            user_coupon_select_list();
        } else {
            coupon_select_list();
        }

    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.nonuse_tv)
    public void onViewClicked() {
        // Posts id 0 and value 0 with the current type to report the no-use choice.
        EventBus.getDefault().post(new EventClass.SelectRedPageEvent(0,0,type));
        finish();
    }

    private void coupon_select_list() {
        OrderApi orderApi = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(OrderApi.class);
        // Shop packets are requested with both the shop id and the order price.
        Observable<ResponseEntity<List<SelectRedPageBean>>> observable = orderApi.coupon_select_list(shopId,price);
        // A waiting dialog stays up while the request runs.
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "加载中...")
                .subscriber(new ApiSubscriber<List<SelectRedPageBean>>(new SubscriberOnNextListener<List<SelectRedPageBean>>() {
                    @Override
                    public void onNext(List<SelectRedPageBean> list) {
                        // A null or empty result shows the empty layout. Results are appended to
                        // beans, the list the adapter was built with.
                        if (list != null && list.size() > 0) {
                            beans.addAll(list);
                        } else {
                            mAdapter.setEmptyView(R.layout.empty_view);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                        // On failure, beans is left unchanged and the empty layout is shown.
                        mAdapter.setEmptyView(R.layout.empty_view);
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private void user_coupon_select_list() {
        OrderApi orderApi = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(OrderApi.class);
        // This list is requested with only the login token; no shop id or price is sent.
        Observable<ResponseEntity<List<SelectRedPageBean>>> observable = orderApi.user_coupon_select_list(LoginHelper.getToken());
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "加载中...")
                .subscriber(new ApiSubscriber<List<SelectRedPageBean>>(new SubscriberOnNextListener<List<SelectRedPageBean>>() {
                    @Override
                    public void onNext(List<SelectRedPageBean> list) {
                        if (list != null && list.size() > 0) {
                            beans.addAll(list);
                        } else {
                            mAdapter.setEmptyView(R.layout.empty_view);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                        mAdapter.setEmptyView(R.layout.empty_view);
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }
}
