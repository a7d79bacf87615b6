/*
 * Holds one row of the notification table and moves it between a Cursor and ContentValues. The
 * time is kept twice: as the text notificationTime and as hour and minute ints, which the
 * setNotificationTime overloads keep in step. For event type 0 the time column carries the date
 * and the time joined by one space. The cursor constructor splits that back into notificationDate
 * and notificationTime, and makeContentValue joins them again; other types store the time text
 * alone.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DB_Notification extends BasicModelClassReference {
    public static final String TABLE_NAME = "notification";

    // column name
    public static final String FEED_NOTIFICATION_ID = "notification_id";
    public static final String FEED_EVENT_ID = "event_id";
    public static final String FEED_EVENT_TYPE = "event_type";
    public static final String FEED_NOTIFICATION_TIME = "notification_time";
    public static final String FEED_MESSAGE = "message";
    public static final String FEED_IS_SCHEDULED = "is_scheduled";
    public static final String FEED_REF_ID = "ref_id";

    // database field
    private long notificationId;
    private long eventId;
    private int eventType;
    private String notificationTime;
    private String notificationDate;
    private String message;
    private int isScheduled;
    private int refId;

    // non database field
    private int identifier;
    /**
     * Derived from notificationTime by setNotificationTime; the separate hour and minute setters
     * change these alone and leave the time text as it was.
     */
    private int notificationTimeHour;
    private int notificationTimeMin;

    public DB_Notification() {
        super();
        notificationId = -1;
        eventId = -1;
        eventType = -1;
        this.notificationDate = getNowDate();
        // Goes through setNotificationTime rather than the field so the hour and minute ints are
        // filled from the current time too.
        this.setNotificationTime(getNowTime());
        this.message = "";
        this.isScheduled = 0;
        this.refId = -1;
    }

    public DB_Notification(Cursor c) {
        super(c);
        notificationId = c.getLong(c.getColumnIndex(FEED_NOTIFICATION_ID));
        eventId = c.getLong(c.getColumnIndex(FEED_EVENT_ID));
        eventType = c.getInt(c.getColumnIndex(FEED_EVENT_TYPE));
        // follow-up notifications store "date time" in the time column
        if (eventType == 0) {
            setFollowUpNotificationTime(c.getString(c.getColumnIndex(FEED_NOTIFICATION_TIME)));
        } else {
            // For other types notificationDate is not read from the row, so it stays null on
            // objects built here.
            this.setNotificationTime(c.getString(c.getColumnIndex(FEED_NOTIFICATION_TIME)));
        }
        message = c.getString(c.getColumnIndex(FEED_MESSAGE));
        isScheduled = c.getInt(c.getColumnIndex(FEED_IS_SCHEDULED));
        refId = c.getInt(c.getColumnIndex(FEED_REF_ID));
    }

    /**
     * Sets only identifier and message; notificationTime and notificationDate stay null and the
     * ids, type and flags stay 0, unlike the -1 defaults of the no-argument constructor.
     */
    public DB_Notification(int identifier, String message) {
        super();
        this.identifier = identifier;
        this.message = message;
    }

    // getter method
    public String getNotificationTime() {
        // Parses the raw text and formats it again through the inherited helpers, so the result
        // follows their display format; getNotificationTimeObject returns the stored text
        // unchanged.
        return dateToTimeString(timeToDate(this.notificationTime));
    }

    public String getNotificationTimeObject() {
        return this.notificationTime;
    }

    public String getNotificationDateTime() {
        // Joins date and time with one space, the same shape setFollowUpNotificationTime splits,
        // then reformats the result.
        return dateToDateTimeString(stringToDate(this.notificationDate + " " + this.notificationTime));
    }
    public String getNotificationDateTimeObject() {
        return this.notificationDate + " " + this.notificationTime;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public int getEventType() {
        return eventType;
    }

    public long getEventId() {
        return eventId;
    }

    public String getMessage() {
        return message;
    }

    public int getIsScheduled() {
        return isScheduled;
    }

    public int getRefId() {
        return refId;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public int getNotificationTimeHour() {
        return notificationTimeHour;
    }

    public int getNotificationTimeMin() {
        return notificationTimeMin;
    }

    // setter method
    public void setNotificationId(long id) {
        this.notificationId = id;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEventId(long id) {
        this.eventId = id;
    }

    /**
     * The text is stored before parsing, so a value that fails to parse (including null) is still
     * kept while hour and minute keep their earlier values and only a log line is written.
     */
    public void setNotificationTime(String time) {
        this.notificationTime = time;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            Calendar calendar = Calendar.getInstance();
            // Example: "08:30:00" gives hour 8 and minute 30; DateFormat.parse needs only the
            // start of the text to match, so trailing text is ignored.
            calendar.setTime(sdf.parse(time));
            this.notificationTimeHour = calendar.get(Calendar.HOUR_OF_DAY);
            this.notificationTimeMin = calendar.get(Calendar.MINUTE);
        } catch (Exception e){
            BZLog.e("Cannot parse notification time");
        }
    }

    public void setFollowUpNotificationTime(String datetimeString) {
        // Needs exactly one space: "<date> 09:15:00" sets the date, then hour 9 and minute 15;
        // text with no space or with several spaces changes nothing and raises no error.
        String[] fullTime = datetimeString.split(" ");
        if (fullTime.length == 2) {
            this.notificationDate = fullTime[0];
            setNotificationTime(fullTime[1]);
        }
    }

    public void setNotificationTime(int hour, int min) {
        this.notificationTimeHour = hour;
        this.notificationTimeMin = min;
        // There is no range check and the seconds are always 00: (7, 5) gives "07:05:00" and (25,
        // 0) gives "25:00:00".
        this.notificationTime = String.format("%02d:%02d:00", hour, min);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsScheduled(int isScheduled) {
        this.isScheduled = isScheduled;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setNotificationDate(String date) {
        this.notificationDate = date;
    }

    /**
     * Neither this setter nor the next one updates notificationTime, which makeContentValue
     * writes, so a change made only through them is not stored.
     */
    public void setNotificationTimeHour(int hour) {
        this.notificationTimeHour = hour;
    }

    public void setNotificationTimeMin(int min) {
        this.notificationTimeMin = min;
    }

    /**
     * The time column gets "date time" for a follow-up (event type 0), as the cursor constructor
     * reads it, and the time alone otherwise. notificationId is not put in these values.
     */
    @Override
    public ContentValues makeContentValue() {
        ContentValues values = super.makeContentValue();
        values.put(FEED_EVENT_TYPE, eventType);
        values.put(FEED_EVENT_ID, eventId);
        values.put(FEED_NOTIFICATION_TIME, eventType == 0 ? getNotificationDateTimeObject() : notificationTime);
        values.put(FEED_MESSAGE, message);
        values.put(FEED_IS_SCHEDULED, isScheduled);
        values.put(FEED_REF_ID, refId);
        return values;
    }
}
