/*
 * Runs on the main thread for a SetMarkerTask: it shows the progress bar, then adds a landmark at
 * the task's view and point.
 */
package activity.land;

import android.view.View;

class SetMarkerRunnable implements Runnable {
    final SetMarkerTask task;

    SetMarkerRunnable(SetMarkerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        MapFragment.progressBar.setVisibility(View.VISIBLE);

        NewLandFragment.addLandmark(task.view, task.latLng);
    }
}
