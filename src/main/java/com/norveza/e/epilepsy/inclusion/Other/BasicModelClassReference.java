/*
 * Base for database-backed model records. It holds a visibility flag plus creation and last-update
 * stamps, kept as "yyyy-MM-dd HH:mm:ss" strings, along with helpers that format, parse and split
 * such strings. A new object starts VISIBLE with both stamps set to now, and a Cursor row is read
 * back through the FEED_* column names. makeContentValue writes those same three columns, so a row
 * that is read and written again keeps its column mapping, and each write also refreshes
 * lastUpdate.
 */
package com.norveza.e.epilepsy.inclusion.Other;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BasicModelClassReference implements Cloneable {

    public enum VISIBILITY {
        INVISIBLE, VISIBLE
    }

    public enum AFFECT_LEVEL {
        NONE, SELDOM, SOMETIMES, ALWAYS, HUGE
    }

    public enum FREQUENCY_TYPE {
        DAILY, WEEKLY
    }

    public enum UNIT {
        PILL, BOTTLE, PACKET, MG, CC, OZ
    }

    public enum NOTIFICATION_TYPE {
        DISABLE, ALARM, NOTIFICATION, NOTIFICATION_AND_ALARM
    }

    protected static final String comma = ", ";

    protected String lastUpdate;    // last update
    protected String creationDate;  // creation date
    protected VISIBILITY visible;

    // Standard column names for database operation

    public static final String FEED_LAST_UPDATE = "creation_time";
    public static final String FEED_CREATION_DATE = "last_update_time";
    public static final String FEED_VISIBLE = "visible";

    public BasicModelClassReference () {
        super();
        this.visible = VISIBILITY.VISIBLE;
        this.creationDate = getNow();
        this.lastUpdate = getNow();
    }

    public BasicModelClassReference (Cursor cursor) {
        super();
        // Visibility is stored as an integer column and decoded by setVisible(int).
        this.setVisible(cursor.getInt(cursor.getColumnIndex(FEED_VISIBLE)));
        this.setCreationDate(cursor.getString(cursor.getColumnIndex(FEED_CREATION_DATE)));
        this.setLastUpdate(cursor.getString(cursor.getColumnIndex(FEED_LAST_UPDATE)));
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public VISIBILITY getVisible() {
        return visible;
    }

    public void setVisible(VISIBILITY visible) {
        this.visible = visible;
    }

    /**
     * This is the inverse of the ordinal that makeContentValue writes: INVISIBLE is 0 and VISIBLE
     * is 1, so 1 reads back as VISIBLE and 0 or any other value as INVISIBLE.
     */
    public void setVisible(int visible) {
        if (visible == 1) {
            this.visible = VISIBILITY.VISIBLE;
        } else {
            this.visible = VISIBILITY.INVISIBLE;
        }
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Unlike a plain getter, this first overwrites lastUpdate with the current time and then
     * returns it, so calling it changes the object.
     */
    public String getNowLastUpdate() {
        lastUpdate = getNow();
        return lastUpdate;
    }

    /**
     * Uses the same pattern that stringToDate and checkIsDate parse, so stamps made here pass
     * through them.
     */
    public static String getNow() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    public String getNowTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date());
    }

    public String getNowDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date());
    }

    /**
     * Takes today from the default Calendar and sets the day to 1. The pattern drops the time of
     * day, so the result is the first of the current month as yyyy-MM-dd.
     */
    public String getFirstDayOfMonth() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(now.getTime());
    }

    /**
     * Any parse exception is swallowed, including the one for null input, and null is returned, so
     * callers must check for null.
     */
    public Date stringToDate(String dateTimeString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = dateFormat.parse(dateTimeString);
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Works like stringToDate but for a time-only string, so only the time fields of the returned
     * Date carry the input.
     */
    public Date timeToDate(String timeString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date d = null;
        try {
            d = dateFormat.parse(timeString);
        } catch (Exception e) {
        }
        return d;
    }


    /**
     * Null gives an empty string. Otherwise the default locale's medium date style is used, so the
     * text changes with the device language.
     */
    public String dateToDateString(Date date) {

        String formattedDate;
        if (date == null) {
            formattedDate = "";
        } else {
            DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);
            formattedDate = dateFormat.format(date);
        }

        return formattedDate;
    }

    /**
     * format is a SimpleDateFormat pattern, and an invalid pattern throws
     * IllegalArgumentException, which is not caught here.
     */
    public String dateToString(String format, Date date) {

        String formattedDate;
        if (date == null) {
            formattedDate = "";
        } else {
            DateFormat dateFormat = new SimpleDateFormat(format);
            formattedDate = dateFormat.format(date);
        }

        return formattedDate;
    }

    /**
     * Null gives an empty string. Otherwise the default locale's short time style is used.
     */
    public String dateToTimeString(Date time) {

        String formattedTime;
        if (time == null) {
            formattedTime = "";
        } else {
            DateFormat dateFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
            formattedTime = dateFormat.format(time);
        }


        return formattedTime;
    }

    /**
     * Null gives an empty string. Otherwise the default locale's medium style is used for both
     * date and time.
     */
    public String dateToDateTimeString(Date dateTime) {

        String formattedDateTime;
        if (dateTime == null) {
            formattedDateTime = "";
        } else {
            DateFormat dateFormat = java.text.DateFormat.getDateTimeInstance(
                    java.text.DateFormat.MEDIUM,
                    java.text.DateFormat.MEDIUM);
            formattedDateTime = dateFormat
                    .format(dateTime);
        }


        return formattedDateTime;
    }

    /**
     * Visibility is written as its ordinal to match setVisible(int) on the read side.
     * getNowLastUpdate both stores and returns the current time, so the object matches the written
     * row.
     */
    public ContentValues makeContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FEED_CREATION_DATE, getCreationDate());
        contentValues.put(FEED_VISIBLE, getVisible().ordinal());
        contentValues.put(FEED_LAST_UPDATE, getNowLastUpdate());
        return contentValues;
    }

    /**
     * Input that checkIsDate accepts is split on spaces and its first piece is returned. Rejected
     * input, including null, gives the fixed placeholder instead.
     */
    public String splitDateTimeStringToDateString(String dateTimeString) {
        String dateString = "0000-00-00";
        if (checkIsDate(dateTimeString)) {
            dateString = dateTimeString.split(" ")[0];
        }
        return dateString;
    }

    /**
     * Mirrors the date split, returning the piece after the first space, such as "14:30:00", or
     * the fixed placeholder when the check fails.
     */
    public String splitDateTimeStringToTimeString(String dateTimeString) {
        String timeString = "00:00:00";
        if (checkIsDate(dateTimeString)) {
            timeString = dateTimeString.split(" ")[1];
        }
        return timeString;
    }

    /**
     * Returns true when parsing with the full date-time pattern succeeds; any exception, including
     * one for null, gives false.
     */
    public boolean checkIsDate(String dateTimeString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean isDate = false;
        try {
            dateFormat.parse(dateTimeString);
            isDate = true;
        } catch (Exception exception) {
        }
        return isDate;
    }

    /**
     * Runs the same check against the date-only "yyyy-MM-dd" pattern.
     */
    public boolean checkIsDateOnly(String dateOnlyString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        boolean isDate = false;
        try {
            dateFormat.parse(dateOnlyString);
            isDate = true;
        } catch (Exception exception) {
        }
        return isDate;
    }

}
