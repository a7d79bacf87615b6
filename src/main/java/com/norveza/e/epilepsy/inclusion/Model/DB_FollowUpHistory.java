/*
 * Represents one row of the "follow_up" table and converts between a database Cursor, in-memory
 * fields and ContentValues for writing back. Date-times are kept as 19-character strings shaped
 * like "yyyy-MM-dd HH:mm:ss". Their date and time halves are split, parsed or replaced at fixed
 * positions, 0 to 10 and 11 onward, with the inherited string and date helpers. A new object
 * starts with placeholder date strings of the same shape, which the two-part setters overwrite
 * piece by piece. equals and hashCode work over the same set of fields.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;

import java.util.ArrayList;
import java.util.Date;

public class DB_FollowUpHistory extends BasicModelClassReference {


    /**
     * These column names are shared by the Cursor constructor and makeContentValue, and both look
     * columns up by them, so they must match the table's actual columns.
     */
    public final static String TABLE_NAME = "follow_up";
    public final static String FEED_FOLLOW_UP_ID = "follow_up_id";
    public final static String FEED_FOLLOW_UP_TIME = "follow_up_time";
    public final static String FEED_FOLLOW_UP_LOCATION = "follow_up_location";
    public final static String FEED_FOLLOW_UP_CONTENT = "follow_up_content";
    public final static String FEED_IS_HOSPITALIZED = "is_hospitalized";
    public final static String FEED_LEAVE_TIME = "leave_time";
    public final static String FEED_FOLLOW_UP_REMINDER = "follow_up_reminder";
    public final static String FEED_NOTIFICATION_TYPE = "notification_type";
    public static final String FEED_HAS_NOTIFICATION = "has_notification";
    public static final String FEED_IS_SYNC = "is_sync";
    public static final String FEED_RECORD_ID = "record_id";

    private long followUpId; // key
    private String followUpDateTime; // format: yyyy-MM-dd HH:mm:ss
    private String followUpLocation;
    private String followUpContent;
    private boolean isHospitalized;
    private String leaveTime; // format: yyyy-MM-dd HH:mm:ss
    private String followUpReminder;
    private NOTIFICATION_TYPE notificationType;

    /**
     * This list is not read from the Cursor or written to ContentValues here. Both constructors
     * start it empty, and callers fill it through the setter.
     */
    private ArrayList<DB_Notification> notificationList;

    private int isSync;
    private long recordId;

    public DB_FollowUpHistory() {
        super();
        this.followUpId = -1;
        // The placeholder has the same 19-character layout as a real value (ten characters, a
        // space, eight characters), so the substring(0, 10) and substring(11) splits used below
        // still line up.
        this.followUpDateTime = "---------- ::::::::";
        this.followUpLocation = "";
        this.followUpContent = "";
        this.isHospitalized = false;
        this.leaveTime = "---------- ::::::::";
        this.followUpReminder = "";
        this.notificationType = NOTIFICATION_TYPE.DISABLE;
        this.notificationList = new ArrayList<>();
        this.isSync = 0;
        this.recordId = 0;
    }

    /**
     * Each column is looked up by name, so column order in the query does not matter; a column
     * missing from the cursor yields index -1 from getColumnIndex.
     */
    public DB_FollowUpHistory(Cursor cursor) {
        super(cursor);
        this.followUpId = cursor.getLong(cursor.getColumnIndex(FEED_FOLLOW_UP_ID));
        this.followUpDateTime = cursor.getString(cursor.getColumnIndex(FEED_FOLLOW_UP_TIME));
        this.followUpLocation = cursor.getString(cursor.getColumnIndex(FEED_FOLLOW_UP_LOCATION));
        this.followUpContent = cursor.getString(cursor.getColumnIndex(FEED_FOLLOW_UP_CONTENT));
        // Stored as an integer, and only 1 reads as true, matching the 1/0 written by
        // makeContentValue.
        this.isHospitalized = cursor.getInt(cursor.getColumnIndex(FEED_IS_HOSPITALIZED)) == 1;
        this.leaveTime = cursor.getString(cursor.getColumnIndex(FEED_LEAVE_TIME));
        this.followUpReminder = cursor.getString(cursor.getColumnIndex(FEED_FOLLOW_UP_REMINDER));
        // The column holds the enum ordinal, so reordering the NOTIFICATION_TYPE constants changes
        // the meaning of saved rows. A stored number outside the range throws
        // ArrayIndexOutOfBoundsException.
        this.notificationType = NOTIFICATION_TYPE.values()[cursor.getInt(cursor.getColumnIndex(FEED_NOTIFICATION_TYPE))];
        this.notificationList = new ArrayList<>();
        this.isSync = cursor.getInt(cursor.getColumnIndex(FEED_IS_SYNC));
        this.recordId = cursor.getLong(cursor.getColumnIndex(FEED_RECORD_ID));
    }

    /** Getter **/

    public long getFollowUpId() {
        return followUpId;
    }

    public String getFollowUpDateTime() {
        return followUpDateTime;
    }
    
    public Date getFollowUpDate() {
        return stringToDate(followUpDateTime);
    }
    
    /**
     * Only a string of exactly 19 characters keeps its time part, which is grafted onto the dummy
     * date "0000-00-00"; a value ending in "14:30:00" becomes "0000-00-00 14:30:00". Any other
     * length parses the placeholder instead, and a null argument throws NullPointerException.
     */
    public Date getTimeOnlyDate(String dateTimeString) {
        return dateTimeString.length()==19
                ? stringToDate("0000-00-00 " + dateTimeString.substring(11))
                : stringToDate("---------- ::::::::");
    }
    
    /**
     * Keeps the first ten characters and forces midnight, so the time part never affects the
     * result. Strings shorter than ten characters fall back to the placeholder.
     */
    public Date getDateOnlyDate(String dateTimeString) {
        return dateTimeString.length()>=10
                ? stringToDate(dateTimeString.substring(0, 10) + " 00:00:00")
                : stringToDate("---------- ::::::::");
    }

    /**
     * The date half is parsed through getDateOnlyDate and then formatted by the inherited
     * dateToDateString, so the result follows that formatter rather than the stored text.
     */
    public String getFollowUpDateString() {
        return dateToDateString(getDateOnlyDate(followUpDateTime));
    }
    
    public String getFollowUpTimeString() {
        return dateToTimeString(getTimeOnlyDate(followUpDateTime));
    }

    public String getFollowUpLocation() {
        return followUpLocation;
    }

    public String getFollowUpContent() {
        return followUpContent;
    }

    public boolean isHospitalized() {
        return isHospitalized;
    }

    public String getLeaveTime() {
        return leaveTime;
    }
    
    public String getLeaveDateString() {
        return dateToDateString(getDateOnlyDate(leaveTime));
    }
    
    public String getLeaveTimeString() {
        return dateToTimeString(getTimeOnlyDate(leaveTime));
    }
    
    public Date getLeaveDate() { return stringToDate(leaveTime); }
    
    public String getFollowUpReminder() {
        return followUpReminder;
    }

    public NOTIFICATION_TYPE getNotificationType() {
        return notificationType;
    }

    public int getIsSync() {
        return isSync;
    }

    public long getRecordId() {
        return recordId;
    }

    public ArrayList<DB_Notification> getNotificationList() {
        return notificationList;
    }

    /**
     * Passes the stored text straight to the inherited split helper instead of going through a
     * Date, unlike getFollowUpDateString.
     */
    public String getRawDateString() {
        return splitDateTimeStringToDateString(followUpDateTime);
    }

    public String getRawTimeString() {
        return splitDateTimeStringToTimeString(followUpDateTime);
    }

    /** Setter **/

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setNotificationList(ArrayList<DB_Notification> notificationList) {
        this.notificationList = notificationList;
    }

    public void setFollowUpContent(String followUpContent) {
        this.followUpContent = followUpContent;
    }

    public void setFollowUpDateTime(String followUpDateTime) {
        this.followUpDateTime = followUpDateTime;
    }

    public void setFollowUpId(long followUpId) {
        this.followUpId = followUpId;
    }

    public void setFollowUpLocation(String followUpLocation) {
        this.followUpLocation = followUpLocation;
    }

    public void setFollowUpReminder(String followUpReminder) {
        this.followUpReminder = followUpReminder;
    }

    public void setIsHospitalized(boolean isHospitalized) {
        this.isHospitalized = isHospitalized;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setNotificationType(NOTIFICATION_TYPE notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * DISABLE becomes NOTIFICATION and every other value becomes DISABLE, so repeated calls
     * alternate between just those two.
     */
    public void toggleNotification() {
        if (notificationType == NOTIFICATION_TYPE.DISABLE) {
            notificationType = NOTIFICATION_TYPE.NOTIFICATION;
        }
        else {
            notificationType = NOTIFICATION_TYPE.DISABLE;
        }
    }

    public void toggleIsHospital() {
        isHospitalized = !isHospitalized;
    }

    /**
     * Rebuilds the stored value from two parts, and a null part keeps the matching part of the
     * current value, which must therefore be non-null. If the current value is shorter than 10 or
     * 19 characters, the dash or colon placeholder is used for that part instead. For example, on
     * a new object, passing a date and a null time keeps the eight-colon time placeholder after
     * the new date. The given parts are not checked for length or format.
     */
    public void setFollowUpDateTime(String rawDateString, String rawTimeString) {
        StringBuilder builder = new StringBuilder();
        if (rawDateString != null) {
            builder.append(rawDateString);
        }
        else {
            if (followUpDateTime.length() < 10) {
                builder.append("----------");
            }
            else {
                builder.append(followUpDateTime.substring(0, 10));
            }
        }
        builder.append(" ");
        if (rawTimeString != null) {
            builder.append(rawTimeString);
        }
        else {
            // The time part is taken from position 11 only when the whole string reaches the
            // 19-character layout.
            if (followUpDateTime.length() < 19) {
                builder.append("::::::::");
            }
            else {
                builder.append(followUpDateTime.substring(11));
            }
        }
        followUpDateTime = builder.toString();
    }

    /**
     * Same rebuilding as setFollowUpDateTime, applied to leaveTime.
     */
    public void setFollowUpLeaveDateTime(String rawDateString, String rawTimeString) {
        StringBuilder builder = new StringBuilder();
        if (rawDateString != null) {
            builder.append(rawDateString);
        }
        else {
            if (leaveTime.length() < 10) {
                builder.append("----------");
            }
            else {
                builder.append(leaveTime.substring(0, 10));
            }
        }
        builder.append(" ");
        if (rawTimeString != null) {
            builder.append(rawTimeString);
        }
        else {
            if (leaveTime.length() < 19) {
                builder.append("::::::::");
            }
            else {
                builder.append(leaveTime.substring(11));
            }
        }
        leaveTime = builder.toString();
    }

    @Override
    public ContentValues makeContentValue() {
        ContentValues cv = super.makeContentValue();
        cv.put(FEED_FOLLOW_UP_TIME, followUpDateTime);
        cv.put(FEED_FOLLOW_UP_LOCATION, followUpLocation);
        cv.put(FEED_FOLLOW_UP_CONTENT, followUpContent);
        cv.put(FEED_IS_HOSPITALIZED, isHospitalized ? 1 : 0);
        cv.put(FEED_LEAVE_TIME, leaveTime);
        cv.put(FEED_FOLLOW_UP_REMINDER, followUpReminder);
        cv.put(FEED_NOTIFICATION_TYPE, notificationType.ordinal());
        cv.put(FEED_IS_SYNC, isSync);
        cv.put(FEED_RECORD_ID, recordId);
        return cv;
    }

    @Override
    public boolean equals(Object object) {
        boolean result;
        if (this == object) {
            result = true;
        }
        else if (!(object instanceof DB_FollowUpHistory)) {
            result = false;
        }
        else {
            DB_FollowUpHistory that = (DB_FollowUpHistory) object;

            if (this.getFollowUpId() != that.getFollowUpId()) {
                result = false;
            }
            else if (this.isHospitalized() != that.isHospitalized()) {
                result = false;
            }
            else if (this.getFollowUpDateTime() != null ? !this.getFollowUpDateTime().equals(that.getFollowUpDateTime()) : that.getFollowUpDateTime() != null) {
                result = false;
            }
            else if (this.getFollowUpLocation() != null ? !this.getFollowUpLocation().equals(that.getFollowUpLocation()) : that.getFollowUpLocation() != null) {
                result = false;
            }
            else if (this.getFollowUpContent() != null ? !this.getFollowUpContent().equals(that.getFollowUpContent()) : that.getFollowUpContent() != null) {
                result = false;
            }
            else if (this.getLeaveTime() != null ? !this.getLeaveTime().equals(that.getLeaveTime()) : that.getLeaveTime() != null) {
                result = false;
            }
            else if (this.getFollowUpReminder() != null ? !this.getFollowUpReminder().equals(that.getFollowUpReminder()) : that.getFollowUpReminder() != null) {
                result = false;
            }
            else if (this.getNotificationType() != that.getNotificationType()) {
                result = false;
            }
            else {
                result = this.getNotificationList() != null ? this.getNotificationList().equals(that.getNotificationList()) : that.getNotificationList() == null;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into 32 bits by XOR of its halves; for -1 both halves are all ones,
        // giving 0. The fields mixed in are the ones compared in equals, so equal objects hash
        // alike.
        int result = (int) (this.getFollowUpId() ^ (this.getFollowUpId() >>> 32));
        result = 31 * result + (this.getFollowUpDateTime() != null ? this.getFollowUpDateTime().hashCode() : 0);
        result = 31 * result + (this.getFollowUpLocation() != null ? this.getFollowUpLocation().hashCode() : 0);
        result = 31 * result + (this.getFollowUpContent() != null ? this.getFollowUpContent().hashCode() : 0);
        result = 31 * result + (this.isHospitalized() ? 1 : 0);
        result = 31 * result + (this.getLeaveTime() != null ? this.getLeaveTime().hashCode() : 0);
        result = 31 * result + (this.getFollowUpReminder() != null ? this.getFollowUpReminder().hashCode() : 0);
        result = 31 * result + (this.getNotificationType() != null ? this.getNotificationType().hashCode() : 0);
        result = 31 * result + (this.getNotificationList() != null ? this.getNotificationList().hashCode() : 0);
        return result;
    }

    @Override
    public DB_FollowUpHistory clone() throws CloneNotSupportedException {
        return (DB_FollowUpHistory) super.clone();
    }
}
