/*
 * Edits one side-effect event through a list of tappable cells, each opening a picker dialog.
 * setEditItem keeps the given item as originalItem and edits a clone, so isChanged can compare the
 * two, and it must run before onCreateView, which reads the working model. onCreateView reloads
 * the event's side effects from the database and builds the cell list. The selection and duration
 * callbacks write into the working model, rebuild the cell models and notify the adapter. Saving,
 * deleting and validation are overrides that the base class calls from the shared delete and save
 * buttons.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.norveza.e.epilepsy.inclusion.Adapter.EventEditCellAdapter;
import com.norveza.e.epilepsy.inclusion.Dialog.AppendixTypeListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseEnumListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.RoundedCornerDialog;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventEditItemClickedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnNewCustomItemAddedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnNotificationCellButtonClicked;
import com.norveza.e.epilepsy.inclusion.Interface.OnSelectedItemListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.SyncHelper;
import com.norveza.e.epilepsy.inclusion.Model.DB_Medicine;
import com.norveza.e.epilepsy.inclusion.Model.DB_MedicineSideEffect;
import com.norveza.e.epilepsy.inclusion.Model.DB_SideEffect;
import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.Other.EventEditFragmentReference;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;
import java.util.Date;

public class SideEffectEditFragment extends EventEditFragmentReference {
    /**
     * Working copy that every callback writes into; it is what gets saved or deleted and what
     * isChanged compares with originalItem.
     */
    SideEffectEvent _sideEffectEventModel;
    EventEditCellAdapter _eventEditCellAdapter;
    /**
     * Cell models shown by the list, rebuilt from the working model after each change; the current
     * list is passed in on every rebuild.
     */
    ArrayList<EventEditCellModel> _eventEditCellModelArrayList;

    @Override
    public void setEditItem(Object originalItem) {
        // A null item means a new event, so a fresh SideEffectEvent is edited instead.
        if (originalItem == null) {
            originalItem = new SideEffectEvent();
        }
        // Edits go to a clone so the original stays as the baseline; if cloning throws, the
        // original itself is edited and isChanged then compares the model with itself.
        try {
            _sideEffectEventModel = ((SideEffectEvent) originalItem).clone();
        } catch (Exception ex) {
            BZLog.e("Clone Object Error, %s", ex.toString());
            _sideEffectEventModel = ((SideEffectEvent) originalItem);
        }
        // Stores the non-null item, so a new event also has a baseline for isChanged.
        this.originalItem = originalItem;
    }

    @Override
    public Object getEditItem() {
        return _sideEffectEventModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.event_edit_layout, container, false);
        View delete = view.findViewById(R.id.event_edit_delete);
        View save = view.findViewById(R.id.event_edit_save);
        delete.setOnClickListener(onClickListener);
        save.setOnClickListener(onClickListener);


        ListView listView = (ListView) view.findViewById(R.id.event_edit_list_view);
        // getActivity is needed for AppManager; when the fragment is not attached, the list gets
        // no adapter.
        if (isAdded()) {
            // Side effects are reloaded by the medicine side-effect id, replacing whatever list
            // the clone carried.
            _sideEffectEventModel.setSideEffectArrayList(AppManager.getInstance(getActivity()).getSideEffectListOfMedicineSideEffectEvent(_sideEffectEventModel.getMedicineSideEffectId()));
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForSideEffect(_sideEffectEventModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter = new EventEditCellAdapter(getActivity(), R.layout.event_list_cell_layout, _eventEditCellModelArrayList);
            _eventEditCellAdapter.setEventEditCellOnClickListener(onEventEditItemClickedListener);
            _eventEditCellAdapter.setOnNotificationCellButtonClicked(onNotificationCellButtonClicked);
            listView.setAdapter(_eventEditCellAdapter);
        }
        // Lets focusable children inside rows, such as the remark text field, take focus so
        // onEditTextUnfocused can fire.
        listView.setItemsCanFocus(true);
        return view;
    }

    @Override
    protected void saveToDatabase() {
        // The sync flag is set to 0 before the write; startSyncing at the end runs only after the
        // record has been stored.
        _sideEffectEventModel.setIsSync(0);
        DB_MedicineSideEffect model = AppManager.getInstance(getActivity()).insertOrUpdateSideEffectHistory(_sideEffectEventModel);
        // Copies the id of the stored row back, so a new event carries its database id after the
        // first save.
        _sideEffectEventModel.setMedicineSideEffectId(model.getMedicineSideEffectId());
        MedicineEvent medicineEvent = _sideEffectEventModel.getMedicineEvent();
        // A linked medicine event is given the same id so it points at this side-effect record.
        if(medicineEvent != null){
            medicineEvent.setMedicineSideEffectId(_sideEffectEventModel.getMedicineSideEffectId());
        }
        // The saved working copy becomes the baseline, so isChanged then compares the model with
        // itself.
        originalItem = _sideEffectEventModel;
        SyncHelper.getInstance(getActivity()).startSyncing();
    }

    @Override
    protected void deleteInDatabase() {
        // Unlike saveToDatabase, no sync is started here.
        AppManager.getInstance(getActivity()).deleteSideEffectHistory(_sideEffectEventModel);
        originalItem = _sideEffectEventModel;
    }

    @Override
    protected boolean validateFields() {
        // Each failing check overwrites messageId, so only the last failure is shown; a zero
        // duration together with an empty side-effect list shows error_side_effect. A value of 0
        // means that duration or delay was never set.
        int messageId = 0;
        if (_sideEffectEventModel.getDuration() == 0) {
            messageId = R.string.error_duration;
        }
        if (_sideEffectEventModel.getDelayTime() == 0) {
            messageId = R.string.error_delay_time;
        }
        if (_sideEffectEventModel.getOccuranceDate().equals("")) {
            messageId = R.string.error_occurance_date;
        }
        if(_sideEffectEventModel.getSideEffectArrayList().size() == 0){
            messageId = R.string.error_side_effect;
        }
        // Returns true only when all four checks pass; otherwise one short toast is shown and
        // false is returned.
        if (messageId != 0) {
            Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * A custom name typed in a dialog is inserted right away, even if the event is never saved: as
     * a new DB_Medicine from the medicine picker, otherwise as a new DB_SideEffect.
     */
    private OnNewCustomItemAddedListener onNewCustomItemAddedListener = new OnNewCustomItemAddedListener() {
        @Override
        public AppendixTypeModelReference onNewItemAdded(String customName, int indentifier) {
            // Only the medicine picker passes side_effect_medicine_name; any other identifier
            // creates a side effect.
            if (indentifier == R.string.side_effect_medicine_name) {
                return AppManager.getInstance(getActivity()).insertMedicine(new DB_Medicine(customName, isAntiEpilepsy));
            }
            DB_SideEffect apptypeModel = new DB_SideEffect(customName);
            return AppManager.getInstance(getActivity()).insertSideEffect(apptypeModel);
        }
    };

    /**
     * position indexes the event's side-effect list directly, so cell positions must match that
     * list's order.
     */
    private OnNotificationCellButtonClicked onNotificationCellButtonClicked = new OnNotificationCellButtonClicked() {
        @Override
        public void onDeleteButtonClicked(int position, int buttonIndex) {
            BZLog.i("delete button clicked on position " + Integer.toString(position));
            _sideEffectEventModel.getSideEffectArrayList().remove(position);
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForSideEffect(_sideEffectEventModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEditButtonClicked(int position, int indentifier) {
            // Offers every side effect not already chosen, the entry being edited included; the
            // position goes to the dialog, and a non -1 index in onSelected replaces that entry.
            ArrayList<AppendixTypeModelReference> appendixTypeModelReferenceArrayList = AppManager.getInstance(getActivity()).getSideEffectList();
            appendixTypeModelReferenceArrayList = removeSelected(appendixTypeModelReferenceArrayList, _sideEffectEventModel.getSideEffectArrayList());
            showChooseSideEffectDialog(appendixTypeModelReferenceArrayList, -1, indentifier, position);
        }
    };

    /**
     * Dialogs report their results here; dates arrive as a string through onSelected, so onDateSet
     * and onTimeSet do nothing.
     */
    private OnSelectedItemListener onSelectedItemListener = new OnSelectedItemListener() {
        @Override
        public void onDateSet(int indentifier, Date date) {
            // nothing
        }

        @Override
        public void onTimeSet(int indentifier, int hour, int minute, int position) {
            // nothing
        }

        @Override
        public void onSelected(int indentifier, int index, String selectedString, Object object) {
            switch (indentifier) {
                case R.string.side_effect_type:
                    AppendixTypeModelReference appendixTypeModelReference = (AppendixTypeModelReference) object;
                    ArrayList<AppendixTypeModelReference> appendixTypeModelReferenceArrayList = _sideEffectEventModel.getSideEffectArrayList();
                    // An index of -1 appends a new side effect; any other index replaces the entry
                    // at that index.
                    if (index != -1) {
                        appendixTypeModelReferenceArrayList.set(index, appendixTypeModelReference);
                    } else {
                        appendixTypeModelReferenceArrayList.add(appendixTypeModelReference);
                    }
                    _sideEffectEventModel.setSideEffectArrayList(appendixTypeModelReferenceArrayList);
                    break;
                case R.string.side_effect_affect_level:
                    // index is used as an ordinal of AFFECT_LEVEL, so the list from
                    // getAffectLevelList must follow the enum order.
                    _sideEffectEventModel.setAffectLevel(BasicModelClassReference.AFFECT_LEVEL.values()[index]);
                    break;
                case R.string.side_effect_occurrence_date:
                    // Stored as a string; validateFields rejects the empty string.
                    _sideEffectEventModel.setOccuranceDate(selectedString);
                    break;
                case R.string.side_effect_medicine_name:
                    // The picker returns a DB_Medicine; its name and id are both copied so the
                    // displayed name and the stored reference agree.
                    if (isAdded()) {
                        DB_Medicine medicineModel = (DB_Medicine) object;
                        _sideEffectEventModel.setMedicineName(medicineModel.getName());
                        _sideEffectEventModel.setMedicineId(medicineModel.getId());
                    }
                    break;
            }
            // The cells are rebuilt after every identifier, unknown ones included.
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForSideEffect(_sideEffectEventModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDurationSet(int indentifier, int day, int hour, int minute) {
            switch (indentifier) {
                case R.string.side_effect_duration:
                    // Stored in seconds: 1 day, 2 h and 30 min gives 86400 + 7200 + 1800 = 95400.
                    _sideEffectEventModel.setDuration(day * 24 * 60 * 60 + hour * 60 * 60 + minute * 60);
                    break;
                case R.string.side_effect_delay_time:
                    _sideEffectEventModel.setDelayTime(day * 24 * 60 * 60 + hour * 60 * 60 + minute * 60);
                    break;
            }
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForSideEffect(_sideEffectEventModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter.notifyDataSetChanged();
        }
    };

    private OnEventEditItemClickedListener onEventEditItemClickedListener = new OnEventEditItemClickedListener() {
        @Override
        public void onItemClicked(View itemView, int position, EventEditCellModel eventEditCellModel) {
            ArrayList<AppendixTypeModelReference> appendixTypeModelReferenceArrayList;
            int typeId = eventEditCellModel.getTitleId();
            switch (typeId) {
                case R.string.side_effect_duration:
                    // The current value in seconds, as a string, presets the duration picker.
                    showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.DURATION_PICKER, null, Integer.toString(_sideEffectEventModel.getDuration()), typeId);
                    break;
                case R.string.side_effect_delay_time:
                    showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.DURATION_PICKER, null, Integer.toString(_sideEffectEventModel.getDelayTime()), typeId);
                    break;
                case R.string.side_effect_affect_level:
                    ArrayList<EnumTypeListCellModel> enumTypeListCellModelArrayList = AppManager.getInstance(getActivity()).getAffectLevelList();
                    showChooseEnumDialog(enumTypeListCellModelArrayList, eventEditCellModel.getValue(), typeId);
                    break;
                case R.string.side_effect_occurrence_date:
                    showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.DATE_PICKER, null, eventEditCellModel.getValue(), typeId);
                    break;
                case R.string.side_effect_medicine_name:
                    // The medicine can only be picked when no medicine event is linked; otherwise
                    // tapping the cell does nothing.
                    if (_sideEffectEventModel.getMedicineEvent() == null) {
                        appendixTypeModelReferenceArrayList = AppManager.getInstance(getActivity()).getMedicineNameList();
                        showChooseSideEffectDialog(appendixTypeModelReferenceArrayList, -1, typeId, -1);
                    }
                    break;
            }
        }

        @Override
        public void onAddNotificationCellClicked(int typeId) {
            // The add cell offers only unchosen side effects with position -1; onSelected appends
            // only when this typeId is side_effect_type.
            ArrayList<AppendixTypeModelReference> appendixTypeModelReferenceArrayList = AppManager.getInstance(getActivity()).getSideEffectList();
            appendixTypeModelReferenceArrayList = removeSelected(appendixTypeModelReferenceArrayList, _sideEffectEventModel.getSideEffectArrayList());
            showChooseSideEffectDialog(appendixTypeModelReferenceArrayList, -1, typeId, -1);
        }

        @Override
        public void onEditTextUnfocused(int position, EventEditCellModel eventEditCellModel, String inputString) {
            // Only the remark text is stored, and only once its field loses focus; other text
            // cells are ignored.
            int typeId = eventEditCellModel.getTitleId();
            switch (typeId) {
                case R.string.side_effect_remark:
                    _sideEffectEventModel.setRemark(inputString);
                    break;
            }
        }

        @Override
        public void onWeekdaySelected(Integer event, boolean isselected) {
            // none
        }
    };

    /**
     * Shows nothing when the fragment is detached; the pickers pass a null list.
     */
    public void showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE type, ArrayList<AppendixTypeModelReference> appendixTypeModelReferenceArrayList, String selectedTime, int typeId) {
        if (isAdded()) {
            RoundedCornerDialog dialog = new RoundedCornerDialog(getActivity(), type, appendixTypeModelReferenceArrayList, selectedTime, typeId);
            dialog.setOnNewCustomItemAddedListener(onNewCustomItemAddedListener);
            dialog.setOnSelectedItemListener(onSelectedItemListener);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

    }

    public void showChooseEnumDialog(ArrayList<EnumTypeListCellModel> enumTypeListCellModelArrayList, String selectedEnum, int typeId) {
        if (isAdded()) {
            ChooseEnumListDialog dialog = new ChooseEnumListDialog(getActivity(), enumTypeListCellModelArrayList, selectedEnum, typeId);
            dialog.setOnSelectedItemListener(onSelectedItemListener);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    public void showChooseSideEffectDialog(ArrayList<AppendixTypeModelReference> appendixTypeModelReferenceArrayList, long selectedId, int typeId, int position) {
        if (isAdded()) {
            AppendixTypeListDialog dialog = new AppendixTypeListDialog(getActivity(), appendixTypeModelReferenceArrayList, selectedId, typeId, position);
            dialog.setOnNewCustomItemAddedListener(onNewCustomItemAddedListener);
            dialog.setOnSelectedItemListener(onSelectedItemListener);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Returns a new list and leaves both inputs unchanged; membership uses contains, so it depends
     * on the equals of AppendixTypeModelReference, and an empty selection returns a copy of
     * original.
     */
    public ArrayList<AppendixTypeModelReference> removeSelected(ArrayList<AppendixTypeModelReference> original, ArrayList<AppendixTypeModelReference> selected) {
        ArrayList<AppendixTypeModelReference> appendixTypeModelReferenceArrayList = new ArrayList<AppendixTypeModelReference>();
        for (AppendixTypeModelReference item : original) {
            if (!selected.contains(item)) {
                appendixTypeModelReferenceArrayList.add(item);
            }
        }
        return appendixTypeModelReferenceArrayList;
    }

    @Override
    public boolean isChanged() {
        // After a save or delete, originalItem is the working copy itself.
        return !this._sideEffectEventModel.equals(originalItem);
    }

}
