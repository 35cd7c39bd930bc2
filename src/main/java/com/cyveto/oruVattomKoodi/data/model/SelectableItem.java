/*
 * A label paired with a selected flag; the label is fixed at construction, while the flag can
 * change through setSelected.
 */
package com.cyveto.oruVattomKoodi.data.model;

public class SelectableItem {
    private String label;
    private boolean selected;

    public SelectableItem(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLabel() {
        return label;
    }
}
