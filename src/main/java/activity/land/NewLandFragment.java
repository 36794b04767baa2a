/*
 * Screen for drawing a new land on the shared map. Landmarks come in through addLandmark or, from
 * the device location, addCurrentLocation, and each addition redraws the styled markers and
 * polygon. Save writes the land through LandStorage, and cancel asks before discarding it. Its
 * state is static (the land being built, host activity, fragment manager and progress dialog), so
 * listeners and tasks in this package can reach it without the fragment. onCreate must run before
 * the static methods, since it sets those fields and starts a fresh land.
 */
package activity.land;

import activity.AppState;
import activity.FragmentRegistry;
import activity.LandStorage;
import activity.LowMemoryListener;
import activity.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.land.my.mylandpro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import model.Land;
import model.LandMark;

public class NewLandFragment extends Fragment implements LowMemoryListener
{
    /**
     * Only one land is built at a time; onCreate gives it a random id, the pending landName and an
     * empty landmark list.
     */
    public static Land currentLand = new Land();
    /**
     * Read only in onCreate as the new land's name, so it must be set before the fragment is
     * created.
     */
    public static String landName;
    public static View rootView;
    static Activity hostActivity;
    static FragmentManager fragmentManager;
    private static Context context;
    private static ProgressDialog progressDialog;
    private ActivityListener listener;

    /**
     * Asks AppState to update the location, then hands the location AppState holds to
     * SetMarkerTask along with the shared progress dialog.
     */
    public static void addCurrentLocation(View view){
        MainActivity.logEvent("NewLandFragment", "FAB", "SetMarkerTask");
        AppState.updateLocation(hostActivity);
        LatLng addedLatLng = AppState.currentLocation;
        new SetMarkerTask(view, addedLatLng, context, progressDialog).execute();
    }


    /**
     * The landmark joins the list before styling, so applyStyle and the polygon both include it;
     * the task then zooms to it, counts it and offers undo for it.
     */
    public static void addLandmark(View view, LatLng latLng){
        MapFragment.clearMap();
        LandMark newLandmark = new LandMark();
        newLandmark.setPosition(latLng);
        currentLand.landMarks.add(newLandmark);
        // applyStyle returns the list to keep, so its result replaces currentLand.landMarks.
        currentLand.landMarks = MapFragment.applyStyle(currentLand.landMarks, true);
        ArrayList<LatLng> latLngs = MapFragment.buildPolygonPoints(currentLand.landMarks);
        new AddLandmarkTask(currentLand, latLngs, newLandmark, context, view, progressDialog).execute();
    }

    /**
     * Removes by equals, then redraws with animation.
     */
    public static void deleteLandmark(LandMark landmark) {
        currentLand.landMarks.remove(landmark);
        MapFragment.clearMap();
        refreshLand(true);
    }

    /**
     * Redraws only when there is at least one landmark. The area is hidden below three points,
     * since fewer cannot enclose one, and shows the current land's area from three.
     */
    public static void refreshLand(boolean animate){
        // With no landmarks, nothing is cleared or zoomed here; undoing the only landmark leaves
        // the map that deleteLandmark already cleared.
        if (currentLand.landMarks.size() > 0) {
            MapFragment.clearMap();
            currentLand.landMarks = MapFragment.applyStyle(currentLand.landMarks, animate);
            ArrayList<LatLng> latLngs = MapFragment.buildPolygonPoints(currentLand.landMarks);
            AppState.zoomToBounds(latLngs, hostActivity, false, -1);
        }
        if (currentLand.landMarks.size() < 3) {
            MapFragment.hideArea();
        } else {
            MapFragment.showArea(MapFragment.totalArea(new ArrayList<>(Collections.singletonList(currentLand))), null);
        }
    }

    public static void confirmCancel(){
        // The map flag is set as soon as the dialog opens, before the user answers either way.
        AppState.mapDestroyed = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle("Cancel Land");
        builder.setMessage("If you continue you will lose all actions on this land. Do you want to proceed?");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Yes", new DiscardLandListener());
        builder.setNegativeButton("No", new KeepEditingListener());
        builder.create().show();
    }

    /**
     * A land with no landmarks closes without being saved. A failed save is reported and the
     * fragment stays open with the land.
     */
    final void saveLand(){
        if (currentLand.landMarks.size() > 0) {
            try {
                LandStorage.saveLand(hostActivity, currentLand);
            }
            catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(hostActivity, "The land could not be saved.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached after a successful save, or when there was nothing to save.
        AppState.mapDestroyed = true;
        MainActivity.closeFragment(fragmentManager);
    }

    @Override
    public void releaseMemory(){
        System.gc();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            // The host must implement ActivityListener; it is told the fragment is active here and
            // inactive in onDestroy.
            this.listener = (ActivityListener)activity;
            listener.onActiveChanged(true);
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ActivityListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // No view exists yet during onCreate, so getView gives null and rootView starts null.
        rootView = getView();
        hostActivity = getActivity();
        context = hostActivity;
        progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        fragmentManager = getFragmentManager();
        // Map listeners are added here and removed in onDestroy.
        MapFragment.addMapListeners();
        currentLand.id = UUID.randomUUID().toString();
        currentLand.name = landName;
        currentLand.landMarks = new ArrayList<>();
        MapFragment.clearMap();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_newland, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle){
        // No layout is inflated: the map's existing view is returned, and the cancel, save and add
        // buttons are looked up in the activity.
        View view = MapFragment.view;
        setHasOptionsMenu(true);
        ImageButton button = (ImageButton) hostActivity.findViewById(R.id.cancel);
        button.setOnClickListener(new CancelButtonListener(this));
        button = (ImageButton) hostActivity.findViewById(R.id.save);
        button.setOnClickListener(new SaveButtonListener(this));
        button = (ImageButton) hostActivity.findViewById(R.id.imageButton);
        button.setImageResource(R.drawable.ic_add_location);
        return view;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        AppState.mapDestroyed = true;
        MapFragment.removeMapListeners();
        listener.onActiveChanged(false);
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
        AppState.mapView.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if (id == R.id.save) {
            saveLand();
        }
        else if (id == R.id.cancel) {
            confirmCancel();
        }
        // The superclass result is returned for every item, save and cancel included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        // The shared map view's lifecycle is forwarded, because this screen displays it.
        AppState.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume(){
        // Registers on each resume and resets the shared add button's icon, as onCreateView also
        // does.
        FragmentRegistry.register(this);
        AppState.mapView.onResume();
        ImageButton button = (ImageButton) hostActivity.findViewById(R.id.imageButton);
        button.setImageResource(R.drawable.ic_add_location);
        super.onResume();
    }

}
