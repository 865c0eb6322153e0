/*
 * Binds each classify entry of the home data to one grid cell with an icon and a name, and fixes
 * the cell width at one fifth of the screen so five cells fill a row. Entries with id -1 show a
 * bundled drawable, while all others load their icon URL through Glide.
 */
package com.example.administrator.headpointclient.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.bean.HomeBean;

import java.util.List;

public class HomeClassifyAdapter extends BaseQuickAdapter<HomeBean.ClassifyBean, BaseViewHolder> {
    public HomeClassifyAdapter(@Nullable List<HomeBean.ClassifyBean> data) {
        super(R.layout.item_home_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.ClassifyBean item) {
        ImageView iv = helper.getView(R.id.iv);
        if (item.getId() == -1) {
            iv.setImageResource(R.drawable.ygbh_img);
        } else {
            Glide.with(mContext).load(item.getIcon()).into(iv);
        }
        helper.setText(R.id.tv, item.getClassify_name());
        LinearLayout ll = helper.getView(R.id.ll);
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        // Integer division drops any remainder, so a 1080 px wide screen gives 216 px per cell and
        // a 1082 px screen also gives 216, leaving 2 px unused.
        layoutParams.width = ScreenUtils.getScreenWidth() / 5;
        ll.setLayoutParams(layoutParams);
    }
}
