package com.norveza.e.epilepsy.inclusion.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.R;

/**
 * Custom dialog for picking a notification time
 */
public class NotificationTypeDialog extends RoundedCornerDialog {

	//===================== Field =================================================================

	private int hourDefault;
	/**
	 * -1 for either default keeps the picker's own value for that field.
	 */
	private int minDefault;
	private int position;

	//===================== Constructor ===========================================================

	/**
	 * Constructor takes in a context, the default hour and minute (-1 to keep the picker's own),
	 * an identifier used as the title string, and the position passed back with the selected time.
	 */
	public NotificationTypeDialog (final Context context, final int hour, final int min, final int identifier, final int position) {
		super(context, DIALOG_TYPE.OTHER);
		hourDefault = hour;
		minDefault = min;
		this.position = position;
		setIdentifier(identifier);
	}


	//===================== Override Function =====================================================

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChooseNotificationTypeDialog();
	}


	//===================== Function ==============================================================

	private void setChooseNotificationTypeDialog () {
		// Inflate and set the layout for the dialog
		final LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dialog_time_picker, (ViewGroup)findViewById(R.id.dialog_content));

		// ===== Setup title bar
		// Back button action
		final View backButton = findViewById(R.id.dialog_new_schedule_title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(newScheduleOnClickListener);

		// Title
		_titleTextView = (TextView) findViewById(R.id.dialog_title);
		// The title is resolved explicitly, so _identifier must be a string resource id.
		final String title = getContext().getString(_identifier);
		_titleTextView.setText(title);

		// ===== Time picker
		final TimePicker timePicker = (TimePicker) findViewById(R.id.dialog_time_picker);
		timePicker.setIs24HourView(true);
		// Only -1 is treated as "no default". Any other value is passed to the picker as given.
		if (minDefault != -1) { timePicker.setCurrentMinute(minDefault); }
		if (hourDefault != -1) { timePicker.setCurrentHour(hourDefault); }

		// ===== Buttons
		_leftButton = (Button)findViewById(R.id.dialog_left_button);
		_leftButton.setText(R.string.confirm);
		_leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// position is not used here. It is returned unchanged alongside the chosen hour
				// and minute.
				onSelectedItemListener.onTimeSet(_identifier, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), position);
				// The log line runs after the callback, so it reads the picker's values again.
				BZLog.i("selected time = " + timePicker.getCurrentHour() + " hr " + timePicker.getCurrentMinute() + " min");
				dismiss();
			}
		});
		_rightButton = (Button)findViewById(R.id.dialog_right_button);
		// This is a single-button dialog. Closing without choosing goes through the back arrow.
		_rightButton.setVisibility(View.GONE);
	}
}
