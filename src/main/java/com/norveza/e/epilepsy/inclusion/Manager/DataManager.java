package com.norveza.e.epilepsy.inclusion.Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norveza.e.epilepsy.inclusion.Model.CalendarEventListModel;
import com.norveza.e.epilepsy.inclusion.Model.DB_FollowUpHistory;
import com.norveza.e.epilepsy.inclusion.Model.DB_Medicine;
import com.norveza.e.epilepsy.inclusion.Model.DB_MedicineHistory;
import com.norveza.e.epilepsy.inclusion.Model.DB_MedicineHistoryDate;
import com.norveza.e.epilepsy.inclusion.Model.DB_MedicineSideEffect;
import com.norveza.e.epilepsy.inclusion.Model.DB_Notification;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutBreak;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakLocation;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakPortent;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakPortentRecord;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakReason;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakReasonRecord;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakSymptom;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakSymptomRecord;
import com.norveza.e.epilepsy.inclusion.Model.DB_SideEffect;
import com.norveza.e.epilepsy.inclusion.Model.DB_SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Model.GraphModel;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Model.OutbreakGraphDataModel;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.R;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The data manager which manages operations that are related to database
 */
public class DataManager extends SQLiteOpenHelper {

    /**
     * Single helper for the process. getInstance creates it with the first caller's context, and
     * later contexts are ignored.
     */
    private static DataManager mDataManager;
    private static final String DATABASE_NAME = "com.norveza.e.epilepsy.inclusion.sqlite";
    /**
     * Raising this runs onUpgrade, which loads one asset script per version step, so every new
     * number needs a matching script_N.
     */
    private static final int DATABASE_VERSION = 8;
    private boolean mDebug;
    /**
     * Asset name pattern where %d is the schema version; version 8 gives script_8.
     */
    private static final String DATABASE_SCRIPT = "script_%d";
    private static final String DATABASE_SCRIPT_WITH_TEST_DATA = "script_%d";

    /**
     * Set by the first open(); query methods use it only between their own open() and close().
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;
    /**
     * Counts open() calls not yet matched by close(); mDatabase is usable only while this is above
     * zero.
     */
    private AtomicInteger mDBConnectionCount = new AtomicInteger(0);
    private final String DEBUG_TAG = "REH.DataManager";

