/*
 * Edits one follow-up record through a list of editable cells. setEditItem clones the incoming
 * record into _followUpEventModel, so edits touch only the copy while originalItem stays the
 * baseline, and onCreateView builds the cells from that copy through AppManager. A cell tap either
 * opens a date, time or enum picker or flips a flag at once; every picker result returns through
 * onSelectedItemListener, which writes it into the copy, regenerates the cells and redraws the
 * adapter. Text fields are written on focus loss. saveToDatabase and deleteInDatabase then make
 * the copy the new baseline that isChanged compares against.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.norveza.e.epilepsy.inclusion.Adapter.EventEditCellAdapter;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseEnumListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.DateTimePickerDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.RoundedCornerDialog;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventEditItemClickedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnNotificationCellButtonClicked;
import com.norveza.e.epilepsy.inclusion.Interface.OnSelectedItemListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.SyncHelper;
import com.norveza.e.epilepsy.inclusion.Model.DB_FollowUpHistory;
import com.norveza.e.epilepsy.inclusion.Model.DB_Notification;
import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.Other.EventEditFragmentReference;
import com.norveza.e.epilepsy.inclusion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FollowUpEditFragment extends EventEditFragmentReference {

    /**
     * Working copy, assigned only in setEditItem; every listener dereferences it, so setEditItem
     * must have run before any cell or dialog is used.
     */
    DB_FollowUpHistory _followUpEventModel;

    /**
     * Rebuilt from the model after each change; the current list is handed back to the generator
     * and the result reassigned.
     */
    ArrayList<EventEditCellModel> _eventEditCellModelArrayList;
    EventEditCellAdapter _eventEditCellAdapter;

    private OnSelectedItemListener onSelectedItemListener = new OnSelectedItemListener() {
        @Override
        public void onSelected(int titleId, int index, String selected, Object singleSelectedObject) {
            // titleId is the string resource of the row that opened the dialog and serves as the
            // row identifier throughout this class.
            switch (titleId) {
                case R.string.follow_up_date:
                    // Only the date part is passed here, with null for the time; the time for the
                    // same row arrives separately through onTimeSet.
                    _followUpEventModel.setFollowUpDateTime(selected, null);
                    break;
                case R.string.follow_up_is_hospitalized:
                    // The hospitalized and notification rows reach this with index -1 and no
                    // value, so they just flip the flag.
                    _followUpEventModel.toggleIsHospital();
                    break;
                case R.string.follow_up_leave_date:
                    _followUpEventModel.setFollowUpLeaveDateTime(selected, null);
                    break;
                case R.string.follow_up_notification_setting:
                    _followUpEventModel.toggleNotification();
                    break;
                case R.string.follow_up_notification_type:
                    // index must lie within NOTIFICATION_TYPE's values, or values()[index] throws.
                    _followUpEventModel.setNotificationType(
                            BasicModelClassReference.NOTIFICATION_TYPE.values()[index]);
                    break;
            }
            // Rebuild the rows from the model and redraw, so the new value shows in its cell.
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForFollowUp(_followUpEventModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter.notifyDataSetChanged();
        }

        @Override
        public void onTimeSet(int titleId, int hour, int minute, int second) {
            // Seconds are always written as zero and the second argument is ignored; for example
            // hour 9, minute 5 gives "09:05:00".
            String timeString = String.format("%02d:%02d:00", hour, minute);
            switch (titleId) {
                case R.string.follow_up_leave_time:
                    _followUpEventModel.setFollowUpLeaveDateTime(null, timeString);
                    break;
                case R.string.follow_up_time:
                    _followUpEventModel.setFollowUpDateTime(null, timeString);
                    break;
            }
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForFollowUp(_followUpEventModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDateSet(int identifier, Date date) {
            // The identifier is not checked, so any date arriving here becomes the follow-up's
            // single reminder.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // If formatting throws, the error is only logged and the reminder is stored with an
            // empty time string.
            String dateString = "";
            try {
                dateString = formatter.format(date);
            } catch (Exception e) {
                BZLog.e("### Cannot format the date");
            }

            DB_Notification notificationModel = new DB_Notification();
            notificationModel.setEventId(_followUpEventModel.getFollowUpId());
            notificationModel.setEventType(0);
            notificationModel.setFollowUpNotificationTime(dateString);
            // Location and the follow-up label are joined with no separator, so location "Ward 3"
            // yields "Ward 3" directly followed by the label text.
            notificationModel.setMessage(_followUpEventModel.getFollowUpLocation() + getActivity().getString(R.string.follow_up));
            // Clearing before adding leaves at most one reminder, even when an existing reminder
            // at some position was being edited.
            _followUpEventModel.getNotificationList().clear();
            _followUpEventModel.getNotificationList().add(notificationModel);
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForFollowUp(_followUpEventModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDurationSet(int identifier, int hour, int min, int sec) {
        }
    };

    private OnNotificationCellButtonClicked onNotificationCellButtonClicked = new OnNotificationCellButtonClicked() {
        @Override
        public void onDeleteButtonClicked(int position, int identifier) {
            // position indexes the notification list; removing shifts every later reminder down by
            // one before the rows are rebuilt.
            _followUpEventModel.getNotificationList().remove(position);
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForFollowUp(_followUpEventModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEditButtonClicked(int position, int identifier) {
            // The reminder's position is passed so the picker can open prefilled with that
            // reminder's time.
            showChooseNotificationTimeDialog(R.string.follow_up_notification_time, position);
        }
    };

    private OnEventEditItemClickedListener onEventEditItemClickedListener = new OnEventEditItemClickedListener() {
        @Override
        public void onItemClicked(View v, int position, EventEditCellModel eventEditCellModel) {
            // Rows are told apart by their title resource; content, location and reminder rows are
            // absent here because they are edited as text in onEditTextUnfocused.
            int identifier = eventEditCellModel.getTitleId();
            switch (identifier) {
                case R.string.follow_up_date:
                    showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.DATE_PICKER, null, eventEditCellModel.getValue(), identifier);
                    break;
                case R.string.follow_up_is_hospitalized:
                    // Toggle rows skip any dialog and call the selection listener directly with
                    // index -1.
                    onSelectedItemListener.onSelected(identifier, -1, null, null);
                    break;
                case R.string.follow_up_leave_date:
                    showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.DATE_PICKER, null, eventEditCellModel.getValue(), identifier);
                    break;
                case R.string.follow_up_leave_time:
                    showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.TIME_PICKER, null, eventEditCellModel.getValue(), identifier);
                    break;
                case R.string.follow_up_notification_setting:
                    onSelectedItemListener.onSelected(identifier, -1, null, null);
                    break;
                case R.string.follow_up_notification_type:
                    // The cell's current text is passed as the preselected entry.
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getNotificationTypeList(), eventEditCellModel.getValue(), identifier);
                    break;
                case R.string.follow_up_time:
                    showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.TIME_PICKER, null, eventEditCellModel.getValue(), identifier);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAddNotificationCellClicked(int identifier) {
            //nothing
        }

        @Override
        public void onWeekdaySelected(Integer index, boolean isSelectedOriginal) {
            //nothing
        }

        @Override
        public void onEditTextUnfocused(int position, EventEditCellModel eventEditCellModel, String changedString) {
            int titleId = eventEditCellModel.getTitleId();
            // No rebuild here; the model is updated and the typed text stays in the row's edit
            // field.
            switch (titleId) {
                case R.string.follow_up_content:
                    _followUpEventModel.setFollowUpContent(changedString);
                    break;
                case R.string.follow_up_location:
                    _followUpEventModel.setFollowUpLocation(changedString);
                    break;
                case R.string.follow_up_reminder:
                    _followUpEventModel.setFollowUpReminder(changedString);
                    break;
            }
        }
    };

    @Override
    public void setEditItem(Object originalItem) {
        // A null item means a new record, so editing starts from an empty DB_FollowUpHistory.
        if (originalItem == null) {
            originalItem = new DB_FollowUpHistory();
        }
        try {
            // Editing a clone keeps originalItem unchanged as the baseline; if cloning throws, the
            // given object itself is edited instead.
            _followUpEventModel = ((DB_FollowUpHistory) originalItem).clone();
        } catch (Exception ex) {
            BZLog.e("Clone Object Error, %s", ex.toString());
            _followUpEventModel = (DB_FollowUpHistory) originalItem;
        }
        // Stored after the null replacement, so a new record's baseline is the freshly created
        // object.
        this.originalItem = originalItem;
    }

    @Override
    public Object getEditItem() {
        // Returns the copy with all edits applied so far.
        return _followUpEventModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_edit_layout, container, false);

        View deleteButton = rootView.findViewById(R.id.event_edit_delete);
        View saveButton = rootView.findViewById(R.id.event_edit_save);
        ListView listView = (ListView) rootView.findViewById(R.id.event_edit_list_view);

        // getActivity is needed to build the cells and adapter; when the fragment is not attached,
        // the list view is left without an adapter.
        if (isAdded()) {
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForFollowUp(_followUpEventModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter = new EventEditCellAdapter(getActivity(), R.layout.event_list_cell_layout, _eventEditCellModelArrayList);
            _eventEditCellAdapter.setEventEditCellOnClickListener(onEventEditItemClickedListener); //set listener
            _eventEditCellAdapter.setOnNotificationCellButtonClicked(onNotificationCellButtonClicked); // set listener
            listView.setAdapter(_eventEditCellAdapter);
        }

        // Lets edit fields inside rows take focus, which the text rows rely on to report changes
        // when focus leaves them.
        listView.setItemsCanFocus(true);
        deleteButton.setOnClickListener(onClickListener);
        saveButton.setOnClickListener(onClickListener);

        return rootView;
    }

    @Override
    protected void saveToDatabase() {
        // The sync flag is cleared before writing so the sync started below treats this record as
        // pending.
        _followUpEventModel.setIsSync(0);
        DB_FollowUpHistory savedFollowUp = AppManager.getInstance(getActivity()).insertOrUpdateFollowUpHistory(_followUpEventModel);
        // The stored id is copied back, so later saves and reminders created in onDateSet refer to
        // the stored record.
        _followUpEventModel.setFollowUpId(savedFollowUp.getFollowUpId());
        // The copy itself becomes the baseline, so isChanged compares it with itself afterwards.
        originalItem = _followUpEventModel;

        //Sync
        SyncHelper.getInstance(getActivity()).startSyncing();
    }

    @Override
    protected void deleteInDatabase() {
        // The hidden row is written again with its reminders, so emptying them cancels the alarm.
        _followUpEventModel.getNotificationList().clear();
        AppManager.getInstance(getActivity()).deleteFollowUpHistory(_followUpEventModel);
        // As after saving, the copy becomes the baseline for isChanged.
        originalItem = _followUpEventModel;
    }

    @Override
    protected boolean validateFields() {
        //return false if something is wrong, true for everything is good.
        boolean isValid = false;
        // Holds a string resource id for the message; 0 means no error found.
        int errorValue = 0;

        // Location is checked before the date, so when both fail the later assignment wins and
        // only the date message is shown.
        if (_followUpEventModel.getFollowUpLocation().equals("")) errorValue = R.string.error_set_location;
        if (!_followUpEventModel.checkIsDate(_followUpEventModel.getFollowUpDateTime()))
            errorValue = R.string.error_set_date_time;

        // The leave time is checked only when it is a valid date, and then the two values are
        // compared as strings; a follow-up time sorting after the leave time shows the date error.
        if (errorValue != 0)
            Toast.makeText(getActivity(), errorValue, Toast.LENGTH_SHORT).show();
        else if (_followUpEventModel.checkIsDate(_followUpEventModel.getLeaveTime()) &&
                _followUpEventModel.getFollowUpDateTime().compareTo(_followUpEventModel.getLeaveTime()) > 0)
            Toast.makeText(getActivity(), R.string.error_follow_up_date_error, Toast.LENGTH_SHORT).show();
        else
            isValid = true;

        // True only when no toast was shown.
        return isValid;
    }

    /**
     * Every call in this class passes null for the appendix list.
     */
    public void showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE dialogType,
                                     ArrayList<AppendixTypeModelReference> appendixTypeModelReferenceArrayList,
                                     String defaultSelectedString, int identifier) {
        // Does nothing when the fragment is detached, since the dialog needs the activity.
        if (isAdded()) {
            RoundedCornerDialog InputDialog = new RoundedCornerDialog(getActivity(),
                    dialogType, appendixTypeModelReferenceArrayList, defaultSelectedString, identifier);
            InputDialog.setOnSelectedItemListener(onSelectedItemListener);
            InputDialog.setCanceledOnTouchOutside(true);
            InputDialog.show();
        }
    }

    public void showChooseEnumDialog(ArrayList<EnumTypeListCellModel> enumTypeListCellModelArrayList, String selectedString, int titleId) {
        if (isAdded()) {
            ChooseEnumListDialog chooseEnumListDialog = new ChooseEnumListDialog(getActivity(), enumTypeListCellModelArrayList, selectedString, titleId);
            chooseEnumListDialog.setOnSelectedItemListener(onSelectedItemListener);
            chooseEnumListDialog.setCanceledOnTouchOutside(true);
            chooseEnumListDialog.show();
        }
    }

    /**
     * index -1 opens the picker empty for a new reminder; any other index must be a valid
     * notification position and prefills that reminder's time.
     */
    public void showChooseNotificationTimeDialog(int titleId, int index) {
        if (isAdded()) {
            String defaultDateTime = "";
            if (index != -1) {
                DB_Notification notificationModel = _followUpEventModel.getNotificationList().get(index);
                defaultDateTime = notificationModel.getNotificationDateTimeObject();
            }
            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(getActivity(), defaultDateTime, _followUpEventModel.getFollowUpDateTime(), titleId);
            dateTimePickerDialog.setOnSelectedItemListener(onSelectedItemListener);
            dateTimePickerDialog.setCanceledOnTouchOutside(true);
            dateTimePickerDialog.show();
        }
    }

    @Override
    public boolean isChanged() {
        // True when the copy differs from the baseline by DB_FollowUpHistory.equals.
        return !_followUpEventModel.equals(originalItem);
    }
}
