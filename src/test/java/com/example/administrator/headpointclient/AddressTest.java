/*
 * Robolectric tests that drive the address screens of the running app against TestBackend's
 * server, starting from the errand pages under MainActivity's second tab. Each test saves the
 * token seed-token-1 and taps through real activities, which it builds from the intents the app
 * starts. It waits for background work with TestBackend.waitFor and checks both the views and the
 * server's addresses array. The helpers read the Application's queue of started activities, so
 * each follow takes the next intent in the order the app started them.
 */
package com.example.administrator.headpointclient;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.administrator.headpointclient.activity.AddressAddEditActivity;
import com.example.administrator.headpointclient.activity.AddressManageActivity;
import com.example.administrator.headpointclient.activity.AddressSearchGaodeActivity;
import com.example.administrator.headpointclient.activity.CropActivity;
import com.example.administrator.headpointclient.activity.GaodeAddressMapActivity;
import com.example.administrator.headpointclient.activity.MainActivity;
import com.example.administrator.headpointclient.activity.ProvincesActivity;
import com.example.administrator.headpointclient.fragment.ErrandFragment;
import com.example.administrator.headpointclient.fragment.HelpBuyFragment;
import com.example.administrator.headpointclient.fragment.NewTakeToSendFragment;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own backend; address()
     * reads that backend's server data.
     */
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * The shadow of this Application records every activity start, whichever activity made it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logged in, 跑腿 tab: the view of its page of the given class. */
    private View errandPage(Class<?> page) {
        // The token is saved before MainActivity is built, so the app starts logged in.
        LoginHelper.saveToken("seed-token-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of main_tab is the errand tab. The loop after the tap drains every start queued
        // so far, so a later follow sees only the starts that the page's own taps cause.
        click(((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(1));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The pages are child fragments of ErrandFragment, so the search goes one level down and
        // returns the first match.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ErrandFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(c)) return c.getView();
                }
            }
        }
        // Reached when ErrandFragment, or the requested page inside it, is not attached.
        throw new AssertionError("no " + page);
    }

    /** Builds the activity the app started last, checking its class. */
    private <T extends Activity> T follow(Class<T> type) {
        // Takes the oldest queued start, so it must follow the tap that started the expected
        // screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the started intent, so its extras reach onCreate.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tapToolbarText(Activity activity, String text) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Every child whose text matches is tapped, not only the first.
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) click(child);
        }
    }

    /** Taps, then lets ButterKnife's click debounce (a main-looper post) pass. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits for a row of the activity's list that contains the text, then taps it (or its child). */
    private static void tapRow(Activity activity, final String contains, int child) {
        final RecyclerView list = activity.findViewById(R.id.recycle);
        final View[] row = new View[1];
        // Rows arrive from the server, so the scan repeats until a visible row matches; the last
        // match in view order is the one kept.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View v = list.getChildAt(i);
                    // A plain TextView row is matched by its own text; any other row is matched by
                    // its name_tv.
                    if (v instanceof TextView ? ((TextView) v).getText().toString().contains(contains)
                            : v.findViewById(R.id.name_tv) != null && text(v, R.id.name_tv).contains(contains)) row[0] = v;
                }
                return row[0] != null;
            }
        });
        // A child of 0 taps the row itself; any other id taps that view inside the row.
        click(child == 0 ? row[0] : row[0].findViewById(child));
    }

    private static void waitFinishing(final Activity activity) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static void waitToast(final String toast) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private JsonObject address(int index) {
        JsonArray all = backend.server.data().getAsJsonArray("addresses");
        // A negative index counts from the end: -1 with 5 addresses reads index 4.
        return all.get(index < 0 ? all.size() + index : index).getAsJsonObject();
    }

    @Test
    public void addAnAddressAsTheErrandStart() {
        View page = errandPage(NewTakeToSendFragment.class);
        click(page.findViewById(R.id.start_address_rl));
        AddressAddEditActivity edit = follow(AddressAddEditActivity.class);
        // Reached from the errand start, the add screen hides the default-address checkbox.
        assertEquals(View.GONE, edit.findViewById(R.id.default_check).getVisibility());
        View save = edit.findViewById(R.id.confirm_btn);
        click(save);
        // Saving an empty form only shows a toast; nothing is started.
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.name_ed)).setText("李四");
        ((EditText) edit.findViewById(R.id.phone_ed)).setText("1391234");
        RadioButton women = edit.findViewById(R.id.women_rb);
        click(women);
        // Choosing 女士 recolours that button with main_color.
        assertEquals(edit.getResources().getColor(R.color.main_color), women.getCurrentTextColor());

        click(edit.findViewById(R.id.address_re));
        final GaodeAddressMapActivity map = follow(GaodeAddressMapActivity.class);
        // The map screen fills address_ed in the background, so the test waits for the place the
        // backend reports.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(map, R.id.address_ed).equals("浙江省杭州市西湖区文三路90号");
            }
        });
        tapToolbarText(map, "确定");
        // Confirming closes the map, and the chosen place shows on the edit screen at once.
        assertTrue(map.isFinishing());
        assertEquals("浙江省杭州市西湖区文三路90号", text(edit, R.id.address_tv));

        click(edit.findViewById(R.id.provinces_re));
        ProvincesActivity provinces = follow(ProvincesActivity.class);
        // Three taps step through province, city and district in one ProvincesActivity, which
        // finishes after the district.
        tapRow(provinces, "江苏省", 0);
        tapRow(provinces, "苏州市", 0);
        tapRow(provinces, "姑苏区", 0);
        assertTrue(provinces.isFinishing());
        assertEquals("江苏省苏州市姑苏区", text(edit, R.id.provinces_tv));

        click(save);
        // With every field filled, the seven-digit phone is still refused, this time with the
        // phone message.
        assertEquals("请选择正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.phone_ed)).setText("13912345678");
        ((EditText) edit.findViewById(R.id.door_num_ed)).setText("3楼");
        click(save);
        waitFinishing(edit);
        // The start line joins the map address and the door number with one space.
        assertEquals("浙江省杭州市西湖区文三路90号 3楼", text(page, R.id.start_address_tv));
        JsonObject saved = address(-1);
        // The stored province and city are the picked 江苏省 and 苏州市 with their codes, not the 浙江省 of
        // the map address, so the region and the map point are saved independently. default_state
        // is 0 and gender is stored as its text.
        assertEquals("李四 13912345678 女士 3楼 30.274085 120.15507 1200 江苏省 1202 苏州市 0",
                saved.get("receiver").getAsString() + " " + saved.get("mobile").getAsString() + " "
                        + saved.get("gender").getAsString() + " " + saved.get("door_number").getAsString() + " "
                        + saved.get("lat").getAsString() + " " + saved.get("lng").getAsString() + " "
                        + saved.get("province").getAsString() + " " + saved.get("province_name").getAsString() + " "
                        + saved.get("city").getAsString() + " " + saved.get("city_name").getAsString() + " "
                        + saved.get("default_state").getAsString());
    }

    @Test
    public void editAnAddressFromTheAddressBook() {
        click(errandPage(NewTakeToSendFragment.class).findViewById(R.id.end_tv));
        AddressManageActivity book = follow(AddressManageActivity.class);
        tapRow(book, "张三", R.id.edit_tv);
        AddressAddEditActivity edit = follow(AddressAddEditActivity.class);
        // The form is filled from the stored 张三 entry, with man_rb checked.
        assertEquals("张三 13800000000 浙江省杭州市西湖区文三路90号 5楼501 浙江省杭州市 true",
                text(edit, R.id.name_ed) + " " + text(edit, R.id.phone_ed) + " " + text(edit, R.id.address_tv) + " "
                        + text(edit, R.id.door_num_ed) + " " + text(edit, R.id.provinces_tv) + " "
                        + ((RadioButton) edit.findViewById(R.id.man_rb)).isChecked());
        ((EditText) edit.findViewById(R.id.door_num_ed)).setText("6楼601");
        tapToolbarText(edit, "保存");
        waitFinishing(edit);
        // Saving from the toolbar changes the first stored address in place: receiver, city 1098
        // and default_state 1 keep their values.
        assertEquals("6楼601 张三 1098 1", address(0).get("door_number").getAsString() + " "
                + address(0).get("receiver").getAsString() + " " + address(0).get("city").getAsString() + " "
                + address(0).get("default_state").getAsString());
    }

    @Test
    public void addressBookReturnsTheTappedAddress() {
        View page = errandPage(NewTakeToSendFragment.class);
        click(page.findViewById(R.id.start_tv));
        // Built through a controller so that the test can later run it through a stop and restart.
        ActivityController<AddressManageActivity> book = Robolectric.buildActivity(AddressManageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        tapRow(book.get(), "张三", 0);
        assertTrue(book.get().isFinishing());
        // Tapping a row finishes the book and fills the start line with that address.
        assertEquals("浙江省杭州市西湖区文三路90号 5楼501", text(page, R.id.start_address_tv));

        click(page.findViewById(R.id.end_tv));
        book = Robolectric.buildActivity(AddressManageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        tapRow(book.get(), "张三", 0);
        // 新增 starts AddressAddEditActivity with type 2, which the next assertion checks.
        tapToolbarText(book.get(), "新增");
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddressAddEditActivity.class.getName() + " 2",
                add.getComponent().getClassName() + " " + add.getIntExtra("type", 0));
        // The entry is renamed on the server while the book is in the background. 王五 can be found
        // only if the book fetches its rows again when it restarts.
        address(0).addProperty("receiver", "王五");
        book.pause().stop().restart().start().resume();
        tapRow(book.get(), "王五", 0);
        // The end line takes the address of the tapped entry.
        assertEquals("浙江省杭州市西湖区文三路90号 5楼501", text(page, R.id.end_address_tv));
    }

    @Test
    public void smartFillFromText() {
        click(errandPage(NewTakeToSendFragment.class).findViewById(R.id.end_address_rl));
        AddressAddEditActivity edit = follow(AddressAddEditActivity.class);
        click(edit.findViewById(R.id.robot_rl));
        // The robot button opens a dialog, whose views are reached through its window.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog.findViewById(R.id.send_tv));
        // Empty input is refused with a toast.
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.ed)).setText("李四 13912345678 浙江省杭州市西湖区学院路20号");
        click(dialog.findViewById(R.id.send_tv));
        // Parsing runs in the background; once it finishes, the map screen starts, so the test
        // waits for that start.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // Name and phone are split out, and the remaining text goes into door_num_ed.
        assertEquals("李四 13912345678 浙江省杭州市西湖区学院路20号",
                text(edit, R.id.name_ed) + " " + text(edit, R.id.phone_ed) + " " + text(edit, R.id.door_num_ed));
        GaodeAddressMapActivity map = follow(GaodeAddressMapActivity.class);
        // The map opens with the parsed address already in its field.
        assertEquals("浙江省杭州市西湖区学院路20号", text(map, R.id.address_ed));
    }

    @Test
    public void smartFillFromACroppedPicture() {
        // One image is added to MediaStore so that the picker grid has an item to tap.
        MediaStore.Images.Media.insertImage(app.getContentResolver(), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "note", null);
        click(errandPage(NewTakeToSendFragment.class).findViewById(R.id.end_address_rl));
        AddressAddEditActivity edit = follow(AddressAddEditActivity.class);
        click(edit.findViewById(R.id.robot_rl));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.pic_ll));
        // The pick intent is only peeked, so follow can still build ImageGridActivity and
        // receiveResult can match the same request.
        Intent pick = shadowOf(app).peekNextStartedActivity();
        ImageGridActivity grid = follow(ImageGridActivity.class);
        // Taps the first cell of the grid, which sets the picker's result.
        findGrid(grid.getWindow().getDecorView()).performItemClick(null, 0, 0);
        ShadowActivity picked = shadowOf(grid);
        // Hands the picker's result back to the edit screen, as returning to it would.
        shadowOf(edit).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());

        CropActivity crop = follow(CropActivity.class);
        tapToolbarText(crop, "确定");
        assertTrue(crop.isFinishing());
        // This backend's recognition fails, so the flow ends with the failure toast.
        waitToast("获取失败,请重试!");
        // A count of 2 means one image beyond the one added at the start was written during the
        // crop flow.
        assertEquals(2, app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null).getCount());
    }

    /**
     * Depth-first search for the first GridView under v; returns null if there is none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void buyAddressComesFromTheSearchScreen() {
        View page = errandPage(HelpBuyFragment.class);
        // left_rg switches the help-buy form to buying at a chosen address.
        click(page.findViewById(R.id.left_rg));
        click(page.findViewById(R.id.start_address_rl));
        final AddressSearchGaodeActivity search = follow(AddressSearchGaodeActivity.class);
        // The search screen fills its field in the background; waiting first keeps that fill from
        // overwriting the typed name.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(search, R.id.address_ed).isEmpty();
            }
        });
        ((EditText) search.findViewById(R.id.address_ed)).setText("文三路菜场");
        tapToolbarText(search, "确定");
        assertTrue(search.isFinishing());
        // The typed name, not the looked-up place, becomes the buy address.
        assertEquals("文三路菜场", text(page, R.id.start_tv));
    }
}
