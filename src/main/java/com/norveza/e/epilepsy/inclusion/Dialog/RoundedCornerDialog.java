/*
 * Builds one rounded-frame dialog and fills it according to the DIALOG_TYPE given at construction:
 * language and user-role choosers, a new-event menu, an anti-epilepsy yes/no question, a list with
 * a custom-item input, and date, time and duration pickers. The caller builds the dialog, sets the
 * listeners and identifier that type needs, then shows it. onCreate loads the shared frame and
 * dispatches to one setup method, which fills the title, the content area and the two footer
 * buttons. Language and role choices are saved to SettingModel, new events go to
 * OnEventListItemClickListener, and list and picker results go to OnSelectedItemListener tagged
 * with _identifier. The new-event menu can open the anti-epilepsy dialog, passing its listener and
 * date along.
 */
package com.norveza.e.epilepsy.inclusion.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norveza.e.epilepsy.inclusion.Adapter.ChooseUserRollAdapter;
import com.norveza.e.epilepsy.inclusion.Adapter.EventEditDialogListAdapter;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventListItemClickListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnNewCustomItemAddedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnSelectedItemListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.DB_FollowUpHistory;
import com.norveza.e.epilepsy.inclusion.Model.DB_Medicine;
import com.norveza.e.epilepsy.inclusion.Model.DB_Notification;
import com.norveza.e.epilepsy.inclusion.Model.DB_SideEffect;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.Other.DurationPicker;
import com.norveza.e.epilepsy.inclusion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RoundedCornerDialog extends Dialog {
	/**
	 * Selects which setup method onCreate runs. ERROR and OTHER match no case and leave only the
	 * empty shared frame. MEDICINE, SIDE_EFFECT and EVENT_EDIT all build the same list dialog and
	 * differ only in the title and in how a custom item is created.
	 */
	public enum DIALOG_TYPE {
		ERROR,
        LANGUAGE,
        USER_ROLL,
		NEW_SCHEDULE,
		IS_ANTI_EPILEPSY,
        MEDICINE,
        DATE_PICKER,
		TIME_PICKER,
		DURATION_PICKER,
		DURATION_SECOND_PICKER,
		SIDE_EFFECT,
        EVENT_EDIT,
        OTHER
	}

	protected Context _context;
	protected DIALOG_TYPE _type;
	protected Button _leftButton, _rightButton;
	protected TextView _titleTextView;
	/**
	 * Preset value whose meaning depends on the type: a yyyy-MM-dd date for DATE_PICKER, a whole
	 * number for the duration pickers, and the name of the row to preselect in the list dialogs.
	 */
	protected String _selectedText;
    /**
     * Tag passed back in every OnSelectedItemListener callback. For EVENT_EDIT and the duration
     * pickers it is also the string resource id of the title. For DATE_PICKER it decides whether
     * future dates are blocked.
     */
    protected int _identifier;
    /**
     * Starts empty, but the list constructors replace it with the caller's own list object, so
     * items added through the custom-item box also appear in the caller's list.
     */
    protected ArrayList<AppendixTypeModelReference> _contentArray = new ArrayList();
	protected OnEventListItemClickListener _OnEventListItemClickListener;
	protected OnSelectedItemListener onSelectedItemListener;
	protected OnNewCustomItemAddedListener _onNewCustomItemAddedListener;
	/**
	 * Set through setSelectedDateString and used to prefill the date of events created from the
	 * new-event menu and the anti-epilepsy dialog; when it is null those dates are left unset.
	 */
	protected String _selectedDateString;


	public RoundedCornerDialog(Context context) {
		super(context, R.style.DialogNoBorder);
		_context = context;
	}

	public RoundedCornerDialog(Context context, DIALOG_TYPE type) {
		super(context, R.style.DialogNoBorder);
		_context = context;
		_type = type;
	}

	public RoundedCornerDialog(Context context, DIALOG_TYPE type, DB_Notification selectedModel){
		super(context, R.style.DialogNoBorder);
		_context = context;
		_type = type;
	}

	public RoundedCornerDialog(Context context, DIALOG_TYPE type, AppendixTypeModelReference selectedModel){
		super(context, R.style.DialogNoBorder);
		_context = context;
		_type = type;
	}

	public RoundedCornerDialog(Context context, DIALOG_TYPE type, ArrayList<AppendixTypeModelReference> contentArray) {
		super(context, R.style.DialogNoBorder);
		_context = context;
		_type = type;
        _contentArray = contentArray;
	}

	/**
	 * Used for the list dialogs and pickers: selectedText presets the current choice and
	 * identifier tags every result callback.
	 */
	public RoundedCornerDialog(Context context, DIALOG_TYPE type, ArrayList<AppendixTypeModelReference> contentArray, String selectedText, int identifier) {
		super(context, R.style.DialogNoBorder);
		_context = context;
        _type = type;
        _contentArray = contentArray;
        _selectedText = selectedText;
		_identifier = identifier;
	}

	public void setOnNewScheduleItemClickedListener(OnEventListItemClickListener listener) {
		_OnEventListItemClickListener = listener;
	}

	public void setOnNewCustomItemAddedListener(OnNewCustomItemAddedListener _onNewCustomItemAddedListener) {
		this._onNewCustomItemAddedListener = _onNewCustomItemAddedListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be dropped before setContentView, because Android rejects window
		// features requested after content has been set. The layout supplies its own title view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rounded_corner_dialog);
		// Each setup method below inflates into R.id.dialog_content and looks up the footer
		// buttons, so the switch can only run after setContentView has created them.
		switch (_type) {
		case LANGUAGE:
			setCancelable(false); //through user's back button
			setChooseLanguageDialog();
			break;
        case USER_ROLL:
			setCancelable(false);
			setChooseUserRollDialog();
			break;
		case NEW_SCHEDULE:
			setNewEventDialog();
			break;
		case IS_ANTI_EPILEPSY:
			setIsAntiEpilepsyDialog();
			break;
		case MEDICINE:
			setEventEditListDialog();
			break;
		case DATE_PICKER:
			setDatePickerDialog();
			break;
		case TIME_PICKER:
			setTimePickerDialog();
		break;
		case DURATION_PICKER:
		case DURATION_SECOND_PICKER:
			setDurationPickerDialog();
		break;
		case SIDE_EFFECT:
		case EVENT_EDIT:
			setEventEditListDialog();
		break;
		default:
			break;
		}
	}
	
	/**
	 * Both buttons save the chosen language and close the dialog. They are the only way out,
	 * because onCreate made this dialog not cancelable.
	 */
	private void setChooseLanguageDialog() {
		_titleTextView = (TextView) findViewById(R.id.dialog_title);
		_titleTextView.setText(R.string.dialog_choose_language_title);

		_leftButton = (Button) findViewById(R.id.dialog_left_button);
		_leftButton.setText(R.string.chinese);
		_leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingModel.sharedInstance(_context).setLanguageSelected(SettingModel.LANGUAGE.CHINESE);
				dismiss();
			}
		});

		_rightButton = (Button) findViewById(R.id.dialog_right_button);
		_rightButton.setText(R.string.english);
		_rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingModel.sharedInstance(_context).setLanguageSelected(SettingModel.LANGUAGE.ENGLISH);
				dismiss();
			}
		});
	}

    /**
     * Lists the roles from AppManager. Tapping a row only marks it in the adapter, and Confirm
     * saves the key of a UserRollModel built from the marked index. With nothing marked (index
     * -1), Confirm does nothing, so the non-cancelable dialog stays open until a role is picked.
     */
    private void setChooseUserRollDialog() {
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing dialog_content as the root attaches the list layout to it and returns that root,
		// which is then searched for the list view.
		View layout = inflater.inflate(R.layout.dialog_list_view, (ViewGroup) findViewById(R.id.dialog_content));
		_titleTextView = (TextView) findViewById(R.id.dialog_title);
		_titleTextView.setText(R.string.dialog_choose_user_roll_title);

		ListView listView = (ListView)layout.findViewById(R.id.dialog_list);
		final ChooseUserRollAdapter chooseUserRollAdapter = new ChooseUserRollAdapter(_context, R.layout.simple_string_cell, AppManager.getInstance(_context).getUserRollList());
		listView.setAdapter(chooseUserRollAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseUserRollAdapter.setSelectedItem(position);
				chooseUserRollAdapter.notifyDataSetChanged();
			}
		});

		_leftButton = (Button) findViewById(R.id.dialog_left_button);
		_leftButton.setText(R.string.confirm);
		_leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseUserRollAdapter.getSelectedItem() != -1) {
					SettingModel.sharedInstance(_context).setUserRoll(new UserRollModel(chooseUserRollAdapter.getSelectedItem()).getKey());
					dismiss();
				}
			}
		});		

		_rightButton = (Button) findViewById(R.id.dialog_right_button);
		_rightButton.setVisibility(View.GONE);
	}	
	
	/**
	 * Shared by the back view of every sub-dialog and by the four rows of the new-event menu. Back
	 * only dismisses. Each event row builds an empty model, stamps it with _selectedDateString
	 * when one is set, and hands it to _OnEventListItemClickListener with the matching list
	 * identifier before closing. That listener has to be set before these rows are tapped.
	 */
	protected View.OnClickListener newScheduleOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.dialog_new_schedule_title_back :
					dismiss();
					break;
				case R.id.new_event_followup :
					DB_FollowUpHistory followUpHistory = new DB_FollowUpHistory();
					if (_selectedDateString != null) {
						followUpHistory.setFollowUpDateTime(_selectedDateString, null);
					}
					_OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.FOLLOW_UP_LIST, followUpHistory);
					dismiss();
					break;
				case R.id.new_event_medicine :
					// The medicine row does not report directly; it opens the anti-epilepsy
					// question and passes on the listener and date, so the answer reaches the same
					// receiver. The new dialog is shown before this one is dismissed.
					RoundedCornerDialog dialog = new RoundedCornerDialog(_context, RoundedCornerDialog.DIALOG_TYPE.IS_ANTI_EPILEPSY);
					dialog.setOnNewScheduleItemClickedListener(_OnEventListItemClickListener);
					dialog.setSelectedDateString(_selectedDateString);
					dialog.show();
					dismiss();
					break;
				case R.id.new_event_out_break :
					OutBreakEventModel eventModel = new OutBreakEventModel();
					if (_selectedDateString != null) {
						eventModel.setOutbreakDateTime(_selectedDateString, null);
					}
					_OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.OUT_BREAK_LIST, eventModel);
					dismiss();
					break;
				case R.id.new_event_side_effect :
					SideEffectEvent sideEffectEvent = new SideEffectEvent();
					if (_selectedDateString != null) {
						sideEffectEvent.setOccuranceDate(_selectedDateString);
					}
					_OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.SIDE_EFFECT_LIST, sideEffectEvent);
					dismiss();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Builds the menu of event kinds. Both footer buttons are hidden, so the only ways out are a
	 * row, the back view, the back key or a tap outside the dialog.
	 */
	private void setNewEventDialog() {
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dialog_new_event, (ViewGroup) findViewById(R.id.dialog_content));

		View backView = findViewById(R.id.dialog_new_schedule_title_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(newScheduleOnClickListener);

		View followUpView = findViewById(R.id.new_event_followup);
		followUpView.setOnClickListener(newScheduleOnClickListener);

		View medicineView = findViewById(R.id.new_event_medicine);
		medicineView.setOnClickListener(newScheduleOnClickListener);

		View outBreakView = findViewById(R.id.new_event_out_break);
		outBreakView.setOnClickListener(newScheduleOnClickListener);

		View sideEffectView = findViewById(R.id.new_event_side_effect);
		sideEffectView.setOnClickListener(newScheduleOnClickListener);

		_titleTextView = (TextView) findViewById(R.id.dialog_title);
		_titleTextView.setText(R.string.popup_new_event_title);

		_leftButton = (Button) findViewById(R.id.dialog_left_button);
		_leftButton.setVisibility(View.GONE);

		_rightButton = (Button) findViewById(R.id.dialog_right_button);
		_rightButton.setVisibility(View.GONE);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * List dialog for MEDICINE, SIDE_EFFECT and EVENT_EDIT. It lists _contentArray, preselects the
	 * row named by _selectedText and lets the user add custom items through the input box. On
	 * Confirm it reports the selected row's index, name and id to onSelectedItemListener.
	 */
	private void setEventEditListDialog() {

		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_list_view_with_input, (ViewGroup) findViewById(R.id.dialog_content));

		final EventEditDialogListAdapter eventEditDialogListAdapter = new EventEditDialogListAdapter(_context, R.layout.simple_string_cell, _contentArray);

		View backView = findViewById(R.id.dialog_new_schedule_title_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(newScheduleOnClickListener);

		_titleTextView = (TextView) findViewById(R.id.dialog_title);
		String title;
		switch (_type) {
		case MEDICINE:
			title = _context.getString(R.string.event_edit_dialog_medicine);
			break;
		case SIDE_EFFECT:
			title = _context.getString(R.string.event_edit_dialog_side_effect);
			break;
		default:
            // EVENT_EDIT, and any other type routed here, reads _identifier as a string resource
            // id, so _identifier must hold one.
            title = _context.getString(_identifier);
            break;
		}
		_titleTextView.setText(title);

		final View addCustomItemButton = findViewById(R.id.dialog_add_custom_item_button);
		addCustomItemButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText editText = (EditText) findViewById(R.id.dialog_custom_item_edit_text);
				String newItem = editText.getText().toString();

				// Empty input is ignored. For MEDICINE, SIDE_EFFECT and EVENT_EDIT the listener must
				// be set; for the first two it must return a DB_Medicine or DB_SideEffect, or the
				// cast fails. EVENT_EDIT hands it the dialog's title id.
				if (!newItem.equals("")) {
					switch (_type) {
						case MEDICINE:
							DB_Medicine newMedicine = (DB_Medicine) _onNewCustomItemAddedListener.onNewItemAdded(newItem, 0);
							_contentArray.add(newMedicine);
							break;
						case SIDE_EFFECT:
							DB_SideEffect newSideEffect = (DB_SideEffect) _onNewCustomItemAddedListener.onNewItemAdded(newItem, 0);
							_contentArray.add(newSideEffect);
							break;
						case EVENT_EDIT:
							_contentArray.add(_onNewCustomItemAddedListener.onNewItemAdded(newItem, _identifier));
							break;
						default:
							break;
					}
					eventEditDialogListAdapter.notifyDataSetChanged();
					ListView listView = (ListView)findViewById(R.id.dialog_list);
					// Uses the same height rule as the setup code below, recomputed because the
					// list has just grown by one row.
					int cellHeight = 0;
					if (_contentArray.size() > 0) {
						SettingModel settingModel = SettingModel.sharedInstance(getContext());
						if (settingModel.getFontSize() == SettingModel.FONT_SIZE.SMALL) {
							cellHeight = 80;
						} else if (settingModel.getFontSize() == SettingModel.FONT_SIZE.LARGE) {
							cellHeight = 120;
						} else {
							cellHeight = 100;
						}
					}
					ViewGroup.LayoutParams params = listView.getLayoutParams();
					params.height = (_contentArray.size() > 5)? cellHeight*5 : _contentArray.size() * cellHeight;
					listView.setLayoutParams(params);

					// Clearing the box means a second tap without new text is stopped by the empty
					// check above.
					editText.setText("");
				}
			}
		});
		
		ListView listView = (ListView)layout.findViewById(R.id.dialog_list);
		listView.requestFocus();
		// Returns the index of the row matching _selectedText, or -1 when no row matches. That
		// index is used below to scroll to the preset row.
		int selectedIdx = eventEditDialogListAdapter.setSelectedString(_selectedText);
		listView.setAdapter(eventEditDialogListAdapter);
		// Row height follows the font size setting: 80 for small, 120 for large, 100 otherwise.
		// The list grows to at most five rows and scrolls beyond that. Three rows at large size
		// give 360, eight rows at small size give 5 × 80 = 400, and an empty list gives 0.
		int cellHeight = 0;
		if (_contentArray.size() > 0) {
			SettingModel settingModel = SettingModel.sharedInstance(getContext());
			if (settingModel.getFontSize() == SettingModel.FONT_SIZE.SMALL) {
				cellHeight = 80;
			} else if (settingModel.getFontSize() == SettingModel.FONT_SIZE.LARGE) {
				cellHeight = 120;
			} else {
				cellHeight = 100;
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = (_contentArray.size() > 5)? cellHeight*5 : _contentArray.size() * cellHeight;
		listView.setLayoutParams(params);

		// The selection is tracked in the adapter rather than by the ListView, so the old row's
		// highlight has to be cleared by hand before the new row is marked.
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			 
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int position,long mylng) {
				BZLog.i("itemClicked on position %d", position);
				//must unselect the previous selected
				int preSelection = eventEditDialogListAdapter.getSelectedItem();
				if (preSelection != -1) {
					// The row shown on screen; none while the previous choice is scrolled away.
					View preSelectedView = myAdapter.getChildAt(preSelection - myAdapter.getFirstVisiblePosition());
					if (preSelectedView != null) preSelectedView.findViewById(R.id.simple_string_cell_description).setSelected(false);
				}
				
				eventEditDialogListAdapter.setSelectedItem(position);
				myView.setSelected(true);
            }
        };
		listView.setOnItemClickListener(onItemClickListener);
		// Only runs when a preset row was found. It scrolls that row into view and clicks a view
		// the adapter builds for it.
		if (selectedIdx != -1) {
			listView.setSelection(selectedIdx);
			listView.getAdapter().getView(selectedIdx, null, null).performClick();
		}

		_leftButton = (Button) findViewById(R.id.dialog_left_button);
		_leftButton.setText(R.string.confirm);
		// Confirm with no selection just closes the dialog. With a selection, any exception raised
		// while building or sending the callback is logged instead of thrown, and the dialog
		// closes either way.
		_leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int selectedIdx = eventEditDialogListAdapter.getSelectedItem();
				if (selectedIdx != -1) {
					try {
						onSelectedItemListener.onSelected(_identifier, selectedIdx, _contentArray.get(selectedIdx).getName(), _contentArray.get(selectedIdx).getId());
					} catch (Exception e) {
						BZLog.e(e.getLocalizedMessage());
					}

				}
				dismiss();
			}
		});

		_rightButton = (Button) findViewById(R.id.dialog_right_button);
		_rightButton.setVisibility(View.GONE);
	}
	
	/**
	 * Uses the bare frame without inflating any content: the title asks the question and the two
	 * footer buttons answer it. One MedicineEvent is created here, with both start and end dates
	 * set from _selectedDateString when it is set. Either button passes that same object to
	 * onMedicineItemClicked, with true for yes and false for no.
	 */
	private void setIsAntiEpilepsyDialog() {

		View backView = findViewById(R.id.dialog_new_schedule_title_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(newScheduleOnClickListener);

		_titleTextView = (TextView) findViewById(R.id.dialog_title);
		_titleTextView.setText(R.string.event_edit_dialog_is_anti_epilepsy);

		final MedicineEvent medicineEvent = new MedicineEvent();
		if (_selectedDateString != null) {
			medicineEvent.setStartDate(_selectedDateString);
			medicineEvent.setEndDate(_selectedDateString);
		}

		_leftButton = (Button) findViewById(R.id.dialog_left_button);
		_leftButton.setText(R.string.yes);
		_leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_OnEventListItemClickListener.onMedicineItemClicked(ClassIdentifierEnum.MEDICINE_LIST, medicineEvent, true);
				dismiss();
			}
		});		

		_rightButton = (Button) findViewById(R.id.dialog_right_button);
		_rightButton.setBackgroundResource(R.drawable.rounded_button_pink);
		_rightButton.setText(R.string.no);
		_rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_OnEventListItemClickListener.onMedicineItemClicked(ClassIdentifierEnum.MEDICINE_LIST, medicineEvent, false);
				dismiss();
			}
		});		
	}

	private void setDatePickerDialog() {
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dialog_date_picker, (ViewGroup) findViewById(R.id.dialog_content));

		View backView = findViewById(R.id.dialog_new_schedule_title_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(newScheduleOnClickListener);

		_titleTextView = (TextView) findViewById(R.id.dialog_title);
		_titleTextView.setText(R.string.event_edit_dialog_date_picker_title);

		// Starts the picker at _selectedText read as yyyy-MM-dd. A null or unparsable value
		// throws, is caught, and the picker starts at the current date instead.
		Calendar calendar = Calendar.getInstance();
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = dateFormat.parse(_selectedText);
			calendar.setTime(date);
		}
		catch (Exception e) {
			BZLog.e("Cannot convert the date");
			Date now = new Date();
			calendar.setTime(now);
		}

		final DatePicker datePicker = (DatePicker) findViewById(R.id.dialog_date_picker);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		//set the max date to today, and cannot select future date
		if (_identifier == R.string.out_break_date || _identifier == R.string.side_effect_occurrence_date) {
			datePicker.setMaxDate(new Date().getTime());
		}

		_leftButton = (Button) findViewById(R.id.dialog_left_button);
		_leftButton.setText(R.string.confirm);
		_leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// DatePicker months start at 0, hence the +1. Each part is zero-padded, so month
				// index 2 and day 5 become 03 and 05, matching the yyyy-MM-dd form this dialog
				// reads from _selectedText.
				String datePattern = "%04d-%02d-%02d";
				String dateString = String.format(datePattern, datePicker.getYear(), datePicker.getMonth()+1, datePicker.getDayOfMonth());
				onSelectedItemListener.onSelected(_identifier, 0, dateString, null);
				dismiss();
			}
		});

		_rightButton = (Button) findViewById(R.id.dialog_right_button);
		_rightButton.setVisibility(View.GONE);
	}

	private void setTimePickerDialog() {
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dialog_time_picker, (ViewGroup) findViewById(R.id.dialog_content));

		View backView = findViewById(R.id.dialog_new_schedule_title_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(newScheduleOnClickListener);

		_titleTextView = (TextView) findViewById(R.id.dialog_title);
		_titleTextView.setText(R.string.event_edit_dialog_time_picker_title);

		final TimePicker timePicker = (TimePicker) findViewById(R.id.dialog_time_picker);
		// The 24-hour view means getCurrentHour below reports 0 to 23 directly.
		timePicker.setIs24HourView(true);

		_leftButton = (Button) findViewById(R.id.dialog_left_button);
		_leftButton.setText(R.string.confirm);
		_leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From this dialog the fourth argument is always -1.
				onSelectedItemListener.onTimeSet(_identifier, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), -1);
				BZLog.i("selected time = " + timePicker.getCurrentHour() + " hr " + timePicker.getCurrentMinute() + " min");
				dismiss();
			}
		});

		_rightButton = (Button) findViewById(R.id.dialog_right_button);
		_rightButton.setVisibility(View.GONE);
	}

	/**
	 * Parses _selectedText as a whole number of seconds and splits it across three pickers. A null
	 * or unparsable value leaves duration at 0, so all three pickers start at 0.
	 */
	private void setDurationPickerDialog() {
		int leftValue = 0, midValue = 0, rightValue = 0;
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		long duration = 0;
		try {
			duration = Long.parseLong(_selectedText);
		} catch (Exception e) {
			BZLog.e("Cannot parse the value");
		}
		if (_type == DIALOG_TYPE.DURATION_SECOND_PICKER) {
			inflater.inflate(R.layout.dialog_duration_second_picker_layout, (ViewGroup) findViewById(R.id.dialog_content));

			// Second picker: hours, minutes, seconds. For 3725: 3725 / 3600 = 1, (3725 % 3600) /
			// 60 = 125 / 60 = 2, and 3725 % 60 = 5.
			leftValue = (int)(duration / 3600);
			midValue = (int) ((duration % 3600) / 60);
			rightValue = (int) (duration % 60);
		} else {
			inflater.inflate(R.layout.dialog_duration_picker_layout, (ViewGroup) findViewById(R.id.dialog_content));

			// Default picker: days, hours, minutes, with leftover seconds dropped. For 93784:
			// 93784 / 86400 = 1, (93784 / 3600) % 24 = 26 % 24 = 2, and (93784 % 3600) / 60 = 184
			// / 60 = 3.
			leftValue = (int)(duration / (3600*24));
			midValue = (int) ((duration / 3600) % 24);
			rightValue = (int) ((duration % 3600) / 60);
		}

		View backView = findViewById(R.id.dialog_new_schedule_title_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(newScheduleOnClickListener);

		_titleTextView = (TextView) findViewById(R.id.dialog_title);
		// Here _identifier is read as a string resource id for the title.
		_titleTextView.setText(_identifier);

		final DurationPicker leftPicker = (DurationPicker) findViewById(R.id.dialog_left_picker);
		final DurationPicker midPicker = (DurationPicker) findViewById(R.id.dialog_mid_picker);
		final DurationPicker rightPicker = (DurationPicker) findViewById(R.id.dialog_right_picker);

		leftPicker.setValue(leftValue);
		midPicker.setValue(midValue);
		rightPicker.setValue(rightValue);

		_leftButton = (Button) findViewById(R.id.dialog_left_button);
		_leftButton.setText(R.string.confirm);
		_leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the three picker values unchanged, in the same left, middle, right order
				// they were filled. The receiver has to know which unit split the dialog type
				// used.
				onSelectedItemListener.onDurationSet(_identifier, leftPicker.getValue(), midPicker.getValue(), rightPicker.getValue());
				dismiss();
			}
		});

		_rightButton = (Button) findViewById(R.id.dialog_right_button);
		_rightButton.setVisibility(View.GONE);
	}

    /**
     * Set before show(): the titles and the future-date limit read it during onCreate, while the
     * confirm callbacks read it at click time.
     */
    public void setIdentifier(int id) {
        _identifier = id;
    }

	/**
	 * Receives results from the list, date, time and duration dialogs, so set it before show() for
	 * those types.
	 */
	public void setOnSelectedItemListener(OnSelectedItemListener listener) {
		onSelectedItemListener = listener;
	}

	/**
	 * Call before show(): the anti-epilepsy setup reads it once in onCreate to date its
	 * MedicineEvent, while the new-event menu reads it on each tap.
	 */
	public void setSelectedDateString(String dateString) {
		_selectedDateString = dateString;
	}
}