    private DataManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        mDebug = false;
    }

    /**
     * Synchronized on the class, so two threads cannot build two helpers.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (mDataManager == null) {
            mDataManager = new DataManager(context);
        }
        return mDataManager;
    }

    /**
     * Only drops the reference. The old object keeps its connection and counter, and the next
     * getInstance builds a new helper.
     */
    public static void releaseInstance() {
        mDataManager = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install runs only the script named for the current version, e.g. script_8.
        // onUpgrade from version 7 also runs that same file as its last step, so it has to work on
        // both an empty database and an upgraded one.
        String databaseScript = String.format(Locale.getDefault(), DATABASE_SCRIPT, DATABASE_VERSION);
        if (mDebug) {
            databaseScript = DATABASE_SCRIPT_WITH_TEST_DATA;
        }
        String createScript = readDatabaseScript(databaseScript);
        BZLog.i("Create Script: " + createScript);
        // Statements are split on every ';', so a semicolon inside a string literal or a trigger
        // body in the script would cut that statement in two.
        String[] sqls = createScript.split(";");
        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies one script per version step, in order. Example: upgrading from 5 to 8 runs
        // script_6, script_7 and script_8.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            String upgradeScriptName = String.format(Locale.getDefault(), DATABASE_SCRIPT, i);

            String upgradeScript = readDatabaseScript(upgradeScriptName);
            Log.d(DEBUG_TAG, "Upgrade Script (v" + i + "):\n" + upgradeScript);
            String[] sqls = upgradeScript.split(";");
            for (String sql : sqls) {
                db.execSQL(sql);
            }
        }
    }

    /**
     * Open method. Connection counter plus one.
     *
     * @throws SQLiteException
     */
    public synchronized void open() throws SQLiteException {
        // The first open on a zero count gets the writable database. Nested opens from methods
        // that call each other only raise the count, so an inner close never shuts the connection
        // while an outer cursor is still being read. Every open() must be matched by exactly one
        // close().
        if (mDBConnectionCount.incrementAndGet() == 1) {
            mDatabase = this.getWritableDatabase();
        }
    }

    /**
     * Close method. Connection counter minus one.
     */
    @Override
    public synchronized void close() {
        // The helper is closed only when the last matching open() is undone. Example:
        // getMedicineEventModelList opens (count 1), each nested getNotificationList opens (2) and
        // closes (1), and only the outer close brings it to 0.
        if (mDBConnectionCount.decrementAndGet() == 0) {
            super.close();
        }
    }

    /**
     * A method to get integer value from cursor
     *
     * @param cursor The result cursor
     * @param colName The name of needed column
     * @return integer value
     */
    public static int getInt(Cursor cursor, String colName) {
        // getColumnIndex gives -1 for a column that is not in the result, so the name must match
        // the query's projection, including aliases such as count.
        int columnIndex = cursor.getColumnIndex(colName);
        return cursor.getInt(columnIndex);
    }

    /**
     * A method to get String value from cursor
     *
     * @param cursor The result cursor
     * @param colName The name of needed column
     * @return String value
     */
    public static String getString(Cursor cursor, String colName) {
        int columnIndex = cursor.getColumnIndex(colName);
        String value = cursor.getString(columnIndex);
        // A SQL NULL comes back as an empty string, so this helper never returns null.
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * A method to read database script from assets
     *
     * @param fileName filename
     * @return sql script
     */
    private String readDatabaseScript(String fileName) {
        // Returns the text AppManager loads for this asset name; onCreate and onUpgrade split it
        // on ';'.
        return AppManager.getInstance(mContext).loadTextStringFromFile(fileName);
    }

    /**
     * A method to get all anti-epileptic medicine name list using setting appendix form Database
     *
     * @return anti-epileptic medicine name list
     */
    synchronized public ArrayList<AppendixTypeModelReference> getAntiEpilepsyMedicineNameList() {
        // is_anti_epilepsy is a 0/1 flag. This query is not filtered on visible, so hidden
        // medicines are included, unlike in getAllMedicineNameList.
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "medicine", "is_anti_epilepsy", 1);
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();

        open();
        Cursor c = this.mDatabase.rawQuery(query, null);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop runs
        // zero times and an empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            DB_Medicine db_medicine = new DB_Medicine(c);
            list.add(db_medicine);
            c.moveToNext();
        }
        c.close();
        close();
        return list;
    }

    /**
     * A method to get all medicine name list using setting appendix form Database
     *
     * @return medicine name list
     */
    synchronized public ArrayList<AppendixTypeModelReference> getAllMedicineNameList() {
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "medicine", "visible", 1);
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();
        open();
        Cursor c = this.mDatabase.rawQuery(query, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            DB_Medicine db_medicine = new DB_Medicine(c);
            list.add(db_medicine);
            c.moveToNext();
        }
        c.close();
        close();
        return list;
    }

    /**
     * A method to get all non-anti-epileptic medicine name list using setting appendix form Database
     *
     * @return non-anti-epileptic medicine name list
     */
    synchronized public ArrayList<AppendixTypeModelReference> getNonAntiEpilepsyMedicineNameList() {
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "medicine", "is_anti_epilepsy", 0);
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();
        open();
        Cursor c = this.mDatabase.rawQuery(query, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            DB_Medicine db_medicine = new DB_Medicine(c);
            list.add(db_medicine);
            c.moveToNext();
        }
        c.close();
        close();
        return list;
    }

    /**
     * Returns the visible outbreak portents as appendix models; the list is empty when none are
     * visible.
     */
    synchronized public ArrayList<AppendixTypeModelReference> getOutbreakPortentList() {
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "outbreak_portent", "visible", 1);
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();
        open();
        Cursor c = this.mDatabase.rawQuery(query, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            DB_OutbreakPortent db = new DB_OutbreakPortent(c);
            list.add(db);
            c.moveToNext();
        }
        c.close();
        close();
        return list;
    }

    /**
     * Returns the visible outbreak reasons as appendix models; the list is empty when none are
     * visible.
     */
    synchronized public ArrayList<AppendixTypeModelReference> getOutbreakReasonList() {
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "outbreak_reason", "visible", 1);
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();
        open();
        Cursor c = this.mDatabase.rawQuery(query, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            DB_OutbreakReason db = new DB_OutbreakReason(c);
            list.add(db);
            c.moveToNext();
        }
        c.close();
        close();
        return list;
    }

    /**
     * Returns the visible outbreak symptoms as appendix models; the list is empty when none are
     * visible.
     */
    synchronized public ArrayList<AppendixTypeModelReference> getOutbreakSymptomList() {
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "outbreak_symptom", "visible", 1);
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();
        open();
        Cursor c = this.mDatabase.rawQuery(query, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            DB_OutbreakSymptom db = new DB_OutbreakSymptom(c);
            list.add(db);
            c.moveToNext();
        }
        c.close();
        close();
        return list;
    }

    /**
     * Returns the visible outbreak locations as appendix models; the list is empty when none are
     * visible.
     */
    synchronized public ArrayList<AppendixTypeModelReference> getOutbreakLocationList() {
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "outbreak_location", "visible", 1);
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();
        open();
        Cursor c = this.mDatabase.rawQuery(query, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            DB_OutbreakLocation db_outbreakLocation = new DB_OutbreakLocation(c);
            list.add(db_outbreakLocation);
            c.moveToNext();
        }
        c.close();
        close();
        return list;
    }

    /**
     * Returns the stored notifications of one event. For the follow-up list the result is never
     * empty (see below).
     */
    synchronized public ArrayList<DB_Notification> getNotificationList(ClassIdentifierEnum classIdentifierEnum, long id) {
        // Maps the list kind to the stored event_type: 0 for follow-up and 1 for medicine. Any
        // other kind keeps -1 and matches only rows stored with event_type -1.
        int type = -1;
        switch (classIdentifierEnum) {
            case FOLLOW_UP_LIST:
                type = 0;
                break;
            case MEDICINE_LIST:
                type = 1;
                break;
            default:
                break;
        }
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d' AND `%s` = '%d'", "notification", "event_id", id, "event_type", type);
        ArrayList<DB_Notification> list = new ArrayList<DB_Notification>();
        open();
        Cursor c = this.mDatabase.rawQuery(query, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            DB_Notification db_notification = new DB_Notification(c);
            list.add(db_notification);
            c.moveToNext();
        }
        c.close();
        close();

        // A follow-up with no stored notifications still gets one default DB_Notification, so
        // follow-up callers always have a first entry. Medicine events get an empty list instead.
        if (classIdentifierEnum == ClassIdentifierEnum.FOLLOW_UP_LIST) {
            if (list.size() == 0) {
                DB_Notification db_notification = new DB_Notification();
                list.add(db_notification);
            }
        }
        return list;
    }

    /**
     * Returns a default DB_OutbreakLocation, never null, both when no row matches and when the
     * query fails.
     */
    synchronized public DB_OutbreakLocation getLocationById(long id) {
        DB_OutbreakLocation db_outbreakLocation = null;
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "outbreak_location", "outbreak_location_id", id);
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                db_outbreakLocation = new DB_OutbreakLocation(c);
            }else{
                db_outbreakLocation = new DB_OutbreakLocation();
            }
            c.close();

        } catch (Exception e) {
            db_outbreakLocation = new DB_OutbreakLocation();
        }
        close();
        return db_outbreakLocation;
    }

    /**
     * Returns a default DB_OutbreakPortent, never null, when no row matches or the query fails.
     */
    synchronized public DB_OutbreakPortent getOutbreakPortentWithId(long id) {
        DB_OutbreakPortent db = null;
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "outbreak_portent", "outbreak_portent_id", id);
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                db = new DB_OutbreakPortent(c);
            }else{
                db = new DB_OutbreakPortent();
            }
            c.close();

        } catch (Exception e) {
            db = new DB_OutbreakPortent();
        }
        close();
        return db;
    }

    /**
     * Returns a default DB_OutbreakReason, never null, when no row matches or the query fails.
     */
    synchronized public DB_OutbreakReason getOutbreakReasonWithId(long id) {
        DB_OutbreakReason db = null;
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "outbreak_reason", "outbreak_reason_id", id);
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                db = new DB_OutbreakReason(c);
            }else{
                db = new DB_OutbreakReason();
            }
            c.close();

        } catch (Exception e) {
            db = new DB_OutbreakReason();
        }
        close();
        return db;
    }

    /**
     * Returns a default DB_OutbreakSymptom, never null, when no row matches or the query fails.
     */
    synchronized public DB_OutbreakSymptom getOutbreakSymptomWithId(long id) {
        DB_OutbreakSymptom db = null;
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "outbreak_symptom", "outbreak_symptom_id", id);
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                db = new DB_OutbreakSymptom(c);
            }else{
                db = new DB_OutbreakSymptom();
            }
            c.close();

        } catch (Exception e) {
            db = new DB_OutbreakSymptom();
        }
        close();
        return db;
    }

    /**
     * A method to get medicine by id from Database
     *
     * @param id The id of specific medicine
     * @return The medicine model
     */
    synchronized public DB_Medicine getMedicineById(long id) {
        // Same contract as the other by-id lookups: a default DB_Medicine rather than null when no
        // row matches or the query fails.
        DB_Medicine db_medicine = null;
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "medicine", "medicine_id", id);
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                db_medicine = new DB_Medicine(c);
                c.moveToNext();
            }else{
                db_medicine = new DB_Medicine();
            }
            c.close();

        } catch (Exception e) {
            db_medicine = new DB_Medicine();
        }
        close();

        return db_medicine;
    }

    /**
     * A method to get a list of specific side effect that happen by id from Database
     *
     * @param id The id of specific side event
     * @return The list of specific side effect that happen
     */
    synchronized public ArrayList<AppendixTypeModelReference> getSideEffectListOfMedicineSideEffectEvent(long id) {
        // LEFT JOIN keeps a link row whose side_effect_id has no side_effect row; its b.* columns
        // are then NULL, and the model is built from those NULLs.
        String query = String.format("SELECT b.* FROM `%s` AS a LEFT JOIN `%s` AS b ON a.%s = b.%s WHERE a.%s = '%d'",
                "side_effect_event",
                "side_effect",
                "side_effect_id",
                "side_effect_id",
                "medicine_side_effect_id",
                id
        );
        BZLog.i("query = " + query);
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DB_SideEffect db_sideEffect = new DB_SideEffect(c);
                list.add(db_sideEffect);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            // On failure, the rows read so far are returned; the list is not cleared.
            BZLog.i("Database get side effect fail with error : " + e.toString());
        }
        close();

        return list;
    }

    /**
     * A method to get a list of specific outbreak symptom that happen by id from Database
     *
     * @param id The id of specific outbreak event
     * @return The list of specific outbreak symptom that happen
     */
    synchronized public ArrayList<AppendixTypeModelReference> getOutbreakSymptomListOfEvent(long id) {
        String query = String.format("SELECT b.* FROM `%s` AS a LEFT JOIN `%s` AS b ON a.%s = b.%s WHERE a.%s = '%d'",
                "outbreak_symptom_record",
                "outbreak_symptom",
                "outbreak_symptom_id",
                "outbreak_symptom_id",
                "outbreak_id",
                id
        );
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DB_OutbreakSymptom db = new DB_OutbreakSymptom(c);
                list.add(db);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get side effect fail with error : " + e.toString());
        }
        close();

        return list;
    }

    /**
     * A method to get the list of visible side effects from Database
     *
     * @return the list of side effect models
     */
    synchronized public ArrayList<AppendixTypeModelReference> getSideEffectList() {
        String query = String.format("SELECT * FROM `%s` WHERE `%s` = '%d'", "side_effect", "visible", 1);
        BZLog.i("query = " + query);
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();

        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DB_SideEffect db_sideEffect = new DB_SideEffect(c);
                list.add(db_sideEffect);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            // Unlike the join lookups, a failure here discards rows already read and returns an
            // empty list.
            list = new ArrayList<AppendixTypeModelReference>();
        }
        close();

        return list;
    }

    /**
     * A method to get a list of specific outbreak reason that happen by id from Database
     *
     * @param id The id of specific outbreak event
     * @return The list of specific outbreak reason that happen
     */
    synchronized public ArrayList<AppendixTypeModelReference> getOutbreakReasonListOfEvent(long id) {
        String query = String.format("SELECT b.* FROM `%s` AS a LEFT JOIN `%s` AS b ON a.%s = b.%s WHERE a.%s = '%d'",
                "outbreak_reason_record",
                "outbreak_reason",
                "outbreak_reason_id",
                "outbreak_reason_id",
                "outbreak_id",
                id
        );
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DB_OutbreakReason db = new DB_OutbreakReason(c);
                list.add(db);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get side effect fail with error : " + e.toString());
        }
        close();

        return list;
    }

    /**
     * A method to get a list of specific outbreak portent that happen by id from Database
     *
     * @param id The id of specific outbreak event
     * @return The list of specific outbreak portent that happen
     */
    synchronized public ArrayList<AppendixTypeModelReference> getOutbreakPortentListOfEvent(long id) {
        String query = String.format("SELECT b.* FROM `%s` AS a LEFT JOIN `%s` AS b ON a.%s = b.%s WHERE a.%s = '%d'",
                "outbreak_portent_record",
                "outbreak_portent",
                "outbreak_portent_id",
                "outbreak_portent_id",
                "outbreak_id",
                id
        );
        ArrayList<AppendixTypeModelReference> list = new ArrayList<AppendixTypeModelReference>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DB_OutbreakPortent db = new DB_OutbreakPortent(c);
                list.add(db);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get side effect fail with error : " + e.toString());
        }
        close();

        return list;
    }

    /**
     * A method to get all the dates of follow up from Database
     *
     * @param firstDate the start date that needs to get the follow up date list from
     * @param lastDate the end date that needs to get the follow up date list between first date and last date
     * @return the list of dates of the follow up event between first date and last date
     */
    synchronized public ArrayList<DateTime> getFollowUpEventDateList(String firstDate, String lastDate) {
        // The bounds are compared as text against the stored timestamp, so they must use the same
        // format. A date-only bound sorts before every time on that day; for example, 'yyyy-MM-dd'
        // < 'yyyy-MM-dd HH:mm:ss' on the same day.
        String query = String.format("SELECT %s  FROM `%s` WHERE %s >= '%s' AND %s <= '%s' AND %s = %d",
                "follow_up_time",
                "follow_up",
                "follow_up_time",
                firstDate,
                "follow_up_time",
                lastDate,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        ArrayList<DateTime> list = new ArrayList<DateTime>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String dateTimeString = c.getString(c.getColumnIndex("follow_up_time"));
                // Keeps the first 10 characters (yyyy-MM-dd) and sets the time to midnight, so
                // several events on one day give equal entries, one per row. A value shorter than
                // 10 characters throws, and the rows read so far are returned.
                dateTimeString = dateTimeString.substring(0, 10).concat(" 00:00:00");
                DateTime eventDateTime = new DateTime(dateTimeString);
                list.add(eventDateTime);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get FollowUpEvent fail with error : " + e.toString());
        }
        close();
        return list;
    }

    /**
     * A method to get all the dates of medicine events from Database
     *
     * @param firstDate the start date that needs to get the medicine history date list from
     * @param lastDate the end date that needs to get the medicine history date list between first date and last date
     * @return the list of dates of the medicine events between first date and last date
     */
    synchronized public ArrayList<DateTime> getMedicineEventDateList(String firstDate, String lastDate) {
        String query = String.format("SELECT %s  FROM `%s` WHERE %s >= '%s' AND %s <= '%s' AND %s = %d",
                "medicine_history_date",
                "medicine_history_date",
                "medicine_history_date",
                firstDate,
                "medicine_history_date",
                lastDate,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        ArrayList<DateTime> list = new ArrayList<DateTime>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String dateTimeString = c.getString(c.getColumnIndex("medicine_history_date"));
                dateTimeString = dateTimeString.substring(0, 10).concat(" 00:00:00");
                DateTime eventDateTime = new DateTime(dateTimeString);
                list.add(eventDateTime);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get OutbreakEvent fail with error : " + e.toString());
        }
        close();
        return list;
    }

    /**
     * A method to get all the dates of outbreak events from Database
     *
     * @param firstDate the start date that needs to get the outbreak date list from
     * @param lastDate the end date that needs to get the outbreak date list between first date and last date
     * @return the list of dates of the outbreak events between first date and last date
     */
    synchronized public ArrayList<DateTime> getOutbreakEventDateList(String firstDate, String lastDate) {
        String query = String.format("SELECT %s  FROM `%s` WHERE %s >= '%s' AND %s <= '%s' AND %s = %d",
                "outbreak_time",
                "outbreak",
                "outbreak_time",
                firstDate,
                "outbreak_time",
                lastDate,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        ArrayList<DateTime> list = new ArrayList<DateTime>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String dateTimeString = c.getString(c.getColumnIndex("outbreak_time"));
                dateTimeString = dateTimeString.substring(0, 10).concat(" 00:00:00");
                DateTime eventDateTime = new DateTime(dateTimeString);
                list.add(eventDateTime);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get OutbreakEvent fail with error : " + e.toString());
        }
        close();
        return list;
    }

    /**
     * A method to get all big outbreak in the date range between first date and last date from Database
     *
     * @param firstDate the start date that needs to get the big outbreak date list from
     * @param lastDate the end date that needs to get the big outbreak date list between first date and last date
     * @return the list of dates of the big outbreak events between first date and last date
     */
    synchronized public ArrayList<DateTime> getBigOutbreakEventDateList(String firstDate, String lastDate) {
        // Same as getOutbreakEventDateList, but only rows whose outbreak_type is the BIG_OUTBREAK
        // ordinal.
        String query = String.format("SELECT %s  FROM `%s` WHERE %s >= '%s' AND %s <= '%s' AND %s = %d AND %s = %d",
                "outbreak_time",
                "outbreak",
                "outbreak_time",
                firstDate,
                "outbreak_time",
                lastDate,
                "outbreak_type",
                DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK.ordinal(),
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        ArrayList<DateTime> list = new ArrayList<DateTime>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String dateTimeString = c.getString(c.getColumnIndex("outbreak_time"));
                dateTimeString = dateTimeString.substring(0, 10).concat(" 00:00:00");
                DateTime eventDateTime = new DateTime(dateTimeString);
                list.add(eventDateTime);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get OutbreakEvent fail with error : " + e.toString());
        }
        close();
        return list;
    }

    /**
     * A method to get all the medicine history records from Database
     *
     * @return medicine history records
     */
    synchronized public ArrayList<MedicineEvent> getMedicineEventModelList() {
        // LEFT JOIN keeps history rows that have no matching medicine row; the medicine name and
        // flag columns are then NULL.
        String query = String.format("SELECT a.*, b.%s, b.%s, b.%s FROM `%s` AS a LEFT JOIN `%s` AS b ON a.%s = b.%s WHERE a.%s = %d",
                "medicine_name_en",
                "medicine_name_zh",
                "is_anti_epilepsy",
                "medicine_history",
                "medicine",
                "medicine_id",
                "medicine_id",
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        ArrayList<MedicineEvent> medicineEventList = new ArrayList<MedicineEvent>();

        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                MedicineEvent medicineEvent = new MedicineEvent(c);
                // These nested calls open and close again inside this method's open(); the
                // connection count keeps the outer cursor valid. Each row costs two more queries.
                ArrayList<DB_Notification> notificationArrayList = getNotificationList(ClassIdentifierEnum.MEDICINE_LIST, medicineEvent.getMedicineEventId());
                medicineEvent.setNotificationArrayList(notificationArrayList);
                ArrayList<DB_MedicineHistoryDate> dbMedicineHistoryDateArrayList = getMedicineHistoryDateList(medicineEvent);
                medicineEvent.setDb_medicineHistoryDateArrayList(dbMedicineHistoryDateArrayList);
                medicineEventList.add(medicineEvent);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get MedicineEvent List fail with error : " + e.toString());
        }
        close();
        return medicineEventList;
    }

    /**
     * A method to get medicine history record model by its ID from Database
     *
     * @param medicineEventId medicine history record id
     * @return medicine history record model
     */
    synchronized public MedicineEvent getMedicineEventModelById(long medicineEventId) {
        String query = String.format(
                "SELECT a.*, b.%s, b.%s, b.%s " +
                        "FROM `%s` AS a " +
                        "LEFT JOIN `%s` AS b " +
                        "ON a.%s = b.%s " +
                        "WHERE a.%s = %d AND a.%s = %d",
                "medicine_name_en",
                "medicine_name_zh",
                "is_anti_epilepsy",
                "medicine_history",
                "medicine",
                "medicine_id",
                "medicine_id",
                "medicine_history_id",
                medicineEventId,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal()
        );
        // Returns null, not a default object, when the id has no visible row or the query fails.
        MedicineEvent medicineEvent = null;
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                medicineEvent = new MedicineEvent(c);
                ArrayList<DB_MedicineHistoryDate> dbMedicineHistoryDateArrayList = getMedicineHistoryDateList(medicineEventId);
                medicineEvent.setDb_medicineHistoryDateArrayList(dbMedicineHistoryDateArrayList);
                //GET ALL THE NOTIFICATION HERE
                ArrayList<DB_Notification> notificationArrayList = getNotificationList(ClassIdentifierEnum.MEDICINE_LIST, medicineEventId);
                medicineEvent.setNotificationArrayList(notificationArrayList);
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get MedicineEvent List fail with error : " + e.toString());
        }
        close();
        return medicineEvent;
    }


    /**
     * A method to get all follow up event records from Database
     *
     * @return the list of follow-up event records
     */
    synchronized public ArrayList<DB_FollowUpHistory> getFollowUpEventModelList() {
        // visible holds the ordinal of VISIBILITY.VISIBLE, so reordering that enum would change
        // which stored rows count as visible.
        String query = String.format("SELECT * FROM `%s` WHERE %s = %d",
                "follow_up",
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        ArrayList<DB_FollowUpHistory> followUpHistories = new ArrayList<DB_FollowUpHistory>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DB_FollowUpHistory db_followUpHistory = new DB_FollowUpHistory(c);
                // Every follow-up gets at least one notification entry, because of the placeholder
                // rule in getNotificationList.
                ArrayList<DB_Notification> notificationArrayList = getNotificationList(ClassIdentifierEnum.FOLLOW_UP_LIST, db_followUpHistory.getFollowUpId());
                db_followUpHistory.setNotificationList(notificationArrayList);
                followUpHistories.add(db_followUpHistory);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get FollowUpEvent List fail with error : " + e.toString());
        }
        close();
        return followUpHistories;
    }

    /**
     * A method to get follow up event record by its ID from Database
     *
     * @param followUpEventId the follow-up event record id
     * @return a certain follow-up event record
     */
    synchronized public DB_FollowUpHistory getFollowUpEventModelById(long followUpEventId) {
        String query = String.format("SELECT * FROM `%s` WHERE %s = %d AND %s = %d",
                "follow_up",
                "follow_up_id",
                followUpEventId,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        DB_FollowUpHistory db_followUpHistory = null;
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                db_followUpHistory = new DB_FollowUpHistory(c);
                ArrayList<DB_Notification> notificationArrayList = getNotificationList(ClassIdentifierEnum.FOLLOW_UP_LIST, db_followUpHistory.getFollowUpId());
                db_followUpHistory.setNotificationList(notificationArrayList);
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get FollowUpEvent List fail with error : " + e.toString());
        }
        close();
        return db_followUpHistory;
    }

    /**
     * A method to get only one follow-up event record which still need to be uploaded from Database
     *
     * @return the follow-up event record
     */
    synchronized public DB_FollowUpHistory getFollowUpEventModelForUpload() {
        // Takes one unsynced row per call. It is not filtered on visible, so hidden rows are
        // returned for upload too.
        String query = String.format("SELECT * FROM `%s` WHERE %s = %d LIMIT 1",
                "follow_up",
                "is_sync",
                0);
        DB_FollowUpHistory db_followUpHistory = null;
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                db_followUpHistory = new DB_FollowUpHistory(c);
                ArrayList<DB_Notification> notificationArrayList = getNotificationList(ClassIdentifierEnum.FOLLOW_UP_LIST, db_followUpHistory.getFollowUpId());
                db_followUpHistory.setNotificationList(notificationArrayList);
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get FollowUpEvent fail with error : " + e.toString());
        }
        close();
        return db_followUpHistory;
    }

    /**
     * A method to get only one medicine event record which still need to be uploaded from Database
     *
     * @return the medicine event record
     */
    synchronized public MedicineEvent getMedicineEventModelForUpload() {
        // One unsynced medicine history per call, hidden rows included, with its dates and
        // notifications attached, so writing it back after the upload keeps them.
        String query = String.format("SELECT a.*, b.%s, b.%s, b.%s FROM `%s` AS a LEFT JOIN `%s` AS b ON a.%s = b.%s WHERE a.%s = %d LIMIT 1",
                "medicine_name_en",
                "medicine_name_zh",
                "is_anti_epilepsy",
                "medicine_history",
                "medicine",
                "medicine_id",
                "medicine_id",
                "is_sync",
                0);
        MedicineEvent medicineEvent = null;
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                medicineEvent = new MedicineEvent(c);
                medicineEvent.setDb_medicineHistoryDateArrayList(getMedicineHistoryDateList(medicineEvent));
                ArrayList<DB_Notification> notificationArrayList = getNotificationList(ClassIdentifierEnum.MEDICINE_LIST, medicineEvent.getMedicineEventId());
                medicineEvent.setNotificationArrayList(notificationArrayList);
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get MedicineEvent fail with error : " + e.toString());
        }
        close();
        return medicineEvent;
    }

    /**
     * A method to get only one side effect record which still need to be uploaded from Database
     *
     * @return the side effect record
     */
    synchronized public SideEffectEvent getMedicineSideEffectModelForUpload() {
        // One unsynced side effect record per call, hidden rows included. Only its side effect
        // list is attached.
        String query = String.format("SELECT a.*, b.%s, b.%s FROM `%s` AS a LEFT JOIN %s AS b ON a.%s = b.%s WHERE a.%s = %d LIMIT 1",
                "medicine_name_en",
                "medicine_name_zh",
                "medicine_side_effect",
                "medicine",
                "medicine_id",
                "medicine_id",
                "is_sync",
                0);
        SideEffectEvent sideEffectEvent = null;
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                sideEffectEvent = new SideEffectEvent(c);
                ArrayList<AppendixTypeModelReference> sideEffectArrayList = getSideEffectListOfMedicineSideEffectEvent(sideEffectEvent.getMedicineSideEffectId());
                sideEffectEvent.setSideEffectArrayList(sideEffectArrayList);
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get SideEffectEvent fail with error : " + e.toString());
        }
        close();
        return sideEffectEvent;
    }

    /**
     * A method to one outbreak event record which still need to be uploaded from Database
     *
     * @return the outbreak event record
     */
    synchronized public OutBreakEventModel getOutbreakModelForUpload() {
        // One unsynced outbreak per call, hidden rows included, with its portent, reason and
        // symptom lists attached.
        String query = String.format("SELECT a.*, b.%s, b.%s FROM `%s` AS a LEFT JOIN `%s` AS b ON a.%s = b.%s WHERE a.%s = %d LIMIT 1",
                "outbreak_location_name_en",
                "outbreak_location_name_zh",
                "outbreak",
                "outbreak_location",
                "outbreak_location_id",
                "outbreak_location_id",
                "is_sync",
                0);
        OutBreakEventModel model = null;
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                model = new OutBreakEventModel(c);
                ArrayList<AppendixTypeModelReference> outbreakDataList;
                outbreakDataList = getOutbreakPortentListOfEvent(model.getOutBreakId());
                model.setOutbreakPortentArrayList(outbreakDataList);
                outbreakDataList = getOutbreakReasonListOfEvent(model.getOutBreakId());
                model.setOutbreakReasonArrayList(outbreakDataList);
                outbreakDataList = getOutbreakSymptomListOfEvent(model.getOutBreakId());
                model.setOutbreakSymptomArrayList(outbreakDataList);
            }
            c.close();
        } catch (Exception e) {
            BZLog.e("Database get OutBreakEventModel fail with error : " + e.toString());
        }
        close();
        return model;
    }

    /**
     * A method to get all medicine side effect records from Database
     *
     * @return the list of medicine side records
     */
    synchronized public ArrayList<SideEffectEvent> getSideEffectEventModelList() {

        String query = String.format("SELECT a.*, b.%s, b.%s FROM `%s` AS a LEFT JOIN `%s` AS b ON a.%s = b.%s WHERE a.%s = %d",
                "medicine_name_zh",
                "medicine_name_en",
                "medicine_side_effect",
                "medicine",
                "medicine_id",
                "medicine_id",
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        ArrayList<SideEffectEvent> sideEffectEventList = new ArrayList<SideEffectEvent>();

        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                SideEffectEvent sideEffectEvent = new SideEffectEvent(c);
                ArrayList<AppendixTypeModelReference> sideEffectArrayList = getSideEffectListOfMedicineSideEffectEvent(sideEffectEvent.getMedicineSideEffectId());
                sideEffectEvent.setSideEffectArrayList(sideEffectArrayList);
                sideEffectEventList.add(sideEffectEvent);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get SideEffectEvent List fail with error : " + e.toString());
        }
        close();
        return sideEffectEventList;
    }

    /**
     * A method to get all outbreak event records from Database
     *
     * @return the list of outbreak event records
     */
    synchronized public ArrayList<OutBreakEventModel> getOutBreakEventModelList() {
        String query = String.format("SELECT a.*, b.%s, b.%s FROM `%s` AS a LEFT JOIN `%s` AS b ON a.%s = b.%s WHERE a.%s = %d",
                "outbreak_location_name_en",
                "outbreak_location_name_zh",
                "outbreak",
                "outbreak_location",
                "outbreak_location_id",
                "outbreak_location_id",
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        ArrayList<OutBreakEventModel> outBreakEventList = new ArrayList<OutBreakEventModel>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                OutBreakEventModel outBreakEventModel = new OutBreakEventModel(c);
                ArrayList<AppendixTypeModelReference> outbreakDataList;
                outbreakDataList = getOutbreakPortentListOfEvent(outBreakEventModel.getOutBreakId());
                outBreakEventModel.setOutbreakPortentArrayList(outbreakDataList);
                outbreakDataList = getOutbreakReasonListOfEvent(outBreakEventModel.getOutBreakId());
                outBreakEventModel.setOutbreakReasonArrayList(outbreakDataList);
                outbreakDataList = getOutbreakSymptomListOfEvent(outBreakEventModel.getOutBreakId());
                outBreakEventModel.setOutbreakSymptomArrayList(outbreakDataList);
                outBreakEventList.add(outBreakEventModel);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get OutBreakEvent List fail with error : " + e.toString());
        }
        close();
        return outBreakEventList;
    }

    /**
     * A method to get outbreak event record with specific id from Database
     *
     * @param outBreakEventModelId The outbreak event record id
     * @return the outbreak event record with specific id
     */
    synchronized public OutBreakEventModel getOutbreakEventModelById(long outBreakEventModelId) {
        String query = String.format(
                "SELECT a.*, b.%s, b.%s " +
                        "FROM `%s` AS a " +
                        "LEFT JOIN `%s` AS b ON a.%s = b.%s " +
                        "WHERE a.%s = %d AND a.%s = %d",
                "outbreak_location_name_en",
                "outbreak_location_name_zh",
                "outbreak",
                "outbreak_location",
                "outbreak_location_id",
                "outbreak_location_id",
                "outbreak_id",
                outBreakEventModelId,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal()
        );
        OutBreakEventModel outBreakEventModel = null;
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                outBreakEventModel = new OutBreakEventModel(c);
                ArrayList<AppendixTypeModelReference> outbreakDataList;
                outbreakDataList = getOutbreakPortentListOfEvent(outBreakEventModel.getOutBreakId());
                outBreakEventModel.setOutbreakPortentArrayList(outbreakDataList);
                outbreakDataList = getOutbreakReasonListOfEvent(outBreakEventModel.getOutBreakId());
                outBreakEventModel.setOutbreakReasonArrayList(outbreakDataList);
                outbreakDataList = getOutbreakSymptomListOfEvent(outBreakEventModel.getOutBreakId());
                outBreakEventModel.setOutbreakSymptomArrayList(outbreakDataList);
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get OutbreakEventModel fail with error : " + e.toString());
        }
        close();
        return outBreakEventModel;

    }

    /**
     * A method to get medicine history date list with specific medicine history id from Database
     *
     * @param medicineHistoryModel DB_MedicineHistory object needs to be specific
     * @return the medicine history date recrods list with specific medicine history id and for specific medicine period
     */
    synchronized public ArrayList<DB_MedicineHistoryDate> getMedicineHistoryDateList(DB_MedicineHistory medicineHistoryModel) {
        // Delegates by id, so the model's medicine event id must already be set.
        return getMedicineHistoryDateList(medicineHistoryModel.getMedicineEventId());
    }

    /**
     * A method to get medicine history date list with specific medicine history id from Database
     *
     * @param medicineEventId The id of medicine event
     * @return the medicine history date recrods list with specific medicine history id and for specific medicine period
     */
    synchronized public ArrayList<DB_MedicineHistoryDate> getMedicineHistoryDateList(long medicineEventId) {
        String query = String.format("SELECT * FROM `%s` WHERE %s = %d AND %s = %d",
                "medicine_history_date",
                "medicine_history_id",
                medicineEventId,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        ArrayList<DB_MedicineHistoryDate> medicineHistoryDateList = new ArrayList<DB_MedicineHistoryDate>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DB_MedicineHistoryDate db_medicineHistoryDate = new DB_MedicineHistoryDate(c);
                medicineHistoryDateList.add(db_medicineHistoryDate);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get DB_MedicineHistoryDate List fail with error : " + e.toString());
        }
        close();
        return medicineHistoryDateList;
    }

    /**
     * A method to get medicine history date list for the seven days from a start date
     *
     * @param medicineEventId The id of medicine event
     * @param firstDate The first date of the seven-day range
     * @return medicine history date list for that range
     */
    synchronized public ArrayList<DB_MedicineHistoryDate> getMedicineHistoryDateListForAWeek(long medicineEventId, String firstDate) {
        // date(firstDate, '+7 day') is an exclusive upper bound, so a firstDate D covers D through
        // D+6, seven days. Stored dates are compared as yyyy-MM-dd text, which date() also
        // returns.
        String query = String.format(
                "SELECT * " +
                        "FROM `%s` " +
                        "WHERE %s = %d AND %s >= '%s' AND %s < date('%s', '+7 day') AND %s = %d",
                "medicine_history_date",
                "medicine_history_id",
                medicineEventId,
                "medicine_history_date",
                firstDate,
                "medicine_history_date",
                firstDate,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        ArrayList<DB_MedicineHistoryDate> medicineHistoryDateList = new ArrayList<DB_MedicineHistoryDate>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DB_MedicineHistoryDate db_medicineHistoryDate = new DB_MedicineHistoryDate(c);
                medicineHistoryDateList.add(db_medicineHistoryDate);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get DB_MedicineHistoryDate List fail with error : " + e.toString());
        }
        close();
        return medicineHistoryDateList;
    }

    /**
     * A method to get side effect event with specific id from Database
     *
     * @param medicineSideEffectId The specific side effect event id
     * @return the side effect event with specific id
     */
    synchronized public SideEffectEvent getSideEffectEventWithID(long medicineSideEffectId) {
        // Returns the event row with its side effect list attached, or null when no visible row
        // matches.
        String query = String.format("SELECT a.*, b.%s, b.%s FROM `%s` AS a LEFT JOIN %s AS b ON a.%s = b.%s WHERE a.%s = %d AND a.%s = %d",
                "medicine_name_en",
                "medicine_name_zh",
                "medicine_side_effect",
                "medicine",
                "medicine_id",
                "medicine_id",
                "medicine_side_effect_id",
                medicineSideEffectId,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        SideEffectEvent sideEffectEvent = null;
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                sideEffectEvent = new SideEffectEvent(c);
                sideEffectEvent.setSideEffectArrayList(getSideEffectListOfMedicineSideEffectEvent(medicineSideEffectId));
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get SideEffectEvent List fail with error : " + e.toString());
        }
        close();
        return sideEffectEvent;
    }

    /**
     * A method to get medicine history record, follow up event record and outbreak event record
     * from Database for the use of calendar
     *
     *
     * @param dateString The date string (yyyy-MM-dd) to get the records for
     * @param arrayList the history list which will store the result
     * @return medicine history record, follow up event record and outbreak event record
     */
    synchronized public ArrayList<CalendarEventListModel> getCalendarEventListModelList(String dateString, ArrayList<CalendarEventListModel> arrayList) {
        // Reads medicines through their per-day rows, giving one entry for each visible
        // medicine_history_date row dated dateString. dateString must be yyyy-MM-dd, the format
        // date() returns.
        String query = String.format(
                "SELECT b.*, c.%s, c.%s, c.%s " +
                        "FROM `%s` AS a " +
                        "LEFT JOIN `%s` AS b " +
                        "ON a.%s = b.%s " +
                        "LEFT JOIN `%s` AS c " +
                        "ON b.%s = c.%s " +
                        "WHERE date(a.%s) = '%s' AND a.%s = %d",
                "medicine_name_zh",
                "medicine_name_en",
                "is_anti_epilepsy",
                "medicine_history_date",
                "medicine_history",
                "medicine_history_id",
                "medicine_history_id",
                "medicine",
                "medicine_id",
                "medicine_id",
                "medicine_history_date",
                dateString,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal()
        );
        // Medicine and outbreak entries are stamped with midnight of dateString. If dateString
        // does not parse, the current time is used instead.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = dateFormat.parse(dateString);
        } catch (Exception e) {
            date = new Date();
        }

        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                MedicineEvent medicineEvent = new MedicineEvent(c);
                String medicineName = medicineEvent.getMedicineName();
                try {
                    // Word order differs by language. For a daily medicine the non-Chinese branch
                    // writes the name, frequency, times text and daily-intake text, then quantity,
                    // unit and each-time text; the Chinese branch puts each label before its
                    // number.
                    if (!AppManager.isChinese()){
                        if (medicineEvent.getFrequencyType() == BasicModelClassReference.FREQUENCY_TYPE.DAILY){
                            medicineName = medicineName + " " + medicineEvent.getFrequency() + mContext.getString(R.string.times) + " "
                                    + mContext.getString(R.string.calendar_daily_intake);
                        }else if (medicineEvent.isWeekPatternSame()){
                            medicineName = medicineName + " " + medicineEvent.getWeeklyIntakeTimes() + mContext.getString(R.string.times) + " " + mContext.getString(R.string.calendar_weekly);
                        }
                        medicineName = medicineName + " " + medicineEvent.getQuantity() + AppManager.getInstance(mContext).getStringFromUnitEnum(medicineEvent.getUnit()) + " " + mContext.getString(R.string.calendar_each_time);
                    }else{
                        if (medicineEvent.getFrequencyType() == BasicModelClassReference.FREQUENCY_TYPE.DAILY){
                            medicineName = medicineName + " " + mContext.getString(R.string.calendar_daily_intake) + medicineEvent.getFrequency() + mContext.getString(R.string.times);
                        }else if (medicineEvent.isWeekPatternSame()){
                            medicineName = medicineName + " " + mContext.getString(R.string.calendar_weekly) +medicineEvent.getWeeklyIntakeTimes() + mContext.getString(R.string.times);
                        }
                        medicineName = medicineName + " " + mContext.getString(R.string.calendar_each_time) + medicineEvent.getQuantity() + AppManager.getInstance(mContext).getStringFromUnitEnum(medicineEvent.getUnit());
                    }
                }catch (Exception e){
                    // A failure while building the label keeps the text built so far, and the
                    // entry is still added.
                    BZLog.e("error: %s",e.toString());
                }

                CalendarEventListModel calendarEventListModel = new CalendarEventListModel(ClassIdentifierEnum.MEDICINE_LIST, medicineEvent.getMedicineEventId(), medicineName, date);
                // Appends to the caller's list rather than a new one, so existing entries stay.
                // New entries come in order: medicines, then follow-ups, then outbreaks.
                arrayList.add(calendarEventListModel);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get medicineEvent List fail with error : " + e.toString());
        }

        close();


        // Second pass: follow-ups keep their own stored time as the entry date.
        query = String.format("SELECT * FROM `%s` WHERE date(%s) = '%s' AND %s = %d ",
                "follow_up",
                "follow_up_time", dateString, "visible", BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DB_FollowUpHistory db_followUpHistory = new DB_FollowUpHistory(c);
                String title = db_followUpHistory.getFollowUpLocation() + mContext.getString(R.string.follow_up);
                // Follow-up times are parsed as yyyy-MM-dd HH:mm:ss; a value that does not parse
                // falls back to the current time.
                SimpleDateFormat followUpTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date followUpTime;
                try {
                    followUpTime = followUpTimeFormat.parse(db_followUpHistory.getFollowUpDateTime());
                } catch (Exception e) {
                    followUpTime = new Date();
                }
                CalendarEventListModel calendarEventListModel = new CalendarEventListModel(ClassIdentifierEnum.FOLLOW_UP_LIST, db_followUpHistory.getFollowUpId(), title, followUpTime);
                arrayList.add(calendarEventListModel);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get medicineEvent List fail with error : " + e.toString());
        }

        close();


        // Third pass: outbreaks are stamped with midnight of dateString, like the medicine entries.
        query = String.format("SELECT * FROM `%s` WHERE date(%s) = '%s' AND %s = %d ",
                "outbreak",
                "outbreak_time", dateString, "visible", BasicModelClassReference.VISIBILITY.VISIBLE.ordinal());
        SimpleDateFormat outbreakDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date outbreakDate;
        try {
            outbreakDate = outbreakDateFormat.parse(dateString);
        } catch (Exception e) {
            outbreakDate = new Date();
        }
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DB_OutBreak db_outBreak = new DB_OutBreak(c);
                String title =AppManager.getInstance(mContext).getStringFromOutBreakTypeEnum(db_outBreak.getOutBreakType());
                // Only BIG_OUTBREAK maps to BIG_OUT_BREAK_LIST; every other type maps to
                // OUT_BREAK_LIST.
                ClassIdentifierEnum cie = db_outBreak.getOutBreakType() == DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK
                        ? ClassIdentifierEnum.BIG_OUT_BREAK_LIST
                        : ClassIdentifierEnum.OUT_BREAK_LIST;
                CalendarEventListModel calendarEventListModel = new CalendarEventListModel(cie, db_outBreak.getOutBreakId(), title, outbreakDate);
                arrayList.add(calendarEventListModel);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get medicineEvent List fail with error : " + e.toString());
        }

        close();
        return arrayList;
    }

    /**
     * A method to get the graph data for certain period of time
     *
     * @param firstDate The start date of the period of time that needs to get the graph data for
     * @param lastDate The last date of the period of time that needs to get the graph data for
     * @return the graph data for certain period of time
     */
    synchronized public ArrayList<OutbreakGraphDataModel> getOutbreakPortentGraphList(String firstDate, String lastDate) {
        // Returns one row per (portent, outbreak_type). COUNT is the number of visible link rows
        // of that portent that belong to visible outbreaks of that type whose DATE(outbreak_time)
        // lies in the range, both ends included.
        String query = String.format(
                "SELECT b.*, c.%s, COUNT(a.%s) AS count " +
                        "FROM %s AS a " +
                        "JOIN %s AS b " +
                        "ON a.%s = b.%s " +
                        "JOIN %s AS c " +
                        "ON a.%s = c.%s " +
                        "WHERE a.%s IN " +
                        " (SELECT %s FROM %s WHERE DATE(%s) >= '%s' AND DATE(%s) <= '%s' AND %s = %d) " +
                        "AND a.%s = %d " +
                        "GROUP BY " +
                        "a.%s, " +
                        "c.%s",
                "outbreak_type",
                "outbreak_portent_id",
                "outbreak_portent_record",
                "outbreak_portent",
                "outbreak_portent_id",
                "outbreak_portent_id",
                "outbreak",
                "outbreak_id",
                "outbreak_id",
                "outbreak_id",
                "outbreak_id",
                "outbreak",
                "outbreak_time",
                firstDate,
                "outbreak_time",
                lastDate,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal(),
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal(),
                "outbreak_portent_id",
                "outbreak_type"
        );

        ArrayList<OutbreakGraphDataModel> resultList = new ArrayList<OutbreakGraphDataModel>();

        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                boolean isSaved = false;
                OutbreakGraphDataModel model = new OutbreakGraphDataModel();
                DB_OutbreakPortent portent = new DB_OutbreakPortent(c);
                // Rows of one item are merged into the last model only when they come directly
                // after each other, so the loop depends on the grouped result keeping one item's
                // rows adjacent. Example: rows (7, big, 3) and (7, other, 2) give one model with
                // big 3 and other 2.
                if (resultList.size() > 0) {
                    if (resultList.get(resultList.size() - 1).getId() == portent.getId()){
                        model = resultList.get(resultList.size() - 1);
                        isSaved = true;
                    }
                }
                model.setTitle(portent.getName());
                model.setId(portent.getId());
                int records = c.getInt(c.getColumnIndex("count"));
                int type = c.getInt(c.getColumnIndex("outbreak_type"));
                // Any type other than BIG_OUTBREAK is written to the other value. The value is set
                // from this row's count, not added.
                if (type == DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK.ordinal()) {
                    model.setValueBig(records);
                }else{
                    model.setValueOther(records);
                }
                if (isSaved){
                    resultList.set(resultList.size() - 1,model);
                }else{
                    resultList.add(model);
                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get OutbreakGraphDataModel List fail with error : " + e.toString());
        }
        close();
        return resultList;
    }

    /**
     * A method too get outbreak reason list data for certain period of time from Database
     *
     * @param firstDate The start date of the period of  time that needs to get the data for
     * @param lastDate The last date of the period of  time that needs to get the data for
     * @return Outbreak reason list data for certain period of time
     */
    synchronized public ArrayList<OutbreakGraphDataModel> getOutbreakReasonGraphList(String firstDate, String lastDate) {
        // Same grouping and adjacent-row merge as getOutbreakPortentGraphList, for reasons.
        String query = String.format(
                "SELECT b.*, c.%s, COUNT(a.%s) AS count " +
                        "FROM %s AS a " +
                        "JOIN %s AS b " +
                        "ON a.%s = b.%s " +
                        "JOIN %s AS c " +
                        "ON a.%s = c.%s " +
                        "WHERE a.%s IN " +
                        " (SELECT %s FROM %s WHERE DATE(%s) >= '%s' AND DATE(%s) <= '%s' AND %s = %d) " +
                        "AND a.%s = %d " +
                        "GROUP BY " +
                        "a.%s, " +
                        "c.%s",
                "outbreak_type",
                "outbreak_reason_id",
                "outbreak_reason_record",
                "outbreak_reason",
                "outbreak_reason_id",
                "outbreak_reason_id",
                "outbreak",
                "outbreak_id",
                "outbreak_id",
                "outbreak_id",
                "outbreak_id",
                "outbreak",
                "outbreak_time",
                firstDate,
                "outbreak_time",
                lastDate,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal(),
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal(),
                "outbreak_reason_id",
                "outbreak_type"
        );
        ArrayList<OutbreakGraphDataModel> resultList = new ArrayList<OutbreakGraphDataModel>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                boolean isSaved = false;
                OutbreakGraphDataModel model = new OutbreakGraphDataModel();
                DB_OutbreakReason reason = new DB_OutbreakReason(c);
                if (resultList.size() > 0) {
                    if (resultList.get(resultList.size() - 1).getId() == reason.getId()){
                        model = resultList.get(resultList.size() - 1);
                        isSaved = true;
                    }
                }
                model.setTitle(reason.getName());
                model.setId(reason.getId());
                int records = c.getInt(c.getColumnIndex("count"));
                int type = c.getInt(c.getColumnIndex("outbreak_type"));
                if (type == DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK.ordinal()) {
                    model.setValueBig(records);
                }else{
                    model.setValueOther(records);
                }
                if (isSaved){
                    resultList.set(resultList.size() - 1,model);
                }else{
                    resultList.add(model);
                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get OutbreakGraphDataModel List fail with error : " + e.toString());
        }
        close();
        return resultList;
    }

    /**
     * A method to get outbreak symptom list data for certain period of time from Database
     *
     * @param firstDate The start date of the period of time that needs to get the data for
     * @param lastDate The last date of the period of time that needs to get the data for
     * @return Outbreak symptom list data for certain period of time
     */
    synchronized public ArrayList<OutbreakGraphDataModel> getOutbreakSymptomGraphList(String firstDate, String lastDate) {
        // Same grouping and adjacent-row merge as getOutbreakPortentGraphList, for symptoms.
        String query = String.format(
                "SELECT b.*, c.%s, COUNT(a.%s) AS count " +
                        "FROM %s AS a " +
                        "JOIN %s AS b " +
                        "ON a.%s = b.%s " +
                        "JOIN %s AS c " +
                        "ON a.%s = c.%s " +
                        "WHERE a.%s IN " +
                        " (SELECT %s FROM %s WHERE DATE(%s) >= '%s' AND DATE(%s) <= '%s' AND %s = %d) " +
                        "AND a.%s = %d " +
                        "GROUP BY " +
                        "a.%s, " +
                        "c.%s",
                "outbreak_type",
                "outbreak_symptom_id",
                "outbreak_symptom_record",
                "outbreak_symptom",
                "outbreak_symptom_id",
                "outbreak_symptom_id",
                "outbreak",
                "outbreak_id",
                "outbreak_id",
                "outbreak_id",
                "outbreak_id",
                "outbreak",
                "outbreak_time",
                firstDate,
                "outbreak_time",
                lastDate,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal(),
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal(),
                "outbreak_symptom_id",
                "outbreak_type"
        );
        ArrayList<OutbreakGraphDataModel> resultList = new ArrayList<OutbreakGraphDataModel>();
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                boolean isSaved = false;
                OutbreakGraphDataModel model = new OutbreakGraphDataModel();
                DB_OutbreakSymptom symptom = new DB_OutbreakSymptom(c);
                if (resultList.size() > 0) {
                    if (resultList.get(resultList.size() - 1).getId() == symptom.getId()){
                        model = resultList.get(resultList.size() - 1);
                        isSaved = true;
                    }
                }
                model.setTitle(symptom.getName());
                model.setId(symptom.getId());
                int records = c.getInt(c.getColumnIndex("count"));
                int type = c.getInt(c.getColumnIndex("outbreak_type"));
                if (type == DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK.ordinal()) {

                    model.setValueBig(records);
                }else{
                    model.setValueOther(records);
                }
                if (isSaved){
                    resultList.set(resultList.size() - 1,model);
                }else{
                    resultList.add(model);
                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get OutbreakGraphDataModel List fail with error : " + e.toString());
        }
        close();
        return resultList;
    }

    /**
     * A method to get outbreak generate time period list data for certain period of time from Database
     *
     * @param firstDate The start date of the period of time that needs to get the data for
     * @param lastDate The last date of the period of time that needs to get the data for
     * @return Outbreak generate time period for certain period of time
     */
    synchronized public ArrayList<OutbreakGraphDataModel> getOutbreakTimeIntervalGraphList(String firstDate, String lastDate) {
        // Puts each outbreak into a 6-hour slot. strftime('%s') gives epoch seconds, integer
        // division by 21600 (6 x 3600) drops the remainder, and 'unixepoch' turns the result back
        // into text. Example: 14:25:00 falls in the 12:00:00 slot. Both conversions treat the
        // stored time as UTC, so the wall-clock text round-trips unchanged. %% escapes the percent
        // sign for String.format.
        String query = String.format(
                "SELECT *, COUNT(%s) AS count, datetime((strftime('%%s', %s) / 21600) * 21600, 'unixepoch') AS time_interval " +
                        "FROM %s " +
                        "WHERE DATE(%s) >= '%s' AND DATE(%s) <= '%s' AND %s = %d " +
                        "GROUP BY time_interval, %s",
                "outbreak_id",
                "outbreak_time",
                "outbreak",
                "outbreak_time",
                firstDate,
                "outbreak_time",
                lastDate,
                "visible",
                BasicModelClassReference.VISIBILITY.VISIBLE.ordinal(),
                "outbreak_type"
        );

        ArrayList<OutbreakGraphDataModel> resultList = new ArrayList<OutbreakGraphDataModel>();
        // LinkedHashMap fixes the output order and makes all four slots appear even with zero
        // counts. Keys are the localized labels, so two equal label strings would share one slot.
        Map<String, OutbreakGraphDataModel> slotMap = new LinkedHashMap<String, OutbreakGraphDataModel>();
        slotMap.put(mContext.getString(R.string.graph_type_evening), new OutbreakGraphDataModel(mContext.getString(R.string.graph_type_evening)));
        slotMap.put(mContext.getString(R.string.graph_type_morning), new OutbreakGraphDataModel(mContext.getString(R.string.graph_type_morning)));
        slotMap.put(mContext.getString(R.string.graph_type_afternoon), new OutbreakGraphDataModel(mContext.getString(R.string.graph_type_afternoon)));
        slotMap.put(mContext.getString(R.string.graph_type_night), new OutbreakGraphDataModel(mContext.getString(R.string.graph_type_night)));
        open();
        try {
            Cursor c = this.mDatabase.rawQuery(query, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                OutbreakGraphDataModel slotModel;
                DB_OutBreak outBreak = new DB_OutBreak(c);
                String time = c.getString(c.getColumnIndex("time_interval"));
                time = outBreak.splitDateTimeStringToTimeString(time);
                // 00:00 maps to the evening label, 06:00 to morning and 12:00 to afternoon. Every
                // other value, normally 18:00:00, maps to night.
                if (time.equals("00:00:00")) {
                    slotModel = slotMap.get(mContext.getString(R.string.graph_type_evening));
                } else if (time.equals("06:00:00")) {
                    slotModel = slotMap.get(mContext.getString(R.string.graph_type_morning));
                } else if (time.equals("12:00:00")) {
                    slotModel = slotMap.get(mContext.getString(R.string.graph_type_afternoon));
                } else {
                    slotModel = slotMap.get(mContext.getString(R.string.graph_type_night));
                }
                int type = outBreak.getOutBreakType().ordinal();
                int records = c.getInt(c.getColumnIndex("count"));
                if (type == DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK.ordinal()) {
                    // Counts are added, not set, because rows are grouped per calendar day and
                    // slot, so one slot gets a row for each day in the range.
                    slotModel.setValueBig(slotModel.getValueBig() + records);
                }else{
                    slotModel.setValueOther(slotModel.getValueOther() + records);
                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            BZLog.i("Database get OutbreakGraphDataModel List fail with error : " + e.toString());
        }
        close();

        for (Map.Entry<String, OutbreakGraphDataModel> entry : slotMap.entrySet()) {
            resultList.add(entry.getValue());
        }

        return resultList;
    }

    /**
     * A method to get outbreak by date period list data for certain period of time from Database
     *
     * @param firstDate The start date of the period of time that needs to get the data for
     * @param lastDate The last date of the period of time that needs to get the data for
     * @param graphType The frequency interval
     * @return Outbreak by date period data for certain period of time
     */
    synchronized public ArrayList<OutbreakGraphDataModel> getOutbreakFrequencyGraphList(String firstDate, String lastDate, int graphType) {
        // Every period of the range is prefilled with a zero model before querying, so periods
        // without outbreaks still appear, and in date order. A graphType matching none of the
        // branches leaves the map empty and returns an empty list.
        ArrayList<OutbreakGraphDataModel> resultList = new ArrayList<OutbreakGraphDataModel>();
        Map<String, OutbreakGraphDataModel> periodMap = new LinkedHashMap<String, OutbreakGraphDataModel>();
        DateTime firstDateTime = CalendarHelper.getDateTimeFromString(firstDate, "yyyy-MM-dd");
        DateTime lastDateTime = CalendarHelper.getDateTimeFromString(lastDate, "yyyy-MM-dd");
        // A bound that does not parse falls back to today in the device time zone.
        if (firstDateTime == null) firstDateTime = DateTime.now(TimeZone.getDefault());
        if (lastDateTime == null) lastDateTime = DateTime.now(TimeZone.getDefault());

        String query;
        // graphType is compared with FREQUENCY_INTERVAL ordinals, so the caller must pass an
        // ordinal, not some other code.
        if (graphType == GraphModel.FREQUENCY_INTERVAL.WEEK.ordinal()) {
            query = String.format(
                    "SELECT *, COUNT(%s) AS count, DATE(%s, '-6 days', 'weekday 0') AS week " +
                            "FROM %s " +
                            "WHERE DATE(%s) >= '%s' AND DATE(%s) <= '%s' AND %s = %d " +
                            "GROUP BY week, %s",
                    "outbreak_id",
                    "outbreak_time",
                    "outbreak",
                    "outbreak_time",
                    firstDate,
                    "outbreak_time",
                    lastDate,
                    "visible",
                    BasicModelClassReference.VISIBILITY.VISIBLE.ordinal(),
                    "outbreak_type"
            );

            //Set the date in the period
            DateTime date = firstDateTime;
            // date4j numbers Sunday as 1, so weeks run Sunday to Saturday. The first key starts at
            // firstDate itself, later keys start on a Sunday, and the last end date is clipped to
            // lastDate. Example: a Wednesday firstDate gives "that Wednesday - that Saturday", and
            // the next key runs Sunday to Saturday.
            while (date.lteq(lastDateTime)) {
                StringBuilder dateString = new StringBuilder();
                dateString.append(date.format("YYYY-MM-DD"));
                dateString.append(" - ");
                if (date.getWeekDay() != 1)
                    date = date.minusDays(date.getWeekDay() - 1);

                DateTime endDate = date.plusDays(6);
                if (endDate.gt(lastDateTime)) endDate = lastDateTime;

                dateString.append(endDate.format("YYYY-MM-DD"));

                periodMap.put(dateString.toString(), new OutbreakGraphDataModel(dateString.toString()));
                date = date.plusDays(7);
            }
            open();
            try {
                Cursor c = this.mDatabase.rawQuery(query, null);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    DB_OutBreak outBreak = new DB_OutBreak(c);
                    String week = c.getString(c.getColumnIndex("week"));
                    DateTime weekFirstDate = CalendarHelper.getDateTimeFromString(week, "yyyy-MM-dd");

                    // The row's key must come out exactly like one made by the prefill loop above;
                    // buildPeriodString applies the same rules, and the two must stay in step. A
                    // key that is not in the map gives null, and the exception ends reading in the
                    // catch below.
                    String dateString = buildPeriodString(firstDateTime, lastDateTime, weekFirstDate);

                    OutbreakGraphDataModel periodModel = periodMap.get(dateString);
                    int type = outBreak.getOutBreakType().ordinal();
                    int records = c.getInt(c.getColumnIndex("count"));

                    if (type == DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK.ordinal()) {
                        periodModel.setValueBig(periodModel.getValueBig() + records);
                    }else{
                        periodModel.setValueOther(periodModel.getValueOther() + records);
                    }
                    periodMap.put(dateString,periodModel);
                    c.moveToNext();
                }
                c.close();
            } catch (Exception e) {
                BZLog.i("Database get OutbreakGraphDataModel List fail with error : " + e.toString());
            }
            close();
        } else if (graphType == GraphModel.FREQUENCY_INTERVAL.DAY.ordinal()) {


            //Set the date in the period
            DateTime date = firstDateTime;
            // Day keys use date4j's YYYY-MM-DD, which gives the same text as SQLite's DATE(), so
            // each row finds its bucket by exact string match.
            while (date.lteq(lastDateTime)) {
                StringBuilder dateString = new StringBuilder();
                dateString.append(date.format("YYYY-MM-DD"));

                periodMap.put(dateString.toString(), new OutbreakGraphDataModel(dateString.toString()));
                date = date.plusDays(1);
            }
            query = String.format(
                    "SELECT *, COUNT(%s) AS count, DATE(%s) AS day " +
                            "FROM %s " +
                            "WHERE DATE(%s) >= '%s' AND DATE(%s) <= '%s' AND %s = %d " +
                            "GROUP BY day, %s",
                    "outbreak_id",
                    "outbreak_time",
                    "outbreak",
                    "outbreak_time",
                    firstDate,
                    "outbreak_time",
                    lastDate,
                    "visible",
                    BasicModelClassReference.VISIBILITY.VISIBLE.ordinal(),
                    "outbreak_type"
            );


            open();
            try {
                Cursor c = this.mDatabase.rawQuery(query, null);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    DB_OutBreak outBreak = new DB_OutBreak(c);
                    String day = c.getString(c.getColumnIndex("day"));

                    OutbreakGraphDataModel periodModel = periodMap.get(day);
                    int type = outBreak.getOutBreakType().ordinal();
                    int records = c.getInt(c.getColumnIndex("count"));

                    if (type == DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK.ordinal()) {
                        periodModel.setValueBig(periodModel.getValueBig() + records);
                    }else{
                        periodModel.setValueOther(periodModel.getValueOther() + records);
                    }
                    periodMap.put(day,periodModel);
                    c.moveToNext();
                }
                c.close();
            } catch (Exception e) {
                BZLog.i("Database get OutbreakGraphDataModel List fail with error : " + e.toString());
            }
            close();
        } else if (graphType == GraphModel.FREQUENCY_INTERVAL.MONTH.ordinal()) {


            //Set the date in the period
            DateTime date = firstDateTime.getStartOfMonth();
            while (date.lteq(lastDateTime.getEndOfMonth())) {
                StringBuilder month = new StringBuilder();
                // Keys are only the localized short month name, so a range longer than 12 months
                // reuses keys: put replaces the model but keeps the first position. The query
                // likewise groups by %m alone, so the same month of different years is counted
                // together.
                month.append(date.format("MMM", Locale.getDefault()));

                periodMap.put(month.toString(), new OutbreakGraphDataModel(month.toString()));
                date = date.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.Spillover);
            }
            query = String.format(
                    "SELECT *, COUNT(%s) AS count, strftime('%%m',%s) AS month " +
                            "FROM %s " +
                            "WHERE DATE(%s) >= '%s' AND DATE(%s) <= '%s' AND %s = %d " +
                            "GROUP BY month, %s",
                    "outbreak_id",
                    "outbreak_time",
                    "outbreak",
                    "outbreak_time",
                    firstDate,
                    "outbreak_time",
                    lastDate,
                    "visible",
                    BasicModelClassReference.VISIBILITY.VISIBLE.ordinal(),
                    "outbreak_type"
            );


            open();
            try {
                Cursor c = this.mDatabase.rawQuery(query, null);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    DB_OutBreak outBreak = new DB_OutBreak(c);
                    String month = c.getString(c.getColumnIndex("month"));
                    // The two-digit month from strftime('%m') is formatted with the same pattern
                    // and locale as the keys above, so both sides produce the same name.
                    DateTime monthDate = CalendarHelper.getDateTimeFromString(month,"MM");
                    month = monthDate.format("MMM",Locale.getDefault());

                    OutbreakGraphDataModel periodModel = periodMap.get(month);
                    int type = outBreak.getOutBreakType().ordinal();
                    int records = c.getInt(c.getColumnIndex("count"));

                    if (type == DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK.ordinal()) {
                        periodModel.setValueBig(periodModel.getValueBig() + records);
                    }else{
                        periodModel.setValueOther(periodModel.getValueOther() + records);
                    }
                    periodMap.put(month,periodModel);
                    c.moveToNext();
                }
                c.close();
            } catch (Exception e) {
                BZLog.i("Database get OutbreakGraphDataModel List fail with error : " + e.toString());
            }
            close();
        }

        for (Map.Entry<String, OutbreakGraphDataModel> entry : periodMap.entrySet()) {
            resultList.add(entry.getValue());
        }

        return resultList;
    }

    /**
     * A method to build period string for certain start date, end date and time interval
     *
     * @param firstDateTime The start date
     * @param endTime The last date
     * @param currentDateTime The interval of date
     * @return period string for certain start date, end date and time interval
     */
    public static String buildPeriodString(DateTime firstDateTime, DateTime endTime, DateTime currentDateTime){
        // A date before firstDateTime is reported as firstDateTime, which gives the same start as
        // the first prefilled key.
        if (currentDateTime.lt(firstDateTime)){
            currentDateTime = firstDateTime;
        }
        StringBuilder builder = new StringBuilder();
        // The start text is the date as given, written before the move back to Sunday. Example: a
        // Tuesday gives that Tuesday's date, then the Saturday of the same week.
        builder.append(currentDateTime.format("YYYY-MM-DD"));
        builder.append(" - ");
        if (currentDateTime.getWeekDay() != 1)
            currentDateTime = currentDateTime.minusDays(currentDateTime.getWeekDay() - 1);

        // Ends six days after the week's Sunday, on Saturday, but never later than endTime.
        DateTime endDate = currentDateTime.plusDays(6);
        if (endDate.gt(endTime)) endDate = endTime;
        builder.append(endDate.format("YYYY-MM-DD"));
        return builder.toString();
    }

    /**
     * A method to insert or update medicine history record into Database
     *
     * @param model the medicine history record model
     * @return the medicine history record that has just been inserted or updated
     */
    synchronized public DB_MedicineHistory insertOrUpdateMedicineHistory(DB_MedicineHistory model) {
        ContentValues contentValues = model.makeContentValue();
        open();
        // An id of -1 marks a model that has not been stored yet. Any other id updates that row in
        // place.
        if (model.getMedicineEventId() != -1L) {
            String whereClause = String.format(" %s = %d",
                    "medicine_history_id",
                    model.getMedicineEventId());
            this.mDatabase.update("medicine_history", contentValues, whereClause, null);
        } else {
            // CONFLICT_IGNORE returns -1 when no row is inserted. The model then keeps id -1, and
            // the dates and notifications below are written with that id.
            long rowID = this.mDatabase.insertWithOnConflict("medicine_history", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            if (rowID != -1L) {
                model.setMedicineEventId(rowID);
            }
        }
        // Dates must be rewritten before the notifications, because insertNotification reads the
        // stored dates back for custom and weekly reminders.
        updateMedicineHistoryDate(model);
        // Picks the addType for insertNotification: 1 for daily, 2 for weekly with a repeating
        // pattern, and 0 for custom dates (weekly without the same pattern, any other frequency,
        // or a deleted daily history, whose hidden dates schedule nothing).
        int type = 0;
        if (model.getFrequencyType() == BasicModelClassReference.FREQUENCY_TYPE.DAILY && model.getVisible() == BasicModelClassReference.VISIBILITY.VISIBLE){
            type = 1;
        }else if (model.getFrequencyType() == BasicModelClassReference.FREQUENCY_TYPE.WEEKLY){
            if (model.isWeekPatternSame()){
                type = 2;
            }else
                type = 0;
        }
        // A record whose reminder is switched off keeps its reminders but schedules none.
        if (model.getNotificationType() == BasicModelClassReference.NOTIFICATION_TYPE.DISABLE) type = -1;
        // classType 1 marks a medicine event; it must match the event type the notifications
        // carry.
        insertNotification(1, model.getMedicineEventId(), model.getNotificationArrayList(), type, model.getStartDate(), model.getEndDate());
        close();
        return model;
    }

    /**
     * A method to insert or update follow-up event record into Database
     *
     * @param model the follow-up event record model
     * @return the follow-up event record that has just been inserted or updated
     */
    synchronized public DB_FollowUpHistory insertOrUpdateFollowUpHistory(DB_FollowUpHistory model) {
        ContentValues contentValues = model.makeContentValue();
        open();
        if (model.getFollowUpId() != -1L) {
            String whereClause = String.format(" %s = %d",
                    "follow_up_id",
                    model.getFollowUpId());
            this.mDatabase.update("follow_up", contentValues, whereClause, null);
        } else {
            long rowID = this.mDatabase.insertWithOnConflict("follow_up", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            if (rowID != -1L) {
                model.setFollowUpId(rowID);
            }
        }
        // Follow-ups use classType 0 and addType 0, or -1 with the reminder switched off, which
        // stores the reminders and schedules none. Each reminder rings at its own date and time.
        int type = model.getNotificationType() == BasicModelClassReference.NOTIFICATION_TYPE.DISABLE ? -1 : 0;
        insertNotification(0, model.getFollowUpId(), model.getNotificationList(), type, model.getRawDateString(), null);
        close();
        return model;
    }

    /**
     * A method to insert or update side effect record into Database
     *
     * @param model the side effect record model
     * @return the side effect record that has just been inserted or updated
     */
    synchronized public DB_MedicineSideEffect insertOrUpdateSideEffectHistory(SideEffectEvent model) {
        ContentValues contentValues = model.makeContentValue();
        open();
        if (model.getMedicineSideEffectId() != -1L) {
            String whereClause = String.format(" %s = %d",
                    "medicine_side_effect_id",
                    model.getMedicineSideEffectId());
            this.mDatabase.update("medicine_side_effect", contentValues, whereClause, null);
        } else {
            long rowID = this.mDatabase.insertWithOnConflict("medicine_side_effect", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            if (rowID != -1L) {
                model.setMedicineSideEffectId(rowID);
            }
        }
        // Replaces the whole set of linked side effects with the model's list, so that list must
        // hold every side effect, not only new ones.
        insertSideEffectForEvent(model);
        close();
        return model;
    }

    /**
     * A method to insert or update outbreak event record into Database
     *
     * @param model the outbreak event record model
     * @return the outbreak event record that has just been inserted or updated
     */
    synchronized public OutBreakEventModel insertOrUpdateOutbreakEvent(OutBreakEventModel model) {
        ContentValues contentValues = model.makeContentValue();
        open();
        if (model.getOutBreakId() != -1L) {
            String whereClause = String.format(" %s = %d",
                    "outbreak_id",
                    model.getOutBreakId());
            this.mDatabase.update("outbreak", contentValues, whereClause, null);
        } else {
            try {
                // On failure the id stays -1.
                long rowID = this.mDatabase.insertWithOnConflict("outbreak", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                if (rowID != -1L) {
                    model.setOutBreakId(rowID);
                }
            } catch (Exception e) {
                BZLog.e(e.toString());
            }

        }
        // Each helper deletes and rewrites one link table, so all three model lists must be
        // complete.
        insertOutbreakPortentForEvent(model);
        insertOutbreakReasonForEvent(model);
        insertOutbreakSymptomForEvent(model);
        close();
        return model;
    }

    /**
     * A method to insert or update medicine history date records into Database
     *
     * @param model the medicine history record that contains the list of medicine history date record
     * @return the medicine history date record list
     */
    synchronized public ArrayList<DB_MedicineHistoryDate> updateMedicineHistoryDate(DB_MedicineHistory model) {
        // date4j format tokens are upper case; YYYY-MM-DD gives the same text as yyyy-MM-dd in
        // SimpleDateFormat.
        String dateFormatString = "YYYY-MM-DD";
        open();
        String whereClause = String.format(" %s = %d",
                "medicine_history_id",
                model.getMedicineEventId());
        // All existing date rows of this history are removed first, so the rows written below are
        // the complete set. A frequency type that is neither daily nor weekly leaves no rows and
        // returns an empty list.
        this.mDatabase.delete("medicine_history_date", whereClause, null);
        DateTime firstDate = new DateTime(model.getStartDate());
        DateTime endDate = new DateTime(model.getEndDate());
        ArrayList<DB_MedicineHistoryDate> list = new ArrayList<DB_MedicineHistoryDate>();
        String date;
        if (model.getFrequencyType() == BasicModelClassReference.FREQUENCY_TYPE.DAILY) {
            DateTime currentDate = firstDate;
            // Both ends are included. Example: a start and end three days apart give four date
            // rows.
            while (currentDate.compareTo(endDate) <= 0) {
                date = currentDate.format(dateFormatString);
                DB_MedicineHistoryDate db_medicineHistoryDate = new DB_MedicineHistoryDate();
                db_medicineHistoryDate.setMedicineHistoryDate(date);
                db_medicineHistoryDate.setMedicineHistoryId(model.getMedicineEventId());
                db_medicineHistoryDate.setVisible(model.getVisible());
                list.add(db_medicineHistoryDate);
                ContentValues contentValues = db_medicineHistoryDate.makeContentValue();
                this.mDatabase.insertWithOnConflict("medicine_history_date", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                currentDate = currentDate.plusDays(1);
            }
        } else if (model.getFrequencyType() == BasicModelClassReference.FREQUENCY_TYPE.WEEKLY) {
            if (model.isWeekPatternSame()) {
                boolean[] weekArray = MedicineEvent.parseWeekdaysToArray(model.getWeekdays());
                DateTime currentDate = firstDate;
                while (currentDate.compareTo(endDate) <= 0) {
                    // getWeekDay is 1 for Sunday, so weekArray[0] decides Sundays and weekArray[6]
                    // decides Saturdays.
                    if (weekArray[currentDate.getWeekDay() - 1]) {
                        date = currentDate.format(dateFormatString);
                        DB_MedicineHistoryDate db_medicineHistoryDate = new DB_MedicineHistoryDate();
                        db_medicineHistoryDate.setMedicineHistoryDate(date);
                        db_medicineHistoryDate.setMedicineHistoryId(model.getMedicineEventId());
                        db_medicineHistoryDate.setVisible(model.getVisible());
                        list.add(db_medicineHistoryDate);
                        ContentValues contentValues = db_medicineHistoryDate.makeContentValue();
                        this.mDatabase.insertWithOnConflict("medicine_history_date", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    currentDate = currentDate.plusDays(1);
                }
            } else {
                // When the pattern differs per week, the dates the caller put on the model are
                // kept; only the history id and visible flag are stamped on them.
                list = model.getDb_medicineHistoryDateArrayList();
                for (DB_MedicineHistoryDate db_medicineHistoryDate : list) {
                    db_medicineHistoryDate.setVisible(model.getVisible());
                    db_medicineHistoryDate.setMedicineHistoryId(model.getMedicineEventId());
                    ContentValues contentValues = db_medicineHistoryDate.makeContentValue();
                    this.mDatabase.insertWithOnConflict("medicine_history_date", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }

        }

        close();
        return list;
    }

    /**
     * A method to insert notification list into Database and set the notifications
     *
     * @param classType   The event type of the notification (0 follow-up, 1 medicine)
     * @param eventId     The id of the medicine event or follow-up event
     * @param list        The notification list
     * @param addType     Uses to identify the the notification is for daily, weekly and custom
     * @param startDate   The start date of the notification
     * @param endDate     The end date of the notification
     * @return the notifications list which have just been inserted
     */
    synchronized public ArrayList<DB_Notification> insertNotification(int classType, long eventId, ArrayList<DB_Notification> list,int addType,String startDate,String endDate) {
        // Notifications are replaced, not merged. Every stored and scheduled notification of the
        // event is removed first, so list must hold all of them.
        ArrayList<DB_Notification> resultList = new ArrayList<DB_Notification>();
        open();
        deleteNotification(classType, eventId);
        for (DB_Notification db_notification : list) {
            // Only the event id is stamped here. A notification of another event type, such as the
            // editor's blank follow-up placeholder, is neither stored nor scheduled.
            if (db_notification.getEventType() != classType) continue;
            db_notification.setEventId(eventId);
            ContentValues contentValues = db_notification.makeContentValue();
            long rowID = this.mDatabase.insertWithOnConflict("notification", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            // A failed insert stores -1 as the notification id.
            db_notification.setNotificationId(rowID);
            resultList.add(db_notification);
        }
        // Scheduling runs after close(); the date lookups below open their own connection.
        close();
        // An addType other than 0, 1 or 2 stores the rows but schedules nothing and returns them
        // as stored.
        switch (addType) {
            case 0:
                ArrayList<DB_MedicineHistoryDate> arrayList;
                // Custom reminders: a medicine uses every stored date of the event, and a
                // follow-up's reminders carry their own dates (see addNotification).
                if (classType == 1) {
                    arrayList = getMedicineHistoryDateList(eventId);
                }else{
                    DB_MedicineHistoryDate db_medicineHistoryDate = new DB_MedicineHistoryDate();
                    db_medicineHistoryDate.setMedicineHistoryDate(startDate);
                    arrayList = new ArrayList<DB_MedicineHistoryDate>();
                    arrayList.add(db_medicineHistoryDate);
                }
                resultList = LocalNotificationManager.getInstance(mContext).addNotification(arrayList, resultList);
                break;
            case 1:
                // Daily reminders pass only the start date, plus the end date as a separate
                // argument.
                DB_MedicineHistoryDate db_medicineHistoryDate = new DB_MedicineHistoryDate();
                db_medicineHistoryDate.setMedicineHistoryDate(startDate);
                arrayList = new ArrayList<DB_MedicineHistoryDate>();
                arrayList.add(db_medicineHistoryDate);
                resultList = LocalNotificationManager.getInstance(mContext).addDailyNotification(arrayList, resultList,endDate);
                break;
            case 2:
                // Weekly reminders pass the stored dates within seven days from startDate, plus
                // the end date.
                arrayList = getMedicineHistoryDateListForAWeek(eventId, startDate);
                resultList = LocalNotificationManager.getInstance(mContext).addWeeklyNotification(arrayList, resultList,endDate);
                break;
        }
        return resultList;
    }

    /**
     * A method to update the notifications
     *
     * @param list The notification list which needs to be updated
     * @return the notifications list which have just been updated
     */
    synchronized public ArrayList<DB_Notification> updateNotification(ArrayList<DB_Notification> list) {
        // One outer open keeps the connection up across all the per-item updates.
        open();
        for (DB_Notification db_notification : list) {
            updateNotification(db_notification);
        }
        close();
       return list;
    }

    /**
     * A method to update notification in the Database
     *
     * @param db_notification The notification which needs to be updated
     * @return the notification which have just been updated
     */
    synchronized public DB_Notification updateNotification(DB_Notification db_notification) {
        open();
        ContentValues contentValues = db_notification.makeContentValue();
        String whereClause = String.format("%s = %d",
                "notification_id",
                db_notification.getNotificationId());
        this.mDatabase.update("notification", contentValues, whereClause, null);
        close();
        return db_notification;
    }

    /**
     * A method to delete notifications from Database
     *
     * @param list The notification which need to be deleted
     * @return the notification which have just been deleted
     */
    synchronized public ArrayList<DB_Notification> deleteNotification(ArrayList<DB_Notification> list) {
        // Each item deletes its event's whole set, so later items of the same event delete
        // nothing.
        for (DB_Notification db_notification : list) {
            deleteNotification(db_notification);
        }
        return list;
    }

    /**
     * A method to delete notification from Database
     *
     * @param db_notification The notification which needs to be deleted
     * @return the notification which has just been deleted
     */
    synchronized public DB_Notification deleteNotification(DB_Notification db_notification) {
        // Deletes every notification with this event type and event id, not only this
        // notification's own row.
        open();
        String whereClause = String.format(" %s = %d AND %s = %d",
                "event_type",
                db_notification.getEventType(),
                "event_id",
                db_notification.getEventId());
        this.mDatabase.delete("notification", whereClause, null);
        close();
        return db_notification;
    }

    /**
     * A method to delete notification from Database
     *
     * @param classType The event type of the notification (1 medicine, otherwise follow-up)
     * @param id The id of the medicine event or follow-up event
     */
    synchronized public void deleteNotification(int classType, long id) {
        ArrayList<DB_Notification> list;
        ClassIdentifierEnum classIdentifierEnum;
        // 1 means medicine; any other value is treated as follow-up.
        if (classType == 1) {
            classIdentifierEnum = ClassIdentifierEnum.MEDICINE_LIST;
        } else {
            classIdentifierEnum = ClassIdentifierEnum.FOLLOW_UP_LIST;
        }
        // For a follow-up with no stored rows, this list holds the default placeholder from
        // getNotificationList, and that placeholder is passed to removeNotification and
        // deleteNotification too.
        list = getNotificationList(classIdentifierEnum, id);
        // Scheduled reminders are cancelled before their rows are deleted, while the list still
        // describes them.
        LocalNotificationManager.getInstance(mContext).removeNotification(list);
        deleteNotification(list);
    }

    /**
     * A method to insert medicine into Database
     *
     * @param db_medicine The medicine model
     * @return The medicine model that has just been inserted
     */
    synchronized public DB_Medicine insertMedicine(DB_Medicine db_medicine) {
        open();
        ContentValues contentValues = db_medicine.makeContentValue();
        // CONFLICT_REPLACE deletes a conflicting row and inserts the new one, so the returned row
        // id can differ from the old one. A failure returns -1, which is stored as the id.
        long rowId = this.mDatabase.insertWithOnConflict("medicine", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        close();
        db_medicine.setId(rowId);
        return db_medicine;
    }

    /**
     * A method to insert outbreak portent into Database
     *
     * @param db_outbreakPortent The outbreak portent model
     * @return The outbreak portent model that has just been inserted
     */
    synchronized public DB_OutbreakPortent insertOutbreakPortent(DB_OutbreakPortent db_outbreakPortent) {
        open();
        ContentValues contentValues = db_outbreakPortent.makeContentValue();
        long rowId = this.mDatabase.insertWithOnConflict("outbreak_portent", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        close();
        db_outbreakPortent.setId(rowId);
        return db_outbreakPortent;
    }

    /**
     * A method to insert outbreak reason into Database
     *
     * @param db_outbreakReason The outbreak reason model
     * @return The The outbreak reason model that has just been inserted
     */
    synchronized public DB_OutbreakReason insertOutbreakReason(DB_OutbreakReason db_outbreakReason) {
        open();
        ContentValues contentValues = db_outbreakReason.makeContentValue();
        long rowId = this.mDatabase.insertWithOnConflict("outbreak_reason", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        close();
        db_outbreakReason.setId(rowId);
        return db_outbreakReason;
    }

    /**
     * A method to insert outbreak symptom into Database
     *
     * @param db_outbreakSymptom The outbreak symptom model
     * @return The outbreak symptom model that has just been inserted
     */
    synchronized public DB_OutbreakSymptom insertOutbreakSymptom(DB_OutbreakSymptom db_outbreakSymptom) {
        open();
        ContentValues contentValues = db_outbreakSymptom.makeContentValue();
        long rowId = this.mDatabase.insertWithOnConflict("outbreak_symptom", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        close();
        db_outbreakSymptom.setId(rowId);
        return db_outbreakSymptom;
    }

    /**
     * A method to insert outbreak location into Database
     *
     * @param db_outbreakLocation The outbreak location model
     * @return The outbreak location model that has just been inserted
     */
    synchronized public DB_OutbreakLocation insertOutbreakLocation(DB_OutbreakLocation db_outbreakLocation) {
        open();
        ContentValues contentValues = db_outbreakLocation.makeContentValue();
        long rowId = this.mDatabase.insertWithOnConflict("outbreak_location", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        close();
        db_outbreakLocation.setId(rowId);
        return db_outbreakLocation;
    }

    /**
     * A method to insert side effect for certain side effect event
     *
     * @param model The side effect event model that has just been inserted
     * @return The side effect event list
     */
    synchronized public ArrayList<DB_SideEffectEvent> insertSideEffectForEvent(SideEffectEvent model) {
        open();
        String whereClause = String.format(" %s = %d",
                "medicine_side_effect_id",
                model.getMedicineSideEffectId());
        // Link rows are deleted, then rewritten from the model's list; an empty list leaves the
        // event with none.
        this.mDatabase.delete("side_effect_event", whereClause, null);
        ArrayList<AppendixTypeModelReference> sideEffectArrayList = model.getSideEffectArrayList();
        ArrayList<DB_SideEffectEvent> list = new ArrayList<DB_SideEffectEvent>();
        for (AppendixTypeModelReference appendixTypeModelReference : sideEffectArrayList) {
            DB_SideEffectEvent db_sideEffectEvent = new DB_SideEffectEvent(model.getMedicineSideEffectId(), appendixTypeModelReference.getId());
            list.add(db_sideEffectEvent);
            ContentValues contentValues = db_sideEffectEvent.makeContentValue();
            this.mDatabase.insertWithOnConflict("side_effect_event", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        close();
        return list;

    }

    /**
     * A method to insert outbreak portent data item for certain outbreak event
     *
     * @param model The outbreak event model that has just been inserted
     * @return The outbreak portent data item
     */
    synchronized public ArrayList<DB_OutbreakPortentRecord> insertOutbreakPortentForEvent(OutBreakEventModel model) {
        open();
        String whereClause = String.format(" %s = %d",
                "outbreak_id",
                model.getOutBreakId());
        this.mDatabase.delete("outbreak_portent_record", whereClause, null);
        ArrayList<AppendixTypeModelReference> dataArrayList = model.getOutbreakPortentArrayList();
        ArrayList<DB_OutbreakPortentRecord> list = new ArrayList<DB_OutbreakPortentRecord>();
        for (AppendixTypeModelReference appendixTypeModelReference : dataArrayList) {
            DB_OutbreakPortentRecord outbreakData = new DB_OutbreakPortentRecord(model.getOutBreakId(), appendixTypeModelReference.getId());
            list.add(outbreakData);
            ContentValues contentValues = outbreakData.makeContentValue();
            this.mDatabase.insertWithOnConflict("outbreak_portent_record", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        close();
        return list;

    }

    /**
     * A method to insert outbreak reason data item for certain outbreak event
     *
     * @param model The outbreak event model that has just been inserted
     * @return  The outbreak reason data item
     */
    synchronized public ArrayList<DB_OutbreakReasonRecord> insertOutbreakReasonForEvent(OutBreakEventModel model) {
        open();
        String whereClause = String.format(" %s = %d",
                "outbreak_id",
                model.getOutBreakId());
        this.mDatabase.delete("outbreak_reason_record", whereClause, null);
        ArrayList<AppendixTypeModelReference> dataArrayList = model.getOutbreakReasonArrayList();
        ArrayList<DB_OutbreakReasonRecord> list = new ArrayList<DB_OutbreakReasonRecord>();
        for (AppendixTypeModelReference appendixTypeModelReference : dataArrayList) {
            DB_OutbreakReasonRecord outbreakData = new DB_OutbreakReasonRecord(model.getOutBreakId(), appendixTypeModelReference.getId());
            list.add(outbreakData);
            ContentValues contentValues = outbreakData.makeContentValue();
            this.mDatabase.insertWithOnConflict("outbreak_reason_record", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        close();
        return list;

    }

    /**
     * A method to insert outbreak symptom data item for certain outbreak event
     *
     * @param model The outbreak event model that has just been inserted
     * @return The outbreak symptom data item
     */
    synchronized public ArrayList<DB_OutbreakSymptomRecord> insertOutbreakSymptomForEvent(OutBreakEventModel model) {
        open();
        String whereClause = String.format(" %s = %d",
                "outbreak_id",
                model.getOutBreakId());
        this.mDatabase.delete("outbreak_symptom_record", whereClause, null);
        ArrayList<AppendixTypeModelReference> dataArrayList = model.getOutbreakSymptomArrayList();
        ArrayList<DB_OutbreakSymptomRecord> list = new ArrayList<DB_OutbreakSymptomRecord>();
        for (AppendixTypeModelReference appendixTypeModelReference : dataArrayList) {
            DB_OutbreakSymptomRecord outbreakData = new DB_OutbreakSymptomRecord(model.getOutBreakId(), appendixTypeModelReference.getId());
            list.add(outbreakData);
            ContentValues contentValues = outbreakData.makeContentValue();
            this.mDatabase.insertWithOnConflict("outbreak_symptom_record", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        close();
        return list;

    }

    /**
     * A method to insert side effect
     *
     * @param db_sideEffect The side effect item
     * @return The side effect item
     */
    synchronized public DB_SideEffect insertSideEffect(DB_SideEffect db_sideEffect) {
        open();
        ContentValues contentValues = db_sideEffect.makeContentValue();
        long rowId = this.mDatabase.insertWithOnConflict("side_effect", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        close();
        db_sideEffect.setId(rowId);
        return db_sideEffect;
    }
}
