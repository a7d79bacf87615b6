/*
 * Row model for the outbreak_reason lookup table, moving an id and two names between a Cursor and
 * ContentValues through the inherited accessors.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

public class DB_OutbreakReason extends AppendixTypeModelReference {

    public static final String TABLE_NAME = "outbreak_reason";

    public static final String FEED_OUTBREAK_REASON_ID = "outbreak_reason_id";
    public static final String FEED_OUTBREAK_REASON_EN = "outbreak_reason_name_en";
    public static final String FEED_OUTBREAK_REASON_ZH = "outbreak_reason_name_zh";

    public DB_OutbreakReason() {
        super();
    }

    public DB_OutbreakReason(String nameEn) {
        super(nameEn);
    }

    public DB_OutbreakReason(Cursor c) {
        super(c);
        setId(c.getInt(c.getColumnIndex(FEED_OUTBREAK_REASON_ID)));
        // Names are passed on as read, so a NULL column leaves a null name.
        setNameEn(c.getString(c.getColumnIndex(FEED_OUTBREAK_REASON_EN)));
        setNameZh(c.getString(c.getColumnIndex(FEED_OUTBREAK_REASON_ZH)));
    }

    @Override
    public ContentValues makeContentValue() {
        // Only the two name columns are added; the id is not written.
        ContentValues values = super.makeContentValue();
        values.put(FEED_OUTBREAK_REASON_EN, getNameEn());
        values.put(FEED_OUTBREAK_REASON_ZH, getNameZh());
        return values;
    }
}
