/*
 * Holds a sort-order chip's display name and fixed id, plus a selected flag, which is the only
 * part callers can change after construction.
 */
package models;

/**
 * A sort order chip of the models list.
 */
public class Category {

    private final String name;
    private final int id;
    private boolean selected;

    public Category(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
