/*
 * Shows a single-choice list of appendix type entries inside the rounded dialog frame, with a text
 * field for adding a custom entry. The constructor keeps the list, the id to preselect and a
 * pass-through position, and onCreate builds the view from them. Building the view preselects the
 * matching row, sizes the list and wires the buttons. The add button and the confirm button both
 * report the choice to onSelectedItemListener with the identifier and stored position, then close
 * the dialog. The right button is hidden.
 */
package com.norveza.e.epilepsy.inclusion.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Adapter.AppendixTypeAdapter;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;

public class AppendixTypeListDialog extends RoundedCornerDialog {

    // binds to R.layout.dialog_list_view_with_input
    private ArrayList<AppendixTypeModelReference> _appendixTypeModelReferenceArrayList;
    /**
     * Id of the entry to preselect; the adapter's setSelectedId turns it into a row index, and -1
     * is treated as no match.
     */
    private long defaultID;
    /**
     * Passed back unchanged to onSelectedItemListener on both reporting paths; it is not a row
     * index into this list.
     */
    private Integer position;

    /**
     * The list reference is stored as given and the same list is handed to the adapter, so the
     * confirm button's index lookup and the shown rows refer to the same entries.
     */
    public AppendixTypeListDialog(Context context, ArrayList<AppendixTypeModelReference> eventTypes, long defaultID, int identifier, int position) {
        super(context, DIALOG_TYPE.OTHER);
        _appendixTypeModelReferenceArrayList = eventTypes;
        this.defaultID = defaultID;
        this.position = position;
        setIdentifier(identifier);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppendixTypeListDialog();
    }

    private void setAppendixTypeListDialog() {
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a root attaches the list layout to the dialog's content area and returns
        // that root, so the ListView is looked up through view.
        View view = inflater.inflate(R.layout.dialog_list_view_with_input, (ViewGroup) findViewById(R.id.dialog_content));
        final AppendixTypeAdapter appendixTypeAdapter = new AppendixTypeAdapter(_context, R.layout.simple_string_cell, _appendixTypeModelReferenceArrayList);
        View newScheduleBackImage = findViewById(R.id.dialog_new_schedule_title_back);
        newScheduleBackImage.setVisibility(View.VISIBLE);
        newScheduleBackImage.setOnClickListener(newScheduleOnClickListener);

        _titleTextView = (TextView) findViewById(R.id.dialog_title);
        // _identifier doubles as the string resource of the title and as the tag handed to every
        // listener call.
        String title = getContext().getString(_identifier);
        _titleTextView.setText(title);
        View addButton = findViewById(R.id.dialog_add_custom_item_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText customItemEditText = (EditText) findViewById(R.id.dialog_custom_item_edit_text);
                String text = customItemEditText.getText().toString();
                // Empty text does nothing and the dialog stays open.
                if (!text.equals("")) {
                    // The listener creates the new entry and returns it; that entry's name and the
                    // entry itself are then reported as the selection.
                    AppendixTypeModelReference appendixTypeModelReference = _onNewCustomItemAddedListener.onNewItemAdded(text, _identifier);

                    // The keyboard is hidden only when some view in the dialog holds focus, using
                    // the add button's window token, and this happens before dismiss.
                    View focusedView = getCurrentFocus();
                    if (focusedView != null) {
                        customItemEditText.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    onSelectedItemListener.onSelected(_identifier, position, appendixTypeModelReference.getName(), appendixTypeModelReference);
                    dismiss();
                }
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.dialog_list);
        int itemHeight = 0;
        // Row height in pixels follows the font size setting: small gives 80, large 120 and any
        // other size 100. An empty list keeps 0, so the list gets no height.
        if (_appendixTypeModelReferenceArrayList.size() > 0) {
            SettingModel settingModel = SettingModel.sharedInstance(getContext());
            if (settingModel.getFontSize() == SettingModel.FONT_SIZE.SMALL) {
                itemHeight = 80;
            } else if (settingModel.getFontSize() == SettingModel.FONT_SIZE.LARGE) {
                itemHeight = 120;
            } else {
                itemHeight = 100;
            }
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // At most five rows are visible: 3 entries at normal size give 300, while 8 entries give 5
        // × 100 = 500 and the rest scroll.
        layoutParams.height =  _appendixTypeModelReferenceArrayList.size() > 5 ? 5 * itemHeight : _appendixTypeModelReferenceArrayList.size() * itemHeight;    // 5 rows is the maximum
        listView.setLayoutParams(layoutParams);

        listView.requestFocus();
        // Marks the row matching defaultID in the adapter before it is attached to the list.
        final int selectedPosition = appendixTypeAdapter.setSelectedId(defaultID);
        listView.setAdapter(appendixTypeAdapter);
        final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BZLog.i("itemClicked on position %d", i);
                appendixTypeAdapter.setSelectedItem(i);
                view.setSelected(true);
            }
        };
        listView.setOnItemClickListener(onItemClickListener);
        if ( selectedPosition != -1) {
            // Scrolls to the preselected row, then clicks a row view fetched from the adapter with
            // no recycled view or parent; that click goes to the view's own listener, not to the
            // list's item click listener.
            listView.setSelection(selectedPosition);
            listView.getAdapter().getView(selectedPosition, null, null).performClick();
        }

        _leftButton = (Button) findViewById(R.id.dialog_left_button);
        _leftButton.setText(R.string.confirm);
        _leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index last set by a row click or preselection; -1 means nothing is chosen.
                int selectedPosition = appendixTypeAdapter.getSelectedItem();
                if (selectedPosition != -1) {
                    try {
                        AppendixTypeModelReference model = _appendixTypeModelReferenceArrayList.get(selectedPosition);
                        onSelectedItemListener.onSelected(_identifier, position, model.getName(), model);
                    } catch (Exception ex){
                        BZLog.e(ex.getLocalizedMessage());
                    }
                }
                // Dismiss runs whether or not anything was chosen or reported.
                dismiss();
            }
        });

        _rightButton = (Button) findViewById(R.id.dialog_right_button);
        _rightButton.setVisibility(View.GONE);
    }

}
