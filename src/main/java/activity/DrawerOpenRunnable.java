/*
 * Wraps drawerToggle.syncState() in a Runnable so FragmentDrawer can run it later; the toggle must
 * exist by the time it runs.
 */
package activity;

/**
 * Brings the toggle's icon in line with the drawer once the layout has been done.
 */
class DrawerOpenRunnable implements Runnable {
    final FragmentDrawer fragment;

    DrawerOpenRunnable(FragmentDrawer fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
