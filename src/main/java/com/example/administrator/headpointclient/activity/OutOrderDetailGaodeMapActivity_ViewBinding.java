/*
 * Connects an OutOrderDetailGaodeMapActivity to its layout. The constructor looks up each required
 * view by resource id and stores it in the activity's fields. For six clickable views it also
 * attaches a debounced click listener that forwards to the activity's onViewClicked, and it keeps
 * those six views here. unbind later clears every activity field that was set, detaches the six
 * listeners and drops the target, so it is meant to run once per binding.
 */
package com.example.administrator.headpointclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class OutOrderDetailGaodeMapActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null in unbind, which is how a repeated unbind is detected.
   */
  private OutOrderDetailGaodeMapActivity target;

  /**
   * This and the five fields below hold the clickable views themselves, so unbind can remove their
   * listeners after the activity's own fields have been nulled.
   */
  private View view2131231294;

  private View view2131230854;

  private View view2131230818;

  private View view2131230816;

  private View view2131230935;

  private View view2131231087;

  /**
   * Uses the window's decor view as the search root, so every lookup spans the whole window; the
   * activity's content view must already be set or the required lookups fail.
   */
  @UiThread
  public OutOrderDetailGaodeMapActivity_ViewBinding(OutOrderDetailGaodeMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutOrderDetailGaodeMapActivity_ViewBinding(final OutOrderDetailGaodeMapActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class; the quoted text names the field in that failure message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.predictTimeTv = Utils.findRequiredViewAsType(source, R.id.predict_time_tv, "field 'predictTimeTv'", TextView.class);
    // Clickable views take two steps, a plain lookup then castView, because the same view is both
    // stored in a field and given a listener; the description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.refund_tv, "field 'refundTv' and method 'onViewClicked'");
    target.refundTv = Utils.castView(view, R.id.refund_tv, "field 'refundTv'", TextView.class);
    view2131231294 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap reaches onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onViewClicked, so the activity must tell the views apart
        // by the id of the view passed in.
        target.onViewClicked(p0);
      }
    });
    // Same pattern as the refund view: look up, cast into the field, remember the view, attach the
    // forwarding listener.
    view = Utils.findRequiredView(source, R.id.collect_tv, "field 'collectTv' and method 'onViewClicked'");
    target.collectTv = Utils.castView(view, R.id.collect_tv, "field 'collectTv'", TextView.class);
    view2131230854 = view;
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
    view2131230818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.callRl = Utils.findRequiredViewAsType(source, R.id.call_rl, "field 'callRl'", RelativeLayout.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTv'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.paymentTv = Utils.findRequiredViewAsType(source, R.id.payment_tv, "field 'paymentTv'", TextView.class);
    target.packingPriceTv = Utils.findRequiredViewAsType(source, R.id.packing_price_tv, "field 'packingPriceTv'", TextView.class);
    target.runlegPriceTv = Utils.findRequiredViewAsType(source, R.id.runleg_price_tv, "field 'runlegPriceTv'", TextView.class);
    target.redpagePriceTv = Utils.findRequiredViewAsType(source, R.id.redpage_price_tv, "field 'redpagePriceTv'", TextView.class);
    target.discountPriceTv = Utils.findRequiredViewAsType(source, R.id.discount_price_tv, "field 'discountPriceTv'", TextView.class);
    target.totalNumTv = Utils.findRequiredViewAsType(source, R.id.total_num_tv, "field 'totalNumTv'", TextView.class);
    target.totalDiscountPriceTv = Utils.findRequiredViewAsType(source, R.id.total_discount_price_tv, "field 'totalDiscountPriceTv'", TextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", TextView.class);
    // The declared type must match the layout: a mismatch makes castView fail here in the
    // constructor, not later when the field is used.
    view = Utils.findRequiredView(source, R.id.call_merchat_ll, "field 'callMerchatLl' and method 'onViewClicked'");
    target.callMerchatLl = Utils.castView(view, R.id.call_merchat_ll, "field 'callMerchatLl'", LinearLayout.class);
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.expectedTimeTv = Utils.findRequiredViewAsType(source, R.id.expected_time_tv, "field 'expectedTimeTv'", TextView.class);
    target.nameMobileTv = Utils.findRequiredViewAsType(source, R.id.name_mobile_tv, "field 'nameMobileTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'orderNumTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
    target.mapRl = Utils.findRequiredViewAsType(source, R.id.map_Rl, "field 'mapRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.expanded_iv, "field 'expandedIv' and method 'onViewClicked'");
    target.expandedIv = Utils.castView(view, R.id.expanded_iv, "field 'expandedIv'", ImageView.class);
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name and the layout id differ here; failure messages quote the field name, not the
    // id.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tt, "field 'tv'", TextView.class);
    // Last clickable view; after this one all six remembered view fields are set, which unbind
    // relies on when it calls setOnClickListener on each.
    view = Utils.findRequiredView(source, R.id.location_iv, "field 'locationIv' and method 'onViewClicked'");
    target.locationIv = Utils.castView(view, R.id.location_iv, "field 'locationIv'", ImageView.class);
    view2131231087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.photoLl = Utils.findRequiredViewAsType(source, R.id.photo_ll, "field 'photoLl'", RelativeLayout.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local first so the field can be cleared while the local is still used
    // to null the activity's fields.
    OutOrderDetailGaodeMapActivity target = this.target;
    // A second unbind, or one after the target was already cleared, fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity stop holding its views once it is unbound; code
    // in the activity that reads these fields afterwards gets null.
    target.toolbar = null;
    target.mapView = null;
    target.predictTimeTv = null;
    target.refundTv = null;
    target.collectTv = null;
    target.runlegIconIv = null;
    target.runlegNameTv = null;
    target.satisfactionTv = null;
    target.callRunlegIv = null;
    target.callRl = null;
    target.shopNameTv = null;
    target.recycle = null;
    target.paymentTv = null;
    target.packingPriceTv = null;
    target.runlegPriceTv = null;
    target.redpagePriceTv = null;
    target.discountPriceTv = null;
    target.totalNumTv = null;
    target.totalDiscountPriceTv = null;
    target.totalPriceTv = null;
    target.callMerchatLl = null;
    target.expectedTimeTv = null;
    target.nameMobileTv = null;
    target.addressTv = null;
    target.orderNumTv = null;
    target.orderTimeTv = null;
    target.slidingLayout = null;
    target.mapRl = null;
    target.expandedIv = null;
    target.tv = null;
    target.locationIv = null;
    target.photoLl = null;
    target.photoIv = null;

    // Listeners are removed through the remembered views rather than the activity fields, which
    // are already null at this point; detaching them lets the views stop holding the anonymous
    // listeners that capture the activity.
    view2131231294.setOnClickListener(null);
    view2131231294 = null;
    view2131230854.setOnClickListener(null);
    view2131230854 = null;
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
    view2131231087.setOnClickListener(null);
    view2131231087 = null;
  }
}
