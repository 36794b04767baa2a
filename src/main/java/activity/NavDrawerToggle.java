/*
 * Each override calls super first, so the toggle's own icon handling runs, then adds one step of
 * its own.
 */
package activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The drawer's toggle on the toolbar: it redraws the menu when the drawer opens or closes and
 * fades the toolbar while the drawer slides.
 */
class NavDrawerToggle extends ActionBarDrawerToggle {
    final FragmentDrawer fragment;
    final Toolbar fadingToolbar;

    NavDrawerToggle(FragmentDrawer fragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                    int openDrawerContentDescRes, int closeDrawerContentDescRes, Toolbar fadingToolbar) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
        this.fadingToolbar = fadingToolbar;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The menu is rebuilt on open and on close, so its items can depend on whether the drawer
        // is open.
        fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // slideOffset runs from 0 (closed) to 1 (open), so alpha goes from 1 to 0.5; half open
        // gives 0.75.
        fadingToolbar.setAlpha(1 - slideOffset / 2);
    }
}
