/*
 * Holds one row of the medicine_history table as a mutable object and converts it in both
 * directions. The Cursor constructor reads each column by name, and makeContentValue adds this
 * class's columns to the values the base class supplies. Enum fields are stored as their ordinal
 * and the week pattern flag as 1 or 0, so reads and writes must agree on enum order. The date and
 * notification lists are never loaded from or written to a row here, so callers fill them through
 * the setters. equals and hashCode cover the same fields, including both lists, and leave out
 * isSync and recordId.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;

import java.util.ArrayList;

public class DB_MedicineHistory extends BasicModelClassReference {
    /**
     * Column names shared by the Cursor constructor and makeContentValue, so renaming one constant
     * changes both the read side and the write side.
     */
    public static final String TABLE_NAME = "medicine_history";
    public static final String FEED_MEDICINE_EVENT_ID = "medicine_history_id";
    public static final String FEED_MEDICINE_ID = "medicine_id";
    public static final String FEED_MEDICINE_SIDE_EFFECT_ID = "medicine_side_effect_id";
    public static final String FEED_FREQUENCY_TYPE = "frequency_type";
    public static final String FEED_FREQUENCY = "frequency";
    public static final String FEED_QUANTITY = "quantity";
    public static final String FEED_UNIT = "unit";
    public static final String FEED_START_DATE = "start_date";
    public static final String FEED_END_DATE = "end_date";
    public static final String FEED_NOTIFICATION_TYPE = "notification_type";
    public static final String FEED_WEEKDAY = "weekdays";
    public static final String FEED_WEEK_PATTERN_SAME = "week_pattern_same";
    public static final String FEED_IS_SYNC = "is_sync";
    public static final String FEED_RECORD_ID = "record_id";

    private long medicineEventId;
    private long medicineId;
    private long medicineSideEffectId;
    private FREQUENCY_TYPE frequencyType;
    private int frequency;
    private int quantity;
    private UNIT unit;
    private String startDate;
    private String endDate;
    private NOTIFICATION_TYPE notificationType;
    private boolean weekPatternSame;
    /**
     * Defaults to seven '0' characters; the value is stored and read back as plain text with no
     * length or content check.
     */
    private String weekdays;
    /**
     * Dates and notifications tied to this history exist only in memory here, because this class
     * neither persists nor loads either list.
     */
    private ArrayList<DB_MedicineHistoryDate> db_medicineHistoryDateArrayList;
    private ArrayList<DB_Notification> notificationArrayList;
    /**
     * An int rather than a boolean, written and read unchanged; equals and hashCode ignore it, so
     * changing it does not change equality.
     */
    private int isSync;
    private long recordId;

    /**
     * Every enum field gets a non-null default so that makeContentValue can call ordinal() without
     * a NullPointerException on a freshly built object.
     */
    public DB_MedicineHistory(){
        super();

        this.medicineEventId = -1;
        this.medicineId = -1;
        this.medicineSideEffectId = -1;
        this.frequencyType = FREQUENCY_TYPE.DAILY;
        this.frequency = 4;
        this.quantity = 1;
        this.unit = UNIT.PILL;
        this.startDate = "";
        this.endDate = "";
        this.notificationType = NOTIFICATION_TYPE.DISABLE;
        this.weekPatternSame = true;
        this.weekdays = "0000000";

        this.db_medicineHistoryDateArrayList = new ArrayList<>();
        this.notificationArrayList = new ArrayList<>();

        this.isSync = 0;
        this.recordId = 0;
    }

    /**
     * The cursor must be positioned on a row that has every column named below, and it is also
     * handed to the base constructor.
     */
    public DB_MedicineHistory(Cursor c){
        super(c);

        this.medicineEventId = c.getLong(c.getColumnIndex(FEED_MEDICINE_EVENT_ID));
        this.medicineId = c.getLong(c.getColumnIndex(FEED_MEDICINE_ID));
        this.medicineSideEffectId = c.getLong(c.getColumnIndex(FEED_MEDICINE_SIDE_EFFECT_ID));
        // values()[i] turns the stored ordinal back into a constant: a stored 0 gives the first
        // constant, an integer outside the array throws ArrayIndexOutOfBoundsException, and
        // reordering the enum would change what existing rows mean.
        this.frequencyType = FREQUENCY_TYPE.values()[c.getInt(c.getColumnIndex(FEED_FREQUENCY_TYPE))];
        this.frequency = c.getInt(c.getColumnIndex(FEED_FREQUENCY));
        this.quantity = c.getInt(c.getColumnIndex(FEED_QUANTITY));
        this.unit = UNIT.values()[c.getInt(c.getColumnIndex(FEED_UNIT))];
        this.startDate = c.getString(c.getColumnIndex(FEED_START_DATE));
        this.endDate = c.getString(c.getColumnIndex(FEED_END_DATE));
        this.notificationType = NOTIFICATION_TYPE.values()[c.getInt(c.getColumnIndex(FEED_NOTIFICATION_TYPE))];
        this.weekdays = c.getString(c.getColumnIndex(FEED_WEEKDAY));
        // Only a stored 1 reads as true; 0 or any other integer reads as false.
        this.weekPatternSame = c.getInt(c.getColumnIndex(FEED_WEEK_PATTERN_SAME)) == 1;

        // The row carries no list data, so both lists start empty and must be filled separately
        // after loading.
        this.db_medicineHistoryDateArrayList = new ArrayList<>();
        this.notificationArrayList = new ArrayList<>();

        this.isSync = c.getInt(c.getColumnIndex(FEED_IS_SYNC));
        this.recordId = c.getLong(c.getColumnIndex(FEED_RECORD_ID));
    }

    public FREQUENCY_TYPE getFrequencyType() {
        return this.frequencyType;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public long getMedicineEventId() {
        return this.medicineEventId;
    }

    public long getMedicineId() {
        return this.medicineId;
    }

    public long getMedicineSideEffectId() {
        return this.medicineSideEffectId;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public NOTIFICATION_TYPE getNotificationType() {
        return this.notificationType;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public UNIT getUnit() {
        return this.unit;
    }

    public boolean isWeekPatternSame() {
        return this.weekPatternSame;
    }

    public String getWeekdays() {
        return this.weekdays;
    }

    /**
     * Returns the held list itself, so changes made through it change this object and therefore
     * its equals and hashCode results.
     */
    public ArrayList<DB_MedicineHistoryDate> getDb_medicineHistoryDateArrayList() {
        return db_medicineHistoryDateArrayList;
    }

    public ArrayList<DB_Notification> getNotificationArrayList() {
        return notificationArrayList;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setFrequencyType(FREQUENCY_TYPE frequencyType) {
        this.frequencyType = frequencyType;
    }

    public void setMedicineEventId(long medicineEventId) {
        this.medicineEventId = medicineEventId;
    }

    public void setMedicineId(long medicineId) {
        this.medicineId = medicineId;
    }

    public void setMedicineSideEffectId(long medicineSideEffectId) {
        this.medicineSideEffectId = medicineSideEffectId;
    }

    public void setNotificationType(NOTIFICATION_TYPE notificationType) {
        this.notificationType = notificationType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUnit(UNIT unit) {
        this.unit = unit;
    }

    public void setWeekPatternSame(boolean weekPatternSame) {
        this.weekPatternSame = weekPatternSame;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    /**
     * Stores the given reference without copying; a null list is accepted, and equals and hashCode
     * handle it as null.
     */
    public void setDb_medicineHistoryDateArrayList(ArrayList<DB_MedicineHistoryDate> db_medicineHistoryDateArrayList) {
        this.db_medicineHistoryDateArrayList = db_medicineHistoryDateArrayList;
    }

    public void setNotificationArrayList(ArrayList<DB_Notification> notificationArrayList) {
        this.notificationArrayList = notificationArrayList;
    }

    /**
     * DISABLE becomes NOTIFICATION, and any other type becomes DISABLE, so starting from a type
     * other than these two it takes two calls to reach NOTIFICATION.
     */
    public void toggleNotification(){
        if(this.notificationType == NOTIFICATION_TYPE.DISABLE){
            this.notificationType = NOTIFICATION_TYPE.NOTIFICATION;
        }
        else{
            this.notificationType = NOTIFICATION_TYPE.DISABLE;
        }
    }

    public void toggleWeekPatternSame(){
        this.weekPatternSame = !(this.weekPatternSame);
    }

    @Override
    public ContentValues makeContentValue() {
        // Starts from the base class's values so only this class's columns are added; the ordinal
        // and 1/0 encodings here must match the reads in the Cursor constructor.
        ContentValues values = super.makeContentValue();

        values.put(FEED_MEDICINE_ID, this.medicineId);
        values.put(FEED_MEDICINE_SIDE_EFFECT_ID, this.medicineSideEffectId);
        values.put(FEED_FREQUENCY_TYPE, this.frequencyType.ordinal());
        values.put(FEED_FREQUENCY, this.frequency);
        values.put(FEED_QUANTITY, this.quantity);
        values.put(FEED_UNIT, this.unit.ordinal());
        values.put(FEED_START_DATE, this.startDate);
        values.put(FEED_END_DATE, this.endDate);
        values.put(FEED_NOTIFICATION_TYPE, this.notificationType.ordinal());
        values.put(FEED_WEEKDAY, this.weekdays);
        values.put(FEED_WEEK_PATTERN_SAME, this.weekPatternSame ? 1 : 0);
        values.put(FEED_IS_SYNC, this.isSync);
        values.put(FEED_RECORD_ID, this.recordId);

        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass means a subclass instance never equals a plain
        // DB_MedicineHistory, unlike DB_MedicineSideEffect, which uses instanceof.
        if (o == null || getClass() != o.getClass()) return false;

        DB_MedicineHistory that = (DB_MedicineHistory) o;

        if (getMedicineEventId() != that.getMedicineEventId()) return false;
        if (getMedicineId() != that.getMedicineId()) return false;
        if (getMedicineSideEffectId() != that.getMedicineSideEffectId()) return false;
        if (getFrequency() != that.getFrequency()) return false;
        if (getQuantity() != that.getQuantity()) return false;
        if (isWeekPatternSame() != that.isWeekPatternSame()) return false;
        // Enum constants are single instances, so == is a complete comparison and also handles
        // null.
        if (getFrequencyType() != that.getFrequencyType()) return false;
        if (getUnit() != that.getUnit()) return false;
        if (getStartDate() != null ? !getStartDate().equals(that.getStartDate()) : that.getStartDate() != null)
            return false;
        if (getEndDate() != null ? !getEndDate().equals(that.getEndDate()) : that.getEndDate() != null)
            return false;
        if (getNotificationType() != that.getNotificationType()) return false;
        if (getWeekdays() != null ? !getWeekdays().equals(that.getWeekdays()) : that.getWeekdays() != null)
            return false;
        // List equality goes element by element through each element's equals, so the same dates
        // in a different order make two histories unequal.
        if (getDb_medicineHistoryDateArrayList() != null ? !getDb_medicineHistoryDateArrayList().equals(that.getDb_medicineHistoryDateArrayList()) : that.getDb_medicineHistoryDateArrayList() != null)
            return false;
        return getNotificationArrayList() != null ? getNotificationArrayList().equals(that.getNotificationArrayList()) : that.getNotificationArrayList() == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its upper and lower halves; for the default
        // -1 both halves are all ones, so this term is 0.
        int result = (int) (getMedicineEventId() ^ (getMedicineEventId() >>> 32));
        result = 31 * result + (int) (getMedicineId() ^ (getMedicineId() >>> 32));
        result = 31 * result + (int) (getMedicineSideEffectId() ^ (getMedicineSideEffectId() >>> 32));
        // Each later field is mixed in as 31 * result + its hash, with 0 for null, over exactly
        // the fields equals compares, so equal objects get equal hashes.
        result = 31 * result + (getFrequencyType() != null ? getFrequencyType().hashCode() : 0);
        result = 31 * result + getFrequency();
        result = 31 * result + getQuantity();
        result = 31 * result + (getUnit() != null ? getUnit().hashCode() : 0);
        result = 31 * result + (getStartDate() != null ? getStartDate().hashCode() : 0);
        result = 31 * result + (getEndDate() != null ? getEndDate().hashCode() : 0);
        result = 31 * result + (getNotificationType() != null ? getNotificationType().hashCode() : 0);
        result = 31 * result + (isWeekPatternSame() ? 1 : 0);
        result = 31 * result + (getWeekdays() != null ? getWeekdays().hashCode() : 0);
        result = 31 * result + (getDb_medicineHistoryDateArrayList() != null ? getDb_medicineHistoryDateArrayList().hashCode() : 0);
        result = 31 * result + (getNotificationArrayList() != null ? getNotificationArrayList().hashCode() : 0);
        return result;
    }
}
