/*
 * Builds the home screen: it binds the views, sizes the banner and ad image from the screen width,
 * lets the app bar decide when pull-to-refresh is allowed, and sets up two goods tabs backed by
 * NewGoodsFragment pages. It then starts one home() request and a location request. The home()
 * response is kept in homeBean, which drives the rotating banner, the seckill banner, the classify
 * grid and the ad image. startYgbh and the seckill click handler read that same field later, at
 * click time. A pull re-runs home() and posts a HomeRefreshEvent carrying the selected tab index,
 * while a successful LocationEvent fills in the city label. Banners are paused and resumed with
 * the fragment, and the EventBus registration made in onCreateView is dropped in onDestroy.
 */
package com.example.administrator.headpointclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.activity.ErrandActivity;
import com.example.administrator.headpointclient.activity.GoodsDetailActivity;
import com.example.administrator.headpointclient.activity.JsWebActivity;
import com.example.administrator.headpointclient.activity.LoginActivity;
import com.example.administrator.headpointclient.activity.SearchActivity;
import com.example.administrator.headpointclient.activity.ShopActivity;
import com.example.administrator.headpointclient.adapter.HomeClassifyAdapter;
import com.example.administrator.headpointclient.adapter.HomeFragmentAdapter;
import com.example.administrator.headpointclient.adapter.SeckillBannerAdapter;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.bean.HomeBean;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnErrorListener;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.HomeApi;
import com.example.administrator.headpointclient.utils.LocationUtils;
import com.example.administrator.headpointclient.utils.SimplePaddingTopDecoration;
import com.example.administrator.headpointclient.utils.U_ShareUtil;
import com.example.administrator.headpointclient.utils.Utils;
import com.example.administrator.headpointclient.view.AutoSwipeRefreshLayout;
import com.example.administrator.headpointclient.view.binner.RollPagerAdapter;
import com.example.administrator.headpointclient.view.binner.RollPagerView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

/**
 * 描述：首页
 */
