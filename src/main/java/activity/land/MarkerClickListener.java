package activity.land;

/**
 * Hands any clicked marker to MapFragment.removeMarker.
 */
final class MarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {
    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        MapFragment.removeMarker(marker, true);
        return true;
    }
}
