/*
 * Tapping a marker removes it; returning true suppresses the map's default centring and info
 * window.
 */
package activity.land;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    @Override
    public boolean onMarkerClick(Marker marker) {
        MapFragment.removeMarker(marker, true);
        return true;
    }
}
