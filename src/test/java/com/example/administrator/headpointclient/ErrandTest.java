package com.example.administrator.headpointclient;

import android.Manifest;
import android.support.v7.widget.Toolbar;
import android.widget.SeekBar;
import com.androidkun.xtablayout.XTabLayout;
import com.example.administrator.headpointclient.activity.AddressAddEditActivity;
import com.example.administrator.headpointclient.activity.AddressManageActivity;
import com.example.administrator.headpointclient.activity.ErrandActivity;
import com.example.administrator.headpointclient.activity.LoginActivity;
import com.example.administrator.headpointclient.activity.WebViewActivity;
import com.example.administrator.headpointclient.fragment.NewTakeToSendFragment;
import org.robolectric.android.controller.ActivityController;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import com.example.administrator.headpointclient.activity.AddressSearchGaodeActivity;
import com.example.administrator.headpointclient.event.EventClass;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import static org.junit.Assert.assertFalse;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.administrator.headpointclient.activity.MainActivity;
import com.example.administrator.headpointclient.activity.PaymentActivity;
import com.example.administrator.headpointclient.activity.SelectRedPageActivity;
import com.example.administrator.headpointclient.fragment.HelpBuyFragment;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrandTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void helpBuyOrderWithTimeTipAndCouponOpensPayment() {
        login();
        MainActivity main = errandTab();
        View form = page(main.getSupportFragmentManager(), HelpBuyFragment.class);
        waitText(form, R.id.total_price_tv, "￥5.0");
        assertEquals("浙江省杭州市西湖区文三路90号 5楼501", text(form, R.id.end_address_tv));
        assertEquals("0m", text(form, R.id.distanceTv));
        click(form, R.id.tip_rl);
        pick(3);
        assertEquals("￥8.0", text(form, R.id.total_price_tv));
        click(form, R.id.time_rl);
        pick(2, 1, 30);
        assertEquals("下午 02时:30分", text(form, R.id.time_tv));
        click(form, R.id.red_page_rl);
        Intent intent = next(main);
        assertEquals(1, intent.getIntExtra("type", 0));
        SelectRedPageActivity coupons = Robolectric.buildActivity(SelectRedPageActivity.class, intent).setup().get();
        waitRows(coupons.getWindow().getDecorView(), 3).getChildAt(1).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals("-￥5.0", text(form, R.id.red_page_tv));
        assertEquals("￥3.0", text(form, R.id.total_price_tv));
        ((TextView) form.findViewById(R.id.edit_ed)).setText("一杯奶茶");
        click(form, R.id.submit_order_btn);
        Intent pay = next(main);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("type", 0));
        JsonObject order = lastOrder();
        assertEquals(pay.getStringExtra("orderId"), order.get("id").getAsString());
        assertEquals("1 一杯奶茶 就近购买 3.00 2 下午 02时:30分 3.00", order.get("type").getAsString() + " "
                + str(order, "description") + " " + str(order, "start_address") + " " + str(order, "tip_price") + " "
                + order.get("coupon_id").getAsString() + " " + str(order, "predict_time") + " " + str(order, "tot_price"));
        assertEquals("", text(form, R.id.edit_ed));
        assertEquals("加小费抢单更快哦", text(form, R.id.tip_tv));
    }

    @Test
    @Config(shadows = Microphone.class)
    public void helpBuyAtAnAddressWithVoiceNoteUploadsIt() throws Exception {
        login();
        MainActivity main = errandTab();
        View form = page(main.getSupportFragmentManager(), HelpBuyFragment.class);
        waitText(form, R.id.total_price_tv, "￥5.0");
        click(form, R.id.left_rg);
        assertEquals(View.VISIBLE, form.findViewById(R.id.start_address_rl).getVisibility());
        record(form, 3);
        assertEquals("3", text(form, R.id.play_tv));
        click(form, R.id.play_re);
        assertTrue(((AnimationDrawable) form.findViewById(R.id.voice_iv).getBackground()).isRunning());
        click(form, R.id.clean_voice_iv);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, form.findViewById(R.id.play_re).getVisibility());
        assertFalse(new File(Microphone.path).exists());
        record(form, 2);
        click(form, R.id.submit_order_btn);
        assertEquals("请输入购买地址!", ShadowToast.getTextOfLatestToast());
        click(form, R.id.start_address_rl);
        assertEquals(AddressSearchGaodeActivity.class.getName(), next(main).getComponent().getClassName());
        EventBus.getDefault().post(new EventClass.AddressSearchEvent("30.319085", "120.155070", "拱墅区湖墅南路1号"));
        assertEquals("拱墅区湖墅南路1号", text(form, R.id.start_tv));
        waitText(form, R.id.total_price_tv, "￥9.01");
        assertEquals("5.0km", text(form, R.id.distanceTv));
        click(form, R.id.submit_order_btn);
        assertEquals(PaymentActivity.class.getName(), next(main).getComponent().getClassName());
        JsonObject order = lastOrder();
        assertEquals("拱墅区湖墅南路1号 30.319085 9.01", str(order, "start_address") + " " + str(order, "start_lat")
                + " " + str(order, "tot_price"));
        InputStream stored = new URL(backend.server.baseUrl() + "files/" + str(order, "voice_path")).openStream();
        assertEquals("sound", new BufferedReader(new InputStreamReader(stored)).readLine());
        assertFalse(new File(Microphone.path).exists());
    }

    @Test
    public void takeToSendOrderWithGoodsWeightAndCouponOpensPayment() {
        login();
        MainActivity main = errandTab();
        XTabLayout tabs = main.findViewById(R.id.tab);
        assertEquals("代购", tabs.getTabAt(0).getText());
        tabs.getTabAt(1).select();
        View form = page(main.getSupportFragmentManager(), NewTakeToSendFragment.class);
        waitText(form, R.id.end_address_tv, "浙江省杭州市西湖区文三路90号 5楼501");
        click(form, R.id.start_tv);
        Intent intent = next(main);
        assertEquals(AddressManageActivity.class.getName() + 1, intent.getComponent().getClassName() + intent.getIntExtra("type", 0));
        click(form, R.id.start_address_rl);
        intent = next(main);
        assertEquals(AddressAddEditActivity.class.getName() + "起点", intent.getComponent().getClassName() + intent.getStringExtra("flag"));
        EventBus.getDefault().post(new EventClass.SelectStartAddress("拱墅区湖墅南路1号", "30.323548", "120.155070",
                "13700000000", "李四", "女士", "2号楼"));
        assertEquals("拱墅区湖墅南路1号 2号楼", text(form, R.id.start_address_tv));
        waitText(form, R.id.total_price_tv, "￥10.0");
        assertEquals("(5.5km)", text(form, R.id.distanceTv));
        click(form, R.id.description_rl);
        View goods = (View) main.findViewById(R.id.seek_bar).getParent();
        ((SeekBar) goods.findViewById(R.id.seek_bar)).setProgress(5);
        waitRows(goods, 6).getChildAt(3).performClick();
        click(goods, R.id.confirm_tv);
        assertEquals("文件,10公斤", text(form, R.id.description_tv));
        waitText(form, R.id.total_price_tv, "￥20.0");
        click(form, R.id.red_page_rl);
        intent = next(main);
        assertEquals(2, intent.getIntExtra("type", 0));
        waitRows(Robolectric.buildActivity(SelectRedPageActivity.class, intent).setup().get().getWindow().getDecorView(), 3).getChildAt(2).performClick();
        assertEquals("￥17.0", text(form, R.id.total_price_tv));
        ((TextView) form.findViewById(R.id.remark_ed)).setText("轻拿轻放");
        click(form, R.id.submit_order_btn);
        intent = next(main);
        assertEquals(PaymentActivity.class.getName() + 2, intent.getComponent().getClassName() + intent.getIntExtra("type", 0));
        JsonObject order = lastOrder();
        assertEquals(intent.getStringExtra("orderId"), str(order, "id"));
        assertEquals("2 文件 10 李四 1 轻拿轻放 17.00", str(order, "type") + " " + str(order, "description") + " "
                + str(order, "weight") + " " + str(order, "start_receiver") + " " + str(order, "coupon_id") + " "
                + str(order, "remark") + " " + str(order, "tot_price"));
        assertEquals("物品从哪里发出", text(form, R.id.start_address_tv));
        assertEquals("其它,小于5公斤", text(form, R.id.description_tv));
    }

    @Test
    public void loggedOutErrandAsksToLogInAndIncompleteFormsAreRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start();
        waitRows(main.findViewById(R.id.recycler), 6).getChildAt(4).performClick();
        ActivityController<ErrandActivity> controller = Robolectric.buildActivity(ErrandActivity.class, next(main)).setup();
        ErrandActivity errand = controller.get();
        View sign = errand.findViewById(R.id.sign_iv);
        assertEquals(View.VISIBLE, sign.getVisibility());
        View help = page(errand.getSupportFragmentManager(), HelpBuyFragment.class);
        View send = page(errand.getSupportFragmentManager(), NewTakeToSendFragment.class);
        for (View view : new View[]{sign, help.findViewById(R.id.submit_order_btn), send.findViewById(R.id.end_tv)}) {
            click(view, view.getId());
            assertEquals("您还没有登录！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals(LoginActivity.class.getName(), next(errand).getComponent().getClassName());
        }
        LoginHelper.saveToken("seed-token-1");
        click(sign, R.id.sign_iv);
        Intent intent = next(errand);
        assertEquals(WebViewActivity.class.getName() + "签到user/game/game_turnaround_page", intent.getComponent().getClassName()
                + intent.getStringExtra("title") + intent.getStringExtra("url"));
        ((TextView) help.findViewById(R.id.edit_ed)).setText("一杯奶茶");
        click(help, R.id.submit_order_btn);
        assertEquals("请完善信息!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(send, R.id.submit_order_btn);
        assertEquals("请完善信息!", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(EventClass.SelectStartAddress.class));
        LoginHelper.saveOpenGame(0);
        sign = Robolectric.buildActivity(ErrandActivity.class).setup().get().findViewById(R.id.sign_iv);
        assertEquals(View.GONE, sign.getVisibility());
    }

    @Test
    public void couponsPickOnlyUsableOnesAndTheTotalStopsAtZero() {
        login();
        backend.server.data().getAsJsonArray("errand_coupons").get(0).getAsJsonObject().addProperty("value", "9.00");
        MainActivity main = errandTab();
        View form = page(main.getSupportFragmentManager(), HelpBuyFragment.class);
        waitText(form, R.id.total_price_tv, "￥5.0");
        click(form, R.id.red_page_rl);
        SelectRedPageActivity coupons = Robolectric.buildActivity(SelectRedPageActivity.class, next(main)).setup().get();
        assertEquals("跑腿红包", ((Toolbar) coupons.findViewById(R.id.toolbar)).getTitle());
        ViewGroup list = waitRows(coupons.getWindow().getDecorView(), 3);
        list.getChildAt(0).performClick();
        assertFalse(coupons.isFinishing());
        list.getChildAt(2).performClick();
        assertEquals("-￥9.0 ￥0", text(form, R.id.red_page_tv) + " " + text(form, R.id.total_price_tv));
        click(form, R.id.red_page_rl);
        coupons = Robolectric.buildActivity(SelectRedPageActivity.class, next(main)).setup().get();
        click(coupons.getWindow().getDecorView(), R.id.nonuse_tv);
        assertTrue(coupons.isFinishing());
        assertEquals("-￥0.0 ￥5.0", text(form, R.id.red_page_tv) + " " + text(form, R.id.total_price_tv));
        LoginHelper.saveToken("");
        assertEquals("暂无数据", rowOf(new Intent().putExtra("flag", true)));
        assertEquals("满30减5", rowOf(new Intent().putExtra("id", 1).putExtra("price", 40.0)));
        assertEquals("暂无数据", rowOf(new Intent().putExtra("id", 1).putExtra("price", 10.0)));
    }

    // ---- helpers ----

    static void login() {
        LoginHelper.saveToken("seed-token-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app and taps the 跑腿 tab. */
    static MainActivity errandTab() {
        MainActivity main = start();
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(1).performClick();
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    /** Starts the app and waits for the version check to store the game flag. */
    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginHelper.getIsOpenGame() == 1;
            }
        });
        shadowOf(main).clearNextStartedActivities(); // the start's permission request
        return main;
    }

    /** The list (id recycle, or the view itself) once it shows the given number of rows. */
    static ViewGroup waitRows(View parent, final int rows) {
        View found = parent.findViewById(R.id.recycle);
        final ViewGroup list = (ViewGroup) (found != null ? found : parent);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == rows;
            }
        });
        return list;
    }

    static View page(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            View view = type.isInstance(fragment) ? fragment.getView() : page(fragment.getChildFragmentManager(), type);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Taps a view once the main looper has run (ButterKnife takes one tap per looper turn). */
    static void click(View parent, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        parent.findViewById(id).performClick();
    }

    /** The text of the only row SelectRedPageActivity shows for the extras: a coupon's name or the empty view. */
    static String rowOf(Intent extras) {
        SelectRedPageActivity coupons = Robolectric.buildActivity(SelectRedPageActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), SelectRedPageActivity.class)).setup().get();
        View row = waitRows(coupons.getWindow().getDecorView(), 1).getChildAt(0);
        View name = row.findViewById(R.id.name_tv);
        return ((TextView) (name != null ? name : ((ViewGroup) row).getChildAt(0))).getText().toString();
    }

    /** Taps a button of the latest AlertDialog (Utils.showCommonDialog). */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the talk button for the given seconds. */
    static void record(View form, int seconds) {
        View talk = form.findViewById(R.id.talk_btn);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, form.findViewById(R.id.play_re).getVisibility());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void waitText(final View parent, final int id, final String expected) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(parent, id));
            }
        });
    }

    static Intent next(final Activity activity) {
        final Intent[] intent = new Intent[1];
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (intent[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        return intent[0];
    }

    /** Turns the wheels of the open OptionsPickerView and submits. */
    static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(i)).setValue(values[i]);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** The microphone: the recorder writes a little sound into the file it was given. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static String path;

        @Implementation
        protected void start() {
            super.start();
            path = getOutputPath();
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write("sound\n".getBytes());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    JsonObject lastOrder() {
        JsonArray orders = backend.server.data().getAsJsonArray("delivery_orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    static String str(JsonObject object, String key) {
        return object.get(key).getAsString();
    }
}
