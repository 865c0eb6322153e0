/*
 * Loads the home data, turns each of its categories into a ShopDataBean.ClassifyBean holding only
 * id and name, and puts a ShopOutFragment built from that list into shop_fl. The page opened first
 * comes from the 1-based "index" extra: index 3 opens page 2, and a missing extra gives 1 - 1 = 0,
 * the first category. The fragment is replaced only after the response arrives, so shop_fl stays
 * empty while loading.
 */
package com.example.administrator.headpointclient.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.HomeBean;
import com.example.administrator.headpointclient.bean.ShopDataBean;
import com.example.administrator.headpointclient.fragment.ShopOutFragment;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.HomeApi;

import java.util.ArrayList;

/**
 * The home categories as ShopOutFragment pages, with the tapped one ("index", 1-based) open.
 */
public class ShopActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shop);
        ButterKnife.bind(this);
        CustomToolbarHelper helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("商城");
    }

    @Override
    protected void loadData() {
        HomeApi api = new Novate.NetworkApiBuilder(this).addParameter(false).build().getRetrofit().create(HomeApi.class);
        RxHttp.with(this).setObservable(api.home()).setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<HomeBean>() {
                    @Override
                    public void onNext(HomeBean bean) {
                        // The transaction uses commitAllowingStateLoss because the response can
                        // arrive after the activity's state is saved, when a plain commit would
                        // throw.
                        ArrayList<ShopDataBean.ClassifyBean> list = new ArrayList<>();
                        // getClassify() is iterated directly, so a null list throws; an empty one
                        // passes an empty list to the fragment.
                        for (HomeBean.ClassifyBean classify : bean.getClassify()) {
                            list.add(new ShopDataBean.ClassifyBean(classify.getId(), classify.getClassify_name()));
                        }
                        // ShopOutFragment takes the page position, 0-based.
                        getSupportFragmentManager().beginTransaction().replace(R.id.shop_fl,
                                ShopOutFragment.newInstance(list, getIntent().getIntExtra("index", 1) - 1))
                                .commitAllowingStateLoss();
                    }
                }));
    }
}
