/*
 * Connects RunlegOrderDetailMapActivity's view fields to the views in its layout and routes clicks
 * on four of those views to the activity's single onViewClicked handler. The constructor looks up
 * every view by id under a root view and stores most of them in the activity's fields. It also
 * keeps its own references to the four clickable views. unbind later nulls the activity's fields
 * and detaches those four listeners, and it may be called only once per binding.
 */
package com.example.administrator.headpointclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.example.administrator.headpointclient.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class RunlegOrderDetailMapActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null, so a null value means the bindings were already
   * cleared.
   */
  private RunlegOrderDetailMapActivity target;

  /**
   * These four references exist so unbind can detach the click listeners. The location view is
   * bound for clicks only and has no matching activity field, so this class holds the sole
   * reference to it.
   */
  private View expandedIvView;
  private View collectTvView;
  private View callRunlegIvView;
  private View locationIvView;

  @UiThread
  public RunlegOrderDetailMapActivity_ViewBinding(RunlegOrderDetailMapActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's window can
    // be found. The content view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunlegOrderDetailMapActivity_ViewBinding(final RunlegOrderDetailMapActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or if the view is not of the
    // given class. The quoted description is what appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    // A view that is both a field and a click target is fetched once as a plain View and then cast
    // for the field, so the same instance receives the listener.
    View view = Utils.findRequiredView(source, R.id.expanded_iv, "field 'expandedIv' and method 'onViewClicked'");
    target.expandedIv = Utils.castView(view, R.id.expanded_iv, "field 'expandedIv'", ImageView.class);
    expandedIvView = view;
    // Rapid repeated clicks are filtered before doClick runs, so a double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view, so the activity must tell
        // them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.mapRl = Utils.findRequiredViewAsType(source, R.id.map_Rl, "field 'mapRl'", RelativeLayout.class);
    target.predictTimeTv = Utils.findRequiredViewAsType(source, R.id.predict_time_tv, "field 'predictTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collect_tv, "field 'collectTv' and method 'onViewClicked'");
    target.collectTv = Utils.castView(view, R.id.collect_tv, "field 'collectTv'", TextView.class);
    collectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.runlegIconIv = Utils.findRequiredViewAsType(source, R.id.runleg_icon_iv, "field 'runlegIconIv'", CircleImageView.class);
    target.runlegNameTv = Utils.findRequiredViewAsType(source, R.id.runleg_name_tv, "field 'runlegNameTv'", TextView.class);
    target.satisfactionTv = Utils.findRequiredViewAsType(source, R.id.satisfaction_tv, "field 'satisfactionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_runleg_iv, "field 'callRunlegIv' and method 'onViewClicked'");
    target.callRunlegIv = Utils.castView(view, R.id.call_runleg_iv, "field 'callRunlegIv'", ImageView.class);
    callRunlegIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.callRl = Utils.findRequiredViewAsType(source, R.id.call_rl, "field 'callRl'", RelativeLayout.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
    target.buyAddressTv1 = Utils.findRequiredViewAsType(source, R.id.buy_address_tv1, "field 'buyAddressTv1'", TextView.class);
    target.stateLl1 = Utils.findRequiredViewAsType(source, R.id.state_ll_1, "field 'stateLl1'", LinearLayout.class);
    target.buyNameMobileTv = Utils.findRequiredViewAsType(source, R.id.buy_name_mobile_tv, "field 'buyNameMobileTv'", TextView.class);
    target.buyAddressTv = Utils.findRequiredViewAsType(source, R.id.buy_address_tv, "field 'buyAddressTv'", TextView.class);
    target.stateLl2 = Utils.findRequiredViewAsType(source, R.id.state_ll_2, "field 'stateLl2'", LinearLayout.class);
    target.nameMobileTv = Utils.findRequiredViewAsType(source, R.id.name_mobile_tv, "field 'nameMobileTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'orderNumTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
    target.freightPriceTv = Utils.findRequiredViewAsType(source, R.id.freight_price_tv, "field 'freightPriceTv'", TextView.class);
    target.runlegPriceTv = Utils.findRequiredViewAsType(source, R.id.runleg_price_tv, "field 'runlegPriceTv'", TextView.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
    target.remarkLl = Utils.findRequiredViewAsType(source, R.id.remark_ll, "field 'remarkLl'", LinearLayout.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.photoLl = Utils.findRequiredViewAsType(source, R.id.photo_ll, "field 'photoLl'", RelativeLayout.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoIv'", ImageView.class);
    // Only a listener is bound here; no activity field receives this view, so there is no cast.
    view = Utils.findRequiredView(source, R.id.location_iv, "method 'onViewClicked'");
    locationIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RunlegOrderDetailMapActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already
    // nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released after unbinding. Any activity code
    // that touches them afterwards gets a NullPointerException.
    target.toolbar = null;
    target.mapView = null;
    target.expandedIv = null;
    target.mapRl = null;
    target.predictTimeTv = null;
    target.collectTv = null;
    target.runlegIconIv = null;
    target.runlegNameTv = null;
    target.satisfactionTv = null;
    target.callRunlegIv = null;
    target.callRl = null;
    target.goodsNameTv = null;
    target.buyAddressTv1 = null;
    target.stateLl1 = null;
    target.buyNameMobileTv = null;
    target.buyAddressTv = null;
    target.stateLl2 = null;
    target.nameMobileTv = null;
    target.addressTv = null;
    target.orderNumTv = null;
    target.orderTimeTv = null;
    target.freightPriceTv = null;
    target.runlegPriceTv = null;
    target.slidingLayout = null;
    target.remarkLl = null;
    target.remarkTv = null;
    target.photoLl = null;
    target.photoIv = null;

    // Each listener captures the activity, so removing them ends the views' reference back to it.
    // Each local reference is then dropped.
    expandedIvView.setOnClickListener(null);
    expandedIvView = null;
    collectTvView.setOnClickListener(null);
    collectTvView = null;
    callRunlegIvView.setOnClickListener(null);
    callRunlegIvView = null;
    locationIvView.setOnClickListener(null);
    locationIvView = null;
  }
}
