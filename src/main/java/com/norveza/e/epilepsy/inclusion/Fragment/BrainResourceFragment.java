/*
 * Shows the list of brain resource topics and forwards taps to the hosting activity, which must
 * implement OnEventListItemClickListener. AppManager builds the rows and EventEditCellAdapter
 * draws them. The adapter reports taps to the listener field at the bottom. A tap on the medicine
 * side-effect row asks for the medicine list screen. Any other row becomes an HTML
 * BrainResourceModel numbered from its list position.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;

/**
 * Fragment for showing brain resource information
 */
public class BrainResourceFragment extends Fragment {

	OnEventListItemClickListener _OnEventListItemClickListener;

	
	//===================== Override Function =======================================================

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Check that the activity implements the callback interface
		try {
			// The cast happens in onAttach, so a host without the interface fails at once, before
			// any row can be tapped. The rethrow adds a message naming the activity.
			_OnEventListItemClickListener = (OnEventListItemClickListener)activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnEventListItemClickListener");
		}
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View brainResourceView = inflater.inflate(R.layout.main_content_brain_resource, container, false);

		final ListView eventEditCellListView = (ListView) brainResourceView.findViewById(R.id.event_list_list_view);

		// The row list is rebuilt each time the view is created.
		final ArrayList<EventEditCellModel> eventEditCellArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForBrainResource();
		EventEditCellAdapter eventEditListAdapter = new EventEditCellAdapter(getActivity(), 0, eventEditCellArrayList);
		// The click listener is set before the adapter reaches the ListView.
		eventEditListAdapter.setEventEditCellOnClickListener(onEventEditItemClickedListener);

		eventEditCellListView.setAdapter(eventEditListAdapter);

		return brainResourceView;
	}


	//===================== Inner Class =============================================================

	private OnEventEditItemClickedListener onEventEditItemClickedListener = new OnEventEditItemClickedListener() {
		@Override
		public void onItemClicked(View view, int position, EventEditCellModel eventCellModel) {
			int titleId = eventCellModel.getTitleId();
			// Every topic opened from this screen is HTML.
			BrainResourceModel.RESOURCE_TYPE resourceType = BrainResourceModel.RESOURCE_TYPE.HTML;

			// Navigate to medicine list
			if(titleId == R.string.brain_resource_medicine_side_effect) {
				// No model is passed because the medicine list screen needs no item.
				_OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.BRAIN_RESOURCES_MEDICINE_LIST, null);
			}
			else {
				// The +1 makes the number one-based: the first row (position 0) gives 1 and the
				// third gives 3.
				BrainResourceModel brm = new BrainResourceModel(position+1, resourceType, titleId);
				_OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.BRAIN_RESOURCES, brm);
			}
		}

		@Override
		public void onEditTextUnfocused(int position, EventEditCellModel eventCellModel, final String value) {
		}

		@Override
		public void onAddNotificationCellClicked(int itemPosition) {

		}

		@Override
		public void onWeekdaySelected(Integer integer, boolean isSelected) {

		}
	};
}
