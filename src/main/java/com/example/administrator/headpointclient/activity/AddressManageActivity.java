/*
 * Lists the signed-in user's saved addresses from address_list and lets the user pick one or open
 * the add and edit screen. initViews builds the adapter and wires its taps, loadData fills it, and
 * onRestart calls loadData again, so loadData depends on mAdapter having been created in
 * initViews. A pick is not returned with setResult: it goes out as an EventBus event chosen by the
 * type extra, and the screen then finishes.
 */
package com.example.administrator.headpointclient.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.AddressBean;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.MyApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * The address book. Tapping an address returns it as the errand's start (type 1) or end (type 2)
 * and closes; 新增 and 编辑 open AddressAddEditActivity. The list reloads whenever it shows again.
 */
public class AddressManageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * Read from the "type" extra with default 0; only 1 takes the start branch in onItemClick, so
     * 0 or any other value posts an end address.
     */
    private int type;//1起点 2终点
    /**
     * Created with no data; loadData swaps in each server list with setNewData.
     */
    private BaseQuickAdapter<AddressBean, BaseViewHolder> mAdapter;

    @Override
    protected void initVariables() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        CustomToolbarHelper helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("地址管理");
        // The add screen gets only "type" 2; the edit tap below sends 1 together with the row's
        // fields.
        helper.showToolBarRightText("新增", new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                startActivity(new Intent(AddressManageActivity.this, AddressAddEditActivity.class).putExtra("type", 2));
            }
        });
        mAdapter = new BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_address, null) {
            @Override
            protected void convert(BaseViewHolder helper, AddressBean item) {
                // Example: default_state 1, address "A" and door_number "5" give "[默认] A 5"; any
                // other default_state drops the prefix. addOnClickListener registers edit_tv, so
                // its taps reach the child-click listener and not the item click.
                helper.setText(R.id.name_tv, item.getReceiver() + " " + item.getGender() + " " + item.getMobile())
                        .setText(R.id.address_tv, (item.getDefault_state() == 1 ? "[默认] " : "")
                                + item.getAddress() + " " + item.getDoor_number())
                        .addOnClickListener(R.id.edit_tv);
            }
        };
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // bindToRecyclerView sets the adapter on recycle and has to come before setEmptyView,
        // which inflates empty_view into the bound list; that view shows while the data is empty.
        mAdapter.bindToRecyclerView(recycle);
        mAdapter.setEmptyView(R.layout.empty_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressBean a = mAdapter.getItem(position);
                // The start event carries no city; the end event adds getCity before the mobile.
                if (type == 1) {
                    EventBus.getDefault().post(new EventClass.SelectStartAddress(a.getAddress(), a.getLat(), a.getLng(),
                            a.getMobile(), a.getReceiver(), a.getGender(), a.getDoor_number()));
                } else {
                    EventBus.getDefault().post(new EventClass.SelectEndAddress(a.getAddress(), a.getLat(), a.getLng(),
                            a.getCity(), a.getMobile(), a.getReceiver(), a.getGender(), a.getDoor_number()));
                }
                // The screen closes after every pick, whatever the type.
                finish();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AddressBean a = mAdapter.getItem(position);
                // The extras AddressAddEditActivity reads in edit mode.
                startActivity(new Intent(AddressManageActivity.this, AddressAddEditActivity.class)
                        .putExtra("type", 1).putExtra("id", a.getId())
                        .putExtra("receiver", a.getReceiver()).putExtra("mobile", a.getMobile())
                        .putExtra("address", a.getAddress()).putExtra("door_number", a.getDoor_number())
                        .putExtra("lat", a.getLat()).putExtra("lng", a.getLng())
                        .putExtra("province_name", a.getProvince_name()).putExtra("city_name", a.getCity_name())
                        .putExtra("province", a.getProvince()).putExtra("city", a.getCity())
                        .putExtra("gender", a.getGender()).putExtra("default_state", a.getDefault_state()));
            }
        });
    }

    @Override
    protected void loadData() {
        // A new MyApi is built on each call, including each onRestart; the request carries
        // LoginHelper's token and shows a 加载中... dialog while it runs.
        MyApi api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(MyApi.class);
        Observable<ResponseEntity<List<AddressBean>>> observable = api.address_list(LoginHelper.getToken());
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "加载中...")
                .subscriber(new ApiSubscriber<List<AddressBean>>(new SubscriberOnNextListener<List<AddressBean>>() {
                    @Override
                    public void onNext(List<AddressBean> list) {
                        // Replaces the whole list rather than appending; BaseQuickAdapter turns a
                        // null list into an empty one, which brings up empty_view.
                        mAdapter.setNewData(list);
                    }
                }));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from adding or editing: show the saved changes.
        loadData();
    }
}
