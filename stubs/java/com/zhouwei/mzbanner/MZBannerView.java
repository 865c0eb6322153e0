/* Stand-in for MZBannerView (not served): a ViewPager banner whose pages come from MZViewHolders, with page
   clicks, dot indicators and auto-advance every 3 s between start() and pause(). */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout {
    private static final long DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private List<T> pages = new ArrayList<>();
    private MZHolderCreator<MZViewHolder<T>> creator;
    private BannerPageClickListener pageClickListener;
    private int unselectedRes, selectedRes;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // Past the last page this jumps back to page 0, while MZBannerView loops endlessly
                // by default.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                postDelayed(this, DELAY);
            }
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        // Touches do not pause auto-advance here, whereas MZBannerView pauses while a finger is
        // down and restarts on release.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setPages(List<T> datas, MZHolderCreator<MZViewHolder<T>> holderCreator) {
        pages = datas == null ? new ArrayList<T>() : datas;
        creator = holderCreator;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, pages.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pageClickListener != null) pageClickListener.onPageClick(v, position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    public void start() {
        pause();
        if (pages.size() > 1) postDelayed(advance, DELAY);
    }

    public void pause() {
        removeCallbacks(advance);
    }

    public void setIndicatorRes(int unSelectRes, int selectRes) {
        unselectedRes = unSelectRes;
        selectedRes = selectRes;
        buildIndicator();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        for (int i = 0; pages.size() > 1 && i < pages.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(new View(getContext()), lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            View dot = indicator.getChildAt(i);
            boolean selected = i == viewPager.getCurrentItem();
            int res = selected ? selectedRes : unselectedRes;
            if (res != 0) dot.setBackgroundResource(res);
            else dot.setBackgroundColor(selected ? 0xFFFFFFFF : 0x80FFFFFF);
            dot.setAlpha(selected ? 1f : 0.5f);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
