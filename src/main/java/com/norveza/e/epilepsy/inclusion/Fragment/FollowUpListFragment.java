/*
 * Lists stored follow-ups and hands the user's choice to the host activity. onAttach requires the
 * activity to implement OnEventListItemClickListener, and onCreateView loads the records from
 * AppManager into a FollowUpListCellAdapter. The add button and a row tap both report
 * FOLLOW_UP_LIST to that listener, passing null for a new entry or the tapped record to edit. The
 * records are loaded only when the view is created.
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

import com.norveza.e.epilepsy.inclusion.Adapter.FollowUpListCellAdapter;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventListItemClickListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.DB_FollowUpHistory;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;

public class FollowUpListFragment extends Fragment {

    /**
     * The host activity, assigned in onAttach and used by both click paths.
     */
    private OnEventListItemClickListener _OnEventListItemClickListener;

    /**
     * Starts empty and is replaced by the loaded records when the view is built while attached.
     */
    private ArrayList<DB_FollowUpHistory> _followUpEventModelArrayList = new ArrayList<>();
    private FollowUpListCellAdapter _followUpListCellAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            _OnEventListItemClickListener = (OnEventListItemClickListener) activity;
        } catch (
                ClassCastException e
                ) {
            // Rethrown with a message naming the interface the activity is missing.
            throw new ClassCastException(activity.toString() + " must implement OnEventListItemClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_list_layout, container, false);

        View addButton = rootView.findViewById(R.id.event_list_new_event);
        addButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // null tells the listener a new record is wanted, which
                        // FollowUpEditFragment.setEditItem turns into an empty record.
                        _OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.FOLLOW_UP_LIST, null);
                    }
                }
        );

        ListView listView = (ListView) rootView.findViewById(R.id.event_list_list_view);

        // Records load only while attached, because AppManager is obtained through the activity.
        if (isAdded()) {
            _followUpEventModelArrayList = AppManager.getInstance(getActivity()).getFollowUpEventModelList();
            _followUpListCellAdapter = new FollowUpListCellAdapter(getActivity(), R.layout.event_list_cell_layout, _followUpEventModelArrayList);
            listView.setAdapter(_followUpListCellAdapter);
        }

        listView.setOnItemClickListener(onItemClickListener);
        return rootView;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast relies on the adapter holding DB_FollowUpHistory items.
            DB_FollowUpHistory followUpEventModel = (DB_FollowUpHistory) parent.getItemAtPosition(position);
            _OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.FOLLOW_UP_LIST, followUpEventModel);
        }
    };
}
