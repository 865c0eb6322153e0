/*
 * Wraps one Toolbar and the Context it was built with. Each method changes the toolbar at once, so
 * after construction the calls may come in any order.
 */
package com.example.administrator.headpointclient.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Fills a screen's Toolbar: back arrow, title, and an optional text button on the right.
 */
public class CustomToolbarHelper {
    private final Context context;
    private final Toolbar toolbar;

    public CustomToolbarHelper(Context context, Toolbar toolbar) {
        this.context = context;
        this.toolbar = toolbar;
    }

    public void showToolBarLeftBack() {
        // Uses the appcompat back-arrow drawable.
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        // Tapping the arrow finishes the context, so the context must be an Activity or the cast
        // fails.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    public void showToolBarTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Each call adds another TextView, so calling twice shows two buttons.
     */
    public void showToolBarRightText(String text, final RightClick rightClick) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // Padding is in pixels: 24 on the left and right, none above or below.
        textView.setPadding(24, 0, 24, 0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick.rightClick();
            }
        });
        // END together with CENTER_VERTICAL puts the text at the toolbar's trailing edge, centred
        // in height.
        toolbar.addView(textView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public interface RightClick {
        void rightClick();
    }
}
