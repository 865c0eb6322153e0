package com.example.administrator.headpointclient.fragment;

import com.example.administrator.headpointclient.base.BaseFragment;

public class LongPicFragment extends BaseFragment {
}
