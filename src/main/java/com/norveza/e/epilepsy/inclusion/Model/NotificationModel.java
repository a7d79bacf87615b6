/*
 * Holds one scheduled reminder: its own id, the event id and event type it belongs to, a message,
 * a stored time string and a scheduled flag. The two display getters parse the stored "yyyy-MM-dd
 * HH:mm:ss" string and format it in a Chinese or an English pattern depending on
 * AppManager.isChinese(). If the stored string does not parse, the current time is shown instead.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationModel extends BasicModelClassReference{

    //private variable
    private long notificationId = 0;
    private long eventId = 0;
    private ClassIdentifierEnum eventType = ClassIdentifierEnum.MEDICINE_LIST;

    /**
     * Must follow "yyyy-MM-dd HH:mm:ss" for the display getters to show it; anything else makes
     * them show the current time.
     */
    private String notificationTime = "2015-01-01 00:00:00";
    private String message = "medicine";
    private boolean isScheduled = false;

    public ClassIdentifierEnum getEventType() {
        return this.eventType;
    }

    public long getEventId() { return this.eventId; }

    public long getNotificationId() {
        return notificationId;
    }

    public String getMessage() {
        return message;
    }

    public String getNotificationTime() {
        // Parsing and formatting both use the default time zone and locale, so the stored hour and
        // minute come back unchanged, e.g. "2015-01-01 13:05:00" becomes "01:05 PM" in the English
        // pattern, with the AM/PM text taken from the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(notificationTime);
        } catch (Exception ex) {
            date = new Date();
        }

        SimpleDateFormat dateFormat;
        if (AppManager.isChinese()) {
            // Gives the AM/PM marker, a 12-hour hour followed by 時, and the minutes followed by 分.
            dateFormat = new SimpleDateFormat("ahh'時'mm'分'");
        } else {
            dateFormat = new SimpleDateFormat("hh:mm a");
        }

        return dateFormat.format(date);
    }

    /**
     * Same parsing as getNotificationTime, but the date is kept: in English "2015-01-01 13:05:00"
     * becomes "2015-01-01 01:05 PM", and in Chinese the year, month and day are each followed by
     * 年, 月 and 日.
     */
    public String getNotificationDateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(notificationTime);
        } catch (Exception ex) {
            date = new Date();
        }

        SimpleDateFormat dateFormat;
        if (AppManager.isChinese()) {
            dateFormat = new SimpleDateFormat("yyyy'年'MM'月'dd'日' ahh'時'mm'分'");
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        }

        return dateFormat.format(date);
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setEventId(long id) { this.eventId = id; }

    public void setEventType(ClassIdentifierEnum type) {
        this.eventType = type;
    }

    public void setIsScheduled(boolean isScheduled) {
        this.isScheduled = isScheduled;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }
}
