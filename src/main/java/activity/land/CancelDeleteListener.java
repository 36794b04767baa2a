/*
 * Closes the delete dialog with cancel, which, unlike dismiss, also runs any cancel listener set
 * on the dialog, as pressing back would.
 */
package activity.land;

import android.content.DialogInterface;

/**
 * Negative button of the delete dialog: cancels it and deletes nothing.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final LandListFragment fragment;

    CancelDeleteListener(LandListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
