/*
 * Builds a send-an-item order form: a start and a destination address, a goods category and
 * weight, a pickup time, a tip, a red-packet discount, an optional voice note and a remark, then
 * creates the order and opens payment. Addresses and red packets come back from other screens as
 * EventBus events, and a location fix can prefill the destination from the server. Each time both
 * addresses are set or the goods dialog is confirmed, a fee request runs, and price() combines the
 * fee, tip and discount into the total shown. Submitting first uploads any recorded voice note to
 * Qiniu, then posts the order map. Success or failure of the order both end in clean(), which
 * resets the form and restarts location.
 */
package com.example.administrator.headpointclient.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.headpointclient.App;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.activity.AddressAddEditActivity;
import com.example.administrator.headpointclient.activity.AddressManageActivity;
import com.example.administrator.headpointclient.activity.LoginActivity;
import com.example.administrator.headpointclient.activity.PaymentActivity;
import com.example.administrator.headpointclient.activity.ProtocolWebActivity;
import com.example.administrator.headpointclient.activity.SelectRedPageActivity;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.bean.AddressBean;
import com.example.administrator.headpointclient.bean.ErrandBuyBean;
import com.example.administrator.headpointclient.bean.GoodsDescrideAdapter;
import com.example.administrator.headpointclient.bean.GoodsDescrideBean;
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
import com.google.gson.Gson;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import rx.Observable;

