/*
 * Inflates a layout holding one ImageView and loads into it the URL passed under "pic". Loading
 * goes through GlideHelper, which shows a fallback drawable when the load fails.
 */
package com.example.administrator.headpointclient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.helper.GlideHelper;

/**
 * The home tab as one long picture ("pic"), scrollable.
 */
public class LongPicFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout parameters of the layout's own root are ignored.
        View view = inflater.inflate(R.layout.fragment_long_pic, null);
        GlideHelper.setImg(getArguments().getString("pic"), view.findViewById(R.id.long_pic_iv));
        return view;
    }
}
