/*
 * Lists medicines and opens side-effect information for the tapped one through the hosting
 * activity, which must implement OnEventListItemClickListener. AppManager builds the rows, which
 * are drawn by EventEditCellAdapter in the same layout that BrainResourceFragment uses. The class
 * extends EventEditFragmentReference but holds no edit item.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norveza.e.epilepsy.inclusion.Adapter.EventEditCellAdapter;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventEditItemClickedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventListItemClickListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.BrainResourceModel;
import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.Other.EventEditFragmentReference;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;

/**
 * Fragment listing medicines whose side effect information can be viewed.
 */
public class BrainResourcesMedicineListFragment extends EventEditFragmentReference {

	OnEventListItemClickListener _OnEventListItemClickListener;

	//===================== Override Function =======================================================

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Check that the activity implements the callback interface
		try {
			// The host is checked on attach, so a wrong activity fails before any tap can reach
			// the null listener.
			_OnEventListItemClickListener = (OnEventListItemClickListener)activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnEventListItemClickListener");
		}
	}

	@Override
	public void setEditItem (Object eventModel) {

	}

	@Override
	public Object getEditItem () {
		// Always null, since this screen edits nothing.
		return null;
	}



	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View brainResourcesMedicineListView = inflater.inflate(R.layout.main_content_brain_resource, container, false);

		final ListView eventEditCellListView = (ListView) brainResourcesMedicineListView.findViewById(R.id.event_list_list_view);

		final ArrayList<EventEditCellModel> eventEditCellArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForBrainResourceMedicineList();
		EventEditCellAdapter eventEditListAdapter = new EventEditCellAdapter(getActivity(), 0, eventEditCellArrayList);
		eventEditListAdapter.setEventEditCellOnClickListener(onEventEditItemClickedListener);

		eventEditCellListView.setAdapter(eventEditListAdapter);

		return brainResourcesMedicineListView;
	}

	//===================== Inner Class =============================================================

	private OnEventEditItemClickedListener onEventEditItemClickedListener = new OnEventEditItemClickedListener() {
		@Override
		public void onItemClicked(View view, int position, EventEditCellModel eventCellModel) {
			BrainResourceModel.RESOURCE_TYPE resourceType = BrainResourceModel.RESOURCE_TYPE.HTML;
			int titleId = R.string.brain_resource_medicine_side_effect;
			// Every row yields resource number 3 and the side-effect title. Only the medicine
			// position set next tells the rows apart.
			BrainResourceModel brm = new BrainResourceModel(3, resourceType, titleId);
			// This position stays zero-based, unlike the +1 numbering in BrainResourceFragment:
			// the first medicine gives 0.
			brm.setMedicinePosition(position);
			// Sent as BRAIN_RESOURCES, the same route as the topics in BrainResourceFragment.
			_OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.BRAIN_RESOURCES, brm);
		}

		@Override
		public void onEditTextUnfocused(int position, EventEditCellModel eventCellModel, String value) {
		}

		@Override
		public void onAddNotificationCellClicked(int itemPosition) {

		}

		@Override
		public void onWeekdaySelected(Integer integer, boolean isSelected) {

		}
	};
}
