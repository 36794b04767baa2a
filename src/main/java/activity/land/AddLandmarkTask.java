/*
 * Finishes adding one landmark to the land being drawn. The background step only posts an
 * AreaUpdateTask to the main looper. The post-execute step, on the UI thread, zooms the map to the
 * polygon points and shows a snackbar with the landmark count and an undo action. It then shows
 * the land's area once there are three or more landmarks and hides it otherwise.
 * NewLandFragment.addLandmark builds and runs this task after the landmark is already in the list.
 */
package activity.land;

import activity.AppState;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import model.Land;
import model.LandMark;

public class AddLandmarkTask extends AsyncTask<Void, Void, Void>
{
    Land land;
    ProgressDialog progressDialog;
    private Context context;
    private ArrayList<LatLng> latLngs;
    private View anchorView;
    private LandMark landmark;


    public AddLandmarkTask(Land currentLand, ArrayList<LatLng> latLngs, LandMark newLandmark, Context context, View anchorView, ProgressDialog progressDialog){
        super();
        this.land = currentLand;
        this.context = context;
        this.latLngs = latLngs;
        this.anchorView = anchorView;
        this.landmark = newLandmark;
        this.progressDialog = progressDialog;
    }


    /**
     * Runs on the worker thread, but the handler passes the AreaUpdateTask to the main looper, so
     * that work runs on the UI thread. Failures while posting are only logged.
     */
    public Void runInBackground(Void... params){
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new AreaUpdateTask(this));
        }
        catch (Exception e) {
            Log.e("tag", "error", e);
        }
        return null;
    }

    public void showLandmarkAdded(Void result){
        super.onPostExecute(result);
        AppState.zoomToBounds(latLngs, NewLandFragment.hostActivity, false, -1);
        // The count comes from the land passed in, while the undo target is the instance held in
        // NewLandFragment.currentLand, found with indexOf and so matched by equals.
        int size = land.landMarks.size();
        LandMark saved = NewLandFragment.currentLand.landMarks.get(NewLandFragment.currentLand.landMarks.indexOf(landmark));
        Snackbar snackbar = Snackbar.make(anchorView, size + " landmarks.", Snackbar.LENGTH_LONG);
        snackbar.setAction("Undo Last", new UndoSnackbarListener(this, saved, snackbar)).show();
        // Three points are the fewest that enclose an area: a third landmark makes the area
        // appear, and undoing back to two hides it again through refreshLand.
        if (size >= 3){
            ArrayList<Land> landsToShow = new ArrayList<>();
            landsToShow.add(NewLandFragment.currentLand);
            MapFragment.showArea(MapFragment.totalArea(landsToShow), null);
        } else {
            MapFragment.hideArea();
        }
    }

    /**
     * Both AsyncTask callbacks delegate to the named methods above and keep the same thread split.
     */
    @Override
    public Void doInBackground(Void... voids) {
        return runInBackground(voids);
    }

    @Override
    public void onPostExecute(Void result) {
        showLandmarkAdded(result);
    }

    @Override
    public void onPreExecute(){
        super.onPreExecute();
    }
}
