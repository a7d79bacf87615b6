/*
 * Holds what one graph is built from. A new model takes its range from the inherited
 * getFirstDayOfMonth() and getNowDate() and starts with the DAY interval. Setters replace the
 * range and interval later, while the identifier can only be given at construction.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;

/**
 * The settings of one graph: its type (a string resource id), a date range (yyyy-MM-dd) and, for
 * the frequency graph, the interval.
 */
public class GraphModel extends BasicModelClassReference {

    public enum FREQUENCY_INTERVAL {
        DAY, WEEK, MONTH
    }

    private int identifier;
    private String startDate;
    private String endDate;
    private FREQUENCY_INTERVAL frequencyInterval;

    public GraphModel() {
        super();
        this.startDate = getFirstDayOfMonth();
        this.endDate = getNowDate();
        this.frequencyInterval = FREQUENCY_INTERVAL.DAY;
    }

    public GraphModel(int identifier) {
        // Runs the no-argument constructor first so the default range and interval are set here
        // too; without an identifier the field stays 0.
        this();
        this.identifier = identifier;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public FREQUENCY_INTERVAL getFrequencyInterval() {
        return frequencyInterval;
    }

    public void setFrequencyInterval(FREQUENCY_INTERVAL frequencyInterval) {
        this.frequencyInterval = frequencyInterval;
    }
}
