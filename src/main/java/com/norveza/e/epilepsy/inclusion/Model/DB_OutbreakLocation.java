/*
 * Row model for the outbreak_location lookup table, mapping an id and two names (the _en and _zh
 * columns) between a Cursor and ContentValues through the inherited id and name accessors.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

public class DB_OutbreakLocation extends AppendixTypeModelReference {

    public static final String TABLE_NAME = "outbreak_location";

    public static final String FEED_OUTBREAK_LOCATION_ID = "outbreak_location_id";
    public static final String FEED_OUTBREAK_LOCATION_EN = "outbreak_location_name_en";
    public static final String FEED_OUTBREAK_LOCATION_ZH = "outbreak_location_name_zh";

    public DB_OutbreakLocation() {
        super();
    }

    public DB_OutbreakLocation(String nameEn) {
        super(nameEn);
    }

    public DB_OutbreakLocation(Cursor c) {
        super(c);
        setId(c.getInt(c.getColumnIndex(FEED_OUTBREAK_LOCATION_ID)));
        String fetchLocationEn = c.getString(c.getColumnIndex(FEED_OUTBREAK_LOCATION_EN));
        // A NULL name column becomes an empty string, so rows read here never give a null name;
        // the portent, reason and symptom models pass nulls through instead.
        if (fetchLocationEn == null) fetchLocationEn = "";
        setNameEn(fetchLocationEn);
        String fetchLocationZh = c.getString(c.getColumnIndex(FEED_OUTBREAK_LOCATION_ZH));
        if (fetchLocationZh == null) fetchLocationZh = "";
        setNameZh(fetchLocationZh);
    }

    @Override
    public ContentValues makeContentValue() {
        // The id column is not put, so the values hold only the two names plus what the inherited
        // method adds.
        ContentValues values = super.makeContentValue();
        values.put(FEED_OUTBREAK_LOCATION_EN, getNameEn());
        values.put(FEED_OUTBREAK_LOCATION_ZH, getNameZh());
        return values;
    }
}
