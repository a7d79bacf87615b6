/*
 * Row model for the outbreak_portent lookup table, moving an id and two names between a Cursor and
 * ContentValues through the inherited accessors.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

public class DB_OutbreakPortent extends AppendixTypeModelReference {

    public static final String TABLE_NAME = "outbreak_portent";

    public static final String FEED_OUTBREAK_PORTENT_ID = "outbreak_portent_id";
    public static final String FEED_OUTBREAK_PORTENT_EN = "outbreak_portent_name_en";
    public static final String FEED_OUTBREAK_PORTENT_ZH = "outbreak_portent_name_zh";

    public DB_OutbreakPortent() {
        super();
    }

    public DB_OutbreakPortent(String nameEn) {
        super(nameEn);
    }

    public DB_OutbreakPortent(Cursor c) {
        super(c);
        setId(c.getInt(c.getColumnIndex(FEED_OUTBREAK_PORTENT_ID)));
        // Names are passed on as read, so a NULL column leaves a null name.
        setNameEn(c.getString(c.getColumnIndex(FEED_OUTBREAK_PORTENT_EN)));
        setNameZh(c.getString(c.getColumnIndex(FEED_OUTBREAK_PORTENT_ZH)));
    }

    @Override
    public ContentValues makeContentValue() {
        // Only the two name columns are added; the id is not written.
        ContentValues values = super.makeContentValue();
        values.put(FEED_OUTBREAK_PORTENT_EN, getNameEn());
        values.put(FEED_OUTBREAK_PORTENT_ZH, getNameZh());
        return values;
    }
}
