/*
 * Undo action of the landmark-added snackbar. It removes that landmark through
 * NewLandFragment.deleteLandmark, which redraws the map and area, then dismisses the snackbar; the
 * task is held but not read.
 */
package activity.land;

import android.support.design.widget.Snackbar;
import android.view.View;

import model.LandMark;

class UndoSnackbarListener implements View.OnClickListener
{
    final AddLandmarkTask task;
    final LandMark landmark;
    final Snackbar snackbar;

    UndoSnackbarListener(AddLandmarkTask task, LandMark landmark, Snackbar snackbar){
        this.task = task;
        this.landmark = landmark;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        NewLandFragment.deleteLandmark(landmark);
        snackbar.dismiss();
    }
}
