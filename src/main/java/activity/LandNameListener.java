/*
 * Holds on to the dialog's text field so the name is read when OK is tapped, not when the dialog
 * is built; an empty name is passed on unchanged.
 */
package activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK on the new land's name dialog: opens the new-land screen under that name.
 */
final class LandNameListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText text;

    LandNameListener(MainActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.openNewLand(text.getText().toString());
    }
}
