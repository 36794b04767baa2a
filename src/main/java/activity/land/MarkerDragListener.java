/*
 * Moves a land marker by dragging. While it is dragged the camera follows it; on release the old
 * marker is removed and a SetMarkerTask adds a landmark at the final position.
 */
package activity.land;

import activity.AppState;
import activity.MainActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

final class MarkerDragListener implements GoogleMap.OnMarkerDragListener {
    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        MapFragment.removeMarker(marker, true);
        LatLng point = marker.getPosition();
        MainActivity.logEvent("NewLandFragment", "DragMarker", "SetMarkerTask");
        SetMarkerTask setMarkerTask = new SetMarkerTask(MapFragment.view, point, MapFragment.context, MapFragment.progressDialog);
        setMarkerTask.execute();
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // Camera errors during a drag are ignored, so the drag goes on.
        try {
            AppState.mapInstance.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        } catch (Exception ex){

        }
    }
}
