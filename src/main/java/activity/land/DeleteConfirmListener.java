/*
 * Positive-button handler of the land delete dialog. It removes landsToDelete through LandStorage,
 * passes selectedLands to the list adapter's removeMissing and sets AppState.mapDestroyed. Only a
 * storage IOException stops the later two steps.
 */
package activity.land;

import activity.AppState;
import activity.LandStorage;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final LandListFragment fragment;
    /**
     * Raw lists: landsToDelete goes to storage and selectedLands to the adapter, each used as
     * given.
     */
    final ArrayList landsToDelete;
    final ArrayList selectedLands;

    DeleteConfirmListener(LandListFragment fragment, ArrayList landsToDelete, ArrayList selectedLands) {
        this.fragment = fragment;
        this.landsToDelete = landsToDelete;
        this.selectedLands = selectedLands;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            // If storage throws, the adapter and the map flag stay unchanged and the error is
            // printed and reported.
            LandStorage.deleteLands(LandListFragment.hostActivity, landsToDelete);
            LandListFragment.landAdapter.removeMissing(selectedLands);
            AppState.mapDestroyed = true;

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(LandListFragment.hostActivity, "The lands could not be deleted.", Toast.LENGTH_SHORT).show();
        }
    }
}
