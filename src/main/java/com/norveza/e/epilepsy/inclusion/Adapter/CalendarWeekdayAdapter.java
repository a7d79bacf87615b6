/*
 * Draws the calendar's weekday header as centred white labels. Colours go by column position
 * rather than by label text: the first column is pink, the seventh takes the Saturday colour and
 * the rest are gray.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.R;
import com.roomorama.caldroid.WeekdayArrayAdapter;

import java.util.List;

/**
 * Custom resource for weekday textview
 * 
 */
public class CalendarWeekdayAdapter extends WeekdayArrayAdapter {

    public CalendarWeekdayAdapter(Context context, int textViewResourceId,
            List<String> objects, int themeResource) {
        super(context, textViewResourceId, objects, themeResource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled header is reused as a TextView; the cast below also requires the
        // weekday_textview layout's root to be a TextView.
        TextView localTextView = (TextView) convertView;
        if (localTextView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            localTextView = (TextView) inflater.inflate(
                    R.layout.weekday_textview, parent, false);
        }

        // Set color
        String weekday = getItem(position);
        localTextView.setText(weekday);
        localTextView.setTextColor(Color.WHITE);
        localTextView.setGravity(Gravity.CENTER);
        
        // Positions 0 and 6 match Sunday and Saturday only when the labels start on Sunday.
        if (position == 0) {
          localTextView.setBackgroundColor(getContext().getResources().getColor(R.color.epilepsy_pink));
        } else if (position == 6) {
            localTextView.setBackgroundColor(getContext().getResources().getColor(R.color.epilepsy_calendar_sat_weekday_background_color));
        } else {
          localTextView.setBackgroundColor(Color.GRAY);
        }
        
        return localTextView;
    }

}
