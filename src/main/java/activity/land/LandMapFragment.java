/*
 * Shows one land, taken from AppState.selectedLand, on the map view owned by MapFragment, and
 * shows its area when it has at least three markers. onCreate stores the land and the host
 * activity in static fields and asks the map to call back once it has loaded. onMapLoaded then
 * requests a snapshot, and onSnapshotReady writes it as the land's image, which LandListFragment
 * loads for its rows. The static land field lets the static showLand and shareLandList helpers act
 * on the land that is currently open. Pause, resume and low-memory calls are forwarded to
 * AppState.mapView.
 */
package activity.land;

import activity.AppState;
import activity.MainActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import model.Land;

import com.google.android.gms.maps.GoogleMap;
import com.land.my.mylandpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class LandMapFragment extends Fragment
        implements GoogleMap.OnMapLoadedCallback, GoogleMap.SnapshotReadyCallback {

    public static View fragmentView;
    /**
     * Set from AppState.selectedLand in onCreate and read by the static helpers.
     */
    private static Land land;
    private FragmentManager fragmentManager;
    private static Activity hostActivity;

//region map functions
    public static void showLand(){
        // The map is cleared first so only this land's polygon is drawn. The result of applyStyle
        // replaces land.landMarks.
        MapFragment.clearMap();
        land.landMarks = MapFragment.applyStyle(land.landMarks, false);
        // Moves the camera to fit the polygon built from the styled markers.
        AppState.zoomToBounds(MapFragment.buildPolygonPoints(land.landMarks), hostActivity, true, -1);
    }

    /**
     * Shares only this land, so the exported file and the share subject use its name, as
     * shareLands describes.
     */
    public static void shareLandList(){
        ArrayList<Land> landsToShare = new ArrayList<>();
        landsToShare.add(land);
        LandListFragment.shareLands(landsToShare);
    }

    // Saves the map snapshot as the land's image
    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        String fileName = land.id + ".jpeg";
        String path = AppState.imagesPath +"/"+ fileName;
        // Only the last folder level is created. If it cannot be created, the snapshot is dropped
        // without any message.
        File mFile = new File(AppState.imagesPath);
        if (!mFile.exists()) {
            if (!mFile.mkdir()) {
                return;
            }
        }
        try {
            // Creating and closing a FileWriter leaves an empty file at the path before the stream
            // writes to it.
            new FileWriter(path).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream mFileOutputStream = null;
        try {
            mFileOutputStream = new FileOutputStream(path);
            // The bitmap is written PNG-encoded under the .jpeg name that loadLandImage reads;
            // BitmapFactory detects the format from the content.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally means the stream is closed even if compress throws.
            try {
                if (mFileOutputStream != null) {
                    mFileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The map is fetched from AppState.mapView only while AppState.mapInstance is still null. If
     * no map is available, no load callback is registered and no snapshot is taken.
     */
    public void initMap(String landId){
        if (AppState.mapInstance == null){
            AppState.mapInstance = AppState.mapView.getMap();
        }
        if (AppState.mapInstance != null){
            AppState.mapInstance.setOnMapLoadedCallback(this);
        }
    }

    @Override
    public void onMapLoaded(){
        if (AppState.mapInstance != null){
            // The snapshot is requested only once the map has finished loading, so the image shows
            // the rendered map.
            AppState.mapInstance.snapshot(this);
        }
    }
//endregion map functions

//region system events
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller, such as LandListFragment.openLand, must set this before the fragment is
        // created.
        land = AppState.selectedLand;

        fragmentView = MapFragment.view;
        hostActivity = getActivity();
        MainActivity parentActivity = (MainActivity) getActivity();
        parentActivity.setActionBarTitle(land.getName());
        initMap(land.getId());
        fragmentManager = getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses MapFragment's view instead of inflating a layout, so every screen shares the same
        // map view.
        View rootView = MapFragment.view;
        showLand();
        // An area needs a polygon, so it is shown only with three or more markers, such as a
        // triangle; with two or fewer, the area display is hidden.
        if (land.landMarks.size() >= 3){
            ArrayList<Land> landToShow = new ArrayList<>();
            landToShow.add(land);
            MapFragment.showArea(MapFragment.totalArea(landToShow), null);
        } else {
            MapFragment.hideArea();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MapFragment.removeMapListeners();
        AppState.mapDestroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppState.mapView.onLowMemory();
    }

    @Override
    public void onPause(){
        // A MapView needs its host's lifecycle calls forwarded to pause and resume map rendering.
        AppState.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume(){
        AppState.mapView.onResume();

        ImageButton mapButton = (ImageButton) hostActivity.findViewById(R.id.imageButton);
        // The shared button shows a share icon while a single land is open.
        mapButton.setImageResource(R.drawable.ic_share_white);

        super.onResume();
    }
//endregion system events
}
