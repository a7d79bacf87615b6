/*
 * Pairs a description resource id with a drawable resource id for one menu entry; note the
 * constructor takes the description first.
 */
package com.norveza.e.epilepsy.inclusion.Model;

public class MenuCellModel {
    public MenuCellModel (int descriptionId, int drawableId) {
        this.descriptionId = descriptionId;
        this.drawableId = drawableId;
    }

    private int drawableId;
    private int descriptionId;

    public int getDrawableId() {
        return drawableId;
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    public void setDrawableId(int id) {
        this.drawableId = id;
    }

    public void setDescriptionId(int id) {
        this.descriptionId = id;
    }
}
