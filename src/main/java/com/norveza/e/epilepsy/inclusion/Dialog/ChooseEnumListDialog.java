/*
 * Shows a single-choice list of enum values in the rounded dialog frame, preselecting the row that
 * matches a preset string. When the identifier is the outbreak type resource, a different layout
 * is used, and an info icon next to the title opens a tooltip. Confirming reports the chosen row
 * index and its value to onSelectedItemListener, then closes the dialog. The right button is
 * hidden.
 */
package com.norveza.e.epilepsy.inclusion.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.norveza.e.epilepsy.inclusion.Adapter.ChooseEnumAdapter;
import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Other.AutoResizeTextView;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;

public class ChooseEnumListDialog extends RoundedCornerDialog {

    // binds to R.layout.dialog_list_view
    private ArrayList<EnumTypeListCellModel> _enumTypeListCellModelArrayList;
    /**
     * Tooltip currently on screen; any old one is removed before a new one is shown, so repeated
     * taps do not stack tooltips.
     */
    private ToolTipView _toolTipView;

    /**
     * presetString goes into _selectedText and is later matched against the rows to find the
     * preselected one.
     */
    public ChooseEnumListDialog(Context context, ArrayList<EnumTypeListCellModel> enumTypeListCellModels, String presetString, int identifier) {
        super(context, DIALOG_TYPE.OTHER);
        _enumTypeListCellModelArrayList = enumTypeListCellModels;
        _selectedText = presetString;
        setIdentifier(identifier);
    }

    /**
     * Sets the content view here, using the layout with a tooltip area only when _identifier is
     * R.string.out_break_type.
     */
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if ( _identifier == R.string.out_break_type ) {
            setContentView(R.layout.dialog_with_tooltip_layout);
        } else {
            setContentView(R.layout.rounded_corner_dialog);
        }
        setChooseEnumDialog();
    }

    private void setChooseEnumDialog() {
        final LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list layout is attached to the dialog's content area, and its ListView is looked up
        // through the returned root.
        View view = inflater.inflate(R.layout.dialog_list_view, (ViewGroup) findViewById(R.id.dialog_content));

        if ( _identifier == R.string.out_break_type ) {
            AutoResizeTextView titleInfoView = (AutoResizeTextView) findViewById(R.id.dialog_new_schedule_title_info);
            titleInfoView.setVisibility(View.VISIBLE);
            titleInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_toolTipView != null) {
                        _toolTipView.remove();
                        _toolTipView = null;
                    }

                    // The tooltip area is made visible on demand and the tooltip is anchored to
                    // the title view.
                    ToolTipRelativeLayout toolTipRelativeLayout = (ToolTipRelativeLayout) findViewById(R.id.dialog_tooltip);
                    toolTipRelativeLayout.setVisibility(View.VISIBLE);
                    View customView = inflater.inflate(R.layout.tooltip_dialog_layout, toolTipRelativeLayout, false);

                    ToolTip toolTip = new ToolTip()
                            .withContentView(customView)
                            .withShadow()
                            .withColor(getContext().getResources().getColor(R.color.epilepsy_gray))
                            .withAnimationType(com.nhaarman.supertooltips.ToolTip.AnimationType.FROM_TOP);

                    _toolTipView = toolTipRelativeLayout.showToolTipForView(toolTip, _titleTextView);
                }
            });
        }

        final ChooseEnumAdapter chooseEnumAdapter = new ChooseEnumAdapter(_context, R.layout.simple_string_cell,
                _enumTypeListCellModelArrayList);
        View newScheduleBackImage = findViewById(R.id.dialog_new_schedule_title_back);
        newScheduleBackImage.setVisibility(View.VISIBLE);
        newScheduleBackImage.setOnClickListener(newScheduleOnClickListener);

        _titleTextView = (TextView) findViewById(R.id.dialog_title);
        // setText with an int treats _identifier as a string resource.
        _titleTextView.setText(_identifier);

        ListView listView = (ListView) view.findViewById(R.id.dialog_list);
        listView.requestFocus();
        // Returns the row whose text matches the preset, with -1 meaning no match.
        int selectedPosition = chooseEnumAdapter.setSelectedString(_selectedText);
        listView.setAdapter(chooseEnumAdapter);
        int itemHeight = 0;
        if (_enumTypeListCellModelArrayList.size() > 0) {
            SettingModel settingModel = SettingModel.sharedInstance(getContext());
            // Row height is 80 plus 20 per step of the font size ordinal: ordinal 0 gives 80 and
            // ordinal 2 gives 120. An empty list keeps 0.
            itemHeight = 80 + 20 * settingModel.getFontSize().ordinal();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Capped at five rows: 7 entries at height 100 give 500, while 3 entries give 300.
        layoutParams.height =  _enumTypeListCellModelArrayList.size() > 5 ? 5 * itemHeight : _enumTypeListCellModelArrayList.size() * itemHeight;    // 5 rows is the maximum
        listView.setLayoutParams(layoutParams);

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BZLog.i("itemClicked on position %d", i);
                chooseEnumAdapter.setSelectedItem(i);
                view.setSelected(true);
            }
        };

        listView.setOnItemClickListener(onItemClickListener);
        if ( selectedPosition != -1) {
            // Scrolls to the preset row and clicks a row view fetched from the adapter with no
            // recycled view or parent; that click bypasses the list's item click listener.
            listView.setSelection(selectedPosition);
            listView.getAdapter().getView(selectedPosition, null, null).performClick();
        }

        _leftButton = (Button) findViewById(R.id.dialog_left_button);
        _leftButton.setText(R.string.confirm);
        _leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedPosition = chooseEnumAdapter.getSelectedItem();
                if (selectedPosition != -1) {
                    try {
                        // The row index is sent as the position and the row's value as the name,
                        // with no item object.
                        onSelectedItemListener.onSelected(_identifier, selectedPosition,
                                _enumTypeListCellModelArrayList.get(selectedPosition).getValue(), null);
                    } catch (Exception ex){
                        BZLog.e(ex.getLocalizedMessage());
                    }
                }
                // Closes whether or not a row was chosen or the listener threw.
                dismiss();
            }
        });

        _rightButton = (Button) findViewById(R.id.dialog_right_button);
        _rightButton.setVisibility(View.GONE);
    }

}
