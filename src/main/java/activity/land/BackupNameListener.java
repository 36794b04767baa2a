/*
 * Handles the OK button of the backup-name dialog. It writes all lands to an XML file in the
 * shared lands folder, tries to open that folder in a file manager, and confirms with a snackbar.
 */
package activity.land;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class BackupNameListener implements DialogInterface.OnClickListener {
    final EditText text;
    final View view;

    BackupNameListener(EditText text, View view) {
        this.text = text;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // The typed name gets an .xml suffix. Passing null lands makes exportLands fall back to
        // the cached or stored land list.
        String fileName = text.getText() + ".xml";
        ManageLandsFragment.exportLands(ManageLandsFragment.landsPath, fileName, null);
        Uri selectedUri = Uri.parse(ManageLandsFragment.landsPath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setDataAndType(selectedUri, "resource/folder");

        try {
            // If no app can show the folder, a toast is shown instead; the snackbar appears in
            // both cases.
            ManageLandsFragment.hostActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ManageLandsFragment.hostActivity, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }

        Snackbar.make(view, "Backup saved!", Snackbar.LENGTH_LONG).show();
    }
}
