/*
 * A mutable pair of integer x and y values.
 */
package activity.land;

public class Position {
    public int x;
    public int y;
}
