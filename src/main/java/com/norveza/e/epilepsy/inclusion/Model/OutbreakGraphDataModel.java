/*
 * Holds one chart entry: a title, an id and two integer counts that start at 0 and are set and
 * read through plain accessors.
 */
package com.norveza.e.epilepsy.inclusion.Model;

public class OutbreakGraphDataModel {
    private String title;
    private int valueBig = 0, valueOther = 0;
    private long id;

    /**
     * The no-argument form sets the title to an empty string; the id stays 0 until setId is
     * called.
     */
    public OutbreakGraphDataModel() {
        super();

        title = "";
    }

    public OutbreakGraphDataModel(String title) {
        super();

        this.title = title;
    }

    public int getValueBig() {
        return this.valueBig;
    }

    public int getValueOther() {
        return this.valueOther;
    }

    public String getTitle() {
        return this.title;

    }

    public long getId() {
        return this.id;
    }

    public void setValueBig(int valueBig) {
        this.valueBig = valueBig;
    }

    public void setValueOther(int valueOther) {
        this.valueOther = valueOther;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(long id) {
        this.id = id;
    }
}
