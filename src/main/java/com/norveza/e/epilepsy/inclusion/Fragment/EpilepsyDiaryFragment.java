/*
 * Shows a diary screen: a Caldroid-based calendar, monthly or weekly, placed into
 * R.id.calendar_view above a list of the events recorded for one day. Tapping a day stores it as a
 * "yyyy-MM-dd" string in _selectedDateString, reloads that day's list through AppManager and
 * redraws the calendar. Tapping a list row looks up the full follow-up, medicine or outbreak
 * record by its id and hands it to the host activity. The selected day is kept across recreation
 * through the saved-state bundle, and the host must implement OnEventListItemClickListener.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Adapter.CalendarCellAdapter;
import com.norveza.e.epilepsy.inclusion.Adapter.CalendarEventListAdapter;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventListItemClickListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.CalendarEventListModel;
import com.norveza.e.epilepsy.inclusion.Model.DB_FollowUpHistory;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.R;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class EpilepsyDiaryFragment extends Fragment
{
    /**
     * Set in onAttach from the host activity; every row tap is reported through it.
     */
    private OnEventListItemClickListener _OnEventListItemClickListener;

    private CalendarEventListAdapter _calendarEventListAdapter;
    /**
     * The calendar currently placed in R.id.calendar_view, replaced by setMonthlyCalendar and
     * setWeeklyCalendar and null until one of them runs, so previousMonth, nextMonth and
     * refreshView must not be called before onCreateView.
     */
    private CalendarFragment  _calendarFragment;

    /**
     * Events of the selected day; on each reload the current list is passed into AppManager and
     * the list it returns replaces this field.
     */
    private ArrayList<CalendarEventListModel> calendarEventListModelArrayList;

    /**
     * Selected day as "yyyy-MM-dd". It is null until a day is restored, defaulted or tapped, and
     * it is the value saved under "SELECTED_DATE".
     */
    private String _selectedDateString;

    /**
     * A row carries only an event id and a kind, so each case fetches the full record through
     * AppManager before calling the activity. Kinds without a case do nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new  AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            CalendarEventListModel calendarEventListModel = (CalendarEventListModel)parent.getItemAtPosition(position);

            switch(calendarEventListModel.getIdentifierEnum())
            {
                case FOLLOW_UP_LIST:
                {
                    DB_FollowUpHistory followUpHistory = (AppManager.getInstance(EpilepsyDiaryFragment.this.getActivity()).getFollowUpEventModelById(calendarEventListModel.getEventId()));

                    _OnEventListItemClickListener.onItemClicked(
                            ClassIdentifierEnum.FOLLOW_UP_LIST,
                            followUpHistory);
                }
                break;
                case MEDICINE_LIST:
                {
                    MedicineEvent medicineEvent = (AppManager.getInstance(EpilepsyDiaryFragment.this.getActivity()).getMedicineEventById(calendarEventListModel.getEventId()));

                    // Medicine rows use a separate callback that also tells the activity whether
                    // the medicine is anti-epileptic.
                    _OnEventListItemClickListener.onMedicineItemClicked(
                            ClassIdentifierEnum.MEDICINE_LIST,
                            medicineEvent,
                            medicineEvent.isAntiEpilepsy());
                }
                break;

                // Both outbreak kinds share one lookup and are reported as OUT_BREAK_LIST, so the
                // activity cannot tell them apart by the identifier.
                case BIG_OUT_BREAK_LIST:
                case OUT_BREAK_LIST:
                {
                    OutBreakEventModel outBreakEventModel = (AppManager.getInstance(EpilepsyDiaryFragment.this.getActivity()).getOutbreakEventById(calendarEventListModel.getEventId()));

                    _OnEventListItemClickListener.onItemClicked(
                            ClassIdentifierEnum.OUT_BREAK_LIST,
                            outBreakEventModel);
                }
                break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            _OnEventListItemClickListener = (OnEventListItemClickListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnEventListItemClickListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stored under "SELECTED_DATE", the key read back in onCreateView and onViewStateRestored. It
     * is skipped while no date has been chosen yet.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if(_selectedDateString != null)
        {
            if(outState != null)
            {
                outState.putString("SELECTED_DATE", _selectedDateString);
            }
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * In the fragment lifecycle this runs after onCreateView and onViewCreated. Here the saved
     * date is read back again, or today is used if there is none.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        if(savedInstanceState != null)
        {
            _selectedDateString = savedInstanceState.getString("SELECTED_DATE", null);
        }

        if(_selectedDateString == null)
        {
            // Today
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            _selectedDateString = sdf.format(new Date());
        }

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.main_content_diary_view, container, false);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Today is the fallback when neither the bundle nor the field holds a day.
        String dateString = sdf.format(new Date());

        // A recreated diary lists the day it showed before, which the calendar selects below.
        if(savedInstanceState != null)
        {
            // The field is the default, so a bundle without the key keeps a date already set on
            // this same instance.
            _selectedDateString = savedInstanceState.getString("SELECTED_DATE", _selectedDateString);
        }

        if(_selectedDateString != null)
        {
            dateString = _selectedDateString;
        }

        // Loads the events of the chosen day. The field may still be null on a first creation.
        calendarEventListModelArrayList = AppManager.getInstance(this.getActivity()).getCalendarEventListModelList(dateString, calendarEventListModelArrayList);
        _calendarEventListAdapter = new CalendarEventListAdapter(this.getActivity() ,R.layout.calendar_event_list_cell_layout,calendarEventListModelArrayList);

        ListView listView = (ListView) rootView.findViewById(R.id.epilepsy_diary_event_list);
        listView.setAdapter(_calendarEventListAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        // Has to run here, before onViewCreated, which selects the date on the calendar created by
        // this call.
        setMonthlyCalendar();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // On a fresh instance with no saved state the field is still null here, because
        // onViewStateRestored fills in today only afterwards, so no day is preselected. A restored
        // date does get highlighted.
        if(_selectedDateString != null
        && _calendarFragment != null)
        {
            try
            {
                // Start and end are the same string, so exactly one day is selected. Any failure
                // is only logged and the view is still shown.
                _calendarFragment.setSelectedDateStrings(
                        _selectedDateString,
                        _selectedDateString,
                        null);
            }
            catch(Exception ex)
            {
                BZLog.e("Cannot set calendar default selected, error: %s",ex.toString());
            }
        }
    }

    /**
     * Null-checked, unlike the paging methods, so it can be called before a calendar exists; the
     * view is then ignored.
     */
    public void setTitleTextView(TextView view)
    {
        if(_calendarFragment != null)
        {
            _calendarFragment.setMonthTitleTextView(view);
            _calendarFragment.refreshView();
        }
    }

    /**
     * Pages the current calendar back one month and redraws it. There is no null check, so a
     * calendar must already exist.
     */
    public void previousMonth()
    {
        _calendarFragment.prevMonth();
        _calendarFragment.refreshView();
    }

    public void nextMonth()
    {
        _calendarFragment.nextMonth();
        _calendarFragment.refreshView();
    }

    public void refreshView()
    {
        _calendarFragment.refreshView();
    }

    /**
     * Builds a calendar for the current month and makes it the one the listener and the paging
     * methods act on.
     */
    public void setMonthlyCalendar()
    {
        CalendarFragment calendarFragment = new CalendarFragment();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, while this argument uses 1 to 12: March gives 2, which is
        // stored as 3.
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putBoolean("showTitle", false);
        args.putBoolean("enableSwipe", false);
        args.putBoolean("sixWeeksInCalendar", false);
        args.putBoolean("enableClickOnDisabledDates", true);
        args.putBoolean("week_view", false);
        calendarFragment.setArguments(args);

        // Assigned before the commit because FragmentTransaction.commit only schedules the swap.
        // setCaldroidListener then works on this object directly, not on a fragment looked up from
        // the manager.
        _calendarFragment = calendarFragment;

        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.calendar_view, calendarFragment);
        transaction.commit();

        setCaldroidListener();
    }

    /**
     * Shows a one-week calendar for the current week instead. Its listener has no month paging and
     * selects days on the weekly fragment captured here.
     */
    public void setWeeklyCalendar()
    {
        final CalendarWeeklyFragment calendarFragment = new CalendarWeeklyFragment();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        DateTime today = DateTime.today(TimeZone.getDefault());
        // The week index is counted from the Sunday on or before January 1 of the current year.
        DateTime firstDayOfTheYear = CalendarCellAdapter.getFirstWeekStart(cal.get(Calendar.YEAR));
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));
        // Today is taken in the device's default time zone, so the week shown follows local
        // midnight.
        args.putInt("week", today.getWeekIndex(firstDayOfTheYear));
        args.putBoolean("showTitle", false);
        args.putBoolean("enableSwipe", false);
        args.putBoolean("sixWeeksInCalendar", false);
        args.putBoolean("enableClickOnDisabledDates", true);
        args.putBoolean("week_view", true);
        calendarFragment.setArguments(args);

        _calendarFragment = calendarFragment;

        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.calendar_view, calendarFragment);
        transaction.commit();

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        final CaldroidListener listener = new CaldroidListener()
        {
            @Override
            public void onSelectDate(Date date, View view)
            {
                calendarFragment.setSelectedDates(date, date);

                String selectedDateString = sdf.format(date);

                // Stored before the reload so that getSelectedDateString and the saved state
                // follow the tapped day.
                _selectedDateString = selectedDateString;

                EpilepsyDiaryFragment.this.refreshView();

                // The list is rebuilt for the new day, and the adapter is then told to redraw.
                calendarEventListModelArrayList = AppManager.getInstance(EpilepsyDiaryFragment.this.getActivity()).getCalendarEventListModelList(selectedDateString, calendarEventListModelArrayList);
                _calendarEventListAdapter.notifyDataSetChanged();
            }
        };

        calendarFragment.setCaldroidListener(listener);
    }

    public void setCaldroidListener()
    {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        final CaldroidListener listener = new CaldroidListener()
        {
            @Override
            public void onSelectDate(Date date, View view)
            {
                // A tap on a greyed day of another month pages to that month instead.
                DateTime tapped = CalendarHelper.convertDateToDateTime(date);
                // Month distance between the tapped day and the month the calendar reports. For
                // example, with December shown and a January of the next year tapped: 1 × 12 + 1 −
                // 12 = 1, so the calendar pages forward.
                int monthOffset = (tapped.getYear() - _calendarFragment.getYear()) * 12 + tapped.getMonth() - _calendarFragment.getMonth();
                // Only one month is paged per tap, whatever the offset, and the tapped day is not
                // selected, so a second tap is needed to pick it.
                if (monthOffset < 0) {
                    onSelectPreviousMonthDisableDate(date, view);
                    return;
                }
                if (monthOffset > 0) {
                    onSelectNextMonthDisableDate(date, view);
                    return;
                }

                // Reached only for a day inside the shown month. That day is selected, stored, and
                // its events are listed.
                _calendarFragment.setSelectedDates(date, date);

                String selectedDateString = sdf.format(date);

                _selectedDateString = selectedDateString;

                EpilepsyDiaryFragment.this.refreshView();

                calendarEventListModelArrayList = AppManager.getInstance(EpilepsyDiaryFragment.this.getActivity()).getCalendarEventListModelList(selectedDateString, calendarEventListModelArrayList);
                _calendarEventListAdapter.notifyDataSetChanged();
            }

            public void onSelectPreviousMonthDisableDate(Date date, View view)
            {
                EpilepsyDiaryFragment.this.previousMonth();
            }

            public void onSelectNextMonthDisableDate(Date date, View view) {
                EpilepsyDiaryFragment.this.nextMonth();
            }
        };

        // Attached to the calendar present at this moment. The listener itself reads
        // _calendarFragment again at each tap, so it acts on whichever calendar is current.
        _calendarFragment.setCaldroidListener(listener);
    }

    /**
     * Returns null until a day has been restored, defaulted to today or tapped.
     */
    public String getSelectedDateString()
    {
        return _selectedDateString;
    }
};
