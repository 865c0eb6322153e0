/*
 * Connects CouponOrderDetailPayActivity's annotated fields to views found under a root view, and
 * routes clicks on three views to its onViewClicked. The constructor fills every field and
 * attaches one listener per clickable view. It keeps those views so unbind can detach the
 * listeners and null the fields again. unbind works once per binding: it clears target and throws
 * on a second call.
 */
package com.example.administrator.headpointclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.headpointclient.R;

/**
 * Holds the activity between binding and unbind; a null target marks the binding as cleared.
 */
public class CouponOrderDetailPayActivity_ViewBinding implements Unbinder {
  private CouponOrderDetailPayActivity target;

  /**
   * Kept only so unbind can remove the click listeners; navigationLlView has no matching field on
   * the activity.
   */
  private View payBtnView;
  private View callShopTvView;
  private View navigationLlView;

  @UiThread
  public CouponOrderDetailPayActivity_ViewBinding(CouponOrderDetailPayActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // as initViews does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponOrderDetailPayActivity_ViewBinding(final CouponOrderDetailPayActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTv'", TextView.class);
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", ImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_price_tv, "field 'goodsPriceTv'", TextView.class);
    target.goodsReferencePriceTv = Utils.findRequiredViewAsType(source, R.id.goods_reference_price_tv, "field 'goodsReferencePriceTv'", TextView.class);
    target.goodsNumTv = Utils.findRequiredViewAsType(source, R.id.goods_num_tv, "field 'goodsNumTv'", TextView.class);
    // Looked up as a plain View first because the same view feeds both the payBtn field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'onViewClicked'");
    target.payBtn = Utils.castView(view, R.id.pay_btn, "field 'payBtn'", Button.class);
    payBtnView = view;
    // The debouncing listener drops a tap that arrives while the previous one is still being
    // handled, then forwards the clicked view so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'orderNumTv'", TextView.class);
    target.buyOrderTv = Utils.findRequiredViewAsType(source, R.id.buy_order_tv, "field 'buyOrderTv'", TextView.class);
    target.payTimeTv = Utils.findRequiredViewAsType(source, R.id.pay_time_tv, "field 'payTimeTv'", TextView.class);
    target.totalNumTv = Utils.findRequiredViewAsType(source, R.id.total_num_tv, "field 'totalNumTv'", TextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", TextView.class);
    target.shopNameTv1 = Utils.findRequiredViewAsType(source, R.id.shop_name_tv1, "field 'shopNameTv1'", TextView.class);
    target.shopAddressTv = Utils.findRequiredViewAsType(source, R.id.shop_address_tv, "field 'shopAddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_shop_tv, "field 'callShopTv' and method 'onViewClicked'");
    target.callShopTv = Utils.castView(view, R.id.call_shop_tv, "field 'callShopTv'", ImageView.class);
    callShopTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // navigation_ll is bound only for its click; no field receives it.
    view = Utils.findRequiredView(source, R.id.navigation_ll, "method 'onViewClicked'");
    navigationLlView = view;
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
    CouponOrderDetailPayActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail here instead of running on an
    // activity whose bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.shopNameTv = null;
    target.goodsIv = null;
    target.goodsNameTv = null;
    target.goodsPriceTv = null;
    target.goodsReferencePriceTv = null;
    target.goodsNumTv = null;
    target.payBtn = null;
    target.orderNumTv = null;
    target.buyOrderTv = null;
    target.payTimeTv = null;
    target.totalNumTv = null;
    target.totalPriceTv = null;
    target.shopNameTv1 = null;
    target.shopAddressTv = null;
    target.callShopTv = null;

    // Removing the listeners means the views no longer hold references back to the activity after
    // unbind.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    callShopTvView.setOnClickListener(null);
    callShopTvView = null;
    navigationLlView.setOnClickListener(null);
    navigationLlView = null;
  }
}
