/*
 * Stand-in for Google Maps' MapView (Google Maps draws only through the Google Play services app,
 * which no Robolectric host has). A plain FrameLayout that holds one GoogleMap stand-in and draws
 * nothing.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(this);
        }
        return map;
    }

    /** The stand-in keeps no drawing state, so the lifecycle calls have nothing to do. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }
}
