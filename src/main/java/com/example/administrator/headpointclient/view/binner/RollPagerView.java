/*
 * Banner widget that puts a ViewPager and a bottom-centred page counter in a FrameLayout and turns
 * the page through a self-reposting Runnable. setAdapter shows the counter and starts the cycle.
 * resume and pause start and stop it. A touch resets the timer and toggles the optional
 * SwipeRefreshLayout, so a drag on the banner is not read as a pull to refresh.
 */
package com.example.administrator.headpointclient.view.binner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The home banner: pages that turn by themselves every 3 s while resumed, with a "n/total" hint.
 * While the user drags it, the refresh layout is held off.
 */
public class RollPagerView extends FrameLayout {
    /**
     * Milliseconds between automatic turns, and from the end of a touch to the next turn.
     */
    private static final long DELAY = 3000;
    private final ViewPager pager;
    private final TextView hint;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set between resume and pause; touch handling re-posts the cycle only while it is true.
     */
    private boolean playing;

    /**
     * Wraps from the last page to the first: with 4 pages, index 3 becomes (3+1)%4 = 0. With 0 or
     * 1 page nothing moves, but the Runnable still reschedules itself.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, DELAY);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hint = new TextView(context);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showHint();
            }
        });
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        hint.setPadding(left, top, right, bottom);
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setAdapter(RollPagerAdapter adapter) {
        pager.setAdapter(adapter);
        showHint();
        resume();
    }

    public void resume() {
        // Clearing first keeps a single pending post, so repeated resume calls do not speed up the
        // rotation.
        pause();
        playing = true;
        postDelayed(next, DELAY);
    }

    public void pause() {
        playing = false;
        removeCallbacks(next);
    }

    private void showHint() {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // The index is 0-based, so the first of 5 pages reads 1/5. A missing or empty adapter
        // clears the text.
        hint.setText(count == 0 ? "" : (pager.getCurrentItem() + 1) + "/" + count);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (refreshLayout != null) {
            // Refresh is switched off for DOWN and MOVE and switched back on only when the gesture
            // ends.
            refreshLayout.setEnabled(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        }
        if (playing) {
            // Any touch cancels the pending turn. The full delay restarts only after UP or CANCEL,
            // so the page never turns during a drag.
            removeCallbacks(next);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                postDelayed(next, DELAY);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
