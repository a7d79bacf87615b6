/*
 * Links a medicine side-effect record to a side-effect entry as one row of the side_effect_event
 * table. A row can be built empty, from the two ids, or from a cursor, and makeContentValue writes
 * both ids back under the same column names the cursor constructor reads. Ids that were never set
 * stay at -1.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;

public class DB_SideEffectEvent extends BasicModelClassReference {
    public static final String TABLE_NAME = "side_effect_event" ;
    public static final String FEED_MEDICINE_SIDE_EFFECT_ID = "medicine_side_effect_id";
    public static final String FEED_SIDE_EFFECT_ID = "side_effect_id" ;

    /**
     * -1 marks an id that has not been set; the no-argument constructor leaves both ids at this
     * value.
     */
    private long medicineSideEffectId = -1;
    private long sideEffectId = -1;

    public DB_SideEffectEvent() {
        super();
    }

    public DB_SideEffectEvent(long medicineSideEffectId, long sideEffectId) {
        super();
        this.medicineSideEffectId = medicineSideEffectId;
        this.sideEffectId = sideEffectId;
    }

    public DB_SideEffectEvent(Cursor cursor) {
        super(cursor);
        // Both ids are read as long from the current cursor row after the parent has read its own
        // columns.
        this.medicineSideEffectId = cursor.getLong(cursor.getColumnIndex(FEED_MEDICINE_SIDE_EFFECT_ID));
        this.sideEffectId = cursor.getLong(cursor.getColumnIndex(FEED_SIDE_EFFECT_ID));
    }

    public long getMedicineSideEffectId() {
        return medicineSideEffectId;
    }

    public long getSideEffectId() {
        return sideEffectId;
    }

    public void setMedicineSideEffectId(long medicineSideEffectId) {
        this.medicineSideEffectId = medicineSideEffectId;
    }

    public void setSideEffectId(long sideEffectId) {
        this.sideEffectId = sideEffectId;
    }

    @Override
    public ContentValues makeContentValue() {
        // Both ids are written as-is, so an unset id goes into the row as -1.
        ContentValues values = super.makeContentValue();
        values.put(FEED_MEDICINE_SIDE_EFFECT_ID, getMedicineSideEffectId());
        values.put(FEED_SIDE_EFFECT_ID, getSideEffectId());

        return  values;
    }
}
