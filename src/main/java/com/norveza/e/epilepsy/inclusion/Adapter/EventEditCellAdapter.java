/*
 * Binds each row of an editable form list from an EventEditCellModel, showing or hiding the title,
 * value text, edit fields, notification table, weekday bar and intent image according to the
 * model's cell type. getView first resets every optional widget through setBasicCellType, then the
 * type switch turns on what that type needs and wires its listeners. User actions leave through
 * two listener interfaces. Row clicks, text edits, weekday toggles and add-notification taps go to
 * the OnEventEditItemClickedListener, and edit or delete taps on a notification row go to the
 * OnNotificationCellButtonClicked. Both must be set before the user touches a row.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Interface.OnEventEditItemClickedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnNotificationCellButtonClicked;
import com.norveza.e.epilepsy.inclusion.Model.DB_Notification;
import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;
import java.util.List;

public class EventEditCellAdapter extends ArrayAdapter<EventEditCellModel> {

    /**
     * Receives row clicks, text edits, weekday toggles and add-notification taps; calls on it are
     * not null-checked, so it must be set before any row is touched.
     */
    OnEventEditItemClickedListener _eventEditCellOnClickListener;
    /**
     * Views of the row being bound. They are adapter-wide and reassigned on every getView call, so
     * after binding they point at the last row built, not at any particular row.
     */
    EditText _extraValueEditText;
    EditText _otherEditText;
    TextView _titleTextView;
    TextView _valueTextView;
    View _intentImage;
    View _newNotificationButton;
    TableLayout _notificationList;
    View _weekdayButtonBar;
    /**
     * The notification list taken from the current row's extra value, which the table-building
     * methods read.
     */
    ArrayList<DB_Notification> _dbNotificationArrayList;
    /**
     * String id of the last nonzero title seen; used as placeholder text, as a hint, as a
     * notification identifier and to pick profile wording.
     */
    int _identifier;
    /**
     * Receives edit and delete taps on notification rows; must be set before such a tap.
     */
    OnNotificationCellButtonClicked onNotificationCellButtonClicked;
    /**
     * When true, empty fields show required or not-required wording instead of the title string.
     */
    boolean isProfileFragment = false;

    public EventEditCellAdapter(Context context, int resource) {
        super(context, resource);
    }

    public EventEditCellAdapter(Context context, int resource, List<EventEditCellModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Final so the listeners below can capture this row's model.
        final EventEditCellModel currentItem = getItem(position);

        // A new row gets a ViewHolder kept as its tag, so a later reuse can find its edit fields
        // and detach their old watcher.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_edit_cell_layout, parent, false);

            _extraValueEditText = (EditText) convertView.findViewById(R.id.event_edit_cell_extra_value);
            _otherEditText = (EditText) convertView.findViewById(R.id.event_edit_cell_other_edit_text);

            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.setExtraValueEditText(_extraValueEditText);
            viewHolder.setOtherEditText(_otherEditText);

            // Email rows get no text watcher; their value is stored on focus loss instead.
            if(currentItem.getType() != EventEditCellModel.CELL_TYPE.EDIT_TEXT_EMAIL){
                addTextChangedListener(viewHolder, position, currentItem);
            }

            convertView.setTag(viewHolder);
        } else {
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            _extraValueEditText = viewHolder.getExtraValueEditText();
            _otherEditText = viewHolder.getOtherEditText();

            // A reused row may still have the watcher bound to the position and model it showed
            // before. It is detached first so typing here cannot write into that older model.
            removeTextChangedListener(viewHolder);

            _extraValueEditText.removeTextChangedListener(viewHolder.getTextChangedListener());
            _otherEditText.removeTextChangedListener(viewHolder.getTextChangedListener());

            // A fresh watcher binds this position and model; email rows stay without one.
            if(currentItem.getType() != EventEditCellModel.CELL_TYPE.EDIT_TEXT_EMAIL){
                addTextChangedListener(viewHolder, position, currentItem);
            }
        }
        // convertView is reassigned above, so this final copy is what the anonymous listeners
        // capture.
        final View rowView = convertView;

        _titleTextView = (TextView) convertView.findViewById(R.id.event_edit_cell_title);
        _valueTextView = (TextView) convertView.findViewById(R.id.event_edit_cell_value);
        _intentImage = convertView.findViewById(R.id.event_edit_cell_intent_image);
        _newNotificationButton = convertView.findViewById(R.id.event_edit_cell_new_notification);
        _notificationList = (TableLayout) convertView.findViewById(R.id.event_edit_cell_notification_list);
        _weekdayButtonBar = convertView.findViewById(R.id.weekdays_button_bar);

        // Each tap reports the whole row, its position and its model.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _eventEditCellOnClickListener.onItemClicked(rowView, position, currentItem);
            }
        });

        String value = currentItem.getValue();
        Object extraValue = currentItem.getExtraValue();

        // A title id of 0 shows an empty title and leaves _identifier as the previous call set it.
        if (currentItem.getTitleId() == 0) {
            setBasicCellType("", value);
        } else {
            setBasicCellType(getContext().getString(currentItem.getTitleId()), value);
            _identifier = currentItem.getTitleId();
        }

        // Each case turns on only the widgets its type needs, relying on setBasicCellType having
        // hidden the rest.
        switch (currentItem.getType()) {
            case DURATION:
            case YES_NO:
            case TIME_SELECT:
            case DATE_SELECT:
            case LIST:
                // Empty picker values show grey placeholder text. In a profile list the gender row
                // reads required and other rows not required; elsewhere the title string is
                // reused. Filled values are shown in red.
                if(value == null || value.isEmpty()){
                    if(isProfileFragment){
                        if(_identifier == R.string.profile_gender){
                            _valueTextView.setText(R.string.required);
                        }else {
                            _valueTextView.setText(R.string.not_required);
                        }
                    }else {
                        _valueTextView.setText(_identifier);
                    }
                    _valueTextView.setTextColor(Color.GRAY);
                }else{
                    _valueTextView.setTextColor(getContext().getResources().getColor(R.color.epilepsy_red));
                }
                break;

            case EDIT_TEXT_WITH_LIST:
                _extraValueEditText.setVisibility(View.VISIBLE);

                // The extra value is cast to String; a null shows as "0".
                _extraValueEditText.setText(extraValue == null ? "0" : (String) extraValue);
                // Places the title left of the edit field, replacing the rule setBasicCellType set
                // toward the value text.
                setTitleViewToLeftOf(R.id.event_edit_cell_extra_value);

                // Focus moves the cursor to the end of the text. The field is looked up again from
                // rowView because _extraValueEditText may by then refer to a later row's view.
                _extraValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            _extraValueEditText = (EditText) rowView.findViewById(R.id.event_edit_cell_extra_value);
                            _extraValueEditText.setSelection(_extraValueEditText.getText().length());
                        }
                    }
                });
                break;

            case EDIT_TEXT_EMAIL:
                // The value text is hidden and cleared; the edit field shows the model's value, or
                // nothing for null.
                _valueTextView.setVisibility(View.INVISIBLE);
                _valueTextView.setText("");


                _extraValueEditText.setVisibility(View.VISIBLE);
                _extraValueEditText.setText(value == null ? "" : value);
                setTitleViewToLeftOf(R.id.event_edit_cell_extra_value);

                if(currentItem.getType() == EventEditCellModel.CELL_TYPE.EDIT_TEXT){
                    _extraValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else if(currentItem.getType() == EventEditCellModel.CELL_TYPE.EDIT_TEXT_TEXT){
                    _extraValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    _extraValueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }

                // The profile email row's hint says required, other rows in a profile list say not
                // required, and elsewhere the title string is the hint.
                if(_identifier == R.string.profile_email) {
                    _extraValueEditText.setHint(R.string.required);
                }else if(isProfileFragment){
                    _extraValueEditText.setHint(R.string.not_required);
                }else {
                    _extraValueEditText.setHint(_identifier);
                }

                // email cells have no text watcher, so the value is stored when focus is lost
                _extraValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            _extraValueEditText = (EditText) rowView.findViewById(R.id.event_edit_cell_extra_value);
                            _extraValueEditText.setSelection(_extraValueEditText.getText().length());
                        }else{
                            _extraValueEditText = (EditText) rowView.findViewById(R.id.event_edit_cell_extra_value);
                            String stringNew = _extraValueEditText.getText().toString();
                            currentItem.setExtraValue(stringNew);
                            _eventEditCellOnClickListener.onEditTextUnfocused(position, currentItem, stringNew);
                        }
                    }
                });

                break;

            // Number and plain-text rows share this setup. Their watcher, attached earlier, stores
            // every change, so the focus listener here only moves the cursor.
            case EDIT_TEXT_TEXT:
            case EDIT_TEXT:
                _valueTextView.setVisibility(View.INVISIBLE);
                _valueTextView.setText("");


                _extraValueEditText.setVisibility(View.VISIBLE);
                // setText also reaches the watcher attached above, so binding a row reports its
                // current value back through onEditTextUnfocused.
                _extraValueEditText.setText(value == null ? "" : value);
                setTitleViewToLeftOf(R.id.event_edit_cell_extra_value);

                // EDIT_TEXT takes digits only and EDIT_TEXT_TEXT takes plain text.
                if(currentItem.getType() == EventEditCellModel.CELL_TYPE.EDIT_TEXT){
                    _extraValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else if(currentItem.getType() == EventEditCellModel.CELL_TYPE.EDIT_TEXT_TEXT){
                    _extraValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    _extraValueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }

                // The profile name row's hint says required; other rows follow the same rule as
                // email rows.
                if(_identifier == R.string.profile_name) {
                    _extraValueEditText.setHint(R.string.required);
                }else if(isProfileFragment){
                    _extraValueEditText.setHint(R.string.not_required);
                }else {
                    _extraValueEditText.setHint(_identifier);
                }

                _extraValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            _extraValueEditText = (EditText) rowView.findViewById(R.id.event_edit_cell_extra_value);
                            _extraValueEditText.setSelection(_extraValueEditText.getText().length());
                        }
                    }
                });

                break;

            // Long text goes into the separate larger field, with the title string as its hint.
            case EDIT_TEXT_LARGE:
                _valueTextView.setVisibility(View.INVISIBLE);
                _valueTextView.setText("");
                _otherEditText.setVisibility(View.VISIBLE);
                _otherEditText.setText(value == null ? "" : value);

                _otherEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            _otherEditText = (EditText) rowView.findViewById(R.id.event_edit_cell_other_edit_text);
                            _otherEditText.setSelection(_otherEditText.getText().length());
                        }
                    }
                });
                _otherEditText.setHint(_identifier);
                break;

            // The extra value must be an ArrayList of DB_Notification. The table is rebuilt from
            // it, and the add button asks the listener for a new entry under this title id.
            case NOTIFICATION:
                _newNotificationButton.setVisibility(View.VISIBLE);
                _notificationList.setVisibility(View.VISIBLE);

                _newNotificationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _eventEditCellOnClickListener.onAddNotificationCellClicked(currentItem.getTitleId());
                    }
                });
                _dbNotificationArrayList = (ArrayList<DB_Notification>) extraValue;
                notifyTableViewChanged();
                break;
            // There is no add button here. An empty list gets one blank DB_Notification added to
            // the model's own list, so one row is always shown.
            case NOTIFICATION_ONE_ONLY:
                _notificationList.setVisibility(View.VISIBLE);
                _dbNotificationArrayList = (ArrayList<DB_Notification>) extraValue;
                if (_dbNotificationArrayList.size() == 0) {
                    _dbNotificationArrayList.add(new DB_Notification());
                }
                notifyTableViewChanged();
                break;

            // Only the intent image is shown; taps reach the listener through the row click.
            case INTENT:
                _valueTextView.setVisibility(View.INVISIBLE);
                _valueTextView.setText("");
                _intentImage.setVisibility(View.VISIBLE);
                break;
            // Works like NOTIFICATION, but rows show each entry's message and carry this title id
            // into the edit and delete callbacks.
            case APPENDIX_TYPE:

                _newNotificationButton.setVisibility(View.VISIBLE);
                _notificationList.setVisibility(View.VISIBLE);

                _newNotificationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _eventEditCellOnClickListener.onAddNotificationCellClicked(currentItem.getTitleId());
                    }
                });
                _dbNotificationArrayList = (ArrayList<DB_Notification>) extraValue;
                notifyAppendixTableViewChanged();
                break;
            // The value string is parsed into per-day selection states for the weekday buttons.
            case WEEKDAY:
                _valueTextView.setVisibility(View.INVISIBLE);
                _valueTextView.setText("");
                _weekdayButtonBar.setVisibility(View.VISIBLE);
                makeDefaultButtonState(convertView, value);
                break;

            // A stored value shows as one row built from the title id and the value, with no add
            // button. An empty or null value shows only the add button.
            case VIDEO_IMAGE:
                _valueTextView.setVisibility(View.INVISIBLE);
                _valueTextView.setText("");

                if(value != null && !value.equals("")){
                    _newNotificationButton.setVisibility(View.GONE);
                    _notificationList.setVisibility(View.VISIBLE);
                    _notificationList.removeAllViews();

                    DB_Notification dbNotification = new DB_Notification(_identifier, value);
                    createNewAppendixRow(0, dbNotification);
                }else{
                    _notificationList.setVisibility(View.GONE);
                    _newNotificationButton.setVisibility(View.VISIBLE);
                    _newNotificationButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            _eventEditCellOnClickListener.onAddNotificationCellClicked(currentItem.getTitleId());
                        }
                    });
                }
                break;
        }

        return convertView;
    }

    public void setOnNotificationCellButtonClicked(OnNotificationCellButtonClicked onNotificationCellButtonClicked) {
        this.onNotificationCellButtonClicked = onNotificationCellButtonClicked;
    }

    /**
     * Resets a row to the plain title-and-value form. Every optional widget is hidden and the
     * title is placed left of the value text, because a reused view may still show widgets from
     * another cell type. A null title leaves the old text; a null value clears it.
     */
    private void setBasicCellType(String title, String value) {

        _titleTextView.setVisibility(View.VISIBLE);
        _extraValueEditText.setVisibility(View.GONE);
        _valueTextView.setVisibility(View.VISIBLE);
        _intentImage.setVisibility(View.GONE);
        _newNotificationButton.setVisibility(View.GONE);
        _notificationList.setVisibility(View.GONE);
        _otherEditText.setVisibility(View.GONE);
        _weekdayButtonBar.setVisibility(View.GONE);

        setTitleViewToLeftOf(R.id.event_edit_cell_value);

        if (title != null) {
            _titleTextView.setText(title);
        }

        if (value != null) {
            _valueTextView.setText(value);
        } else {
            _valueTextView.setText("");
        }
    }

    public void setEventEditCellOnClickListener(OnEventEditItemClickedListener _eventEditCellOnClickListener) {
        this._eventEditCellOnClickListener = _eventEditCellOnClickListener;
    }

    /**
     * Sets the title's LEFT_OF rule on its existing layout params. A later call replaces the
     * anchor, which is how the edit types override the reset done in setBasicCellType.
     */
    public void setTitleViewToLeftOf(int id) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _titleTextView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, id);
    }

    /**
     * Clears the table and adds one row per list entry, so row indexes match list indexes.
     */
    private void notifyTableViewChanged() {
        _notificationList.removeAllViews();

        for (int i = 0; i < _dbNotificationArrayList.size(); i++) {

            DB_Notification currentItem = _dbNotificationArrayList.get(i);
            createNewRow(i, currentItem);
        }
    }

    /**
     * Builds one notification row whose edit and delete buttons report the list position, with 0
     * as the second argument. Follow-up notification rows show date and time; other rows show only
     * the time.
     */
    private TableRow createNewRow(final int position, final DB_Notification model) {

        final TableRow tableRow = (TableRow) View.inflate(getContext(), R.layout.event_edit_notification_cell_layout, null);

        tableRow.findViewById(R.id.event_edit_notification_cell_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNotificationCellButtonClicked.onDeleteButtonClicked(position, 0);
            }
        });

        tableRow.findViewById(R.id.event_edit_notification_cell_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNotificationCellButtonClicked.onEditButtonClicked(position, 0);
            }
        });

        TextView notificationTextView = (TextView) tableRow.findViewById(R.id.event_edit_notification_cell_title);

        if(_identifier == R.string.follow_up_notification_type){
            notificationTextView.setText(model.getNotificationDateTime());
        }else {
            notificationTextView.setText(model.getNotificationTime());
        }
        notificationTextView.setSelected(true);
        notificationTextView.requestFocus();

        _notificationList.addView(tableRow);

        return tableRow;
    }

    /**
     * Stamps each entry with the current _identifier before building its row, so the row's
     * callbacks report which title the entry belongs to.
     */
    private void notifyAppendixTableViewChanged() {
        _notificationList.removeAllViews();

        for (int i = 0; i < _dbNotificationArrayList.size(); i++) {

            final DB_Notification currentItem = _dbNotificationArrayList.get(i);
            currentItem.setIdentifier(_identifier);
            createNewAppendixRow(i, currentItem);
        }
    }

    /**
     * Builds a row showing the entry's message; edit and delete report the position together with
     * the entry's identifier. Used for the appendix list and for the single video or image row.
     */
    private TableRow createNewAppendixRow(final int position, final DB_Notification model) {

        final TableRow tableRow = (TableRow) View.inflate(getContext(), R.layout.event_edit_notification_cell_layout, null);

        tableRow.findViewById(R.id.event_edit_notification_cell_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNotificationCellButtonClicked.onDeleteButtonClicked(position, model.getIdentifier());
            }
        });

        tableRow.findViewById(R.id.event_edit_notification_cell_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNotificationCellButtonClicked.onEditButtonClicked(position, model.getIdentifier());
            }
        });

        TextView notificationTextView = (TextView) tableRow.findViewById(R.id.event_edit_notification_cell_title);

        notificationTextView.setText(model.getMessage());
        notificationTextView.setSelected(true);
        notificationTextView.requestFocus();

        _notificationList.addView(tableRow);

        return tableRow;
    }

    /**
     * Looks up each button by the resource name weekday_button_ followed by its index, so index 2
     * gives weekday_button_2, and the layout needs one such id per array entry. Each button keeps
     * its index as its tag for the shared click listener.
     */
    private void makeDefaultButtonState(View rootView, String weekdays) {

        boolean[] weekDays = MedicineEvent.parseWeekdaysToArray(weekdays);

        for (int i = 0; i < weekDays.length; i++) {
            String buttonId = "weekday_button_" + Integer.toString(i);
            View weekdayButton = rootView.findViewById(getContext().getResources().getIdentifier(buttonId, "id", getContext().getPackageName()));
            weekdayButton.setTag(Integer.valueOf(i));
            weekdayButton.setSelected(weekDays[i]);
            weekdayButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Reports the day index with the state from before the click, then flips it. A selected button
     * that is tapped reports true and ends up unselected. A button without an integer tag is only
     * flipped.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer weekdayAsInteger = (Integer) v.getTag();
            BZLog.i("tag = %d", weekdayAsInteger);
            if (weekdayAsInteger != null) {
                _eventEditCellOnClickListener.onWeekdaySelected(weekdayAsInteger, v.isSelected());
            }

            v.setSelected(v.isSelected() ? false : true);
        }
    };


    /**
     * Detaches the row's current watcher from both fields; if removal throws, the error is logged
     * and binding continues.
     */
    private void removeTextChangedListener(final ViewHolder viewHolder) {
        final TextChangedListener textChangedListener = viewHolder.getTextChangedListener();
        final EditText extraValueEditText = viewHolder.getExtraValueEditText();
        final EditText otherEditText = viewHolder.getOtherEditText();

        try{
            otherEditText.removeTextChangedListener(textChangedListener);
            extraValueEditText.removeTextChangedListener(textChangedListener);
        }catch(Exception e){
            BZLog.e("### Cannot remove text change listener");
        }
    }

    /**
     * One watcher, bound to this position and model, is attached to both fields and kept in the
     * holder so the next reuse can detach it.
     */
    private void addTextChangedListener(final ViewHolder viewHolder, final int position,  final EventEditCellModel eventEditCellModel) {
        TextChangedListener textChangedListener = new TextChangedListener(position, eventEditCellModel);
        final EditText extraValueEditText = viewHolder.getExtraValueEditText();
        final EditText otherEditText = viewHolder.getOtherEditText();

        extraValueEditText.addTextChangedListener(textChangedListener);
        otherEditText.addTextChangedListener(textChangedListener);

        viewHolder.setTextChangedListener(textChangedListener);
    }

    public void setIsProfileFragment(boolean isProfileFragment){
        this.isProfileFragment = isProfileFragment;
    }

    /**
     * Copies each finished edit into the model's extra value and reports it through
     * onEditTextUnfocused, so it runs on every change, not only on focus loss.
     */
    private class TextChangedListener implements TextWatcher {

        private int position;
        private EventEditCellModel eventEditCellModel;

        public TextChangedListener(int position, EventEditCellModel eventEditCellModel) {
            this.position = position;
            this.eventEditCellModel = eventEditCellModel;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing to do here
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // nothing to do here
        }

        @Override
        public void afterTextChanged(Editable s) {
            String stringNew = s.toString();
            eventEditCellModel.setExtraValue(stringNew);
            _eventEditCellOnClickListener.onEditTextUnfocused(position, eventEditCellModel, stringNew);
        }
    }

    /**
     * Per-row cache of the two edit fields and the watcher attached to them, stored as the row
     * view's tag.
     */
    private static class ViewHolder {
        private EditText extraValueEditText;
        private EditText otherEditText;
        private TextChangedListener textChangedListener;

        public EditText getExtraValueEditText() {
            return extraValueEditText;
        }

        public EditText getOtherEditText() {
            return otherEditText;
        }

        public void setExtraValueEditText(EditText extraValueEditText) {
            this.extraValueEditText = extraValueEditText;
        }

        public void setOtherEditText(EditText otherEditText) {
            this.otherEditText = otherEditText;
        }

        public TextChangedListener getTextChangedListener() {
            return textChangedListener;
        }

        public void setTextChangedListener(TextChangedListener textChangedListener) {
            this.textChangedListener = textChangedListener;
        }
    }

}
