/*
 * Robolectric tests that drive the home screen, search, shop and box-game web page against the
 * TestBackend rule, whose server data a test may edit before the app reads it. Every helper works
 * on the one current activity field: start() builds MainActivity and waits until the home grid and
 * the box-game flag are loaded, and next() takes the next explicit started intent, asserts its
 * target and builds that screen as the new current one. Taps go through click(), which idles the
 * main looper, and slow results are polled with waitFor. The payment tests talk to the
 * BridgeWebView held in web and read back the JavaScript it last evaluated.
 */
package com.example.administrator.headpointclient;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.administrator.headpointclient.activity.*;
import com.example.administrator.headpointclient.db.RecordsDao;
import com.example.administrator.headpointclient.fragment.NewHomeFragment;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.wxapi.WXPayEntryActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonArray;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.example.administrator.headpointclient.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The rule owns the fake server; edits to its data only show if made before the request that
     * reads them, which is before start() or before a refresh.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * view() looks up views here and next() replaces it with each screen it opens, so helpers must
     * be called in the order the screens appear.
     */
    private android.app.Activity activity;
    /**
     * Set by openBoxGame() or by the logged-out test; page() and pay() need it set first.
     */
    private BridgeWebView web;

    /** The Alipay app answering paid, as only a test may. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    /** The app's start on tab 商城, once the home data and the version's flags are in. */
    private void start() {
        // Granted before the build so MainActivity goes straight on; any permission intent it
        // still starts has no component and next() skips it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Six grid children mean the home response has been applied, and the wait treats a
                // box-game flag of -1 as not yet set by the version response.
                return ((ViewGroup) view(R.id.recycler)).getChildCount() == 6 && LoginHelper.getIsOpenBoxGame() != -1;
            }
        });
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The next screen started (past permission requests), checked, now shown. */
    private Intent next(Class<? extends android.app.Activity> screen) {
        Intent intent;
        // Implicit intents such as permission requests have no component and are dropped until an
        // explicit one or null comes up.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        // Comparing class names through the ternaries means a missing intent fails the assertion
        // instead of throwing; with screen null it asserts nothing explicit was started.
        assertEquals(screen == null ? null : screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        if (screen != null) {
            // The new screen is built from the very intent, so its extras reach it.
            activity = Robolectric.buildActivity(screen, intent).setup().get();
        }
        return intent;
    }

    /** A tap; idling lets ButterKnife's debounce take the next one. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list's texts; "-" for the empty view. */
    private List<String> rows(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A child without the id, such as the empty-state view, yields "-", so an empty result
            // prints as "[-]".
            TextView text = list.getChildAt(i).findViewById(id);
            texts.add(text == null ? "-" : text.getText().toString());
        }
        return texts;
    }

    private void loginPrompt() {
        // Takes the most recent dialog to be the login prompt; its positive button leads to the
        // login screen, which callers check with next().
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void homeDataFillsBannerAndSeckillWhichOpensGoodsDetail() {
        start();
        // The banner's second child is a "current/total" indicator, so "1/3" means three banners
        // with the first one shown.
        assertEquals("1/3", ((TextView) ((ViewGroup) view(R.id.home_banner)).getChildAt(1)).getText().toString());
        ViewPager seckill = (ViewPager) ((ViewGroup) view(R.id.seckill_banner)).getChildAt(0);
        assertEquals(2, seckill.getAdapter().getCount());
        seckill.getChildAt(0).performClick();
        // The gid extra is the one the first seckill page carries in the backend's data.
        assertEquals(101, next(GoodsDetailActivity.class).getIntExtra("gid", 0));
        final ImageView pic = view(R.id.goods_iv);
        // Passes once Glide has set a decoded bitmap on the goods image.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pic.getDrawable() instanceof GlideBitmapDrawable;
            }
        });
    }

    @Test
    public void emptySeckillHidesItsSectionAndBoxGameOffOpensNothing() {
        // Both edits precede start(), so the first home and version responses already carry the
        // empty seckill list and a closed box game.
        backend.server.data().getAsJsonObject("home").add("seckill", new JsonArray());
        backend.server.data().getAsJsonObject("version").addProperty("game_box_is_open", 0);
        LoginHelper.saveToken("seed-token-1");
        start();
        assertEquals(View.GONE, view(R.id.sick_ll).getVisibility());
        ((RecyclerView) view(R.id.recycler)).getChildAt(5).performClick();
        // The sixth grid cell is the box-game entry; with the flag at 0 its tap starts nothing.
        next(null);
    }

    @Test
    public void adTapBeforeTheHomeDataIsInOpensNothing() {
        // With no home data the grid never fills and start() would never return, so the activity
        // is built here and the wait is only for the version flag.
        backend.server.data().remove("home");
        LoginHelper.saveToken("seed-token-1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LoginHelper.getIsOpenBoxGame() == 1;
            }
        });
        // The ad image is tapped while the home data is still missing; nothing may be started.
        click(view(R.id.home_news_iv));
        next(null);
    }

    @Test
    public void goodsTabsListTheirTypeReloadOnRefreshAndScrollToTop() {
        start();
        final SwipeRefreshLayout refresh = view(R.id.home_refresh);
        ViewPager pager = view(R.id.home_goods_vp);
        // Page 0 and page 1 of the goods pager, each with its own list.
        final RecyclerView out = pager.getChildAt(0).findViewById(R.id.recycler);
        final RecyclerView shop = pager.getChildAt(1).findViewById(R.id.recycler);
        Callable<Boolean> loaded = new Callable<Boolean>() {
            public Boolean call() {
                // Loaded means the refresh spinner has stopped, the second tab shows two rows and
                // the first more than one.
                return !refresh.isRefreshing() && shop.getChildCount() == 2 && out.getChildCount() > 1;
            }
        };
        waitFor(loaded);
        assertEquals("[招牌牛肉面, 鲜肉小笼包]", rows(out, R.id.name_tv).toString());
        JsonArray goods = backend.server.data().getAsJsonArray("goods");
        // Twenty copies of the first goods plus one removal lengthen the list so the first tab has
        // to scroll, and 20 rows are expected after reloading.
        for (int i = 0; i < 20; i++) {
            goods.add(goods.get(0));
        }
        goods.remove(3);
        // The home tab is assumed to be the first fragment.
        NewHomeFragment home = (NewHomeFragment) ((MainActivity) activity).getSupportFragmentManager().getFragments().get(0);
        // Calling onRefresh directly does not set the spinner, so it is set as a swipe would.
        refresh.setRefreshing(true);
        home.onRefresh();
        waitFor(new Callable<Boolean>() {   // the refresh may end before the goods tab's reload answers
            public Boolean call() {
                return out.getAdapter().getItemCount() == 20;
            }
        });
        waitFor(loaded);
        final LinearLayoutManager manager = (LinearLayoutManager) out.getLayoutManager();
        out.scrollToPosition(19);
        waitFor(loaded);
        assertTrue(manager.findFirstVisibleItemPosition() > 0);
        // The back-to-top button must bring the first visible row back to 0.
        click(view(R.id.back_up_img));
        waitFor(loaded);
        assertEquals(0, manager.findFirstVisibleItemPosition());
        // Refreshing with the home data removed must still stop the spinner and keep both lists
        // filled.
        backend.server.data().remove("home");
        refresh.setRefreshing(true);
        home.onRefresh();
        waitFor(loaded);
    }

    @Test
    public void categoryCellsOpenErrandBoxGameAndShop() {
        // A token is saved so the box-game cell opens the page instead of the login prompt.
        LoginHelper.saveToken("seed-token-1");
        start();
        RecyclerView grid = view(R.id.recycler);
        // Cells 4, 5 and 2 open the errand screen, the box-game web page and the shop.
        grid.getChildAt(4).performClick();
        next(ErrandActivity.class);
        grid.getChildAt(5).performClick();
        next(JsWebActivity.class);
        grid.getChildAt(2).performClick();
        assertEquals(3, next(ShopActivity.class).getIntExtra("index", 0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(R.id.out_vp) != null;
            }
        });
        final ViewPager pager = view(R.id.out_vp);
        // Index extra 3 selects page 2 of the shop's five pages.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());
        final ViewGroup list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recycler);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        assertEquals("[有机草莓, 新鲜蓝莓]", rows(list, R.id.name_tv).toString());
    }

    @Test
    public void leavingTheShopAtOnceIsSafe() {
        // The shop is built directly with the same index the home grid passes.
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent().putExtra("index", 3)).setup();
        activity = shop.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(R.id.out_vp) != null;
            }
        });
        // Destroyed as soon as the pager exists; idling 200 ms afterwards lets the delayed tab
        // reselect run on a dead screen, and the test passes if nothing throws.
        shop.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // the tab's delayed reselect
    }

    @Test
    public void searchListsGoodsOrShopsAndKeepsTheHistory() {
        start();
        click(view(R.id.home_search_tv));
        Intent intent = next(SearchActivity.class);
        assertEquals(View.GONE, view(R.id.search_ll).getVisibility());
        // The padded keyword shows trimmed in the row and is passed on trimmed, giving "面"
        // followed by the list's names.
        assertEquals("面[招牌牛肉面, 鲜肉小笼包, 双人套餐券]", find(" 面 ", R.id.out_rl, OutSearchListActivity.class));
        assertEquals("满80[西湖花艺]", find("满80", R.id.coupon_rl, CouponSearchListActivity.class));

        // Rebuilding from the same intent shows the history both searches have stored.
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) view(R.id.search_ed)).setText("");
        // With the text cleared the results panel hides and the history chips take its place.
        assertEquals(View.GONE, view(R.id.content_ll).getVisibility());
        RecyclerView chips = view(R.id.recycler);
        // Newest first: "满80" was searched last, so it leads.
        assertEquals("[满80, 面]", rows(chips, R.id.tv).toString());
        // Tapping a chip puts its word back in the search box.
        chips.getChildAt(1).performClick();
        assertEquals("面", ((EditText) view(R.id.search_ed)).getText().toString());
        click(view(R.id.clean_tv));
        // Confirming the clear dialog hides the history section and empties the stored records.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.GONE, view(R.id.search_ll).getVisibility());
        assertEquals(0, new RecordsDao(activity).getRecordList().size());
    }

    /** Types, taps a row; answers the keyword passed on and what the opened list shows. */
    private String find(String text, int row, Class<? extends OutSearchListActivity> screen) {
        ((EditText) view(R.id.search_ed)).setText(text);
        // Any typed text shows the panel of search rows; each row's second child echoes the
        // trimmed text.
        assertEquals(View.VISIBLE, view(R.id.content_ll).getVisibility());
        assertEquals(text.trim(), ((TextView) ((ViewGroup) view(row)).getChildAt(1)).getText().toString());
        click(view(row));
        // next() makes the list screen current, so the search screen is kept and restored after
        // the list view is fetched, letting a later find() type into the search box again.
        android.app.Activity search = activity;
        String content = next(screen).getStringExtra("content");
        final ViewGroup list = view(R.id.recycler);
        activity = search;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // For example "满80" plus "[西湖花艺]".
        return content + rows(list, R.id.name_tv);
    }

    @Test
    public void aFullHistoryTakesNoMoreAndNothingFoundShowsTheEmptyView() {
        // Twenty records are stored through the DAO before the search screen reads them.
        RecordsDao dao = new RecordsDao(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 20; i++) {
            dao.addRecords("词" + i);
        }
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A keyword with no match leaves only the empty view in the list, shown as "[-]".
        assertEquals("无此物[-]", find("无此物", R.id.out_rl, OutSearchListActivity.class));
        // Still 20 records with "词19" first: a full history does not take the new keyword.
        assertEquals(20, dao.getRecordList().size());
        assertEquals("词19", dao.getRecordList().get(0));
    }

    @Test
    public void shareShowsThePlatformsAndSendsNothing() {
        start();
        click(view(R.id.share_iv));
        // The share dialog offers five platforms, and the tap starts no screen.
        assertEquals(5, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        next(null);
    }

    /** What the page last got, unquoted. */
    private String page() {
        // String.valueOf gives "null" before anything was evaluated; backslashes are stripped so
        // patterns can use plain quotes.
        return String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).replace("\\", "");
    }

    /** The page asks to pay; the page is told the order and whether it was paid (type "0"). */
    private void pay(String method, String type) {
        // Snapshot so the wait ends only when the page has been told something new.
        final String before = page();
        web.send("pay", "{\"payMethod\":\"" + method + "\",\"type\":\"1\"}", "");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A WeChat payment starts an activity; building WXPayEntryActivity from that
                // intent delivers its answer back to the app.
                Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (wechat != null && wechat.getComponent() != null) {
                    Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
                }
                return !page().equals(before);
            }
        });
        // Expects a payOnSucceed call carrying an order number "BX" plus digits and the expected
        // type.
        assertTrue(page(), page().matches(".*payOnSucceed.*\\{\"num\":\"BX\\d+\",\"type\":\"" + type + "\"}.*"));
    }

    private void openBoxGame() {
        LoginHelper.saveToken("seed-token-1");
        start();
        // With a token saved, the ad image opens the box-game page at the backend's game_box URL.
        click(view(R.id.home_news_iv));
        next(JsWebActivity.class);
        web = view(R.id.webview);
        assertEquals(backend.server.baseUrl() + "user/game_box/page", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void boxGamePageGetsTheTokenAndUnpaidAnswers() {
        openBoxGame();
        web.send("callToken", "", "js_cb_1");
        // Idling after the tap lets the bridge evaluate its reply to callToken.
        click(web);
        // The reply is keyed by the callback id and carries the saved token.
        assertTrue(page().contains("js_cb_1\",\"seed-token-1"));
        // Without the Alipay shadow both methods come back unpaid, type "1", each with its own
        // toast.
        pay("wx", "1");
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        pay("zfb", "1");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidAlipayAnswerTellsThePagePaid() {
        openBoxGame();
        pay("zfb", "0");
    }

    @Test
    public void loggedOutTheBoxGameAsksToLogIn() {
        // No token is saved, so the ad image brings up the login prompt.
        start();
        click(view(R.id.home_news_iv));
        loginPrompt();
        next(LoginActivity.class);

        // A blank page opened while logged out: callToken is answered with an empty token and the
        // pay request brings up the login prompt.
        activity = Robolectric.buildActivity(JsWebActivity.class, new Intent().putExtra("url", "about:blank")).setup().get();
        web = view(R.id.webview);
        web.send("callToken", "", "js_cb_1");
        web.send("pay", "{\"payMethod\":\"wx\",\"type\":\"1\"}", "");
        click(web);
        assertTrue(page().contains("js_cb_1\",\"\""));
        loginPrompt();
    }
}
