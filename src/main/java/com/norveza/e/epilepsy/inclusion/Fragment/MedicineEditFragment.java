/*
 * Edits one medicine event on a list-based form. setEditItem keeps a clone as the working copy and
 * the object passed in as originalItem, so it must run before onCreateView, which builds the cells
 * from that copy through AppManager. Cell clicks open dialogs that report back through
 * onSelectedItemListener with the cell's title string id; each result changes the working copy and
 * then calls refreshView, which rebuilds the cells. The save and delete overrides write through
 * AppManager, and saving also starts a sync. isChanged compares the working copy with
 * originalItem, and the host activity receives navigation to the side-effect list.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.norveza.e.epilepsy.inclusion.Adapter.EventEditCellAdapter;
import com.norveza.e.epilepsy.inclusion.Dialog.AppendixTypeListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseDateCalendarDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseEnumListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.NotificationTypeDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.RoundedCornerDialog;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventEditItemClickedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventListItemClickListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnNewCustomItemAddedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnNotificationCellButtonClicked;
import com.norveza.e.epilepsy.inclusion.Interface.OnSelectedItemListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.SyncHelper;
import com.norveza.e.epilepsy.inclusion.Model.DB_Medicine;
import com.norveza.e.epilepsy.inclusion.Model.DB_MedicineHistory;
import com.norveza.e.epilepsy.inclusion.Model.DB_Notification;
import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.Other.EventEditFragmentReference;
import com.norveza.e.epilepsy.inclusion.R;
import com.roomorama.caldroid.CaldroidListener;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MedicineEditFragment extends EventEditFragmentReference
{
    /**
     * Cell models for the list, rebuilt from the working copy by
     * generateEventEditCellArrayForMedicine. The current list is passed back in on each rebuild,
     * and the returned list replaces it.
     */
    private ArrayList<EventEditCellModel> _eventEditCellModelArrayList;
    /**
     * Created once in onCreateView while the fragment is added; refreshView calls it unguarded, so
     * it must exist before any listener fires.
     */
    private EventEditCellAdapter _eventEditCellAdapter;
    /**
     * Host activity seen through the listener interface, set in onAttach; the side-effect cell
     * uses it to navigate to the side-effect list.
     */
    private OnEventListItemClickListener _OnEventListItemClickListener;

    /**
     * Working copy that every listener changes; getEditItem returns it and isChanged compares it
     * with originalItem.
     */
    private MedicineEvent _medicineEventModel;


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The host activity must implement OnEventListItemClickListener; if the cast fails,
            // the exception is rethrown with the activity's description in the message, so
            // attaching fails at once instead of at the first side-effect click.
            _OnEventListItemClickListener = (OnEventListItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void setEditItem(Object originalItem)
    {
        // A null item means a new record, so an empty MedicineEvent becomes both the baseline and
        // the source of the working copy.
        if(originalItem == null)
        {
            originalItem = new MedicineEvent();
        }

        try {
            // Cloning keeps the caller's object unchanged, so it can serve as the baseline for
            // isChanged. If cloning throws, both references point to one object, and edits then
            // also change the baseline.
            _medicineEventModel = ((MedicineEvent) originalItem).clone();
        } catch (Exception ex)
        {
            BZLog.e("Clone Object Error, %s",ex.toString());
            _medicineEventModel = (MedicineEvent) originalItem;
        }

        // Baseline for isChanged; it is the unedited item, not the clone.
        this.originalItem = originalItem;
    }

    @Override
    public Object getEditItem() {
        return _medicineEventModel;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.event_edit_layout, container, false);



        View deleteBtn = v.findViewById(R.id.event_edit_delete);
        View saveBtn = v.findViewById(R.id.event_edit_save);

        // Both buttons share the inherited onClickListener, which tells them apart by view.
        deleteBtn.setOnClickListener(onClickListener);
        saveBtn.setOnClickListener(onClickListener);

        ListView listView = (ListView) v.findViewById(R.id.event_edit_list_view);


        // getActivity is needed for AppManager and the adapter. If the fragment is not added, the
        // list view gets no adapter and _eventEditCellAdapter stays null.
        if(isAdded())
        {
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity())
                    .generateEventEditCellArrayForMedicine(_medicineEventModel,_eventEditCellModelArrayList);
            _eventEditCellAdapter = new EventEditCellAdapter(getActivity(),R.layout.event_list_cell_layout, _eventEditCellModelArrayList);
            _eventEditCellAdapter.setEventEditCellOnClickListener(onEventEditItemClickedListener);
            _eventEditCellAdapter.setOnNotificationCellButtonClicked(onNotificationCellButtonClicked);
            listView.setAdapter(_eventEditCellAdapter);
        }
        listView.setItemsCanFocus(true);


        return v;
    }

    @Override
    protected void saveToDatabase() {
        // Marks the record as not yet synced before it is written, so the sync started below has
        // it to send.
        _medicineEventModel.setIsSync(0);
        DB_MedicineHistory dbMedicineHistory = AppManager.getInstance(getActivity()).insertOrUpdateMedicineHistory(_medicineEventModel);
        // Copies back the id that insertOrUpdate assigned, so a later save updates the same row
        // and notifications created afterwards carry the stored event id.
        _medicineEventModel.setMedicineEventId(dbMedicineHistory.getMedicineEventId());
        // After saving, originalItem is a copy of the saved state, so edits made after a save
        // that stays on this screen (the side-effect cell) still count as changes.
        try {
            // Resets the baseline to the saved state, so isChanged is false right after saving.
            originalItem = _medicineEventModel.clone();
        } catch (CloneNotSupportedException ex) {
            originalItem =  _medicineEventModel;
        }
        // The sync starts only after the local write has finished.
        SyncHelper.getInstance(getActivity()).startSyncing();

    }

    @Override
    protected void deleteInDatabase() {
        AppManager.getInstance(getActivity()).deleteMedicineHistory(_medicineEventModel);
        // Making the baseline the working copy itself makes isChanged report no change after a
        // delete, because equals on the same object is reflexive.
        originalItem =  _medicineEventModel;
    }

    @Override
    protected boolean validateFields() {
        // Each check below overwrites errorStringId when it fails, so the last failing check
        // decides which message is shown.
        boolean noError = true;
        int errorStringId = 0;

        if(_medicineEventModel.getFrequencyType() == BasicModelClassReference.FREQUENCY_TYPE.WEEKLY)
        {
            if(_medicineEventModel.isWeekPatternSame())
            {
                //check if any one is selected
                for(int i = 0 ; i < _medicineEventModel.getWeekdaysArray().length ; i++)
                {
                    if(_medicineEventModel.getWeekdaysArray()[i])
                    {
                        errorStringId = 0;
                        //one is selected here, so break;
                        break;
                    }
                    errorStringId = R.string.error_weekday_empty;
                }

            }
            else
            {
                // check if there is any time stored or not
                if(_medicineEventModel.getDb_medicineHistoryDateArrayList().size() == 0)
                {
                    errorStringId = R.string.error_weekday_empty;
                }
            }


        }
        // An empty string means the date was never set.
        if(_medicineEventModel.getEndDate().equals(""))
        {
            errorStringId = R.string.error_set_start_date_and_end_date_first;
        }
        if(_medicineEventModel.getStartDate().equals(""))
        {
            errorStringId = R.string.error_set_start_date_and_end_date_first;
        }

        // 0 is also what onEditTextUnfocused stores for text it cannot parse, so bad input is
        // caught here.
        if(_medicineEventModel.getFrequency() == 0)
        {
            errorStringId = R.string.error_frequency;
        }

        if(_medicineEventModel.getQuantity() == 0)
        {
            errorStringId = R.string.error_quantity;
        }

        // -1 means no medicine has been chosen; the name dialog's result sets the id.
        if(_medicineEventModel.getMedicineId() == -1)
        {
            errorStringId = R.string.error_medicine_id;
        }


        // Each failing check above overwrites errorStringId, so the last one wins and only one
        // message is shown. The priority is medicine, then quantity, then frequency, then start
        // date, then end date, then weekdays.
        if(errorStringId!= 0)
        {
            Toast.makeText(getActivity(),errorStringId,Toast.LENGTH_SHORT).show();
            noError = false;
        }
        else if(_medicineEventModel.getStartDate().compareTo(_medicineEventModel.getEndDate())>0)
        {
            Toast.makeText(getActivity(),R.string.error_save_edit_field_date_error,Toast.LENGTH_SHORT).show();
            noError = false;
        }


        return noError;

    }

    /**
     * The identifier comes back unchanged in onSelected, which uses it to choose the field to
     * update. Without an activity, no dialog is shown.
     */
    public void showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE type, ArrayList<AppendixTypeModelReference> appendixTypeList, String selectedString, int identifier)
    {
        if(isAdded()) {
            RoundedCornerDialog rcd = new RoundedCornerDialog(getActivity(), type, appendixTypeList, selectedString, identifier);
            rcd.setOnNewCustomItemAddedListener(onNewCustomItemAddedListener);
            rcd.setOnSelectedItemListener(onSelectedItemListener);
            rcd.setCanceledOnTouchOutside(true);
            rcd.show();
        }
    }

    public void showChooseEnumDialog(ArrayList<EnumTypeListCellModel> listEnum, String selectedString, int identifier)
    {
        if(isAdded()) {
            ChooseEnumListDialog chooseEnumListDialog = new ChooseEnumListDialog(getActivity(), listEnum, selectedString, identifier);
            chooseEnumListDialog.setOnSelectedItemListener(onSelectedItemListener);
            chooseEnumListDialog.setCanceledOnTouchOutside(true);
            chooseEnumListDialog.show();
        }
    }

    /**
     * An index of -1 means a new notification: hour and minute stay -1 and the dialog gets no
     * preset time. Any other index loads the time of that existing notification.
     */
    public void showChooseNotificationTimeDialog(int identifier,int index)
    {
        if(isAdded()) {

            int hour = -1;
            int min = -1;

            if(index != -1)
            {
                DB_Notification notificationModel = _medicineEventModel.getNotificationArrayList().get(index);
                hour = notificationModel.getNotificationTimeHour();
                min = notificationModel.getNotificationTimeMin();
            }

            NotificationTypeDialog notificationTypeDialog = new NotificationTypeDialog(getActivity(),hour,min, identifier,index);
            notificationTypeDialog.setOnSelectedItemListener(onSelectedItemListener);
            notificationTypeDialog.setCanceledOnTouchOutside(true);
            notificationTypeDialog.show();
        }
    }

    public void showChooseDateCalendarDialog(int identifier)
    {
        // Unlike the other dialog helpers, this one has no isAdded guard and calls getActivity
        // directly when it shows the dialog.
        final ChooseDateCalendarDialog dialog = new ChooseDateCalendarDialog();
        dialog.setLayoutResource(R.layout.dialog_choose_date_calendar_layout);
        Bundle args = new Bundle();

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to give the 1-based month the Caldroid
        // arguments expect. The calendar opens on the current month.
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putBoolean("showTitle", true);
        args.putBoolean("enableSwipe", false);
        args.putBoolean("sixWeeksInCalendar", false);
        args.putBoolean("enableClickOnDisabledDates",false);
        dialog.setArguments(args);

        String dateTimeFormat = "yyyy-MM-dd";
        // Already stored history dates are shown as selected, and selection is limited to the
        // range from the start date to the end date, both read as yyyy-MM-dd.
        ArrayList<DateTime> defaultSelectedDates = AppManager.convertToDateTimeArrayByDateModel(_medicineEventModel.getDb_medicineHistoryDateArrayList());
        dialog.setMaxDateFromString(_medicineEventModel.getEndDate(), dateTimeFormat);
        dialog.setMinDateFromString(_medicineEventModel.getStartDate(), dateTimeFormat);
        dialog.setDefaultSelectedDate(defaultSelectedDates);

        dialog.setThemeResource(R.style.DialogNoBorder);
        dialog.setOnSelectedItemListener(onSelectedItemListener);
        dialog.setIdentifier(identifier);

        // Setup listener
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                // Each tap adds the date to the dialog's own selection and redraws it. The final
                // list reaches onSelectedItemListener under the identifier set above.
                dialog.addSelectedDate(date);
                dialog.refreshView();


            }
        };
        dialog.setCaldroidListener(listener);

        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    public void showChooseMedicineDialog(ArrayList<AppendixTypeModelReference> list, long id, int titleResourceId, int index)
    {
        if(isAdded())
        {
            AppendixTypeListDialog appendixTypeListDialog = new AppendixTypeListDialog(getActivity(),list,id,titleResourceId,index);
            appendixTypeListDialog.setOnNewCustomItemAddedListener(onNewCustomItemAddedListener);
            appendixTypeListDialog.setOnSelectedItemListener(onSelectedItemListener);
            appendixTypeListDialog.setCanceledOnTouchOutside(true);
            appendixTypeListDialog.show();
        }
    }

    /**
     * Used by the name and choose dialogs when the user types a new medicine. The medicine is
     * stored with this fragment's isAntiEpilepsy flag, and the inserted record is returned to the
     * dialog; sourceClass is ignored.
     */
    public OnNewCustomItemAddedListener onNewCustomItemAddedListener = new OnNewCustomItemAddedListener() {
        @Override
        public AppendixTypeModelReference onNewItemAdded(String customName, int sourceClass) {
            return AppManager.getInstance(getActivity()).insertMedicine(new DB_Medicine(customName, isAntiEpilepsy));
        }
    };

    private OnSelectedItemListener onSelectedItemListener = new OnSelectedItemListener() {

        @Override
        public void onSelected(int identifier, int index, String customString, Object extraData) {
            // The identifiers are the title string ids of the cells, so each case matches the cell
            // that opened the dialog.
            switch(identifier)
            {
                case R.string.medicine_start_date:
                    _medicineEventModel.setStartDate(customString);

                    // if start date is after EndDate , change end date too
                    if(_medicineEventModel.getStartDate().compareTo(_medicineEventModel.getEndDate()) > 0)
                    {
                        _medicineEventModel.setEndDate(customString);
                    }

                    break;
                case R.string.medicine_end_date:
                    _medicineEventModel.setEndDate(customString);
                    // if start date is after EndDate , change start date too
                    if(_medicineEventModel.getStartDate().compareTo(_medicineEventModel.getEndDate())>0)
                    {
                        _medicineEventModel.setStartDate(customString);
                    }
                    break;

                case R.string.medicine_frequency_type:
                    // The index is used as an enum ordinal, so the dialog's list must be in
                    // values() order. An index outside that range throws.
                    _medicineEventModel.setFrequencyType(BasicModelClassReference.FREQUENCY_TYPE.values()[index]);
                    break;

                case R.string.medicine_quantity:
                    _medicineEventModel.setUnit(BasicModelClassReference.UNIT.values()[index]);
                    break;

                case R.string.medicine_name:
                    if(isAdded())
                    {
                        // For this identifier, extraData must be the chosen DB_Medicine. Both the
                        // object and its id are stored, because validateFields checks only the id.
                        DB_Medicine dbMedicine = (DB_Medicine) extraData;
                        _medicineEventModel.setMedicine(dbMedicine);
                        _medicineEventModel.setMedicineId(dbMedicine.getId());
                    }
                    break;

                case R.string.medicine_notification_setting:
                    // Toggles without a dialog; a click on that cell calls this directly.
                    _medicineEventModel.toggleNotification();
                    break;

                case R.string.medicine_notification_type:
                    _medicineEventModel.setNotificationType(BasicModelClassReference.NOTIFICATION_TYPE.values()[index]);
                    break;

                case R.string.medicine_week_pattern_same:
                    _medicineEventModel.toggleWeekPatternSame();
                    break;

                case R.string.medicine_weekdays_choose_calendar:

                    //convert the selected date to a db_medicinehistory

                    ArrayList<DateTime> medicineHistoryDateArray;
                    try {
                        // The unchecked cast accepts any ArrayList. Anything else falls back to an
                        // empty list, which clears the stored dates.
                        medicineHistoryDateArray = (ArrayList<DateTime>) extraData;
                    } catch (Exception ex){
                        medicineHistoryDateArray = new ArrayList<>();
                    }
                    // Turns the selected calendar days into history date models linked to the
                    // current event id, replacing the previous list.
                    _medicineEventModel.setDb_medicineHistoryDateArrayList(AppManager.convertToDateModelArrayByDateTime(
                            _medicineEventModel.getMedicineEventId(),
                            medicineHistoryDateArray));

                    break;
            }

            // Every selection, even one with an unmatched identifier, rebuilds the cells.
            refreshView();
        }

        @Override
        public void onTimeSet(int identifier, int hour, int min,int index) {
            switch (identifier)
            {
                case R.string.medicine_notification_time:

                    // An index of -1 comes from the add-notification cell and appends a new
                    // notification. Any other index updates that notification's time in place.
                    if(index != -1)
                    {
                        DB_Notification notificationModel = _medicineEventModel.getNotificationArrayList().get(index);
                        notificationModel.setNotificationTime(hour,min);
                        _medicineEventModel.getNotificationArrayList().set(index,notificationModel);
                    }
                    else {
                        DB_Notification notificationModel = new DB_Notification();
                        notificationModel.setNotificationTime(hour,min);
                        // The new notification takes the event id as it is now. On an event that
                        // has never been saved, that id is whatever the new model holds until
                        // saveToDatabase copies the stored id back.
                        notificationModel.setEventId(_medicineEventModel.getMedicineEventId());
                        notificationModel.setEventType(1);
                        notificationModel.setMessage(_medicineEventModel.getMedicineName());
                        _medicineEventModel.getNotificationArrayList().add(notificationModel);
                    }

                    break;
            }
            refreshView();
        }

        @Override
        public void onDateSet(int identifier, Date date) {}

        @Override
        public void onDurationSet(int identifier, int days, int hours, int minutes) {}

    };

    // receive cell clicking
    private OnEventEditItemClickedListener onEventEditItemClickedListener = new OnEventEditItemClickedListener() {
        @Override
        public void onItemClicked(View v, int position, EventEditCellModel eventEditCellModel) {
            // Cells are routed by title string id; the matching dialog's result later returns
            // through onSelectedItemListener with that same id.
            switch (eventEditCellModel.getTitleId())
            {
                case R.string.medicine_side_effect:
                    // The side-effect screen needs a saved medicine event, so the fields must
                    // validate and the event is saved before navigating. Saving also resets the
                    // baseline, so this save is not seen as an unsaved change.
                    if(validateFields())
                    {
                        saveToDatabase();
                        long sideEffectId = _medicineEventModel.getMedicineSideEffectId();
                        SideEffectEvent sideEffectEvent = null;
                        // -1 means no side effect is linked. An id whose lookup returns null is
                        // treated the same way, and a new event is built with this medicine's id
                        // and names.
                        if(sideEffectId!=-1) {
                            sideEffectEvent = AppManager.getInstance(getActivity()).getSideEffectEventWithID(sideEffectId);
                        }
                        if(sideEffectEvent == null)
                        {
                            sideEffectEvent = new SideEffectEvent();
                            sideEffectEvent.setMedicineId(_medicineEventModel.getMedicineId());
                            sideEffectEvent.setMedicineNameEn(_medicineEventModel.getMedicineNameEn());
                            sideEffectEvent.setMedicineNameZh(_medicineEventModel.getMedicineNameZh());
                        }

                        // The side-effect event keeps a reference to the working copy itself, not
                        // a clone.
                        sideEffectEvent.setMedicineEvent(_medicineEventModel);

                        _OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.SIDE_EFFECT_LIST,sideEffectEvent);
                    }

                    break;

                case R.string.medicine_name:
                    // The list is filtered by the fragment's isAntiEpilepsy flag, the same flag
                    // used when a custom medicine is added.
                    ArrayList<AppendixTypeModelReference> medicineNameList = AppManager.getInstance(getActivity()).getMedicineNameList(isAntiEpilepsy);
                    showChooseMedicineDialog(medicineNameList,-1,R.string.medicine_name,-1);
                    break;

                case R.string.medicine_start_date:
                    showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.DATE_PICKER, null, eventEditCellModel.getValue(), R.string.medicine_start_date);
                    break;

                case R.string.medicine_end_date:
                    showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.DATE_PICKER, null, eventEditCellModel.getValue(), R.string.medicine_end_date);
                    break;

                case R.string.medicine_frequency_type:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getFrequencyTypeList(), eventEditCellModel.getValue(), R.string.medicine_frequency_type);
                    break;

                case R.string.medicine_quantity:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getUnitList(), eventEditCellModel.getValue(), R.string.medicine_quantity);
                    break;

                case R.string.medicine_notification_setting:
                    onSelectedItemListener.onSelected(R.string.medicine_notification_setting, -1, null, null);
                    break;

                case R.string.medicine_notification_type:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getNotificationTypeList(), eventEditCellModel.getValue(), R.string.medicine_notification_type);
                    break;

                case R.string.medicine_week_pattern_same:
                    onSelectedItemListener.onSelected(R.string.medicine_week_pattern_same, position, null, null);

                    break;

                case R.string.medicine_weekdays_choose_calendar:

                    // The calendar needs both bounds as plain dates, because they become its
                    // minimum and maximum; otherwise the user is asked to set both dates first.
                    if(_medicineEventModel.checkIsDateOnly(_medicineEventModel.getStartDate()) && _medicineEventModel.checkIsDateOnly(_medicineEventModel.getEndDate())) {
                        showChooseDateCalendarDialog(R.string.medicine_weekdays_choose_calendar);
                    } else
                    {
                        Toast.makeText(getActivity(),R.string.error_set_start_date_and_end_date_first,Toast.LENGTH_SHORT).show();
                    }
                    break;


            }
        }

        @Override
        public void onEditTextUnfocused(int position, EventEditCellModel eventEditCellModel, String afterFocusValue) {

            switch (eventEditCellModel.getTitleId())
            {
                case R.string.medicine_frequency:
                    // set medicine frequency
                    try {
                        // Text that cannot be parsed, including an empty field, stores 0, which
                        // validateFields then rejects with error_frequency.
                        _medicineEventModel.setFrequency(Integer.parseInt(afterFocusValue));
                    } catch (Exception e)
                    {
                        _medicineEventModel.setFrequency(0);
                    }
                    break;

                case R.string.medicine_quantity:
                    try {
                        // This cell also opens the unit dialog on click; typed text only sets the
                        // number, and as with frequency, bad input becomes 0.
                        _medicineEventModel.setQuantity(Integer.parseInt(afterFocusValue));
                    } catch (Exception e)
                    {
                        _medicineEventModel.setQuantity(0);
                    }
                    break;
            }
        }

        @Override
        public void onAddNotificationCellClicked(int position) {
            // -1 tells the time dialog and onTimeSet that this is a new notification.
            showChooseNotificationTimeDialog(R.string.medicine_notification_time,-1);
        }

        @Override
        public void onWeekdaySelected(Integer index, boolean isSelected) {
            // The negation of isSelected is stored, so isSelected is read as the day's state
            // before the tap.
            _medicineEventModel.setWeekdaysArray(!isSelected,index);
            refreshView();
        }


    };

    private OnNotificationCellButtonClicked onNotificationCellButtonClicked = new OnNotificationCellButtonClicked() {
        @Override
        public void onDeleteButtonClicked(int position, int identifier) {
            // The position is used as an index into the notification list, so it must match that
            // list and not the position in the whole cell list.
            _medicineEventModel.getNotificationArrayList().remove(position);
            refreshView();
        }

        @Override
        public void onEditButtonClicked(int position, int identifier) {
            showChooseNotificationTimeDialog(R.string.medicine_notification_time,position);
        }
    };

    /**
     * Rebuilds the cells from the working copy and tells the adapter. It must not be called before
     * onCreateView has created the adapter.
     */
    public void refreshView() {
        _eventEditCellModelArrayList = AppManager.getInstance(getActivity())
                .generateEventEditCellArrayForMedicine(_medicineEventModel,_eventEditCellModelArrayList);
        _eventEditCellAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isChanged() {
        // The working copy is compared with the baseline using MedicineEvent.equals, so the result
        // depends on which fields that method compares.
        return !_medicineEventModel.equals(originalItem);
    }
}
