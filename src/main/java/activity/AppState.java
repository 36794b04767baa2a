/*
 * Keeps app-wide state in static fields that every screen reads and writes directly, so whatever
 * one screen leaves there is what the next one sees. updateLocation refreshes currentLocation from
 * the location service, and zoomToBounds moves the shared map's camera, so it needs mapInstance to
 * be set first.
 */
package activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

import model.Land;

/**
 * State shared by the screens: the one map and its view, the land opened from the list, lands
 * imported from a file, the last known location and the export and image folders.
 */
public class AppState {
    /**
     * MainActivity.onCreate sets it back to null; zoomToBounds calls it without a check, so it may
     * only run once a map screen has set it.
     */
    public static GoogleMap mapInstance;
    public static MapView mapView;
    /** Set when the stored lands changed or the map was used by another screen: redraw them. */
    public static boolean mapDestroyed;
    public static Land selectedLand;
    public static ArrayList<Land> importedLands;
    public static LatLng currentLocation;
    /**
     * Both paths are worked out once, when the class loads; tests put them back after changing
     * them.
     */
    public static String landsFilePath = Environment.getExternalStorageDirectory() + "/MyLands";
    public static String imagesPath = Environment.getExternalStorageDirectory() + "/MyLandsImages";

    /**
     * Takes the last known fix, GPS first, then network; without one the location stays as it was.
     */
    public static void updateLocation(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A last known fix can be old, and no new fix is asked for here.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Fits the camera to the points; a negative padding takes 50dp.
     */
    public static void zoomToBounds(ArrayList<LatLng> points, Activity activity, boolean animate, int padding) {
        // LatLngBounds.Builder.build() throws when no point was included, so an empty list leaves
        // the camera where it is.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        if (padding < 0) {
            // Turns 50dp into pixels: a density of 2.0 gives 100, and the int cast drops any
            // fraction, so 1.5 gives 75.
            padding = (int) (50 * activity.getResources().getDisplayMetrics().density);
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds.build(), padding);
        if (animate) {
            mapInstance.animateCamera(update);
        } else {
            mapInstance.moveCamera(update);
        }
    }
}
