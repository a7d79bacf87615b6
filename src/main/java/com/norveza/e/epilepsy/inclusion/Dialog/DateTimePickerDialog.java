/*
 * Shows a dialog where the user picks a date and a 24-hour time, starting from a default text and
 * bounded by a maximum date, and reports the result through the inherited selection listener. The
 * constructor only stores the texts and the identifier. Parsing and view setup wait until
 * onCreate, which inflates the picker layout into the dialog's content area. Both texts use the
 * pattern "yyyy-MM-dd HH:mm:ss". A text that fails to parse is only logged.
 */
package com.norveza.e.epilepsy.inclusion.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog extends RoundedCornerDialog {

	//===================== Field =================================================================

	private String _maxDate;


	//===================== Constructor ===========================================================

	/**
	 * Constructor takes in a context, the default date text, the maximum selectable date text
	 * (both "yyyy-MM-dd HH:mm:ss") and an identifier used as the dialog title.
	 */
	public DateTimePickerDialog (final Context context, final String defaultValue, String maxDate, final int identifier) {
		super(context, DIALOG_TYPE.OTHER);
		// Kept as text and parsed only in onCreate, so a malformed value surfaces when the dialog
		// is created, not here.
		_selectedText = defaultValue;
		_maxDate = maxDate;
		setIdentifier(identifier);
	}


	//===================== Override Function =====================================================

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes after super.onCreate because it looks views up with findViewById on this dialog.
		setDateTimePickerDialog();
	}


	//===================== Function ==============================================================

	private void setDateTimePickerDialog () {
		// Inflate and set the layout for the dialog
		final LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The two-argument inflate with a non-null root attaches the inflated views to
		// dialog_content, so the findViewById calls below can reach them.
		inflater.inflate(R.layout.dialog_date_time_picker_layout, (ViewGroup)findViewById(R.id.dialog_content));

		// ===== Setup title bar
		// Back button action
		final View backButton = findViewById(R.id.dialog_new_schedule_title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(newScheduleOnClickListener);

		// Title
		_titleTextView = (TextView) findViewById(R.id.dialog_title);
		// setText with an int treats the identifier as a string resource id.
		_titleTextView.setText(_identifier);

		// ===== Time picker
		final TimePicker timePicker = (TimePicker) findViewById(R.id.dialog_time_picker);
		timePicker.setIs24HourView(true);

		// ===== Date picker
		final DatePicker datePicker = (DatePicker) findViewById(R.id.dialog_date_picker);
		// Set default date and time from the given value
		try {
			// Calendar months are zero-based, as DatePicker expects, so "2015-03-07 08:00:00" gives
			// month 2.
			final Calendar c = Calendar.getInstance();
			// Seconds are parsed but dropped, since the pickers hold only hour and minute.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date defaultDate = dateFormat.parse(_selectedText);
			c.setTime(defaultDate);
			datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		}
		catch (Exception e) {
			// On a null or malformed default, the pickers keep the values they were created with.
			BZLog.e("Cannot convert the date");
		}

		// A separate try block means a bad maximum date cannot undo the default date already
		// applied above, and the reverse.
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date maxDate = dateFormat.parse(_maxDate);
			datePicker.setMaxDate(maxDate.getTime());
		}
		catch (Exception e) {
			BZLog.e("Cannot convert the date");
		}

		// ===== Buttons
		_leftButton = (Button)findViewById(R.id.dialog_left_button);
		_leftButton.setText(R.string.confirm);
		_leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// getInstance starts at the current moment. The five-argument set leaves seconds
				// and milliseconds untouched, so the reported Date carries the current seconds and
				// milliseconds.
				Calendar c = Calendar.getInstance();
				c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
				onSelectedItemListener.onDateSet(_identifier, c.getTime());
				dismiss();
			}
		});
		_rightButton = (Button)findViewById(R.id.dialog_right_button);
		// Only the confirm button is shown. Closing without a result goes through the back
		// button's inherited listener.
		_rightButton.setVisibility(View.GONE);
	}
}
