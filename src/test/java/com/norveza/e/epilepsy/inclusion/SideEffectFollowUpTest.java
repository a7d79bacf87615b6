/*
 * Covers side-effect and follow-up records end to end: creating them from the add dialog or a
 * list, editing, deleting, their links to medicines, and the alarms that follow-up reminders
 * schedule. Each test starts from reset singletons and a finished patient setup, and may seed a
 * record straight through AppManager. It then works the screens by taps and dialogs, and finally
 * checks AppManager's stored models, the lists shown and the AlarmManager schedule. Views are
 * looked up in the fragment currently shown, and every action drains the main looper before the
 * next, so helpers must be called in the order a user would act.
 */
package com.norveza.e.epilepsy.inclusion;

import static com.norveza.e.epilepsy.inclusion.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TimePicker;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.DataManager;
import com.norveza.e.epilepsy.inclusion.Model.DB_FollowUpHistory;
import com.norveza.e.epilepsy.inclusion.Model.DB_Notification;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;









import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import java.util.Date;
import java.util.List;

/**
 * The tall screen keeps every row of an edit list laid out, which the row lookups depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SideEffectFollowUpTest {

    /**
     * Today's date in the yyyy-MM-dd form the records store, taken once when each test instance is
     * built.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private RootViewActivity activity;
    private AppManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.finishSetup(SettingModel.LANGUAGE.ENGLISH, UserRollModel.USER_ROLL.PATIENT);
        activity = Robolectric.buildActivity(RootViewActivity.class).setup().get();
        // AppManager is taken once the activity exists and is used both to seed records and to
        // read back what the screens stored.
        manager = AppManager.getInstance(activity);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment content() {
        // The fragment now in the main content area; each navigation replaces it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_view_content);
    }

    private ListView list(int id) {
        // Searching inside the current fragment's view keeps lookups from finding a view with the
        // same id in an older screen.
        return (ListView) content().getView().findViewById(id);
    }

    private View row(int titleId) {
        // This TestSupport.row takes the title text, so the resource id is resolved in the current
        // language first.
        return TestSupport.row(list(R.id.event_edit_list_view), activity.getString(titleId));
    }

    private String value(int titleId) {
        return text(row(titleId), R.id.event_edit_cell_value);
    }

    /**
     * Sets the text straight into the cell's edit field with no focus change; the tests expect the
     * save button to pick it up.
     */
    private void write(int titleId, String text) {
        ((EditText) row(titleId).findViewById(R.id.event_edit_cell_other_edit_text)).setText(text);
    }

    /** The table rows (side-effect types, reminders) of a cell. */
    private TableLayout table(int titleId) {
        return (TableLayout) row(titleId).findViewById(R.id.event_edit_cell_notification_list);
    }

    /**
     * Reads every table row in order, so the list matches what is shown, for example [Skin rash,
     * Itching].
     */
    private ArrayList<String> entries(int titleId) {
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < table(titleId).getChildCount(); i++) {
            texts.add(text(table(titleId).getChildAt(i), R.id.event_edit_notification_cell_title));
        }
        return texts;
    }

    private View entryButton(int titleId, int button) {
        // Only the first table row's buttons are reached this way. The tests use it for a single
        // reminder or for a first entry to act on.
        return table(titleId).getChildAt(0).findViewById(button);
    }

    /**
     * Returns the latest dialog after the click. If the click opened none, this is still the
     * previous dialog, which one test uses to show that no picker opened.
     */
    private static Dialog tap(View v) {
        v.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void confirm(Dialog d) {
        // The left button is the confirming button in every dialog these helpers drive.
        d.findViewById(R.id.dialog_left_button).performClick();
        idle();
    }

    private static void pick(Dialog d, int i) {
        ListView l = (ListView) d.findViewById(R.id.dialog_list);
        // The item view is built from the adapter rather than taken from the children, so the pick
        // works even if the dialog's list has not been laid out.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        confirm(d);
    }

    private static void choose(Dialog d, String name) {
        ListView l = (ListView) d.findViewById(R.id.dialog_list);
        int i = 0;
        // Searches by each item's toString with no bound, so the name must be one of the dialog's
        // items.
        while (!l.getAdapter().getItem(i).toString().equals(name)) {
            i++;
        }
        pick(d, i);
    }

    private static void type(Dialog d, String name) {
        ((EditText) d.findViewById(R.id.dialog_custom_item_edit_text)).setText(name);
        // The add button applies the custom entry by itself; no left-button confirm follows.
        d.findViewById(R.id.dialog_add_custom_item_button).performClick();
        idle();
    }

    private void date(int titleId, int year, int month, int day) {
        // DatePicker months count from zero: date(..., 2024, 2, 5) sets 5 March 2024, which is
        // stored as 2024-03-05.
        Dialog d = tap(row(titleId));
        ((DatePicker) d.findViewById(R.id.dialog_date_picker)).updateDate(year, month, day);
        confirm(d);
    }

    private static void clock(Dialog d, int hour, int minute) {
        // setHour takes 24-hour values, so 20 means eight in the evening.
        TimePicker picker = (TimePicker) d.findViewById(R.id.dialog_time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        confirm(d);
    }

    private void time(int titleId, int hour, int minute) {
        clock(tap(row(titleId)), hour, minute);
    }

    private void duration(int titleId, int hours, int minutes) {
        // The middle picker holds hours and the right one minutes, and the record keeps seconds.
        // So 2 h 30 min gives 2*3600 + 30*60 = 9000, and 5 h gives 18000.
        Dialog d = tap(row(titleId));
        ((NumberPicker) d.findViewById(R.id.dialog_mid_picker)).setValue(hours);
        ((NumberPicker) d.findViewById(R.id.dialog_right_picker)).setValue(minutes);
        confirm(d);
    }

    private void show(int menuItem) {
        // Menu items are chosen by their title's resource id, as the side menu does.
        activity.onMenuFragmentItemClicked(menuItem);
        idle();
    }

    /** Opens the first record of a list. */
    private void open(int menuItem) {
        show(menuItem);
        // Position 0 is the only record in every test that uses this; a null view suffices for the
        // click listener.
        list(R.id.event_list_list_view).performItemClick(null, 0, 0);
        idle();
    }

    private void newFromList(int menuItem) {
        show(menuItem);
        // The list screen's new button opens an empty edit screen for that record kind.
        click(R.id.event_list_new_event);
    }

    private ArrayList<String> listed(int listId) {
        ListView l = list(listId);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View cell = l.getAdapter().getView(i, null, l);
            // Cells come from the adapter, so rows off screen are included. The diary and event
            // lists use different cell layouts, so the title id is chosen by list id.
            texts.add(text(cell, listId == R.id.event_list_list_view ? R.id.event_list_cell_main_title : R.id.calendar_event_list_cell_main_title));
        }
        return texts;
    }

    // ---- side effects

    private void storedSideEffect() {
        // Seeded without the UI: it occurs on 2024-03-05, with a 600 s delay and a 3600 s
        // duration, and takes the first two catalog types, which the tests below read as
        // Drowsiness and Dizziness.
        SideEffectEvent e = new SideEffectEvent();
        e.setOccuranceDate("2024-03-05");
        e.setDelayTime(600);
        e.setDuration(3600);
        e.getSideEffectArrayList().addAll(manager.getSideEffectList().subList(0, 2));
        manager.insertOrUpdateSideEffectHistory(e);
    }

    private void fillSideEffectFields() {
        date(R.string.side_effect_occurrence_date, 2024, 2, 5);
        // The type cell's new-entry button opens the picker of known types.
        choose(tap(row(R.string.side_effect_type).findViewById(R.id.event_edit_cell_new_notification)), "Skin rash");
        duration(R.string.side_effect_delay_time, 2, 30);
        duration(R.string.side_effect_duration, 5, 0);
    }

    @Test
    public void newSideEffectFromTheAddDialogIsSavedListedAndReopened() {
        // The action bar's add button opens a chooser of record kinds, and its side-effect item
        // opens a new side-effect screen.
        tap(tap(activity.findViewById(R.id.action_bar_add)).findViewById(R.id.new_event_side_effect));
        choose(tap(row(R.string.side_effect_medicine_name)), "Lamotrigine (LTG)");
        fillSideEffectFields();
        // Typed into the same picker, Itching becomes this record's second type and a new catalog
        // entry.
        type(tap(row(R.string.side_effect_type).findViewById(R.id.event_edit_cell_new_notification)), "Itching");
        // Affect level choice 3 maps to ALWAYS.
        pick(tap(row(R.string.side_effect_affect_level)), 3);
        write(R.string.side_effect_remark, "Red arms");
        click(R.id.event_edit_save);

        SideEffectEvent saved = manager.getSideEffectEventModelList().get(0);
        assertEquals("Lamotrigine (LTG)", saved.getMedicineName());
        assertEquals("2024-03-05", saved.getOccuranceDate());
        // Several types are stored as one name, joined with " / " in the order they were added.
        assertEquals("Skin rash / Itching", saved.getSideEffectName());
        assertEquals(9000, saved.getDelayTime());
        assertEquals(18000, saved.getDuration());
        assertEquals(BasicModelClassReference.AFFECT_LEVEL.ALWAYS, saved.getAffectLevel());
        assertEquals("Red arms", saved.getRemark());
        assertTrue(manager.getSideEffectList().toString().contains("Itching"));

        // Reopening from the side-effect list checks that each stored field is shown again, with
        // times formatted by the manager.
        open(R.string.menu_item_side_effect_list);
        assertEquals("Lamotrigine (LTG)", value(R.string.side_effect_medicine_name));
        assertEquals("2024-03-05", value(R.string.side_effect_occurrence_date));
        assertEquals("[Skin rash, Itching]", entries(R.string.side_effect_type).toString());
        assertEquals(manager.secToMinTimeString(9000), value(R.string.side_effect_delay_time));
        assertEquals(manager.secToMinTimeString(18000), value(R.string.side_effect_duration));
        assertEquals(activity.getString(R.string.side_effect_affect_level_always), value(R.string.side_effect_affect_level));
        assertEquals("Red arms", text(row(R.string.side_effect_remark), R.id.event_edit_cell_other_edit_text));
    }

    @Test
    public void medicineTypedInThePickerIsStoredAsAMedicine() {
        newFromList(R.string.menu_item_side_effect_list);
        // A medicine name typed in the picker is expected to be stored as a new medicine, not just
        // copied as text.
        type(tap(row(R.string.side_effect_medicine_name)), "Herbal tea");
        fillSideEffectFields();
        click(R.id.event_edit_save);

        // With nothing else added, the new medicine is expected at index 4 of this list, and the
        // side effect keeps its id.
        AppendixTypeModelReference medicine = manager.getMedicineNameList(false).get(4);
        assertEquals("Herbal tea", medicine.getName());
        assertEquals(medicine.getId(), manager.getSideEffectEventModelList().get(0).getMedicineId());
        // Saving returns to the list, whose cells show the side-effect type as their title.
        assertEquals("[Skin rash]", listed(R.id.event_list_list_view).toString());
    }

    @Test
    public void sideEffectEditsSave() {
        storedSideEffect();
        open(R.string.menu_item_side_effect_list);
        // Deleting the first type row removes Drowsiness and leaves Dizziness.
        entryButton(R.string.side_effect_type, R.id.event_edit_notification_cell_del).performClick();
        idle();
        // Affect level choice 4 maps to HUGE.
        pick(tap(row(R.string.side_effect_affect_level)), 4);
        write(R.string.side_effect_remark, "Better");
        click(R.id.event_edit_save);

        SideEffectEvent saved = manager.getSideEffectEventModelList().get(0);
        assertEquals("Dizziness", saved.getSideEffectName());
        assertEquals(BasicModelClassReference.AFFECT_LEVEL.HUGE, saved.getAffectLevel());
        assertEquals("Better", saved.getRemark());
    }

    @Test
    public void sideEffectRowEditReplacesItsEntry() {
        storedSideEffect();
        open(R.string.menu_item_side_effect_list);
        // The second row's edit button reopens the picker, and the chosen type replaces that entry
        // in place, keeping the order.
        choose(tap(table(R.string.side_effect_type).getChildAt(1).findViewById(R.id.event_edit_notification_cell_edit)), "Headache");
        assertEquals("[Drowsiness, Headache]", entries(R.string.side_effect_type).toString());
        click(R.id.event_edit_save);

        assertEquals("Drowsiness / Headache", manager.getSideEffectEventModelList().get(0).getSideEffectName());
    }

    @Test
    public void deletingASideEffectHidesIt() {
        storedSideEffect();
        open(R.string.menu_item_side_effect_list);
        // Deleting from the edit screen returns to the list, which is then empty.
        click(R.id.event_edit_delete);

        assertEquals(0, manager.getSideEffectEventModelList().size());
        assertEquals(0, list(R.id.event_list_list_view).getAdapter().getCount());
    }

    @Test
    public void sideEffectFromAMedicineIsLinkedToIt() {
        MedicineEvent medicine = new MedicineEvent();
        // Index 4 of the list fetched with true is the Lamotrigine (LTG) entry that the
        // side-effect form later shows.
        medicine.setMedicineId(manager.getMedicineNameList(true).get(4).getId());
        medicine.setStartDate(today);
        medicine.setEndDate(today);
        manager.insertOrUpdateMedicineHistory(medicine);
        // Opens the stored medicine's edit screen as the medicine list would.
        activity.onMedicineItemClicked(ClassIdentifierEnum.MEDICINE_LIST, manager.getMedicineEventById(medicine.getMedicineEventId()), true);
        idle();
        // The medicine's side-effect row opens a side-effect screen tied to that medicine.
        tap(row(R.string.medicine_side_effect));

        assertEquals("Lamotrigine (LTG)", value(R.string.side_effect_medicine_name));
        Dialog before = ShadowDialog.getLatestDialog();
        // Tapping the medicine name opens no new dialog, so the latest is still the earlier one:
        // the medicine cannot be changed from here.
        assertSame(before, tap(row(R.string.side_effect_medicine_name)));
        fillSideEffectFields();
        click(R.id.event_edit_save);
        // The first save stores the side effect and returns to the medicine; the second save
        // stores the medicine with the link.
        click(R.id.event_edit_save); // the medicine, back on its own screen

        SideEffectEvent saved = manager.getSideEffectEventModelList().get(0);
        assertEquals(medicine.getMedicineId(), saved.getMedicineId());
        // The link runs both ways: the side effect keeps the medicine's id, and the medicine keeps
        // the side effect's id.
        assertEquals(saved.getMedicineSideEffectId(), manager.getMedicineEventById(medicine.getMedicineEventId()).getMedicineSideEffectId());
    }

    @Test
    public void deletedSideEffectNoLongerShowsUnderItsMedicine() {
        storedSideEffect();
        MedicineEvent medicine = new MedicineEvent();
        medicine.setMedicineId(1);
        medicine.setStartDate(today);
        medicine.setEndDate(today);
        // The medicine points at the seeded side effect, which is what would give its list cell
        // something to expand.
        medicine.setMedicineSideEffectId(manager.getSideEffectEventModelList().get(0).getMedicineSideEffectId());
        manager.insertOrUpdateMedicineHistory(medicine);
        open(R.string.menu_item_side_effect_list);
        click(R.id.event_edit_delete);
        show(R.string.menu_item_medicine_list);

        View cell = list(R.id.event_list_list_view).getChildAt(0);
        // After the delete, the expand button is gone, so the medicine no longer lists the removed
        // side effect.
        assertEquals(View.GONE, cell.findViewById(R.id.event_list_cell_expand_list_button).getVisibility());
    }

    @Test
    public void sideEffectWithoutATypeIsNotSaved() {
        newFromList(R.string.menu_item_side_effect_list);
        date(R.string.side_effect_occurrence_date, 2024, 2, 5);
        duration(R.string.side_effect_delay_time, 1, 0);
        duration(R.string.side_effect_duration, 1, 0);
        // No type was added, which is expected to block the save with an error toast.
        click(R.id.event_edit_save);

        assertEquals(activity.getString(R.string.error_side_effect), ShadowToast.getTextOfLatestToast());
        assertEquals(0, manager.getSideEffectEventModelList().size());
    }

    // ---- follow-ups

    private void storedFollowUp() {
        // A follow-up seeded for today at 10:30, hospitalized until 12:00, with one reminder at
        // 08:00 today. Inserting it is expected to schedule exactly one alarm.
        DB_FollowUpHistory f = new DB_FollowUpHistory();
        f.setFollowUpDateTime(today + " 10:30:00");
        f.setFollowUpLocation("Clinic");
        f.setFollowUpContent("Blood test");
        f.setIsHospitalized(true);
        f.setLeaveTime(today + " 12:00:00");
        f.setNotificationType(BasicModelClassReference.NOTIFICATION_TYPE.NOTIFICATION);
        DB_Notification n = new DB_Notification();
        n.setEventType(0);
        n.setFollowUpNotificationTime(today + " 08:00:00");
        f.getNotificationList().add(n);
        manager.insertOrUpdateFollowUpHistory(f);
    }

    private void remindAt(int hour, int minute) {
        // Sets the first reminder row's time through its edit dialog.
        clock(tap(entryButton(R.string.follow_up_notification_type, R.id.event_edit_notification_cell_edit)), hour, minute);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // The alarms the shadow AlarmManager holds; cancelled ones no longer appear here.
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void newFollowUpFromTheAddDialogIsSavedScheduledAndReopenedFromTheDiary() {
        // Opens a new follow-up screen from the add chooser. Its date starts as today, as the
        // saved date-time shows.
        tap(tap(activity.findViewById(R.id.action_bar_add)).findViewById(R.id.new_event_followup));
        time(R.string.follow_up_time, 10, 30);
        write(R.string.follow_up_location, "Clinic");
        write(R.string.follow_up_content, "Blood test");
        // A tap toggles the hospitalized row, from no to yes here.
        tap(row(R.string.follow_up_is_hospitalized));
        // Leave date 2 January 2030, month 0 being January.
        date(R.string.follow_up_leave_date, 2030, 0, 2);
        time(R.string.follow_up_leave_time, 12, 0);
        // Switching the reminder setting on adds a reminder row, whose time remindAt then sets.
        tap(row(R.string.follow_up_notification_setting));
        remindAt(8, 15);
        write(R.string.follow_up_reminder, "Bring the diary");
        click(R.id.event_edit_save);

        DB_FollowUpHistory saved = manager.getFollowUpEventModelList().get(0);
        assertEquals(today + " 10:30:00", saved.getFollowUpDateTime());
        assertEquals("Clinic", saved.getFollowUpLocation());
        assertEquals("Blood test", saved.getFollowUpContent());
        assertTrue(saved.isHospitalized());
        assertEquals("2030-01-02 12:00:00", saved.getLeaveTime());
        assertEquals("Bring the diary", saved.getFollowUpReminder());
        assertEquals(BasicModelClassReference.NOTIFICATION_TYPE.NOTIFICATION, saved.getNotificationType());
        DB_Notification reminder = saved.getNotificationList().get(0);
        // The seconds are left open, since only hours and minutes are picked.
        assertTrue(reminder.getNotificationDateTimeObject().startsWith(today + " 08:15:"));
        // The expected trigger is today at 08:15 local time. Calendar keeps the current seconds
        // and milliseconds, so both sides are compared in whole minutes.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 15);
        assertEquals(1, alarms().size());
        // Dividing by 60000 drops everything below the minute, so 08:15:00 and 08:15:42 compare
        // equal.
        assertEquals(at.getTimeInMillis() / 60000, alarms().get(0).getTriggerAtMs() / 60000);

        // The diary entry's title is the location followed by the follow-up label.
        assertEquals("[Clinic" + activity.getString(R.string.follow_up) + "]", listed(R.id.epilepsy_diary_event_list).toString());
        // Reopening from the diary list shows each field as formatted by the saved model's own
        // getters.
        list(R.id.epilepsy_diary_event_list).performItemClick(null, 0, 0);
        idle();
        assertEquals(saved.getFollowUpDateString(), value(R.string.follow_up_date));
        assertEquals(saved.getFollowUpTimeString(), value(R.string.follow_up_time));
        assertEquals("Clinic", text(row(R.string.follow_up_location), R.id.event_edit_cell_other_edit_text));
        assertEquals("Blood test", text(row(R.string.follow_up_content), R.id.event_edit_cell_other_edit_text));
        assertEquals(activity.getString(R.string.yes), value(R.string.follow_up_is_hospitalized));
        assertEquals(saved.getLeaveDateString(), value(R.string.follow_up_leave_date));
        assertEquals(saved.getLeaveTimeString(), value(R.string.follow_up_leave_time));
        assertEquals(activity.getString(R.string.yes), value(R.string.follow_up_notification_setting));
        assertEquals("[" + reminder.getNotificationDateTime() + "]", entries(R.string.follow_up_notification_type).toString());
        assertEquals("Bring the diary", text(row(R.string.follow_up_reminder), R.id.event_edit_cell_other_edit_text));
    }

    @Test
    public void newFollowUpFromTheListIsListed() {
        newFromList(R.string.menu_item_follow_up_list);
        // Month 0 gives 2030-01-02, which combines with 09:00 into the stored date-time.
        date(R.string.follow_up_date, 2030, 0, 2);
        time(R.string.follow_up_time, 9, 0);
        write(R.string.follow_up_location, "Ward 3");
        click(R.id.event_edit_save);

        assertEquals("2030-01-02 09:00:00", manager.getFollowUpEventModelList().get(0).getFollowUpDateTime());
        assertEquals("[Ward 3" + activity.getString(R.string.follow_up) + "]", listed(R.id.event_list_list_view).toString());
    }

    @Test
    public void followUpEditsSave() {
        storedFollowUp();
        open(R.string.menu_item_follow_up_list);
        write(R.string.follow_up_content, "X-ray");
        // The seeded follow-up is hospitalized, so one tap turns it off.
        tap(row(R.string.follow_up_is_hospitalized));
        remindAt(9, 0);
        click(R.id.event_edit_save);

        DB_FollowUpHistory saved = manager.getFollowUpEventModelList().get(0);
        assertEquals("X-ray", saved.getFollowUpContent());
        assertFalse(saved.isHospitalized());
        assertTrue(saved.getNotificationList().get(0).getNotificationDateTimeObject().startsWith(today + " 09:00:"));
        // Still one alarm: the changed reminder is expected to replace the old one, not add
        // another.
        assertEquals(1, alarms().size());
    }

    @Test
    public void followUpReminderRingsAtItsOwnDateAndTime() throws Exception {
        newFromList(R.string.menu_item_follow_up_list);
        // Month 6 is July, so the visit is 2031-07-15, and the reminder below is set for the
        // evening before.
        date(R.string.follow_up_date, 2031, 6, 15);
        time(R.string.follow_up_time, 9, 30);
        write(R.string.follow_up_location, "Clinic");
        tap(row(R.string.follow_up_notification_setting));
        // The reminder dialog holds both a date and a time. The date is set first, then clock()
        // sets 20:00 and confirms.
        Dialog d = tap(entryButton(R.string.follow_up_notification_type, R.id.event_edit_notification_cell_edit));
        ((DatePicker) d.findViewById(R.id.dialog_date_picker)).updateDate(2031, 6, 14);
        clock(d, 20, 0);
        click(R.id.event_edit_save);

        // Parsed in the default time zone, to the minute the reminder was set for.
        long evening = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2031-07-14 20:00").getTime();
        assertEquals(1, alarms().size());
        assertEquals(evening / 60000, alarms().get(0).getTriggerAtMs() / 60000);
    }

    @Test
    public void reminderWhoseDateAloneIsChangedKeepsItsTime() {
        storedFollowUp();
        open(R.string.menu_item_follow_up_list);
        // Only the reminder's date is changed, to 31 January 2020; confirming without touching the
        // time must keep 08:00.
        Dialog d = tap(entryButton(R.string.follow_up_notification_type, R.id.event_edit_notification_cell_edit));
        ((DatePicker) d.findViewById(R.id.dialog_date_picker)).updateDate(2020, 0, 31);
        confirm(d);
        click(R.id.event_edit_save);

        assertTrue(manager.getFollowUpEventModelList().get(0).getNotificationList().get(0).getNotificationDateTimeObject().startsWith("2020-01-31 08:00:"));
    }

    @Test
    public void followUpReminderSwitchedOffIsCancelled() {
        storedFollowUp();
        assertEquals(1, alarms().size());
        open(R.string.menu_item_follow_up_list);
        // The tap turns the seeded follow-up's reminder off, and saving is then expected to cancel
        // its alarm.
        tap(row(R.string.follow_up_notification_setting));
        click(R.id.event_edit_save);

        assertEquals(0, alarms().size());
    }

    @Test
    public void followUpSavedAgainWithoutAReminderStoresAndSchedulesNone() {
        // A follow-up is saved with no reminder, then opened and saved again.
        newFromList(R.string.menu_item_follow_up_list);
        date(R.string.follow_up_date, 2031, 7, 1);
        time(R.string.follow_up_time, 14, 0);
        write(R.string.follow_up_location, "Dr Chan clinic");
        click(R.id.event_edit_save);
        open(R.string.menu_item_follow_up_list);
        write(R.string.follow_up_content, "Blood test");
        click(R.id.event_edit_save);

        assertEquals("Blood test", manager.getFollowUpEventModelList().get(0).getFollowUpContent());
        assertEquals(0, alarms().size());
        // Counts rows in the notification table directly, proving that neither save stored an
        // empty reminder.
        assertEquals(0, DatabaseUtils.queryNumEntries(DataManager.getInstance(activity).getReadableDatabase(), "notification"));
    }

    @Test
    public void deletingAFollowUpHidesIt() {
        storedFollowUp();
        open(R.string.menu_item_follow_up_list);
        click(R.id.event_edit_delete);

        // Deleting the follow-up also cancels its alarm.
        assertEquals(0, alarms().size());
        assertEquals(0, manager.getFollowUpEventModelList().size());
        assertEquals(0, list(R.id.event_list_list_view).getAdapter().getCount());
    }

    @Test
    public void reminderRowDeleteRemovesTheReminder() {
        storedFollowUp();
        open(R.string.menu_item_follow_up_list);
        String reminder = entries(R.string.follow_up_notification_type).get(0);
        // The delete button of the only reminder row.
        tap(entryButton(R.string.follow_up_notification_type, R.id.event_edit_notification_cell_del));

        // Checked by the reminder's own text, so the assertion holds whatever other rows are
        // shown.
        assertFalse(entries(R.string.follow_up_notification_type).contains(reminder));
    }

    @Test
    public void followUpWithoutALocationIsNotSaved() {
        tap(tap(activity.findViewById(R.id.action_bar_add)).findViewById(R.id.new_event_followup));
        time(R.string.follow_up_time, 10, 30);
        // Saving with no location shows the location error and stores nothing.
        click(R.id.event_edit_save);

        assertEquals(activity.getString(R.string.error_set_location), ShadowToast.getTextOfLatestToast());
        assertEquals(0, manager.getFollowUpEventModelList().size());
    }
}
