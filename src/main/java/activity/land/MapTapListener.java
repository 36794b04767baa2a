/*
 * On a map tap, logs the event and starts a SetMarkerTask that adds a landmark at the tapped
 * point, using MapFragment's shared view, context and progress dialog.
 */
package activity.land;

import activity.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapTapListener implements GoogleMap.OnMapClickListener {
    @Override
    public void onMapClick(LatLng latLng) {
        MainActivity.logEvent("NewLandFragment", "MapTap", "SetMarkerTask");
        SetMarkerTask setMarkerTask = new SetMarkerTask(MapFragment.view, latLng, MapFragment.context, MapFragment.progressDialog);
        setMarkerTask.execute();
    }
}
