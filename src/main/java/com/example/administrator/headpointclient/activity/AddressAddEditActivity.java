/*
 * Lets the user create or edit an address, or pick an order start or end point, and saves it to
 * the server. initVariables reads the mode (1 edit, 2 add) and an optional flag from the intent
 * and registers for EventBus events. The user fills the form directly, through map and region
 * pickers that reply by events, or through a parse helper that turns typed text or a photo into a
 * name, phone and address. A photo goes through the picker, a crop, a token request and an upload,
 * and the uploaded key is then sent for parsing. add validates the form, then posts flag events
 * and/or calls the add or edit API, and finishes on success.
 */
package com.example.administrator.headpointclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.administrator.headpointclient.App;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.AddressAnalysisImgBean;
import com.example.administrator.headpointclient.bean.AddressAnalysisTxtBean;
import com.example.administrator.headpointclient.bean.QntokenBean;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnErrorListener;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.MyApi;
import com.example.administrator.headpointclient.utils.Utils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import rx.Observable;

/**
 * 地址编辑和新增页面
 */
public class AddressAddEditActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name_ed)
    EditText nameEd;
    @BindView(R.id.phone_ed)
    EditText phoneEd;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.address_re)
    RelativeLayout addressRe;
    @BindView(R.id.door_num_ed)
    EditText doorNumEd;
    @BindView(R.id.provinces_tv)
    TextView provinceTv;
    @BindView(R.id.provinces_re)
    RelativeLayout provinceRe;
    @BindView(R.id.default_check)
    CheckBox defaultCheck;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.sex_rg)
    RadioGroup sexRg;
    @BindView(R.id.man_rb)
    RadioButton manRb;
    @BindView(R.id.women_rb)
    RadioButton womenRb;
    private CustomToolbarHelper helper;
    /**
     * Mode read from the intent: 1 edits an existing address and 2 adds one. 0, when the extra is
     * absent, makes add() do nothing.
     */
    private int type = 0;//1编辑 2增加
    /**
     * Sent as the gender field; the radio group listener in initViews keeps it in step with the
     * selection.
     */
    private String sexStr = "先生";//性别
    /**
     * Empty for a normal add; "起点" or "终点" when picking a start or end point, which also hides the
     * default checkbox.
     */
    private String flag;//'起点','终点'
    /**
     * Server id of the address being edited; -1 means none, and add() then skips the edit call.
     */
    private int id = -1;
    //----------参数-----------------
    private String receiver, mobile, myAddress, door_number;
    /**
     * Kept as strings, exactly as received from the intent or the map event.
     */
    private String latitude, longitude;
    /**
     * The preset ids and names apply in add mode until a ProvincesEvent replaces them. In edit
     * mode the intent extras overwrite them, and districtId and district stay null unless the
     * region picker sends them.
     */
    private String provinceId = "997", cityId = "1099", districtId, province = "浙江省", city = "丽水市", district;
    //----------参数end-----------------

    @Override
    protected void initVariables() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            flag = getIntent().getStringExtra("flag");
        }
        // Edit mode reads every address extra here; the gender and default_state extras are read
        // later in initEditData.
        if (type == 1) {//编辑
            id = getIntent().getIntExtra("id", id);
            receiver = getIntent().getStringExtra("receiver");
            mobile = getIntent().getStringExtra("mobile");
            myAddress = getIntent().getStringExtra("address");
            door_number = getIntent().getStringExtra("door_number");
            latitude = getIntent().getStringExtra("lat");
            longitude = getIntent().getStringExtra("lng");
            province = getIntent().getStringExtra("province_name");
            city = getIntent().getStringExtra("city_name");
            provinceId = getIntent().getStringExtra("province");
            cityId = getIntent().getStringExtra("city");
            Log.e("tyx", latitude + "------" + longitude);
        }
        // Registered here and unregistered in onDestroy, so events from the map, region and crop
        // screens reach this instance for its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address_add_edit);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        // The second title call replaces the first. Type 2 shows 增加, and every other type,
        // including 0, shows 编辑.
        helper.showToolBarTitle(type == 1 ? "编辑" : "增加");
        helper.showToolBarTitle(type == 2 ? "增加" : "编辑");
        // The toolbar's 保存 text runs the same add() as the confirm button.
        helper.showToolBarRightText("保存", new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                add();
            }
        });
        if (!TextUtils.isEmpty(flag)) {
            defaultCheck.setVisibility(View.GONE);
        }
        // Checked before the listener is attached, so the listener does not run for this default;
        // sexStr already starts as 先生 to match.
        manRb.setChecked(true);
        sexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.man_rb) {
                    manRb.setTextColor(getResources().getColor(R.color.main_color));
                    womenRb.setTextColor(getResources().getColor(R.color.sixsix));
                    sexStr = "先生";
                } else if (checkedId == R.id.women_rb) {
                    womenRb.setTextColor(getResources().getColor(R.color.main_color));
                    manRb.setTextColor(getResources().getColor(R.color.sixsix));
                    sexStr = "女士";
                }
            }
        });
        if (type == 1) {//编辑
            initEditData();
        }
    }

    private void initEditData() {
        nameEd.setText(receiver);
        phoneEd.setText(mobile);
        addressTv.setText(myAddress);
        doorNumEd.setText(door_number);
        // Edit mode needs a "gender" extra here. The listener is already attached, so checking a
        // button also updates sexStr and the text colors. A value that is neither 先生 nor 女士 leaves
        // both buttons unchecked and sexStr unchanged.
        manRb.setChecked(getIntent().getStringExtra("gender").equals("先生"));
        womenRb.setChecked(getIntent().getStringExtra("gender").equals("女士"));
        defaultCheck.setChecked(getIntent().getIntExtra("default_state", 0) == 1);
        // Shows province plus city only, because the edit extras carry no district.
        provinceTv.setText(province + city);
    }

    @Override
    protected void loadData() {

    }

    /**
     * With default EventBus delivery the handler runs on the posting thread. This handler and the
     * others touch views, so they rely on events being posted from the main thread.
     */
    @Subscribe
    public void onMainThreadEvent(EventClass.GaodeSelectAddress address) {
        // Reply from the map screen, supplying the address text and both coordinates that check()
        // and the save calls use.
        myAddress = address.address;
        latitude = address.latitude;
        longitude = address.longitude;
        addressTv.setText(myAddress);
    }

    @Subscribe
    public void onMainThreadEvent(EventClass.ProvincesEvent event) {
        // Replaces the preset region ids and names and adds the district.
        provinceId = event.getProvinceId();
        cityId = event.getCityId();
        districtId = event.getDistrictId();
        province = event.getProvince();
        city = event.getCity();
        district = event.getDistrict();
        provinceTv.setText(province + city + district);
        isSelectCity=true;
    }

    private boolean isSelectCity=false;

    @OnClick({R.id.address_re, R.id.confirm_btn, R.id.default_rl, R.id.provinces_re, R.id.robot_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_re:
                Intent intent = new Intent(this, GaodeAddressMapActivity.class);
                // Passes the last parsed address so the map screen can start from it; this stays
                // empty until a text or image parse succeeds.
                if (!TextUtils.isEmpty(analysisStr)) {
                    intent.putExtra("address", analysisStr);
                }
                startActivity(intent);
                break;
            case R.id.confirm_btn:
                add();
                break;
            case R.id.provinces_re:
                startActivity(new Intent(this, ProvincesActivity.class));
                break;
            case R.id.robot_rl:
                showRobotDialog();
                break;
        }
    }

    private Dialog dialog;

    /**
     * Builds a new bottom dialog each time it opens, and rebinds ed to the new dialog's input,
     * which the shared click listener reads.
     */
    private void showRobotDialog() {
        dialog = new Dialog(this, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.dialog_robot, null);
        ImageView closeIv = contentView.findViewById(R.id.close_iv);
        ed = contentView.findViewById(R.id.ed);
        LinearLayout picll = contentView.findViewById(R.id.pic_ll);
        TextView cleanTv = contentView.findViewById(R.id.clean_tv);
        TextView sendTv = contentView.findViewById(R.id.send_tv);
        closeIv.setOnClickListener(onClickListener);
        picll.setOnClickListener(onClickListener);
        cleanTv.setOnClickListener(onClickListener);
        sendTv.setOnClickListener(onClickListener);
        dialog.setContentView(contentView);
        // The view only has layout params after setContentView attaches it, so this resize must
        // follow that call. Width and height are set to the full screen size in pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private EditText ed;
    /**
     * Shared by the four dialog controls; it uses the dialog and ed set by the latest
     * showRobotDialog call.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.clean_tv:
                    ed.setText("");
                    break;
                case R.id.close_iv:
                    dialog.dismiss();
                    break;
                case R.id.pic_ll: {
                    dialog.dismiss();
                    Intent intent = new Intent(AddressAddEditActivity.this, ImageGridActivity.class);
                    // These settings stay on the picker singleton, so later pickers anywhere also
                    // start in single mode with cropping off, unlike the App defaults.
                    ImagePicker.getInstance().setMultiMode(false);
                    ImagePicker.getInstance().setCrop(false);
                    // Request code 1 is the one onActivityResult checks.
                    AddressAddEditActivity.this.startActivityForResult(intent, 1);
                }
                break;
                case R.id.send_tv:
                    // Empty input keeps the dialog open and shows a hint; otherwise the dialog
                    // closes and the text is parsed as type 1.
                    if (!TextUtils.isEmpty(ed.getText().toString())) {
                        dialog.dismiss();
                        address_analysis(1, ed.getText().toString());
                    } else {
                        ToastUtils.showShort("请输入内容!");
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled. The first selected image goes to CropActivity, whose
        // result comes back as a CropEvent rather than through this method.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {//获取到图片的集合
                    startActivity(new Intent(this, CropActivity.class)
                            .putExtra("url", images.get(0).path));
                }

            } else {
                // Shown when data is null or the request code is not 1.
                ToastUtils.showLong("没有数据");
            }
        }
    }


    @Subscribe
    public void onMainThreadEvent(EventClass.CropEvent event) {
        // Step two of the image path: the cropped image's uri is kept for upImg, then an upload
        // token is requested.
        uri = event.uri;
        getQiniuToken();
    }

    private Uri uri;

    /**
     * 获取七牛云的上传凭证
     */
    private void getQiniuToken() {
        MyApi api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(MyApi.class);
        Observable<ResponseEntity<QntokenBean>> observable = api.qi_niu_token();
        // Not bound to the activity lifecycle and shows no waiting dialog of its own. A non-null
        // token starts the upload, while an error only calls the shared dialog dismiss helper.
        RxHttp.with(this)
                .setObservable(observable)
                .setBindActivityLife(false)
                .setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<QntokenBean>(new SubscriberOnNextListener<QntokenBean>() {
                    @Override
                    public void onNext(QntokenBean o) {
                        if (o != null) {
                            upImg(o.getUptoken());//上传到七牛云
                        }
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object data) {
                        Utils.dissDiaLog();
                    }
                }));
    }

    /**
     * 上传文件到七牛云
     *
     * @param token 上传凭证
     */
    private void upImg(String token) {
        // An empty token ends the flow without any message.
        if (!TextUtils.isEmpty(token)) {
            try {
                // 生成上传管理器
                UploadManager uploadManager = App.initQiniu();
                // Key is md5 of a random UUID plus ".jpg", so no two uploads share a key.
                final String key = Utils.md5(UUID.randomUUID().toString()) + ".jpg";
                // The upload runs asynchronously with no extra options. On success the handler
                // sends the returned key for image parsing (type 2); on failure it shows a toast
                // and dismisses the shared dialog.
                uploadManager.put(Utils.uri2File(uri, this), key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            if (!TextUtils.isEmpty(key)) {
                                address_analysis(2, key);
                            }
                        } else {
                            ToastUtils.showLong("上传图片失败！");
                            Utils.dissDiaLog();
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.dissDiaLog();
            }
        }
    }


    /**
     * Last address text returned by a parse; reused if the user opens the map screen again.
     */
    private String analysisStr;

    /**
     * The type parameter shadows the field, so here 1 means parse text and 2 means parse an
     * uploaded image key, not edit or add. The response is cast to the text or image bean by the
     * same value, so each type must stay paired with its matching API call. Any other value leaves
     * the observable null.
     */
    private void address_analysis(int type, String content) {
        MyApi api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(MyApi.class);
        Observable observable = null;
        if (type == 1) {//文字
            observable = api.address_analyisi_txt(type, content);
        } else if (type == 2) {//图片
            observable = api.address_analyisi_img(type, content);
        }
        RxHttp.with(this)
                .setShowWaitingDialog(true)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // On success the parsed name, phone and detail fill the form. A non-empty
                        // address then opens the map screen, whose GaodeSelectAddress reply
                        // supplies the coordinates.
                        if (type == 1) {
                            AddressAnalysisTxtBean txtBean = (AddressAnalysisTxtBean) o;
                            nameEd.setText(txtBean.getName());
                            phoneEd.setText(txtBean.getMobile());
                            doorNumEd.setText(txtBean.getDetail());
                            if (TextUtils.isEmpty(txtBean.getDetail())) {
                                ToastUtils.showShort("获取失败,请重试!");
                            } else {
                                analysisStr = txtBean.getDetail();
                                startActivity(new Intent(AddressAddEditActivity.this, GaodeAddressMapActivity.class)
                                        .putExtra("address", txtBean.getDetail()));
                            }
                        } else if (type == 2) {
                            Utils.dissDiaLog();
                            AddressAnalysisImgBean imgBean = (AddressAnalysisImgBean) o;
                            nameEd.setText(imgBean.getName());
                            phoneEd.setText(imgBean.getMobile());
                            // Image results nest the address inside a detail object, whereas text
                            // results return the address string directly as detail.
                            doorNumEd.setText(imgBean.getDetail().getAddress());
                            if (TextUtils.isEmpty(imgBean.getDetail().getAddress())) {
                                ToastUtils.showShort("获取失败,请重试!");
                            } else {
                                analysisStr = imgBean.getDetail().getAddress();
                                startActivity(new Intent(AddressAddEditActivity.this, GaodeAddressMapActivity.class)
                                        .putExtra("address", imgBean.getDetail().getAddress()));
                            }
                        }
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object data) {
                        Utils.dissDiaLog();
                    }
                }));
    }

    /**
     * Required fields are checked first, then the exact mobile format, then the mode. Type 0, or
     * an add with an unrecognized flag, does nothing and shows no message.
     */
    private void add() {
        if (check()) {
            if (RegexUtils.isMobileExact(phoneEd.getText().toString())) {
                if (type == 2) {//新增
                    if (TextUtils.isEmpty(flag)) {//正常的增加
                        address_add();
                    } else {
                        // A start or end pick posts the address as an event and also saves it
                        // through address_add; only the end event carries cityId.
                        if (flag.equals("起点")) {
                            EventBus.getDefault().post(new EventClass.SelectStartAddress(myAddress, String.valueOf(latitude),
                                    String.valueOf(longitude), phoneEd.getText().toString().trim(),
                                    nameEd.getText().toString().trim(), sexStr, doorNumEd.getText().toString().trim()));
                            address_add();
                        } else if (flag.equals("终点")) {
                            EventBus.getDefault().post(new EventClass.SelectEndAddress(myAddress, String.valueOf(latitude),
                                    String.valueOf(longitude), cityId,
                                    phoneEd.getText().toString().trim(), nameEd.getText().toString().trim(), sexStr,
                                    doorNumEd.getText().toString().trim()));
                            address_add();
                        }
                    }
                } else if (type == 1) {
                    // Without an id from the intent, no edit request is sent and no message is
                    // shown.
                    if (id != -1) {
                        address_edit();
                    }
                }
            } else {
                ToastUtils.showLong("请选择正确的手机号码");
            }
        } else {
            ToastUtils.showLong("请完善信息！");
        }
    }

    private boolean check() {
        // The phone is validated separately in add(), and longitude is the only coordinate checked
        // here. In add mode the preset province and city ids always pass this check.
        return !TextUtils.isEmpty(nameEd.getText().toString().trim())
                && !TextUtils.isEmpty(myAddress)
                && !TextUtils.isEmpty(provinceId)
                && !TextUtils.isEmpty(cityId)
                && !TextUtils.isEmpty(longitude);
    }

    /**
     * 添加地址
     */
    private void address_add() {
        MyApi myApi = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(MyApi.class);
        // Uses the same keys that initVariables reads back in edit mode; no district is sent.
        Map<String, String> map = new HashMap<>();
        map.put("receiver", nameEd.getText().toString().trim());
        map.put("mobile", phoneEd.getText().toString().trim());
        map.put("address", myAddress);
        map.put("door_number", TextUtils.isEmpty(doorNumEd.getText().toString().trim())
                ? "" : doorNumEd.getText().toString().trim());
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        map.put("gender", sexStr);
        map.put("default_state", defaultCheck.isChecked() ? "1" : "0");
        map.put("province", provinceId);
        map.put("province_name", province);
        map.put("city", cityId);
        map.put("city_name", city);

        Observable<ResponseEntity<Object>> observable = myApi.address_add(map);
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true, "请稍后...")
                .subscriber(new ApiSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The screen closes only on success; no error listener is passed here.
                        finish();
                    }
                }));
    }

    /**
     * 修改地址
     */
    private void address_edit() {
        MyApi myApi = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(MyApi.class);
        Map<String, String> map = new HashMap<>();
        // Same fields as address_add, plus the id of the address being changed.
        map.put("id", String.valueOf(id));
        map.put("receiver", nameEd.getText().toString().trim());
        map.put("mobile", phoneEd.getText().toString().trim());
        map.put("address", myAddress);
        map.put("door_number", doorNumEd.getText().toString().trim());
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        map.put("gender", sexStr);
        map.put("default_state", defaultCheck.isChecked() ? "1" : "0");
        map.put("province", provinceId);
        map.put("province_name", province);
        map.put("city", cityId);
        map.put("city_name", city);

        Observable<ResponseEntity<Object>> observable = myApi.address_edit(map);
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true, "修改中...")
                .subscriber(new ApiSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        finish();
                    }
                }));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initVariables, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
