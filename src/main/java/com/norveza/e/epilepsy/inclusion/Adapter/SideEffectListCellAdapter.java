/*
 * Turns SideEffectEvent records into event_list_cell_layout rows. An event linked to a medicine,
 * meaning an id above -1, gets a medicine icon on the right and a left icon that depends on its
 * isExpand flag. Other events get both images cleared. Each row's title is the side-effect name
 * and its subtitle the occurrence date.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.List;

public class SideEffectListCellAdapter extends ArrayAdapter<SideEffectEvent> {

    /**
     * Set only by the constructor that takes a list.
     */
    private Context _context;

    public SideEffectListCellAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    public SideEffectListCellAdapter(Context context, int resourceId, List<SideEffectEvent> _items) {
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

        ImageView event_list_cell_left_image = (ImageView)cell_view.findViewById(R.id.event_list_cell_left_image);
        TextView event_list_cell_main_title = (TextView)cell_view.findViewById(R.id.event_list_cell_main_title);
        TextView event_list_cell_sub_title = (TextView)cell_view.findViewById(R.id.event_list_cell_sub_title);
        ImageView event_list_cell_right_image = (ImageView)cell_view.findViewById(R.id.event_list_cell_right_image);


        SideEffectEvent item = getItem(position);




        // The id decides the icons: 0 or above counts as linked to a medicine, and -1 or below as
        // not linked.
        long medicine_id = item.getMedicineId();

        // if medicine side effect, show medicine icon
        if( medicine_id > -1){

            // is child, medicine icon
            event_list_cell_right_image.setBackgroundResource(R.drawable.icon_details_side_effect_medicine);

            // The expanded state selects the _off drawable, and the collapsed state the plain one.
            if( item.isExpand() ){
                // is expand, light icon
                event_list_cell_left_image.setBackgroundResource(R.drawable.icon_details_side_effect_off);
            }
            else{
                // not expand, dark icon
                event_list_cell_left_image.setBackgroundResource(R.drawable.icon_details_side_effect);

            }
        }
        else{
            // is father, no medicine icon
            event_list_cell_right_image.setBackgroundResource(0);

            // is father, no side effect icon
            event_list_cell_left_image.setBackgroundResource(0);
        }


        // The name is shown as stored, with no lookup.
        event_list_cell_main_title.setText(item.getSideEffectName());


        // The occurrence date string is shown as stored, with no formatting.
        event_list_cell_sub_title.setText(item.getOccuranceDate());


        return cell_view;
    }


}
