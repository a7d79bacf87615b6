/*
 * Medicine row model that reads and writes the "medicine" table columns (English name, Chinese
 * name and anti-epilepsy flag) on top of the inherited name handling, and picks a display name
 * based on AppManager.isChinese().
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DB_Medicine extends AppendixTypeModelReference {

    public final static String TABLE_NAME = "medicine";
    public final static String FEED_MEDICINE_ID = "medicine_id";
    public final static String FEED_MEDICINE_EN = "medicine_name_en";
    public final static String FEED_MEDICINE_ZH = "medicine_name_zh";
    public final static String FEED_IS_ANTI_EPILEPSY = "is_anti_epilepsy";
    
    private boolean isAntiEpilepsy;
    
    public DB_Medicine() { }
    public DB_Medicine(String name, boolean isAntiEpilepsy) {
        super(name);
        this.isAntiEpilepsy = isAntiEpilepsy;
    }
    
    /**
     * The ID is read as an int and passed to the inherited setId. The flag is true only for a
     * stored 1, matching the 1/0 written by makeContentValue.
     */
    public DB_Medicine(Cursor cursor) {
        super(cursor);
        setId(cursor.getInt(cursor.getColumnIndex(FEED_MEDICINE_ID)));
        setNameEn(cursor.getString(cursor.getColumnIndex(FEED_MEDICINE_EN)));
        setNameZh(cursor.getString(cursor.getColumnIndex(FEED_MEDICINE_ZH)));
        isAntiEpilepsy = cursor.getInt(cursor.getColumnIndex(FEED_IS_ANTI_EPILEPSY)) == 1 ;
    }
    
    public boolean isAntiEpilepsy() { return isAntiEpilepsy; }
    public void setIsAntiEpilepsy(boolean flag) { isAntiEpilepsy = flag; }
    
    @Override
    public ContentValues makeContentValue() {
        // The ID column is not put here; only the two names and the flag are added to the
        // superclass values.
        ContentValues cv = super.makeContentValue();
        cv.put(FEED_MEDICINE_EN, getNameEn());
        cv.put(FEED_MEDICINE_ZH, getNameZh());
        cv.put(FEED_IS_ANTI_EPILEPSY, isAntiEpilepsy ? 1 : 0);
        return cv;
    }

    @Override
    public String getName(){
        if (AppManager.isChinese()) {
            String abbr = "";
            Matcher m = Pattern.compile("\\(([^)]+)\\)").matcher(getNameEn());
            if (m.find()) {
                abbr = m.group(1);
            }
            return abbr.isEmpty() ? getNameZh() : getNameZh() + "(" + abbr + ")";
        }
        else {
            return getNameEn();
        }
    }
}
