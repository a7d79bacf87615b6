/*
 * Covers medicine tracking in RootViewActivity from start to finish. The test fills in the edit
 * form through its rows and dialogs and saves. It then checks what AppManager reads back, which
 * alarms ShadowAlarmManager holds, what notification appears when an alarm fires, and how the
 * lists and diary show the result. seed skips the form and saves a MedicineEvent with one 09:00
 * reminder straight through AppManager; the tests show that this also schedules its alarm. Every
 * click helper idles the main looper so dialogs and fragment changes settle before the next
 * lookup. dialog() always takes the newest dialog, so steps must follow the screen's order.
 */
package com.norveza.e.epilepsy.inclusion;

import static com.norveza.e.epilepsy.inclusion.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseDateCalendarDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.ConfirmExitDialog;
import com.norveza.e.epilepsy.inclusion.Fragment.MedicineEditFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.SideEffectEditFragment;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.NotificationPublisher;
import com.norveza.e.epilepsy.inclusion.Model.CalendarEventListModel;
import com.norveza.e.epilepsy.inclusion.Model.DB_Medicine;
import com.norveza.e.epilepsy.inclusion.Model.DB_Notification;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.MenuCellModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference.FREQUENCY_TYPE;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference.NOTIFICATION_TYPE;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MedicineTest {

    private Context app;
    private RootViewActivity activity;
    private AppManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // A finished first-run setup lets RootViewActivity open on its main screen instead of the
        // setup flow.
        TestSupport.finishSetup(SettingModel.LANGUAGE.ENGLISH, UserRollModel.USER_ROLL.PATIENT);
        activity = Robolectric.buildActivity(RootViewActivity.class).setup().get();
        manager = AppManager.getInstance(app);
    }

    // ---- the user's steps

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void clickIn(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    private static void clickItem(ListView list, int position) {
        // A fresh row view from the adapter is passed, so the click works even when the list has
        // not laid out that row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private View row(int titleId) {
        // Form rows are found by their title text, so lookups do not depend on row order.
        return TestSupport.row((ListView) activity.findViewById(R.id.event_edit_list_view), app.getString(titleId));
    }

    private void pickFromList(int position) {
        clickItem((ListView) dialog().findViewById(R.id.dialog_list), position);
        clickIn(dialog(), R.id.dialog_left_button);
    }

    private void pickDate(int titleId, String date) {
        click(row(titleId));
        // The date is given as YYYY-MM-DD. DatePicker months start at zero, hence the minus one.
        String[] part = date.split("-");
        ((DatePicker) dialog().findViewById(R.id.dialog_date_picker)).updateDate(
                Integer.parseInt(part[0]), Integer.parseInt(part[1]) - 1, Integer.parseInt(part[2]));
        clickIn(dialog(), R.id.dialog_left_button);
    }

    private void addReminder(int hour, int minute) {
        // The add button lives inside the reminder row, so the row must already be on screen, e.g.
        // after notifications are switched on.
        click(row(R.string.medicine_notification_type).findViewById(R.id.event_edit_cell_new_notification));
        TimePicker time = (TimePicker) dialog().findViewById(R.id.dialog_time_picker);
        // Hours are on a 24-hour clock, so 20 means 8 pm.
        time.setHour(hour);
        time.setMinute(minute);
        clickIn(dialog(), R.id.dialog_left_button);
    }

    private ListView openMedicineList() {
        openMenuItem(R.string.menu_item_medicine_list);
        return (ListView) activity.findViewById(R.id.event_list_list_view);
    }

    private void openMenuItem(int titleId) {
        click(activity.findViewById(R.id.action_bar_menu_btn));
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The whole menu is scanned by description id instead of using a fixed position, and
            // every match is clicked.
            if (((MenuCellModel) menu.getAdapter().getItem(i)).getDescriptionId() == titleId) clickItem(menu, i);
        }
    }

    private void pickInCalendar(ChooseDateCalendarDialog calendar, String date) {
        // The pager position modulo 4 picks which of the dialog's fragments is showing the current
        // month.
        GridView grid = calendar.getFragments().get(calendar.getDateViewPager().getCurrentItem() % 4).getGridView();
        int position = 0;
        while (!((DateTime) grid.getAdapter().getItem(position)).format("YYYY-MM-DD").equals(date)) position++;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    // ---- what the device holds

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private List<Long> triggers(long interval) {
        List<Long> triggers = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Every scheduled alarm must repeat at the given interval; 0 is passed for one-shot
            // alarms.
            assertEquals(interval, alarm.interval);
            triggers.add(alarm.triggerAtTime);
        }
        // Sorting makes the comparison ignore the order in which alarms were scheduled.
        Collections.sort(triggers);
        return triggers;
    }

    private static long at(String dateTime) throws Exception {
        // Parsed in the default time zone, the same way the expected trigger times are built.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime).getTime();
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        // Dates relative to today keep "current" and "past" cases true whatever day the test runs.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private MedicineEvent seed(FREQUENCY_TYPE type, String start, String end) {
        MedicineEvent event = new MedicineEvent();
        event.setMedicineId(1);
        event.setFrequencyType(type);
        // Character i stands for a weekday counted from Sunday at 0, so 0100000 means Mondays
        // only. 2031-03-03 is a Monday.
        event.setWeekdays("0100000");
        event.setStartDate(start);
        event.setEndDate(end);
        event.setNotificationType(NOTIFICATION_TYPE.NOTIFICATION);
        DB_Notification reminder = new DB_Notification();
        reminder.setEventType(1);
        reminder.setNotificationTime(9, 0);
        reminder.setMessage("Carbamazepine (CBZ)");
        event.getNotificationArrayList().add(reminder);
        // The stored event is returned, so callers can change it and save it again.
        return (MedicineEvent) manager.insertOrUpdateMedicineHistory(event);
    }

    // ---- jobs

    @Test
    public void newWeeklyMedicineIsSavedWithItsRemindersAndReadBack() throws Exception {
        click(activity.findViewById(R.id.action_bar_add));
        clickIn(dialog(), R.id.new_event_medicine);
        clickIn(dialog(), R.id.dialog_left_button);

        click(row(R.string.medicine_name));
        // The first choice lists 10 names and the event is saved as anti-epileptic; the other
        // choice lists 4 and is saved as not.
        assertEquals(10, ((ListView) dialog().findViewById(R.id.dialog_list)).getAdapter().getCount());
        ((EditText) dialog().findViewById(R.id.dialog_custom_item_edit_text)).setText("Brivaracetam");
        clickIn(dialog(), R.id.dialog_add_custom_item_button);
        click(row(R.string.medicine_frequency_type));
        pickFromList(FREQUENCY_TYPE.WEEKLY.ordinal());
        for (int id : new int[] {R.id.weekday_button_1, R.id.weekday_button_3, R.id.weekday_button_5}) {
            click(row(R.string.medicine_weekdays_choose_weekdays).findViewById(id));
        }
        ((EditText) row(R.string.medicine_quantity).findViewById(R.id.event_edit_cell_extra_value)).setText("2");
        click(row(R.string.medicine_quantity));
        pickFromList(2);
        pickDate(R.string.medicine_start_date, "2031-03-03");
        pickDate(R.string.medicine_end_date, "2031-03-16");
        click(row(R.string.medicine_notification_setting));
        addReminder(8, 30);
        click(activity.findViewById(R.id.event_edit_save));

        ArrayList<MedicineEvent> saved = manager.getMedicineEventModelList();
        assertEquals(1, saved.size());
        MedicineEvent event = saved.get(0);
        assertTrue(event.isAntiEpilepsy());
        assertEquals("0101010", event.getWeekdays());
        assertEquals(2, event.getQuantity());
        // Mon, Wed and Fri over the two weeks from 2031-03-03 to 2031-03-16 give 3 × 2 = 6 dates.
        assertEquals(6, event.getDb_medicineHistoryDateArrayList().size());
        assertEquals("08:30:00", event.getNotificationArrayList().get(0).getNotificationTimeObject());
        // Each chosen weekday gets one weekly repeating alarm at its first date: Mon 3rd, Wed 5th
        // and Fri 7th at 08:30.
        assertEquals(Arrays.asList(at("2031-03-03 08:30"), at("2031-03-05 08:30"), at("2031-03-07 08:30")),
                triggers(AlarmManager.INTERVAL_DAY * 7));

        ListView list = openMedicineList();
        assertEquals("Brivaracetam", text(list.getChildAt(0), R.id.event_list_cell_main_title));
        assertEquals("2031-03-03 - 2031-03-16", text(list.getChildAt(0), R.id.event_list_cell_sub_title));
        clickItem(list, 0);
        assertEquals("Brivaracetam", text(row(R.string.medicine_name), R.id.event_edit_cell_value));
        assertEquals(app.getString(R.string.medicine_frequency_type_weekly), text(row(R.string.medicine_frequency_type), R.id.event_edit_cell_value));
        assertTrue(row(R.string.medicine_weekdays_choose_weekdays).findViewById(R.id.weekday_button_3).isSelected());
        assertEquals("2", text(row(R.string.medicine_quantity), R.id.event_edit_cell_extra_value));
        assertEquals(app.getString(R.string.medicine_unit_packet), text(row(R.string.medicine_quantity), R.id.event_edit_cell_value));
        assertEquals("2031-03-16", text(row(R.string.medicine_end_date), R.id.event_edit_cell_value));
        ViewGroup reminders = (ViewGroup) row(R.string.medicine_notification_type).findViewById(R.id.event_edit_cell_notification_list);
        // A substring check, because the row may format the time as 8:30 or 08:30 with extra text.
        assertTrue(text(reminders.getChildAt(0), R.id.event_edit_notification_cell_title).contains("8:30"));
    }

    @Test
    public void newDailyMedicineFromTheListFollowsTheAntiEpilepticChoiceAndShowsInTheDiary() throws Exception {
        openMedicineList();
        click(activity.findViewById(R.id.event_list_new_event));
        // The right button is the choice that later lists 4 names and saves isAntiEpilepsy as
        // false.
        clickIn(dialog(), R.id.dialog_right_button);

        click(row(R.string.medicine_name));
        ListView names = (ListView) dialog().findViewById(R.id.dialog_list);
        assertEquals(4, names.getAdapter().getCount());
        String name = ((DB_Medicine) names.getAdapter().getItem(0)).getName();
        pickFromList(0);
        pickDate(R.string.medicine_start_date, day(0));
        pickDate(R.string.medicine_end_date, day(0));
        click(row(R.string.medicine_notification_setting));
        addReminder(20, 0);
        click(activity.findViewById(R.id.event_edit_save));

        assertFalse(manager.getMedicineEventModelList().get(0).isAntiEpilepsy());
        // With start and end both today, one daily alarm is set for 20:00 today.
        assertEquals(Arrays.asList(at(day(0) + " 20:00")), triggers(AlarmManager.INTERVAL_DAY));
        assertEquals(day(0), shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent()
                .getStringExtra(NotificationPublisher.END_DATE));

        openMenuItem(R.string.menu_item_epilepsy_diary);
        ListView diary = (ListView) activity.findViewById(R.id.epilepsy_diary_event_list);
        CalendarEventListModel shown = (CalendarEventListModel) diary.getAdapter().getItem(0);
        assertEquals(ClassIdentifierEnum.MEDICINE_LIST, shown.getIdentifierEnum());
        assertTrue(shown.getTitle(), shown.getTitle().contains(name));
    }

    @Test
    public void datesPickedInTheCalendarGetAOneShotAlarmEach() throws Exception {
        // The first 8 characters, e.g. "2031-03-", so adding a day number gives a date in this
        // month.
        String month = day(0).substring(0, 8);
        MedicineEvent event = new MedicineEvent();
        event.setFrequencyType(FREQUENCY_TYPE.WEEKLY);
        event.setStartDate(month + "01");
        event.setEndDate(month + "28");
        activity.onMedicineItemClicked(ClassIdentifierEnum.MEDICINE_LIST, event, true);
        idle();
        click(row(R.string.medicine_name));
        pickFromList(0);
        // The week pattern is switched first so that the calendar choice row appears.
        click(row(R.string.medicine_week_pattern_same));
        click(row(R.string.medicine_weekdays_choose_calendar));
        ChooseDateCalendarDialog calendar = (ChooseDateCalendarDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        pickInCalendar(calendar, month + "10");
        pickInCalendar(calendar, month + "20");
        click(calendar.getView().findViewById(R.id.dialog_left_button));
        click(row(R.string.medicine_notification_setting));
        addReminder(9, 0);
        click(activity.findViewById(R.id.event_edit_save));

        assertEquals(2, manager.getMedicineEventModelList().get(0).getDb_medicineHistoryDateArrayList().size());
        // Calendar dates get one-shot alarms with interval 0, one on the 10th and one on the 20th.
        assertEquals(Arrays.asList(at(month + "10 09:00"), at(month + "20 09:00")), triggers(0));
    }

    @Test
    public void deliveredReminderShowsTheNotificationAndKeepsRepeatingUntilTheEndDate() throws Exception {
        // The range runs from yesterday to tomorrow, so when the alarm fires the end date has not
        // passed.
        seed(FREQUENCY_TYPE.DAILY, day(-1), day(1));
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        idle();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getActiveNotifications()[0].getNotification();
        assertEquals(app.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Carbamazepine (CBZ)", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.notification, shown.sound.toString());
        // Because the end date is still ahead, the repeating alarm stays scheduled.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void reminderPastItsEndDateIsShownOnceMoreAndStopped() {
        // The range ended in 2020, so firing the alarm still posts a notification but leaves no
        // alarm scheduled.
        seed(FREQUENCY_TYPE.WEEKLY, "2020-01-06", "2020-01-19");
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        idle();

        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void editedMedicineIsSavedAndItsAlarmsReplaced() throws Exception {
        seed(FREQUENCY_TYPE.WEEKLY, "2031-03-03", "2031-03-16");
        clickItem(openMedicineList(), 0);
        // Adding Tuesday to Monday gives 0110000. The end date moves out, and the 09:00 reminder
        // is deleted before a 07:15 one is added.
        click(row(R.string.medicine_weekdays_choose_weekdays).findViewById(R.id.weekday_button_2));
        pickDate(R.string.medicine_end_date, "2031-03-30");
        click(row(R.string.medicine_notification_type).findViewById(R.id.event_edit_notification_cell_del));
        addReminder(7, 15);
        click(activity.findViewById(R.id.event_edit_save));

        MedicineEvent event = manager.getMedicineEventModelList().get(0);
        assertEquals("0110000", event.getWeekdays());
        assertEquals("2031-03-30", event.getEndDate());
        assertEquals("07:15:00", event.getNotificationArrayList().get(0).getNotificationTimeObject());
        // Only the new time remains, on Monday 3rd and Tuesday 4th; no 09:00 alarm is left.
        assertEquals(Arrays.asList(at("2031-03-03 07:15"), at("2031-03-04 07:15")), triggers(AlarmManager.INTERVAL_DAY * 7));
    }

    @Test
    public void medicineReminderSwitchedOffIsCancelled() {
        seed(FREQUENCY_TYPE.DAILY, "2031-09-01", "2031-09-03");
        assertEquals(1, alarms().getScheduledAlarms().size());
        clickItem(openMedicineList(), 0);
        // The seeded event has notifications on, so clicking this row switches them off.
        click(row(R.string.medicine_notification_setting));
        click(activity.findViewById(R.id.event_edit_save));

        assertEquals(NOTIFICATION_TYPE.DISABLE, manager.getMedicineEventModelList().get(0).getNotificationType());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void deletedMedicineIsHiddenAndItsAlarmsCancelled() {
        seed(FREQUENCY_TYPE.DAILY, day(0), day(3));
        seed(FREQUENCY_TYPE.WEEKLY, "2031-03-03", "2031-03-16");
        assertEquals(2, alarms().getScheduledAlarms().size());
        ListView list = openMedicineList();
        clickItem(list, 0);
        click(activity.findViewById(R.id.event_edit_delete));
        // After the first delete the screen is back on the list, where position 0 is now the other
        // medicine.
        clickItem((ListView) activity.findViewById(R.id.event_list_list_view), 0);
        click(activity.findViewById(R.id.event_edit_delete));

        assertEquals(0, manager.getMedicineEventModelList().size());
        assertEquals(0, ((ListView) activity.findViewById(R.id.event_list_list_view)).getAdapter().getCount());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void leavingAfterAnUnsavedChangeAsksFirstAlsoOnceTheSideEffectRowHasSaved() {
        seed(FREQUENCY_TYPE.DAILY, day(0), day(3));
        clickItem(openMedicineList(), 0);
        addReminder(7, 15);
        // An unsaved reminder makes back show ConfirmExitDialog. Its right button keeps the form
        // open, so the next row click still works.
        click(activity.findViewById(R.id.action_bar_back));
        assertTrue(dialog() instanceof ConfirmExitDialog);
        clickIn(dialog(), R.id.dialog_right_button);

        click(row(R.string.medicine_side_effect));
        // Back from the side-effect editor returns to the medicine form, not to the list.
        click(activity.findViewById(R.id.action_bar_back));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_view_content) instanceof MedicineEditFragment);
        addReminder(8, 30);
        click(activity.findViewById(R.id.action_bar_back));
        // A change made after the side-effect row has saved the medicine must still ask before
        // leaving.
        assertTrue(dialog() instanceof ConfirmExitDialog);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void sideEffectRowSavesTheMedicineAndOpensTheLinkedSideEffectEditor() {
        MedicineEvent event = new MedicineEvent();
        event.setStartDate(day(0));
        event.setEndDate(day(0));
        activity.onMedicineItemClicked(ClassIdentifierEnum.MEDICINE_LIST, event, true);
        idle();
        click(row(R.string.medicine_name));
        pickFromList(0);
        // Clicking this row saves the medicine first, so it can be read back below and its ids are
        // linked to the side-effect editor's item.
        click(row(R.string.medicine_side_effect));

        MedicineEvent saved = manager.getMedicineEventModelList().get(0);
        SideEffectEvent sideEffect = (SideEffectEvent) ((SideEffectEditFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_view_content)).getEditItem();
        assertEquals(saved.getMedicineId(), sideEffect.getMedicineId());
        assertEquals(saved.getMedicineEventId(), sideEffect.getMedicineEvent().getMedicineEventId());
    }

    @Test
    public void listDrawsCurrentMedicinesFullAndExpandsTheirSideEffects() {
        SideEffectEvent sideEffect = new SideEffectEvent();
        sideEffect.setMedicineId(1);
        sideEffect.getSideEffectArrayList().add(manager.getSideEffectList().get(0));
        sideEffect.getSideEffectArrayList().add(manager.getSideEffectList().get(1));
        manager.insertOrUpdateSideEffectHistory(sideEffect);
        // The current medicine runs from yesterday to tomorrow and is linked to the side effect
        // with two entries; the second one ended two days ago.
        MedicineEvent current = seed(FREQUENCY_TYPE.DAILY, day(-1), day(1));
        current.setMedicineSideEffectId(sideEffect.getMedicineSideEffectId());
        manager.insertOrUpdateMedicineHistory(current);
        seed(FREQUENCY_TYPE.DAILY, day(-9), day(-2));

        ListView list = openMedicineList();
        View now = list.getChildAt(0);
        assertEquals(1.0f, now.findViewById(R.id.event_list_cell_left_image).getAlpha(), 0);
        // The current medicine's image is drawn at alpha 1 and the ended one at 0.1.
        assertEquals(0.1f, list.getChildAt(1).findViewById(R.id.event_list_cell_left_image).getAlpha(), 0.001);
        assertEquals(View.GONE, now.findViewById(R.id.event_list_cell_table).getVisibility());
        click(now.findViewById(R.id.event_list_cell_expand_list_button));
        ViewGroup table = (ViewGroup) list.getChildAt(0).findViewById(R.id.event_list_cell_table);
        assertEquals(View.VISIBLE, table.getVisibility());
        // The table starts hidden, and expanding it shows one child per side effect, 2 here.
        assertEquals(2, table.getChildCount());
    }
}
