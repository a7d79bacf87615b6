/*
 * Describes one row of an event edit form: how the row is edited (CELL_TYPE), a title id, the
 * current text value, an optional extra value, and the event type and id the row belongs to. The
 * three constructors differ only in which of these they fill. The constructor without event
 * arguments leaves eventType null and eventId 0, and the shorter event constructor leaves
 * extraValue null.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;

public class EventEditCellModel {

    public EventEditCellModel (CELL_TYPE type, int titleId, String value, ClassIdentifierEnum eventType, long eventId) {
        this.type = type;
        this.titleId = titleId;
        this.value = value;
        this.eventId = eventId;
        this.eventType = eventType;
    }

    public EventEditCellModel (CELL_TYPE type, int titleId, String value, Object extraValue, ClassIdentifierEnum eventType, long eventId) {
        this.type = type;
        this.titleId = titleId;
        this.value = value;
        this.extraValue = extraValue;
        this.eventId = eventId;
        this.eventType = eventType;
    }

    /**
     * Builds a row that is tied to no event: eventType stays null and eventId stays 0.
     */
    public EventEditCellModel (CELL_TYPE type, int titleId, String value, Object extraValue) {
        this.type = type;
        this.titleId = titleId;
        this.value = value;
        this.extraValue = extraValue;
    }

    /**
     * Tells which editor the row uses, for example a list choice, a kind of text field, a date or
     * time picker, or a yes/no toggle.
     */
    public enum CELL_TYPE {
        LIST, EDIT_TEXT, EDIT_TEXT_TEXT, EDIT_TEXT_EMAIL, EDIT_TEXT_LARGE, DATE_SELECT, TIME_SELECT, NOTIFICATION,INTENT,
        EDIT_TEXT_WITH_LIST, DURATION, YES_NO, NOTIFICATION_ONE_ONLY, APPENDIX_TYPE, WEEKDAY, VIDEO_IMAGE
    }

    private int titleId;
    private CELL_TYPE type;
    private String value;
    /**
     * Untyped extra data for the row, such as whatever a list or picker needs in addition to the
     * display string; its real type depends on the cell type.
     */
    private Object extraValue;
    private ClassIdentifierEnum eventType;
    private long eventId;

    public int getTitleId() {
        return titleId;
    }

    public CELL_TYPE getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public Object getExtraValue() {
        return this.extraValue;
    }

    public ClassIdentifierEnum getEventType() {
        return eventType;
    }

    public long getEventId() {
        return this.eventId;
    }

    public void setTitleId (int id) {
        this.titleId = id;
    }

    public void setType(CELL_TYPE type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtraValue(Object extraValue) {
        this.extraValue = extraValue;
    }

    public void setEventType(ClassIdentifierEnum type) {
        this.eventType = type;
    }

    /**
     * Takes an int and widens it into the long field, so only ids within int range can be set
     * here.
     */
    public void setEventId(int id) {
        this.eventId = id;
    }
}
