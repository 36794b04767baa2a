/*
 * Save button click listener that calls saveLand on the NewLandFragment it was built with.
 */
package activity.land;

import android.view.View;

class SaveButtonListener  implements View.OnClickListener
{
    final NewLandFragment fragment;

    SaveButtonListener(NewLandFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        fragment.saveLand();
    }
}