public class NewTakeToSendFragment extends BaseFragment {
    @BindView(R.id.start_address_tv)
    TextView startAddressTv;
    @BindView(R.id.end_address_tv)
    TextView endAddressTv;
    @BindView(R.id.start_address_rl)
    RelativeLayout startAddressRl;
    @BindView(R.id.end_address_rl)
    RelativeLayout endAddressRl;
    @BindView(R.id.commodity_add_classify_re)
    RelativeLayout commodityAddClassifyRe;
    @BindView(R.id.mic_Img)
    ImageView micImg;
    @BindView(R.id.mic_lin)
    LinearLayout micLin;
    @BindView(R.id.bg_iv)
    ImageView bgIv;
    @BindView(R.id.talk_btn)
    AudioRecordButton talkBtn;
    @BindView(R.id.play_tv)
    TextView playTv;
    @BindView(R.id.voice_iv)
    ImageView voiceIv;
    @BindView(R.id.clean_voice_iv)
    ImageView cleanVoiceIv;
    @BindView(R.id.play_re)
    RelativeLayout playRe;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.time_rl)
    RelativeLayout timeRl;
    @BindView(R.id.red_page_tv)
    TextView redPageTv;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.submit_order_btn)
    Button submitOrderBtn;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.distanceTv)
    TextView distanceTv;
    @BindView(R.id.tip_rl)
    RelativeLayout tipRl;
    @BindView(R.id.description_tv)
    TextView descriptionTv;
    @BindView(R.id.description_rl)
    RelativeLayout descriptionRl;
    @BindView(R.id.remark_ed)
    EditText remarkEd;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so bound views are
     * only valid between those two calls.
     */
    Unbinder unbinder;
    private String startAddress;
    private String endAddress;
    /**
     * Coordinates stay strings as received from address events or the address API and are put
     * unchanged into the fee and order maps.
     */
    private String startLat;
    private String startLng;
    private String endLat;
    private String endLng;
    private OptionsPickerView timeOptions;
    private OptionsPickerView tipOptions;
    private List<String> dayList = new ArrayList<>();
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    private List<String> tipList = new ArrayList<>();
    /**
     * Sent as predict_time; it holds either the immediate-delivery label or "period hour:minute"
     * built by the time picker.
     */
    private String deliveryTimeStr = "立即配送";//下单时间
    private String startMobile;
    private String endMobile;
    private String startName;
    private String endName;
    private String startGender;
    private String endGender;
    /**
     * Path of the last finished recording; play, delete and upload all read this same path.
     */
    private String mFilePath;
    /**
     * Qiniu key of the uploaded voice note, empty when the order has no voice; sent as voice_path.
     */
    private String voice_path = "";
    /**
     * Freight from the last successful fee response, 0 until one arrives and again after clean().
     */
    private double runlegPrice = 0.00;
    private double totalPrice = 0.00;//总价
    private int tipPrice = 0;//小费
    /**
     * The two address flags gate checkGetRunlegPrice(): the fee request runs only when both are
     * true.
     */
    private boolean isSelectEndAddress;
    private boolean isSelectStartAddress;
    private double redpagePrice = 0.00;//红包价格
    /**
     * Stays 0 until a red-packet event of type 2 arrives and goes back to 0 in clean(); it is sent
     * as coupon_id.
     */
    private int redpageId = 0;//红包id
    private AnimationDrawable animationDrawable;
    /**
     * Six category labels shown in the goods dialog grid; "其它" is the preselected default and
     * matches describeStr's start value.
     */
    private String[] classifys = {"钥匙", "餐饮", "生鲜", "文件", "鲜花", "其它"};
    private GoodsDescrideAdapter mAdapter;
    private List<GoodsDescrideBean> adapterList = new ArrayList<>();
    private boolean isSelectDescribe = true;
    private String describeStr = "其它";
    private DialogPlus dialogPlus;
    /**
     * 0 until the goods slider moves, after which it is progress plus 5; the value is sent to both
     * the fee and order requests.
     */
    private int weight = 0;
    private String endCityId;
    /**
     * Replaced on every initLocation() call and destroyed in onDestroyView.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private boolean isShowError = true;//配送费接口控制弹窗
    private boolean isPlaying = false;//语音是否正在播放

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views must be bound before the init calls touch them, and
        // initDialog() must run before clean() can look up the dialog's slider.
        View view = inflater.inflate(R.layout.fragment_new_take_to_send, null);
        unbinder = ButterKnife.bind(this, view);
        // Registration here pairs with unregistering in onDestroyView; while registered, the
        // @Subscribe methods below receive address and red-packet results from other screens.
        EventBus.getDefault().register(this);
        initLocationPermission();
        initPermission();
        initImg();
        delivery_buy_label();
        initOptionsData();
        initTalk();
        initDialog();
        // The cast requires voiceIv's background to be an AnimationDrawable; the play toggle and
        // clean() start, stop and rewind it.
        animationDrawable = (AnimationDrawable) voiceIv.getBackground();
        return view;
    }

    /**
     * Only checks the fine-location permission and never requests it, so on Android M and later
     * without that grant location never starts and the destination is not prefilled.
     */
    private void initLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    /**
     * Used at creation and again from clean(), so each reset of the form gets a fresh location fix
     * and possibly a fresh destination prefill.
     */
    private void initLocation() {
        // A client left from an earlier start is released before its replacement is made.
        if (locationClient != null)
            locationClient.onDestroy();
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = GaodeUtil.getDefaultOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }


    /**
     * Makes the banner image half as tall as the screen is wide, for example 540 px on a 1080 px
     * wide screen.
     */
    private void initImg() {
        ViewGroup.LayoutParams layoutParams = bgIv.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth() / 2;
        bgIv.setLayoutParams(layoutParams);
    }

    /**
     * Fetches the banner data without a waiting dialog and loads its ads image into bgIv.
     */
    private void delivery_buy_label() {
        HomeApi mHomeApi = new Novate.NetworkApiBuilder(getActivity())
                .addParameter(false)
                .build().getRetrofit().create(HomeApi.class);
        Observable<ResponseEntity<ErrandBuyBean>> observable = mHomeApi.delivery_buy_label();
        RxHttp.with(getActivity())
                .setObservable(observable)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<ErrandBuyBean>(new SubscriberOnNextListener<ErrandBuyBean>() {
                    @Override
                    public void onNext(ErrandBuyBean o) {
                        // A null response leaves bgIv with whatever the layout gives it.
                        if (o != null) {
                            Glide.with(NewTakeToSendFragment.this).load(o.getAds()).into(bgIv);
                        }
                    }
                }));
    }

    /**
     * Requests audio and storage permissions only on Android M and later and only when not already
     * held; the record button is told the outcome only through this callback.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] premissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!PermissionUtils.isGranted(premissions)) {
                PermissionUtils.permission(premissions).callback(new PermissionUtils.SimpleCallback() {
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

    //获取收货地址
    private void get_receive_address(AMapLocation aMapLocation) {
        // Sends longitude first, then latitude; a non-null answer fills every destination field
        // and sets the destination flag, so the fee request follows once a start is also chosen.
        OrderApi mOrderApi = new Novate.NetworkApiBuilder(getActivity())
                .build().getRetrofit().create(OrderApi.class);
        Observable<ResponseEntity<AddressBean>> observable = mOrderApi.get_receive_address(String.valueOf(aMapLocation.getLongitude()), String.valueOf(aMapLocation.getLatitude()));
        RxHttp.with(getActivity())
                .setObservable(observable)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<AddressBean>(new SubscriberOnNextListener<AddressBean>() {
                    @Override
                    public void onNext(AddressBean o) {
                        if (o != null) {
                            endAddress = o.getAddress() + " " + o.getDoor_number();
                            endAddressTv.setText(endAddress);
                            endLat = o.getLat();
                            endLng = o.getLng();
                            endCityId = String.valueOf(o.getCity());
                            endMobile = o.getMobile();
                            endName = o.getReceiver();
                            endGender = o.getGender();
                            isSelectEndAddress = true;
                            checkGetRunlegPrice();
                        }
                    }
                }));
    }

    /**
     * Fills the picker lists once per view creation, then builds both pickers from them.
     */
    private void initOptionsData() {
        dayList.add("立即配送");
        dayList.add("上午");
        dayList.add("下午");
        // Twelve hour labels for 1 to 12, sixty minute labels for 0 to 59, and ten tip labels "￥0"
        // through "￥9".
        for (int i = 1; i < 13; i++) {
            hourList.add(Utils.format(i) + "时");
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(Utils.format(i) + "分");
        }
        for (int i = 0; i < 10; i++) {
            tipList.add("￥" + i);
        }
        initTimePickView();
        initTipOptions();
    }

    /**
     * The listener receives one index per wheel; the three indexes map directly into dayList,
     * hourList and minuteList.
     */
    private void initTimePickView() {
        timeOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // When the first wheel is on immediate delivery, the hour and minute wheels are
                // ignored.
                if (dayList.get(options1).equals("立即配送")) {
                    deliveryTimeStr = "立即配送";
                } else {
                    // For example, indexes 1, 2 and 30 give the morning label, a space, the third
                    // hour label, a colon and the minute label for 30.
                    deliveryTimeStr = dayList.get(options1) + " " + hourList.get(options2) + ":" + minuteList.get(options3);
                }
                timeTv.setText(deliveryTimeStr);
            }
        })
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(14)//标题文字大小
                .setTitleText("配送时间")//标题文字
                .setContentTextSize(18)//滚轮文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setBackgroundId(0x32000000) //设置外部遮罩颜色
                .setTitleColor(getResources().getColor(R.color.sixsix))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .isCenterLabel(false)
                .isDialog(false)//最好在只有Dialog模式下才设置仿背景
                .build();
        // Three separate lists, one per wheel, so each wheel keeps its own full set of choices.
        timeOptions.setNPicker(dayList, hourList, minuteList);
    }

    /**
     * Single-wheel picker whose index selects a tip label; choosing one recomputes the total at
     * once.
     */
    private void initTipOptions() {
        tipOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tipTv.setText(tipList.get(options1));
                // The label's first character is the currency sign, so "￥3" becomes 3 after
                // substring(1).
                tipPrice = Integer.parseInt(tipList.get(options1).substring(1));
                price();
            }
        })
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(14)//标题文字大小
                .setTitleText("小费")//标题文字
                .setContentTextSize(18)//滚轮文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setBackgroundId(0x32000000) //设置外部遮罩颜色
                .setTitleColor(getResources().getColor(R.color.sixsix))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .isCenterLabel(false)
                .isDialog(false)//最好在只有Dialog模式下才设置仿背景
                .build();
        tipOptions.setPicker(tipList);
    }

    /**
     * Builds the bottom goods dialog once: a three-column category grid, a weight slider and
     * cancel and confirm buttons.
     */
    private void initDialog() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_errand, null);
        TextView cancelTv = v.findViewById(R.id.cancel_tv);
        TextView confirmTv = v.findViewById(R.id.confirm_tv);
        RecyclerView recyclerView = v.findViewById(R.id.recycle);

        final TextView weightTv = v.findViewById(R.id.weight_tv);
        SeekBar seekBar = v.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label and weight are offset by 5, so progress 3 shows "8公斤" and sets weight
                // to 8.
                weightTv.setText(String.valueOf(progress + 5) + "公斤");
                weight = progress + 5;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });
        // The adapter shares adapterList, so checking items in that list and notifying is how the
        // grid redraws.
        mAdapter = new GoodsDescrideAdapter(adapterList);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, SizeUtils.dp2px(10), false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All items are unchecked before the tapped one is checked, keeping exactly one
                // category selected.
                for (int i = 0; i < adapterList.size(); i++) {
                    adapterList.get(i).setCheck(false);
                }
                adapterList.get(position).setCheck(true);
                //记录分类名称(上传)
                describeStr = adapterList.get(position).getClassifyName();
                mAdapter.notifyDataSetChanged();
            }
        });
        // Cancel only dismisses; confirm needs a non-empty describeStr before it writes the
        // summary and requests a new fee.
        dialogPlus = DialogPlus.newDialog(getActivity()).setContentHolder(new ViewHolder(v))
                .setGravity(Gravity.BOTTOM)
                .setMargin(0, 0, 0, 0)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_tv:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_tv:
                                if (!TextUtils.isEmpty(describeStr)) {
                                    // The summary joins the category and the current weight label,
                                    // for example "文件,8公斤".
                                    descriptionTv.setText(describeStr + "," + weightTv.getText().toString());
                                    isSelectDescribe = true;
                                    checkGetRunlegPrice();
                                    dialog.dismiss();
                                } else {
                                    ToastUtils.showLong("请选择物品类型");
                                }
                                break;
                        }
                    }
                })
                .create();
        // initData() notifies mAdapter, so it must run after the adapter is created above.
        initData();
    }

    /**
     * Adds one bean per label with only "其它" checked, so the grid opens with the same default as
     * describeStr.
     */
    private void initData() {
        for (int i = 0; i < classifys.length; i++) {
            GoodsDescrideBean mBean = new GoodsDescrideBean();
            if (classifys[i].equals("其它")) {
                mBean.setCheck(true);
            } else {
                mBean.setCheck(false);
            }
            mBean.setClassifyName(classifys[i]);
            adapterList.add(mBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each finished recording replaces mFilePath and shows the play row with its length in whole
     * seconds.
     */
    private void initTalk() {
        talkBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                mFilePath = filePath;
                playRe.setVisibility(View.VISIBLE);
                // The cast truncates and a minimum of 1 is kept: 0.4 seconds shows 1 and 2.9
                // seconds shows 2.
                int seconds_int = (int) seconds;
                if (seconds_int <= 0) {
                    seconds_int = 1;
                }
                playTv.setText(String.valueOf(seconds_int));
            }
        });
    }

    /**
     * Rebuilt from its parts each time rather than adjusted, so it is correct after any change to
     * fee, tip or discount.
     */
    private void price() {
        totalPrice = runlegPrice + tipPrice;
        totalPrice -= redpagePrice;
        // Fee 12.5, tip 3 and a 5 red packet give 10.5, shown as "￥10.5"; a total of zero or less
        // shows "￥0".
        totalPriceTv.setText(totalPrice > 0 ? "￥" + totalPrice : "￥0");
    }

    /**
     * One handler for every clickable row; address, location-page and submit actions require a
     * login token and otherwise offer a dialog that opens the login screen.
     */
    @OnClick({R.id.submit_order_btn, R.id.start_tv, R.id.end_tv, R.id.play_re, R.id.clean_voice_iv, R.id.red_page_rl,
            R.id.time_rl, R.id.start_address_rl, R.id.end_address_rl, R.id.tip_rl, R.id.description_rl, R.id.protocol_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_tv://起点
                if (checkLogin()) {
                    Intent startIntent = new Intent(getActivity(), AddressManageActivity.class);
                    // Type 1 opens the address list for the start and type 2 for the destination;
                    // the other endpoint's address is passed along when it is already set.
                    startIntent.putExtra("type", 1);
                    if (!TextUtils.isEmpty(endAddress)) {
                        startIntent.putExtra("end", endAddress);
                    }
                    startActivity(startIntent);
                } else {
                    Utils.showCommonDialog(getActivity(), "提示", "您还没有登录！", "再看看", "去登录", new OnCommonDialogRightClick() {
                        @Override
                        public void onClick() {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    });
                }
                break;
            case R.id.end_tv://终点
                if (checkLogin()) {
                    Intent endIntent = new Intent(getActivity(), AddressManageActivity.class);
                    endIntent.putExtra("type", 2);
                    if (!TextUtils.isEmpty(startAddress)) {
                        endIntent.putExtra("start", startAddress);
                    }
                    startActivity(endIntent);
                } else {
                    Utils.showCommonDialog(getActivity(), "提示", "您还没有登录！", "再看看", "去登录", new OnCommonDialogRightClick() {
                        @Override
                        public void onClick() {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    });
                }
                break;
            case R.id.protocol_tv://协议
                startActivity(new Intent(getActivity(), ProtocolWebActivity.class).putExtra("protocol", "user/user/user_send_agreement"));
                break;
            case R.id.play_re://播放
                // isPlaying toggles playback: a tap while idle starts the note, a tap while
                // playing stops it and rewinds the animation to its first frame.
                if (!isPlaying) {
                    isPlaying = true;
                    animationDrawable.start();
                    // Releasing first means a player left from an earlier tap is freed before a
                    // new one is made.
                    MediaManager.release();
                    MediaManager.playSound(mFilePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isPlaying = false;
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
            case R.id.description_rl://物品描述
                dialogPlus.show();
                break;
            case R.id.red_page_rl://选择红包
                // The red-packet screen is opened with type 2; its answer returns through
                // OnSeleteRedPageMainEvent, which recomputes the total with price().
                totalPrice += redpagePrice;
                Intent redPageIntent = new Intent(getActivity(), SelectRedPageActivity.class);
                redPageIntent.putExtra("flag", true);
                redPageIntent.putExtra("type", 2);
                startActivity(redPageIntent);
                break;
            case R.id.clean_voice_iv://删除语音

                // On confirm, the recording file is deleted and the play row is hidden; the hidden
                // row is what later makes submit skip the upload.
                Utils.showCommonDialog(getActivity(), "提示", "确定删除这条录音？", "取消", "清除", new OnCommonDialogRightClick() {
                    @Override
                    public void onClick() {
                        Utils.deleteDir(mFilePath);
                        playRe.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.start_address_rl://起点页面

                if (checkLogin()) {
                    // Opens the add or edit address screen with type 2 and a flag that tells it
                    // which endpoint it serves.
                    Intent startAddressIntent = new Intent(getActivity(), AddressAddEditActivity.class);
                    startAddressIntent.putExtra("type", 2);
                    startAddressIntent.putExtra("flag", "起点");
                    startActivity(startAddressIntent);
                } else {
                    Utils.showCommonDialog(getActivity(), "提示", "您还没有登录！", "再看看", "去登录", new OnCommonDialogRightClick() {
                        @Override
                        public void onClick() {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    });
                }
                break;
            case R.id.end_address_rl://终点页面

                if (checkLogin()) {
                    Intent endAddressIntent = new Intent(getActivity(), AddressAddEditActivity.class);
                    endAddressIntent.putExtra("type", 2);
                    endAddressIntent.putExtra("flag", "终点");
                    startActivity(endAddressIntent);
                } else {
                    Utils.showCommonDialog(getActivity(), "提示", "您还没有登录！", "再看看", "去登录", new OnCommonDialogRightClick() {
                        @Override
                        public void onClick() {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    });
                }

                break;
            case R.id.time_rl://时间弹窗
                timeOptions.show();
                break;
            case R.id.tip_rl:
                tipOptions.show();
                break;
            case R.id.submit_order_btn://提交

                // The wait dialog opened here is dismissed by whichever step ends the chain: a
                // token error, an upload failure or exception, or either order result.
                if (checkLogin()) {
                    if (checkValue()) {
                        Utils.showWaitDialog(getActivity(), "请稍后...");
                        // Whether a voice note exists is judged from the play row's visibility,
                        // not from mFilePath.
                        if (playRe.getVisibility() == View.VISIBLE) {//有语音
                            getQiniuToken();
                        } else {
                            submitOrder();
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
            default:
                break;
        }
    }

    //获取出选择红包返回的数据
    @Subscribe
    public void OnSeleteRedPageMainEvent(EventClass.SelectRedPageEvent event) {
        // Only type 2 events are taken, matching the type this fragment passes when it opens the
        // red-packet screen.
        if (event.type == 2) {
            redpageId = event.shopId;
            redpagePrice = event.price;
            redPageTv.setText("-￥" + redpagePrice);
            price();
        }
    }

    /**
     * Only the two address strings and the category are checked; contacts, coordinates and the
     * weight are not, so an order can go out with weight 0.
     */
    private boolean checkValue() {
        if (TextUtils.isEmpty(startAddress) || TextUtils.isEmpty(endAddress)
                || TextUtils.isEmpty(describeStr)) {
            return false;
        } else
            return true;
    }

    /**
     * First step of a voice order: gets an upload token, then hands it to upVoiceFile().
     */
    private void getQiniuToken() {
        MyApi myApi = new Novate.NetworkApiBuilder(getActivity())
                .addParameter(false)
                .build().getRetrofit().create(MyApi.class);
        Observable<ResponseEntity<QntokenBean>> observable = myApi.qi_niu_token();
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
                    // A failed token request closes the wait dialog and stops the submit chain.
                    @Override
                    public void onError(Object data) {
                        Utils.dissDiaLog();
                    }
                }));
    }

    /**
     * Uploads the recording to Qiniu under a new name; only a successful upload with a non-empty
     * key goes on to create the order.
     */
    private void upVoiceFile(String uptoken) {
        try {
            String currentTimeStr = String.valueOf((System.currentTimeMillis()) / 1000);
            // The name is the MD5 of the current Unix time in seconds joined with the local path,
            // so the same file uploaded in a different second gets a different name.
            String saveFileName = Utils.md5(currentTimeStr + mFilePath);//七牛保存的文件名
            UploadManager qiNiuUpload = App.initQiniu();
            qiNiuUpload.put(mFilePath, saveFileName, uptoken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        if (!TextUtils.isEmpty(key)) {
                            // The returned key is what the order sends, and the local file is
                            // deleted once the key is kept.
                            voice_path = key;
                            //删除语音
                            Utils.deleteDir(mFilePath);
                            //提交订单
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
            // Exceptions thrown while starting the upload only close the wait dialog; the order is
            // not created.
            e.printStackTrace();
            Utils.dissDiaLog();
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Posts every form field as strings; fields never set, such as a start contact when no
        // start event arrived, go in as null values.
        OrderApi mOrderApi = new Novate.NetworkApiBuilder(getActivity()).build().getRetrofit().create(OrderApi.class);
        Map<String, String> map = new HashMap<>();
        // Type "2" matches the type used by the fee request and passed on to the payment screen.
        map.put("type", "2");
        map.put("voice_path", voice_path);
        map.put("description", describeStr);//物品类型
        map.put("weight", String.valueOf(weight));//物品重量
        map.put("start_address", startAddress);//起点
        map.put("start_receiver", startName);
        map.put("start_gender", startGender);
        map.put("start_lng", startLng);
        map.put("start_lat", startLat);
        map.put("end_address", endAddress);
        map.put("end_receiver", endName);
        map.put("end_gender", endGender);
        map.put("end_lng", endLng);
        map.put("end_lat", endLat);
        map.put("end_city", endCityId);
        map.put("start_mobile", startMobile);//起点联系人手机
        map.put("end_mobile", endMobile);
        // With no red packet chosen this sends "0".
        map.put("coupon_id", String.valueOf(redpageId));
        map.put("tip_price", String.valueOf(tipPrice));//小费
        String remarkStr = remarkEd.getText().toString().trim();
        map.put("remark", TextUtils.isEmpty(remarkStr) ? "" : remarkStr);
        map.put("predict_time", deliveryTimeStr);
        map.put("predict_price", "");//用户预估价格
        map.put("goods_price", "");//物品价格
        Log.e("tyx", new Gson().toJson(map));
        Observable<ResponseEntity<RunlegOrderBean>> mOrderUserDeliverCreate = mOrderApi.order_user_delivery_create(map);
        RxHttp.with(getActivity()).setObservable(mOrderUserDeliverCreate)
                .subscriber(new ApiSubscriber<RunlegOrderBean>(new SubscriberOnNextListener<RunlegOrderBean>() {
                    @Override
                    public void onNext(RunlegOrderBean o) {
                        // On success the payment screen gets the new order id, and the form is
                        // then reset for the next order.
                        Utils.dissDiaLog();
                        Intent intent = new Intent(getActivity(), PaymentActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("orderId", String.valueOf(o.getId()));
                        startActivity(intent);
                        clean();
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object data) {
                        // Failure also resets the form, so the user must enter the order again.
                        ToastUtils.showLong("创建订单失败");
                        Utils.dissDiaLog();
                        clean();
                    }
                }));
    }


    //获取出发地数据
    @Subscribe
    public void OnStartAddressMainThreadEvent(EventClass.SelectStartAddress event) {
        // The street address and door number are joined with a space for both the label and the
        // order; setting the start flag may trigger the fee request.
        startAddress = event.startAddress + " " + event.startDoorNum;
        startLat = event.startLat;
        startLng = event.startLng;
        startMobile = event.startMobile;
        startName = event.startName;
        startGender = event.startGender;
        startAddressTv.setText(startAddress);
        isSelectStartAddress = true;
        checkGetRunlegPrice();

    }

    //获取目的地数据
    @Subscribe
    public void OnEndAddressMainThreadEvent(EventClass.SelectEndAddress event) {
        // Same as the start handler, plus the city id that the fee and order requests need.
        endAddress = event.endAddress + " " + event.endDoorNum;
        endLat = event.endLat;
        endLng = event.endLng;
        endCityId = event.endCityId;
        endMobile = event.endMobile;
        endName = event.endName;
        endGender = event.endGender;
        endAddressTv.setText(endAddress);
        isSelectEndAddress = true;
        checkGetRunlegPrice();

    }

    /**
     * Called after each address is set and after the goods dialog is confirmed, so the fee is
     * fetched again whenever route or weight may have changed.
     */
    private void checkGetRunlegPrice() {
        if (isSelectStartAddress && isSelectEndAddress) {
            getRunlegPrice();
        }
    }

    //配送费
    private void getRunlegPrice() {
        // Sends both endpoints, destination city, weight and type; a success replaces runlegPrice
        // and shows the distance.
        OrderApi orderApi = new Novate.NetworkApiBuilder(getActivity()).build().getRetrofit().create(OrderApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("start_lng", startLng);
        map.put("start_lat", startLat);
        map.put("end_lng", endLng);
        map.put("end_lat", endLat);
        map.put("end_city", endCityId);
        map.put("weight", String.valueOf(weight));
        map.put("type", "2");
        Observable<ResponseEntity<RunlegPriceBean>> mOrderUserDeliveryFright = orderApi.order_user_delivery_fright(map);
        // isShowError is read only when this request is built. clean() sets it false, so the first fee
        // request after an order runs with error display off.
        // Only a successful fee response sets it back to true.
        RxHttp.with(getActivity()).setObservable(mOrderUserDeliveryFright)
                .setShowWaitingDialog(true, "配送费计算中...")
                .setShowErrorStr(isShowError)
                .subscriber(new ApiSubscriber<RunlegPriceBean>(new SubscriberOnNextListener<RunlegPriceBean>() {

                    @Override
                    public void onNext(RunlegPriceBean o) {
                        if (o != null) {
                            // getFreight() returns a string that is parsed here, so a non-numeric
                            // value would throw inside the callback.
                            runlegPrice = Double.parseDouble(o.getFreight());
                            distanceTv.setText("(" + Utils.distanceFormat(o.getDistance()) + ")");
                            isShowError = true;
                            price();
                        }
                    }
                }));

    }

    /**
     * Resets the form to its opening defaults after an order attempt, whether it succeeded or
     * failed. The start must be picked again; location restarts to prefill the destination (and sets
     * its flag), and price() runs after the zeroing, so the total shows "￥0".
     */
    private void clean() {
        startAddress = "";
        endAddress = "";
        isSelectStartAddress = false;
        startAddressTv.setText("物品从哪里发出");
        endAddressTv.setText("物品送到哪里去");
        playRe.setVisibility(View.GONE);
        animationDrawable.stop();
        descriptionTv.setText("其它,小于5公斤");//物品描述
        describeStr = "其它";
        // The goods dialog's slider and weight text go back to their defaults too; moving the
        // slider sets weight, so weight is zeroed after it.
        ((SeekBar) dialogPlus.findViewById(R.id.seek_bar)).setProgress(0);
        ((TextView) dialogPlus.findViewById(R.id.weight_tv)).setText("小于5公斤");
        weight = 0;
        timeTv.setText("立即取件");//时间
        voice_path = "";//语音地址
        deliveryTimeStr = "立即配送";//配送时间
        redpagePrice = 0.00;//红包价格
        redpageId = 0;//红包ID
        redPageTv.setText("");//红包优惠
        totalPrice = 0.00;//总价
        tipPrice = 0;//小费
        runlegPrice = 0.00;//配送费
        remarkEd.setText("");
        distanceTv.setText("");
        isShowError = false;
        initLocation();
        price();
        tipTv.setText("加小费抢单更快哦");
        // Puts the grid's check back on "其它" so it agrees with the reset describeStr.
        for (int i = 0; i < adapterList.size(); i++) {
            if (adapterList.get(i).getClassifyName().equals("其它")) {
                adapterList.get(i).setCheck(true);
            } else {
                adapterList.get(i).setCheck(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    //检测token是否为空
    private boolean checkLogin() {
        // A login is judged only by whether LoginHelper holds a non-empty token.
        if (TextUtils.isEmpty(LoginHelper.getToken())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes what onCreateView set up: view bindings, the EventBus registration and the
        // location client.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (locationClient != null)
            locationClient.onDestroy();
        Log.e("tyx", "fragment被销毁");
    }

    /**
     * Handles fixes from whichever client initLocation() last started.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Error code 0 marks a good fix: the destination is fetched only when logged in,
                // but location stops either way, so one good fix per start.
                if (aMapLocation.getErrorCode() == 0) {
                    if (checkLogin()) {
                        get_receive_address(aMapLocation);
                    }
                    locationClient.stopLocation();
                } else {
                    // A failed fix is only logged; stopLocation is not called on this branch.
                    Log.e("tyx", "帮买定位失败!");
                }
            }
        }
    };

}
