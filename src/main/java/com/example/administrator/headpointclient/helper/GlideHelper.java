/*
 * Loads an image URL into an ImageView with Glide, showing simple_no_msg when the load fails.
 */
package com.example.administrator.headpointclient.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.headpointclient.R;

public class GlideHelper {
    public static void setImg(String url, ImageView iv) {
        Glide.with(iv.getContext()).load(url).error(R.drawable.simple_no_msg).into(iv);
    }
}
