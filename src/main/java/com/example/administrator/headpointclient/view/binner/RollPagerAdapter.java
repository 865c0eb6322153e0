/*
 * Pager adapter for the banner that makes one centre-cropped ImageView for each item. When the
 * item is a HomeBean.PicPlayBean, Glide fills the view from its picture; any other item type gets
 * an empty view. Glide is bound to the fragment passed in, so loads follow that fragment's
 * lifecycle rather than the context's.
 */
package com.example.administrator.headpointclient.view.binner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.headpointclient.bean.HomeBean;

import java.util.List;

/**
 * One picture per banner item, loaded with Glide in the hosting fragment's life.
 */
public class RollPagerAdapter<T> extends PagerAdapter {
    private final List<T> data;
    private final Fragment fragment;
    private final Context context;

    public RollPagerAdapter(RollPagerView rollPagerView, List<T> data, Fragment fragment, Context context) {
        this.data = data;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // ViewPager asks only for positions 0 to getCount()-1.
        T item = data.get(position);
        if (item instanceof HomeBean.PicPlayBean) {
            Glide.with(fragment).load(((HomeBean.PicPlayBean) item).getPic()).into(imageView);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView that instantiateItem added, so it can be removed directly.
        container.removeView((View) object);
    }
}
