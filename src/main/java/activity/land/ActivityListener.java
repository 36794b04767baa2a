/*
 * Callback that lets fragments tell their host when they become active or inactive.
 */
package activity.land;

public interface ActivityListener {
    void onActiveChanged(boolean active);
}
