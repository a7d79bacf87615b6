package com.norveza.e.epilepsy.inclusion.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Adapter.CalendarCellAdapter;
import com.norveza.e.epilepsy.inclusion.Adapter.CalendarWeekdayAdapter;
import com.norveza.e.epilepsy.inclusion.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.WeekdayArrayAdapter;

import java.util.ArrayList;

/**
 * A calendar that shows all the calendar dates in calendar format on the screen.
 */
public class CalendarFragment extends CaldroidFragment {

	//===================== Const Text ============================================================

	public static final String SHOW_TITLE = "showTitle";
	public static final String WEEK_VIEW = "week_view";

	//===================== Fields ================================================================

	/** A flag used for tracing if calendar should show title on the view */
	protected boolean showTitle = true;
	/** A flag used to check if the calendar fragment is week view */
	protected boolean isWeekView = false;

	//===================== Constructor ===========================================================

	public CalendarFragment() {
		// Do nothing here
	}


	//===================== Override Function =====================================================

	/** Return the new grid view adapter */
	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		// Dates are drawn by CalendarCellAdapter, which receives the shared caldroid data and
		// extraData.
		return new CalendarCellAdapter(getActivity(), month, year, getCaldroidData(), extraData);
	}


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The parent takes its own month title view here; one handed in before (the action bar's
		// title) is put back and filled.
		TextView monthTitleTextView = getMonthTitleTextView();
		// When the parent yields no view there is nothing to decorate, so null is passed on.
		View calendarView = super.onCreateView(inflater, container, savedInstanceState);
		if(monthTitleTextView != null) { setMonthTitleTextView(monthTitleTextView); refreshView(); }

		// Cancel updating UI if calendarView doesn't exist
		if(calendarView == null) return null;

		// Hide or display title bar according to input
		final View titleView = calendarView.findViewById(R.id.calendar_title_view);
		if(showTitle) { titleView.setVisibility(View.VISIBLE); }
		else { titleView.setVisibility(View.GONE); }

		final LinearLayout weekdayLinearLayout = (LinearLayout) calendarView.findViewById(R.id.weekday_linear_layout);
		ArrayList<String> weekDayArrayList = getDaysOfWeek();
		// Width 0 with weight 1 gives each weekday header an equal share of the row. One params
		// object is shared by all seven views.
		LinearLayout.LayoutParams weekdayLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

		// Colouring depends on index: 0 must be Sunday and 6 Saturday, matching getDaysOfWeek.
		for(int i = 0; i < weekDayArrayList.size(); i++) {
			String day = weekDayArrayList.get(i);
			TextView weekdayTextView = (TextView) inflater.inflate(R.layout.weekday_textview, weekdayLinearLayout, false);
			weekdayTextView.setText(day);
			weekdayTextView.setLayoutParams(weekdayLayoutParam);

			if(i == 0) { weekdayTextView.setBackgroundColor(getResources().getColor(R.color.epilepsy_pink)); }
			else if(i == 6) { weekdayTextView.setBackgroundColor(getResources().getColor(R.color.epilepsy_calendar_sat_weekday_background_color)); }
			else { weekdayTextView.setBackgroundColor(Color.GRAY); }

			weekdayLinearLayout.addView(weekdayTextView);
		}

		return calendarView;
	}

	@Override
	public Bundle getSavedStates () {
		Bundle bundle = super.getSavedStates();
		// Stored under the same key that retrieveInitialArgs reads back.
		bundle.putBoolean(SHOW_TITLE, showTitle);

		return bundle;
	}
	
	/** Retrieve showTitle value from the bundle variable */
	@Override
	public void retrieveInitialArgs() {
		super.retrieveInitialArgs();
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			// getBoolean defaults to false, so arguments without SHOW_TITLE hide the title. With
			// no arguments at all, the field keeps its default of true.
			showTitle = bundle.getBoolean(SHOW_TITLE);
		}
	}

	/** Return a ArrayList of String for the days of week list */
	@Override
	public ArrayList<String> getDaysOfWeek() {
		// The week starts on Sunday. onCreateView's colours and the weekday adapter both rely on
		// this order.
		ArrayList<String> days = new ArrayList<String>();
		days.add(getResources().getString(R.string.calendar_sunday));
		days.add(getResources().getString(R.string.calendar_monday));
		days.add(getResources().getString(R.string.calendar_tuesday));
		days.add(getResources().getString(R.string.calendar_wednesday));
		days.add(getResources().getString(R.string.calendar_thursday));
		days.add(getResources().getString(R.string.calendar_friday));
		days.add(getResources().getString(R.string.calendar_saturday));

		return days;
	}

	@Override
	public WeekdayArrayAdapter getNewWeekdayAdapter(int themeResource) {
		return new CalendarWeekdayAdapter(getActivity(), android.R.layout.simple_list_item_1, getDaysOfWeek(), themeResource);
	}
}
