/*
 * Runnable that, when run, repeats intersection removal on its owner's land, passing the owner's
 * progress dialog.
 */
package activity.land;

class AreaUpdateTask implements Runnable {
    final AddLandmarkTask owner;

    AreaUpdateTask(AddLandmarkTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MapFragment.removeIntersections(owner.land, owner.progressDialog);
    }
}
