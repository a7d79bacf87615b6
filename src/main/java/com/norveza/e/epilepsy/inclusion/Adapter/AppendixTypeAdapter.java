/*
 * Shows appendix types as one-line text rows. It also keeps a selected position, which callers set
 * either directly or by looking up an item's id; -1 means nothing is selected.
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

public class AppendixTypeAdapter extends ArrayAdapter<AppendixTypeModelReference>{

    private Context _context;
    private int selectedItem = -1;
    
    public AppendixTypeAdapter(Context context, int resourceId, List<AppendixTypeModelReference> objects){
		super(context, resourceId, objects);
		_context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView;
		// A recycled row is reused and only its text is rewritten; the selection is not drawn
		// here.
		if(convertView == null){
			rowView = inflater.inflate(R.layout.simple_string_cell, parent, false);
		}else{
			rowView = convertView;
		}

		TextView nameTextView = (TextView) rowView.findViewById(R.id.simple_string_cell_description);

		//set name
		AppendixTypeModelReference currentAppendixTypeModel = getItem(position);		
		nameTextView.setText(currentAppendixTypeModel.getName());
		
		return rowView;
	}

	public void setSelectedItem(int item){
	    selectedItem = item;
	}
	
	/**
	 * Scans the items in order and selects the first whose id matches, returning its position.
	 * With no match it returns -1 and leaves the previous selection as it was.
	 */
	public int setSelectedId(long id){
	    int position = -1;
	    for(int i=0; i<this.getCount(); i++){
	        if(this.getItem(i).getId() == id ){
	            selectedItem = i;
	            position = i;
	            break;
	        }
	    }
	    return position;
	}
	
	public int getSelectedItem(){
	    return selectedItem;
	}
}
