/*
 * Narrows the Caldroid-based calendar to one week. The week number read from the arguments goes to
 * every cell adapter. Previous and next step seven days instead of a month, rewriting month, year
 * and week together before pointing all page adapters at the new Sunday.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.os.Bundle;

import com.norveza.e.epilepsy.inclusion.Adapter.CalendarCellAdapter;
import com.norveza.e.epilepsy.inclusion.R;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

/**
 * The diary's calendar for one week, Sunday to Saturday; previous and next move it by a week.
 */
public class CalendarWeeklyFragment extends CalendarFragment {

	/** Week number in the year, counted from the Sunday on or before 1 January */
	private int week;

	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CalendarCellAdapter(getActivity(), week, month, year, getCaldroidData(), extraData);
	}

	/** The week's one row is cut by the height that Caldroid's pager measures, unless its grid gives that room back. */
	@Override
	protected int getGridViewRes() {
		return R.layout.week_date_grid_fragment;
	}

	@Override
	public void retrieveInitialArgs() {
		super.retrieveInitialArgs();

		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing "week" key yields 0 from Bundle.getInt.
			week = bundle.getInt("week");
			isWeekView = bundle.getBoolean(WEEK_VIEW);
		}
	}

	@Override
	public void prevMonth() {
		moveWeeks(-1);
	}

	@Override
	public void nextMonth() {
		moveWeeks(1);
	}

	/** Points every page's adapter, and the dates taps are read from, at the week so many weeks away. */
	private void moveWeeks(int weeks) {
		// Counts from the first week start of the year held before the move, so week 53 of 2026
		// plus one lands on 2027-01-03.
		DateTime weekStart = CalendarCellAdapter.getFirstWeekStart(year).plusDays((week - 1 + weeks) * 7);
		month = weekStart.getMonth();
		year = weekStart.getYear();
		// year is updated first so the week is recounted from the new year's start: 2027-01-03
		// measured against 2026-12-27 gives week 2.
		week = weekStart.getWeekIndex(CalendarCellAdapter.getFirstWeekStart(year));
		for (CaldroidGridAdapter adapter : getDatePagerAdapters()) {
			adapter.setAdapterDateTime(weekStart);
		}
		dateInMonthsList.clear();
		dateInMonthsList.addAll(getDatePagerAdapters().get(0).getDatetimeList());
	}
}
