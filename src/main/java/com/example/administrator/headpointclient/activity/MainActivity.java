/*
 * Hosts the app's four-tab bottom bar and swaps the matching fragments in one container, sending
 * guests who pick the order or profile tab to a login prompt instead. On start it asks for runtime
 * permissions, starts push, registers with EventBus, checks the app version and, for logged-in
 * users, may show a sign-in popup. The version reply also decides whether the first tab shows the
 * normal home page or a picture page. A download-finished event then drives the APK install flow,
 * which may detour through a permission request or the system settings screen before the installer
 * opens. A quick second back press ends the process.
 */
package com.example.administrator.headpointclient.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.android.pushservice.PushManager;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.administrator.headpointclient.App;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.IsShowBean;
import com.example.administrator.headpointclient.bean.VersionBean;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.fragment.ErrandFragment;
import com.example.administrator.headpointclient.fragment.LongPicFragment;
import com.example.administrator.headpointclient.fragment.MyFragment;
import com.example.administrator.headpointclient.fragment.NewHomeFragment;
import com.example.administrator.headpointclient.fragment.OrderFragment;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogLeftClick;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.LoginApi;
import com.example.administrator.headpointclient.net.api.MyApi;
import com.example.administrator.headpointclient.update.UpdateService;
import com.example.administrator.headpointclient.utils.APKVersionCodeUtils;
import com.example.administrator.headpointclient.utils.Utils;
import com.example.administrator.headpointclient.view.OnSignDialogOnclick;
import com.example.administrator.headpointclient.view.SignDialog;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

/**
 * initViews calls setCurrentFragment, which uses the manager and fragments set in initVariables,
 * so initVariables must run first.
 */
