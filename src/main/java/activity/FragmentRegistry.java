/*
 * Keeps one static listener: each register replaces the one before, and releaseMemory passes the
 * call on if any has registered.
 */
package activity;

/**
 * Holds the screen that registered last, the one showing, so the activity can hand it a low
 * memory warning.
 */
public class FragmentRegistry {
    /**
     * Nothing clears it, so a screen that has left stays held until another one registers.
     */
    private static LowMemoryListener current;

    public static void register(LowMemoryListener listener) {
        current = listener;
    }

    public static void releaseMemory() {
        if (current != null) {
            current.releaseMemory();
        }
    }
}
