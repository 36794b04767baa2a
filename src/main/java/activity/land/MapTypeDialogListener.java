package activity.land;

import activity.AppState;

import android.content.DialogInterface;

final class MapTypeDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Sets the map type code for the chosen list item
        switch (id) {
            case 0:
                AppState.mapInstance.setMapType(2);
                break;
            case 1:
                AppState.mapInstance.setMapType(3);
                break;
            case 2:
                AppState.mapInstance.setMapType(4);
                break;
            // Any item index other than 0, 1 or 2 falls back to code 1.
            default:
                AppState.mapInstance.setMapType(1);
                break;
        }
        // The dialog closes after every choice, including the fallback.
        dialog.dismiss();
    }
}
