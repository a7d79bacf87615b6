/*
 * Lists outbreak events supplied by AppManager and hands every tap back to the hosting activity,
 * which must implement OnEventListItemClickListener. A tap on a row passes that row's
 * OutBreakEventModel, and a tap on the new-event button passes null. Both calls use the
 * OUT_BREAK_LIST class identifier, so the activity tells them apart only by the model.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norveza.e.epilepsy.inclusion.Adapter.OutBreakListCellAdapter;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventListItemClickListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.R;

public class OutBreakListFragment extends Fragment {

    private OnEventListItemClickListener _OnEventListItemClickListener;

    /**
     * Grabs the hosting activity as the click listener; an activity that does not implement it
     * fails here with a ClassCastException instead of at the first tap.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {

            _OnEventListItemClickListener = (OnEventListItemClickListener) activity;
        } catch (ClassCastException e) {

            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    public OutBreakListFragment() {

    }

    //region Life cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.event_list_layout, container, false);
        View newEventButton = rootView.findViewById(R.id.event_list_new_event);
        newEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null model is how the activity is told to create a new event.
                _OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.OUT_BREAK_LIST, null);
            }
        });

        ListView listView = (ListView) rootView.findViewById(R.id.event_list_list_view);

        if(isAdded()){

            // The event list is read from AppManager each time the view is created, and only while
            // attached, because getActivity is needed.
            OutBreakListCellAdapter outbreakListCellAdapter = new OutBreakListCellAdapter(getActivity(), R.layout.event_list_cell_layout, AppManager.getInstance(getActivity()).getOutBreakEventModelList());
            listView.setAdapter(outbreakListCellAdapter);
        }

        listView.setOnItemClickListener(onItemClickListener);
        return rootView;
    }
    //endregion

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The adapter's items are OutBreakEventModel, so the row object is cast and passed
            // straight to the activity.
            OutBreakEventModel outBreakEventModel = (OutBreakEventModel) parent.getItemAtPosition(position);
            _OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.OUT_BREAK_LIST, outBreakEventModel);
        }
    };
}