public class MainActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in initViews; it is null before that call.
     */
    @BindView(R.id.main_tab)
    JPTabBar tabbar;

    //两次返回键的时间
    private long backTime = 0;
    /**
     * Set from the download event and read later by getContentIntent, possibly after a permission
     * grant or a return from settings, so it must outlive those round trips.
     */
    private String filePath;

    //静态数组
    @Titles
    private static final String[] mTitles = {"商城", "跑腿", "订单", "我的"};

    /**
     * Index i of this array, mNormalIcons and mTitles all describe tab i, and onTabSelect switches
     * on the same 0 to 3 order, so all must keep one length and order.
     */
    @SeleIcons
    private static final int[] mSeleIcons = {R.drawable.home_on, R.drawable.runleg_on, R.drawable.order_on, R.drawable.my_on};

    @NorIcons
    private static final int[] mNormalIcons = {R.drawable.home_off, R.drawable.runleg_off, R.drawable.order_off, R.drawable.my_off};

    //管理fragment需要的变量
    private Fragment homeFrag, runlegFrag, orderFrag, myFrag, picFrag,errandFrag, mCurrentFrag;
    /**
     * Assigned in initVariables; setCurrentFragment dereferences it without a null check.
     */
    private FragmentManager mFragmentManager;

    /**
     * Filled from the version reply: 1 makes tab 0 show picFrag with the picture in pic. Until
     * that reply arrives it stays 0, so tab 0 shows homeFrag.
     */
    private int type = 0;           //首页图片的判断
    private String pic = "";
    private Bundle bundle;

    /**
     * Requested together in initPermission, and only on Android 6.0 and above.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_LOGS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SET_DEBUG_APP,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.WRITE_APN_SETTINGS};

    /**
     * Fragments are created before the manager is fetched, and both exist before initViews shows
     * the first page; the EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void initVariables() {
        initPermission();
        initFragment();

        mFragmentManager = getSupportFragmentManager();

        PushManager.startWork(App.getInstance(), 0,
                "YOUR_BAIDU_PUSH_API_KEY");
        // Without this registration onMainThreadEvent never receives the download event, so the
        // install flow never starts.
        EventBus.getDefault().register(this);
    }

    /**
     * Below Android 6.0 permissions are granted at install time, so nothing is asked; the
     * request's outcome is not read here.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGranted(permissions)) {
                PermissionUtils.permission(permissions).request();
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        // Must follow setContentView so that R.id.main_tab exists when the field is bound.
        ButterKnife.bind(this);

        //检测app版本
        version_check();

        //设置tabbar
        setCurrentFragment(homeFrag);
        //这里注意,下面是只是选中样式,选中后需要fragment的切换
        tabbar.setSelectTab(0);
        //监听切换,判断
        tabbar.setTabListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                // Index follows the titles order: 0 home, 1 errand, 2 orders, 3 profile.
                switch (index) {
                    case 0:
                        // type is read at tap time, so a version reply that arrives later changes
                        // what the next tap on tab 0 shows; the screen already shown is not
                        // changed.
                        if (type == 1) {                        //说明首页是图片
                            bundle = new Bundle();
                            bundle.putString("pic", pic);
                            // The argument bundle is rebuilt on each tap so picFrag gets the
                            // latest picture address.
                            picFrag.setArguments(bundle);
                            setCurrentFragment(picFrag);
                        } else {
                            setCurrentFragment(homeFrag);
                        }
                        break;
                    case 1:
                        setCurrentFragment(errandFrag);
                        break;
                    case 2:
                        //判断是否登录
                        if (!TextUtils.isEmpty(LoginHelper.getToken())) {
                            // Logged in means a non-empty token; without one the order page is
                            // never added.
                            setCurrentFragment(orderFrag);
                        } else {
                            Utils.showCommonDialog(MainActivity.this, "提示", "您还没有登录！",
                                    "再看看", "去登录", new OnCommonDialogRightClick() {
                                        @Override
                                        public void onClick() {
                                            // Per the note above, setSelectTab only moves the
                                            // highlight back to tab 0; mCurrentFrag stays whatever
                                            // page was showing before.
                                            tabbar.setSelectTab(0);
                                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                        }
                                    }, new OnCommonDialogLeftClick() {
                                        @Override
                                        public void click() {
                                            tabbar.setSelectTab(0);
                                        }
                                    });
                        }
                        break;
                    // Same login gate as tab 2, guarding the profile page.
                    case 3:
                        //判断是否登录
                        if (!TextUtils.isEmpty(LoginHelper.getToken())) {
                            setCurrentFragment(myFrag);
                        } else {
                            Utils.showCommonDialog(MainActivity.this, "提示", "您还没有登录！",
                                    "再看看", "去登录", new OnCommonDialogRightClick() {
                                        @Override
                                        public void onClick() {
                                            tabbar.setSelectTab(0);
                                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                        }
                                    }, new OnCommonDialogLeftClick() {
                                        @Override
                                        public void click() {
                                            tabbar.setSelectTab(0);
                                        }
                                    });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Skipped with no token, so guests never see the sign-in popup.
     */
    @Override
    protected void loadData() {
        //判断首页弹窗
        if (!TextUtils.isEmpty(LoginHelper.getToken())) {
            LoginApi loginApi = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(LoginApi.class);
            Observable<ResponseEntity<IsShowBean>> observable = loginApi.isShow(LoginHelper.getToken());
            // No waiting dialog, so the check runs quietly in the background.
            RxHttp.with(this).setShowWaitingDialog(false).setObservable(observable).subscriber(new ApiSubscriber<IsShowBean>(
                    new SubscriberOnNextListener<IsShowBean>() {
                        @Override
                        public void onNext(IsShowBean isShowBean) {
                            // Only an is_open of exactly 1 shows the popup; any other value does
                            // nothing.
                            if (isShowBean.getIs_open() == 1) {
                                SignDialog dialog = new SignDialog(MainActivity.this);
                                dialog.setSignDialogOnclick(new OnSignDialogOnclick() {
                                    @Override
                                    public void sign() {
                                        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                                        // The page to open is passed as a path plus a title for
                                        // WebViewActivity to load.
                                        intent.putExtra("url", "user/game/game_turnaround_page");
                                        intent.putExtra("title", "签到");
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
            ));
        }
    }


    /**
     * 接收消息,跳转到订单页面
     *
     * @param intent intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A type extra of 0, or none at all, means no order jump, because 0 is also the default
        // read here.
        super.onNewIntent(intent);
        if (intent != null && intent.getIntExtra("type", 0) != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", intent.getIntExtra("type", 0));
            // The type reaches OrderFragment only through its arguments, so the bundle is set
            // before the page is shown.
            orderFrag.setArguments(bundle);
            // A page already on screen gets no hide/show to read the type, so it reads it here.
            if (orderFrag.isVisible())
                orderFrag.onHiddenChanged(false);
            // Adds the order page if it was never shown, or swaps it in, then moves the highlight
            // to match.
            setCurrentFragment(orderFrag);
            tabbar.setSelectTab(2);
        }
    }


    /**
     * Each page is built once; setCurrentFragment reuses these instances, so each is added to
     * main_fram at most once and then only hidden or shown.
     */
    private void initFragment() {
        homeFrag = new NewHomeFragment();
        errandFrag = new ErrandFragment();
        orderFrag = new OrderFragment();
        myFrag = new MyFragment();
        picFrag = new LongPicFragment();
    }

    /**
     * Example trace: the first call with homeFrag finds mCurrentFrag null and just adds it; a
     * later call with errandFrag hides home and adds errand; returning to homeFrag hides errand
     * and shows home; passing the current page does nothing.
     */
    public void setCurrentFragment(Fragment fragment) {
        if (fragment != mCurrentFrag) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mCurrentFrag != null) {
                transaction.hide(mCurrentFrag);
            }
            if (!fragment.isAdded()) {
                transaction.add(R.id.main_fram, fragment);
            } else {
                transaction.show(fragment);
            }
            // commit runs asynchronously, but mCurrentFrag is updated at once, so a quick repeat
            // tap still matches the target and is ignored.
            transaction.commit();
            mCurrentFrag = fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here, so the activity never closes through the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出app
    private void exit() {
        // Example: a first press at 10000 ms finds backTime 0, shows the toast and stores 10000; a
        // press at 11500 is 1500 ms later and exits; a press at 12500 would be 2500 ms later, so
        // it toasts again and resets the timer.
        if ((System.currentTimeMillis() - backTime) > 2000) {
            ToastUtils.showLong("在按一次退出手点点");
            backTime = System.currentTimeMillis();
        } else {
            Log.e("tyx", "退出App");
            // finishAll runs before System.exit(0) ends the whole process.
            finishAll();
            System.exit(0);
        }
    }

    /**
     * 检测app版本
     */
    private void version_check() {
        MyApi myApi = new Novate.NetworkApiBuilder(MainActivity.this).build().getRetrofit().create(MyApi.class);
        // Sends the current version name and the fixed value 1 as the second query argument.
        Observable<ResponseEntity<VersionBean>> mObservable = myApi.version_check(APKVersionCodeUtils.getVerName(this), 1);
        RxHttp.with(this).setObservable(mObservable).setShowWaitingDialog(false).subscriber(new ApiSubscriber<VersionBean>(new SubscriberOnNextListener<VersionBean>() {
            @Override
            public void onNext(VersionBean versionBean) {
                if (versionBean != null) {
                    // The same reply also sets the home picture mode and saves the two game
                    // switches, even when no update is due.
                    type = versionBean.getIs_home_pic();
                    pic = versionBean.getHome_pic();
                    LoginHelper.saveOpenGame(versionBean.getGame_is_open());
                    LoginHelper.saveOpenBoxGame(versionBean.getGame_box_is_open());
                    int version = APKVersionCodeUtils.getVersionCode(MainActivity.this);
                    // version_code must be a decimal integer string for parseInt. Example: server
                    // 12 and local 11 shows the dialog; 11 and 11 does nothing.
                    if (Integer.parseInt(versionBean.getVersion_code()) > version) {
                        showUpdateDialog(versionBean);
                    }
                }
            }
        }));
    }

    //app版本更新弹窗
    private void showUpdateDialog(VersionBean bean) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder
                .title("版本更新")
                .content("新版本:" + bean.getVersion_name()
                        + "\n" + bean.getRemark())
                .positiveText("更新");
        // A force_updating of 0 allows an ignore button and closing by outside touch; any other
        // value leaves only the update button and blocks the outside touch.
        if (bean.getForce_updating() == 0) {
            builder.negativeText("忽略");
            builder.canceledOnTouchOutside(true);
        } else
            builder.canceledOnTouchOutside(false);
        builder.build().show();

        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    // UpdateService gets the download address under the key apkUrl; its download
                    // result comes back as a DownLoadOKEvent.
                    Intent intent = new Intent(MainActivity.this, UpdateService.class);
                    intent.putExtra("apkUrl", bean.getDownload_url());
                    startService(intent);
                    dialog.dismiss();
                } else if (which == DialogAction.NEGATIVE) {
                    dialog.dismiss();
                }
            }
        });
    }

    //订阅-----------------------------------------------------
    @Subscribe
    public void onMainThreadEvent(EventClass.DownLoadOKEvent event) {
        filePath = event.filePath;
        checkIsAndroidO();
    }

    private void checkIsAndroidO() {
        // From Android 8.0 an app needs the install-unknown-apps permission; a request with code
        // 10001 returns through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                getContentIntent();
            } else {
                //请求安装未知应用来源的权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 10001);
            }
        } else {
            getContentIntent();
        }
    }

    /**
     * Builds and starts the system installer intent for the APK at filePath.
     */
    private void getContentIntent() {
        File apkFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0 a plain file URI cannot be passed to another app, so a FileProvider
        // content URI is used; the authority string must match the provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri =
                    FileProvider.getUriForFile(this, "com.example.administrator.headpointclient.fileProvider", apkFile);
            // Without read permission on the URI the installer cannot open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10001 pairs with the request in checkIsAndroidO.
        switch (requestCode) {
            case 10001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContentIntent();
                } else {
                    // When the request is denied, the user is sent to this app's unknown-sources
                    // settings page, and the reply comes back to onActivityResult with code 10086.
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent, 10086);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; checkIsAndroidO reads the setting again, so if it is still off
        // the permission is simply requested once more.
        if (requestCode == 10086) {
            checkIsAndroidO();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initVariables, so no events reach this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
