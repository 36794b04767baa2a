/*
 * Immutable edge for Geometry.intersects, which reads only start and end; the name labels the edge
 * and plays no part in the test.
 */
package activity;

/**
 * An edge of a land's outline between two points; the name tells which landmarks it joins, such
 * as p0p1.
 */
public class Segment {
    public final Point start;
    public final Point end;
    public final String name;

    public Segment(Point start, Point end, String name) {
        this.start = start;
        this.end = end;
        this.name = name;
    }
}
