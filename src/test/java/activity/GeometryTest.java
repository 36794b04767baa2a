/*
 * Checks Geometry.intersects on crossing, touching, overlapping, parallel and separate segments.
 */
package activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryTest {
    static Segment segment(double x1, double y1, double x2, double y2) {
        return new Segment(new Point(x1, y1), new Point(x2, y2), "s");
    }

    @Test
    public void edgesIntersectWhenTheyCrossOrTouchButNotWhenParallelOrApart() {
        assertTrue(Geometry.intersects(segment(0, 0, 2, 2), segment(0, 2, 2, 0)));
        // one ends on the other, and collinear overlap
        assertTrue(Geometry.intersects(segment(0, 0, 2, 0), segment(1, 0, 1, 3)));
        // All four orientations are 0, so the result rests on (1,0) lying within (0,0)-(2,0).
        assertTrue(Geometry.intersects(segment(0, 0, 2, 0), segment(1, 0, 3, 0)));
        // parallel, collinear but apart, and apart beyond an end
        assertFalse(Geometry.intersects(segment(0, 0, 2, 0), segment(0, 1, 2, 1)));
        // All four points lie on one line, but no end falls within the other segment.
        assertFalse(Geometry.intersects(segment(0, 0, 1, 0), segment(2, 0, 3, 0)));
        // o1 and o2 differ, but both ends of the short segment lie on one side of the vertical one
        // (o3 = o4 = -1), so the segments do not cross.
        assertFalse(Geometry.intersects(segment(0, 0, 1, 0), segment(2, -1, 2, 1)));
    }
}
