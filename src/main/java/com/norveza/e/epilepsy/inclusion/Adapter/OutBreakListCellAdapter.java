/*
 * Turns outbreak events into out_break_list_cell_layout rows. A video and a photo icon each switch
 * between their _0 and _1 drawables depending on whether a path is present. The title is the
 * outbreak type converted to text by AppManager. The subtitle is the event's date and time
 * formatted with a fixed pattern.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutBreak;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.List;

public class OutBreakListCellAdapter  extends ArrayAdapter<OutBreakEventModel>{

    /**
     * Set only by the constructor that takes a list.
     */
    private Context _context;

    public OutBreakListCellAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    public OutBreakListCellAdapter(Context context, int resourceId, List<OutBreakEventModel> _items) {
        super(context, resourceId, _items);
        _context = context;
    }


    public View getView(int position, View convertView, ViewGroup parent){

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View cell_view;
        if(convertView == null){
            cell_view = inflater.inflate(R.layout.out_break_list_cell_layout, parent, false);
        }
        else{
            cell_view = convertView;
        }

        ImageView out_break_list_video_icon = (ImageView)cell_view.findViewById(R.id.out_break_list_video_icon);
        ImageView out_break_list_image_icon = (ImageView)cell_view.findViewById(R.id.out_break_list_image_icon);
        TextView event_list_cell_main_title = (TextView)cell_view.findViewById(R.id.event_list_cell_main_title);
        TextView event_list_cell_sub_title = (TextView)cell_view.findViewById(R.id.event_list_cell_sub_title);
        ImageView event_list_cell_right_image = (ImageView)cell_view.findViewById(R.id.event_list_cell_right_image);


        // This assignment compiles only because OutBreakEventModel is assignable to DB_OutBreak,
        // so the item is read through the base type.
        DB_OutBreak item = getItem(position);



        // has media : enable, or disable
        if(item.getVideoPath() == null || item.getVideoPath().equals("")){
            out_break_list_video_icon.setBackgroundResource(R.drawable.icon_outbreak_video_0);
        }
        else{
            out_break_list_video_icon.setBackgroundResource(R.drawable.icon_outbreak_video_1);
        }


        // Same rule for the photo path: null or "" selects the _0 icon.
        if(item.getPhotoPath() == null || item.getPhotoPath().equals("")){
            out_break_list_image_icon.setBackgroundResource(R.drawable.icon_outbreak_image_0);
        }
        else{
            out_break_list_image_icon.setBackgroundResource(R.drawable.icon_outbreak_image_1);
        }


        // follow default : automatically transit to string
        String outbreak_type_string = AppManager.getInstance(getContext()).getStringFromOutBreakTypeEnum(item.getOutBreakType());
        event_list_cell_main_title.setText(outbreak_type_string);


        // Appended after the date. While empty, the subtitle is the date text alone.
        String location = "";


        // Read as a SimpleDateFormat pattern, hh is the 12-hour clock (01 to 12) and a is the
        // AM/PM marker, so 13:05 prints as 01:05 followed by the PM marker.
        String sub_title = item.getOutBreakFormatDateString("yyyy-MM-dd hh:mma") + location;
        event_list_cell_sub_title.setText(sub_title);


        return cell_view;
    }


}
