/* Stand-in for the AMap map SDK's MapView (a renderer; the served 3dmap jar needs Android native libraries): a plain
   view holding one AMap, with the lifecycle calls as no-ops. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4DC);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle bundle) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }
}
