/*
 * Negative button of the cancel dialog: cancels the dialog and leaves the land being edited as it
 * was.
 */
package activity.land;

import android.content.DialogInterface;

final class KeepEditingListener implements DialogInterface.OnClickListener
{

    KeepEditingListener(){
    }

    @Override
    public void onClick(DialogInterface dialog, int id){
        dialog.cancel();
    }
}