public class NewHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.home_city_tv)
    TextView homeCityTv;
    @BindView(R.id.home_city_lin)
    LinearLayout homeCityLin;
    @BindView(R.id.home_search_tv)
    TextView homeSearchTv;
    @BindView(R.id.home_banner)
    RollPagerView homeBanner;
    @BindView(R.id.home_news_iv)
    ImageView homeNewsIv;
    @BindView(R.id.seckill_banner)
    MZBannerView seckillBanner;
    @BindView(R.id.home_goods_tab)
    TabLayout homeGoodsTab;
    @BindView(R.id.home_goods_vp)
    ViewPager homeGoodsVp;
    /**
     * Enabled or disabled by the app bar offset listener; stopRefresh is the only place that
     * clears its spinner.
     */
    @BindView(R.id.home_refresh)
    AutoSwipeRefreshLayout refreshLayout;
    @BindView(R.id.banner_lin)
    LinearLayout bannerLin;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.home_sroll)
    CoordinatorLayout coordinatorLayout;
    /**
     * Hidden after a click, once it has posted a Scroll event for the visible page.
     */
    @BindView(R.id.back_up_img)
    ImageView backUpImg;
    @BindView(R.id.sick_ll)
    LinearLayout sickLl;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;


    /**
     * Created empty in initViewData, so a later home() response only has to hand it new data with
     * setNewData.
     */
    private HomeClassifyAdapter classifyAdapter;
    /**
     * Starts empty so the adapter has a non-null list, and initClassistAdapter replaces it with
     * homeBean's list. The grid click listener indexes this field while the adapter is given the
     * same list, so a position maps to the item shown in that cell.
     */
    private List<HomeBean.ClassifyBean> classifyBeans = new ArrayList<>();
    private List<Fragment> fragments;
    /**
     * One label per tab, in the same order as the fragments built in initTabLayout (type 1, then
     * type 2).
     */
    private String[] titles = {"外送推荐", "到店推荐"};
    /**
     * Null until the first home() response with a non-null body; each later non-null response
     * replaces it.
     */
    private HomeBean homeBean;

    /**
     * ButterKnife.bind must come before every other step, because each of them touches bound
     * fields. initViewData creates classifyAdapter before home() is called, so the asynchronous
     * result always finds an adapter to fill.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, null);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroy; events posted before this point are not
        // delivered to this fragment.
        EventBus.getDefault().register(this);
        setHeight();
        setAdsHeight();
        initAppbarLayout();
        initTabLayout();
        initViewData();
        home();
        refreshLayout.setOnRefreshListener(this);
        initLocation();
        return view;
    }

    private void initLocation() {
        LocationUtils.initLocationPermision();
    }

    @Subscribe
    public void onMainThreadEvent(EventClass.LocationEvent event) {
        // A failed lookup leaves the previous city text in place.
        if (event.isSucceed) {
            homeCityTv.setText(event.bdLocation.getCity());
        }
    }

    /**
     * Sets the banner container's height to half the screen width; for example, a 1080 px wide
     * screen gives a 540 px banner. The cast requires bannerLin's parent to be a LinearLayout.
     */
    private void setHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerLin.getLayoutParams();
        int width = ScreenUtils.getScreenWidth();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = (int) (width * .5);
        bannerLin.setLayoutParams(params);
    }

    /**
     * Integer division truncates: a width of 1080 gives 270 px, and 1083 also gives 270.
     */
    private void setAdsHeight() {
        ViewGroup.LayoutParams params = homeNewsIv.getLayoutParams();
        params.height = ScreenUtils.getScreenWidth()/4;
        homeNewsIv.setLayoutParams(params);
    }

    /**
     * The offset is 0 when the bar is fully expanded and turns negative as it collapses. With the
     * swipe disabled, a downward drag while collapsed scrolls the content back instead of starting
     * a refresh.
     */
    private void initAppbarLayout() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // pull-to-refresh only while the app bar is fully expanded
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * The adapter uses getChildFragmentManager, so the two goods pages belong to this fragment.
     * setupWithViewPager rebuilds the tabs from the adapter, which is why the custom tab views are
     * set after it. getTabAt(0) and getTabAt(1) rely on the adapter producing exactly two tabs. An
     * offscreen limit of 2 covers both pages, so switching tabs keeps each page alive.
     */
    private void initTabLayout() {
        fragments = new ArrayList<>();
        fragments.add(NewGoodsFragment.newInstance(1));
        fragments.add(NewGoodsFragment.newInstance(2));
        HomeFragmentAdapter mAdapter = new HomeFragmentAdapter(getChildFragmentManager(), getActivity(), fragments,titles);
        homeGoodsTab.setTabsFromPagerAdapter(mAdapter);


        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(homeGoodsTab);
        homeGoodsVp.addOnPageChangeListener(listener);
        homeGoodsVp.setAdapter(mAdapter);

        homeGoodsTab.setupWithViewPager(homeGoodsVp);
        homeGoodsVp.setOffscreenPageLimit(2);
        homeGoodsTab.getTabAt(0).setCustomView(mAdapter.getLeftTabiew(true));
        homeGoodsTab.getTabAt(1).setCustomView(mAdapter.getRightTabView(false));
        homeGoodsVp.setCurrentItem(0);
    }

    /**
     * home() calls stopRefresh on both success and error, so the spinner started by this pull
     * always ends.
     */
    @Override
    public void onRefresh() {
        home();
        EventBus.getDefault().post(new EventClass.HomeRefreshEvent(homeGoodsTab.getSelectedTabPosition()));
    }

    /**
     * The ad image opens the box page only when LoginHelper reports the box-game flag as 1;
     * startYgbh then adds its own login and URL checks.
     */
    @OnClick({R.id.home_news_iv,R.id.home_search_tv, R.id.back_up_img,R.id.share_iv, R.id.home_city_lin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_news_iv:
                if(LoginHelper.getIsOpenBoxGame()==1){
                    startYgbh();
                }
                break;
            case R.id.share_iv:
                new U_ShareUtil(getActivity())
                        .getShear("手机数码，正品低价，同城配送，半小时达，手点点就购了")
                        .open();
                break;
            case R.id.home_search_tv:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.back_up_img:
                // Carries the visible page index, 0 or 1, so the event names which goods list is
                // meant.
                EventBus.getDefault().post(new EventClass.Scroll(homeGoodsVp.getCurrentItem()));
                backUpImg.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a HomeApi through Novate with addParameter(false) and subscribes through RxHttp
     * without a waiting dialog. A null body leaves the previous homeBean and views untouched, but
     * stopRefresh still runs.
     */
    private void home() {
        HomeApi api = new Novate.NetworkApiBuilder(getActivity())
                .addParameter(false)
                .build().getRetrofit().create(HomeApi.class);
        Observable<ResponseEntity<HomeBean>> observable = api.home();
        RxHttp.with(getActivity()).setObservable(observable).setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<HomeBean>() {
                    @Override
                    public void onNext(HomeBean bean) {
                        if (bean != null) {
                            // Stored before the init calls, because initSeckillBanner and
                            // initClassistAdapter read the field and not the parameter.
                            homeBean = bean;
                            initRollPager(bean.getPic_play());
                            initSeckillBanner();
                            initClassistAdapter();
                        }
                        stopRefresh();
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object data) {
                        stopRefresh();
                    }
                }));
    }

    /**
     * Appends an entry with id -1 after the server's categories; for example, 9 categories give a
     * 10-cell grid whose index 9 is this entry. The grid click listener recognises id -1 and
     * routes to startYgbh instead of a shop. The ad image URL from the same response is loaded
     * here too.
     */
    private void initClassistAdapter() {
        classifyBeans = homeBean.getClassify();
        classifyBeans.add(new HomeBean.ClassifyBean(-1,"月光宝盒",""));
        classifyAdapter.setNewData(classifyBeans);

        Glide.with(this).load(homeBean.getAds()).into(homeNewsIv);
    }

    /**
     * A new adapter is built for each response, so a refresh replaces the banner pages instead of
     * adding to them. The hint padding lifts the indicator 15 dp from the bottom edge.
     */
    private void initRollPager(List<HomeBean.PicPlayBean> pic_play) {
        RollPagerAdapter adapter = new RollPagerAdapter<HomeBean.PicPlayBean>(homeBanner, pic_play, this, getActivity());
        homeBanner.setHintPadding(0, 0, 0, SizeUtils.dp2px(15f));
        homeBanner.setRefreshLayout(refreshLayout);
        homeBanner.setAdapter(adapter);
    }

    /**
     * A null or empty seckill list hides the whole sickLl section and sets no pages.
     */
    private void initSeckillBanner() {
        if(homeBean.getGoods_seckill()!=null&&homeBean.getGoods_seckill().size()!=0){
            seckillBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    // The item is read from homeBean when the tap happens, so position indexes the
                    // list from the latest response.
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("gid", homeBean.getGoods_seckill().get(position).getId());
                    intent.putExtra("pic", (homeBean.getGoods_seckill().get(position).getGoods_pic()));
                    startActivity(intent);
                }
            });
            seckillBanner.setPages(homeBean.getGoods_seckill(), new MZHolderCreator() {
                @Override
                public MZViewHolder createViewHolder() {
                    return new SeckillBannerAdapter();
                }
            });
            seckillBanner.start();
            seckillBanner.setIndicatorRes(R.color.white,R.color.white);
        }else {
            sickLl.setVisibility(View.GONE);
        }
    }

    /**
     * Five columns with 8 dp top spacing. Nested scrolling is turned off on the grid, so it does
     * not take part in the coordinator's nested scrolling.
     */
    private void initViewData() {
        classifyAdapter = new HomeClassifyAdapter(classifyBeans);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recyclerView.addItemDecoration(new SimplePaddingTopDecoration(SizeUtils.dp2px(8), 5));
        recyclerView.setAdapter(classifyAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Id -1 is the extra entry added in initClassistAdapter, and it is gated by the
                // same box-game flag as the ad image.
                if (classifyBeans.get(position).getId() == -1) {
                   if(LoginHelper.getIsOpenBoxGame()==1){
                       startYgbh();
                   }
                } else {
                    if(classifyBeans.get(position).getClassify_name().equals("跑腿")){
                        startActivity(new Intent(getActivity(), ErrandActivity.class));
                    }else {
                        // The index sent is position+1, so the first cell sends 1. A cell named 跑腿
                        // never reaches this branch.
                        startActivity(new Intent(getActivity(), ShopActivity.class).putExtra("index",position+1));
                    }
                }
            }
        });
    }

    /**
     * Reads homeBean, so nothing opens until a home() load has finished. Without a token it only
     * offers a login dialog; with a token but an empty ads_url nothing opens.
     */
    private void startYgbh(){
        if(!TextUtils.isEmpty(LoginHelper.getToken())){
            if (homeBean != null && !TextUtils.isEmpty(homeBean.getAds_url())) {
                Intent intent = new Intent(getActivity(), JsWebActivity.class);
                intent.putExtra("url",homeBean.getAds_url());
                intent.putExtra("title","月光宝盒");
                startActivity(intent);
            }
        }else {
            Utils.showCommonDialog(getActivity(), "提示", "您还没有登录！", "再看看", "去登录", new OnCommonDialogRightClick() {
                @Override
                public void onClick() {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }
    }

    /**
     * The check makes this a no-op for loads that were not started by a pull, such as the first
     * home() call.
     */
    private void stopRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both banners restart here and stop in onPause, so they do not run while the fragment is
        // not in the foreground.
        homeBanner.resume();
        seckillBanner.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        homeBanner.pause();
        seckillBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
