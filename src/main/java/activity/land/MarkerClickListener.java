package activity.land;

/**
 * Hands any clicked marker to MapFragment.removeMarker.
 */
final class MarkerClickListener implements com.google.android.gms.maps.i {
    @Override
    public void a(com.google.android.gms.maps.model.e marker) {
        MapFragment.removeMarker(marker, true);
    }
}
