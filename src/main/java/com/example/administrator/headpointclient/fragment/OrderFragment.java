/*
 * Shows an order screen with three order pages, keeping one child fragment visible at a time in
 * the R.id.order_fragment container. initFragment creates the three pages once per view creation,
 * and setCurrentFragment swaps between them by hiding the current one and adding or showing the
 * target, tracking the visible one in mCurrentFrag. The page is picked either by a tap on one of
 * the three rows or by an integer "type" argument read in onHiddenChanged. Each path also switches
 * the three tab icons between selected and unselected drawables. initFragment must run before any
 * setCurrentFragment call, because that method needs fragmentManager and the page instances.
 */
package com.example.administrator.headpointclient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseFragment;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;

public class OrderFragment extends BaseFragment {


    @BindView(R.id.out_order_iv)
    ImageView outOrderIv;
    @BindView(R.id.order_out_re)
    LinearLayout orderOutRe;
    @BindView(R.id.shop_order_iv)
    ImageView shopOrderIv;
    @BindView(R.id.order_shop_re)
    LinearLayout orderShopRe;
    @BindView(R.id.runleg_order_iv)
    ImageView runlegOrderIv;
    @BindView(R.id.order_runleg_re)
    LinearLayout orderRunlegRe;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private CustomToolbarHelper helper;

    /**
     * The same instances are reused for every later switch, so switching back shows an
     * already-added page instead of adding a new one.
     */
    private Fragment outGoingFragment, shopFragment, runlegFragment;
    /**
     * Page shown in the container right now; it is null until the first switch, which is why
     * hiding is skipped on that call.
     */
    private Fragment mCurrentFrag;
    private FragmentManager fragmentManager;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_order, null);
        ButterKnife.bind(this, view);
        helper = new CustomToolbarHelper(getActivity(), toolbar);
        helper.showToolBarTitle("订单");
        // Order matters: initFragment sets fragmentManager and the pages that setCurrentFragment
        // uses on the next line, so swapping the two lines would throw a NullPointerException.
        initFragment();
        // Runleg is the default page; only its icon is changed here, to the selected drawable.
        setCurrentFragment(runlegFragment);
        runlegOrderIv.setImageResource(R.drawable.runleg_order_img);
        // A "type" set before the first display (MainActivity.onNewIntent) picks the page too.
        onHiddenChanged(false);
        return view;
    }

    /**
     * Each row shows its own page, sets its own icon to the selected drawable and sets the other
     * two to the unselected ones, so exactly one icon looks selected after any tap.
     */
    @OnClick({R.id.order_out_re, R.id.order_runleg_re, R.id.order_shop_re})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_out_re:
                setCurrentFragment(outGoingFragment);
                outOrderIv.setImageResource(R.drawable.out_order_img);
                shopOrderIv.setImageResource(R.drawable.shop_order_un_img);
                runlegOrderIv.setImageResource(R.drawable.runleg_order_un_img);
                break;
            case R.id.order_runleg_re:
                setCurrentFragment(runlegFragment);
                outOrderIv.setImageResource(R.drawable.out_order_un_img);
                shopOrderIv.setImageResource(R.drawable.shop_order_un_img);
                runlegOrderIv.setImageResource(R.drawable.runleg_order_img);
                break;
            case R.id.order_shop_re:
                setCurrentFragment(shopFragment);
                outOrderIv.setImageResource(R.drawable.out_order_un_img);
                shopOrderIv.setImageResource(R.drawable.shop_order_img);
                runlegOrderIv.setImageResource(R.drawable.runleg_order_un_img);
                break;
        }
    }

    /**
     * Asking for the page already shown does nothing, so repeated taps commit no transaction.
     * Otherwise the current page is hidden rather than removed, and the target is added on first
     * use and shown after that. For example, runleg, then shop, then runleg adds runleg; then adds
     * shop while hiding runleg; then hides shop and shows runleg. The argument must not be null,
     * since isAdded is called on it.
     */
    public void setCurrentFragment(Fragment fragment) {
        if (fragment != mCurrentFrag) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (mCurrentFrag != null) {
                transaction.hide(mCurrentFrag);
            }
            if (!fragment.isAdded()) {
                transaction.add(R.id.order_fragment, fragment);
            } else {
                transaction.show(fragment);
            }
            // commit only schedules the transaction, but mCurrentFrag is updated at once, so a
            // second call made before it runs compares against the new page.
            transaction.commit();
            mCurrentFrag = fragment;
        }
    }

    private void initFragment() {
        outGoingFragment = new OutGoingOrderFragment();
        shopFragment = new ShopOrderFragment();
        runlegFragment = new RunlegOrderFragment();
        // The pages are added through this manager, the one getFragmentManager returns, not
        // through this fragment's child manager.
        fragmentManager = getFragmentManager();

    }

    /**
     * When this fragment is shown again (or gets a "type" while on screen, from MainActivity), the
     * "type" argument picks a page: 1 is runleg, 2 is outgoing, 3 is shop. A value of 0 or no
     * arguments keeps the current page. Any other value is ignored and not reset.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getArguments() != null) {
                int type = getArguments().getInt("type", 0);
                if (type != 0) {
                    switch (type) {
                        case 1:
                            setCurrentFragment(runlegFragment);
                            outOrderIv.setImageResource(R.drawable.out_order_un_img);
                            shopOrderIv.setImageResource(R.drawable.shop_order_un_img);
                            runlegOrderIv.setImageResource(R.drawable.runleg_order_img);
                            // The argument is reset to 0 after use, so a later show without a new
                            // type keeps the page the user picked instead of jumping back to this
                            // one.
                            cleanBundle();
                            break;
                        case 2:
                            setCurrentFragment(outGoingFragment);
                            outOrderIv.setImageResource(R.drawable.out_order_img);
                            shopOrderIv.setImageResource(R.drawable.shop_order_un_img);
                            runlegOrderIv.setImageResource(R.drawable.runleg_order_un_img);
                            cleanBundle();
                            break;
                        case 3:
                            setCurrentFragment(shopFragment);
                            outOrderIv.setImageResource(R.drawable.out_order_un_img);
                            shopOrderIv.setImageResource(R.drawable.shop_order_img);
                            runlegOrderIv.setImageResource(R.drawable.runleg_order_un_img);
                            cleanBundle();
                            break;
                    }
                }

            }
        }
    }

    /**
     * Replaces the whole arguments bundle with one that holds only type 0, rather than editing the
     * existing bundle.
     */
    private void cleanBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        setArguments(bundle);
    }
}
