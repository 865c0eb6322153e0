/*
 * Builds the sign-in pop-up in code, with no layout resource: a vertical, centred layout holds one
 * line of text and one button. Tapping the button closes the dialog and then calls the listener
 * set through setSignDialogOnclick, if there is one.
 */
package com.example.administrator.headpointclient.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The daily sign-in pop-up: a line of text and a button that hands on to the sign page.
 */
public class SignDialog extends Dialog {
    /**
     * May stay null; the button then only closes the dialog.
     */
    private OnSignDialogOnclick onclick;

    public SignDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // These values are pixels, not dp, so the margin looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(context);
        text.setText("每日签到，领取奖励");
        layout.addView(text);
        Button sign = new Button(context);
        sign.setText("去签到");
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, whether or not a listener is set.
                dismiss();
                if (onclick != null) {
                    onclick.sign();
                }
            }
        });
        layout.addView(sign);
        setContentView(layout);
    }

    /**
     * The latest listener replaces any earlier one, and null switches the callback off.
     */
    public void setSignDialogOnclick(OnSignDialogOnclick onclick) {
        this.onclick = onclick;
    }
}
