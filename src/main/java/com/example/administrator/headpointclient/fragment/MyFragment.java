/*
 * Binds the profile views and titles the toolbar. onResume fills the name and head from
 * LoginHelper, so changes made while the screen was away show up on return. The logout button
 * sends the token to the logout endpoint behind a waiting dialog. Whatever the answer, logout()
 * then clears the local login and hands over to LoginActivity. The ButterKnife binding lives from
 * onCreateView to onDestroyView.
 */
package com.example.administrator.headpointclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.activity.LoginActivity;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.helper.GlideHelper;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnErrorListener;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.LoginApi;

/**
 * Tab 我的: the saved user's name and head, and 退出登录.
 */
public class MyFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_head_iv)
    ImageView myHeadIv;
    @BindView(R.id.my_name_tv)
    TextView myNameTv;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Only a title is set here; this screen gets no back arrow.
        new CustomToolbarHelper(getActivity(), toolbar).showToolBarTitle("我的");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        myNameTv.setText(LoginHelper.getName());
        GlideHelper.setImg(LoginHelper.getHead(), myHeadIv);
    }

    @OnClick(R.id.my_logout_btn)
    public void onViewClicked() {
        LoginApi api = new Novate.NetworkApiBuilder(getActivity()).build().getRetrofit().create(LoginApi.class);
        // The token is read at click time, before logout() clears it.
        RxHttp.with(getActivity()).setObservable(api.logout(LoginHelper.getToken())).setShowWaitingDialog(true, "请稍后...")
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        logout();
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        // The error callback also ends in logout(), so a network failure does not
                        // keep the user signed in.
                        logout();
                    }
                }));
    }

    /** Logged out here even when the server no longer knows the token; the login screen then opens MainActivity anew. */
    private void logout() {
        // Local state is cleared first, so LoginActivity starts without a stored login.
        LoginHelper.logout();
        startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isExit", true));
        // Finishing the host activity after starting the login screen means back does not return
        // to it.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
