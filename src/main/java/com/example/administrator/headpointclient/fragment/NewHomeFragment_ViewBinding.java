/*
 * Looks up each view the fragment marks with @BindView inside the inflated root, casts it to the
 * field's type and assigns it. When a required view is missing or has the wrong type, the failure
 * message names the field. Five views also get DebouncingOnClickListener wrappers that forward to
 * onViewClicked, and those views are kept in the numbered fields so unbind can detach the
 * listeners. unbind clears every bound field and listener, and it can run only once.
 */
package com.example.administrator.headpointclient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.view.AutoSwipeRefreshLayout;
import com.example.administrator.headpointclient.view.binner.RollPagerView;
import com.zhouwei.mzbanner.MZBannerView;

public class NewHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here means the bindings are already
   * cleared.
   */
  private NewHomeFragment target;

  /**
   * Kept so unbind can remove the listener from the home_city_lin view. The next four fields hold
   * home_search_tv, home_news_iv, back_up_img and share_iv, in that order.
   */
  private View view2131230971;

  private View view2131230985;

  private View view2131230978;

  private View view2131230784;

  private View view2131231361;

  /**
   * Must run on the UI thread, with the fragment's inflated layout as source, before the fragment
   * touches any bound field.
   */
  @UiThread
  public NewHomeFragment_ViewBinding(final NewHomeFragment target, View source) {
    this.target = target;

    target.homeCityTv = Utils.findRequiredViewAsType(source, R.id.home_city_tv, "field 'homeCityTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.home_city_lin, "field 'homeCityLin' and method 'onViewClicked'");
    target.homeCityLin = Utils.castView(view, R.id.home_city_lin, "field 'homeCityLin'", LinearLayout.class);
    view2131230971 = view;
    // Each of the five wrappers calls the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_tv, "field 'homeSearchTv' and method 'onViewClicked'");
    target.homeSearchTv = Utils.castView(view, R.id.home_search_tv, "field 'homeSearchTv'", TextView.class);
    view2131230985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", RollPagerView.class);
    view = Utils.findRequiredView(source, R.id.home_news_iv, "field 'homeNewsIv' and method 'onViewClicked'");
    target.homeNewsIv = Utils.castView(view, R.id.home_news_iv, "field 'homeNewsIv'", ImageView.class);
    view2131230978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seckillBanner = Utils.findRequiredViewAsType(source, R.id.seckill_banner, "field 'seckillBanner'", MZBannerView.class);
    target.homeGoodsTab = Utils.findRequiredViewAsType(source, R.id.home_goods_tab, "field 'homeGoodsTab'", TabLayout.class);
    target.homeGoodsVp = Utils.findRequiredViewAsType(source, R.id.home_goods_vp, "field 'homeGoodsVp'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'refreshLayout'", AutoSwipeRefreshLayout.class);
    target.bannerLin = Utils.findRequiredViewAsType(source, R.id.banner_lin, "field 'bannerLin'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.home_sroll, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.back_up_img, "field 'backUpImg' and method 'onViewClicked'");
    target.backUpImg = Utils.castView(view, R.id.back_up_img, "field 'backUpImg'", ImageView.class);
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sickLl = Utils.findRequiredViewAsType(source, R.id.sick_ll, "field 'sickLl'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // share_iv has no field on the fragment, so it is looked up only to attach its click listener.
    view = Utils.findRequiredView(source, R.id.share_iv, "method 'onViewClicked'");
    view2131231361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The target moves into a local and this.target is nulled first, so a second call hits the guard
   * and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeCityTv = null;
    target.homeCityLin = null;
    target.homeSearchTv = null;
    target.homeBanner = null;
    target.homeNewsIv = null;
    target.seckillBanner = null;
    target.homeGoodsTab = null;
    target.homeGoodsVp = null;
    target.refreshLayout = null;
    target.bannerLin = null;
    target.appBarLayout = null;
    target.coordinatorLayout = null;
    target.backUpImg = null;
    target.sickLl = null;
    target.recyclerView = null;

    // Each listener's anonymous class holds the fragment through target, so removing it stops the
    // views from keeping the fragment reachable.
    view2131230971.setOnClickListener(null);
    view2131230971 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131230978.setOnClickListener(null);
    view2131230978 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131231361.setOnClickListener(null);
    view2131231361 = null;
  }
}
