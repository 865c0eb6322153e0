/*
 * Runs the order screens end to end against the fake backend. orders() logs in and opens the
 * orders tab. list() and row() reach the rows, and taps on them lead to detail, payment and WeChat
 * entry activities, which the tests build from the intents the app started, read through started()
 * and open(). The waitFor-style helpers poll until UI text, toasts or the backend's order JSON
 * reach an expected value. Two pieces of state are shared. The first is the server JSON, which is
 * edited before the app starts and read afterwards to see what it changed. The second is the queue
 * of started activities, which started() consumes one intent at a time.
 */
package com.example.administrator.headpointclient;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.MapView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.headpointclient.activity.CouponOrderDetailPayActivity;
import com.example.administrator.headpointclient.activity.MainActivity;
import com.example.administrator.headpointclient.activity.OutOrderDetailGaodeMapActivity;
import com.example.administrator.headpointclient.activity.PaymentActivity;
import com.example.administrator.headpointclient.activity.RunlegOrderDetailActivity;
import com.example.administrator.headpointclient.activity.RunlegOrderDetailGaodeMapActivity;
import com.example.administrator.headpointclient.fragment.OutGoingOrderFragment;
import com.example.administrator.headpointclient.fragment.RunlegOrderFragment;
import com.example.administrator.headpointclient.fragment.ShopOrderFragment;
import com.example.administrator.headpointclient.bean.ItemRunlegOrderBean;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Fake server for each test. Its order arrays in server.data() are edited before the app
     * starts and read afterwards to see what the app changed.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** Alipay answering paid: code among the tests only. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Test
    public void errandRowsActByState() {
        MainActivity main = orders().get();
        // Icons are compared by the drawable resource they were loaded from, as read by icon().
        assertEquals(R.drawable.runleg_order_img, icon(main, R.id.runleg_order_iv));
        assertEquals(R.drawable.out_order_un_img, icon(main, R.id.out_order_iv));
        // Rows run from the highest id down: row 0 is order 3 and row 2 is order 1, and the steps
        // below rely on that.
        RecyclerView rv = list(main, RunlegOrderFragment.class, 3);
        // order 3 is picked up (6): confirm receipt
        assertEquals("确认收货", text(row(rv, 0), R.id.radius_tv));
        row(rv, 0).findViewById(R.id.radius_rl).performClick();
        // After receipt is confirmed, the server's answer rebinds the row, and its button then
        // offers a rating.
        waitRow(rv, 0, R.id.radius_tv, "去评价");
        // delivered (2), not yet rated: a comment
        row(rv, 0).findViewById(R.id.radius_rl).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content_ed)).setText("很快");
        ((RatingBar) dialog.findViewById(R.id.score_rb)).setRating(4);
        // The text and a rating of 4 are sent by the positive button, and the server stores the
        // score as the string "4".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(order("delivery_orders", 3), "is_evaluate", "1");
        // The server change alone is not enough: the adapter's bean for row 0 must also be
        // refreshed before the row's button becomes hidden.
        final BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ItemRunlegOrderBean) adapter.getItem(0)).getIs_evaluate() == 1;
            }
        });
        assertEquals("很快", order("delivery_orders", 3).get("comment").getAsString());
        assertEquals("4", order("delivery_orders", 3).get("score").getAsString());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.radius_rl).getVisibility());
        // order 1 waits (1): cancel after a confirm
        assertEquals("取消订单", text(row(rv, 2), R.id.radius_tv));
        // Cancelling goes through the confirm dialog's positive button, after which the row's
        // state text changes.
        row(rv, 2).findViewById(R.id.radius_rl).performClick();
        confirm();
        waitRow(rv, 2, R.id.state_tv, "已退款");
    }

    @Test
    public void unpaidErrandOrderStaysOnPayment() {
        // State 0 makes order 1 unpaid, so its detail page and its row button both lead to
        // payment.
        order("delivery_orders", 1).addProperty("state", 0);
        MainActivity main = orders().get();
        RecyclerView rv = list(main, RunlegOrderFragment.class, 3);
        row(rv, 2).findViewById(R.id.detail_tv).performClick();
        RunlegOrderDetailActivity detail = open(RunlegOrderDetailActivity.class);
        waitText(detail, R.id.tot_price_tv, "￥5.00");
        // The pay button finishes the detail page and starts payment with the order id as a string
        // extra.
        click(detail.findViewById(R.id.pay_btn));
        assertTrue(detail.isFinishing());
        assertEquals("1", started().getStringExtra("orderId"));
        // started() above already consumed the detail page's intent, so open() here gets the one
        // this row tap starts.
        row(rv, 2).findViewById(R.id.radius_rl).performClick();
        PaymentActivity pay = open(PaymentActivity.class);
        assertEquals(2, pay.getIntent().getIntExtra("type", 0));
        assertEquals("1", pay.getIntent().getStringExtra("orderId"));
        waitText(pay, R.id.price_tv, "￥5.00");
        click(pay.findViewById(R.id.ali_btn));
        // Without the PaidPayTask shadow, the Alipay call does not report success, so the page
        // stays open and shows a toast.
        waitToast("支付失败");
        click(pay.findViewById(R.id.wechat_btn));
        // The WeChat entry activity is built from the intent the app started. With no wx_err_code
        // extra, it shows the toast below and the payment page stays open.
        Robolectric.buildActivity(WXPayEntryActivity.class, started()).setup();
        waitToast("取消支付");
        assertFalse(pay.isFinishing());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidErrandOrderOpensTheErrandList() {
        // Same unpaid setup as the previous test, but here payV2 is shadowed and answers paid at
        // once.
        order("delivery_orders", 1).addProperty("state", 0);
        ActivityController<MainActivity> controller = orders();
        RecyclerView rv = list(controller.get(), RunlegOrderFragment.class, 3);
        row(rv, 2).findViewById(R.id.radius_rl).performClick();
        PaymentActivity pay = open(PaymentActivity.class);
        click(pay.findViewById(R.id.ali_btn));
        // Success starts MainActivity with type 1 and finishes the payment page.
        Intent home = started();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("type", 0));
        assertTrue(pay.isFinishing());
        // Delivering that intent to the existing activity must bring back the errand list, and
        // list() waits until it holds its 3 rows.
        controller.newIntent(home);
        list(controller.get(), RunlegOrderFragment.class, 3);
    }

    @Test
    public void couponOrderCallsNavigatesAndIsPaidByWechat() {
        ActivityController<MainActivity> controller = orders();
        // order_shop_re switches the orders tab to the shop-order page, which holds one unpaid
        // order.
        click(controller.get().findViewById(R.id.order_shop_re));
        RecyclerView rv = list(controller.get(), ShopOrderFragment.class, 1);
        assertEquals("待付款", text(row(rv, 0), R.id.state_tv));
        row(rv, 0).performClick();
        CouponOrderDetailPayActivity detail = open(CouponOrderDetailPayActivity.class);
        waitText(detail, R.id.total_price_tv, "￥176.00");
        click(detail.findViewById(R.id.call_shop_tv));
        // The call asks for confirmation first, and after the positive button the dial intent with
        // the shop's number starts.
        confirm();
        assertEquals("tel:0571-88880001", started().getDataString());
        // the map chooser opens only once a map app is installed
        Dialog before = ShadowDialog.getLatestDialog();
        click(detail.findViewById(R.id.navigation_ll));
        assertEquals(before, ShadowDialog.getLatestDialog());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing a package under this name makes the detail page offer that app in its
        // chooser, whose single item is asserted next.
        shadowOf(detail.getPackageManager()).installPackage(amap);
        click(detail.findViewById(R.id.navigation_ll));
        assertEquals("[高德地图]", String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getItems()));
        click(detail.findViewById(R.id.pay_btn));
        PaymentActivity pay = open(PaymentActivity.class);
        waitText(pay, R.id.price_tv, "￥176.00");
        click(pay.findViewById(R.id.wechat_btn));
        Intent answer = started();
        // With wx_err_code 0, the entry activity treats the payment as done and starts
        // MainActivity with type 3.
        answer.putExtra("wx_err_code", 0);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        Intent home = started();
        assertEquals(3, home.getIntExtra("type", 0));
        // Type 3 brings the shop-order page back with its one row.
        controller.newIntent(home);
        list(controller.get(), ShopOrderFragment.class, 1);
    }

    @Test
    public void couponOrderDetailThatDidNotLoadIgnoresItsButtons() {
        LoginHelper.saveToken("seed-token-1");
        // Here orderId is passed as an int, and 99 matches no order on the server, so the app
        // shows the not-found toast.
        CouponOrderDetailPayActivity detail = Robolectric.buildActivity(CouponOrderDetailPayActivity.class,
                new Intent().putExtra("orderId", 99)).setup().get();
        waitToast("订单不存在");
        // With no order loaded, the pay and call taps must not finish the page.
        click(detail.findViewById(R.id.pay_btn));
        click(detail.findViewById(R.id.call_shop_tv));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void errandDetailsShowRowsByAmountAndRunnerOnTheMap() {
        MainActivity main = orders().get();
        RecyclerView rv = list(main, RunlegOrderFragment.class, 3);
        // delivered order 2: tip 2.00, no coupon, a remark and a photo
        row(rv, 1).findViewById(R.id.detail_tv).performClick();
        RunlegOrderDetailActivity detail = open(RunlegOrderDetailActivity.class);
        waitText(detail, R.id.runleg_name_tv, "王师傅");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.xf_ll).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.coupon_ll).getVisibility());
        assertEquals("请轻放", text(detail.getWindow().getDecorView(), R.id.remark_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.photo_ll).getVisibility());
        // CALL_PHONE was granted in orders(), so after the confirm the app starts an ACTION_CALL
        // intent.
        click(detail.findViewById(R.id.call_runleg_iv));
        confirm();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000007", call.getDataString());
        // picked-up order 3 opens on the map: coupon 8.00, no tip
        row(rv, 0).findViewById(R.id.detail_tv).performClick();
        RunlegOrderDetailGaodeMapActivity map = open(RunlegOrderDetailGaodeMapActivity.class);
        waitText(map, R.id.coupon_price_tv, "￥8.00");
        assertEquals(View.VISIBLE, map.findViewById(R.id.coupon_ll).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.xf_ll).getVisibility());
        panelAndRunner(map);
        // collect_tv needs no confirm here, and it moves order 3 to state 2 on the server.
        click(map.findViewById(R.id.collect_tv));
        waitFor(order("delivery_orders", 3), "state", "2");
    }

    @Test
    public void outOrderDetailCompletesRefundsAndCalls() {
        MainActivity main = orders().get();
        // order_out_re switches to the outgoing-order page, which holds one picked-up order.
        click(main.findViewById(R.id.order_out_re));
        RecyclerView rv = list(main, OutGoingOrderFragment.class, 1);
        assertEquals("已取货", text(row(rv, 0), R.id.state_tv));
        row(rv, 0).performClick();
        OutOrderDetailGaodeMapActivity detail = open(OutOrderDetailGaodeMapActivity.class);
        waitText(detail, R.id.total_price_tv, "￥50.00");
        // The detail page lists two item rows for out order 1.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycle)).getAdapter().getItemCount());
        click(detail.findViewById(R.id.call_merchat_ll));
        confirm();
        assertEquals("tel:0571-88880001", started().getDataString());
        click(detail.findViewById(R.id.call_runleg_iv));
        confirm();
        assertEquals("tel:13900000007", started().getDataString());
        panelAndRunner(detail);
        // Refund asks for confirmation and then moves the order to state 5 on the server.
        click(detail.findViewById(R.id.refund_tv));
        confirm();
        waitFor(order("out_orders", 1), "state", "5");
        // picked up again: confirm receipt
        order("out_orders", 1).addProperty("state", 6);
        // A fresh activity built from the same intent reloads the order, now back in state 6, so
        // collect_tv can complete it.
        detail = Robolectric.buildActivity(OutOrderDetailGaodeMapActivity.class, detail.getIntent()).setup().get();
        waitText(detail, R.id.total_price_tv, "￥50.00");
        click(detail.findViewById(R.id.collect_tv));
        waitFor(order("out_orders", 1), "state", "2");
    }

    /** expanded_iv opens and closes the panel; location_iv centres the map on runner 7. */
    private static void panelAndRunner(Activity activity) {
        // Each panel change animates, so settle() waits for the final state before the next tap.
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        click(activity.findViewById(R.id.expanded_iv));
        settle(panel, SlidingUpPanelLayout.PanelState.EXPANDED);
        click(activity.findViewById(R.id.expanded_iv));
        settle(panel, SlidingUpPanelLayout.PanelState.COLLAPSED);
        final MapView mapView = activity.findViewById(R.id.map_view);
        click(activity.findViewById(R.id.location_iv));
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The camera's latitude is compared exactly, and its longitude is checked with a
                // 1e-9 tolerance once the latitude has been reached.
                return mapView.getMap().getCameraPosition().target.latitude == 30.278;
            }
        });
        assertEquals(120.15, mapView.getMap().getCameraPosition().target.longitude, 1e-9);
    }

    /**
     * Calls computeScroll on every poll so the panel's scroll animation can progress while the
     * test waits. Returns once the panel reports state.
     */
    private static void settle(final SlidingUpPanelLayout panel, final SlidingUpPanelLayout.PanelState state) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                panel.computeScroll();
                return panel.getPanelState() == state;
            }
        });
    }

    /** Logged in (calls allowed), the app started, tab 订单 tapped. */
    private static ActivityController<MainActivity> orders() {
        LoginHelper.saveToken("seed-token-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.main_tab)).getChildAt(2).performClick();
        // Runs the tab click's posted work so the orders page exists by the time list() looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // Discards the activities started so far, so started() afterwards returns only those that
        // the test's own taps cause.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return controller;
    }

    /**
     * Maps an id to array index id - 1; for example, order("delivery_orders", 3) reads element 2
     * of that array.
     */
    private JsonObject order(String orders, int id) {
        return backend.server.data().getAsJsonArray(orders).get(id - 1).getAsJsonObject();
    }

    private static int icon(Activity activity, int id) {
        // Reads the resource id the ImageView's drawable was created from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The shown page's list once it holds size rows. */
    private static RecyclerView list(final MainActivity main, final Class<?> page, final int size) {
        // A one-element array is used because the anonymous Callable cannot assign a local
        // variable. It keeps the list found on the last poll.
        final RecyclerView[] rv = new RecyclerView[1];
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    // Only a visible page of the given class counts. Its R.id.recycle list must
                    // hold exactly size items, so a page still loading or holding extra rows keeps
                    // the wait going.
                    if (page.isInstance(f) && f.isVisible()) {
                        rv[0] = f.getView().findViewById(R.id.recycle);
                        return ((BaseQuickAdapter) rv[0].getAdapter()).getData().size() == size;
                    }
                }
                return false;
            }
        });
        return rv[0];
    }

    private static View row(RecyclerView rv, int position) {
        // Measures and lays out the list at 1080 by 5000 pixels on every call, so view holders
        // exist and show the latest bind. A row that has not been laid out has no holder, and the
        // call on the next line then fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitRow(final RecyclerView rv, final int position, final int id, final String value) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // row() lays the list out again on every poll, so a rebind after a server answer
                // is seen.
                return value.equals(text(row(rv, position), id));
            }
        });
    }

    private static void waitText(final Activity activity, final int id, final String value) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(activity.getWindow().getDecorView(), id));
            }
        });
    }

    private static void waitFor(final JsonObject order, final String key, final String value) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getAsString turns a numeric JSON value into text, so a stored state of 2 matches
                // "2".
                return value.equals(order.get(key).getAsString());
            }
        });
    }

    private static void waitToast(final String value) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a later toast with other text replaces an
                // earlier match.
                return value.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A tap, then the main looper runs (ButterKnife re-enables clicks by a post). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the most recent dialog, which must be an AlertDialog. Unlike
     * click(), it does not run the looper afterwards.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The next activity the app starts (waiting for a network answer that starts it). */
    private static Intent started() {
        final Intent[] intent = new Intent[1];
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so successive calls to
                // started() yield the started activities in order.
                intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = started();
        // Fails unless the started intent names type, then builds that activity from the intent
        // and takes it through its full start.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
