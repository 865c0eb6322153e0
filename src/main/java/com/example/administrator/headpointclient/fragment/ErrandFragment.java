/*
 * Hosts a tabbed errand screen: a titled toolbar, a ViewPager holding HelpBuyFragment and
 * NewTakeToSendFragment under tabs labelled from titles, and a sign-in icon shown when
 * LoginHelper's game flag is 1. Tapping the icon opens WebViewActivity on a relative game page
 * when a token exists. Without a token it shows a dialog whose right button opens LoginActivity.
 */
package com.example.administrator.headpointclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.administrator.headpointclient.activity.LoginActivity;
import com.example.administrator.headpointclient.activity.WebViewActivity;
import com.example.administrator.headpointclient.adapter.CustomFragmentAdapter;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ErrandFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    Unbinder unbinder;
    @BindView(R.id.sign_iv)
    ImageView signIv;
    /**
     * The order must match the fragments list, because the first title labels the first page and
     * the second title the second.
     */
    private String[] titles = new String[]{"代购", "取送件"};
    private List<Fragment> fragments;

    private CustomToolbarHelper helper;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_errand, null);
        unbinder = ButterKnife.bind(this, view);

        helper = new CustomToolbarHelper(getActivity(), toolbar);
        helper.showToolBarTitle("跑腿");

        fragments = new ArrayList<>();
        fragments.add(new HelpBuyFragment());
        fragments.add(new NewTakeToSendFragment());

        // Uses the child fragment manager because the pages live inside this fragment.
        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getChildFragmentManager(), fragments, titles);
        vp.setAdapter(adapter);

        // Shows both tabs at once, matching the two pages.
        tab.setxTabDisplayNum(2);
        tab.setupWithViewPager(vp);

        // Only the values 1 and 0 are handled; any other value leaves the icon's visibility as the
        // layout sets it.
        if (LoginHelper.getIsOpenGame() == 1) {
            signIv.setVisibility(View.VISIBLE);
            // Copies width and height from the icon's current params so that only the margins
            // change.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(signIv.getLayoutParams());
            // Puts the icon's left edge 60 dp from the right edge and its top at half the screen
            // width plus 47 dp minus 60 dp; on a 1080-pixel screen at 3 pixels per dp that gives
            // left 900 and top 540 + 141 - 180 = 501.
            layoutParams.setMargins(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60), ScreenUtils.getScreenWidth() / 2 + SizeUtils.dp2px(47) - SizeUtils.dp2px(60), 0, 0);
            signIv.setLayoutParams(layoutParams);
        } else if (LoginHelper.getIsOpenGame() == 0) {
            signIv.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding once the view is gone.
        unbinder.unbind();
    }


    @OnClick(R.id.sign_iv)
    public void onViewClicked() {
        if (!TextUtils.isEmpty(LoginHelper.getToken())) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // Passes a relative path under the url key, with the page title under title.
            intent.putExtra("url", "user/game/game_turnaround_page");
            intent.putExtra("title", "签到");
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
