/*
 * Adds a map landmark after a tap or a drag. The background step only posts a SetMarkerRunnable to
 * the main thread, which shows the progress bar and adds the landmark; onPostExecute hides the
 * bar.
 */
package activity.land;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public class SetMarkerTask extends AsyncTask<Void, Void, Void> {

    View view;
    LatLng latLng;

    private Context context;
    private ProgressDialog progressDialog;

    public SetMarkerTask(View view, LatLng latLng, Context context, ProgressDialog dialog) {
        this.view = view;
        this.latLng = latLng;
        this.context = context;
        this.progressDialog = dialog;
    }

    public Void runTask(Void... params) {
        try {
            // Resets MapFragment.iterations before each new landmark.
            MapFragment.iterations = 0;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // View work must run on the main thread, so it is posted there instead of being done
            // in doInBackground.
            mainHandler.post(new SetMarkerRunnable(this));

        } catch (Exception e) {
            Log.e("tag", "error", e);
        }
        return null;
    }

    /**
     * Calls the base onPostExecute directly rather than this class's override, so the call does
     * not loop back into finishTask.
     */
    public void finishTask(Void result) {
        super.onPostExecute(result);

        MapFragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public Void doInBackground(Void... params) {
        return runTask(params);
    }

    @Override
    public void onPostExecute(Void result) {
        finishTask(result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
