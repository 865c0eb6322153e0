/*
 * Runs the "help buy" errand form: the user describes goods by text or a recorded voice clip,
 * picks buy-at-address or nearby mode, a delivery address, a delivery time, a tip and a red
 * packet, and submits an order that opens payment. The end address is filled in from the device
 * location when logged in, or from EventBus events posted after the address screens are used; each
 * address change goes through checkRunlegPrice, which asks the server for the freight once the
 * needed addresses are set. price() combines freight, tip and red packet into the shown total.
 * Submitting first uploads any recording to Qiniu, then creates the order, and clean() resets
 * every field and restarts location for the next order.
 */
package com.example.administrator.headpointclient.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.administrator.headpointclient.App;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.activity.AddressManageActivity;
import com.example.administrator.headpointclient.activity.AddressSearchGaodeActivity;
import com.example.administrator.headpointclient.activity.LoginActivity;
import com.example.administrator.headpointclient.activity.PaymentActivity;
import com.example.administrator.headpointclient.activity.ProtocolWebActivity;
import com.example.administrator.headpointclient.activity.SelectRedPageActivity;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.bean.AddressBean;
import com.example.administrator.headpointclient.bean.ErrandBuyBean;
import com.example.administrator.headpointclient.bean.QntokenBean;
import com.example.administrator.headpointclient.bean.RunlegOrderBean;
import com.example.administrator.headpointclient.bean.RunlegPriceBean;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnErrorListener;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.HomeApi;
import com.example.administrator.headpointclient.net.api.MyApi;
import com.example.administrator.headpointclient.net.api.OrderApi;
import com.example.administrator.headpointclient.utils.GaodeUtil;
import com.example.administrator.headpointclient.utils.Utils;
import com.example.administrator.headpointclient.utils.record.AudioRecordButton;
import com.example.administrator.headpointclient.utils.record.MediaManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import rx.Observable;

