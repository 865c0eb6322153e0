/*
 * Builds an errand purchase screen with a banner image, a four-column grid of labels loaded from
 * the server, and a text field whose order button shows only while the field holds text.
 * onCreateView binds the views, builds the grid adapter, starts the label request and attaches the
 * text watcher. The response replaces the shared beans list and loads the banner. A grid tap or
 * the order button opens NewErrandBuySubmitActivity when LoginHelper holds a non-empty token: the
 * tap passes the tapped label's children and the button passes the typed goods name. Without a
 * token, both show a dialog whose right button opens LoginActivity.
 */
package com.example.administrator.headpointclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.activity.LoginActivity;
import com.example.administrator.headpointclient.activity.NewErrandBuySubmitActivity;
import com.example.administrator.headpointclient.adapter.BuyAdapter;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.bean.ErrandBuyBean;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.HomeApi;
import com.example.administrator.headpointclient.recyclerview.SpaceItemDecoration;
import com.example.administrator.headpointclient.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class BuyFragment extends BaseFragment {
    @BindView(R.id.bg_iv)
    ImageView bgIv;
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.order_btn)
    Button btn;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * Holds the ButterKnife binding created in onCreateView, which onDestroyView releases.
     */
    Unbinder unbinder;
    private BuyAdapter mAdapter;
    /**
     * Starts empty so the adapter has a list before the server answers; the response replaces it
     * with the server's label list, and the item click handler reads it by position.
     */
    private List<ErrandBuyBean.LabelBean> beans = new ArrayList<>();
    /**
     * Last non-null response, kept so its label list and ads value can be read.
     */
    private ErrandBuyBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy, null);
        // Binding must come first because initAdapter, initImg and the watcher attachment all
        // touch bound views.
        unbinder = ButterKnife.bind(this, view);
        // The adapter is created before the request starts because the response handler calls
        // mAdapter.setNewData.
        initAdapter();
        delivery_buy_label();
        initImg();
        edit.addTextChangedListener(watcher);
        return view;
    }

    public static BuyFragment getInstance() {
        return new BuyFragment();
    }

    private void initImg() {
        ViewGroup.LayoutParams para = bgIv.getLayoutParams();
        // The height is half the screen width: a 1080-pixel-wide screen gives a 540-pixel-tall
        // banner before any image is loaded into it.
        para.height = ScreenUtils.getScreenWidth() / 2;
        bgIv.setLayoutParams(para);
    }

    private void initAdapter() {
        mAdapter = new BuyAdapter(beans);
        recycle.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Converts 5 dp of spacing to pixels, and the 4 matches the grid's span count.
        recycle.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(5), 4));
        recycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-empty token counts as logged in; a null or empty token shows the login
                // dialog instead.
                if (!TextUtils.isEmpty(LoginHelper.getToken())) {
                    Intent intent = new Intent(getActivity(), NewErrandBuySubmitActivity.class);
                    // The response handler sets beans to the same list it hands to the adapter, so
                    // grid positions and list indexes stay in step.
                    intent.putExtra("childBean", (Serializable) beans.get(position).get_child());
                    startActivity(intent);
                } else {
                    Utils.showCommonDialog(getActivity(), "提示", "您还没有登录！", "再看看", "去登录", new OnCommonDialogRightClick() {
                        @Override
                        public void onClick() {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    });
                }
            }
        });
    }

    private void delivery_buy_label() {

        HomeApi homeApi = new Novate.NetworkApiBuilder(getActivity()).addParameter(false).build().getRetrofit().create(HomeApi.class);
        Observable<ResponseEntity<ErrandBuyBean>> observable = homeApi.delivery_buy_label();
        RxHttp.with(getActivity()).setObservable(observable).setShowWaitingDialog(true).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ErrandBuyBean>() {
            @Override
            public void onNext(ErrandBuyBean o) {
                // A null result leaves the grid and banner unchanged.
                if (o != null) {
                    bean = o;
                    beans = bean.getLabel();
                    mAdapter.setNewData(beans);
                    Glide.with(BuyFragment.this).load(bean.getAds()).into(bgIv);
                }
            }
        }));
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any character, including a space, makes the button visible, and clearing the field
            // hides it again.
            if (s.length() > 0) {
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.order_btn)
    public void onViewClicked() {
        if (!TextUtils.isEmpty(LoginHelper.getToken())) {
            Intent intent = new Intent(getActivity(), NewErrandBuySubmitActivity.class);
            // The text is trimmed, so spaces around it are not sent under goodsName.
            intent.putExtra("goodsName", edit.getText().toString().trim());
            startActivity(intent);
        } else {
            Utils.showCommonDialog(getActivity(), "提示", "您还没有登录！", "再看看", "去登录", new OnCommonDialogRightClick() {
                @Override
                public void onClick() {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }
    }
}
