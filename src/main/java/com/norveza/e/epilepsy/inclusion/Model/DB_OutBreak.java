/*
 * Maps one row of the outbreak table to an object and back: the Cursor constructor reads every
 * column, and makeContentValue writes all of them except outBreakId. Flags are stored as 1 or 0
 * and the type as its enum ordinal. The time stays the raw string from the row or from getNow, and
 * the date and time getters parse it on each call through inherited helpers. equals and hashCode
 * use the same set of fields, so an instance can serve as a map key or set member as long as those
 * fields don't change.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;

public class DB_OutBreak extends BasicModelClassReference {
    // table name
    public static final String TABLE_NAME = "outbreak";
    // column name
    public static final String FEED_OUTBREAK_ID = "outbreak_id";
    public static final String FEED_OUTBREAK_TIME = "outbreak_time";
    public static final String FEED_DURATION = "duration";
    public static final String FEED_OUTBREAK_TYPE = "outbreak_type";
    public static final String FEED_OUTBREAK_LOCATION_ID = "outbreak_location_id";
    public static final String FEED_IS_WITNESS = "is_witness";
    public static final String FEED_IS_AID = "is_aid";
    public static final String FEED_IS_SLEEPING = "is_sleeping";
    public static final String FEED_IS_AE = "is_ae";
    public static final String FEED_OUTBREAK_DESCRIPTION = "outbreak_description";
    public static final String FEED_VIDEO_PATH = "video_path";
    public static final String FEED_IMAGE_PATH = "photo_path";
    public static final String FEED_REMARK = "remark";
    public static final String FEED_IS_SYNC = "is_sync";
    public static final String FEED_RECORD_ID = "record_id";

    /**
     * Stored by ordinal, so the constants must keep their order: inserting or reordering them
     * would change what saved rows mean, while appending a new one keeps old rows valid.
     */
    public enum OUTBREAK_TYPE {
        NOT_SET,
        BIG_OUTBREAK,
        OTHER_OUTBREAK
    }

    // Database Field
    private long outBreakId;
    /**
     * Raw text as read; getOutBreakDateString, getOutBreakTimeString and
     * getOutBreakFormatDateString parse it anew on every call.
     */
    private String outBreakDateTime;
    private long duration;
    private OUTBREAK_TYPE outBreakType;
    private long outBreakLocationId;
    private boolean isWitness;
    private boolean isAid;
    private boolean isSleeping;
    private boolean isAE;
    private String outBreakDescription;
    private String videoPath;
    private String photoPath;
    private String remark;
    private int isSync;
    private long recordId;

    /**
     * A new outbreak starts at the current time, with its id and location set to -1 but recordId
     * set to 0, and with empty strings rather than nulls for its text fields.
     */
    public DB_OutBreak() {
        super();
        this.outBreakId = -1;
        this.outBreakDateTime = getNow();
        this.duration = 0;
        this.outBreakType = OUTBREAK_TYPE.NOT_SET;
        this.outBreakLocationId = -1;
        this.isWitness = false;
        this.isAid = false;
        this.isSleeping = false;
        this.isAE = false;
        this.outBreakDescription = "";
        this.videoPath = "";
        this.photoPath = "";
        this.remark = "";
        this.isSync = 0;
        this.recordId = 0;
    }

    public DB_OutBreak(Cursor c) {
        super(c);
        this.outBreakId = c.getLong(c.getColumnIndex(FEED_OUTBREAK_ID));
        this.outBreakDateTime = c.getString(c.getColumnIndex(FEED_OUTBREAK_TIME));
        this.duration = c.getLong(c.getColumnIndex(FEED_DURATION));
        // A stored value outside 0 to 2 makes the values() lookup throw
        // ArrayIndexOutOfBoundsException; makeContentValue only writes ordinals of existing
        // constants.
        this.outBreakType = OUTBREAK_TYPE.values()[c.getInt(c.getColumnIndex(FEED_OUTBREAK_TYPE))];
        this.outBreakLocationId = c.getLong(c.getColumnIndex(FEED_OUTBREAK_LOCATION_ID));
        // A flag is true only when the column holds exactly 1; 0 or any other number reads as
        // false.
        this.isWitness = (c.getInt(c.getColumnIndex(FEED_IS_WITNESS)) == 1);
        this.isAid = (c.getInt(c.getColumnIndex(FEED_IS_AID)) == 1);
        this.isSleeping = (c.getInt(c.getColumnIndex(FEED_IS_SLEEPING)) == 1);
        this.isAE = (c.getInt(c.getColumnIndex(FEED_IS_AE)) == 1);
        this.outBreakDescription = c.getString(c.getColumnIndex(FEED_OUTBREAK_DESCRIPTION));
        this.videoPath = c.getString(c.getColumnIndex(FEED_VIDEO_PATH));
        this.photoPath = c.getString(c.getColumnIndex(FEED_IMAGE_PATH));
        this.remark = c.getString(c.getColumnIndex(FEED_REMARK));
        this.isSync = c.getInt(c.getColumnIndex(FEED_IS_SYNC));
        this.recordId = c.getLong(c.getColumnIndex(FEED_RECORD_ID));
    }

    // getter method
    public long getOutBreakId() {
        return outBreakId;
    }

    /**
     * Parses the stored string with stringToDate, then prints it in the pattern the caller gives;
     * the next two getters do the same with the inherited date-only and time-only formats.
     */
    public String getOutBreakFormatDateString(String format) {
        return dateToString(format, stringToDate(this.getOutBreakDateTime()));
    }

    public String getOutBreakDateString() {
        return dateToDateString(stringToDate(this.getOutBreakDateTime()));
    }

    public String getOutBreakTimeString() {
        return dateToTimeString(stringToDate(this.getOutBreakDateTime()));
    }

    public String getOutBreakDateTime() {
        return this.outBreakDateTime;
    }

    public long getDuration() {
        return duration;
    }


    public OUTBREAK_TYPE getOutBreakType() {
        return outBreakType;
    }

    public long getOutBreakLocationId() {
        return outBreakLocationId;
    }

    public boolean isWitness() {
        return isWitness;
    }

    public boolean isAid() {
        return isAid;
    }

    public boolean isSleeping() {
        return isSleeping;
    }

    public boolean isAE() {
        return isAE;
    }

    public String getOutBreakDescription() {
        return outBreakDescription;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getRemark() {
        return remark;
    }

    public long getRecordId() {
        return recordId;
    }

    public int getIsSync() { return isSync; }

    // setter method
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setOutBreakId(long outBreakId) {
        this.outBreakId = outBreakId;
    }

    public void setOutBreakDateTime(String outBreakDateTime) {
        this.outBreakDateTime = outBreakDateTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOutBreakType(OUTBREAK_TYPE outBreakType) {
        this.outBreakType = outBreakType;
    }

    public void setOutBreakLocationId(long outBreakLocationId) {
        this.outBreakLocationId = outBreakLocationId;
    }

    public void setIsWitness(boolean witness) {
        isWitness = witness;
    }

    public void setIsAid(boolean aid) {
        isAid = aid;
    }

    public void setIsSleeping(boolean sleeping) {
        isSleeping = sleeping;
    }

    public void setIsAE(boolean AE) {
        isAE = AE;
    }

    public void setOutBreakDescription(String outBreakDescription) {
        this.outBreakDescription = outBreakDescription;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Each toggle flips one flag in place; the new value reaches ContentValues only when
     * makeContentValue is called again.
     */
    public void toggleIsWitness() {
        this.isWitness = !this.isWitness;
    }
    public void toggleIsAid() {
        this.isAid = !this.isAid;
    }
    public void toggleIsSleeping() {
        this.isSleeping = !this.isSleeping;
    }
    public void toggleIsAE() {
        this.isAE = !this.isAE;
    }

    @Override
    public ContentValues makeContentValue() {
        ContentValues values = super.makeContentValue();
        // outBreakId is left out, so these values never carry the row id.
        values.put(FEED_OUTBREAK_TIME, outBreakDateTime);
        values.put(FEED_DURATION, duration);
        // Example: NOT_SET is written as 0 and OTHER_OUTBREAK as 2; a null type here throws
        // NullPointerException.
        values.put(FEED_OUTBREAK_TYPE, outBreakType.ordinal());
        values.put(FEED_OUTBREAK_LOCATION_ID, outBreakLocationId);
        // true is written as 1, and the cursor constructor turns that 1 back into true.
        values.put(FEED_IS_WITNESS, isWitness ? 1 : 0);
        values.put(FEED_IS_AID, isAid ? 1 : 0);
        values.put(FEED_IS_SLEEPING, isSleeping ? 1 : 0);
        values.put(FEED_IS_AE, isAE ? 1 : 0);
        values.put(FEED_OUTBREAK_DESCRIPTION, outBreakDescription);
        values.put(FEED_VIDEO_PATH, videoPath);
        values.put(FEED_IMAGE_PATH, photoPath);
        values.put(FEED_REMARK, remark);
        values.put(FEED_IS_SYNC, isSync);
        values.put(FEED_RECORD_ID, recordId);
        return values;
    }

    /**
     * Compares every stored field except isSync and recordId, so two copies of one outbreak that
     * differ only in sync state or record id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DB_OutBreak)) return false;

        DB_OutBreak outBreak = (DB_OutBreak) o;

        if (getOutBreakId() != outBreak.getOutBreakId()) return false;
        if (getDuration() != outBreak.getDuration()) return false;
        if (getOutBreakLocationId() != outBreak.getOutBreakLocationId()) return false;
        if (isWitness() != outBreak.isWitness()) return false;
        if (isAid() != outBreak.isAid()) return false;
        if (isSleeping() != outBreak.isSleeping()) return false;
        if (isAE() != outBreak.isAE()) return false;
        // Strings are compared null-safely: two nulls match, and a null never matches a non-null.
        if (getOutBreakDateTime() != null ? !getOutBreakDateTime().equals(outBreak.getOutBreakDateTime()) : outBreak.getOutBreakDateTime() != null)
            return false;
        // Enum constants are singletons, so comparing references is enough here.
        if (getOutBreakType() != outBreak.getOutBreakType()) return false;
        if (getOutBreakDescription() != null ? !getOutBreakDescription().equals(outBreak.getOutBreakDescription()) : outBreak.getOutBreakDescription() != null)
            return false;
        if (getVideoPath() != null ? !getVideoPath().equals(outBreak.getVideoPath()) : outBreak.getVideoPath() != null)
            return false;
        if (getPhotoPath() != null ? !getPhotoPath().equals(outBreak.getPhotoPath()) : outBreak.getPhotoPath() != null)
            return false;
        return getRemark() != null ? getRemark().equals(outBreak.getRemark()) : outBreak.getRemark() == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves; for the default id -1 that gives
        // 0xFFFFFFFF00000000, which cast to int is 0.
        int result = (int) (getOutBreakId() ^ (getOutBreakId() >>> 32));
        result = 31 * result + (getOutBreakDateTime() != null ? getOutBreakDateTime().hashCode() : 0);
        result = 31 * result + (int) (getDuration() ^ (getDuration() >>> 32));
        // Enum hashCode is the identity hash, so this result can differ from one run to the next
        // and is not fit for storing.
        result = 31 * result + (getOutBreakType() != null ? getOutBreakType().hashCode() : 0);
        result = 31 * result + (int) (getOutBreakLocationId() ^ (getOutBreakLocationId() >>> 32));
        // Each flag adds 1 or 0 before the next multiply by 31.
        result = 31 * result + (isWitness() ? 1 : 0);
        result = 31 * result + (isAid() ? 1 : 0);
        result = 31 * result + (isSleeping() ? 1 : 0);
        result = 31 * result + (isAE() ? 1 : 0);
        result = 31 * result + (getOutBreakDescription() != null ? getOutBreakDescription().hashCode() : 0);
        result = 31 * result + (getVideoPath() != null ? getVideoPath().hashCode() : 0);
        result = 31 * result + (getPhotoPath() != null ? getPhotoPath().hashCode() : 0);
        result = 31 * result + (getRemark() != null ? getRemark().hashCode() : 0);
        return result;
    }
}
