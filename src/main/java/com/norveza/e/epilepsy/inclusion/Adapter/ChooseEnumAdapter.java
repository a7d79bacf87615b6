/*
 * Supplies a list with one text row per EnumTypeListCellModel, showing each model's getValue
 * string in the simple_string_cell layout. It also keeps a chosen index, which callers set either
 * directly or by matching a string, and reuses a row view when the list passes one back.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.List;

public class ChooseEnumAdapter extends ArrayAdapter<EnumTypeListCellModel> {

    private Context _context;
    /**
     * Chosen row index; -1 means nothing is chosen. Only setSelectedItem and a successful
     * setSelectedString change it.
     */
    private int selectedItem = -1;

    public ChooseEnumAdapter(Context context, int resource, List<EnumTypeListCellModel> objects) {
        super(context, resource, objects);
        _context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_string_cell, parent, false);
        }

        TextView description = (TextView) convertView.findViewById(R.id.simple_string_cell_description);
        String stringDescription = getItem(position).getValue();
        description.setText(stringDescription);

        return convertView;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Scans the rows in order and records the first whose value equals the string, returning its
     * index. With a null string or no match it returns -1 and keeps the previous choice. Example:
     * for values [A, B, B], "B" gives 1.
     */
    public int setSelectedString(String selectedString) {
        if(selectedString != null){
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getValue().equals(selectedString)) {
                    this.selectedItem = i;
                    return i;
                }
            }
        }
        return -1;
    }

    public int getSelectedItem() {
        return selectedItem;
    }
}
