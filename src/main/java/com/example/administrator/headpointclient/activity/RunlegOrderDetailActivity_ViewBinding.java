/*
 * Connects RunlegOrderDetailActivity to its layout. The constructor looks up each view by id,
 * casts it to the field's type and assigns it to the activity. It also attaches click listeners on
 * the call icon and pay button that forward to onViewClicked. unbind reverses all of this by
 * clearing every field and both listeners, and it works only once per binding.
 */
package com.example.administrator.headpointclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.headpointclient.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RunlegOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind. Once it is null, the binding counts as cleared.
   */
  private RunlegOrderDetailActivity target;

  /**
   * Kept so that unbind can remove the call icon's listener.
   */
  private View view7f080062;

  /**
   * Kept so that unbind can remove the pay button's listener.
   */
  private View view7f0801f2;

  @UiThread
  public RunlegOrderDetailActivity_ViewBinding(RunlegOrderDetailActivity target) {
    // Searches the window's decor view, so the content view must already be set, as initViews does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunlegOrderDetailActivity_ViewBinding(final RunlegOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an error naming the field if the id is missing from the layout
    // or the view has a different type. Any layout change must therefore keep every id looked up
    // here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.orderCompleteLl = Utils.findRequiredViewAsType(source, R.id.order_complete_ll, "field 'orderCompleteLl'", LinearLayout.class);
    target.headRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'headRl'", RelativeLayout.class);
    target.runlegIconIv = Utils.findRequiredViewAsType(source, R.id.runleg_icon_iv, "field 'runlegIconIv'", CircleImageView.class);
    target.runlegNameTv = Utils.findRequiredViewAsType(source, R.id.runleg_name_tv, "field 'runlegNameTv'", TextView.class);
    target.satisfactionTv = Utils.findRequiredViewAsType(source, R.id.satisfaction_tv, "field 'satisfactionTv'", TextView.class);
    // The call icon is first found as a plain View, so one reference serves the field, the stored
    // listener view and the listener itself.
    view = Utils.findRequiredView(source, R.id.call_runleg_iv, "field 'callRunlegIv' and method 'onViewClicked'");
    target.callRunlegIv = Utils.castView(view, R.id.call_runleg_iv, "field 'callRunlegIv'", ImageView.class);
    view7f080062 = view;
    // The debouncing listener ignores a click that follows too soon after one already handled. A
    // quick double tap therefore does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.callRl = Utils.findRequiredViewAsType(source, R.id.call_rl, "field 'callRl'", RelativeLayout.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
    target.buyAddressTv = Utils.findRequiredViewAsType(source, R.id.buy_address_tv, "field 'buyAddressTv'", TextView.class);
    target.buyNameMobileTv = Utils.findRequiredViewAsType(source, R.id.buy_name_mobile_tv, "field 'buyNameMobileTv'", TextView.class);
    target.stateLl1 = Utils.findRequiredViewAsType(source, R.id.state_ll_1, "field 'stateLl1'", LinearLayout.class);
    target.stateLl2 = Utils.findRequiredViewAsType(source, R.id.state_ll_2, "field 'stateLl2'", LinearLayout.class);
    target.buyAddressTv1 = Utils.findRequiredViewAsType(source, R.id.buy_address_tv1, "field 'buyAddressTv1'", TextView.class);
    target.nameMobileTv = Utils.findRequiredViewAsType(source, R.id.name_mobile_tv, "field 'nameMobileTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'orderNumTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
    target.payLl = Utils.findRequiredViewAsType(source, R.id.pay_ll, "field 'payLl'", LinearLayout.class);
    target.freightPriceTv = Utils.findRequiredViewAsType(source, R.id.freight_price_tv, "field 'freightPriceTv'", TextView.class);
    target.runlegPriceTv = Utils.findRequiredViewAsType(source, R.id.runleg_price_tv, "field 'runlegPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'onViewClicked'");
    target.payBtn = Utils.castView(view, R.id.pay_btn, "field 'payBtn'", Button.class);
    view7f0801f2 = view;
    // The pay button forwards clicks the same way. onViewClicked tells the two views apart by id,
    // and a double tap here does not start payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.remarkLl = Utils.findRequiredViewAsType(source, R.id.remark_ll, "field 'remarkLl'", LinearLayout.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.photoLl = Utils.findRequiredViewAsType(source, R.id.photo_ll, "field 'photoLl'", RelativeLayout.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoIv'", ImageView.class);
    target.xfLl = Utils.findRequiredViewAsType(source, R.id.xf_ll, "field 'xfLl'", LinearLayout.class);
    target.couponLl = Utils.findRequiredViewAsType(source, R.id.coupon_ll, "field 'couponLl'", LinearLayout.class);
    target.couponPriceTv = Utils.findRequiredViewAsType(source, R.id.coupon_price_tv, "field 'couponPriceTv'", TextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.tot_price_tv, "field 'totalPriceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunlegOrderDetailActivity target = this.target;
    // A second call to unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above.
    this.target = null;

    target.toolbar = null;
    target.orderCompleteLl = null;
    target.headRl = null;
    target.runlegIconIv = null;
    target.runlegNameTv = null;
    target.satisfactionTv = null;
    target.callRunlegIv = null;
    target.callRl = null;
    target.goodsNameTv = null;
    target.buyAddressTv = null;
    target.buyNameMobileTv = null;
    target.stateLl1 = null;
    target.stateLl2 = null;
    target.buyAddressTv1 = null;
    target.nameMobileTv = null;
    target.addressTv = null;
    target.orderNumTv = null;
    target.orderTimeTv = null;
    target.payLl = null;
    target.freightPriceTv = null;
    target.runlegPriceTv = null;
    target.payBtn = null;
    target.remarkLl = null;
    target.remarkTv = null;
    target.photoLl = null;
    target.photoIv = null;
    target.xfLl = null;
    target.couponLl = null;
    target.couponPriceTv = null;
    target.totalPriceTv = null;

    // The anonymous listeners hold the final target. Removing them means the views no longer
    // reference the activity through these bindings.
    view7f080062.setOnClickListener(null);
    view7f080062 = null;
    view7f0801f2.setOnClickListener(null);
    view7f0801f2 = null;
  }
}
