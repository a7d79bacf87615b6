/*
 * Represents one row of the medicine_history_date table, a history id paired with one date string,
 * read from a Cursor by column name and written back by adding two columns to the base class's
 * values.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;

public class DB_MedicineHistoryDate extends BasicModelClassReference {
    public static final String TABLE_NAME = "medicine_history_date";
    public static final String FEED_MEDICINE_HISTORY_ID = "medicine_history_id";
    public static final String FEED_MEDICINE_HISTORY_DATE = "medicine_history_date";


    private long medicineHistoryId;
    private String medicineHistoryDate;

    public DB_MedicineHistoryDate(){
        super();

        medicineHistoryId = -1;
        medicineHistoryDate = "";
    }

    /**
     * Builds an entry for a history id the caller already knows; the date string is kept as given,
     * without parsing or checking.
     */
    public DB_MedicineHistoryDate(long medicineHistoryId, String medicineHistoryDate){
        super();

        this.medicineHistoryId = medicineHistoryId;
        this.medicineHistoryDate = medicineHistoryDate;
    }

    /**
     * The cursor must be positioned on a row holding both columns named above, and it is also
     * handed to the base constructor.
     */
    public DB_MedicineHistoryDate(Cursor c){
        super(c);

        medicineHistoryId = c.getLong(c.getColumnIndex(FEED_MEDICINE_HISTORY_ID));
        medicineHistoryDate = c.getString(c.getColumnIndex(FEED_MEDICINE_HISTORY_DATE));
    }

    public long getMedicineHistoryId() {
        return medicineHistoryId;
    }

    public String getMedicineHistoryDate() {
        return medicineHistoryDate;
    }

    public void setMedicineHistoryId(long medicineHistoryId) {
        this.medicineHistoryId = medicineHistoryId;
    }

    public void setMedicineHistoryDate(String medicineHistoryDate) {
        this.medicineHistoryDate = medicineHistoryDate;
    }

    @Override
    public ContentValues makeContentValue(){
        // The base class's values come first, and this class then adds only its two columns.
        ContentValues values = super.makeContentValue();

        values.put(FEED_MEDICINE_HISTORY_ID, medicineHistoryId);
        values.put(FEED_MEDICINE_HISTORY_DATE, medicineHistoryDate);

        return values;
    }
}
