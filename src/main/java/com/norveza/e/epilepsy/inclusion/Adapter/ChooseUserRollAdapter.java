/*
 * Supplies a list of UserRollModel rows, each showing the string resource named by its display id.
 * The row at the chosen index is painted green with white text, and every other row yellow with
 * red text. The chosen index is read on each getView call, so a change shows once the rows are
 * bound again.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.List;

public class ChooseUserRollAdapter extends ArrayAdapter<UserRollModel> {

    private Context _context;
    /**
     * Chosen row index; the default -1 matches no position, so every row starts unhighlighted.
     */
    private int selectedItem = -1;

    public ChooseUserRollAdapter(Context context, int resource, List<UserRollModel> objects) {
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
        String stringDescription = _context.getString(getItem(position).getDisplayStringId());
        description.setText(stringDescription);

        // Both branches set both colours because a reused view may still carry the colours of the
        // other state.
        if(position == selectedItem){
            description.setBackgroundColor(_context.getResources().getColor(R.color.epilepsy_green));
            description.setTextColor(_context.getResources().getColor(R.color.epilepsy_white));
        }else{
            description.setBackgroundColor(_context.getResources().getColor(R.color.epilepsy_menu_yellow));
            description.setTextColor(_context.getResources().getColor(R.color.epilepsy_red));
        }

        return convertView;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public int getSelectedItem() {
        return selectedItem;
    }
}
