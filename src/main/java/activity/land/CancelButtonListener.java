/*
 * Opens NewLandFragment's discard-confirmation dialog on click; the held fragment is not read.
 */
package activity.land;

import android.view.View;

class CancelButtonListener implements View.OnClickListener
{
    final NewLandFragment fragment;

    CancelButtonListener(NewLandFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        NewLandFragment.confirmCancel();
    }
}
