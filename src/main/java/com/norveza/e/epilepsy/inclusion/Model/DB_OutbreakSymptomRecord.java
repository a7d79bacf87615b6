/*
 * Maps one outbreak-to-symptom link onto a content-values row of the outbreak_symptom_record
 * table, writing the two ids kept by the parent under this table's column names.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;

import com.norveza.e.epilepsy.inclusion.Other.OneToManyDBModel;

public class DB_OutbreakSymptomRecord extends OneToManyDBModel {
    public DB_OutbreakSymptomRecord(long outbreakId, long outBreakSymptomId)
    {
        super(outbreakId, outBreakSymptomId);
    }
    @Override
    public ContentValues makeContentValue() {
        // The parent's values come first; the two link ids are then added to them.
        ContentValues values = super.makeContentValue();
        values.put(FEED_EVENT_ID, getEventId());
        values.put(FEED_ITEM_ID, getItemId());

        return  values;
    }

    public static final String TABLE_NAME = "outbreak_symptom_record";
    public static final String FEED_EVENT_ID = "outbreak_id";
    public static final String FEED_ITEM_ID = "outbreak_symptom_id";
}
