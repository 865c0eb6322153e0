/* Stand-in for lzy ImagePicker's CropImageView (not served): only its crop Style is used; the app crops itself. */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
