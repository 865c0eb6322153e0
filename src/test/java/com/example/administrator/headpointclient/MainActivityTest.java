/*
 * Drives MainActivity under Robolectric against the TestBackend rule's fake server. It checks the
 * home categories, the tab bar's login gate and back-press toast, the update and sign dialogs, the
 * home picture, and the order pages chosen by an intent. Static helpers build the activity, click
 * a tab and run the main looper, find the fragment of a class that is not hidden, and wait for a
 * dialog of a given type. Tests that need other server answers edit backend.server.data() before
 * calling main(), so the activity reads the edited values while it starts. updateDialog keeps its
 * activity in the field updating so the test can reach it afterwards.
 */
package com.example.administrator.headpointclient;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.administrator.headpointclient.activity.LoginActivity;
import com.example.administrator.headpointclient.activity.MainActivity;
import com.example.administrator.headpointclient.activity.WebViewActivity;
import com.example.administrator.headpointclient.fragment.ErrandFragment;
import com.example.administrator.headpointclient.fragment.LongPicFragment;
import com.example.administrator.headpointclient.fragment.OrderFragment;
import com.example.administrator.headpointclient.fragment.OutGoingOrderFragment;
import com.example.administrator.headpointclient.fragment.ShopOrderFragment;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.update.UpdateService;
import com.example.administrator.headpointclient.view.SignDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test gets the fake server from this rule, and its JSON in server.data() can be changed
     * before the app asks for it.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void homeTabShowsTheServersCategories() {
        // Location is granted before the activity is built, so the start-up code runs with the
        // permission already present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        // Waits until the categories answer has filled the adapter, because before that the grid
        // has no children to read.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getItemCount() > 0;
            }
        });
        List<String> names = new ArrayList<>();
        // Only children already laid out are read, so the expected list holds the labels the grid
        // actually shows, in their on-screen order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        // List.toString gives "[a, b, ...]", so both the order and the count of categories must
        // match.
        assertEquals("[美食外卖, 到店优惠, 生鲜果蔬, 鲜花蛋糕, 跑腿, 月光宝盒]", names.toString());
        assertEquals("杭州市", ((TextView) activity.findViewById(R.id.home_city_tv)).getText().toString());
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so the
     * work in those callbacks has run when this returns.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A fragment counts only if it is of class c and not hidden. The first match in the manager's
     * list wins, and null means none matched.
     */
    static Fragment shown(MainActivity a, Class<?> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f) && !f.isHidden()) return f;
        }
        return null;
    }

    /**
     * Clicks the index-th child of the tab bar, then runs the main looper so work posted by the
     * click, such as a fragment change or a dialog, is done before the caller asserts.
     */
    static void tab(MainActivity a, int index) {
        ((ViewGroup) a.findViewById(R.id.main_tab)).getChildAt(index).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until the most recent dialog is an instance of c, then returns it. An earlier dialog
     * of another type does not end the wait.
     */
    static Dialog dialog(final Class<?> c) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.isInstance(ShadowDialog.getLatestDialog());
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Expects the latest dialog to be the AlertDialog asking the user to log in, then presses
     * button (an AlertDialog.BUTTON_* constant) and runs the looper.
     */
    static void loginPrompt(int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录！", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(button).performClick();
        idle();
    }

    @Test
    public void startUpTabsLoginGateAndBack() {
        MainActivity a = main();
        assertEquals(126, shadowOf(a).getLastRequestedPermission().requestCode);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginHelper.getIsOpenGame() == 1;   // version_check answered
            }
        });
        assertNull(ShadowDialog.getLatestDialog());   // no newer version
        // Tab 1 opens its page without any login prompt.
        tab(a, 1);
        assertNotNull(shown(a, ErrandFragment.class));
        tab(a, 2);
        // Declining the prompt leaves the bar on the home tab, which the next line checks.
        loginPrompt(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(((ViewGroup) a.findViewById(R.id.main_tab)).getChildAt(0).isSelected());
        tab(a, 3);
        loginPrompt(AlertDialog.BUTTON_POSITIVE);
        // Accepting the prompt starts LoginActivity; the test reads that intent rather than
        // launching the activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With a token saved, the same tab opens without a prompt.
        LoginHelper.saveToken("seed-token-1");
        tab(a, 2);
        assertNotNull(shown(a, OrderFragment.class));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("在按一次退出手点点", ShadowToast.getTextOfLatestToast());   // exits on a second press within 2 s
        // A single press only shows the toast, and the activity keeps running.
        assertFalse(a.isFinishing());
    }

    /**
     * Set by updateDialog, so updateDownloadsTheFileAndInstallsIt can reach the activity that owns
     * the update dialog after the download.
     */
    private MainActivity updating;

    /**
     * Raises the served version_code to 99 and sets force_updating to forced ("0" or "1") before
     * the activity starts, so its version check finds a newer version. Returns the MaterialDialog
     * that the activity then shows.
     */
    private MaterialDialog updateDialog(String forced) {
        JsonObject version = backend.server.data().getAsJsonObject("version");
        version.addProperty("version_code", "99");
        version.addProperty("force_updating", forced);
        updating = main();
        return (MaterialDialog) dialog(MaterialDialog.class);
    }

    @Test
    public void updateDownloadsTheFileAndInstallsIt() {
        MaterialDialog d = updateDialog("0");
        assertEquals("忽略", d.getActionButton(DialogAction.NEGATIVE).getText().toString());
        // Accepting starts UpdateService, and its intent carries the download URL taken from the
        // server.
        d.getActionButton(DialogAction.POSITIVE).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(backend.server.baseUrl() + "files/app-update.apk", service.getStringExtra("apkUrl"));
        final MainActivity a = updating;   // its download is installed
        // The service is created and started by hand from that intent, because Robolectric only
        // records a started service and does not run it.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // Robolectric refuses unknown-source installs at first, so the app asks for that
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(a).getLastRequestedPermission().requestCode == 10001;
            }
        });
        // An empty permission list with result 0 (PERMISSION_GRANTED) answers the request, after
        // which the activity starts the installer.
        a.onRequestPermissionsResult(10001, new String[0], new int[]{0});
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over as a content URI under the app's FileProvider authority.
        assertEquals("content://com.example.administrator.headpointclient.fileProvider/files/update.apk", install.getDataString());
    }

    @Test
    public void forcedUpdateCannotBeIgnored() {
        // With force_updating set to "1", the dialog hides its negative button.
        assertEquals(View.GONE, updateDialog("1").getActionButton(DialogAction.NEGATIVE).getVisibility());
    }

    @Test
    public void signDialogOpensTheSignPage() {
        // The token is saved before start, and the test then expects the sign dialog to appear.
        LoginHelper.saveToken("seed-token-1");
        MainActivity a = main();
        Dialog d = dialog(SignDialog.class);
        ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The tap on the second view of the dialog's content starts WebViewActivity. The test
        // builds that activity from the intent to read its title and its loaded URL.
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("签到", ((Toolbar) w.findViewById(R.id.toolbar)).getTitle());
        assertEquals(backend.server.baseUrl() + "user/game/game_turnaround_page",
                shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void homeTabShowsThePictureWhenTheServerSaysSo() {
        // The flag is set before start, so the version answer tells the home tab to show a long
        // picture.
        backend.server.data().getAsJsonObject("version").addProperty("is_home_pic", 1);
        final MainActivity a = main();
        // Each poll clicks the home tab again, because what that tab shows depends on the version
        // answer, which may arrive after the first click.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                tab(a, 0);
                return shown(a, LongPicFragment.class) != null;
            }
        });
        // The picture page receives its URL in its arguments under "pic".
        assertEquals(backend.server.baseUrl() + "files/home-long.png",
                shown(a, LongPicFragment.class).getArguments().getString("pic"));
    }

    @Test
    public void orderTabOpensThePageTheIntentNames() {
        LoginHelper.saveToken("seed-token-1");
        // The controller is kept so later intents can be delivered with newIntent, as the payment
        // flows in OrdersTest also do.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        c.newIntent(new Intent().putExtra("type", 3));   // the order tab's first display
        // Runs the looper so any work posted by the intent is done before the check.
        idle();
        assertNotNull(shown(a, ShopOrderFragment.class));
        assertTrue(((ViewGroup) a.findViewById(R.id.main_tab)).getChildAt(2).isSelected());
        tab(a, 0);
        c.newIntent(new Intent().putExtra("type", 2));   // shown again
        idle();
        assertNotNull(shown(a, OutGoingOrderFragment.class));
        c.newIntent(new Intent().putExtra("type", 3));   // already on screen
        idle();
        assertNotNull(shown(a, ShopOrderFragment.class));
    }
}
