/*
 * Screens implement it so FragmentRegistry can pass them MainActivity's low memory call.
 */
package activity;

/**
 * A screen that can free memory when the system runs low.
 */
public interface LowMemoryListener {
    void releaseMemory();
}
