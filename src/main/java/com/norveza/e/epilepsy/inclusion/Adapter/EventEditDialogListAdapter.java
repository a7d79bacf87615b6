/*
 * Lists AppendixTypeModelReference items by name, one simple_string_cell row each, and keeps one
 * selected index alongside. The index starts at -1 and is set directly with setSelectedItem or by
 * name lookup with setSelectedString. getSelectedItem reads it back.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.List;

public class EventEditDialogListAdapter extends ArrayAdapter<AppendixTypeModelReference> {

    private Context _context;
    /**
     * -1 means nothing is selected. A failed name lookup leaves the current value as it is.
     */
    private int selectedItem = -1;

    public EventEditDialogListAdapter(Context context, int resourceId, List<AppendixTypeModelReference> _items) {
        super(context, resourceId, _items);
        _context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent){

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View cell_view;
        // A recycled row handed back by the list is reused, and only a missing one is inflated.
        if(convertView == null){
            cell_view = inflater.inflate(R.layout.simple_string_cell, parent, false);
        }
        else{
            cell_view = convertView;
        }

        TextView simple_string_cell_description = (TextView)cell_view.findViewById(R.id.simple_string_cell_description);

        AppendixTypeModelReference item = getItem(position);

        simple_string_cell_description.setText(item.getName());


        return cell_view;
    }


    public void setSelectedItem(int item){
        selectedItem = item;
    }

    /**
     * Scans in adapter order and stops at the first name that exactly equals selectedString,
     * storing and returning that index. For names [A, B, B], "B" gives 1. A null string or no
     * match returns -1 without touching selectedItem.
     */
    public int setSelectedString(String selectedString) {
        if( selectedString == null )
            return -1;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getName().equals(selectedString)) {
                this.selectedItem = i;
                return i;
            }
        }
        return -1;
    }

    public int getSelectedItem(){
        return selectedItem;
    }

}
