/*
 * Runs an edit screen for a single outbreak event record. setEditItem must run before
 * onCreateView: it stores a working copy of the given model and keeps the passed item in
 * originalItem for change detection. onCreateView asks AppManager to turn the working copy into a
 * list of edit cells and binds them to an adapter. Cell taps open dialogs, and their results come
 * back through onSelectedItemListener, which changes the working copy and calls refreshView to
 * rebuild the cells. Saving and deleting hand the working copy to AppManager and then point
 * originalItem at it, so isChanged reports no pending edits afterwards.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.norveza.e.epilepsy.inclusion.Adapter.EventEditCellAdapter;
import com.norveza.e.epilepsy.inclusion.Dialog.AppendixTypeListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseEnumListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseVideoSourceDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.RoundedCornerDialog;
import com.norveza.e.epilepsy.inclusion.Interface.ChooseVideoImageSourceInterface;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventEditItemClickedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnNewCustomItemAddedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnNotificationCellButtonClicked;
import com.norveza.e.epilepsy.inclusion.Interface.OnSelectedItemListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.SyncHelper;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutBreak;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakLocation;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakPortent;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakReason;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutbreakSymptom;
import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.EventEditFragmentReference;
import com.norveza.e.epilepsy.inclusion.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class OutBreakEditFragment extends EventEditFragmentReference {

	/**
	 * Host activity, cast in onAttach and handed to every ChooseVideoSourceDialog so that picking
	 * an image or video source is handled by the activity.
	 */
	ChooseVideoImageSourceInterface _chooseVideoImageSourceInterface;
	/**
	 * Stays null until onCreateView runs while the fragment is added, so refreshView may only be
	 * called after that.
	 */
	EventEditCellAdapter _eventEditCellAdapter;

	/**
	 * Working copy that every dialog result and text edit writes into; originalItem keeps the
	 * object that was passed in.
	 */
	OutBreakEventModel _outbreakEventModel;

	/**
	 * The current list is passed back to the generator on each build and is replaced by whatever
	 * the generator returns.
	 */
	ArrayList<EventEditCellModel> _eventEditCellModelArrayList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			_chooseVideoImageSourceInterface = (ChooseVideoImageSourceInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void setEditItem(Object item) {
		if(item == null) {
			item = new OutBreakEventModel();
		}
		try {
			_outbreakEventModel = ((OutBreakEventModel) item).clone();
		} catch (Exception ex) {
			BZLog.e("Clone Object Error, %s", ex.toString());
			_outbreakEventModel = (OutBreakEventModel) item;
		}
		originalItem = item;
	}

	@Override
	public Object getEditItem() {
		return _outbreakEventModel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.event_edit_layout, container,
				false);
		View delete = rootView.findViewById(R.id.event_edit_delete);
		View save = rootView.findViewById(R.id.event_edit_save);
		delete.setOnClickListener(onClickListener);
		save.setOnClickListener(onClickListener);

		ListView eventEditListView = (ListView) rootView
				.findViewById(R.id.event_edit_list_view);
		if (isAdded()) {

			_eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForOutBreak(_outbreakEventModel, _eventEditCellModelArrayList);
			_eventEditCellAdapter = new EventEditCellAdapter(getActivity(),
					R.layout.event_list_cell_layout, _eventEditCellModelArrayList);

			_eventEditCellAdapter
					.setEventEditCellOnClickListener(onEventEditItemClickedListener);
			_eventEditCellAdapter.setOnNotificationCellButtonClicked(onNotificationCellButtonClicked);
			eventEditListView.setAdapter(_eventEditCellAdapter);

		}
		eventEditListView.setItemsCanFocus(true);
		return rootView;
	}



	@Override
	protected void saveToDatabase() {
		_outbreakEventModel.setIsSync(0);
		OutBreakEventModel savedOutbreak = AppManager.getInstance(getActivity())
				.insertOrUpdateOutbreakEvent(_outbreakEventModel);
		_outbreakEventModel.setOutBreakId(savedOutbreak.getOutBreakId());
		originalItem = _outbreakEventModel;

		SyncHelper.getInstance(getActivity()).startSyncing();

	}

	@Override
	protected void deleteInDatabase() {
		AppManager.getInstance(getActivity()).deleteOutbreakEvent(
				_outbreakEventModel);
		originalItem = _outbreakEventModel;
	}

	/**
	 * Called by dialogs when the user types a new entry. The title resource id picks the table:
	 * symptom, reason, portent or location. The stored reference is returned, and an unknown title
	 * returns an empty reference without storing anything.
	 */
	private OnNewCustomItemAddedListener onNewCustomItemAddedListener = new OnNewCustomItemAddedListener() {

		@Override
		public AppendixTypeModelReference onNewItemAdded(String newItemName, int titleId) {
			AppendixTypeModelReference cellKey;
			switch(titleId) {
				case R.string.out_break_symptom:
					cellKey = AppManager.getInstance(getActivity()).insertOutbreakSymptom(new DB_OutbreakSymptom(newItemName));
					break;
				case R.string.out_break_reason:
					cellKey = AppManager.getInstance(getActivity()).insertOutbreakReason(new DB_OutbreakReason(newItemName));
					break;
				case R.string.out_break_portent:
					cellKey = AppManager.getInstance(getActivity()).insertOutbreakPortent(new DB_OutbreakPortent(newItemName));
					break;
				case R.string.out_break_location:
					cellKey = AppManager.getInstance(getActivity()).insertOutbreakLocation(new DB_OutbreakLocation(newItemName));
					break;
				default:
					cellKey = new AppendixTypeModelReference();
					break;
			}
			return cellKey;
		}
	};

	/**
	 * Single entry point for dialog results, keyed by the cell title id; every path through
	 * onSelected ends in refreshView.
	 */
	private OnSelectedItemListener onSelectedItemListener = new OnSelectedItemListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onSelected(int titleId, int position, String selectedItemName, Object data) {
			switch (titleId) {
			case R.string.out_break_date:
				// Passes null for the time part; the time arrives separately through onTimeSet.
				_outbreakEventModel.setOutbreakDateTime(selectedItemName, null);
				break;
			// Time and duration results are ignored here because they are delivered through
			// onTimeSet and onDurationSet.
			case R.string.out_break_time:
				break;
			case R.string.out_break_location:
				// For location, data must be a Long row id, and the cast fails on any other type.
				DB_OutbreakLocation location = AppManager.getInstance(
						getActivity()).getLocationById((Long) data);
				_outbreakEventModel.setOutBreakLocationId(location.getId());
				_outbreakEventModel.setOutbreakLocation(location);
				break;
			case R.string.out_break_duration:
				break;
			case R.string.out_break_type:
				// The list position indexes the enum in declaration order, so position 2 selects
				// values()[2]; the type list shown to the user has to follow the same order.
				_outbreakEventModel.setOutBreakType(DB_OutBreak.OUTBREAK_TYPE.values()[position]);
				break;
			case R.string.out_break_is_witness:
				// The four boolean cells flip their value on each call; onItemClicked calls this
				// with position -1 and null data.
				_outbreakEventModel.toggleIsWitness();
				break;
			case R.string.out_break_is_sleeping:
				_outbreakEventModel.toggleIsSleeping();
				break;
			case R.string.out_break_is_ae:
				_outbreakEventModel.toggleIsAE();
				break;
			case R.string.out_break_is_aid:
				_outbreakEventModel.toggleIsAid();
				break;
			case R.string.out_break_reason:
				AppendixTypeModelReference reason = (AppendixTypeModelReference) data;
				// Position -1 comes from the add button and appends the entry; any other value
				// comes from the edit button and replaces that slot, so editing the second reason
				// passes 1 and calls set(1, reason).
				if(position == -1) {
					_outbreakEventModel.getOutbreakReasonArrayList().add(reason);
				}else{
					_outbreakEventModel.getOutbreakReasonArrayList().set(position, reason);
				}
				
				break;
			case R.string.out_break_symptom:
				AppendixTypeModelReference symptom = (AppendixTypeModelReference) data;
				if(position == -1) {
					_outbreakEventModel.getOutbreakSymptomArrayList().add(symptom);
				}else{
					_outbreakEventModel.getOutbreakSymptomArrayList().set(position, symptom);
				}
				break;
			case R.string.out_break_portent:
				AppendixTypeModelReference portent = (AppendixTypeModelReference) data;
				if(position == -1) {
					_outbreakEventModel.getOutbreakPortentArrayList().add(portent);
				}else {
					_outbreakEventModel.getOutbreakPortentArrayList().set(position, portent);
				}
				break;
			default:
				break;
			}

			refreshView();
		}

		@Override
		public void onTimeSet(int titleId, int hour, int min, int second) {
			// Seconds are dropped and always written as 00; for example, 9, 5, 42 becomes
			// "09:05:00".
			String timeString = String.format("%02d:%02d:00", hour, min);

			switch (titleId) {
			case R.string.out_break_time:
				_outbreakEventModel.setOutbreakDateTime(null, timeString);
				break;
			default:
				break;
			}

			refreshView();
		}

		@Override
		public void onDurationSet(int titleId, int hour, int min, int second) {
			switch (titleId) {
			case R.string.out_break_duration:
				// Stored as total seconds: 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723.
				_outbreakEventModel.setDuration(hour* 60*60 + min *60 + second);
				break;
			default:
				break;
			}

			refreshView();
			
		}

		@Override
		public void onDateSet(int titleId, Date date) {
			
		}
	};

    @Override
    public boolean isChanged() {
        return !_outbreakEventModel.equals(originalItem);
    }

	private OnEventEditItemClickedListener onEventEditItemClickedListener = new OnEventEditItemClickedListener() {



		@Override
		public void onItemClicked(View v, int position,
				EventEditCellModel eventEditCell) {
			String value = "";
			int titleId = eventEditCell.getTitleId();
			switch (titleId) {
			case R.string.out_break_date:

				// Date and time pickers get no key list, only the current date-time string as
				// their starting value.
				showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.DATE_PICKER, null,
						_outbreakEventModel.getOutBreakDateTime(), titleId);
				break;
			case R.string.out_break_time:
				showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.TIME_PICKER, null,
						_outbreakEventModel.getOutBreakDateTime(), titleId);
				break;
			case R.string.out_break_location:
				value = eventEditCell.getValue();

				showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE.EVENT_EDIT,
						AppManager.getInstance(getActivity())
								.getOutbreakLocationList(), value,
						titleId);
				break;
			case R.string.out_break_image:
				String photoPath = _outbreakEventModel
						.getPhotoPath();
				// A null or empty photo path does nothing; stored paths are relative to
				// AppManager.getRoot() and opened with an ACTION_VIEW intent.
				if (photoPath != null && !photoPath.equals("")) {
					String imagePath = AppManager.getRoot() + "/"
							+ photoPath;

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(imagePath)),
							"image/*");
					startActivity(intent);
				}
				break;
			case R.string.out_break_duration:
				// The picker receives the stored duration as a string of seconds and returns
				// hours, minutes and seconds through onDurationSet.
				showEditChooseDialog(
						RoundedCornerDialog.DIALOG_TYPE.DURATION_SECOND_PICKER, null,
						Long.toString(_outbreakEventModel.getDuration()), titleId);
				break;
			case R.string.out_break_video:
				String videoPath = _outbreakEventModel
						.getVideoPath();
				if (videoPath!= null && !videoPath.equals("")) {
					String fullVideoPath = AppManager.getRoot() + "/"
							+ videoPath;
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(fullVideoPath)),
							"video/*");
					startActivity(intent);
				}
				break;
			case R.string.out_break_type:
				// Starts the enum dialog on the cell's current text; the choice returns as a
				// position into the type list.
				showChooseEnumDialog(AppManager.getInstance(getActivity()).getOutbreakTypeList(), eventEditCell.getValue(), titleId);
				break;
			case R.string.out_break_is_witness:
				// Boolean cells toggle at once without a dialog by calling onSelected directly.
				onSelectedItemListener.onSelected(titleId, -1, null, null);
				break;
			case R.string.out_break_is_ae:
				onSelectedItemListener.onSelected(titleId, -1, null, null);
				break;
			case R.string.out_break_is_aid:
				onSelectedItemListener.onSelected(titleId, -1, null, null);
				break;
			case R.string.out_break_is_sleeping:
				onSelectedItemListener.onSelected(titleId, -1, null, null);
				break;
			
			}

		}



		@Override
		public void onWeekdaySelected(Integer i, boolean isSelected) {

		}

		@Override
		public void onEditTextUnfocused(int position,
				EventEditCellModel eventEditCellModel, String newValue) {
			// Switches on the cell's own title id; the position argument is not used.
			switch (eventEditCellModel.getTitleId()) {
			case R.string.out_break_remark:
				_outbreakEventModel.setRemark(newValue);
				break;
				case R.string.out_break_description:
					_outbreakEventModel.setOutBreakDescription(newValue);
					break;
				
			// Titles without a text field are ignored, so edits to other cells are discarded.
			default:
				break;
			}

		}

		@Override
		public void onAddNotificationCellClicked(int titleId) {
			ArrayList<AppendixTypeModelReference> remainArray;

			switch (titleId) {
				case R.string.out_break_video:
				case R.string.out_break_image:
					showChooseVideoDialog(titleId);
					break;
				case R.string.out_break_symptom:
					remainArray = removeSelected(AppManager.getInstance(getActivity())
						.getOutbreakSymptomList(), _outbreakEventModel.getOutbreakSymptomArrayList());
					showChooseAppendixTypeDialog(remainArray, -1, titleId, -1);
					break;
				case R.string.out_break_reason:
					remainArray = removeSelected(AppManager.getInstance(getActivity())
							.getOutbreakReasonList(), _outbreakEventModel.getOutbreakReasonArrayList());
					showChooseAppendixTypeDialog(remainArray, -1, titleId, -1);
					break;
				case R.string.out_break_portent:
					remainArray = removeSelected(AppManager.getInstance(getActivity())
							.getOutbreakPortentList(), _outbreakEventModel.getOutbreakPortentArrayList());
					showChooseAppendixTypeDialog(remainArray, -1, titleId, -1);
					break;
				default:
					break;
			}

		}

	
	};
	
	private OnNotificationCellButtonClicked onNotificationCellButtonClicked = new OnNotificationCellButtonClicked() {

		@Override
		public void onDeleteButtonClicked(int position, int titleId) {
			switch(titleId) {
				case R.string.out_break_video:
					_outbreakEventModel
						.setVideoPath("");
					break;
				case R.string.out_break_image:
					_outbreakEventModel.setPhotoPath("");
					break;
				case R.string.out_break_symptom:
					_outbreakEventModel.getOutbreakSymptomArrayList().remove(position);
					break;
				case R.string.out_break_reason:
					_outbreakEventModel.getOutbreakReasonArrayList().remove(position);
					break;
				case R.string.out_break_portent:
					_outbreakEventModel.getOutbreakPortentArrayList().remove(position);
					break;
			}
			refreshView();
		}

		@Override
		public void onEditButtonClicked(int position, int titleId) {
			ArrayList<AppendixTypeModelReference> remainArray;

			switch(titleId) {
				case R.string.out_break_video:
					showChooseVideoDialog(titleId);
					break;
				case R.string.out_break_image:
					showChooseVideoDialog(titleId);
					break;
				case R.string.out_break_symptom:
					remainArray = removeSelected(AppManager.getInstance(getActivity())
							.getOutbreakSymptomList(), _outbreakEventModel.getOutbreakSymptomArrayList());
					showChooseAppendixTypeDialog(remainArray, -1, titleId, position);
					break;
				case R.string.out_break_reason:
					remainArray = removeSelected(AppManager.getInstance(getActivity())
							.getOutbreakReasonList(), _outbreakEventModel.getOutbreakReasonArrayList());
					showChooseAppendixTypeDialog(remainArray, -1, titleId, position);
					break;
				case R.string.out_break_portent:
					remainArray = removeSelected(AppManager.getInstance(getActivity())
							.getOutbreakPortentList(), _outbreakEventModel.getOutbreakPortentArrayList());
					showChooseAppendixTypeDialog(remainArray, -1, titleId, position);
					break;
			}
		}
	};

	
	@Override
	protected boolean validateFields() {
        int errorStringId = 0;
        if(_outbreakEventModel.getDuration() == 0) {
            errorStringId = R.string.error_duration;
        }
		if(_outbreakEventModel.getOutbreakSymptomArrayList().size() == 0 ) {
			errorStringId = R.string.error_symptom;
		}

        if(_outbreakEventModel.getOutBreakType() == DB_OutBreak.OUTBREAK_TYPE.NOT_SET) {
            errorStringId = R.string.error_outbreak_type;
        }

        if(!_outbreakEventModel.checkIsDate(_outbreakEventModel.getOutBreakDateTime())) {
            errorStringId = R.string.error_set_date_time;
			
        }else if(_outbreakEventModel.getOutBreakDateTime().compareTo(OutBreakEventModel.getNow()) > 0){
			errorStringId = R.string.error_no_future_outbreak;
		}

        if(errorStringId !=0 ) {
            Toast.makeText(getActivity(), errorStringId, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

	/**
	 * The isAdded guard skips the dialog while the fragment is detached, when getActivity() would
	 * give no context.
	 */
	public void showEditChooseDialog(RoundedCornerDialog.DIALOG_TYPE dialog_type,
			ArrayList<AppendixTypeModelReference> keyList, String valueString, int titleId) {
		if (isAdded()) {
			RoundedCornerDialog dialog = new RoundedCornerDialog(
					getActivity(), dialog_type, keyList, valueString, titleId);
			dialog.setOnNewCustomItemAddedListener(onNewCustomItemAddedListener);
			dialog.setOnSelectedItemListener(onSelectedItemListener);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	public void showChooseEnumDialog(
			ArrayList<EnumTypeListCellModel> enumTypeArray,String valueString, int titleId) {
		if (isAdded()) {
			ChooseEnumListDialog enumListDialog = new ChooseEnumListDialog(
					getActivity(), enumTypeArray, valueString, titleId);
			enumListDialog.setOnSelectedItemListener(onSelectedItemListener);
			enumListDialog.setCanceledOnTouchOutside(true);
			enumListDialog.show();
		}
	}
	
	public void showChooseAppendixTypeDialog(
			ArrayList<AppendixTypeModelReference> appendixTypeList, long defaultId, int titleId, int position) {
		if (isAdded()) {
			AppendixTypeListDialog appendixTypeListDialog = new AppendixTypeListDialog(
					getActivity(), appendixTypeList, defaultId, titleId, position);
			appendixTypeListDialog.setOnNewCustomItemAddedListener(onNewCustomItemAddedListener);
			appendixTypeListDialog.setOnSelectedItemListener(onSelectedItemListener);
			appendixTypeListDialog.setCanceledOnTouchOutside(true);
			appendixTypeListDialog.show();
		}
	}

	/**
	 * Used for both image and video, which are told apart by titleId.
	 */
	public void showChooseVideoDialog(int titleId) {
		if (isAdded()) {
			ChooseVideoSourceDialog chooseVideoSourceDialog = new ChooseVideoSourceDialog(
					getActivity(), titleId);
			chooseVideoSourceDialog
					.setChooseVideoImageSourceInterface(_chooseVideoImageSourceInterface);
			chooseVideoSourceDialog.show();
		}
	}

	/**
	 * Rebuilds the cells from the working copy and notifies the adapter; it requires onCreateView
	 * to have created the adapter.
	 */
	public void refreshView() {
		_eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForOutBreak(_outbreakEventModel, _eventEditCellModelArrayList);
		_eventEditCellAdapter.notifyDataSetChanged();
	}


	/**
	 * Returns a new list holding the fullList entries, in their order, that are absent from
	 * removeList according to equals. Neither input is changed, and with full [A, B, C] and remove
	 * [B] the result is [A, C].
	 */
	public ArrayList<AppendixTypeModelReference> removeSelected(ArrayList<AppendixTypeModelReference> fullList, ArrayList<AppendixTypeModelReference> removeList) {
		ArrayList<AppendixTypeModelReference> remainArray = new ArrayList<AppendixTypeModelReference>();

		for(AppendixTypeModelReference i: fullList) {
			if(!removeList.contains(i)) {
				remainArray.add(i);
			}
		}
		return remainArray;
	}
}
