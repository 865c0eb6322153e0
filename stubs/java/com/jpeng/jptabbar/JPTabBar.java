/* Stand-in for com.jpeng:JPTabBar (not served): a bottom tab bar built from the @Titles, @SeleIcons and @NorIcons
   static fields of the activity that holds it. Each tab (icon above text) is a direct child, in order; a tap
   selects it and tells the listener, setSelectTab only changes the selected style. */
package com.jpeng.jptabbar;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.reflect.Field;

/**
 * Tab colours and sizes are fixed in this stub (grey or orange title text, 24dp icons, 12sp
 * titles), and the XML attributes passed to the constructor are never read for them, unlike
 * JPTabBar, which styles its tabs from attributes such as TabNormalColor and TabSelectColor.
 */
public class JPTabBar extends LinearLayout {
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int SELECTED_COLOR = 0xFFFF6A00;

    private String[] titles = new String[0];
    private int[] seleIcons = new int[0];
    private int[] norIcons = new int[0];
    private OnTabSelectListener listener;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        readAnnotations(context);
        for (int i = 0; i < titles.length; i++) addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        setSelectTab(0);
    }

    private void readAnnotations(Context context) {
        for (Context c = context; c != null; c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null) {
            boolean found = false;
            for (Field f : c.getClass().getDeclaredFields()) {
                if (f.isAnnotationPresent(Titles.class)) {
                    titles = (String[]) read(f, c);
                    found = true;
                } else if (f.isAnnotationPresent(SeleIcons.class)) {
                    seleIcons = (int[]) read(f, c);
                } else if (f.isAnnotationPresent(NorIcons.class)) {
                    norIcons = (int[]) read(f, c);
                }
            }
            if (found) return;
        }
    }

    private static Object read(Field f, Object owner) {
        try {
            f.setAccessible(true);
            return f.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private View createTab(final int index) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setTag("tab" + index);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        tab.addView(new ImageView(getContext()), new LayoutParams(size, size));
        TextView text = new TextView(getContext());
        text.setText(titles[index]);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.addView(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectTab(index);
                if (listener != null) listener.onTabSelect(index);
            }
        });
        return tab;
    }

    public void setSelectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == index;
            int[] icons = selected ? seleIcons : norIcons;
            if (i < icons.length) ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(selected);
        }
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
