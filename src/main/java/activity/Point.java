/*
 * Immutable pair of doubles that Segment and Geometry work on.
 */
package activity;

/**
 * A point on the plane; the map code puts latitude in x and longitude in y.
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
