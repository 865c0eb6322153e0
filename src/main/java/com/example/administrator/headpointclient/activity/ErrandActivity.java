/*
 * Shows two fragments as tabs in a ViewPager, plus an optional sign-in image. initViews builds the
 * fragments in a fixed order, hands them with titles to the adapter and links the tab bar to the
 * pager. The image is shown and positioned only when the login helper's game flag is 1. Tapping it
 * opens a web page when a token exists and offers login otherwise.
 */
package com.example.administrator.headpointclient.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.adapter.CustomFragmentAdapter;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.fragment.HelpBuyFragment;
import com.example.administrator.headpointclient.fragment.NewTakeToSendFragment;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑腿主页
 */

public class ErrandActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.sign_iv)
    ImageView signIv;
    private CustomToolbarHelper helper;
    private List<Fragment> fragments;
    /**
     * Tab labels, in the same order as the fragments list built in initViews.
     */
    private String[] titles = {"代购", "取送件"};
    Unbinder unbinder;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.fragment_errand);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle("跑腿");
        helper.showToolBarLeftBack();


       // 实例化fragment
        fragments = new ArrayList<>();

        // The fragment order here must line up with titles, because both go to the adapter
        // together.
        fragments.add(new HelpBuyFragment());
        fragments.add(new NewTakeToSendFragment());
        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        vp.setAdapter(adapter);
        // Two matches the two fragments added above.
        tab.setxTabDisplayNum(2);
        tab.setupWithViewPager(vp);
        //是否开通游戏 （0：未开通  1：已开通）
        if(LoginHelper.getIsOpenGame()==1) {
            signIv.setVisibility(View.VISIBLE);
            // The new params are built from the current ones, so width and height are kept and
            // only the margins change.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(signIv.getLayoutParams());
            // Left margin is screen width minus 60dp, and top is 47dp plus half the screen width
            // minus 60dp. On a 1080px-wide screen at density 3: left = 1080 - 180 = 900px, top =
            // 141 + 540 - 180 = 501px.
            layoutParams.setMargins(ScreenUtils.getScreenWidth()- SizeUtils.dp2px(60),SizeUtils.dp2px(47)+ScreenUtils.getScreenWidth()/2-SizeUtils.dp2px(60),  0, 0);
            signIv.setLayoutParams(layoutParams);
        }else if(LoginHelper.getIsOpenGame()==0){
            signIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.sign_iv)
    public void onViewClicked() {
        // A non-empty token counts as logged in; the web view gets a relative page path and the
        // title "签到".
        if(!TextUtils.isEmpty(LoginHelper.getToken())) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "user/game/game_turnaround_page");
            intent.putExtra("title","签到");
            startActivity(intent);
        }else{
            // Without a token, only the right-hand "去登录" button has a handler here, and it opens
            // LoginActivity.
            Utils.showCommonDialog(this, "提示", "您还没有登录！", "再看看", "去登录", new OnCommonDialogRightClick() {
                @Override
                public void onClick() {
                    startActivity(new Intent(ErrandActivity.this,LoginActivity.class));
                }
            });
        }
    }

}
