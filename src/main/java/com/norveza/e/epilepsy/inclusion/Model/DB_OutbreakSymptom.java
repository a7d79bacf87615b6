/*
 * Row model for the outbreak_symptom lookup table, moving an id and two names between a Cursor and
 * ContentValues through the inherited accessors.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

public class DB_OutbreakSymptom extends AppendixTypeModelReference {

    public static final String TABLE_NAME = "outbreak_symptom";

    public static final String FEED_OUTBREAK_SYMPTOM_ID = "outbreak_symptom_id";
    public static final String FEED_OUTBREAK_SYMPTOM_EN = "outbreak_symptom_name_en";
    public static final String FEED_OUTBREAK_SYMPTOM_ZH = "outbreak_symptom_name_zh";

    public DB_OutbreakSymptom() {
        super();
    }

    public DB_OutbreakSymptom(String nameEn) {
        super(nameEn);
    }

    public DB_OutbreakSymptom(Cursor c) {
        super(c);
        setId(c.getInt(c.getColumnIndex(FEED_OUTBREAK_SYMPTOM_ID)));
        // Names are passed on as read, so a NULL column leaves a null name.
        setNameEn(c.getString(c.getColumnIndex(FEED_OUTBREAK_SYMPTOM_EN)));
        setNameZh(c.getString(c.getColumnIndex(FEED_OUTBREAK_SYMPTOM_ZH)));
    }

    @Override
    public ContentValues makeContentValue() {
        // Only the two name columns are added; the id is not written.
        ContentValues values = super.makeContentValue();
        values.put(FEED_OUTBREAK_SYMPTOM_EN, getNameEn());
        values.put(FEED_OUTBREAK_SYMPTOM_ZH, getNameZh());
        return values;
    }
}
