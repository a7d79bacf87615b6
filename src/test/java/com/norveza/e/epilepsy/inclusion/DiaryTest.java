/*
 * Drives the diary screen of RootViewActivity under Robolectric. Each test inserts follow-ups,
 * medicines and outbreaks through AppManager and starts the activity. It then reads and taps cells
 * of the calendar page on screen, found through the grid, adapter and cell helpers. The main
 * looper is idled after every start, click and tap, so posted work has run before anything is
 * asserted. setUp resets singletons and completes setup in English as a patient, and diary()
 * expects the diary fragment at main_view_content afterwards.
 */
package com.norveza.e.epilepsy.inclusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Adapter.CalendarCellAdapter;
import com.norveza.e.epilepsy.inclusion.Fragment.CalendarFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.CalendarWeeklyFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.EpilepsyDiaryFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.FollowUpEditFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.MedicineEditFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.OutBreakEditFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.SideEffectEditFragment;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.DB_FollowUpHistory;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutBreak;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Other.EventEditFragmentReference;

import hirondelle.date4j.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Built with zero time fields because cells are looked up with indexOf on the adapter's dates,
     * and date4j equality compares every field, time included.
     */
    private final DateTime today = day(DateTime.today(TimeZone.getDefault()));
    private final AppManager app = AppManager.getInstance(RuntimeEnvironment.getApplication());
    private RootViewActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.finishSetup(SettingModel.LANGUAGE.ENGLISH, UserRollModel.USER_ROLL.PATIENT);
    }

    @Test
    public void monthlyCalendarMarksEventsTodayAndTheSelectedDayAndPagesMonths() {
        // Day 10 of the current month is always in the month grid, whatever today is.
        DateTime day10 = day(today.getYear(), today.getMonth(), 10);
        followUp(day10);
        medicine(day10);
        outbreak(day(today.getYear(), today.getMonth(), 20), DB_OutBreak.OUTBREAK_TYPE.OTHER_OUTBREAK);
        outbreak(day(today.getYear(), today.getMonth(), 21), DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK);
        start();

        assertEquals(monthTitle(today), title());
        // Markers read follow-up, medicine, outbreak; day 10 has the first two.
        assertEquals("FM-", markers(cell(day10)));
        assertEquals(R.drawable.icon_event_2s, outbreakIcon(day(today.getYear(), today.getMonth(), 20)));
        assertEquals(R.drawable.icon_event_4s, outbreakIcon(day(today.getYear(), today.getMonth(), 21)));
        View todayContent = cell(today).findViewById(R.id.calendar_cell_linear_layout);
        // Today is marked by a light green ColorDrawable on the cell's inner layout.
        assertEquals(color(R.color.epilepsy_light_green), ((ColorDrawable) todayContent.getBackground()).getColor());

        tap(day10);
        // The selected day is marked by the red_border drawable on the whole cell.
        assertEquals(R.drawable.red_border, shadowOf(cell(day10).getBackground()).getCreatedFromResId());

        click(R.id.action_bar_right_button);
        // Starting from day 1 no overflow can happen; LastDay is passed only because date4j's plus
        // takes an overflow policy.
        DateTime next = today.getStartOfMonth().plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        assertEquals(monthTitle(next), title());
        click(R.id.action_bar_left_button);
        assertEquals(monthTitle(today), title());

        ArrayList<DateTime> dates = adapter().getDatetimeList();
        // Picks a day from another month: the grid's first date when it falls before this month,
        // otherwise its last date, which then belongs to the next month.
        DateTime greyed = dates.get(0).getMonth() != today.getMonth() ? dates.get(0) : dates.get(dates.size() - 1);
        assertEquals(View.VISIBLE, cell(greyed).findViewById(R.id.calendar_cell_disable_layer).getVisibility());
        tap(greyed);
        assertEquals(monthTitle(greyed), title());
        // Index 10 lies in the grid's second row, which holds only days of the shown month
        // whenever the first row contains day 1.
        assertEquals(greyed.getMonth(), adapter().getDatetimeList().get(10).getMonth());
    }

    @Test
    public void lastVisibleDayShowsItsFollowUpAndOutbreak() {
        // The last date of this month's full-week grid, which may be a day of the next month.
        ArrayList<DateTime> grid = CalendarCellAdapter.getFullWeeks(0, today.getMonth(), today.getYear(), 1, false);
        DateTime last = grid.get(grid.size() - 1);
        followUp(last);
        outbreak(last, DB_OutBreak.OUTBREAK_TYPE.OTHER_OUTBREAK);
        start();

        // F-O: the follow-up and the outbreak are both shown on that edge cell.
        assertEquals("F-O", markers(cell(last)));
    }

    @Test
    public void changeViewShowsOneWeekWhoseArrowsMoveAWeekAndSwitchesBack() {
        start();
        // Moves to the previous month first, to check that switching view still opens today's
        // week.
        click(R.id.action_bar_left_button);
        click(R.id.action_bar_change_view);

        assertTrue(calendar() instanceof CalendarWeeklyFragment);
        assertEquals(monthTitle(today), title());
        // getWeekDay counts Sunday as 1, so a Wednesday (4) steps back 3 days to its Sunday.
        DateTime sunday = day(today.minusDays(today.getWeekDay() - 1));
        assertEquals(sunday, adapter().getDatetimeList().get(0));
        assertEquals(7, grid().getChildCount());

        click(R.id.action_bar_right_button);
        // Sunday plus 10 is the Wednesday of the following week.
        DateTime nextWednesday = day(sunday.plusDays(10));
        assertEquals(day(sunday.plusDays(7)), adapter().getDatetimeList().get(0));
        // The title follows the month of the week's Sunday.
        assertEquals(monthTitle(sunday.plusDays(7)), title());
        // The day a week after today gets no background, so the today colour does not carry over
        // to the same weekday.
        assertEquals(null, cell(day(today.plusDays(7))).findViewById(R.id.calendar_cell_linear_layout).getBackground());
        tap(nextWednesday);
        // The tapped day becomes the diary's selection, formatted as year-month-day.
        assertEquals(nextWednesday.format("YYYY-MM-DD"), diary().getSelectedDateString());
        assertEquals(R.drawable.red_border, shadowOf(cell(nextWednesday).getBackground()).getCreatedFromResId());
        click(R.id.action_bar_left_button);
        assertEquals(sunday, adapter().getDatetimeList().get(0));

        click(R.id.action_bar_change_view);
        assertEquals(CalendarFragment.class, calendar().getClass());
        assertEquals(monthTitle(today), title());
    }

    @Test
    public void weekViewShowsItsWholeRowOfCellsWithTheirMarkers() {
        followUp(today);
        start();
        click(R.id.action_bar_change_view);

        View pager = calendar().getDateViewPager();
        View marker = cell(today).findViewById(R.id.calendar_cell_image_view_follow_up);
        int[] pagerAt = new int[2];
        int[] markerAt = new int[2];
        pager.getLocationInWindow(pagerAt);
        marker.getLocationInWindow(markerAt);
        assertEquals("F--", markers(cell(today)));
        // The follow-up marker's bottom edge must lie within the pager's bottom edge, so the week
        // row is not cut by the pager's measured height.
        assertTrue(markerAt[1] + marker.getHeight() <= pagerAt[1] + pager.getHeight());
    }

    @Test
    public void weekDatesAcrossTheYearEnd() {
        // 1 January 2027 is a Friday, so the first week of 2027 starts on the Sunday before it,
        // 2026-12-27.
        assertEquals(DateTime.forDateOnly(2026, 12, 27), CalendarCellAdapter.getFirstWeekStart(2027));
        ArrayList<DateTime> week53 = CalendarCellAdapter.getFullWeeks(53, 12, 2026, 1, false);
        // Week 53 of December 2026 and week 1 of January 2027 are the same seven days.
        assertEquals(CalendarCellAdapter.getFullWeeks(1, 1, 2027, 1, false), week53);
        assertEquals(day(2026, 12, 27), week53.get(0));
        assertEquals(day(2027, 1, 2), week53.get(6));

        start();
        CalendarWeeklyFragment weekly = new CalendarWeeklyFragment();
        Bundle args = new Bundle();
        // The arguments put the fragment on that shared week, numbered from 2026.
        args.putInt("week", 53);
        args.putInt("month", 12);
        args.putInt("year", 2026);
        weekly.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.calendar_view, weekly).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // One week forward crosses into 2027; two weeks back then lands on 2026-12-20 to
        // 2026-12-26.
        weekly.nextMonth();
        assertEquals(day(2027, 1, 3), weekly.getDatePagerAdapters().get(0).getDatetimeList().get(0));
        weekly.prevMonth();
        weekly.prevMonth();
        assertEquals(day(2026, 12, 20), weekly.getDatePagerAdapters().get(0).getDatetimeList().get(0));
        assertEquals(day(2026, 12, 26), weekly.getDatePagerAdapters().get(0).getDatetimeList().get(6));
    }

    /**
     * The 800dp height gives the event list room to lay out all three rows, so getChildAt finds
     * each one.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void tappingADayListsItsEventsAndEachOpensItsEditorWithTheRecord() {
        DateTime day10 = day(today.getYear(), today.getMonth(), 10);
        long medicineId = medicine(day10);
        long followUpId = followUp(day10);
        long outbreakId = outbreak(day10, DB_OutBreak.OUTBREAK_TYPE.BIG_OUTBREAK);
        start();

        tap(day10);
        ListView list = (ListView) activity.findViewById(R.id.epilepsy_diary_event_list);
        // Rows come in the order medicine, follow-up, outbreak, which the expected table below
        // assumes.
        assertEquals(3, list.getAdapter().getCount());
        // A follow-up row's title is its location followed by the follow_up string.
        assertEquals("Clinic" + activity.getString(R.string.follow_up),
                ((TextView) list.getChildAt(1).findViewById(R.id.calendar_event_list_cell_main_title)).getText().toString());

        Object[][] expected = {{MedicineEditFragment.class, medicineId}, {FollowUpEditFragment.class, followUpId},
                {OutBreakEditFragment.class, outbreakId}};
        for (int i = 0; i < 3; i++) {
            list = (ListView) activity.findViewById(R.id.epilepsy_diary_event_list);
            list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            idle();
            EventEditFragmentReference editor = (EventEditFragmentReference) top();
            assertEquals(expected[i][0], editor.getClass());
            Object item = editor.getEditItem();
            // Each editor's item is read through its own id getter, so the id can be compared with
            // the record inserted above.
            long id = item instanceof MedicineEvent ? ((MedicineEvent) item).getMedicineEventId()
                    : item instanceof DB_FollowUpHistory ? ((DB_FollowUpHistory) item).getFollowUpId()
                    : ((OutBreakEventModel) item).getOutBreakId();
            assertEquals(expected[i][1], id);
            activity.onBackPressed();
            idle();
        }
        assertTrue(top() instanceof EpilepsyDiaryFragment);
    }

    @Test
    public void recreatedDiaryListsTheDayThatWasSelected() {
        // Picks day 10, or day 11 when today is the 10th, so the tapped day differs from today.
        DateTime other = day(today.getYear(), today.getMonth(), today.getDay() == 10 ? 11 : 10);
        followUp(other);
        ActivityController<RootViewActivity> controller = Robolectric.buildActivity(RootViewActivity.class).setup();
        activity = controller.get();
        idle();
        tap(other);

        // recreate destroys and rebuilds the activity, checking that the selected day survives
        // through saved state and that its single follow-up is listed again.
        activity = controller.recreate().get();
        idle();
        assertEquals(other.format("YYYY-MM-DD"), diary().getSelectedDateString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.epilepsy_diary_event_list)).getAdapter().getCount());
    }

    @Test
    public void addButtonOffersEachNewEventWithTheSelectedDayFilledIn() {
        start();
        DateTime day10 = day(today.getYear(), today.getMonth(), 10);
        String day = day10.format("YYYY-MM-DD");
        tap(day10);

        chooseNewEvent(R.id.new_event_followup);
        // Follow-ups and outbreaks store date and time together, so only the prefix is compared;
        // the side effect stores the bare date.
        assertTrue(((DB_FollowUpHistory) editItem(FollowUpEditFragment.class)).getFollowUpDateTime().startsWith(day));
        chooseNewEvent(R.id.new_event_out_break);
        assertTrue(((OutBreakEventModel) editItem(OutBreakEditFragment.class)).getOutBreakDateTime().startsWith(day));
        chooseNewEvent(R.id.new_event_side_effect);
        assertEquals(day, ((SideEffectEvent) editItem(SideEffectEditFragment.class)).getOccuranceDate());

        chooseNewEvent(R.id.new_event_medicine);
        // A medicine first asks whether it is anti-epileptic; pressing the dialog's right button
        // opens the editor with isAntiEpilepsy false.
        Dialog antiEpileptic = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.event_edit_dialog_is_anti_epilepsy),
                ((TextView) antiEpileptic.findViewById(R.id.dialog_title)).getText().toString());
        antiEpileptic.findViewById(R.id.dialog_right_button).performClick();
        idle();
        assertEquals(false, ((MedicineEditFragment) top()).isAntiEpilepsy);
        assertEquals(day, ((MedicineEvent) editItem(MedicineEditFragment.class)).getStartDate());
    }

    /**
     * Opens the add dialog from the action bar, chooses one option and checks that the dialog has
     * closed.
     */
    private void chooseNewEvent(int buttonId) {
        click(R.id.action_bar_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        idle();
        assertTrue(!dialog.isShowing());
    }

    /**
     * Checks the editor type and takes its item, then goes back so the next choice starts from the
     * diary again.
     */
    private Object editItem(Class<?> editorClass) {
        assertEquals(editorClass, top().getClass());
        Object item = ((EventEditFragmentReference) top()).getEditItem();
        activity.onBackPressed();
        idle();
        return item;
    }

    private void start() {
        activity = Robolectric.buildActivity(RootViewActivity.class).setup().get();
        idle();
    }

    /**
     * Runs the tasks queued on the main looper, so posted work and fragment transactions finish
     * before asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static DateTime day(int year, int month, int day) {
        return new DateTime(year, month, day, 0, 0, 0, 0);
    }

    private static DateTime day(DateTime date) {
        return day(date.getYear(), date.getMonth(), date.getDay());
    }

    private long followUp(DateTime day) {
        DB_FollowUpHistory followUp = new DB_FollowUpHistory();
        followUp.setFollowUpDateTime(day.format("YYYY-MM-DD"), "09:00:00");
        followUp.setFollowUpLocation("Clinic");
        return app.insertOrUpdateFollowUpHistory(followUp).getFollowUpId();
    }

    private long medicine(DateTime day) {
        MedicineEvent medicine = new MedicineEvent();
        medicine.setMedicineId(1);
        medicine.setStartDate(day.format("YYYY-MM-DD"));
        medicine.setEndDate(day.format("YYYY-MM-DD"));
        return app.insertOrUpdateMedicineHistory(medicine).getMedicineEventId();
    }

    private long outbreak(DateTime day, DB_OutBreak.OUTBREAK_TYPE type) {
        OutBreakEventModel outbreak = new OutBreakEventModel();
        outbreak.setOutBreakDateTime(day.format("YYYY-MM-DD") + " 10:00:00");
        outbreak.setOutBreakType(type);
        return app.insertOrUpdateOutbreakEvent(outbreak).getOutBreakId();
    }

    private Object top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_view_content);
    }

    private EpilepsyDiaryFragment diary() {
        return (EpilepsyDiaryFragment) top();
    }

    private CalendarFragment calendar() {
        return (CalendarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar_view);
    }

    private GridView grid() {
        CalendarFragment calendar = calendar();
        // The date pager cycles four grid fragments, so the current item modulo 4 is the fragment
        // on screen.
        return calendar.getFragments().get(calendar.getDateViewPager().getCurrentItem() % 4).getGridView();
    }

    private CalendarCellAdapter adapter() {
        return (CalendarCellAdapter) grid().getAdapter();
    }

    private View cell(DateTime date) {
        // Adapter index equals child position; a date not on the page gives index -1, and
        // getChildAt returns null for it.
        return grid().getChildAt(adapter().getDatetimeList().indexOf(date));
    }

    private void tap(DateTime date) {
        int position = adapter().getDatetimeList().indexOf(date);
        // Passes the position also as the item id given to the grid's click listener.
        grid().performItemClick(grid().getChildAt(position), position, position);
        idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString();
    }

    private static String monthTitle(DateTime date) {
        // Example: 2027-01-03 gives "JANUARY 2027", matching the upper-case month title.
        return date.format("MMMM YYYY", Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
    }

    private int color(int id) {
        // getColor(int) returns the packed ARGB value that is compared with the cell's
        // ColorDrawable.
        return activity.getResources().getColor(id);
    }

    private static String markers(View cell) {
        // Three characters: F, M and O for a visible follow-up, medicine or outbreak icon, and a
        // dash otherwise.
        return (cell.findViewById(R.id.calendar_cell_image_view_follow_up).getVisibility() == View.VISIBLE ? "F" : "-")
                + (cell.findViewById(R.id.calendar_cell_image_view_medicine).getVisibility() == View.VISIBLE ? "M" : "-")
                + (cell.findViewById(R.id.calendar_cell_image_view_outbreak).getVisibility() == View.VISIBLE ? "O" : "-");
    }

    private int outbreakIcon(DateTime date) {
        ImageView icon = (ImageView) cell(date).findViewById(R.id.calendar_cell_image_view_outbreak);
        // Fails early if the icon is hidden, then reports which drawable resource it was made
        // from.
        assertEquals(View.VISIBLE, icon.getVisibility());
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
