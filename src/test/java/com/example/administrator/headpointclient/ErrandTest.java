/*
 * Robolectric tests for the errand flows: the help-buy and take-to-send order forms, voice notes,
 * coupons, login prompts and the buy shortcut grid, all run through real activities against
 * TestBackend's server. Static helpers start the app, find forms among nested fragments, wait for
 * background work with TestBackend.waitFor and take started intents in order from each activity's
 * shadow. order reads fields of the newest delivery_orders entry for the assertions. The
 * Microphone shadow makes MediaRecorder.start write a known line into the output file, which lets
 * a test follow the voice note all the way to the server.
 */
package com.example.administrator.headpointclient;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.example.administrator.headpointclient.activity.AddressAddEditActivity;
import com.example.administrator.headpointclient.activity.AddressManageActivity;
import com.example.administrator.headpointclient.activity.AddressSearchGaodeActivity;
import com.example.administrator.headpointclient.activity.ErrandActivity;
import com.example.administrator.headpointclient.activity.LoginActivity;
import com.example.administrator.headpointclient.activity.MainActivity;
import com.example.administrator.headpointclient.activity.NewErrandBuySubmitActivity;
import com.example.administrator.headpointclient.activity.PaymentActivity;
import com.example.administrator.headpointclient.activity.SelectRedPageActivity;
import com.example.administrator.headpointclient.activity.WebViewActivity;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.fragment.BuyFragment;
import com.example.administrator.headpointclient.fragment.HelpBuyFragment;
import com.example.administrator.headpointclient.fragment.NewTakeToSendFragment;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrandTest {
    /**
     * The saved default address as the forms show it: the address, a space, then the door number.
     */
    static final String HOME = "浙江省杭州市西湖区文三路90号 5楼501";
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void helpBuyOrderWithTimeTipAndCouponOpensPayment() {
        login();
        // Raises the second errand coupon to 9.00 before the app loads the coupons, so that it
        // exceeds this order's total.
        backend.server.data().getAsJsonArray("errand_coupons").get(1).getAsJsonObject().addProperty("value", "9.00");
        MainActivity main = errandTab();
        View form = page(main, HelpBuyFragment.class);
        // The base help-buy price of ￥5.0 comes from the server. The end address defaults to HOME,
        // 0m away.
        waitText(form, R.id.total_price_tv, "￥5.0");
        assertEquals(HOME + " 0m", text(form, R.id.end_address_tv) + " " + text(form, R.id.distanceTv));
        click(form, R.id.tip_rl);
        // A tip wheel value of 3 adds ￥3: 5.0 + 3 = ￥8.0.
        pick(3);
        assertEquals("￥8.0", text(form, R.id.total_price_tv));
        click(form, R.id.time_rl);
        // Wheel values 2, 1 and 30 give 下午 02时:30分.
        pick(2, 1, 30);
        assertEquals("下午 02时:30分", text(form, R.id.time_tv));
        click(form, R.id.red_page_rl);
        SelectRedPageActivity coupons = coupons(main, 1);
        ViewGroup list = waitRows(coupons.findViewById(R.id.recycle), 3);
        // A used coupon cannot be picked, so the picker stays open.
        list.getChildAt(0).performClick(); // 已使用
        assertFalse(coupons.isFinishing());
        list.getChildAt(1).performClick();
        // A ￥9 coupon on an ￥8 order leaves ￥0, not -￥1.
        assertEquals("-￥9.0 ￥0", text(form, R.id.red_page_tv) + " " + text(form, R.id.total_price_tv));
        ((TextView) form.findViewById(R.id.edit_ed)).setText("一杯奶茶");
        click(form, R.id.submit_order_btn);
        // Submitting opens PaymentActivity with type 2 and the id of the new order.
        assertEquals(next(main, PaymentActivity.class, 2).getStringExtra("orderId"), order("id"));
        // tot_price 0.00 and coupon_id 2 show that the server applied the same discount; 就近购买 is
        // stored as the start when no address is chosen.
        assertEquals("1 一杯奶茶 就近购买 3.00 2 下午 02时:30分 0.00",
                order("type", "description", "start_address", "tip_price", "coupon_id", "predict_time", "tot_price"));
        // After the order is submitted, the description is cleared and the tip shows its hint
        // again.
        assertEquals(" 加小费抢单更快哦", text(form, R.id.edit_ed) + " " + text(form, R.id.tip_tv));
    }

    @Test
    @Config(shadows = Microphone.class)
    public void helpBuyAtAnAddressWithVoiceNoteUploadsIt() throws Exception {
        login();
        MainActivity main = errandTab();
        View form = page(main, HelpBuyFragment.class);
        waitText(form, R.id.total_price_tv, "￥5.0");
        click(form, R.id.left_rg);
        // Holding the talk button for 3 s gives a note that shows 3.
        record(form, 3);
        assertEquals("3", text(form, R.id.play_tv));
        click(form, R.id.play_re);
        click(form, R.id.clean_voice_iv); // the delete dialog shows while it plays
        yes();
        assertEquals(View.GONE, form.findViewById(R.id.play_re).getVisibility());
        // Confirming the delete also removes the recorded file.
        assertFalse(new File(Microphone.path).exists());
        record(form, 2);
        click(form, R.id.submit_order_btn);
        // Buying at an address with no address chosen refuses the order.
        assertEquals("请输入购买地址!", ShadowToast.getTextOfLatestToast());
        click(form, R.id.start_address_rl);
        next(main, AddressSearchGaodeActivity.class, 0);
        // Posting the search screen's event fills the start, as a chosen result would.
        EventBus.getDefault().post(new EventClass.AddressSearchEvent("30.319085", "120.155070", "湖墅南路1号"));
        // The new start gets a quote of ￥9.01 at 5.0km from HOME.
        waitText(form, R.id.total_price_tv, "￥9.01");
        assertEquals("5.0km", text(form, R.id.distanceTv));
        click(form, R.id.submit_order_btn);
        next(main, PaymentActivity.class, 2);
        assertEquals("湖墅南路1号 30.319085 9.01", order("start_address", "start_lat", "tot_price"));
        // The note reached the server: the backend serves it under files/ with the line Microphone
        // wrote.
        URL stored = new URL(backend.server.baseUrl() + "files/" + order("voice_path"));
        assertEquals("sound", new Scanner(stored.openStream()).nextLine());
        // The local recording is gone after the upload.
        assertFalse(new File(Microphone.path).exists());
    }

    @Test
    public void takeToSendOrderWithGoodsWeightAndCouponOpensPayment() {
        login();
        MainActivity main = errandTab();
        ((XTabLayout) main.findViewById(R.id.tab)).getTabAt(1).select(); // 取送件
        View form = page(main, NewTakeToSendFragment.class);
        // The end defaults to the saved home address.
        waitText(form, R.id.end_address_tv, HOME);
        click(form, R.id.start_tv);
        // start_tv opens the address book with type 1, and start_address_rl opens the add screen
        // with type 2 and flag 起点.
        next(main, AddressManageActivity.class, 1);
        click(form, R.id.start_address_rl);
        assertEquals("起点", next(main, AddressAddEditActivity.class, 2).getStringExtra("flag"));
        // Posting SelectStartAddress fills the start as the add screen would; the door number is
        // appended to the address.
        EventBus.getDefault().post(new EventClass.SelectStartAddress("湖墅南路1号", "30.323548", "120.155070",
                "13700000000", "李四", "女士", "2号楼"));
        assertEquals("湖墅南路1号 2号楼", text(form, R.id.start_address_tv));
        waitText(form, R.id.total_price_tv, "￥10.0");
        // This form puts the distance in parentheses, unlike the help-buy form.
        assertEquals("(5.5km)", text(form, R.id.distanceTv));
        click(form, R.id.description_rl);
        // The goods panel is found through its seek bar in the activity's own views; seek progress
        // 5 and row 3 of its six goods types give 文件,10公斤.
        View goods = (View) main.findViewById(R.id.seek_bar).getParent();
        ((SeekBar) goods.findViewById(R.id.seek_bar)).setProgress(5);
        waitRows(goods.findViewById(R.id.recycle), 6).getChildAt(3).performClick();
        click(goods, R.id.confirm_tv);
        assertEquals("文件,10公斤", text(form, R.id.description_tv));
        // The heavier goods raise the quote from ￥10.0 to ￥20.0.
        waitText(form, R.id.total_price_tv, "￥20.0");
        click(form, R.id.red_page_rl);
        SelectRedPageActivity coupons = coupons(main, 2);
        // 不使用 finishes the picker and shows a zero discount.
        click(coupons.findViewById(R.id.nonuse_tv), R.id.nonuse_tv);
        assertTrue(coupons.isFinishing());
        assertEquals("-￥0.0", text(form, R.id.red_page_tv));
        click(form, R.id.red_page_rl);
        waitRows(coupons(main, 2).findViewById(R.id.recycle), 3).getChildAt(2).performClick();
        // The coupon in row 2 takes ￥3 off ￥20.0.
        assertEquals("￥17.0", text(form, R.id.total_price_tv));
        ((TextView) form.findViewById(R.id.remark_ed)).setText("轻拿轻放");
        click(form, R.id.submit_order_btn);
        assertEquals(next(main, PaymentActivity.class, 2).getStringExtra("orderId"), order("id"));
        // coupon_id 1 is the server id of the coupon picked in row 2; weight and total match the
        // form.
        assertEquals("2 文件 10 李四 1 轻拿轻放 17.00",
                order("type", "description", "weight", "start_receiver", "coupon_id", "remark", "tot_price"));
        // After submitting, the start shows its hint again and the goods are back to their
        // default.
        assertEquals("物品从哪里发出 其它,小于5公斤", text(form, R.id.start_address_tv) + " " + text(form, R.id.description_tv));
        waitText(form, R.id.end_address_tv, HOME);   // refilled; with no start, no quote is asked for or shown
        assertEquals("", text(form, R.id.distanceTv));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(form, R.id.description_rl);   // the goods dialog's weight went back to its default too
        click(goods, R.id.confirm_tv);
        assertEquals("其它,小于5公斤", text(form, R.id.description_tv));
    }

    @Test
    public void errandWithoutLoginOrMicrophoneAsksForThemAndRefusesIncompleteForms() {
        // Grants location only: no login and no recording permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start();
        // Item 4 of the home grid opens ErrandActivity with type 0.
        waitRows(main.findViewById(R.id.recycler), 6).getChildAt(4).performClick();
        ActivityController<ErrandActivity> controller =
                Robolectric.buildActivity(ErrandActivity.class, next(main, ErrandActivity.class, 0)).setup();
        ErrandActivity errand = controller.get();
        View sign = errand.findViewById(R.id.sign_iv);
        assertEquals(View.VISIBLE, sign.getVisibility());
        View help = page(errand, HelpBuyFragment.class);
        View send = page(errand, NewTakeToSendFragment.class);
        for (View form : new View[]{help, send}) {
            // Without RECORD_AUDIO, holding talk shows a toast and records nothing.
            record(form, 1);
            assertEquals("请允许录音权限!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, form.findViewById(R.id.play_re).getVisibility());
        }
        // The sign icon, the help-buy submit button and the send form's end_tv each ask for login;
        // yes() accepts, and LoginActivity starts.
        for (View view : new View[]{sign, help.findViewById(R.id.submit_order_btn), send.findViewById(R.id.end_tv)}) {
            click(view, view.getId());
            yes();
            next(errand, LoginActivity.class, 0);
        }
        LoginHelper.saveToken("seed-token-1");
        click(sign, R.id.sign_iv);
        // Once logged in, the sign icon opens the game page in WebViewActivity, with that path as
        // its url extra.
        assertEquals("user/game/game_turnaround_page", next(errand, WebViewActivity.class, 0).getStringExtra("url"));
        ((TextView) help.findViewById(R.id.edit_ed)).setText("一杯奶茶");
        click(help, R.id.submit_order_btn);
        // A description alone is not enough for the help-buy form.
        assertEquals("请完善信息!", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion sees only the send form's toast.
        ShadowToast.reset();
        click(send, R.id.submit_order_btn);
        assertEquals("请完善信息!", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        // Destroying ErrandActivity leaves no EventBus subscriber for SelectStartAddress.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(EventClass.SelectStartAddress.class));
    }

    @Test
    public void couponListsShowShopCouponsOrTheEmptyView() {
        assertEquals("暂无数据", rowOf(new Intent().putExtra("flag", true))); // not logged in
        login();
        // Shop coupons for shop 1: a ￥40 order qualifies for the ￥5.00 coupon, while a ￥10 order
        // gets the empty view.
        assertEquals("￥5.00", rowOf(new Intent().putExtra("id", 1).putExtra("price", 40.0)));
        assertEquals("暂无数据", rowOf(new Intent().putExtra("id", 1).putExtra("price", 10.0)));
    }

    @Test
    public void buyLabelsAndTypedGoodsOpenTheHelpBuyFormThatOrdersThem() {
        // Nothing in the app starts BuyFragment: a plain activity hosts it here.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BuyFragment.getInstance()).commitNow();
        // The label grid fills from the server with two labels, the first being 买药.
        ViewGroup grid = waitRows(host.findViewById(R.id.recycle), 2);
        assertEquals("买药", text(grid.getChildAt(0), R.id.tv));
        grid.getChildAt(0).performClick();
        // Without login, a tap on a label asks to log in first.
        yes();
        next(host, LoginActivity.class, 0);
        login();
        grid.getChildAt(0).performClick();
        // Once logged in, the label opens the buy form with that label's goods already filled in.
        NewErrandBuySubmitActivity buy = open(NewErrandBuySubmitActivity.class, next(host, NewErrandBuySubmitActivity.class, 0));
        View form = page(buy, HelpBuyFragment.class);
        assertEquals("感冒药、创可贴", text(form, R.id.edit_ed));
        waitText(form, R.id.total_price_tv, "￥5.0");
        click(form, R.id.submit_order_btn);
        String id = next(buy, PaymentActivity.class, 2).getStringExtra("orderId");
        assertEquals(id + " 感冒药、创可贴", order("id", "description"));
        ((TextView) host.findViewById(R.id.edit)).setText(" 牛奶 ");
        // Typed goods are trimmed: " 牛奶 " reaches the buy form as 牛奶.
        click(host.findViewById(R.id.order_btn), R.id.order_btn);
        buy = open(NewErrandBuySubmitActivity.class, next(host, NewErrandBuySubmitActivity.class, 0));
        assertEquals("牛奶", text(page(buy, HelpBuyFragment.class), R.id.edit_ed));
    }

    // ---- helpers ----

    static void login() {
        // Besides the token, grants the three permissions that the forms ask for.
        LoginHelper.saveToken("seed-token-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app and taps the 跑腿 tab. */
    static MainActivity errandTab() {
        MainActivity main = start();
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(1).performClick();
        // Child 1 of main_tab is 跑腿; idling runs the work the tap posted, including the switch to
        // that tab.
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

    /** The coupon picker just opened for errand type 1 or 2. */
    static SelectRedPageActivity coupons(Activity form, int type) {
        return open(SelectRedPageActivity.class, next(form, SelectRedPageActivity.class, type));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume with the given intent, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The started intent, checked for its class and "type". */
    static Intent next(final Activity activity, Class<?> type, int typeExtra) {
        // An array, so that the callback can hand the polled intent back out.
        final Intent[] intent = new Intent[1];
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls, because some screens start only after a server answer.
                return (intent[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        // Class name and type extra are compared as one string, for example ...PaymentActivity2; a
        // missing type counts as 0.
        assertEquals(type.getName() + typeExtra, intent[0].getComponent().getClassName() + intent[0].getIntExtra("type", 0));
        return intent[0];
    }

    static View page(FragmentActivity activity, Class<?> type) {
        // Breadth-first: the child fragments of each visited fragment are appended to the list.
        // When nothing matches, get runs past the end and throws.
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        int i = 0;
        while (!type.isInstance(fragments.get(i))) {
            fragments.addAll(fragments.get(i++).getChildFragmentManager().getFragments());
        }
        return fragments.get(i).getView();
    }

    /** Runs the main looper after the tap: ButterKnife takes one tap per turn (a static flag). */
    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ViewGroup waitRows(final View list, final int rows) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly this many children; more or fewer keeps it waiting.
                return ((ViewGroup) list).getChildCount() == rows;
            }
        });
        return (ViewGroup) list;
    }

    /** The only row's first text: a coupon's value or the empty view. */
    static String rowOf(Intent extras) {
        // Expects exactly one row.
        ViewGroup row = (ViewGroup) waitRows(open(SelectRedPageActivity.class, extras).findViewById(R.id.recycle), 1).getChildAt(0);
        return ((TextView) row.getChildAt(0)).getText().toString();
    }

    /** Taps the right button of Utils.showCommonDialog. */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button's click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the open OptionsPickerView and submits. */
    static void pick(int... values) {
        // Child 0 of the picker's root is the bar whose third view submits; child 1 holds the
        // wheels in order.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(i)).setValue(values[i]);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Holds the talk button for the given seconds. */
    static void record(View form, int seconds) {
        View talk = form.findViewById(R.id.talk_btn);
        // A down event starts recording. idleFor moves the main looper's clock forward, so timers
        // fire for the time the button is held.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The clock moves only by the given seconds, so the note length is exact.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The microphone: the recorder writes sound into its file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Output path of the latest start; the tests check it to confirm that the file was
         * deleted.
         */
        static String path;

        @Implementation
        protected void start() {
            // super.start runs first, so the shadow's own state is set before the file is written.
            super.start();
            path = getOutputPath();
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write("sound\n".getBytes());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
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

    /** Fields of the server's newest errand order. */
    String order(String... keys) {
        // The newest order is the last entry; a key it lacks throws.
        JsonArray orders = backend.server.data().getAsJsonArray("delivery_orders");
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            values.add(orders.get(orders.size() - 1).getAsJsonObject().get(key).getAsString());
        }
        return String.join(" ", values);
    }
}
