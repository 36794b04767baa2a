/*
 * Stand-in for Google Maps' MarkerOptions: keeps the position and whether the marker can be
 * dragged; the stand-in map draws nothing, so the title is not kept.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