public class HelpBuyFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.mic_Img)
    ImageView micImg;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.start_tv)
    TextView startTv;
    @BindView(R.id.play_tv)
    TextView playTv;
    @BindView(R.id.clean_voice_iv)
    ImageView cleanVoiceIv;
    @BindView(R.id.value_price_ed)
    EditText valuePriceEd;
    @BindView(R.id.edit_ed)
    EditText editEd;
    @BindView(R.id.end_address_tv)
    TextView endAddressTv;
    @BindView(R.id.red_page_tv)
    TextView redPageTv;
    @BindView(R.id.remark_ed)
    EditText remarkEd;
    @BindView(R.id.left_rg)
    RadioButton leftRg;
    @BindView(R.id.right_rg)
    RadioButton rightRg;
    @BindView(R.id.distanceTv)
    TextView distanceTv;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.talk_btn)
    AudioRecordButton talkBtn;
    @BindView(R.id.voice_iv)
    ImageView voiceIv;
    @BindView(R.id.mic_lin)
    LinearLayout micLin;
    @BindView(R.id.play_re)
    RelativeLayout playRe;
    @BindView(R.id.commodity_add_classify_re)
    RelativeLayout commodityAddClassifyRe;
    @BindView(R.id.bg_iv)
    ImageView bgIv;
    @BindView(R.id.start_address_rl)
    RelativeLayout startAddressRl;
    @BindView(R.id.end_address_rl)
    RelativeLayout endAddressRl;
    @BindView(R.id.time_rl)
    RelativeLayout timeRl;
    @BindView(R.id.tip_rl)
    RelativeLayout tipRl;
    @BindView(R.id.protocol_tv)
    TextView protocolTv;
    @BindView(R.id.submit_order_btn)
    Button submitOrderBtn;
    @BindView(R.id.start_address_tv)
    EditText startAddressTv;
    /**
     * Local path of the last finished recording; it is played, uploaded and deleted from here,
     * while voice_path holds the upload key sent with the order.
     */
    private String mFilePath;
    private String startAddress, endAddress;
    /**
     * The start coordinates default to "0", the same value nearby mode sends in place of a start
     * point.
     */
    private String startLat = "0", startLng = "0", endLat, endLng, endCityId, endMobile, endName, endGender;
    /**
     * Set when a start or end address has been chosen; checkRunlegPrice reads them to decide
     * whether a freight request can be made.
     */
    private boolean isStart, isEnd;
    private double runlegPrice, totalPrice, redpagePrice; // 配送费，总费用，红包费用
    private int tipPrice, redpageId; // 小费，红包Id
    private OptionsPickerView timeOptions, tipOptions;
    private List<String> dayList = new ArrayList<>(); // 立即配送，上午，下午
    private List<String> hourList = new ArrayList<>(); // 小时
    private List<String> minuteList = new ArrayList<>();// 分钟
    private List<String> tipList = new ArrayList<>();
    private String deliveryTimeStr = "立即配送", voice_path = ""; // 配送时间，语音地址
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * isShowError is passed to the freight request to decide whether its error text is shown;
     * clean() sets it false, and each freight response sets it back to true. isPlaying tracks
     * whether a tap on the play row should start or stop playback.
     */
    private boolean isShowError = true, isPlaying;
    private AnimationDrawable animationDrawable;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration with EventBus must happen before any address or red packet screen is
        // opened, since those results arrive only as events.
        View view = inflater.inflate(R.layout.fragment_help_buy, null);
        unbinder = ButterKnife.bind(this, view);
        initLocationPermission();
        initPermission();
        EventBus.getDefault().register(this);
        initImg();
        delivery_buy_label();
        initRadioGroup();
        initOptionsData();
        // NewErrandBuySubmitActivity hands in the goods as the description.
        if (getArguments() != null) editEd.setText(getArguments().getString("goods"));
        // The voice icon's background must be an AnimationDrawable for this cast; it is started
        // and stopped to animate playback.
        animationDrawable = (AnimationDrawable) voiceIv.getBackground();
        // A finished recording makes the play row visible, and that visibility is what checkValue
        // and the submit button use to tell that a voice clip exists.
        talkBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                mFilePath = filePath;
                playRe.setVisibility(View.VISIBLE);
                // The length is cut to whole seconds with a floor of 1, so 0.6 s shows 1 and 4.9 s
                // shows 4.
                playTv.setText(String.valueOf(((int) seconds <= 0 ? 1 : (int) seconds)));
            }
        });
        return view;
    }

    private void initImg() {
        ViewGroup.LayoutParams layoutParams = bgIv.getLayoutParams();
        // Setting the height to half the screen width gives the banner a 2:1 box no matter which
        // image loads into it.
        layoutParams.height = ScreenUtils.getScreenWidth() / 2;
        bgIv.setLayoutParams(layoutParams);
    }

    private void delivery_buy_label() {
        // Fetches the banner image URL from the server and loads it into bgIv; a null response
        // leaves the banner unchanged.
        HomeApi homeApi = new Novate.NetworkApiBuilder(getActivity())
                .addParameter(false)
                .build().getRetrofit().create(HomeApi.class);
        Observable<ResponseEntity<ErrandBuyBean>> observable = homeApi.delivery_buy_label();
        RxHttp.with(getActivity())
                .setObservable(observable)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<ErrandBuyBean>(new SubscriberOnNextListener<ErrandBuyBean>() {
                    @Override
                    public void onNext(ErrandBuyBean s) {
                        if (s != null) {
                            Glide.with(getActivity()).load(s.getAds())
                                    .into(bgIv);
                        }
                    }
                }));
    }

    /**
     * Location starts at once on pre-M devices; on M and later it starts only if fine location was
     * already granted, and this method never asks for it.
     */
    private void initLocationPermission() {
        //判断当前请求的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否需要向用户询问权限
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {//有权限
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    private void initLocation() {
        // A client left from an earlier start is released before its replacement is made.
        if (locationClient != null)
            locationClient.onDestroy();
        // The application context is used so the client does not hold on to the activity.
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = GaodeUtil.getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    //声明定位回调监听器
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // An error code of 0 means a fix was found; the receive address is then fetched only
            // for a logged-in user, and updates stop. On any other code the failure is logged and
            // updates keep running.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    if (checkLogin()) {
                        get_receive_address(amapLocation);
                    }
                    locationClient.stopLocation();
                } else {
                    Log.e("tyx", "帮买定位失败!");
                }
            }
        }
    };

    /**
     * Asks the server for a receive address near the current position, passing longitude before
     * latitude. On a result it fills the same end-address fields as the address-selection event
     * and then rechecks the freight.
     */
    private void get_receive_address(AMapLocation aMapLocation) {
        OrderApi orderApi = new Novate.NetworkApiBuilder(getActivity())
                .build().getRetrofit().create(OrderApi.class);
        Observable<ResponseEntity<AddressBean>> observable = orderApi.get_receive_address(String.valueOf(aMapLocation.getLongitude()),
                String.valueOf(aMapLocation.getLatitude()));
        RxHttp.with(getActivity())
                .setObservable(observable)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<AddressBean>(new SubscriberOnNextListener<AddressBean>() {
                    @Override
                    public void onNext(AddressBean o) {
                        if (o != null) {
                            // The stored end address is the street address and door number joined
                            // by a space, and the same string is shown and later sent as
                            // end_address.
                            endAddress = o.getAddress() + " " + o.getDoor_number();
                            endAddressTv.setText(endAddress);
                            endLat = o.getLat();
                            endLng = o.getLng();
                            endCityId = String.valueOf(o.getCity());
                            endMobile = o.getMobile();
                            endName = o.getReceiver();
                            endGender = o.getGender();
                            isEnd = true;
                            checkRunlegPrice();
                        }
                    }
                }));
    }

    /**
     * Buy-at-address mode waits until both start and end are set. Nearby mode waits only for the
     * end.
     */
    private void checkRunlegPrice() {
        if (leftRg.isChecked()) {
            if (isStart && isEnd)
                getRunlagPrice();
        } else if (rightRg.isChecked() && isEnd) {
            getRunlagPrice();
        }
    }

    private void getRunlagPrice() {
        OrderApi orderApi = new Novate.NetworkApiBuilder(getActivity())
                .build().getRetrofit().create(OrderApi.class);
        // 计算配送费
        Map<String, String> map = new HashMap<>();
        // In nearby mode the start point is sent as "0"/"0", so the server prices the trip from
        // the end address only.
        map.put("start_lng", rightRg.isChecked() ? "0" : startLng);
        map.put("start_lat", rightRg.isChecked() ? "0" : startLat);
        map.put("end_lng", endLng);
        map.put("end_lat", endLat);
        map.put("end_city", endCityId);
        map.put("weight", "0");
        map.put("type", "1");
        Observable<ResponseEntity<RunlegPriceBean>> observable = orderApi.order_user_delivery_fright(map);
        RxHttp.with(getActivity())
                .setObservable(observable)
                .setShowErrorStr(isShowError)
                .setShowWaitingDialog(true, "配送费计算中...")
                .subscriber(new ApiSubscriber<RunlegPriceBean>(
                        new SubscriberOnNextListener<RunlegPriceBean>() {
                            @Override
                            public void onNext(RunlegPriceBean o) {
                                if (o != null) {
                                    // The freight arrives as a string and is parsed to a double
                                    // before price() adds the tip and subtracts the red packet.
                                    runlegPrice = Double.parseDouble(o.getFreight());
                                    distanceTv.setText(Utils.distanceFormat(o.getDistance()));
                                    isShowError = true;
                                    price();
                                }
                            }
                        }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object data) {
                        // Both outcomes set isShowError back to true, so only the first freight
                        // request after clean() has its error text suppressed.
                        isShowError = true;
                    }
                }));

    }

    private void price() {
        // Total is freight plus tip minus red packet: freight 8.5, tip 3 and red packet 5 give
        // 6.5, shown as "￥6.5"; with a 15 red packet the result is -3.5, which stays in totalPrice
        // but is shown as "￥0".
        totalPrice = runlegPrice + tipPrice;
        totalPrice = totalPrice - redpagePrice;
        totalPriceTv.setText(totalPrice > 0 ? "￥" + totalPrice : "￥0");
    }

    private void initPermission() {
        //判断当前请求的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permission is requested only when audio or storage is not yet granted; the result is
            // passed to the record button so it knows whether recording may start.
            String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //判断是否需要向用户询问权限
            if (!PermissionUtils.isGranted(permissions)) {
                //去请求权限
                PermissionUtils.permission(permissions)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                talkBtn.setHasRecordPromission(true);
                            }

                            @Override
                            public void onDenied() {
                                talkBtn.setHasRecordPromission(false);
                                ToastUtils.showLong("请允许所需的权限!");
                            }
                        }).request();
            }
        }
    }

    private void initRadioGroup() {
        // Nearby mode is the default, with the start address row hidden. clean() calls this method
        // again to bring the form back to that state after an order.
        rightRg.setChecked(true);
        startAddressRl.setVisibility(View.GONE);
        rightRg.setTextColor(getResources().getColor(R.color.errand_tab));
        leftRg.setTextColor(getResources().getColor(R.color.simple_blick));
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.left_rg:
                        // Buy-at-address mode shows the start row and rechecks the freight, which
                        // now also needs isStart.
                        startAddressRl.setVisibility(View.VISIBLE);
                        rightRg.setTextColor(getResources().getColor(R.color.simple_blick));
                        leftRg.setTextColor(getResources().getColor(R.color.errand_tab));
                        checkRunlegPrice();
                        break;
                    case R.id.right_rg:
                        startAddressRl.setVisibility(View.GONE);
                        rightRg.setTextColor(getResources().getColor(R.color.errand_tab));
                        leftRg.setTextColor(getResources().getColor(R.color.simple_blick));
                        // Nearby mode needs no start address; the flag still tells whether one was
                        // picked, for when left_rg is checked again.
                        isStart = !TextUtils.isEmpty(startAddress);
                        // Right after clean() isShowError is false, so switching back here does
                        // not trigger a freight request.
                        if (isShowError)
                            checkRunlegPrice();
                        break;
                }
            }
        });
    }

    private void initOptionsData() {
        dayList.add("立即配送");
        dayList.add("上午");
        dayList.add("下午");
        // Hours run 1 to 12 and minutes 0 to 59, since the first column already splits the day
        // into morning and afternoon.
        for (int i = 1; i < 13; i++) {
            hourList.add(Utils.format(i) + "时");
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(Utils.format(i) + "分");
        }
        // Tips are whole amounts from 0 to 9, each stored with a leading ￥ sign that the tip
        // picker strips off again.
        for (int i = 0; i < 10; i++) {
            tipList.add("￥" + i);
        }
        initTimePickView();
        initTipOptions();
    }

    private void initTimePickView() {
        //时间选择器
        timeOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (dayList.get(options1).equals("立即配送")) {
                    deliveryTimeStr = "立即配送";
                } else {
                    deliveryTimeStr = dayList.get(options1) + " " + hourList.get(option2) + ":" + minuteList.get(options3);
                }
                timeTv.setText(deliveryTimeStr);
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(14)
                .setTitleText("配送时间")
                .setContentTextSize(18)
                .setOutSideCancelable(true)
                .setBackgroundId(0x32000000) //设置外部遮罩颜色
                .setTitleColor(getResources().getColor(R.color.sixsix))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();
        timeOptions.setNPicker(dayList, hourList, minuteList);
    }

    private void initTipOptions() {
        //小费选择器
        tipOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tipTv.setText(tipList.get(options1));
                // substring(1) drops the ￥ sign, so "￥5" becomes a tip of 5 before the total is
                // recomputed.
                tipPrice = Integer.parseInt(tipList.get(options1).substring(1));
                price();
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(14)
                .setTitleText("小费")
                .setContentTextSize(18)
                .setOutSideCancelable(true)
                .setBackgroundId(0x32000000) //设置外部遮罩颜色
                .setTitleColor(getResources().getColor(R.color.sixsix))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();
        tipOptions.setPicker(tipList);
    }

    @OnClick({R.id.play_re, R.id.talk_btn, R.id.clean_voice_iv, R.id.end_address_rl, R.id.time_rl, R.id.tip_rl,
            R.id.submit_order_btn, R.id.start_address_rl, R.id.protocol_tv, R.id.red_page_rl})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.time_rl:
                timeOptions.show();
                break;
            case R.id.tip_rl:
                tipOptions.show();
                break;
            case R.id.red_page_rl:
                // The current red packet amount is added back into totalPrice before another one
                // is picked; the new choice comes back through OnSeleteRedPageMainEvent.
                totalPrice = totalPrice + redpagePrice;
                intent = new Intent(getActivity(), SelectRedPageActivity.class);
                intent.putExtra("flag", true);
                // Type 1 is the same type that OnSeleteRedPageMainEvent checks before taking the
                // result.
                intent.putExtra("type", 1); // 跑腿红包
                startActivity(intent);
                break;
            case R.id.end_address_rl:
                intent = new Intent(getActivity(), AddressManageActivity.class);
                // Type 2 asks the address screen to hand the chosen address back; it arrives
                // through OnEndAddressMainThreadEvent.
                intent.putExtra("type", 2); // 2返回地址
                startActivity(intent);
                break;
            case R.id.start_address_rl:
                intent = new Intent(getActivity(), AddressSearchGaodeActivity.class);
                startActivity(intent);
                break;
            case R.id.submit_order_btn:
                // Checks run in order: login, then a description or recording plus an end address,
                // then the start address in buy-at-address mode. The wait dialog opened here is
                // dismissed later by the success or error path of the upload or the order request.
                if (checkLogin()) {
                    if (checkValue()) {
                        if (checkValueAgain()) {
                            Utils.showWaitDialog(getActivity(), "请稍后...");
                            // With a recording present, the upload key must exist before the order
                            // is created, so the token fetch comes first and calls submitOrder
                            // itself when the upload succeeds.
                            if (playRe.getVisibility() == View.VISIBLE) {
                                getQiniuToken();
                            } else {
                                submitOrder();
                            }
                        } else {
                            ToastUtils.showLong("请输入购买地址!");
                        }
                    } else {
                        ToastUtils.showLong("请完善信息!");
                    }
                } else {
                    Utils.showCommonDialog(getActivity(), "提示", "您还没有登录！", "再看看", "去登录", new OnCommonDialogRightClick() {
                        @Override
                        public void onClick() {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    });
                }
                break;
            case R.id.clean_voice_iv:
                // The delete dialog opens whether or not the recording is playing; deleting stops
                // the playback first.
                Utils.showCommonDialog(getActivity(), "提示", "确定删除这条录音？",
                        "取消", "清除", new OnCommonDialogRightClick() {
                            @Override
                            public void onClick() {
                                isPlaying = false;
                                MediaManager.release();
                                animationDrawable.stop();
                                // The local recording file is removed, and the hidden play row
                                // then makes checkValue and the submit path treat the order as
                                // having no voice clip.
                                Utils.deleteDir(mFilePath);
                                playRe.setVisibility(View.GONE);
                            }
                        });
                break;
            case R.id.play_re:
                // isPlaying is cleared only by a second tap, a delete or clean(), not when
                // playback completes.
                if (!isPlaying) {
                    isPlaying = true;
                    animationDrawable.start();
                    MediaManager.release();
                    // Any earlier player is released before playing, so a new tap never overlaps
                    // two playbacks. On completion the animation is reset to its first frame and
                    // stopped.
                    MediaManager.playSound(mFilePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            animationDrawable.selectDrawable(0);
                            animationDrawable.stop();
                        }
                    });
                } else {
                    isPlaying = false;
                    MediaManager.release();
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
                break;
            case R.id.protocol_tv:
                startActivity(new Intent(getActivity(), ProtocolWebActivity.class)
                        .putExtra("protocol", "user/user/user_buy_agreement"));
                break;
        }
    }

    private boolean checkLogin() {
        // Login is judged only by a non-empty stored token.
        if (!TextUtils.isEmpty(LoginHelper.getToken())) {
            return true;
        }
        return false;
    }

    private boolean checkValue() {
        // Either a typed description or a recording is enough, but an end address is always
        // required.
        if ((!TextUtils.isEmpty(editEd.getText().toString().trim()) || playRe.getVisibility() == View.VISIBLE) &&
                !TextUtils.isEmpty(endAddress))
            return true;
        return false;
    }

    private boolean checkValueAgain() {
        // Nearby mode needs no start address, so only buy-at-address mode can fail here.
        if (leftRg.isChecked()) { // 代购地址
            if (!TextUtils.isEmpty(startAddress)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Subscribe
    public void OnSeleteRedPageMainEvent(EventClass.SelectRedPageEvent event) {
        // Only results of type 1, the type this form passes to SelectRedPageActivity, are applied.
        // The event's shopId is kept as redpageId and sent as coupon_id.
        if (event.type == 1) {
            redpageId = event.shopId;
            redpagePrice = event.price;
            redPageTv.setText("-￥" + redpagePrice);
            price();
        }
    }

    /**
     * 地址选择返回事件
     *
     * @param event
     */
    @Subscribe
    public void OnEndAddressMainThreadEvent(EventClass.SelectEndAddress event) {
        // The door number is joined to the address with a space, the same format
        // get_receive_address uses.
        endAddress = event.endAddress + " " + event.endDoorNum;
        endLat = event.endLat;
        endLng = event.endLng;
        endCityId = event.endCityId;
        endMobile = event.endMobile;
        endName = event.endName;
        endGender = event.endGender;
        endAddressTv.setText(endAddress);
        isEnd = true;
        checkRunlegPrice();
    }

    @Subscribe
    public void onStartAddressThreadEvent(EventClass.AddressSearchEvent event) {
        // isStart is set even when nearby mode is checked, so the choice still counts if the user
        // switches to buy-at-address mode.
        startLat = event.lat;
        startLng = event.lng;
        startAddress = event.address;
        startTv.setText(event.address);
        isStart = true;
        checkRunlegPrice();
    }

    private void getQiniuToken() {
        MyApi api = new Novate.NetworkApiBuilder(getActivity())
                .addParameter(false).build().getRetrofit().create(MyApi.class);
        // The token fetch and the upload complete the submit path that the button started. A
        // failed fetch dismisses the wait dialog, while a null result leaves it open and does not
        // upload.
        Observable<ResponseEntity<QntokenBean>> observable = api.qi_niu_token();
        RxHttp.with(getActivity())
                .setObservable(observable)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<QntokenBean>(new SubscriberOnNextListener<QntokenBean>() {
                    @Override
                    public void onNext(QntokenBean o) {
                        if (o != null) {
                            upVoiceFile(o.getUptoken());
                        }
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object data) {
                        Utils.dissDiaLog();
                    }
                }));
    }

    private void upVoiceFile(String token) {
        try {
            // The upload key is the MD5 of the current time in seconds joined with the file path,
            // so two uploads of the same path in different seconds get different keys.
            App.initQiniu().put(mFilePath, Utils.md5(String.valueOf(System.currentTimeMillis() / 1000) + mFilePath), token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // On success the returned key becomes voice_path and the local file is
                            // deleted before the order is created. On failure the user is told and
                            // the wait dialog is closed, and no order is sent.
                            if (info.isOK()) {
                                if (!TextUtils.isEmpty(key)) {
                                    voice_path = key;
                                    Utils.deleteDir(mFilePath);
                                    submitOrder();
                                }
                            } else {
                                ToastUtils.showLong("上传录音失败！");
                                Utils.dissDiaLog();
                            }
                            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                        }
                    }, null);
        } catch (Exception e) {
            // Any exception thrown while starting the upload also closes the wait dialog, so the
            // form does not stay blocked.
            e.printStackTrace();
            Utils.dissDiaLog();
        }
    }

    private void submitOrder() {
        OrderApi api = new Novate.NetworkApiBuilder(getActivity())
                .build().getRetrofit().create(OrderApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("voice_path", voice_path);
        map.put("description", editEd.getText().toString().trim());
        map.put("weight", "0");
        // Nearby mode sends a fixed "nearby purchase" label with "0" coordinates in place of a
        // start address. The start contact fields are always sent empty.
        map.put("start_address", leftRg.isChecked() ? startAddress : "就近购买");
        map.put("start_receiver", "");
        map.put("start_gender", "");
        map.put("start_lng", rightRg.isChecked() ? "0" : startLng);
        map.put("start_lat", rightRg.isChecked() ? "0" : startLat);
        map.put("end_address", endAddress);
        map.put("end_receiver", endName);
        map.put("end_gender", endGender);
        map.put("end_lng", endLng);
        map.put("end_lat", endLat);
        map.put("end_city", endCityId);
        map.put("start_mobile", "");
        map.put("end_mobile", endMobile);
        // With no red packet chosen, redpageId is still 0, so coupon_id is sent as "0".
        map.put("coupon_id", String.valueOf(redpageId));
        map.put("tip_price", String.valueOf(tipPrice));
        map.put("remark", TextUtils.isEmpty(remarkEd.getText().toString().trim()) ?
                "" :
                remarkEd.getText().toString().trim());
        map.put("predict_time", deliveryTimeStr);
        map.put("predict_price", TextUtils.isEmpty(valuePriceEd.getText().toString().trim()) ? "" :
                valuePriceEd.getText().toString().trim());
        map.put("goods_price", "");
        Observable<ResponseEntity<RunlegOrderBean>> observable = api.order_user_delivery_create(map);
        RxHttp.with(getActivity())
                .setObservable(observable)
                .subscriber(new ApiSubscriber<RunlegOrderBean>(new SubscriberOnNextListener<RunlegOrderBean>() {
                    @Override
                    public void onNext(RunlegOrderBean o) {
                        Utils.dissDiaLog();
                        // clean() runs before PaymentActivity opens, so the form is already empty
                        // when the user comes back. The order id from the response is passed as a
                        // string, with type 2.
                        clean();
                        Intent intent = new Intent(getActivity(), PaymentActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("orderId", String.valueOf(o.getId()));
                        startActivity(intent);
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object data) {
                        // A failed creation also resets the whole form, so the user has to fill it
                        // in again.
                        clean();
                        ToastUtils.showLong("创建订单失败");
                        Utils.dissDiaLog();
                    }
                }));
    }

    private void clean() {
        voice_path = "";
        playRe.setVisibility(View.GONE);
        valuePriceEd.setText("");
        editEd.setText("");
        startAddress = "";
        startTv.setText("请选择购买地址");
        remarkEd.setText("");
        // The start coordinates become empty strings here, not the "0" they start with.
        startLat = startLng = "";
        endAddress = endName = endGender = endLat = endLng = endCityId = endMobile = "";
        isStart = isEnd = false;
        runlegPrice = totalPrice = 0.0;
        tipPrice = 0;
        redpagePrice = 0.0;
        redpageId = 0;
        redPageTv.setText("");
        isPlaying = false;
        mFilePath = "";
        deliveryTimeStr = "立即配送";
        timeTv.setText("立即配送");
        tipTv.setText("加小费抢单更快哦");
        totalPriceTv.setText("");
        // isShowError is cleared so that the freight request set off by the restarted location
        // lookup does not show an error. initLocation then fetches the end address again for the
        // next order.
        isShowError = false;
        initRadioGroup();
        initLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds views, releases the player and the location client and unregisters from
        // EventBus, matching the register call in onCreateView.
        unbinder.unbind();
        MediaManager.release();
        EventBus.getDefault().unregister(this);
        if (locationClient != null)
            locationClient.onDestroy();
        Log.e("tyx", "fragment被销毁");
    }
}
