/*
 * Connects an order-detail activity to the views of its layout, so the activity can use them as
 * plain fields and receive their clicks. One constructor looks up each view by resource id, stores
 * it in a field of the activity and, for four views, installs a click listener that forwards to
 * the activity's single onViewClicked handler. The views that got listeners are also kept here so
 * that unbind can detach them later. unbind must come after construction and only once; it empties
 * every field it set and removes every listener.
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

import com.amap.api.maps.MapView;
import com.example.administrator.headpointclient.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class RunlegOrderDetailGaodeMapActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; it is set to null in unbind, and that null is how a second
   * unbind call is detected.
   */
  private RunlegOrderDetailGaodeMapActivity target;

  /**
   * Holds a view that has a click listener, so unbind can remove that listener even after the
   * activity's own field has been cleared.
   */
  private View expandedIvView;

  private View collectTvView;

  private View callRunlegIvView;

  private View locationIvView;

  /**
   * Convenience form for an activity: it searches the window's decor view, so the content view
   * must already be set when this runs.
   */
  @UiThread
  public RunlegOrderDetailGaodeMapActivity_ViewBinding(RunlegOrderDetailGaodeMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view that is missing or of the wrong class makes a lookup throw, so the layout behind
   * source has to contain every id used below.
   */
  @UiThread
  public RunlegOrderDetailGaodeMapActivity_ViewBinding(RunlegOrderDetailGaodeMapActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and casts it in one step; the quoted text only names
    // the field in the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    // Views that also get a listener are found and cast in two steps, because the plain View is
    // needed both for the cast and for setOnClickListener.
    View view = Utils.findRequiredView(source, R.id.expanded_iv, "field 'expandedIv' and method 'onViewClicked'");
    target.expandedIv = Utils.castView(view, R.id.expanded_iv, "field 'expandedIv'", ImageView.class);
    expandedIvView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending.
    // All four listeners call the same onViewClicked, which has to tell them apart by the id of
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mapRl = Utils.findRequiredViewAsType(source, R.id.map_Rl, "field 'mapRl'", RelativeLayout.class);
    target.predictTimeTv = Utils.findRequiredViewAsType(source, R.id.predict_time_tv, "field 'predictTimeTv'", TextView.class);
    // The local view variable is reused for each clickable view; its value is copied into that
    // view's own field before being overwritten.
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
    target.xfLl = Utils.findRequiredViewAsType(source, R.id.xf_ll, "field 'xfLl'", LinearLayout.class);
    target.couponLl = Utils.findRequiredViewAsType(source, R.id.coupon_ll, "field 'couponLl'", LinearLayout.class);
    target.couponPriceTv = Utils.findRequiredViewAsType(source, R.id.coupon_price_tv, "field 'couponPriceTv'", TextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.tot_price_tv, "field 'totalPriceTv'", TextView.class);
    // location_iv gets no field in the activity, only a click handler, so its listener is the only
    // way the activity hears from it.
    view = Utils.findRequiredView(source, R.id.location_iv, "method 'onViewClicked'");
    locationIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the fields and listeners below are left in
   * place.
   */
  @Override
  @CallSuper
  public void unbind() {
    RunlegOrderDetailGaodeMapActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the object is marked as unbound before the fields are emptied.
    this.target = null;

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
    target.xfLl = null;
    target.couponLl = null;
    target.couponPriceTv = null;
    target.totalPriceTv = null;

    // Removing the listeners drops their references to the activity; without this a view that
    // outlives the activity would keep it alive.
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
