/*
 * Connects HelpBuyFragment's view fields and its click handler to a layout. The constructor finds
 * each view under source by ID, casts it to the field's type and stores it on the target. For ten
 * clickable views it also keeps the view in its own field and attaches a listener that forwards to
 * target.onViewClicked. unbind reverses this by nulling the target's view fields, then removing
 * and dropping each stored listener. Construction belongs on the UI thread, and unbind may run
 * only once per instance.
 */
package com.example.administrator.headpointclient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.utils.record.AudioRecordButton;

public class HelpBuyFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private HelpBuyFragment target;

    /**
     * This and the following nine fields each hold one clickable view so unbind can remove its
     * listener later.
     */
    private View view2131231438;

    private View view2131230843;

    private View view2131231240;

    private View view2131231416;

    private View view2131230919;

    private View view2131231448;

    private View view2131231452;

    private View view2131231429;

    private View view2131231257;

    private View view2131231285;

    @UiThread
    public HelpBuyFragment_ViewBinding(final HelpBuyFragment target, View source) {
        this.target = target;

        // Reused for every view that needs both a lookup and a click listener.
        View view;
        // Throws if the layout has no view with this ID, and the text names the field and method
        // in that error.
        view = Utils.findRequiredView(source, R.id.talk_btn, "field 'talkBtn' and method 'onViewClicked'");
        // castView throws if the found view is not an AudioRecordButton, so the field's declared
        // type must match the layout.
        target.talkBtn = Utils.castView(view, R.id.talk_btn, "field 'talkBtn'", AudioRecordButton.class);
        view2131231438 = view;
        // The debouncing listener drops a repeat click that arrives before the main thread
        // re-enables clicks. The anonymous class captures target, so this view keeps the fragment
        // reachable until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and cast in one step and are not kept in a view
        // field.
        target.voiceIv = Utils.findRequiredViewAsType(source, R.id.voice_iv, "field 'voiceIv'", ImageView.class);
        target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", ImageView.class);
        target.playTv = Utils.findRequiredViewAsType(source, R.id.play_tv, "field 'playTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.clean_voice_iv, "field 'cleanVoiceIv' and method 'onViewClicked'");
        target.cleanVoiceIv = Utils.castView(view, R.id.clean_voice_iv, "field 'cleanVoiceIv'", ImageView.class);
        view2131230843 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_re, "field 'playRe' and method 'onViewClicked'");
        target.playRe = Utils.castView(view, R.id.play_re, "field 'playRe'", RelativeLayout.class);
        view2131231240 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.commodityAddClassifyRe = Utils.findRequiredViewAsType(source, R.id.commodity_add_classify_re, "field 'commodityAddClassifyRe'", RelativeLayout.class);
        target.editEd = Utils.findRequiredViewAsType(source, R.id.edit_ed, "field 'editEd'", EditText.class);
        target.valuePriceEd = Utils.findRequiredViewAsType(source, R.id.value_price_ed, "field 'valuePriceEd'", EditText.class);
        target.leftRg = Utils.findRequiredViewAsType(source, R.id.left_rg, "field 'leftRg'", RadioButton.class);
        target.rightRg = Utils.findRequiredViewAsType(source, R.id.right_rg, "field 'rightRg'", RadioButton.class);
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        // startAddressTv is cast to EditText while endAddressTv below is cast to TextView, so each
        // field's declared type must stay in step with its cast.
        target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.start_address_tv, "field 'startAddressTv'", EditText.class);
        view = Utils.findRequiredView(source, R.id.start_address_rl, "field 'startAddressRl' and method 'onViewClicked'");
        target.startAddressRl = Utils.castView(view, R.id.start_address_rl, "field 'startAddressRl'", RelativeLayout.class);
        view2131231416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.end_address_tv, "field 'endAddressTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.end_address_rl, "field 'endAddressRl' and method 'onViewClicked'");
        target.endAddressRl = Utils.castView(view, R.id.end_address_rl, "field 'endAddressRl'", RelativeLayout.class);
        view2131230919 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.time_rl, "field 'timeRl' and method 'onViewClicked'");
        target.timeRl = Utils.castView(view, R.id.time_rl, "field 'timeRl'", RelativeLayout.class);
        view2131231448 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tip_rl, "field 'tipRl' and method 'onViewClicked'");
        target.tipRl = Utils.castView(view, R.id.tip_rl, "field 'tipRl'", RelativeLayout.class);
        view2131231452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", TextView.class);
        // Like every other stored view, the submit button's listener calls the one onViewClicked
        // method and passes along the clicked view.
        view = Utils.findRequiredView(source, R.id.submit_order_btn, "field 'submitOrderBtn' and method 'onViewClicked'");
        target.submitOrderBtn = Utils.castView(view, R.id.submit_order_btn, "field 'submitOrderBtn'", Button.class);
        view2131231429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.micImg = Utils.findRequiredViewAsType(source, R.id.mic_Img, "field 'micImg'", ImageView.class);
        target.micLin = Utils.findRequiredViewAsType(source, R.id.mic_lin, "field 'micLin'", LinearLayout.class);
        target.startTv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'startTv'", TextView.class);
        target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distanceTv, "field 'distanceTv'", TextView.class);
        target.remarkEd = Utils.findRequiredViewAsType(source, R.id.remark_ed, "field 'remarkEd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.protocol_tv, "field 'protocolTv' and method 'onViewClicked'");
        target.protocolTv = Utils.castView(view, R.id.protocol_tv, "field 'protocolTv'", TextView.class);
        view2131231257 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.redPageTv = Utils.findRequiredViewAsType(source, R.id.red_page_tv, "field 'redPageTv'", TextView.class);
        // Only the method is named here: red_page_rl gets a click listener but no target field, so
        // unbind only clears its listener.
        view = Utils.findRequiredView(source, R.id.red_page_rl, "method 'onViewClicked'");
        view2131231285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Any subclass that overrides this must call it, as the annotation requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        HelpBuyFragment target = this.target;
        // A second call finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field first marks this binding as spent, while the rest of the method works
        // on the local copy.
        this.target = null;

        // Nulls every bound field so the fragment stops holding the old views after release.
        target.talkBtn = null;
        target.voiceIv = null;
        target.bgIv = null;
        target.playTv = null;
        target.cleanVoiceIv = null;
        target.playRe = null;
        target.commodityAddClassifyRe = null;
        target.editEd = null;
        target.valuePriceEd = null;
        target.leftRg = null;
        target.rightRg = null;
        target.rg = null;
        target.startAddressTv = null;
        target.startAddressRl = null;
        target.endAddressTv = null;
        target.endAddressRl = null;
        target.timeTv = null;
        target.timeRl = null;
        target.tipTv = null;
        target.tipRl = null;
        target.totalPriceTv = null;
        target.submitOrderBtn = null;
        target.micImg = null;
        target.micLin = null;
        target.startTv = null;
        target.distanceTv = null;
        target.remarkEd = null;
        target.protocolTv = null;
        target.redPageTv = null;

        // Removing each listener breaks the link from the view back to the fragment through the
        // captured target, and the view field is then dropped as well.
        view2131231438.setOnClickListener(null);
        view2131231438 = null;
        view2131230843.setOnClickListener(null);
        view2131230843 = null;
        view2131231240.setOnClickListener(null);
        view2131231240 = null;
        view2131231416.setOnClickListener(null);
        view2131231416 = null;
        view2131230919.setOnClickListener(null);
        view2131230919 = null;
        view2131231448.setOnClickListener(null);
        view2131231448 = null;
        view2131231452.setOnClickListener(null);
        view2131231452 = null;
        view2131231429.setOnClickListener(null);
        view2131231429 = null;
        view2131231257.setOnClickListener(null);
        view2131231257 = null;
        // Last of the ten listeners; red_page_rl had no target field to null above.
        view2131231285.setOnClickListener(null);
        view2131231285 = null;
    }
}
