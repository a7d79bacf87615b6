/*
 * Acts as the app's central helper. It hands out a shared instance bound to one Context, forwards
 * data reads, inserts and soft deletes to the DataManager singleton, and turns medicine,
 * side-effect, follow-up, outbreak, profile, setting and graph models into ordered lists of
 * EventEditCellModel rows for the edit screens. Enum values are mapped to resource-string labels
 * by the getStringFrom... helpers, which also feed the get...List builders that offer choices. The
 * profile is kept as a JSON file in app-private storage, written by saveProfile and read back by
 * getProfileJSON. Graph rows fetched by identifier are turned into chart-option JSON whose font
 * size follows the user's setting.
 */
package com.norveza.e.epilepsy.inclusion.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Environment;

import com.norveza.e.epilepsy.inclusion.Fragment.AboutFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.BrainResourceFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.ConditionsAndTermsFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.EpilepsyDiaryFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.FollowUpListFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.MedicineListFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.OutBreakGraphFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.OutBreakListFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.ProfileFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.SettingFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.SideEffectListFragment;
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
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakReason;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakSymptom;
import com.norveza.e.epilepsy.inclusion.Model.DB_SideEffect;
import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;
import com.norveza.e.epilepsy.inclusion.Model.GraphModel;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Model.OutbreakGraphDataModel;
import com.norveza.e.epilepsy.inclusion.Model.ProfileModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.R;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {
    /**
     * The context every method uses for string and raw resources, package info, private files, and
     * to look up the DataManager, SettingModel and sync helpers; only the constructor sets it. The
     * static shared instance keeps this reference for the life of the process, so whatever context
     * the first getInstance caller passed stays reachable as long as the class is loaded.
     */
    private Context _context = null;

    // singleton pattern
    private static AppManager instance = null;

    /**
     * The constructor is public, so code can also create separate instances. Their synchronized
     * methods lock their own monitor, so they do not run one at a time with calls on the
     * getInstance instance.
     */
    public AppManager(Context context) {
        _context = context;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards; the
     * context argument of every later call is ignored. Being static synchronized, the null check
     * and the creation run under the class lock, so two threads cannot both see null and build two
     * instances.
     */
    public synchronized static AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager(context);
        }

        return instance;
    }

    /**
     * Finds a raw resource by its name via getIdentifier, reads it line by line and joins the
     * lines with no separator, so line breaks are dropped: a resource holding "ab", a newline,
     * then "cd" yields "abcd". If the name matches no raw resource, getIdentifier returns 0 and
     * openRawResource throws Resources.NotFoundException, which this method does not catch.
     * returnValue is only used for the log line.
     */
    public synchronized String loadTextStringFromFile(String fileName) {
        BZLog.i("start");
        String returnValue = "";

        Resources resources = _context.getResources();
        int resourceId = resources.getIdentifier(fileName, "raw", _context.getPackageName());
        InputStream inputStream = resources.openRawResource(resourceId);

        BufferedReader reader = null;
        StringBuilder buf = new StringBuilder();
        String line;

        try {
            // No charset is given, so the platform default is used, which on Android is UTF-8; a
            // raw file in another encoding would be decoded with the wrong characters.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }

            returnValue = buf.toString();
            BZLog.i("string = " + returnValue);

        } catch (IOException e) {
            // An IOException during reading is only printed; execution goes on to the finally
            // block and then to the return.
            e.printStackTrace();

        } finally {
            // reader is null only if building the BufferedReader itself failed; closing it also
            // closes the wrapped raw-resource stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returning the builder rather than returnValue means that, after an IOException partway
        // through, the caller gets the lines read so far rather than an empty string.
        return buf.toString();
    }

    /**
     * Same lookup and failure behaviour as loadTextStringFromFile, but every line, the last one
     * included, is followed by "\n": "ab" and "cd" on two lines come back as "ab\ncd\n", so the
     * text keeps its line structure for display.
     */
    public synchronized String loadFullTextStringFromFile(String fileName) {
        BZLog.i("start");
        String returnValue = "";

        Resources resources = _context.getResources();
        int resourceId = resources.getIdentifier(fileName, "raw", _context.getPackageName());
        InputStream inputStream = resources.openRawResource(resourceId);

        BufferedReader reader = null;
        StringBuilder buf = new StringBuilder();
        String line;

        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null) {
                buf.append(line).append("\n");
            }

            returnValue = buf.toString();
            BZLog.i("string = " + returnValue);

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buf.toString();
    }

    /**
     * Builds one UserRollModel per USER_ROLL constant, passing the constant's index, but the loop
     * bound is length - 1, so the last-declared constant is never offered: with three constants
     * only indices 0 and 1 appear. Appending a new constant at the end of the enum would hide it
     * and bring the previous last one back into the list.
     */
    public synchronized ArrayList<UserRollModel> getUserRollList(){
        ArrayList<UserRollModel> arrayList = new ArrayList<>();

        for (int i = 0; i < UserRollModel.USER_ROLL.values().length - 1; i++) {
            arrayList.add(new UserRollModel(i));
        }

        return arrayList;
    }

    /**
     * Static, so it needs no instance; maps a menu item's string resource id to the fragment class
     * to show. Any id without a case, 0 included, falls back to EpilepsyDiaryFragment, so the
     * result is never null. The switch compiles because R.string fields are compile-time constants
     * inside the app module.
     */
    public static Class getFragmentClassByIdentifierId(int identifierId){
        Class fragmentClass = null;

        switch (identifierId) {
            case R.string.menu_item_epilepsy_diary:
                fragmentClass = EpilepsyDiaryFragment.class;
                break;
            case R.string.menu_item_medicine_list:
                fragmentClass = MedicineListFragment.class;
                break;
            case R.string.menu_item_side_effect_list:
                fragmentClass = SideEffectListFragment.class;
                break;
            case R.string.menu_item_follow_up_list:
                fragmentClass = FollowUpListFragment.class;
                break;
            case R.string.menu_item_outbreak_list:
                fragmentClass = OutBreakListFragment.class;
                break;
            case R.string.menu_item_profile:
                fragmentClass = ProfileFragment.class;
                break;
            case R.string.menu_item_graph:
                fragmentClass = OutBreakGraphFragment.class;
                break;
            case R.string.menu_item_setting:
                fragmentClass = SettingFragment.class;
                break;
            case R.string.menu_item_brain_resource:
                fragmentClass = BrainResourceFragment.class;
                break;
            case R.string.menu_item_about:
                fragmentClass = AboutFragment.class;
                break;
            // The terms screen is keyed by R.string.setting_condition_and_terms, the same id the
            // settings list uses for its terms row.
            case R.string.setting_condition_and_terms:
                fragmentClass = ConditionsAndTermsFragment.class;
                break;
            default:
                fragmentClass = EpilepsyDiaryFragment.class;
                break;
        }

        return fragmentClass;
    }

    /**
     * Each data-access method from here takes this instance's lock for the whole call, fetches the
     * DataManager singleton with the stored context and returns its result unchanged; what comes
     * back for a missing id or an empty table is decided by DataManager.
     */
    public synchronized ArrayList<MedicineEvent> getMedicineEventModelList() {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getMedicineEventModelList();
    }

    public synchronized ArrayList<AppendixTypeModelReference> getSideEffectListOfMedicineSideEffectEvent(long eventId) {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getSideEffectListOfMedicineSideEffectEvent(eventId);
    }

    public synchronized ArrayList<DB_FollowUpHistory> getFollowUpEventModelList() {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getFollowUpEventModelList();
    }

    public synchronized DB_FollowUpHistory getFollowUpEventModelById(long followUpId) {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getFollowUpEventModelById(followUpId);
    }

    public synchronized DB_FollowUpHistory getFollowUpEventModelForUpload() {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getFollowUpEventModelForUpload();
    }

    public synchronized ArrayList<SideEffectEvent> getSideEffectEventModelList() {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getSideEffectEventModelList();
    }

    public synchronized SideEffectEvent getMedicineSideEffectModelForUpload() {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getMedicineSideEffectModelForUpload();
    }

    public synchronized ArrayList<OutBreakEventModel> getOutBreakEventModelList() {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getOutBreakEventModelList();
    }

    /**
     * The DataManager method called here is named getOutbreakEventModelById, not
     * getOutbreakEventById; searches for one name will not find the other.
     */
    public synchronized OutBreakEventModel getOutbreakEventById(long outbreakId) {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getOutbreakEventModelById(outbreakId);
    }

    public synchronized OutBreakEventModel getOutbreakModelForUpload() {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getOutbreakModelForUpload();
    }

    public synchronized MedicineEvent getMedicineEventById(long medicineEventId) {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getMedicineEventModelById(medicineEventId);
    }

    public synchronized MedicineEvent getMedicineEventForUpload() {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getMedicineEventModelForUpload();
    }

    public synchronized DB_OutbreakLocation getLocationById(long locationId) {
        DataManager manager = DataManager.getInstance(_context);
        return manager.getLocationById(locationId);
    }

    /**
     * Turns a medicine event into the ordered rows of its edit form, each tagged MEDICINE_LIST and
     * the event's id. The row set depends on the event: a daily event with notifications disabled
     * gives 8 rows (name, frequency type, frequency, quantity, start date, end date, side effects,
     * notification switch), while a weekly event with notifications on gives 10 (name, frequency
     * type, same-pattern switch, weekday or calendar row, quantity, both dates, side effects,
     * switch, notification type).
     */
    public synchronized ArrayList<EventEditCellModel> generateEventEditCellArrayForMedicine(MedicineEvent medicineEvent, ArrayList<EventEditCellModel> list) {
        // The given list is cleared and refilled in place rather than replaced, so a caller
        // keeping the same list object, for instance one held by an adapter, sees the new rows; a
        // null list simply starts a fresh one, and the returned reference is the list that was
        // filled.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        // A null event is replaced by a default MedicineEvent so the same code produces a blank
        // form; that default's id then becomes the eventId of every row.
        if (medicineEvent == null) {
            medicineEvent = new MedicineEvent();
        }

        String value = "";
        String secondValue = "";

        ClassIdentifierEnum classIdentifierEnum = ClassIdentifierEnum.MEDICINE_LIST;
        long eventId = medicineEvent.getMedicineEventId();

        value = medicineEvent.getMedicineName();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name, value, classIdentifierEnum, eventId));


        // Any frequency type other than DAILY, not only WEEKLY, gets the weekly label.
        if (medicineEvent.getFrequencyType() == BasicModelClassReference.FREQUENCY_TYPE.DAILY){
            value = _context.getString(R.string.medicine_frequency_type_daily);
        } else {
            value = _context.getString(R.string.medicine_frequency_type_weekly);
        }
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_frequency_type, value, classIdentifierEnum, eventId));


        // This repeats the test above, so the frequency-type label and the rows that follow always
        // agree: daily adds a numeric EDIT_TEXT frequency row, anything else adds a YES_NO row for
        // whether the week pattern is the same.
        if (medicineEvent.getFrequencyType() == BasicModelClassReference.FREQUENCY_TYPE.DAILY){
            value = Integer.toString(medicineEvent.getFrequency());
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT, R.string.medicine_frequency, value, classIdentifierEnum, eventId));
        } else {

            if (medicineEvent.isWeekPatternSame()) {
                value = _context.getString(R.string.yes);
            } else {
                value = _context.getString(R.string.no);
            }
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.medicine_week_pattern_same, value, classIdentifierEnum, eventId));

            // A same-pattern week gets a WEEKDAY row holding getWeekdays(); otherwise an INTENT
            // row labelled medicine_weekdays_choose_calendar is added in its place, so either way
            // exactly one row follows the switch.
            if (medicineEvent.isWeekPatternSame()) {
                value = medicineEvent.getWeekdays();
                list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.WEEKDAY, R.string.medicine_weekdays_choose_weekdays, value, classIdentifierEnum, eventId));

            } else {
                list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.INTENT, R.string.medicine_weekdays_choose_calendar, value, classIdentifierEnum, eventId));
            }
        }

        // The quantity row carries two values: the unit label as value and the quantity as text in
        // secondValue; a quantity of 2 with unit PILL gives the pill label and "2".
        value = getStringFromUnitEnum(medicineEvent.getUnit());
        secondValue = Integer.toString(medicineEvent.getQuantity());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_WITH_LIST, R.string.medicine_quantity, value, secondValue, classIdentifierEnum, eventId));


        value = medicineEvent.getStartDate();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.DATE_SELECT, R.string.medicine_start_date, value, classIdentifierEnum, eventId));


        value = medicineEvent.getEndDate();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.DATE_SELECT, R.string.medicine_end_date, value, classIdentifierEnum, eventId));


        // From here the class identifier names the side-effect list as this row's target, and the
        // extra MEDICINE_LIST argument records the medicine form as its origin; the row has no
        // value. The rows after it pass MEDICINE_LIST directly, so the reassignment only changes
        // this one row.
        classIdentifierEnum = ClassIdentifierEnum.SIDE_EFFECT_LIST;
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.INTENT, R.string.medicine_side_effect, null, classIdentifierEnum, ClassIdentifierEnum.MEDICINE_LIST, eventId));


        // On these YES_NO rows value is the current answer and secondValue its opposite, as on
        // most YES_NO rows in this class; the week-pattern row above passes only the answer.
        // Disabled notifications add only the switch showing no; any other type shows yes and adds
        // a NOTIFICATION row with the type's label and the event's notification list.
        if (medicineEvent.getNotificationType() == BasicModelClassReference.NOTIFICATION_TYPE.DISABLE){
            value = _context.getString(R.string.no);
            secondValue = _context.getString(R.string.yes);
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.medicine_notification_setting, value, secondValue, ClassIdentifierEnum.MEDICINE_LIST, eventId));

        } else {
            value = _context.getString(R.string.yes);
            secondValue = _context.getString(R.string.no);
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.medicine_notification_setting, value, secondValue, ClassIdentifierEnum.MEDICINE_LIST, eventId));

            value = getStringFromNotificationType(medicineEvent.getNotificationType());
            ArrayList<DB_Notification> notificationArrayList = medicineEvent.getNotificationArrayList();
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.NOTIFICATION, R.string.medicine_notification_type, value, notificationArrayList, ClassIdentifierEnum.MEDICINE_LIST, eventId));

        }

        return list;
    }


    /**
     * Builds the seven rows of a side-effect form in fixed order: medicine name, occurrence date,
     * side-effect types, delay, duration, affect level and remark. No row here depends on the
     * event's values, so the count never changes. A null event becomes a default SideEffectEvent,
     * and every row is tagged SIDE_EFFECT_LIST with getMedicineSideEffectId().
     */
    public synchronized ArrayList<EventEditCellModel> generateEventEditCellArrayForSideEffect(SideEffectEvent sideEffectEvent, ArrayList<EventEditCellModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        if (sideEffectEvent == null) {
            sideEffectEvent = new SideEffectEvent();
        }


        String value = "";

        long eventId = sideEffectEvent.getMedicineSideEffectId();

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.side_effect_medicine_name, sideEffectEvent.getMedicineName(), ClassIdentifierEnum.SIDE_EFFECT_LIST, eventId));

        value = sideEffectEvent.getOccuranceDate();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.DATE_SELECT, R.string.side_effect_occurrence_date, value, ClassIdentifierEnum.SIDE_EFFECT_LIST, eventId));


        // The chosen side-effect types are wrapped as DB_Notification objects holding each name as
        // the message, the list form an APPENDIX_TYPE row carries. This row's value is an empty
        // string, while the outbreak form passes null for the same kind of row.
        // getSideEffectArrayList must not return null, because the helper iterates it directly.
        ArrayList<AppendixTypeModelReference> appendixTypeArrayList = sideEffectEvent.getSideEffectArrayList();
        ArrayList<DB_Notification> notificationArrayList = makeAppendixTypeToNotificationType(appendixTypeArrayList);

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.APPENDIX_TYPE, R.string.side_effect_type, "", notificationArrayList, ClassIdentifierEnum.SIDE_EFFECT_LIST, eventId));


        // Delay and duration are kept in seconds but shown as days, hours and minutes, dropping
        // leftover seconds: 3725 seconds shows as 0 days, 1 hour, 2 minutes.
        value = secToMinTimeString(sideEffectEvent.getDelayTime());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.TIME_SELECT, R.string.side_effect_delay_time, value, ClassIdentifierEnum.SIDE_EFFECT_LIST, eventId));

        value = secToMinTimeString(sideEffectEvent.getDuration());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.DURATION, R.string.side_effect_duration, value, ClassIdentifierEnum.SIDE_EFFECT_LIST, eventId));


        // An affect level with no case in the helper leaves this row blank; a null level would
        // throw at the helper's switch.
        value = getStringFromAffectLevel(sideEffectEvent.getAffectLevel());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.side_effect_affect_level, value, ClassIdentifierEnum.SIDE_EFFECT_LIST, eventId));

        value = sideEffectEvent.getRemark();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_LARGE, R.string.side_effect_remark, value, ClassIdentifierEnum.SIDE_EFFECT_LIST, eventId));

        return list;
    }


    /**
     * Builds the follow-up form: date, time, location, content, the hospitalised switch, the
     * notification switch and a reminder text, plus leave date and time when hospitalised and a
     * notification-type row when notifications are on. So the form has 7 to 10 rows, for example 7
     * for a visit without hospital stay and with notifications disabled. A null event becomes a
     * default DB_FollowUpHistory, and every row is tagged FOLLOW_UP_LIST with getFollowUpId().
     */
    public synchronized ArrayList<EventEditCellModel> generateEventEditCellArrayForFollowUp(DB_FollowUpHistory followUpEvent, ArrayList<EventEditCellModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        if (followUpEvent == null) {
            followUpEvent = new DB_FollowUpHistory();
        }

        String value = "";
        String secondValue = "";
        long eventId = followUpEvent.getFollowUpId();

        value = followUpEvent.getFollowUpDateString();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.DATE_SELECT, R.string.follow_up_date, value, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));


        value = followUpEvent.getFollowUpTimeString();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.TIME_SELECT, R.string.follow_up_time, value, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));

        value = followUpEvent.getFollowUpLocation();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_LARGE, R.string.follow_up_location, value, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));

        value = followUpEvent.getFollowUpContent();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_LARGE, R.string.follow_up_content, value, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));


        // The leave date and leave time rows come right after the hospitalised switch and exist
        // only when the answer is yes.
        if (followUpEvent.isHospitalized()) {
            value = _context.getString(R.string.yes);
            secondValue = _context.getString(R.string.no);
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.follow_up_is_hospitalized, value, secondValue, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));

            value = followUpEvent.getLeaveDateString();
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.DATE_SELECT, R.string.follow_up_leave_date, value, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));

            value = followUpEvent.getLeaveTimeString();
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.TIME_SELECT, R.string.follow_up_leave_time, value, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));

        } else {
            value = _context.getString(R.string.no);
            secondValue = _context.getString(R.string.yes);
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.follow_up_is_hospitalized, value, secondValue, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));

        }

        // Follow-ups use NOTIFICATION_ONE_ONLY where the medicine form uses NOTIFICATION, and read
        // their list through getNotificationList rather than getNotificationArrayList.
        if (followUpEvent.getNotificationType() == BasicModelClassReference.NOTIFICATION_TYPE.DISABLE){
            value = _context.getString(R.string.no);
            secondValue = _context.getString(R.string.yes);
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.follow_up_notification_setting, value, secondValue, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));

        } else {

            value = _context.getString(R.string.yes);
            secondValue = _context.getString(R.string.no);
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.follow_up_notification_setting, value, secondValue, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));

            value = getStringFromNotificationType(followUpEvent.getNotificationType());
            ArrayList<DB_Notification> notificationArrayList = followUpEvent.getNotificationList();
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.NOTIFICATION_ONE_ONLY, R.string.follow_up_notification_type, value, notificationArrayList, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));

        }

        // The reminder row always comes last, after the optional notification-type row.
        value = followUpEvent.getFollowUpReminder();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_LARGE, R.string.follow_up_reminder, value, ClassIdentifierEnum.FOLLOW_UP_LIST, eventId));

        return list;
    }


    /**
     * Builds the outbreak form: video and photo paths, date, time, duration, type, the symptom,
     * portent and reason lists, location, the witness switch, an aid switch only for witnessed
     * events, the sleeping and AE switches, description and remark. That makes 15 rows, or 16 when
     * isWitness() is true. A null model becomes a default OutBreakEventModel, and every row is
     * tagged OUT_BREAK_LIST with getOutBreakId().
     */
    public synchronized ArrayList<EventEditCellModel> generateEventEditCellArrayForOutBreak(OutBreakEventModel outBreakEventModel, ArrayList<EventEditCellModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        if (outBreakEventModel == null) {
            outBreakEventModel = new OutBreakEventModel();
        }

        String value = "";
        String secondValue = "";

        long eventId = outBreakEventModel.getOutBreakId();

        value = outBreakEventModel.getVideoPath();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.VIDEO_IMAGE, R.string.out_break_video, value, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        value = outBreakEventModel.getPhotoPath();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.VIDEO_IMAGE, R.string.out_break_image, value, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        value = outBreakEventModel.getOutBreakDateString();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.DATE_SELECT, R.string.out_break_date, value, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        value = outBreakEventModel.getOutBreakTimeString();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.TIME_SELECT, R.string.out_break_time, value, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        // Outbreak duration, also in seconds, is shown as hours, minutes and seconds with no day
        // part: 3725 seconds reads 1 hour, 2 minutes, 5 seconds, whereas the side-effect form
        // drops the seconds.
        value = secToSecTimeString(outBreakEventModel.getDuration());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.DURATION, R.string.out_break_duration, value, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        // NOT_SET maps to an empty label, so an unset type shows as a blank row.
        value = getStringFromOutBreakTypeEnum(outBreakEventModel.getOutBreakType());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.out_break_type, value, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        // Symptoms, portents and reasons each become one APPENDIX_TYPE row with a null value,
        // their names carried as DB_Notification messages; each of the three getters must return a
        // non-null list.
        ArrayList<AppendixTypeModelReference> outbreakSymptomArrayList = outBreakEventModel.getOutbreakSymptomArrayList();

        ArrayList<DB_Notification> notificationArrayList = makeAppendixTypeToNotificationType(outbreakSymptomArrayList);
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.APPENDIX_TYPE, R.string.out_break_symptom, null, notificationArrayList, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));


        ArrayList<AppendixTypeModelReference> outbreakPortentArrayList = outBreakEventModel.getOutbreakPortentArrayList();
        notificationArrayList = makeAppendixTypeToNotificationType(outbreakPortentArrayList);
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.APPENDIX_TYPE, R.string.out_break_portent, null, notificationArrayList, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));


        ArrayList<AppendixTypeModelReference> outbreakReasonArrayList = outBreakEventModel.getOutbreakReasonArrayList();
        notificationArrayList = makeAppendixTypeToNotificationType(outbreakReasonArrayList);
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.APPENDIX_TYPE, R.string.out_break_reason, null, notificationArrayList, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));


        // getOutbreakLocation() is dereferenced directly, so the model, a default-constructed one
        // included, must hold a location object or this line throws NullPointerException.
        value = outBreakEventModel.getOutbreakLocation().getName();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.out_break_location, value, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));


        // The two tests on isWitness() produce the usual pair: value is the current answer and
        // secondValue its opposite.
        if (outBreakEventModel.isWitness()) {
            value = _context.getString(R.string.yes);
        } else {
            value = _context.getString(R.string.no);
        }

        if (outBreakEventModel.isWitness()) {
            secondValue = _context.getString(R.string.no);
        } else {
            secondValue = _context.getString(R.string.yes);
        }
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.out_break_is_witness, value, secondValue, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        // The aid switch is added only inside the witness branch, directly after the witness
        // switch; for unwitnessed events the row is absent rather than set to no.
        if (outBreakEventModel.isWitness()){
            if (outBreakEventModel.isAid()){
                value = _context.getString(R.string.yes);
            } else {
                value = _context.getString(R.string.no);
            }

            if (outBreakEventModel.isAid()){
                secondValue = _context.getString(R.string.no);
            } else {
                secondValue = _context.getString(R.string.yes);
            }
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.out_break_is_aid, value, secondValue, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));
        }



        // The sleeping and AE switches are always present and build their answer pairs the same
        // way as the witness switch.
        if (outBreakEventModel.isSleeping()) {
            value = _context.getString(R.string.yes);
        } else {
            value = _context.getString(R.string.no);
        }

        if (outBreakEventModel.isSleeping()) {
            secondValue = _context.getString(R.string.no);
        } else {
            secondValue = _context.getString(R.string.yes);
        }
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.out_break_is_sleeping, value, secondValue, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        if (outBreakEventModel.isAE()) {
            value = _context.getString(R.string.yes);
        } else {
            value = _context.getString(R.string.no);
        }

        if (outBreakEventModel.isAE()) {
            secondValue = _context.getString(R.string.no);
        } else {
            secondValue = _context.getString(R.string.yes);
        }
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.out_break_is_ae, value, secondValue, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        value = outBreakEventModel.getOutBreakDescription();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_LARGE, R.string.out_break_description, value, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        value = outBreakEventModel.getRemark();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_LARGE, R.string.out_break_remark, value, ClassIdentifierEnum.OUT_BREAK_LIST, eventId));

        return list;
    }


    /**
     * Builds the profile form; rows carry no event id or class identifier. Always present: name,
     * gender, age, email, phone, district, marriage, living and career status, epilepsy type, the
     * long-term illness switch and five membership switches, 16 rows. Guardian roles add six rows,
     * and two username rows follow their membership switches when answered yes, so a form has 16
     * to 24 rows.
     */
    public synchronized ArrayList<EventEditCellModel> generateEventEditCellArrayForProfile(ProfileModel profileModel, ArrayList<EventEditCellModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        // A null model is replaced by a default ProfileModel so a never-saved profile still yields
        // a complete blank form.
        if (profileModel == null) {
            profileModel = new ProfileModel();
        }

        String value = "";

        value = profileModel.getName();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_TEXT, R.string.profile_name, value, null));


        value = getStringFromSexEnum(profileModel.getSex());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.profile_gender, value, null));


        // -1 marks an unset age and shows as an empty field instead of "-1"; any other value, 0
        // included, is shown as a number. The patient age below follows the same rule.
        if (profileModel.getAge() != -1) {
            value = Integer.toString(profileModel.getAge());
        } else {
            value = "";
        }
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT, R.string.profile_age, value, null));


        value = profileModel.getEmail();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_EMAIL, R.string.profile_email, value, null));


        value = profileModel.getPhone();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT, R.string.profile_contact_no, value, null));


        value = getStringFromDistrictEnum(profileModel.getDistrict());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.profile_district, value, null));

        value = getStringFromMarriageStatusEnum(profileModel.getMarriageStatus());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.profile_marriage_status, value, null));

        value = getStringFromLivingStatusEnum(profileModel.getLivingStatus());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.profile_living_status, value, null));


        value = getStringFromCareerStatusEnum(profileModel.getCareerStatus());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.profile_career_status, value, null));


        // The role comes from a new SettingModel built on the context, not from any argument, so
        // the same profile renders differently once the role setting changes. For PATIENT and
        // NOT_SET the empty branch adds nothing; every other role gets six guardian rows: patient
        // name, email, gender, age, relationship and whether living with the patient.
        SettingModel settingModel = new SettingModel(_context);

        if (settingModel.getUserRoll() == UserRollModel.USER_ROLL.PATIENT || settingModel.getUserRoll() == UserRollModel.USER_ROLL.NOT_SET) {

        } else {


            // guardian questions
            value = profileModel.getPatientName();
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_TEXT, R.string.profile_patient_name, value, null));


            value = profileModel.getPatientEmail();
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_EMAIL, R.string.profile_patient_email, value, null));


            value = getStringFromSexEnum(profileModel.getPatientSex());
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.profile_patient_gender, value, null));


            if (profileModel.getPatientAge() != -1) {
                value = Integer.toString(profileModel.getPatientAge());
            } else {
                value = "";
            }
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT, R.string.profile_patient_age, value, null));


            value = getStringFromRelationshipEnum(profileModel.getRelationship());
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.profile_patient_relationship, value, null));


            if (profileModel.getIsLivingWithPatient()) {
                value = _context.getString(R.string.yes);
            } else {
                value = _context.getString(R.string.no);
            }

            String secondValue;

            if (profileModel.getIsLivingWithPatient()) {
                secondValue = _context.getString(R.string.no);
            } else {
                secondValue = _context.getString(R.string.yes);
            }

            // Profile YES_NO rows use the four-argument constructor: the current answer and its
            // opposite, with no class identifier or event id.
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.profile_live_with_patient, value, secondValue));

        }
        value = getStringFromEpilepsyTypeEnum(profileModel.getEpilepsyType());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.profile_patient_type, value, null));


        if (profileModel.getIsLongTermIllness()) {
            value = _context.getString(R.string.yes);
        } else {
            value = _context.getString(R.string.no);
        }

        String secondValue;

        if (profileModel.getIsLongTermIllness()) {
            secondValue = _context.getString(R.string.no);
        } else {
            secondValue = _context.getString(R.string.yes);
        }


        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.profile_long_term_illness, value, secondValue));


        if (profileModel.getIsCRNMember()) {
            value = _context.getString(R.string.yes);
        } else {
            value = _context.getString(R.string.no);
        }

        if (profileModel.getIsCRNMember()) {
            secondValue = _context.getString(R.string.no);
        } else {
            secondValue = _context.getString(R.string.yes);
        }

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.profile_crn_member, value, secondValue));

        if (profileModel.getIsE2CareMember()) {
            value = _context.getString(R.string.yes);
        } else {
            value = _context.getString(R.string.no);
        }

        if (profileModel.getIsE2CareMember()) {
            secondValue = _context.getString(R.string.no);
        } else {
            secondValue = _context.getString(R.string.yes);
        }

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.profile_e2care_member, value, secondValue));

        // The username row for getIsE2CareMember() appears, right after its switch, only when the
        // answer is yes; the getpPINumber() row below follows the same rule for getIsPPI_ePR().
        if (profileModel.getIsE2CareMember()) {

            value = profileModel.getE2CareUserName();
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_TEXT, R.string.profile_e2care_username, value, null));
        }

        if (profileModel.getIsPPI_ePR()) {
            value = _context.getString(R.string.yes);
        } else {
            value = _context.getString(R.string.no);
        }
        if (profileModel.getIsPPI_ePR()) {
            secondValue = _context.getString(R.string.no);
        } else {
            secondValue = _context.getString(R.string.yes);
        }

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.profile_ppi_epr_member, value, secondValue));


        if (profileModel.getIsPPI_ePR()) {
            value = profileModel.getpPINumber();
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.EDIT_TEXT_TEXT, R.string.profile_ppi_epr_member_username, value, null));
        }


        if (profileModel.getIsHKEpilepsyMember()) {
            value = _context.getString(R.string.yes);
        } else {
            value = _context.getString(R.string.no);
        }

        if (profileModel.getIsHKEpilepsyMember()) {
            secondValue = _context.getString(R.string.no);
        } else {
            secondValue = _context.getString(R.string.yes);
        }

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.profile_hk_epilepsy_member, value, secondValue));


        if (profileModel.getIsOtherMember()) {
            value = _context.getString(R.string.yes);
        } else {
            value = _context.getString(R.string.no);
        }

        if (profileModel.getIsOtherMember()) {
            secondValue = _context.getString(R.string.no);
        } else {
            secondValue = _context.getString(R.string.yes);
        }

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.YES_NO, R.string.profile_other_member, value, secondValue));

        return list;
    }


    /**
     * Builds the settings list in fixed order: font size, language, first page, push notification,
     * profile, terms, inquiries and app version, eight rows with no event id. A null setting model
     * is replaced by new SettingModel(_context).
     */
    public synchronized ArrayList<EventEditCellModel> generateEventEditCellArrayForSetting(SettingModel settingModel, ArrayList<EventEditCellModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        if (settingModel == null) {
            settingModel = new SettingModel(_context);
        }

        String value = "";

        value = getStringFromFontSizeEnum(settingModel.getFontSize());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.setting_font_size, value, null));


        value = getStringFromLanguageEnum(settingModel.getLanguageSelected());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.setting_language, value, null));


        value = getStringFromFirstLaunchEnum(settingModel.getFirstLaunchPage());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.setting_front_page, value, null));


        // The push-notification value goes through getStringFromTermsEnum, so it is shown with the
        // agree and disagree labels; NOT_SET or any other unmatched value gives an empty label.
        value = getStringFromTermsEnum(settingModel.getPushNotification());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.setting_push_notification, value, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.INTENT, R.string.setting_profile, value, null));

        value = getStringFromTermsEnum(settingModel.getConditionAndTermsAgreed());
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.setting_condition_and_terms, value, null));


        // The inquiries row is an INTENT row whose value is a fixed web address string, not a
        // string resource.
        value = "https://help.example/knowledge-corner";
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.INTENT, R.string.setting_inquires, value, null));

        // The version name comes from PackageManager for this package; if the lookup throws, the
        // row shows an empty value and the rest of the list is still returned.
        value = "";
        PackageInfo pInfo = null;
        try {
            pInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
            value = pInfo.versionName;
        } catch (Exception e) {

        }
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.setting_version, value, null));


        return list;
    }


    /**
     * Builds the graph filter rows: start and end date, plus a frequency-interval choice only when
     * the model's identifier is R.string.out_break_frequency, the same identifier for which
     * getOutbreakGraphDataList passes the interval on. So portent, reason, symptom and
     * time-interval graphs get two rows and the frequency graph three.
     */
    public synchronized ArrayList<EventEditCellModel> generateEventEditCellArrayForGraph(GraphModel graphModel, ArrayList<EventEditCellModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        if (graphModel == null) {
            graphModel = new GraphModel();
        }

        String value = "";

        value = graphModel.getStartDate();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.DATE_SELECT, R.string.graph_start_date, value, null));


        value = graphModel.getEndDate();
        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.DATE_SELECT, R.string.graph_end_date, value, null));

        if (graphModel.getIdentifier() == R.string.out_break_frequency) {
            value = getStringFromOutbreakGraphFrequencyIntervalEnum(graphModel.getFrequencyInterval());
            list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.graph_frequency_interval, value, null));
        }


        return list;
    }


    /**
     * Five INTENT rows for the resource menu, each with no value. It reads no instance state,
     * returns a new list on each call and is not synchronized.
     */
    public ArrayList<EventEditCellModel> generateEventEditCellArrayForBrainResource() {
        ArrayList<EventEditCellModel> list = new ArrayList<>();

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.INTENT, R.string.brain_resource_illness, null, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.INTENT, R.string.brain_resource_type, null, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.INTENT, R.string.brain_resource_medicine_side_effect, null, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.INTENT, R.string.brain_resource_outbreak_tackle, null, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.INTENT, R.string.brain_resource_links, null, null));


        return list;
    }

    /**
     * Thirteen LIST rows, one per medicine_name_0 to medicine_name_12 string, each with a
     * single-space value rather than an empty one; a new list is returned on each call.
     */
    public ArrayList<EventEditCellModel> generateEventEditCellArrayForBrainResourceMedicineList() {
        ArrayList<EventEditCellModel> list = new ArrayList<>();

        String emptyValue = " ";

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_0, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_1, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_2, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_3, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_4, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_5, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_6, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_7, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_8, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_9, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_10, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_11, emptyValue, null));

        list.add(new EventEditCellModel(EventEditCellModel.CELL_TYPE.LIST, R.string.medicine_name_12, emptyValue, null));

        return list;
    }

    /**
     * isAntiEpilepsy picks which of the two DataManager name lists is returned; the no-argument
     * overload below returns the combined list from getAllMedicineNameList.
     */
    public synchronized ArrayList<AppendixTypeModelReference> getMedicineNameList(boolean isAntiEpilepsy) {
        ArrayList<AppendixTypeModelReference> list;
        DataManager dataManager = DataManager.getInstance(_context);

        if (isAntiEpilepsy) {
            list = dataManager.getAntiEpilepsyMedicineNameList();

        } else {
            list = dataManager.getNonAntiEpilepsyMedicineNameList();

        }

        return list;
    }

    public synchronized ArrayList<AppendixTypeModelReference> getMedicineNameList() {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getAllMedicineNameList();
    }

    public synchronized ArrayList<AppendixTypeModelReference> getOutbreakPortentList() {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getOutbreakPortentList();
    }


    public synchronized ArrayList<AppendixTypeModelReference> getOutbreakReasonList() {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getOutbreakReasonList();
    }

    public synchronized ArrayList<AppendixTypeModelReference> getOutbreakSymptomList() {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getOutbreakSymptomList();
    }


    public synchronized AppendixTypeModelReference getOutbreakPortentWithId(long id) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getOutbreakPortentWithId(id);
    }

    public synchronized AppendixTypeModelReference getOutbreakReasonWithId(long id) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getOutbreakReasonWithId(id);
    }

    public synchronized AppendixTypeModelReference getOutbreakSymptomWithId(long id) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getOutbreakSymptomWithId(id);
    }

    public synchronized ArrayList<AppendixTypeModelReference> getOutbreakLocationList() {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getOutbreakLocationList();
    }

    /**
     * The caller's list, if given, is cleared first and handed to DataManager with the date
     * string; a null list is replaced by a new one before the call. What the caller gets back is
     * DataManager's return value.
     */
    public synchronized ArrayList<CalendarEventListModel> getCalendarEventListModelList(String dateString,
                                                                                        ArrayList<CalendarEventListModel> calendarEventListModelArrayList) {
        if (calendarEventListModelArrayList == null) {
            calendarEventListModelArrayList = new ArrayList<>();
        } else {
            calendarEventListModelArrayList.clear();
        }

        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getCalendarEventListModelList(dateString, calendarEventListModelArrayList);
    }

    public synchronized ArrayList<AppendixTypeModelReference> getSideEffectList() {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getSideEffectList();
    }

    // Helper Function

    public synchronized String getStringFromUnitEnum(final BasicModelClassReference.UNIT unit) {
        String returnString = "";

        // Any unit without a case falls back to the pill label, so the quantity row always names a
        // unit. A null unit would throw NullPointerException at the switch, as with every enum
        // switch in these helpers.
        switch (unit) {
            case PILL:
                returnString = _context.getString(R.string.medicine_unit_pill);
                break;
            case BOTTLE:
                returnString = _context.getString(R.string.medicine_unit_bottle);
                break;
            case PACKET:
                returnString = _context.getString(R.string.medicine_unit_packet);
                break;
            case MG:
                returnString = _context.getString(R.string.medicine_unit_mg);
                break;
            case CC:
                returnString = _context.getString(R.string.medicine_unit_cc);
                break;
            case OZ:
                returnString = _context.getString(R.string.medicine_unit_oz);
                break;
            default:
                returnString = _context.getString(R.string.medicine_unit_pill);
                break;
        }

        return returnString;
    }

    public synchronized String getStringFromAffectLevel(final BasicModelClassReference.AFFECT_LEVEL level) {
        String returnString = "";

        // Unlike the unit mapping, an affect level without a case gives an empty string.
        switch (level) {
            case NONE:
                returnString = _context.getString(R.string.side_effect_affect_level_none);
                break;
            case SELDOM:
                returnString = _context.getString(R.string.side_effect_affect_level_seldom);
                break;
            case SOMETIMES:
                returnString = _context.getString(R.string.side_effect_affect_level_sometimes);
                break;
            case ALWAYS:
                returnString = _context.getString(R.string.side_effect_affect_level_always);
                break;
            case HUGE:
                returnString = _context.getString(R.string.side_effect_affect_level_huge);
                break;
            default:
                break;
        }

        return returnString;
    }

    public synchronized String getStringFromNotificationType(final BasicModelClassReference.NOTIFICATION_TYPE type) {
        String returnString = "";

        // Any notification type without a case is shown with the disabled label, the same label
        // DISABLE gets.
        switch (type) {
            case DISABLE:
                returnString = _context.getString(R.string.notification_type_disable);
                break;
            case NOTIFICATION:
                returnString = _context.getString(R.string.notification_type_notification);
                break;
            case ALARM:
                returnString = _context.getString(R.string.notification_type_alarm);
                break;
            case NOTIFICATION_AND_ALARM:
                returnString = _context.getString(R.string.notification_type_notification_and_alarm);
                break;
            default:
                returnString = _context.getString(R.string.notification_type_disable);
                break;
        }

        return returnString;
    }


    /**
     * Not synchronized, unlike the three helpers above; any value other than WEEKLY is labelled
     * daily.
     */
    public String getStringFromFrequencyTypeEnum(final BasicModelClassReference.FREQUENCY_TYPE frequency_type) {
        String returnString = "";

        switch (frequency_type) {
            case DAILY:
                returnString = _context.getString(R.string.medicine_frequency_type_daily);
                break;
            case WEEKLY:
                returnString = _context.getString(R.string.medicine_frequency_type_weekly);
                break;
            default:
                returnString = _context.getString(R.string.medicine_frequency_type_daily);
                break;
        }

        return returnString;

    }

    public String getStringFromCareerStatusEnum(final ProfileModel.CAREER_STATUS careerStatus) {
        String returnString = "";

        // The profile helpers from here return an empty string for any constant without a case,
        // NOT_SET included, which is how unset profile fields show as blank rows.
        switch (careerStatus) {
            case INJURY_OR_ILLNESS:
                returnString = _context.getString(R.string.profile_career_status_injury_or_illness);
                break;
            case WORKING_FULL_TIME:
                returnString = _context.getString(R.string.profile_career_status_working_full_time);
                break;
            case WORKING_PART_TIME:
                returnString = _context.getString(R.string.profile_career_status_working_part_time);
                break;
            case SELF_EMPLOYED:
                returnString = _context.getString(R.string.profile_career_status_self_employed);
                break;
            case NOT_WORKING:
                returnString = _context.getString(R.string.profile_career_status_not_working);
                break;
            case RETIRE:
                returnString = _context.getString(R.string.profile_career_status_retire);
                break;
            case STUDENT:
                returnString = _context.getString(R.string.profile_career_status_student);
                break;
            case HOUSE_WORKER:
                returnString = _context.getString(R.string.profile_career_status_house_worker);
                break;
            default:
                break;
        }

        return returnString;
    }

    public String getStringFromDistrictEnum(final ProfileModel.DISTRICT district) {
        String returnString = "";

        // Four districts have labels; NOT_SET and any later constant stay blank.
        switch (district) {
            case HONG_KONG_ISLAND:
                returnString = _context.getString(R.string.profile_district_hong_kong_island);
                break;
            case KOWLOON:
                returnString = _context.getString(R.string.profile_district_kowloon);
                break;
            case NEW_TERRITORIES:
                returnString = _context.getString(R.string.profile_district_new_territories);
                break;
            case NOT_IN_HK:
                returnString = _context.getString(R.string.profile_district_not_in_hk);
                break;
            default:
                break;
        }

        return returnString;
    }


    public String getStringFromMarriageStatusEnum(final ProfileModel.MARRIAGE_STATUS marriageStatus) {
        String returnString = "";

        switch (marriageStatus) {
            case MARRIED:
                returnString = _context.getString(R.string.profile_marriage_status_married);
                break;
            case SINGLE:
                returnString = _context.getString(R.string.profile_marriage_status_single);
                break;
            case WIDOW:
                returnString = _context.getString(R.string.profile_marriage_status_widow);
                break;
            case DIVORCE:
                returnString = _context.getString(R.string.profile_marriage_status_divorce);
                break;
            // OTHER reuses R.string.profile_living_status_other; this mapping has no separate
            // marriage-specific other label.
            case OTHER:
                returnString = _context.getString(R.string.profile_living_status_other);
                break;
            default:
                break;
        }

        return returnString;
    }

    public String getStringFromLivingStatusEnum(final ProfileModel.LIVING_STATUS livingStatus) {
        String returnString = "";

        switch (livingStatus) {
            case ALONE:
                returnString = _context.getString(R.string.profile_living_status_single);
                break;
            case WITH_FAMILY:
                returnString = _context.getString(R.string.profile_living_status_with_family);
                break;
            case WITH_RELATIVES:
                returnString = _context.getString(R.string.profile_living_status_with_relatives);
                break;
            case HOSTEL:
                returnString = _context.getString(R.string.profile_living_status_hostel);
                break;
            case OTHER:
                returnString = _context.getString(R.string.profile_living_status_other);
                break;
            default:
                break;
        }

        return returnString;
    }


    public String getStringFromRelationshipEnum(final ProfileModel.RELATIONSHIP relationship) {
        String returnString = "";

        // Seven relationships have labels; unset ones give the empty string through the default
        // branch.
        switch (relationship) {
            case PARENTS:
                returnString = _context.getString(R.string.profile_relation_status_parent);
                break;
            case CHILDREN:
                returnString = _context.getString(R.string.profile_relation_status_children);
                break;
            case GRANDPARENT_OR_CHILDREN:
                returnString = _context.getString(R.string.profile_relation_status_grand_parents_or_children);
                break;
            case MARRIAGE:
                returnString = _context.getString(R.string.profile_relation_status_marriage);
                break;
            case RELATIVE:
                returnString = _context.getString(R.string.profile_relation_status_relatives);
                break;
            case FRIEND:
                returnString = _context.getString(R.string.profile_relation_status_friend);
                break;
            case OTHER:
                returnString = _context.getString(R.string.profile_relation_status_other);
                break;
            default:
                break;
        }

        return returnString;
    }

    public String getStringFromEpilepsyTypeEnum(final ProfileModel.EPILEPSY_TYPE epilepsyType) {
        String returnString = "";

        switch (epilepsyType) {

            case WHOLE_BRAIN:
                returnString = _context.getString(R.string.profile_epilepsy_type_whole_brain);
                break;
            case PART_BRAIN:
                returnString = _context.getString(R.string.profile_epilepsy_type_part_brain);
                break;
            case UNKNOWN:
                returnString = _context.getString(R.string.profile_epilepsy_type_unknown);
                break;
            default:
                break;
        }

        return returnString;
    }

    public String getStringFromSexEnum(final ProfileModel.SEX sex) {
        String returnString = "";

        switch (sex) {
            case MALE:
                returnString = _context.getString(R.string.sex_male);
                break;
            case FEMALE:
                returnString = _context.getString(R.string.sex_female);
                break;
            default:
                break;
        }

        return returnString;
    }

    public String getStringFromOutBreakTypeEnum(final DB_OutBreak.OUTBREAK_TYPE type) {
        String returnString = "";

        // NOT_SET is handled explicitly and returns the empty string, the same result the default
        // branch gives.
        switch (type) {
            case NOT_SET:
                returnString = "";
                break;
            case BIG_OUTBREAK:
                returnString = _context.getString(R.string.outbreak_type_big);
                break;
            case OTHER_OUTBREAK:
                returnString = _context.getString(R.string.outbreak_type_other);
                break;
            default:
                break;
        }

        return returnString;
    }

    public String getStringFromFontSizeEnum(final SettingModel.FONT_SIZE fontSize) {
        String returnString = "";

        // The graph JSON builders turn this same font-size setting into pixel sizes through the
        // enum ordinal, not through these labels.
        switch (fontSize) {
            case SMALL:
                returnString = _context.getString(R.string.setting_font_size_small);
                break;
            case MEDIUM:
                returnString = _context.getString(R.string.setting_font_size_medium);
                break;
            case LARGE:
                returnString = _context.getString(R.string.setting_font_size_large);
                break;
            default:
                break;
        }

        return returnString;
    }


    public String getStringFromFirstLaunchEnum(final SettingModel.FIRST_LAUNCH_PAGE page) {
        String returnString = "";

        // Only VIDEO and CALENDAR have labels; any other page value shows blank.
        switch (page) {
            case VIDEO:
                returnString = _context.getString(R.string.setting_front_page_video);
                break;
            case CALENDAR:
                returnString = _context.getString(R.string.setting_front_page_calendar);
                break;
            default:
                break;
        }

        return returnString;
    }

    public String getStringFromLanguageEnum(final SettingModel.LANGUAGE language) {
        String returnString = "";

        // CHINESE and ENGLISH have labels; NOT_SET gives an empty string and is left out of
        // getLanguageList.
        switch (language) {
            case CHINESE:
                returnString = _context.getString(R.string.chinese);
                break;
            case ENGLISH:
                returnString = _context.getString(R.string.english);
                break;
            default:
                break;
        }

        return returnString;
    }


    public String getStringFromOutbreakGraphTypeEnum(final OutBreakGraphFragment.OUTBREAK_GRAPH_TYPE graphType) {
        String returnString = "";

        // The labels use the same string ids that makeGraphJSONObject and getOutbreakGraphDataList
        // switch on, so a graph's chart title matches its type label.
        switch (graphType) {
            case FREQUENCY:
                returnString = _context.getString(R.string.out_break_frequency);
                break;

            case PORTENT:
                returnString = _context.getString(R.string.out_break_portent);
                break;

            case REASON:
                returnString = _context.getString(R.string.out_break_reason);
                break;

            case SYMPTOM:
                returnString = _context.getString(R.string.out_break_symptom);
                break;

            case TIME_INTERVAL:
                returnString = _context.getString(R.string.out_break_time_interval);
                break;

            default:
                break;
        }


        return returnString;
    }


    public String getStringFromOutbreakGraphFrequencyIntervalEnum(final GraphModel.FREQUENCY_INTERVAL frequency_interval) {
        String returnString = "";

        // DAY, WEEK and MONTH have labels; any other interval gives an empty string.
        switch (frequency_interval) {
            case DAY:
                returnString = _context.getString(R.string.graph_frequency_interval_day);
                break;

            case WEEK:
                returnString = _context.getString(R.string.graph_frequency_interval_week);
                break;

            case MONTH:
                returnString = _context.getString(R.string.graph_frequency_interval_month);
                break;

            default:
                break;
        }


        return returnString;
    }


    public String getStringFromTermsEnum(final SettingModel.CONDITION_AND_TERM agreement) {
        String returnString = "";

        // NOT_SET and any other constant without a case give an empty string; getTermsList leaves
        // NOT_SET out entirely.
        switch (agreement) {
            case AGREE:
                returnString = _context.getString(R.string.agree);
                break;

            case DISAGREE:
                returnString = _context.getString(R.string.disagree);
                break;

            default:
                break;
        }


        return returnString;
    }

    /**
     * Each get...List builder from here walks every constant of its enum in declaration order and
     * pairs it with its label and an ENUM_TYPE tag naming the enum it came from. Constants with no
     * label, such as NOT_SET, still appear with an empty label unless the builder filters them
     * out.
     */
    public ArrayList<EnumTypeListCellModel> getAffectLevelList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (BasicModelClassReference.AFFECT_LEVEL level : BasicModelClassReference.AFFECT_LEVEL.values()) {
            value = getStringFromAffectLevel(level);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    level,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.AFFECT_LEVEL);

            list.add(model);
        }

        return list;
    }


    public ArrayList<EnumTypeListCellModel> getFrequencyTypeList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        // Because getStringFromFrequencyTypeEnum maps unmatched values to daily, any extra
        // FREQUENCY_TYPE constant would show the daily label here.
        for (BasicModelClassReference.FREQUENCY_TYPE type : BasicModelClassReference.FREQUENCY_TYPE.values()) {
            value = getStringFromFrequencyTypeEnum(type);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    type,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.FREQUENCY_TYPE);

            list.add(model);
        }

        return list;
    }

    public ArrayList<EnumTypeListCellModel> getUnitList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        // Likewise every UNIT constant without a case would be listed with the pill label.
        for (BasicModelClassReference.UNIT unit : BasicModelClassReference.UNIT.values()) {
            value = getStringFromUnitEnum(unit);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    unit,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.UNIT);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getLivingStatusList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (ProfileModel.LIVING_STATUS type : ProfileModel.LIVING_STATUS.values()) {
            value = getStringFromLivingStatusEnum(type);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    type,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.LIVING_STATUS);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getMariageStatusList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (ProfileModel.MARRIAGE_STATUS type : ProfileModel.MARRIAGE_STATUS.values()) {
            value = getStringFromMarriageStatusEnum(type);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    type,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.MARRIAGE_STATUS);

            list.add(model);
        }

        return list;

    }


    public ArrayList<EnumTypeListCellModel> getRelationshipList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (ProfileModel.RELATIONSHIP type : ProfileModel.RELATIONSHIP.values()) {
            value = getStringFromRelationshipEnum(type);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    type,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.RELATION);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getCareerStatusList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (ProfileModel.CAREER_STATUS type : ProfileModel.CAREER_STATUS.values()) {
            value = getStringFromCareerStatusEnum(type);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    type,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.CAREER_STATUS);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getDistrictList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (ProfileModel.DISTRICT type : ProfileModel.DISTRICT.values()) {
            value = getStringFromDistrictEnum(type);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    type,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.DISTRICT);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getEpilepsyTypeList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (ProfileModel.EPILEPSY_TYPE type : ProfileModel.EPILEPSY_TYPE.values()) {
            value = getStringFromEpilepsyTypeEnum(type);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    type,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.EPILEPSY_TYPE);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getSexList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        // SEX has a NOT_SET constant, so this list includes a row with an empty label alongside
        // male and female.
        for (ProfileModel.SEX sex : ProfileModel.SEX.values()) {
            value = getStringFromSexEnum(sex);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    sex,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.SEX);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getNotificationTypeList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (BasicModelClassReference.NOTIFICATION_TYPE notificationType : BasicModelClassReference.NOTIFICATION_TYPE.values()) {
            value = getStringFromNotificationType(notificationType);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    notificationType,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.NOTIFICATION_TYPE);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getOutbreakTypeList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        // OUTBREAK_TYPE.NOT_SET is included, with the explicit empty label from
        // getStringFromOutBreakTypeEnum.
        for (DB_OutBreak.OUTBREAK_TYPE type : DB_OutBreak.OUTBREAK_TYPE.values()) {
            value = getStringFromOutBreakTypeEnum(type);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    type,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.OUTBREAK_TYPE);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getFontSizeList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (SettingModel.FONT_SIZE type : SettingModel.FONT_SIZE.values()) {
            value = getStringFromFontSizeEnum(type);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    type,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.FONT_SIZE);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getFrontPageList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (SettingModel.FIRST_LAUNCH_PAGE type : SettingModel.FIRST_LAUNCH_PAGE.values()) {
            value = getStringFromFirstLaunchEnum(type);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    type,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.FIRST_LAUNCH_PAGE);

            list.add(model);
        }

        return list;

    }


    public ArrayList<EnumTypeListCellModel> getTermsList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (SettingModel.CONDITION_AND_TERM type : SettingModel.CONDITION_AND_TERM.values()) {
            // Only this builder and getLanguageList filter NOT_SET out, so once a choice exists
            // the user can switch between real values but never back to unset.
            if (type != SettingModel.CONDITION_AND_TERM.NOT_SET) {
                value = getStringFromTermsEnum(type);

                EnumTypeListCellModel model = new EnumTypeListCellModel(
                        type,
                        value,
                        EnumTypeListCellModel.ENUM_TYPE.CONDITION_AND_TERM);

                list.add(model);
            }
        }

        return list;

    }


    public ArrayList<EnumTypeListCellModel> getLanguageList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (SettingModel.LANGUAGE type : SettingModel.LANGUAGE.values()) {
            // NOT_SET is skipped, so only languages with labels are offered.
            if (type != SettingModel.LANGUAGE.NOT_SET) {
                value = getStringFromLanguageEnum(type);

                EnumTypeListCellModel model = new EnumTypeListCellModel(
                        type,
                        value,
                        EnumTypeListCellModel.ENUM_TYPE.LANGUAGE);

                list.add(model);
            }
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getOutbreakGraphTypeList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();


        // One row per graph type, tagged OUTBREAK_GRAPH_TYPE; its label is the same resource
        // string used as that graph's chart title.
        for (OutBreakGraphFragment.OUTBREAK_GRAPH_TYPE graphType : OutBreakGraphFragment.OUTBREAK_GRAPH_TYPE.values()) {
            value = getStringFromOutbreakGraphTypeEnum(graphType);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    graphType,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.OUTBREAK_GRAPH_TYPE);

            list.add(model);
        }

        return list;

    }

    public ArrayList<EnumTypeListCellModel> getOutbreakGraphFrequencyIntervalList() {
        String value = "";

        ArrayList<EnumTypeListCellModel> list = new ArrayList<EnumTypeListCellModel>();

        for (GraphModel.FREQUENCY_INTERVAL frequency_interval : GraphModel.FREQUENCY_INTERVAL.values()) {
            value = getStringFromOutbreakGraphFrequencyIntervalEnum(frequency_interval);

            EnumTypeListCellModel model = new EnumTypeListCellModel(
                    frequency_interval,
                    value,
                    EnumTypeListCellModel.ENUM_TYPE.OUTBREAK_GRAPH_FREQUENCY_INTERVAL);

            list.add(model);
        }

        return list;

    }

    /**
     * The date-list methods pass both date strings through unchanged; their format and whether the
     * bounds are inclusive are set by DataManager.
     */
    public synchronized ArrayList<DateTime> getFollowUpEventDateList(String startDateString, String endDateString) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getFollowUpEventDateList(startDateString, endDateString);
    }


    public synchronized ArrayList<DateTime> getMedicineEventDateList(String startDateString, String endDateString) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getMedicineEventDateList(startDateString, endDateString);
    }

    public synchronized ArrayList<DateTime> getOutbreakEventDateList(String startDateString, String endDateString) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getOutbreakEventDateList(startDateString, endDateString);
    }


    public synchronized ArrayList<DateTime> getBigOutbreakEventDateList(String startDateString, String endDateString) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getBigOutbreakEventDateList(startDateString, endDateString);
    }


    public synchronized DB_Medicine getMedicineById(long id) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getMedicineById(id);
    }


    public synchronized ArrayList<DB_Notification> getNotificationList(
            ClassIdentifierEnum classIdentifierEnum,
            long eventId) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getNotificationList(classIdentifierEnum, eventId);
    }


    /**
     * Splits a minute count into whole days, hours within the day and minutes within the hour,
     * each number followed directly by its unit label with no spaces: 1500 minutes gives 1 day, 1
     * hour, 0 minutes. Negative input gives negative parts, since Java integer division truncates
     * toward zero.
     */
    public String minToTimeString(long minute) {
        long day = (minute / (60 * 24));
        long hour = ((minute / 60) % 24);
        long min = (minute % 60);

        StringBuilder sb = new StringBuilder();
        sb.append(day).append(_context.getString(R.string.day));
        sb.append(hour).append(_context.getString(R.string.hour));
        sb.append(min).append(_context.getString(R.string.minute));

        return sb.toString();
    }


    /**
     * Converts seconds to whole minutes first, dropping the remainder, then splits like
     * minToTimeString: 90 seconds gives 0 days, 0 hours, 1 minute.
     */
    public String secToMinTimeString(long second) {
        long minute = second / 60;
        long day = (minute / (60 * 24));
        long hour = ((minute / 60) % 24);
        long min = (minute % 60);

        StringBuilder sb = new StringBuilder();
        sb.append(day).append(_context.getString(R.string.day));
        sb.append(hour).append(_context.getString(R.string.hour));
        sb.append(min).append(_context.getString(R.string.minute));

        return sb.toString();
    }

    /**
     * Hours are not folded into days here, so 90061 seconds gives 25 hours, 1 minute, 1 second.
     */
    public String secToSecTimeString(long second) {
        long hour = (second / (60 * 60));
        long min = ((second / 60) % 60);
        long sec = (second % 60);

        StringBuilder sb = new StringBuilder();
        sb.append(hour).append(_context.getString(R.string.hour));
        sb.append(min).append(_context.getString(R.string.minute));
        sb.append(sec).append(_context.getString(R.string.second));

        return sb.toString();
    }

    public synchronized SideEffectEvent getSideEffectEventWithID(long medicineSideEffectEventId) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.getSideEffectEventWithID(medicineSideEffectEventId);
    }


    /**
     * The insert and insertOrUpdate methods return the object DataManager returns, not the
     * argument they were given.
     */
    public synchronized DB_Medicine insertMedicine(DB_Medicine medicine) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.insertMedicine(medicine);
    }


    public synchronized DB_OutbreakPortent insertOutbreakPortent(DB_OutbreakPortent outbreakPortent) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.insertOutbreakPortent(outbreakPortent);
    }

    public synchronized DB_OutbreakReason insertOutbreakReason(DB_OutbreakReason outbreakReason) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.insertOutbreakReason(outbreakReason);
    }

    public synchronized DB_OutbreakSymptom insertOutbreakSymptom(DB_OutbreakSymptom outbreakSymptom) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.insertOutbreakSymptom(outbreakSymptom);
    }

    public synchronized DB_OutbreakLocation insertOutbreakLocation(DB_OutbreakLocation outbreakLocation) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.insertOutbreakLocation(outbreakLocation);
    }

    /**
     * Besides direct saves, deleteMedicineHistory calls the same DataManager method to store its
     * soft delete.
     */
    public synchronized DB_MedicineHistory insertOrUpdateMedicineHistory(DB_MedicineHistory medicineHistory) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.insertOrUpdateMedicineHistory(medicineHistory);
    }


    public synchronized DB_FollowUpHistory insertOrUpdateFollowUpHistory(DB_FollowUpHistory followUpHistory) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.insertOrUpdateFollowUpHistory(followUpHistory);
    }

    public synchronized DB_MedicineSideEffect insertOrUpdateSideEffectHistory(SideEffectEvent sideEffectEvent) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.insertOrUpdateSideEffectHistory(sideEffectEvent);
    }

    public synchronized OutBreakEventModel insertOrUpdateOutbreakEvent(OutBreakEventModel outBreakEventModel) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.insertOrUpdateOutbreakEvent(outBreakEventModel);
    }


    public synchronized DB_MedicineHistory deleteMedicineHistory(DB_MedicineHistory medicineHistory) {
        // Soft delete: the row is marked INVISIBLE, not removed, and marked for upload so that the
        // server hides it too. An object never saved (id -1) is only flagged in memory and
        // returned without a database write. The caller's object is changed either way.
        medicineHistory.setVisible(BasicModelClassReference.VISIBILITY.INVISIBLE);
        medicineHistory.setIsSync(0);
        if (medicineHistory.getMedicineEventId() != -1) {
            DataManager dataManager = DataManager.getInstance(_context);
            medicineHistory = dataManager.insertOrUpdateMedicineHistory(medicineHistory);
        }
        return medicineHistory;
    }

    /**
     * Same soft delete as medicine history, keyed on getFollowUpId(): -1 means the record was
     * never stored, so only the in-memory flags change and the argument itself is returned.
     */
    public synchronized DB_FollowUpHistory deleteFollowUpHistory(DB_FollowUpHistory followUpHistory) {
        followUpHistory.setVisible(BasicModelClassReference.VISIBILITY.INVISIBLE);
        followUpHistory.setIsSync(0);
        if (followUpHistory.getFollowUpId() != -1) {
            DataManager dataManager = DataManager.getInstance(_context);
            followUpHistory = dataManager.insertOrUpdateFollowUpHistory(followUpHistory);
        }
        return followUpHistory;
    }

    public synchronized DB_MedicineSideEffect deleteSideEffectHistory(SideEffectEvent sideEffectEvent) {
        // SideEffectEvent is a subtype of DB_MedicineSideEffect, so an unsaved event is returned
        // as itself with its flags changed, while a saved one returns what
        // insertOrUpdateSideEffectHistory gives back.
        DB_MedicineSideEffect medicineSideEffect = sideEffectEvent;
        sideEffectEvent.setVisible(BasicModelClassReference.VISIBILITY.INVISIBLE);
        sideEffectEvent.setIsSync(0);
        if (sideEffectEvent.getMedicineSideEffectId() != -1) {
            DataManager dataManager = DataManager.getInstance(_context);
            medicineSideEffect = dataManager.insertOrUpdateSideEffectHistory(sideEffectEvent);
        }
        return medicineSideEffect;
    }

    /**
     * Keyed on getOutBreakId(); a stored model is replaced by the one insertOrUpdateOutbreakEvent
     * returns.
     */
    public synchronized OutBreakEventModel deleteOutbreakEvent(OutBreakEventModel outBreakEventModel) {
        outBreakEventModel.setVisible(BasicModelClassReference.VISIBILITY.INVISIBLE);
        outBreakEventModel.setIsSync(0);
        if (outBreakEventModel.getOutBreakId() != -1) {
            DataManager dataManager = DataManager.getInstance(_context);
            outBreakEventModel = dataManager.insertOrUpdateOutbreakEvent(outBreakEventModel);
        }
        return outBreakEventModel;
    }


    public synchronized DB_SideEffect insertSideEffect(DB_SideEffect sideEffect) {
        DataManager dataManager = DataManager.getInstance(_context);
        return dataManager.insertSideEffect(sideEffect);
    }


    // Profile Manager
    public void saveProfile(ProfileModel model) {
        // Serializes the profile with buildJSONObjectForProfile and writes it, indented by two
        // spaces, to profile.json in the app's private files directory; MODE_PRIVATE replaces any
        // earlier content. Failures are logged and not passed on to the caller.
        JSONObject object = buildJSONObjectForProfile(model);
        try {
            FileOutputStream fos = _context.openFileOutput("profile.json", Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
            outputStreamWriter.append(object.toString(2));
            // Closing the writer flushes its buffered characters into the file stream before the
            // stream itself is closed.
            outputStreamWriter.close();
            fos.close();
            BZLog.e("Profile saved locally.");
        } catch (Exception e) {
            BZLog.e("Cannot save to external");
            e.printStackTrace();
        }

    }

    /**
     * Maps the profile to JSON under the key names ProfileModel supplies. Null strings are written
     * as "", enums as their ordinal and left out when NOT_SET, ages left out when -1, and booleans
     * always written. On any exception the partly filled object is returned.
     */
    public JSONObject buildJSONObjectForProfile(ProfileModel model) {
        JSONObject object = new JSONObject();

        try {

            String value;
            int ordinal;


            value = model.getName();
            if (value == null) {
                value = "";
            }
            object.put(model.getNameKey(), value);

            // Enums are stored by ordinal, so reordering or inserting constants in any of these
            // ProfileModel enums changes what already saved profile files mean.
            ordinal = model.getSex().ordinal();
            if (ordinal != ProfileModel.SEX.NOT_SET.ordinal()) {
                object.put(model.getSexKey(), ordinal);
            }


            // -1 marks an unset age; the key is then omitted rather than written as -1.
            if (model.getAge() != -1) {
                object.put(model.getAgeKey(), model.getAge());
            }


            value = model.getEmail();
            if (value == null) {
                value = "";
            }
            object.put(model.getEmailKey(), value);


            value = model.getPhone();
            if (value == null) {
                value = "";
            }
            object.put(model.getPhoneKey(), value);


            ordinal = model.getLivingStatus().ordinal();
            if (ordinal != ProfileModel.LIVING_STATUS.NOT_SET.ordinal()) {
                object.put(model.getLivingStatusKey(), ordinal);
            }


            ordinal = model.getMarriageStatus().ordinal();
            if (ordinal != ProfileModel.MARRIAGE_STATUS.NOT_SET.ordinal()) {
                object.put(model.getMarriageStatusKey(), ordinal);
            }


            ordinal = model.getDistrict().ordinal();
            if (ordinal != ProfileModel.DISTRICT.NOT_SET.ordinal()) {
                object.put(model.getDistrictKey(), ordinal);
            }


            ordinal = model.getCareerStatus().ordinal();
            if (ordinal != ProfileModel.CAREER_STATUS.NOT_SET.ordinal()) {
                object.put(model.getCareerStatusKey(), ordinal);
            }


            value = model.getPatientName();
            if (value == null) {
                value = "";
            }
            object.put(model.getPatientNameKey(), value);


            value = model.getPatientEmail();
            if (value == null) {
                value = "";
            }
            object.put(model.getPatientEmailKey(), value);


            ordinal = model.getPatientSex().ordinal();
            if (ordinal != ProfileModel.SEX.NOT_SET.ordinal()) {
                object.put(model.getPatientSexKey(), ordinal);
            }


            if (model.getPatientAge() != -1) {
                object.put(model.getPatientAgeKey(), model.getPatientAge());
            }


            ordinal = model.getRelationship().ordinal();
            if (ordinal != ProfileModel.RELATIONSHIP.NOT_SET.ordinal()) {
                object.put(model.getRelationshipKey(), ordinal);
            }


            // Booleans are written unconditionally, so their keys are always present in the file.
            object.put(model.getIsLivingWithPatientKey(), model.getIsLivingWithPatient());


            value = model.getName();
            if (value == null) {
                value = "";
            }
            object.put(model.getNameKey(), value);


            ordinal = model.getEpilepsyType().ordinal();
            if (ordinal != ProfileModel.EPILEPSY_TYPE.NOT_SET.ordinal()) {
                object.put(model.getEpilepsyTypeKey(), ordinal);
            }


            object.put(model.getIsLongTermIllnessKey(), model.getIsLongTermIllness());


            object.put(model.getIsCRNMemberKey(), model.getIsCRNMember());


            object.put(model.getIsE2CareMemberKey(), model.getIsE2CareMember());


            // These two strings are put without a null check; with org.json, putting null removes
            // the key, so a null username or number is simply absent from the file.
            value = model.getE2CareUserName();
            object.put(model.getE2CareUserNameKey(), value);


            object.put(model.getIsPPI_ePRKey(), model.getIsPPI_ePR());


            value = model.getpPINumber();
            object.put(model.getPPINumberKey(), value);


            object.put(model.getIsHKEpilepsyMemberKey(), model.getIsHKEpilepsyMember());


            object.put(model.getIsOtherMemberKey(), model.getIsOtherMember());


        } catch (Exception e) {
            // Any exception ends the build early and the object built so far is returned.
            BZLog.e("Cannot build JSON object");
        }

        return object;
    }


    /**
     * Reads profile.json back and parses it. Lines are joined without separators, which still
     * parses because line breaks in this file are only whitespace between JSON tokens. A missing
     * or unreadable file gives an empty JSONObject, so callers always receive an object.
     */
    public JSONObject getProfileJSON() {
        JSONObject returnObject = new JSONObject();
        try {

            FileInputStream fis = _context.openFileInput("profile.json");

            StringBuilder sb = new StringBuilder();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));

            String line = "";
            boolean bDone = false;
            // bDone is set from the same null test that guards the append, so the loop stops right
            // after the first null from readLine and nothing is appended for it.
            while (!bDone) {
                line = bufferedReader.readLine();
                if (line == null) {
                    bDone = true;
                } else {
                    bDone = false;
                }
                if (line != null) {
                    sb.append(line);
                }
            }

            bufferedReader.close();
            fis.close();
            returnObject = parseJSONObject(sb.toString());

        } catch (Exception e) {
            BZLog.e("Cannot read from external");
            e.printStackTrace();
            returnObject = new JSONObject();
        }
        return returnObject;
    }


    /**
     * A JSONException on text that is not a JSON object is caught and turned into an empty object
     * rather than passed on.
     */
    public JSONObject parseJSONObject(String input) {
        JSONObject object;

        try {

            object = new JSONObject(input);

        } catch (JSONException e) {
            BZLog.e("Content is not json format");
            object = new JSONObject();
        }

        return object;
    }

    /**
     * Static; true when the default locale's language code equals that of Locale.CHINESE. Only the
     * language part is compared, so any Chinese locale matches whatever its country or script.
     */
    public static boolean isChinese() {
        Locale currentLocale = Locale.getDefault();
        String currentLanguage = currentLocale.getLanguage();

        if (currentLanguage.equals(Locale.CHINESE.getLanguage())) {
            return true;
        }
        return false;
    }

    /**
     * Static; wraps each reference's name in a new DB_Notification as its message, keeping order;
     * no id or event id is set, unlike convertAppendixTypeToNotificationType. A null input list
     * throws NullPointerException.
     */
    public static ArrayList<DB_Notification> makeAppendixTypeToNotificationType(ArrayList<AppendixTypeModelReference> appendixTypeModelReferenceArrayList) {
        ArrayList<DB_Notification> notificationModelArrayList = new ArrayList<>();

        for (AppendixTypeModelReference appendixTypeModelReference : appendixTypeModelReferenceArrayList) {
            DB_Notification notificationModel = new DB_Notification();
            notificationModel.setMessage(appendixTypeModelReference.getName());
            notificationModelArrayList.add(notificationModel);
        }
        return notificationModelArrayList;
    }

    /**
     * Picks the chart builder by graph identifier: frequency and time-interval graphs both use the
     * time-interval builder, while portent, symptom and reason use the bar builder. Any other
     * identifier returns null.
     */
    public JSONObject makeGraphJSONObject(int identifier, ArrayList<OutbreakGraphDataModel> list) {
        JSONObject object = null;

        switch (identifier) {
            case R.string.out_break_frequency:
                object = makeJSONObjectForOutbreakTimeIntervalGraph(identifier, list);
                break;
            case R.string.out_break_portent:
            case R.string.out_break_symptom:
            case R.string.out_break_reason:
                object = makeJSONObjectForOutbreakDataGraph(identifier, list);
                break;
            case R.string.out_break_time_interval:
                object = makeJSONObjectForOutbreakTimeIntervalGraph(identifier, list);
                break;
            default:
                break;

        }
        return object;
    }


    /**
     * Fetches the data rows for one graph type from DataManager; only the frequency graph uses
     * frequencyInterval, and the others ignore it. An unknown identifier returns null, and a null
     * list handed to either JSON builder ends its build early at the category loop.
     */
    public synchronized ArrayList<OutbreakGraphDataModel> getOutbreakGraphDataList(int identifier,
                                                                                   String sqlStartDate,
                                                                                   String sqlEndDate,
                                                                                   int frequencyInterval) {
        DataManager dataManager = DataManager.getInstance(_context);

        ArrayList<OutbreakGraphDataModel> list = null;

        switch (identifier) {
            case R.string.out_break_frequency:
                list = dataManager.getOutbreakFrequencyGraphList(sqlStartDate, sqlEndDate, frequencyInterval);
                break;
            case R.string.out_break_portent:
                list = dataManager.getOutbreakPortentGraphList(sqlStartDate, sqlEndDate);
                break;
            case R.string.out_break_reason:
                list = dataManager.getOutbreakReasonGraphList(sqlStartDate, sqlEndDate);
                break;
            case R.string.out_break_symptom:
                list = dataManager.getOutbreakSymptomGraphList(sqlStartDate, sqlEndDate);
                break;
            case R.string.out_break_time_interval:
                list = dataManager.getOutbreakTimeIntervalGraphList(sqlStartDate, sqlEndDate);
                break;
            default:
                break;
        }

        return list;
    }


    /**
     * Builds chart options as JSON for the portent, symptom and reason graphs: a bar chart with
     * one category per data row and three series, big outbreaks, other outbreaks and their sum.
     * Font sizes follow the font-size setting; colours and layout are fixed. Any exception stops
     * the build and returns what was added so far.
     */
    public JSONObject makeJSONObjectForOutbreakDataGraph(int stringIdentifier, ArrayList<OutbreakGraphDataModel> list) {
        JSONObject object = new JSONObject();

        String fontSize = "20px";
        SettingModel settingModel = SettingModel.sharedInstance(_context);
        SettingModel.FONT_SIZE fontSizeEnum = settingModel.getFontSize();

        // The pixel size is chosen from the setting's ordinal, not its name: 0, 1 and 2 give 16px,
        // 20px and 24px, and any other ordinal keeps 20px. Reordering SettingModel.FONT_SIZE would
        // change these sizes.
        int fontSizeEnumInt = fontSizeEnum.ordinal();

        try {

            switch (fontSizeEnumInt) {
                case 0:
                    fontSize = "16px";
                    break;
                case 1:
                    fontSize = "20px";
                    break;
                case 2:
                    fontSize = "24px";
                    break;
                default:
                    break;
            }


            // title
            JSONObject titleObject = new JSONObject();
            titleObject.put("text", _context.getString(stringIdentifier));
            titleObject.put("style", fontSize);

            object.put("title", titleObject);


            // yAxis
            JSONObject yAxisObject = new JSONObject();


            JSONObject yAxisTitleObject = new JSONObject();
            yAxisTitleObject.put("align", "high");
            yAxisTitleObject.put("text", _context.getString(R.string.graph_no_of_times));

            JSONObject yAxisFontSizeMapObject = new JSONObject();
            yAxisFontSizeMapObject.put("fontSize", fontSize);
            yAxisTitleObject.put("style", yAxisFontSizeMapObject);

            yAxisObject.put("title", yAxisTitleObject);


            JSONObject yAxisLabelsObject = new JSONObject();

            yAxisLabelsObject.put("overflow", "justify");

            yAxisObject.put("labels", yAxisLabelsObject);
            // The value axis starts at 0 and shows only whole-number ticks, since every plotted
            // value is a count.
            yAxisObject.put("min", 0);
            yAxisObject.put("allowDecimals", false);

            JSONObject fontSizeStyleObject = new JSONObject();
            fontSizeStyleObject.put("fontSize", fontSize);
            yAxisObject.put("labels", new JSONObject().put("style", fontSizeStyleObject));

            object.put("yAxis", yAxisObject);


            // plotOption
            JSONObject plotOptionObject = new JSONObject();

            JSONObject dataLabelObject = new JSONObject();
            dataLabelObject.put("enabled", true);

            JSONObject barObject = new JSONObject();
            barObject.put("dataLabels", dataLabelObject);

            plotOptionObject.put("bar", barObject);

            object.put("plotOptions", plotOptionObject);


            // xAxis
            JSONObject xAxisObject = new JSONObject();


            JSONArray categoriesArrayObject = new JSONArray();

            // Category titles are taken in list order, and the series arrays below are filled by
            // index in the same order, so each bar lines up with its title.
            for (OutbreakGraphDataModel model : list) {
                categoriesArrayObject.put(model.getTitle());
            }
            xAxisObject.put("categories", categoriesArrayObject);

            JSONObject xAxisTitleObject = new JSONObject();
            xAxisTitleObject.put("text", "");

            fontSizeStyleObject = new JSONObject();
            fontSizeStyleObject.put("fontSize", fontSize);
            xAxisTitleObject.put("style", fontSizeStyleObject);
            xAxisObject.put("title", xAxisTitleObject);

            fontSizeStyleObject = new JSONObject();
            fontSizeStyleObject.put("fontSize", fontSize);
            xAxisObject.put("labels", new JSONObject().put("style", fontSizeStyleObject));

            object.put("xAxis", xAxisObject);


            //credit
            JSONObject creditObject = new JSONObject();
            // Chart credits are switched off; both builders do this.
            creditObject.put("enabled", false);

            object.put("credits", creditObject);


            //series
            JSONArray valueArrayBigObject = new JSONArray();
            JSONArray valueArrayOtherObject = new JSONArray();

            JSONArray valueArrayAllObject = new JSONArray();

            // For each row the all value is the sum of big and other: 2 big and 3 other give 5.
            // All three arrays end with the same length as the category array.
            int valueBig = 0;
            int valueOther = 0;
            int valueAll = 0;
            for (int i = 0; i < list.size() && i < list.size(); i++) {
                OutbreakGraphDataModel model = list.get(i);
                valueBig = model.getValueBig();
                valueOther = model.getValueOther();
                valueAll = valueBig + valueOther;

                valueArrayBigObject.put(valueBig);
                valueArrayOtherObject.put(valueOther);

                valueArrayAllObject.put(valueAll);
            }


            // Series order is big, other, all, each named by its resource label.
            JSONArray seriesObject = new JSONArray();

            JSONObject seriesBigObject = new JSONObject();
            seriesBigObject.put("name", _context.getString(R.string.outbreak_type_big));
            seriesBigObject.put("data", valueArrayBigObject);

            seriesObject.put(seriesBigObject);

            JSONObject seriesOtherObject = new JSONObject();
            seriesOtherObject.put("name", _context.getString(R.string.outbreak_type_other));
            seriesOtherObject.put("data", valueArrayOtherObject);

            seriesObject.put(seriesOtherObject);

            JSONObject seriesAllObject = new JSONObject();
            seriesAllObject.put("name", _context.getString(R.string.outbreak_type_all));
            seriesAllObject.put("data", valueArrayAllObject);

            seriesObject.put(seriesAllObject);

            object.put("series", seriesObject);

            // legend
            JSONObject legendObject = new JSONObject();

            // The legend sits below the chart, left-aligned, with a border, white background and
            // shadow, and bold items in the chosen font size.
            legendObject.put("align", "left");
            legendObject.put("floating", false);
            legendObject.put("verticalAlign", "bottom");
            legendObject.put("borderWidth", 1);
            legendObject.put("backgroundColor", "#FFFFFF");
            legendObject.put("shadow", true);


            JSONObject itemStyleObject = new JSONObject();
            itemStyleObject.put("fontWeight", "bold");
            itemStyleObject.put("fontSize", fontSize);

            legendObject.put("itemStyle", itemStyleObject);

            object.put("legend", legendObject);


            // chart
            JSONObject chartObject = new JSONObject();
            // Only this builder sets a chart type; the time-interval builder leaves it out.
            chartObject.put("type", "bar");
            chartObject.put("backgroundColor", "#fcf5d5");
            chartObject.put("fontSize", fontSize);

            object.put("chart", chartObject);


            // labels
            JSONObject labelsObject = new JSONObject();

            fontSizeStyleObject = new JSONObject();
            fontSizeStyleObject.put("fontSize", fontSize);

            labelsObject.put("style", fontSizeStyleObject);

            object.put("labels", labelsObject);


        } catch (Exception e) {
            BZLog.e("Cannot make JSON Object");
        }

        return object;
    }


    /**
     * Builds chart options for the frequency and time-interval graphs with the same three series,
     * category order and font-size rule as the bar builder, but with no chart type or plotOptions,
     * and with a grey plot line at 0 on the value axis. Any exception stops the build and returns
     * what was added so far.
     */
    public JSONObject makeJSONObjectForOutbreakTimeIntervalGraph(int stringIdentifier, ArrayList<OutbreakGraphDataModel> list) {
        JSONObject object = new JSONObject();

        String fontSize = "20px";
        SettingModel settingModel = SettingModel.sharedInstance(_context);
        SettingModel.FONT_SIZE fontSizeEnum = settingModel.getFontSize();

        int fontSizeEnumInt = fontSizeEnum.ordinal();

        try {

            switch (fontSizeEnumInt) {
                case 0:
                    fontSize = "16px";
                    break;
                case 1:
                    fontSize = "20px";
                    break;
                case 2:
                    fontSize = "24px";
                    break;
                default:
                    break;
            }


            // title
            JSONObject titleObject = new JSONObject();
            titleObject.put("text", _context.getString(stringIdentifier));

            titleObject.put("style", fontSize);
            object.put("title", titleObject);


            //credit
            JSONObject creditObject = new JSONObject();
            creditObject.put("enabled", false);

            object.put("credits", creditObject);


            // xAxis
            JSONObject xAxisObject = new JSONObject();

            JSONArray categoriesArrayObject = new JSONArray();

            for (OutbreakGraphDataModel model : list) {
                categoriesArrayObject.put(model.getTitle());
            }
            xAxisObject.put("categories", categoriesArrayObject);


            JSONObject xAxisTitleObject = new JSONObject();
            xAxisTitleObject.put("text", "");

            JSONObject xAxisFontSizeMapObject = new JSONObject();
            xAxisFontSizeMapObject.put("fontSize", fontSize);

            xAxisTitleObject.put("style", xAxisFontSizeMapObject);
            xAxisObject.put("title", xAxisTitleObject);

            JSONObject fontSizeStyleObject = new JSONObject().put("fontSize", fontSize);
            xAxisObject.put("labels", new JSONObject().put("style", fontSizeStyleObject));

            object.put("xAxis", xAxisObject);


            //series
            JSONArray valueArrayBigObject = new JSONArray();
            JSONArray valueArrayOtherObject = new JSONArray();

            JSONArray valueArrayAllObject = new JSONArray();

            int valueBig = 0;
            int valueOther = 0;
            int valueAll = 0;
            for (int i = 0; i < list.size() && i < list.size(); i++) {
                OutbreakGraphDataModel model = list.get(i);
                valueBig = model.getValueBig();
                valueOther = model.getValueOther();
                valueAll = valueBig + valueOther;

                valueArrayBigObject.put(valueBig);
                valueArrayOtherObject.put(valueOther);

                valueArrayAllObject.put(valueAll);
            }


            JSONArray seriesObject = new JSONArray();

            JSONObject seriesBigObject = new JSONObject();
            seriesBigObject.put("name", _context.getString(R.string.outbreak_type_big));
            seriesBigObject.put("data", valueArrayBigObject);

            seriesObject.put(seriesBigObject);

            JSONObject seriesOtherObject = new JSONObject();
            seriesOtherObject.put("name", _context.getString(R.string.outbreak_type_other));
            seriesOtherObject.put("data", valueArrayOtherObject);

            seriesObject.put(seriesOtherObject);

            JSONObject seriesAllObject = new JSONObject();
            seriesAllObject.put("name", _context.getString(R.string.outbreak_type_all));
            seriesAllObject.put("data", valueArrayAllObject);

            seriesObject.put(seriesAllObject);

            object.put("series", seriesObject);

            // legend
            JSONObject legendObject = new JSONObject();

            legendObject.put("align", "left");
            legendObject.put("floating", false);
            legendObject.put("verticalAlign", "bottom");
            legendObject.put("borderWidth", 1);
            legendObject.put("backgroundColor", "#FFFFFF");
            legendObject.put("shadow", true);


            JSONObject itemStyleObject = new JSONObject();
            itemStyleObject.put("fontWeight", "bold");
            itemStyleObject.put("fontSize", fontSize);

            legendObject.put("itemStyle", itemStyleObject);

            object.put("legend", legendObject);


            // yAxis
            JSONObject yAxisObject = new JSONObject();

            JSONObject yAxisTitleObject = new JSONObject();
            yAxisTitleObject.put("align", "high");
            yAxisTitleObject.put("text", _context.getString(R.string.graph_no_of_times));

            JSONObject yAxisFontSizeMapObject = new JSONObject();
            yAxisFontSizeMapObject.put("fontSize", fontSize);

            yAxisTitleObject.put("style", yAxisFontSizeMapObject);

            yAxisObject.put("title", yAxisTitleObject);


            JSONObject yAxisLabelsObject = new JSONObject();

            yAxisLabelsObject.put("overflow", "justify");
            // Here the overflow setting and the font style are kept together in a single labels
            // object.
            yAxisLabelsObject.put("style", new JSONObject().put("fontSize", fontSize));

            yAxisObject.put("labels", yAxisLabelsObject);

            // One plot line, 1 pixel wide, at value 0 in grey #808080.
            JSONArray plotLinesArrayObject = new JSONArray();

            JSONObject plotLineDataObject = new JSONObject();

            plotLineDataObject.put("width", 1);
            plotLineDataObject.put("value", 0);
            plotLineDataObject.put("color", "#808080");

            plotLinesArrayObject.put(plotLineDataObject);

            yAxisObject.put("plotLines", plotLinesArrayObject);
            yAxisObject.put("min", 0);
            yAxisObject.put("allowDecimals", false);

            object.put("yAxis", yAxisObject);


            // chart
            JSONObject chartObject = new JSONObject();
            chartObject.put("fontSize", fontSize);
            chartObject.put("backgroundColor", "#fcf5d5");


            object.put("chart", chartObject);


            // labels
            JSONObject labelsObject = new JSONObject();

            fontSizeStyleObject = new JSONObject();
            fontSizeStyleObject.put("fontSize", fontSize);
            labelsObject.put("style", fontSizeStyleObject);

            object.put("labels", labelsObject);


        } catch (Exception e) {
            BZLog.e("Cannot make JSON Object");
        }

        return object;
    }


    /// helper method
    public static ArrayList<DB_Notification> convertAppendixTypeToNotificationType(long eventId, ArrayList<AppendixTypeModelReference> appendixTypeModelReferenceArrayList) {
        // Static; like makeAppendixTypeToNotificationType, but each DB_Notification also gets the
        // given event id and the reference's id as its notification id, order kept. A null list
        // throws NullPointerException.
        ArrayList<DB_Notification> list = new ArrayList<>();

        for (AppendixTypeModelReference modelReference : appendixTypeModelReferenceArrayList) {
            DB_Notification notificationModel = new DB_Notification();
            notificationModel.setEventId(eventId);
            notificationModel.setMessage(modelReference.getName());
            notificationModel.setNotificationId(modelReference.getId());

            list.add(notificationModel);
        }
        return list;
    }


    /**
     * Static; wraps each string in a date4j DateTime, keeping order and count.
     */
    public static ArrayList<DateTime> convertToDateTimeArray(ArrayList<String> list) {
        ArrayList<DateTime> returnList = new ArrayList<>();

        for (String dateString : list) {
            returnList.add(new DateTime(dateString));
        }
        return returnList;
    }


    /**
     * Static; extracts each stored date string, in order.
     */
    public static ArrayList<String> convertToStringArray(ArrayList<DB_MedicineHistoryDate> list) {
        ArrayList<String> returnList = new ArrayList<>();
        for (DB_MedicineHistoryDate dateModel : list) {
            returnList.add(dateModel.getMedicineHistoryDate());
        }

        return returnList;
    }


    /**
     * Static; parses each stored "yyyy-MM-dd" string with SimpleDateFormat in the default time
     * zone and converts the result through CalendarHelper. A string that fails to parse becomes
     * the current date and time instead of being dropped, so the output always has as many entries
     * as the input.
     */
    public static ArrayList<DateTime> convertToDateTimeArrayByDateModel(ArrayList<DB_MedicineHistoryDate> list) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        ArrayList<DateTime> dateTimeList = new ArrayList<>();

        for (DB_MedicineHistoryDate dateModel : list) {
            String dateString = dateModel.getMedicineHistoryDate();

            Date date;
            try {
                date = dateFormat.parse(dateString);
            } catch (Exception e) {
                date = new Date();
            }


            dateTimeList.add(CalendarHelper.convertDateToDateTime(date));
        }

        return dateTimeList;
    }


    /**
     * Static; the reverse direction: each DateTime becomes a year-month-day string zero-padded to
     * four, two and two digits, paired with medicineEventId in a new DB_MedicineHistoryDate. The
     * pattern matches the "yyyy-MM-dd" format that convertToDateTimeArrayByDateModel parses, so
     * dates pass between the two forms unchanged.
     */
    public static ArrayList<DB_MedicineHistoryDate> convertToDateModelArrayByDateTime(long medicineEventId, ArrayList<DateTime> dateTimeArrayList) {
        String dateFormat = "%04d-%02d-%02d";
        String dateString = "";

        ArrayList<DB_MedicineHistoryDate> dateModelArrayList = new ArrayList<>();

        for (DateTime dateTime : dateTimeArrayList) {
            dateString = String.format(dateFormat, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
            dateModelArrayList.add(new DB_MedicineHistoryDate(medicineEventId, dateString));
        }

        return dateModelArrayList;
    }

    /**
     * Static; returns the folder E_EpilepsyInclusion under the external storage root, creating it
     * and any missing parents first. The mkdirs result is not checked, so the returned File may
     * not exist; null is returned only when an exception is thrown.
     */
    public static File getRoot() {
        File returnFile = null;
        try {
            File baseDir = Environment.getExternalStorageDirectory();
            String filename = "/E_EpilepsyInclusion/";

            returnFile = new File(baseDir, filename);

            if (!returnFile.exists()) {
                returnFile.mkdirs();
            }
        } catch (Exception e) {
            BZLog.e("Cannot make root");
            returnFile = null;
        }
        return returnFile;
    }

    /**
     * Decides whether to show a reminder. Only while the saved profile's email is shorter than two
     * characters does each call count one run, and every fifth count returns true: 5, 10, 15 and
     * so on. Once an email of two or more characters is saved the counter stops advancing and the
     * result is always false.
     */
    public boolean needPopUpReminder(Activity activity) {
        String email = "";
        boolean needPopUp = false;
        ProfileModel model = new ProfileModel(getProfileJSON());
        if (model != null){
            email = model.getEmail();
        }

        BZLog.e("Local email=" + email);

        if (email.length() <= 1){
            // getPreferences is scoped to the activity class, so calls from different activities
            // keep separate counts; commit writes synchronously, so the new count is stored before
            // the check.
            SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            int runCount = settings.getInt("runCount", 0);
            runCount++;
            editor.putInt("runCount", runCount);
            editor.commit();
            BZLog.e("runCount=" + runCount);

            if (runCount % 5 == 0) {
                needPopUp = true;
            }
        }

        return needPopUp;
    }

    /**
     * Stores the new email in the profile file, sets the "user_is_sync" preference to false, then
     * starts syncing; the file is rewritten before syncing starts. A null email does nothing.
     */
    public void saveProfileEmail(String email){
        if (email != null){
            updateProfileEmail(email);
            LocalReadWriteHelper helper = LocalReadWriteHelper.sharedInstance(_context);
            helper.savePreference("user_is_sync", false);
            SyncHelper.getInstance(_context).startSyncing();
        }
    }

    /**
     * A read-modify-write of profile.json: loads the current profile, replaces only the email and
     * saves the whole object again, so every other field keeps its stored value. A null email is
     * ignored.
     */
    public void updateProfileEmail(String email){
        if (email != null){
            BZLog.e("updateProfileEmail(" + email + ");");
            ProfileModel model = new ProfileModel(getProfileJSON());
            model.setEmail(email);
            saveProfile(model);
        }
    }
}
