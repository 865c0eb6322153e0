/*
 * Shows one tab per shop category in a ViewPager, and each tab holds an ItemOutShopFragment given
 * that category's id. The category list and the starting tab index arrive as arguments built by
 * newInstance. onCreateView reads them, and initView then uses them to build the pages, the titles
 * and the tab strip. Creating the view also posts ShopCarVisibilityEvent(true) on the default
 * EventBus, and onDestroyView releases the view binding.
 */
package com.example.administrator.headpointclient.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.adapter.CustomFragmentAdapter;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.bean.ShopDataBean;
import com.example.administrator.headpointclient.event.EventClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class ShopOutFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.out_tab)
    XTabLayout outTab;
    @BindView(R.id.out_vp)
    ViewPager outVp;

    private List<Fragment> fragments;
    private String[] titles;
    private List<ShopDataBean.ClassifyBean> classifyBean;
    /**
     * Tab to open first; it must lie within 0 to size minus 1 of the category list, because it is
     * passed to setCurrentItem and the result of getTabAt(index) is dereferenced.
     */
    private int index = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_out, null);
        unbinder = ButterKnife.bind(this, view);
        // Both keys must be present, so the fragment has to be created through newInstance; the
        // unchecked cast relies on a List having been stored under "list".
        classifyBean = (List<ShopDataBean.ClassifyBean>) getArguments().getSerializable("list");
        index = getArguments().getInt("index");
        initView();
        EventBus.getDefault().post(new EventClass.ShopCarVisibilityEvent(true));
        return view;
    }

    /**
     * The list is cast to Serializable before it goes into the bundle, so its runtime class must
     * implement Serializable (an ArrayList does).
     */
    public static ShopOutFragment newInstance(List<ShopDataBean.ClassifyBean> classifyBean, int index) {
        ShopOutFragment fragment = new ShopOutFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) classifyBean);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        fragments = new ArrayList<>();
        titles = new String[classifyBean.size()];
        // Page i and title i both come from category i, so the tab order follows the list order.
        for (int i = 0; i < classifyBean.size(); i++) {
            ItemOutShopFragment outShopFragment = new ItemOutShopFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", classifyBean.get(i).getId());
            outShopFragment.setArguments(bundle);
            fragments.add(outShopFragment);

            titles[i] = classifyBean.get(i).getClassify_name();
        }
        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getChildFragmentManager(), fragments, titles);
        outVp.setAdapter(adapter);
        outTab.setxTabDisplayNum(classifyBean.size());
        // The tabs are linked only after the adapter is set, so they are built from the pages and
        // titles just created.
        outTab.setupWithViewPager(outVp);
        outVp.setCurrentItem(index);
        // Selects the tab again 100 ms later so the tab strip matches the page set just above,
        // unless the view has been destroyed (and unbound) by then.
        outTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (outTab != null)
                    outTab.getTabAt(index).select();
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views back to null, which is what the delayed runnable in
        // initView checks before selecting a tab.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
