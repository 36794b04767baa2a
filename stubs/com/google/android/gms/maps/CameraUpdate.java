/*
 * Stand-in for Google Maps' CameraUpdate: where the camera is asked to go, a point or bounds with
 * a padding in pixels.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /**
     * These fields are public here, unlike the real CameraUpdate, which exposes none of its
     * contents.
     */
    public final LatLng target;
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLng target, LatLngBounds bounds, int padding) {
        this.target = target;
        this.bounds = bounds;
        this.padding = padding;
    }
}
