/*
 * Stand-in for Google Maps' Marker: an id, and the position and draggable flag of its options.
 * setPosition moves it, as a drag on the real map does.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final boolean draggable;
    private LatLng position;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.getPosition();
        this.draggable = options.isDraggable();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
