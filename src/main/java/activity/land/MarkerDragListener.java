package activity.land;

import activity.AppState;
import activity.MainActivity;

import com.google.android.gms.maps.model.LatLng;

final class MarkerDragListener implements com.google.android.gms.maps.l {
    @Override
    public void a(com.google.android.gms.maps.model.e marker) {

    }

    @Override
    public void b(com.google.android.gms.maps.model.e marker) {
        // The old marker is removed before a new one is placed at its final position.
        MapFragment.removeMarker(marker, true);
        LatLng point = marker.b();
        MainActivity.logEvent("NewLandFragment", "DragMarker", "SetMarkerTask");
        SetMarkerTask setMarkerTask = new SetMarkerTask(MapFragment.view, point, MapFragment.context, MapFragment.progressDialog);
        setMarkerTask.execute();
    }

    @Override
    public void c(com.google.android.gms.maps.model.e marker) {
        // Camera move failures are ignored so they cannot end the drag handling.
        try {
            AppState.mapInstance.a(com.google.android.gms.maps.b_2.a(marker.b()));
        } catch (Exception ex){

        }
    }
}
