/*
 * Dialog button handler that cancels the dialog it belongs to.
 */
package activity.land;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
