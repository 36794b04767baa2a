/*
 * Positive button of the cancel dialog: closes the new-land fragment through MainActivity without
 * saving anything.
 */
package activity.land;

import activity.MainActivity;

import android.content.DialogInterface;

final class DiscardLandListener implements DialogInterface.OnClickListener
{

    DiscardLandListener(){
    }

    @Override
    public void onClick(DialogInterface dialog, int id){
        MainActivity.closeFragment(NewLandFragment.fragmentManager);
    }
}
