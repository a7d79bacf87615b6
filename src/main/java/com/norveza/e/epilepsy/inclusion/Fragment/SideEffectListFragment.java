/*
 * Lists the stored side-effect events and passes taps on to the host activity, which must
 * implement OnEventListItemClickListener or attaching fails. The new-event button sends null and a
 * row tap sends the tapped SideEffectEvent, both tagged SIDE_EFFECT_LIST. The events are read
 * once, when the view is created.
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

import com.norveza.e.epilepsy.inclusion.Adapter.SideEffectListCellAdapter;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventListItemClickListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.R;

public class SideEffectListFragment extends Fragment{
    private OnEventListItemClickListener _OnEventListItemClickListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time rather than on the first tap.
            _OnEventListItemClickListener = (OnEventListItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.event_list_layout, container, false);
        View newEvent = view.findViewById(R.id.event_list_new_event);
        newEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null instead of an event when a new one is requested.
                _OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.SIDE_EFFECT_LIST, null);
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.event_list_list_view);
        if (isAdded()) {
            // The list is fetched once here, so events stored later show up only when the view is
            // created again.
            SideEffectListCellAdapter sideEffectListCellAdapter = new SideEffectListCellAdapter(getActivity(), R.layout.event_list_cell_layout, AppManager.getInstance(getActivity()).getSideEffectEventModelList());
            listView.setAdapter(sideEffectListCellAdapter);
        }

        listView.setOnItemClickListener(onItemClickListener);
        return view;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast assumes the adapter holds SideEffectEvent objects.
            SideEffectEvent sideEffectEvent = (SideEffectEvent) parent.getItemAtPosition(position);
            _OnEventListItemClickListener.onItemClicked(ClassIdentifierEnum.SIDE_EFFECT_LIST, sideEffectEvent);
        }
    };
}
