/*
 * Reuses the parent's list and load, but reads its filter from "type" and listens on the default
 * EventBus for refresh and scroll-to-top events. Events carry a tab position, which type() - 1
 * matches: type 1 answers position 0 and type 2 answers position 1. Registration follows the view,
 * from onCreateView to onDestroyView.
 */
package com.example.administrator.headpointclient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.headpointclient.event.EventClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A home goods tab, type 1 外送推荐 or 2 到店推荐; the home screen's events name the tab by its
 * position, type - 1.
 */
public class NewGoodsFragment extends ItemOutShopFragment {
    public static Fragment newInstance(int type) {
        NewGoodsFragment fragment = new NewGoodsFragment();
        Bundle bundle = new Bundle();
        // Stored under "type", not "id", which is why type() is overridden.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same object, so this pairs with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int type() {
        return getArguments().getInt("type");
    }

    @Subscribe
    public void onRefreshEvent(EventClass.HomeRefreshEvent event) {
        if (event.type == type() - 1) {
            load();
        }
    }

    @Subscribe
    public void onScrollEvent(EventClass.Scroll event) {
        if (event.flag == type() - 1) {
            // Jumps to the first row without animation.
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
