/*
 * Called by NavTouchListener with the tapped row; fragment.callback must be set before the first
 * tap, and the drawer closes only after the callback returns.
 */
package activity;

import android.view.View;

/**
 * Hands a tapped drawer row to the drawer's callback and closes the drawer.
 */
class NavItemClickListener {
    final FragmentDrawer fragment;

    NavItemClickListener(FragmentDrawer fragment) {
        this.fragment = fragment;
    }

    void onClick(View view, int position) {
        fragment.callback.onDrawerItemSelected(view, position);
        FragmentDrawer.closeDrawer();
    }
}
