/*
 * Represents one recorded medicine side effect as a row of the medicine_side_effect table. The
 * Cursor constructor and makeContentValue are the two directions of the same column mapping: the
 * affect level is stored as its enum ordinal, and every other field is stored as a plain number or
 * string. equals and hashCode compare the two ids, the date, delay, duration, level and remark,
 * and leave out isSync and recordId.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;

public class DB_MedicineSideEffect extends BasicModelClassReference {
    public static final String TABLE_NAME = "medicine_side_effect";
    public static final String FEED_MEDICINE_SIDE_EFFECT_ID = "medicine_side_effect_id";
    public static final String FEED_OCCURANCE_DATE = "occurance_date";
    public static final String FEED_MEDICINE_ID = "medicine_id";
    public static final String FEED_DELAY_TIME = "delay_time";
    public static final String FEED_DURATION = "duration";
    public static final String FEED_AFFECT_LEVEL = "affect_level";
    public static final String FEED_REMARK = "remark";
    public static final String FEED_IS_SYNC = "is_sync";
    public static final String FEED_RECORD_ID = "record_id";

    private long medicineSideEffectId;
    private String occuranceDate;
    private long medicineId;
    private int delayTime;
    private int duration;
    private AFFECT_LEVEL affectLevel;
    private String remark;
    /**
     * Kept as an int and written unchanged; changing it or recordId does not affect equality or
     * the hash.
     */
    private int isSync;
    private long recordId;

    /**
     * affectLevel gets a non-null default so that makeContentValue's ordinal() call cannot throw
     * on a new object; ids start at -1 and the counts at 0.
     */
    public DB_MedicineSideEffect(){
        super();
        this.medicineId = -1;
        this.medicineSideEffectId = -1;
        this.occuranceDate = "";
        this.delayTime = 0;
        this.duration = 0;
        this.affectLevel = AFFECT_LEVEL.SELDOM;
        this.remark = "";
        this.isSync = 0;
        this.recordId = 0;
    }

    /**
     * The cursor must be positioned on a row containing every column named above, and it is also
     * handed to the base constructor.
     */
    public DB_MedicineSideEffect(Cursor c){
        super(c);
        this.medicineId = c.getLong(c.getColumnIndex(FEED_MEDICINE_ID));
        this.medicineSideEffectId = c.getLong(c.getColumnIndex(FEED_MEDICINE_SIDE_EFFECT_ID));
        this.occuranceDate = c.getString(c.getColumnIndex(FEED_OCCURANCE_DATE));
        this.delayTime = c.getInt(c.getColumnIndex(FEED_DELAY_TIME));
        this.duration = c.getInt(c.getColumnIndex(FEED_DURATION));
        // Maps the stored ordinal back to a constant: an integer outside the values array throws
        // ArrayIndexOutOfBoundsException, and reordering the AFFECT_LEVEL constants would change
        // what saved rows mean.
        this.affectLevel = AFFECT_LEVEL.values()[c.getInt(c.getColumnIndex(FEED_AFFECT_LEVEL))];
        this.remark = c.getString(c.getColumnIndex(FEED_REMARK));
        this.isSync = c.getInt(c.getColumnIndex(FEED_IS_SYNC));
        this.recordId = c.getLong(c.getColumnIndex(FEED_RECORD_ID));
    }

    public AFFECT_LEVEL getAffectLevel() {
        return this.affectLevel;
    }

    public int getDelayTime() {
        return this.delayTime;
    }

    public int getDuration() {
        return this.duration;
    }

    public long getMedicineId() {
        return this.medicineId;
    }

    public long getMedicineSideEffectId() {
        return this.medicineSideEffectId;
    }

    public String getOccuranceDate() {
        return this.occuranceDate;
    }

    public String getRemark() {
        return this.remark;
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

    public void setAffectLevel(AFFECT_LEVEL affectLevel) {
        this.affectLevel = affectLevel;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMedicineId(long medicineId) {
        this.medicineId = medicineId;
    }

    public void setMedicineSideEffectId(long medicineSideEffectId) {
        this.medicineSideEffectId = medicineSideEffectId;
    }

    public void setOccuranceDate(String occuranceDate) {
        this.occuranceDate = occuranceDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public ContentValues makeContentValue(){
        // Adds this class's columns to the values built by the base class; the ordinal encoding
        // here must match the read in the Cursor constructor.
        ContentValues values = super.makeContentValue();

        values.put(FEED_OCCURANCE_DATE, occuranceDate);
        values.put(FEED_MEDICINE_ID, medicineId);
        values.put(FEED_DELAY_TIME, delayTime);
        values.put(FEED_DURATION, duration);
        values.put(FEED_AFFECT_LEVEL, affectLevel.ordinal());
        values.put(FEED_REMARK, remark);
        values.put(FEED_IS_SYNC, isSync);
        values.put(FEED_RECORD_ID, recordId);

        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null and, unlike a getClass check, lets an instance of a
        // subclass compare equal to this one.
        if (!(o instanceof DB_MedicineSideEffect)) return false;

        DB_MedicineSideEffect that = (DB_MedicineSideEffect) o;

        if (getMedicineSideEffectId() != that.getMedicineSideEffectId()) return false;
        if (getMedicineId() != that.getMedicineId()) return false;
        if (getDelayTime() != that.getDelayTime()) return false;
        if (getDuration() != that.getDuration()) return false;
        if (getOccuranceDate() != null ? !getOccuranceDate().equals(that.getOccuranceDate()) : that.getOccuranceDate() != null)
            return false;
        if (getAffectLevel() != that.getAffectLevel()) return false;
        // Remarks are compared null-safely: two null remarks are equal, while null and an empty
        // string are not.
        return getRemark() != null ? getRemark().equals(that.getRemark()) : that.getRemark() == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, in a different order that does not affect
        // agreement with equals; a side-effect id of -1 contributes 0, because its two xored
        // halves cancel.
        int result = (int) (getMedicineSideEffectId() ^ (getMedicineSideEffectId() >>> 32));
        result = 31 * result + (getOccuranceDate() != null ? getOccuranceDate().hashCode() : 0);
        result = 31 * result + (int) (getMedicineId() ^ (getMedicineId() >>> 32));
        result = 31 * result + getDelayTime();
        result = 31 * result + getDuration();
        result = 31 * result + (getAffectLevel() != null ? getAffectLevel().hashCode() : 0);
        result = 31 * result + (getRemark() != null ? getRemark().hashCode() : 0);
        return result;
    }
}
