/*
 * Turns MedicineEvent records into event_list_cell_layout rows with an optional expandable table
 * of linked side effects. When the medicine's side-effect id resolves through AppManager, an arrow
 * button appears and the table is rebuilt from that event's side-effect list. The table shows only
 * when the item's isExpand flag is set. A click only reports the row position to the registered
 * listener; the flag is read here but changed elsewhere. The left icon's opacity shows whether
 * today lies between the start and end dates. The right icon shows the alarm state.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Interface.OnEventListExpandButtonClickedListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicineListCellAdapter extends ArrayAdapter<MedicineEvent> {
    /**
     * Set only by the constructor that takes a list; the other constructor leaves it null.
     */
    private Context _context;

    /**
     * Must be registered through the setter before any expand button is clicked, because onClick
     * calls it with no null check.
     */
    private OnEventListExpandButtonClickedListener onEventListExpandButtonClickedListener;


    public MedicineListCellAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    public MedicineListCellAdapter(Context context, int resourceId, List<MedicineEvent> _items) {
        super(context, resourceId, _items);
        _context = context;
    }


    /**
     * position is final so the anonymous click listener below can capture it.
     */
    public View getView(final int position, View convertView, ViewGroup parent){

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

        // for extend table
        TableLayout event_list_cell_table = (TableLayout)cell_view.findViewById(R.id.event_list_cell_table);
        View event_list_cell_expand_list_button = cell_view.findViewById(R.id.event_list_cell_expand_list_button);
        ImageView event_list_cell_expand_list_button_image = (ImageView)cell_view.findViewById(R.id.event_list_cell_expand_list_button_image);



        // add table, including side effect;
        final MedicineEvent item = getItem(position);

        // An id of -1 or less, or a deleted side effect event, means no linked side effect. In that
        // case the button and table are set GONE, so a recycled cell does not show another item's table.
        SideEffectEvent sideEffectEvent = item.getMedicineSideEffectId() > -1 ? AppManager.getInstance(getContext()).getSideEffectEventWithID(item.getMedicineSideEffectId()) : null;
        // The table is shown or hidden per item, and the arrow image is chosen to match: up when
        // expanded, down when collapsed.
        if(sideEffectEvent != null){
            // medicine have side effect, there will be a medicine side effect event id
            event_list_cell_expand_list_button.setVisibility(View.VISIBLE);
            event_list_cell_table.setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
            // expand button press, different icon, when item expand, Reverse image
            if( item.isExpand()){
                event_list_cell_expand_list_button_image.setImageResource(R.drawable.btn_drug_arrow_up);
            }
            else{
                event_list_cell_expand_list_button_image.setImageResource(R.drawable.btn_drug_arrow_down);
            }

            // construct the table view
            constructTable(sideEffectEvent.getSideEffectArrayList(), event_list_cell_table);

        }
        else{
            event_list_cell_expand_list_button.setVisibility(View.GONE);
            event_list_cell_table.setVisibility(View.GONE);
        }



        // A fresh listener is set on each bind, so a recycled cell reports the position it shows
        // now and not the one it showed before.
        event_list_cell_expand_list_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handle event
                onEventListExpandButtonClickedListener.onExpandButtonClicked(position);
            }
        });



        // Dates are compared as strings. In yyyy-MM-dd form, text order equals date order.
        String start = item.getStartDate();
        String end = item.getEndDate();

        // Only a start of length 10, the length of yyyy-MM-dd, gets its alpha set here; otherwise
        // the alpha is left as it is.
        if( item.getStartDate().length() == 10 ){
            // Full opacity needs start on or before today and a real end on or after today. A
            // start before today with end "-" gives 0.1. The "-" check comes first, so an open end
            // never reaches the string comparison.
            if( start.compareTo(getTodayDate()) <= 0
                    && !end.equals("-")
                    && end.compareTo(getTodayDate()) >= 0 ){
                event_list_cell_left_image.setAlpha(1.0f);
            }
            else{
                event_list_cell_left_image.setAlpha(0.1f);
            }
        }

        if(item.getNotificationType() == BasicModelClassReference.NOTIFICATION_TYPE.DISABLE){
            event_list_cell_right_image.setBackgroundResource(R.drawable.icon_alarm_off);
        }
        else{
            event_list_cell_right_image.setBackgroundResource(R.drawable.icon_alarm_on);

        }

        // The medicine name is shown as stored.
        event_list_cell_main_title.setText(item.getMedicineName());


        // An open end shows as the start date followed by " - -".
        String time_str = start.concat(" - ").concat(end);
        event_list_cell_sub_title.setText(time_str);


        return cell_view;
    }


    /**
     * Formats the current device date in the default time zone. A new formatter is built on each
     * call, up to twice per row.
     */
    private String getTodayDate(){
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }


    /**
     * Clears the table and adds one row per side effect of the event's list. An empty list leaves
     * the table with no rows.
     */
    private void constructTable(ArrayList<AppendixTypeModelReference> list, TableLayout table_layout){

        // delete all rows
        table_layout.removeAllViews();


        // One row per side effect. Each row is inflated without a parent, so addView applies the
        // TableLayout's own row layout parameters.
        for(int i=0; i<list.size(); i++){
            AppendixTypeModelReference item = list.get(i);

            TableRow table_row = (TableRow)View.inflate(getContext(), R.layout.event_list_table_row_layout, null);


            TextView simple_string_cell_description = (TextView)table_row.findViewById(R.id.simple_string_cell_description);

            simple_string_cell_description.setText(item.getName());
            // Selected state lets a TextView scroll long text when its layout uses marquee
            // ellipsizing; the row layout decides whether it does.
            simple_string_cell_description.setSelected(true);
            simple_string_cell_description.requestFocus();

            table_layout.addView(table_row);
        }


    }



    // implement interface
    public void setOnEventListExpandButtonClickedListener(OnEventListExpandButtonClickedListener listener){
        // Replaces any earlier listener; only one is held at a time.
        this.onEventListExpandButtonClickedListener = listener;
    }




}
