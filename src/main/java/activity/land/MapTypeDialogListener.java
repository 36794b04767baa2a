package activity.land;

import activity.AppState;

import android.content.DialogInterface;

import com.google.android.gms.maps.GoogleMap;

final class MapTypeDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Sets the map type code for the chosen list item
        switch (id) {
            case 0:
                AppState.mapInstance.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case 1:
                AppState.mapInstance.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case 2:
                AppState.mapInstance.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            // Any item index other than 0, 1 or 2 falls back to the normal map.
            default:
                AppState.mapInstance.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
        }
        // The dialog closes after every choice, including the fallback.
        dialog.dismiss();
    }
}
