/*
 * Holds one corner's data; LandStorage saves only the position, so name, label and marker are not
 * stored by it.
 */
package model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * One corner of a land: its position, and the marker that shows it on the map.
 */
public class LandMark {
    public String name;
    public String label;
    public LatLng position;
    public Marker marker;

    public void setName(String name) {
        this.name = name;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
