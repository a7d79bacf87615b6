/*
 * Plain value holder for one calendar list entry: an event ID, its title, its date and an
 * identifier enum, all set through the constructor or setters without checks.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;

import java.util.Date;

public class CalendarEventListModel {

    private long eventId;
    private Date date;
    private String title;
    private ClassIdentifierEnum identifierEnum;

    /**
     * Arguments are stored as given, and the Date is kept by reference, so a caller that later
     * mutates it changes what getDate returns.
     */
    public CalendarEventListModel(ClassIdentifierEnum identifierEnum, long eventId, String title, Date date) {
        this.identifierEnum = identifierEnum;
        this.eventId = eventId;
        this.title = title;
        this.date = date;
    }

    public long getEventId() {
        return eventId;
    }

    public Date getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public ClassIdentifierEnum getIdentifierEnum() {
        return identifierEnum;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIdentifierEnum(ClassIdentifierEnum identifierEnum) {
        this.identifierEnum = identifierEnum;
    }
}
