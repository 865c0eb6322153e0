/*
 * Works out a goods description from the intent and passes it as the "goods" argument to a
 * HelpBuyFragment placed in R.id.fl, where the fragment takes over.
 */
package com.example.administrator.headpointclient.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.ErrandBuyBean;
import com.example.administrator.headpointclient.fragment.HelpBuyFragment;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The help-buy form (HelpBuyFragment) for the goods picked in BuyFragment: "goodsName" (typed) or
 * "childBean" (a label's goods, joined by "、") becomes its description.
 */
public class NewErrandBuySubmitActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String goods;

    @Override
    @SuppressWarnings("unchecked")
    protected void initVariables() {
        goods = getIntent().getStringExtra("goodsName");
        // An unchecked cast: the extra must be a serialized List of ChildBean. When it is present
        // it replaces "goodsName" entirely.
        List<ErrandBuyBean.ChildBean> childBean = (List<ErrandBuyBean.ChildBean>) getIntent().getSerializableExtra("childBean");
        if (childBean != null) {
            List<String> names = new ArrayList<>();
            for (ErrandBuyBean.ChildBean child : childBean) {
                names.add(child.getName());
            }
            // Example: children named "牛奶" and "面包" give "牛奶、面包"; an empty list gives an empty
            // string. With neither extra, goods stays null.
            goods = TextUtils.join("、", names);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_new_errand_buy_submit);
        ButterKnife.bind(this);
        CustomToolbarHelper helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle("代购");
        helper.showToolBarLeftBack();
        Bundle bundle = new Bundle();
        bundle.putString("goods", goods);
        HelpBuyFragment fragment = new HelpBuyFragment();
        fragment.setArguments(bundle);
        // replace rather than add, so a recreated activity does not stack a second fragment in fl.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, fragment).commit();
    }

    @Override
    protected void loadData() {
    }
}
