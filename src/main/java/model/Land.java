/*
 * Mutable record that LandStorage writes and the import reader fills; its setters and getters keep
 * the given strings and list, not copies.
 */
package model;

import java.util.ArrayList;

/**
 * A plot of land: its id, name, description and the landmarks that outline it, in order.
 */
public class Land {
    /**
     * A new Land has a null id until setUid, while name and description start empty so LandStorage
     * leaves them out.
     */
    public String id;
    public String name = "";
    public String description = "";
    public ArrayList<LandMark> landMarks = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setUid(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the live list, so changes made through it change the land.
     */
    public ArrayList<LandMark> getLandMarks() {
        return landMarks;
    }

    public void setLandMarks(ArrayList<LandMark> landMarks) {
        this.landMarks = landMarks;
    }
}
