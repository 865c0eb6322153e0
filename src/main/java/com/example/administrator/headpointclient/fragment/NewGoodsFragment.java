package com.example.administrator.headpointclient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.administrator.headpointclient.base.BaseFragment;

public class NewGoodsFragment extends BaseFragment {
    public static Fragment newInstance(int type) {
        NewGoodsFragment fragment = new NewGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
