/*
 * Extends the plain fragment pager with two custom tab views built from the first and second
 * titles. Each is a centred TextView whose colour comes from a ColorStateList: main_color when
 * selected and sixsix otherwise. Its starting selection comes from the argument.
 */
package com.example.administrator.headpointclient.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.headpointclient.R;

import java.util.List;

/**
 * The home goods pages, with custom tab views whose text colour follows the tab's selection.
 */
public class HomeFragmentAdapter extends CustomFragmentAdapter {
    private final Context context;
    /**
     * A second reference to the titles array the superclass keeps privately; it needs at least two
     * entries for the tab views.
     */
    private final String[] titles;

    public HomeFragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
        this.context = context;
        this.titles = titles;
    }

    public View getLeftTabiew(boolean selected) {
        return tabView(titles[0], selected);
    }

    public View getRightTabView(boolean selected) {
        return tabView(titles[1], selected);
    }

    private View tabView(String title, boolean selected) {
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        // State lists match from the top: the state_selected row comes first, and the empty row is
        // the fallback for every other state.
        textView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(context, R.color.main_color), ContextCompat.getColor(context, R.color.sixsix)}));
        textView.setSelected(selected);
        return textView;
    }
}
