/*
 * Lists calendar events as rows with a title, a type icon and a date subtitle. The event's
 * identifier picks both the icon and the subtitle pattern. Follow-ups show the date and the time,
 * while medicine, outbreak and big-outbreak rows show only the date. Any other identifier keeps
 * the default icon and the date-only pattern.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Model.CalendarEventListModel;
import com.norveza.e.epilepsy.inclusion.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CalendarEventListAdapter extends ArrayAdapter<CalendarEventListModel>{
	
	public CalendarEventListAdapter(Context context, int textViewResourceId, List<CalendarEventListModel> objects){
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView;
		// Rows are recycled, and every field is set again below, so nothing from a previous item
		// carries over.
		if(convertView == null){
			rowView = inflater.inflate(R.layout.calendar_event_list_cell_layout, parent, false);
		}else{
			rowView = convertView;
		}
		
		TextView mainTitleTextView = (TextView) rowView.findViewById(R.id.calendar_event_list_cell_main_title);
		TextView subTitleTextView = (TextView) rowView.findViewById(R.id.calendar_event_list_cell_subtitle);
		ImageView cellImageView = (ImageView) rowView.findViewById(R.id.calendar_event_list_cell_image);
		
		//set default value
		int imageResourceId = R.drawable.icon_event_0;
		// MMMM is the full month name, d the unpadded day, h the 12-hour hour and a the AM/PM
		// marker, so a follow-up reads as the month name and day followed by a time such as
		// 3:05PM.
		final String FOLLOW_UP_DATE_FORMAT_STRING = "MMMM d h:mma";
		final String NORMAL_DATE_FORMAT_STRING = "MMMM d";
		String subTitleTextFormat = NORMAL_DATE_FORMAT_STRING;
		
		//set model data
		CalendarEventListModel currentCalendarEventListModel = getItem(position);
		mainTitleTextView.setText(currentCalendarEventListModel.getTitle());
		
		//check event type and set icon and format
		switch(currentCalendarEventListModel.getIdentifierEnum()){
		case FOLLOW_UP_LIST:
		    imageResourceId = R.drawable.icon_event_1;
		    subTitleTextFormat = FOLLOW_UP_DATE_FORMAT_STRING;
		    break;
		case MEDICINE_LIST:
		    imageResourceId = R.drawable.icon_event_3;
		    break;
		case OUT_BREAK_LIST:
		    imageResourceId = R.drawable.icon_event_2;
		    break;
		case BIG_OUT_BREAK_LIST:
		    imageResourceId = R.drawable.icon_event_4;
		    break;
		default:
		    break;
		}
		        
		cellImageView.setImageResource(imageResourceId);
		
		//set data
		SimpleDateFormat formatter = new SimpleDateFormat(subTitleTextFormat, Locale.ENGLISH);
		String subtitleString = formatter.format(currentCalendarEventListModel.getDate());
		subTitleTextView.setText(subtitleString);
		
		return rowView;
	}

}
