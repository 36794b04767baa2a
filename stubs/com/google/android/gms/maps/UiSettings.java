/*
 * Stand-in for Google Maps' UiSettings: the stand-in map shows no controls, so the switches change
 * nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
