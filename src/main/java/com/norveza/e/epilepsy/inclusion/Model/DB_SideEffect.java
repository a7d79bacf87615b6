/*
 * Maps a side-effect lookup entry, with its id and English and Chinese names, between a database
 * cursor row and a content-values row of the side_effect table. Cursor reading and value writing
 * both go through the FEED_ column names below, so a column renamed in one place must be renamed
 * in both.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

public class DB_SideEffect extends AppendixTypeModelReference {
    public static final String TABLE_NAME = "side_effect" ;
    public static final String FEED_SIDE_EFFECT_ID = "side_effect_id" ;
    public static final String FEED_SIDE_EFFECT_EN = "side_effect_name_en" ;
    public static final String FEED_SIDE_EFFECT_ZH = "side_effect_name_zh" ;

    public DB_SideEffect() {
        super();
    }

    public DB_SideEffect(String nameEn) {
        super(nameEn);
    }

    public DB_SideEffect(Cursor cursor) {
        // The parent reads its own columns from the cursor first; the id and both names are then
        // read from this table's columns on the same row.
        super(cursor);
        setId(cursor.getInt(cursor.getColumnIndex(FEED_SIDE_EFFECT_ID)));
        setNameEn(cursor.getString(cursor.getColumnIndex(FEED_SIDE_EFFECT_EN)));
        setNameZh(cursor.getString(cursor.getColumnIndex(FEED_SIDE_EFFECT_ZH)));
    }

    @Override
    public ContentValues makeContentValue() {
        // Only the two name columns are added here; the id is not written by this method.
        ContentValues values = super.makeContentValue();
        values.put(FEED_SIDE_EFFECT_EN, getNameEn());
        values.put(FEED_SIDE_EFFECT_ZH, getNameZh());

        return  values;
    }
}
