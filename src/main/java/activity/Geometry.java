/*
 * Tests edges of an outline for contact using orientation: each segment's end points are placed
 * against the other segment's line.
 */
package activity;

/**
 * Plane geometry for the outline of a land.
 */
public class Geometry {
    /**
     * Whether the two segments share a point: they cross, or one ends on the other, or they overlap
     * on one line.
     */
    public static boolean intersects(Segment s1, Segment s2) {
        int o1 = orientation(s1.start, s1.end, s2.start);
        int o2 = orientation(s1.start, s1.end, s2.end);
        int o3 = orientation(s2.start, s2.end, s1.start);
        int o4 = orientation(s2.start, s2.end, s1.end);
        // (0,0)-(2,2) against (0,2)-(2,0) gives o1=-1, o2=1, o3=1, o4=-1, so each segment has the
        // other's ends on both sides, and they cross.
        if (o1 != o2 && o3 != o4) {
            return true;
        }
        // Here some end lies on the other segment's line, so it must also fall within that
        // segment: (1,0)-(3,0) touches (0,0)-(2,0), but (2,0)-(3,0) misses (0,0)-(1,0).
        return (o1 == 0 && onSegment(s1, s2.start)) || (o2 == 0 && onSegment(s1, s2.end))
                || (o3 == 0 && onSegment(s2, s1.start)) || (o4 == 0 && onSegment(s2, s1.end));
    }

    /** 0 when a, b, c lie on one line, 1 when they turn clockwise, -1 when counter-clockwise. */
    private static int orientation(Point a, Point b, Point c) {
        double cross = (b.y - a.y) * (c.x - b.x) - (b.x - a.x) * (c.y - b.y);
        return cross == 0 ? 0 : (cross > 0 ? 1 : -1);
    }

    /** For a point on the segment's line: whether it lies within the segment's ends. */
    private static boolean onSegment(Segment s, Point p) {
        return p.x >= Math.min(s.start.x, s.end.x) && p.x <= Math.max(s.start.x, s.end.x)
                && p.y >= Math.min(s.start.y, s.end.y) && p.y <= Math.max(s.start.y, s.end.y);
    }
}
