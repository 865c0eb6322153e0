/*
 * Lets the user pick a province, a city and a district by drilling down through one list. loadData
 * fetches the top level with a null id. On the first two levels, a tap records the choice into the
 * shared event, raises level and fetches the tapped item's children into the same adapter. A tap
 * on the third level records the district, posts the filled event on the default EventBus and
 * finishes. level only ever increases, and nothing in this code steps back a level.
 */
package com.example.administrator.headpointclient.activity;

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
import com.example.administrator.headpointclient.bean.ProvinceBean;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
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
 * Region picker in one list: provinces, then the tapped province's cities, then the city's
 * districts. Tapping a district posts ProvincesEvent and closes.
 */
public class ProvincesActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    private CustomToolbarHelper helper;
    private BaseQuickAdapter<ProvinceBean, BaseViewHolder> mAdapter;
    /**
     * One event instance gathers all three choices across taps and is posted only once the
     * district is chosen.
     */
    private final EventClass.ProvincesEvent event = new EventClass.ProvincesEvent();
    /**
     * Says which list is showing, and so which fields of event a tap fills.
     */
    private int level = 0;//0省 1市 2区

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("选择省份");
        // Starts with no data; get_district fills it through setNewData, replacing the whole list
        // at each level.
        mAdapter = new BaseQuickAdapter<ProvinceBean, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
            @Override
            protected void convert(BaseViewHolder helper, ProvinceBean item) {
                helper.setText(android.R.id.text1, item.getName());
            }
        };
        recycle.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(recycle);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProvinceBean bean = mAdapter.getItem(position);
                // The id goes out as a string, both into event and as the parent id of the next
                // request.
                String id = String.valueOf(bean.getId());
                if (level == 0) {
                    event.setProvinceId(id);
                    event.setProvince(bean.getName());
                    helper.showToolBarTitle("选择城市");
                } else if (level == 1) {
                    event.setCityId(id);
                    event.setCity(bean.getName());
                    helper.showToolBarTitle("选择区县");
                } else {
                    event.setDistrictId(id);
                    event.setDistrict(bean.getName());
                    // The event is posted before finish(); the return skips level++ and the
                    // request below.
                    EventBus.getDefault().post(event);
                    finish();
                    return;
                }
                // Only levels 0 and 1 reach here: for example, a province tapped at level 0 makes
                // level 1 and loads that province's cities.
                level++;
                get_district(id);
            }
        });
    }

    @Override
    protected void loadData() {
        // A null id asks for the top level, the provinces.
        get_district(null);
    }

    /**
     * No id: the provinces; else the children of that id.
     */
    private void get_district(String id) {
        // A new API instance is built on every call rather than kept in a field.
        MyApi api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(MyApi.class);
        Observable<ResponseEntity<List<ProvinceBean>>> observable = api.get_district(id);
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "加载中...")
                .subscriber(new ApiSubscriber<List<ProvinceBean>>(new SubscriberOnNextListener<List<ProvinceBean>>() {
                    @Override
                    public void onNext(List<ProvinceBean> list) {
                        // Replaces the previous level's items with the children just loaded.
                        mAdapter.setNewData(list);
                    }
                }));
    }
}
