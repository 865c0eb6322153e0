/*
 * Sets up process-wide services once, when the application starts. onCreate stores the application
 * context in a static field, then initializes the utility library, configures the shared image
 * picker, and creates the location service, vibrator and map SDK. It then registers with the
 * WeChat SDK and configures the share and analytics SDK. The results are kept in public fields,
 * static for the context and the WeChat API, so other classes can read them after startup.
 * initQiniu is a static factory that callers invoke whenever they need an upload manager.
 */
package com.example.administrator.headpointclient;

import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.example.administrator.headpointclient.service.GaodeService;
import com.example.administrator.headpointclient.service.LocationService;
import com.example.administrator.headpointclient.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class App extends MultiDexApplication {
    public LocationService locationService;
    public Vibrator mVibrator;
    public GaodeService gaodeService;
    /**
     * Null until onCreate runs; getInstance returns this value.
     */
    public static Context applicationContext;
    /**
     * Set by registToWX during onCreate and null before that.
     */
    public static IWXAPI mWxApi;
    /** The WeChat app id and secret, for the SDK and WeChat's sign-in web service. */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static Context getInstance() {
        return applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first, so code reached from the later init steps can already read the static
        // context.
        applicationContext = this;

        Utils.init(this);

        initImagePicker();
        initLocation();

        registToWX();

        u_share();


    }

    /**
     * Configures the process-wide picker singleton: a camera tile, up to 9 images, a 280dp square
     * rectangular crop box saved as a rectangle, and output scaled to 1000 by 1000 pixels. Screens
     * can change these settings on the same singleton, and those changes persist for every later
     * picker.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(SizeUtils.dp2px(280f));
        imagePicker.setFocusHeight(SizeUtils.dp2px(280));
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initLocation() {
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());
    }

    private void initGaodeLocation() {
        gaodeService = new GaodeService(getApplicationContext());
    }


    /**
     * Builds a new upload manager on every call, with a 10 s connect timeout, a 60 s response
     * timeout, HTTPS upload hosts and the region fixed to zone0.
     */
    public static UploadManager initQiniu() {
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(FixedZone.zone0)        // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        UploadManager uploadManager = new UploadManager(config);
        return uploadManager;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can
        // load during startup.
        MultiDex.install(base);
    }

    private void registToWX() {
        // The third argument true asks the SDK to check the app signature; registerApp then
        // registers the app id so the shared mWxApi can send requests.
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
    }

    private void u_share() {
        // Initializes with channel "umeng", device type 1 and an empty push secret, before the
        // platform keys are set.
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","umeng",1,"");
        //微信 appid appsecret
        PlatformConfig.setWeixin(WX_APP_ID, WX_APP_SECRET);
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sj.qq.com/");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        UMConfigure.setLogEnabled(true);

    }
}
