/*
 * Shows the stored medicine events in a list and passes user actions from it to the host activity.
 * onAttach keeps the activity as the click listener, which onCreateView hands to the new-event
 * dialog and which the item click handler calls with the tapped event. The list from AppManager is
 * kept in a field, so the expand handler can flip an entry by its position and ask the adapter to
 * redraw.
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

import com.norveza.e.epilepsy.inclusion.Adapter.MedicineListCellAdapter;
import com.norveza.e.epilepsy.inclusion.Dialog.RoundedCornerDialog;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventListExpandButtonClickedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventListItemClickListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;

public class MedicineListFragment extends Fragment
{
    /**
     * Replaced in onCreateView by the list from AppManager; the expand handler indexes into
     * whatever list is held here.
     */
    private ArrayList<MedicineEvent> _medicineEventModelArrayList = new ArrayList<>();
    private MedicineListCellAdapter _medicineListCellAdapter;
    private OnEventListItemClickListener _OnEventListItemClickListener;

    public MedicineListFragment()
    {
        // Empty constructor is required.
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The host activity must implement the listener, so attaching fails at once with a
        // ClassCastException instead of on the first click.
        try
        {
            _OnEventListItemClickListener = (OnEventListItemClickListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_list_layout, container, false);

        View event_list_new_event = rootView.findViewById(R.id.event_list_new_event);
        event_list_new_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The dialog gets the activity's listener, so a choice made in it goes straight to
                // the host activity.
                RoundedCornerDialog dlg = new RoundedCornerDialog(getActivity(), RoundedCornerDialog.DIALOG_TYPE.IS_ANTI_EPILEPSY);
                dlg.setOnNewScheduleItemClickedListener(_OnEventListItemClickListener);
                dlg.show();
            }
        });

        ListView listView = (ListView) rootView.findViewById(R.id.event_list_list_view);

        // The data and adapter are wired only while the fragment is attached to its activity;
        // otherwise the list view has no adapter.
        if(isAdded())
        {
            _medicineEventModelArrayList = AppManager.getInstance(getActivity()).getMedicineEventModelList();
            _medicineListCellAdapter = new MedicineListCellAdapter(getActivity(), R.layout.event_list_cell_layout, _medicineEventModelArrayList);
            _medicineListCellAdapter.setOnEventListExpandButtonClickedListener(onEventListExpandButtonClickedListener);

            listView.setAdapter(_medicineListCellAdapter);
        }

        listView.setOnItemClickListener(onItemClickListener);

        return rootView;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
        {
            MedicineEvent item = (MedicineEvent) parent.getItemAtPosition(position);

            // MEDICINE_LIST tells the receiver which list the click came from, and the item's
            // anti-epilepsy flag is passed with it.
            _OnEventListItemClickListener.onMedicineItemClicked(ClassIdentifierEnum.MEDICINE_LIST, item, item.isAntiEpilepsy());
        }
    };

    private OnEventListExpandButtonClickedListener onEventListExpandButtonClickedListener = new OnEventListExpandButtonClickedListener()
    {
        @Override
        public void onExpandButtonClicked(int position)
        {
            // The position points into the same list that was given to the adapter, so toggling
            // the model and then notifying redraws that row expanded or collapsed.
            _medicineEventModelArrayList.get(position).toggleIsExpand();
            _medicineListCellAdapter.notifyDataSetChanged();
        }
    };

}
