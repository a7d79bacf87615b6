/*
 * Turns DB_FollowUpHistory records into event_list_cell_layout rows. Each row shows the location
 * joined to the localized follow_up text as its title, and the date and time as its subtitle. The
 * right image shows the alarm state and the left image is hidden. The constructor without a list
 * starts empty, so items must be added through ArrayAdapter's own methods.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Model.DB_FollowUpHistory;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.List;

public class FollowUpListCellAdapter extends ArrayAdapter<DB_FollowUpHistory> {
    /**
     * Needed in getView to resolve the follow_up string resource.
     */
    private Context _context;


    public FollowUpListCellAdapter(Context context, int resourceId) {
        super(context, resourceId);
        _context = context;
    }

    public FollowUpListCellAdapter(Context context, int resourceId, List<DB_FollowUpHistory> _items) {
        super(context, resourceId, _items);
        _context = context;
    }


    public View getView(int position, View convertView, ViewGroup parent){

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View cell_view;
        if(convertView == null){
            cell_view = inflater.inflate(R.layout.event_list_cell_layout, parent, false);
        }
        else{
            cell_view = convertView;
        }

        // These four view ids must exist in event_list_cell_layout, or the calls below fail on a
        // null view.
        ImageView event_list_cell_left_image = (ImageView)cell_view.findViewById(R.id.event_list_cell_left_image);
        TextView event_list_cell_main_title = (TextView)cell_view.findViewById(R.id.event_list_cell_main_title);
        TextView event_list_cell_sub_title = (TextView)cell_view.findViewById(R.id.event_list_cell_sub_title);
        ImageView event_list_cell_right_image = (ImageView)cell_view.findViewById(R.id.event_list_cell_right_image);


        DB_FollowUpHistory item = getItem(position);


        // follow-up cells have no left icon, so hide it
        event_list_cell_left_image.setBackgroundResource(0);
        // INVISIBLE still reserves the image's space in the layout, unlike GONE, so the titles
        // keep the same position they have in other event rows.
        event_list_cell_left_image.setVisibility(View.INVISIBLE);

        // "%s%s" joins with no separator: location "Clinic" gives "Clinic" followed directly by
        // the follow_up text. A null location prints as "null".
        String main_title = String.format("%s%s", item.getFollowUpLocation(), _context.getString(R.string.follow_up));
        event_list_cell_main_title.setText(main_title);

        // Date and time strings are shown as the record returns them, separated by one space.
        String sub_title = String.format("%s %s", item.getFollowUpDateString(), item.getFollowUpTimeString());
        event_list_cell_sub_title.setText(sub_title);


        // Only DISABLE shows the alarm-off icon, and every other notification type shows alarm-on.
        // Both branches set the icon, so a recycled row never keeps the previous item's icon.
        if(item.getNotificationType() == BasicModelClassReference.NOTIFICATION_TYPE.DISABLE){
            event_list_cell_right_image.setBackgroundResource(R.drawable.icon_alarm_off);
        }
        else{
            event_list_cell_right_image.setBackgroundResource(R.drawable.icon_alarm_on);

        }

        return cell_view;
    }


}
