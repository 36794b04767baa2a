/*
 * MainActivity implements it and shows the screen for the row's position.
 */
package activity;

import android.view.View;

/**
 * Told which drawer row was tapped.
 */
public interface DrawerCallback {
    void onDrawerItemSelected(View view, int position);
}
