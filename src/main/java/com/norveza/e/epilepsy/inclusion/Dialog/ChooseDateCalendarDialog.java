/*
 * Shows a calendar fragment inside a dialog layout, where the user marks several dates and
 * confirms them. getNewDatesGridAdapter builds each month grid on the shared selectedDates list.
 * addSelectedDate toggles a date and pushes the list to the newest adapter. setLayoutResource,
 * setIdentifier and setOnSelectedItemListener must be called before the view is created, because
 * onCreateView inflates, titles and wires the confirm button from them.
 */
package com.norveza.e.epilepsy.inclusion.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Adapter.CalendarCellAdapter;
import com.norveza.e.epilepsy.inclusion.Fragment.CalendarFragment;
import com.norveza.e.epilepsy.inclusion.Interface.OnSelectedItemListener;
import com.norveza.e.epilepsy.inclusion.R;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class ChooseDateCalendarDialog extends CalendarFragment {

    private OnSelectedItemListener onSelectedItemListener;
    /**
     * String resource of the title, also passed to the listener as the tag.
     */
    private int identifier;
    /**
     * Most recently built grid adapter; addSelectedDate refreshes only this one.
     */
    private CalendarCellAdapter _calendarCellAdapter;
    /**
     * Layout that wraps the calendar; it must contain dialog_calendar_container, dialog_title and
     * both dialog buttons.
     */
    private int _layoutResource;

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // Builds the grid for one month and year on the fragment's data, gives it the current
        // selectedDates list and keeps it for later refreshes.
        _calendarCellAdapter = new CalendarCellAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);
        _calendarCellAdapter.setLayoutResource(R.layout.custom_simple_calendar_cell);
        _calendarCellAdapter.setIsSimpleCell(true);
        _calendarCellAdapter.setSelectedDates(selectedDates);
        return _calendarCellAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The superclass builds the calendar view first, and that view is then placed inside the
        // wrapping layout.
        View calendarView = super.onCreateView(inflater, container, savedInstanceState);

        // The dialog's own layout holds the title and the buttons around the calendar.
        View view = inflater.inflate(_layoutResource, container, false);
        ((ViewGroup) view.findViewById(R.id.dialog_calendar_container)).addView(calendarView);

        TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
        String title = getActivity().getString(identifier);
        titleTextView.setText(title);

        Button leftButton = (Button) view.findViewById(R.id.dialog_left_button);
        leftButton.setText(R.string.confirm);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports position -1 and no name, with the selected dates list sent as the item.
                onSelectedItemListener.onSelected(identifier, -1, null, getSelectedDates());
                dismiss();
            }
        });

        Button rightButton = (Button) view.findViewById(R.id.dialog_right_button);
        rightButton.setVisibility(View.GONE);

        return view;
    }

    public void setDefaultSelectedDate(ArrayList<DateTime> dateTimes) {
        selectedDates = dateTimes;
    }

    public ArrayList<DateTime> getSelectedDates() {
        return selectedDates;
    }

    /**
     * Toggles one day: a date already in the list is removed, otherwise it is added, so two calls
     * with the same day leave it unselected. The list is then pushed to the current adapter.
     */
    public void addSelectedDate(Date date) {
        DateTime dateTime = CalendarHelper.convertDateToDateTime(date);
        // The list is created on first use when no default was set.
        if ( selectedDates == null) {
            selectedDates = new ArrayList<>();
        }
        if ( selectedDates.contains(dateTime) ) {
            selectedDates.remove(dateTime);
        } else {
            selectedDates.add(dateTime);
        }
        _calendarCellAdapter.setSelectedDates(selectedDates);
    }

    public void setOnSelectedItemListener(OnSelectedItemListener listener) {
        this.onSelectedItemListener = listener;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setLayoutResource(int layoutResource) {
        _layoutResource = layoutResource;
    }
}
