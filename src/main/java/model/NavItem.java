/*
 * Holds the title shown in one drawer row.
 */
package model;

/**
 * One row of the navigation drawer.
 */
public class NavItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
