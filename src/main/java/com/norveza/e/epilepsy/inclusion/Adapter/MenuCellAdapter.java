/*
 * Turns MenuCellModel items into menu_cell_view rows. Each row shows a description resolved from a
 * string resource id, coloured epilepsy_green, and an image loaded from a drawable resource id.
 * The model carries only resource ids, and all text and images are resolved from the adapter's
 * context at bind time.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Model.MenuCellModel;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.List;

// 使用從System拿來的list治用adaptor，call時便要override

public class MenuCellAdapter extends ArrayAdapter<MenuCellModel>
{
    // return List<> and custom layout
    public MenuCellAdapter(Context context, int textViewResourceId, List<MenuCellModel> items)
    {
        // getView inflates menu_cell_view itself rather than the resource id passed here.
        super(context, textViewResourceId, items);
    }


    //call the list<>, return the cell
    // 正常的view也很有layout， 一定要自己給它
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View cell_view;
        if(convertView == null){
            // Inflating with the parent but attachToRoot false applies the parent's layout
            // parameters without adding the row; the list adds it.
            cell_view = inflater.inflate(R.layout.menu_cell_view, parent, false);
        }
        else{
            cell_view = convertView;
        }

        TextView menu_cell_description = (TextView)cell_view.findViewById(R.id.menu_cell_description);
        ImageView menu_cell_image = (ImageView)cell_view.findViewById(R.id.menu_cell_image);

        // Get the data item for this position
        MenuCellModel item = getItem(position);


        // getDescriptionId must name an existing string resource, or getString throws
        // Resources.NotFoundException.
        String description = getContext().getString(item.getDescriptionId());
        menu_cell_description.setText(description);

        // set color
        menu_cell_description.setTextColor(getContext().getResources().getColor(R.color.epilepsy_green));


        int drawable_id = item.getDrawableId();

        // A null theme resolves the drawable without theme attributes. drawable_id must name an
        // existing drawable.
        menu_cell_image.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), drawable_id, null));

        return cell_view;
    }





}
