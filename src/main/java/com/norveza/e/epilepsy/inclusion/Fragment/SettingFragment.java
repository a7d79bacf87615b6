/*
 * Presents app settings as a list of cells built from the shared SettingModel. Enum-valued
 * settings are changed through a ChooseEnumListDialog whose choice returns to
 * onSelectedItemListener. That listener updates the model, asks the host to refresh the affected
 * parts of its UI, and rebuilds the cells. Other rows hand navigation to the host activity or open
 * the link stored in the cell. The host must implement both
 * MenuFragment.OnMenuFragmentItemClickedListener and RefreshInterface.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norveza.e.epilepsy.inclusion.Adapter.EventEditCellAdapter;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseEnumListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.RoundedCornerDialog;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventEditItemClickedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnSelectedItemListener;
import com.norveza.e.epilepsy.inclusion.Interface.RefreshInterface;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;
import java.util.Date;

public class SettingFragment extends Fragment {

    /**
     * Obtained from SettingModel.sharedInstance, so changes here act on the shared settings
     * object.
     */
    private SettingModel _settingModel;
    private ArrayList<EventEditCellModel> _eventEditCellModelArrayList;
    private EventEditCellAdapter _eventEditCellAdapter;
    /**
     * Lets rows such as terms and profile ask the host activity to switch screens.
     */
    private MenuFragment.OnMenuFragmentItemClickedListener _onMenuFragmentItemClickedListener;
    private RefreshInterface _refreshInterface;

    public SettingFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts share one try, so a host lacking either interface fails at attach time.
            _onMenuFragmentItemClickedListener = (MenuFragment.OnMenuFragmentItemClickedListener) activity;
            _refreshInterface = (RefreshInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_content_setting, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.event_edit_list_view);

        if (isAdded()) {
            // only perform list population if the fragment is added

            _settingModel = SettingModel.sharedInstance(getActivity());
            // Cells are generated from the current settings each time the view is created.
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForSetting(_settingModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter = new EventEditCellAdapter(getActivity(), R.layout.event_list_cell_layout, _eventEditCellModelArrayList);
            _eventEditCellAdapter.setEventEditCellOnClickListener(onEventEditItemClickedListener);
            listView.setAdapter(_eventEditCellAdapter);
        }


        listView.setItemsCanFocus(true);
        return rootView;
    }

    /**
     * Applies a chosen dialog row to the setting named by resourceId, passing the row index
     * straight to the model's setter. Font size and language changes also make the host redraw its
     * menu and title, and language additionally refreshes the menu bar. Push notification and
     * front page only change the model. Cells are rebuilt after every choice.
     */
    private OnSelectedItemListener onSelectedItemListener = new OnSelectedItemListener() {

        @Override
        public void onSelected(int resourceId, int position, String value, Object extraData) {
            switch (resourceId) {
                case R.string.setting_font_size:
                    _settingModel.setFontSize(position);
                    // Reads the size back from the model rather than passing the row index, so the
                    // host gets the value the model derives from that index.
                    _refreshInterface.setTextSize(_settingModel.getFontSize());
                    _refreshInterface.refreshMenu();
                    _refreshInterface.refreshTitle();
                    break;
                case R.string.setting_push_notification:
                    _settingModel.setPushNotification(position);
                    break;
                case R.string.setting_front_page:
                    _settingModel.setInitialActivity(position);
                    break;
                case R.string.setting_language:
                    _settingModel.setLanguageSelected(position);
                    _refreshInterface.refreshMenu();
                    _refreshInterface.refreshTitle();
                    _refreshInterface.refreshMenuBar();
                    break;
            }

            /** since a setting has changed, rebuild the event edit cell array **/
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForSetting(_settingModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter.notifyDataSetChanged();

        }

        @Override
        public void onTimeSet(int resourceId, int hourOfDay, int minute, int dayOfWeek) {

        }

        @Override
        public void onDateSet(int resourceId, Date date) {

        }

        @Override
        public void onDurationSet(int resourceId, int hour, int minute, int second) {

        }
    };

    /**
     * Routes cell taps by title resource: enum settings open a chooser, terms and profile rows
     * navigate through the host, and the inquiries row opens the URL held in the cell value.
     */
    private OnEventEditItemClickedListener onEventEditItemClickedListener = new OnEventEditItemClickedListener() {

        @Override
        public void onItemClicked(View view, int position, EventEditCellModel eventEditCellModel) {

            int titleId = eventEditCellModel.getTitleId();

            switch (titleId) {
                case R.string.setting_font_size:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getFontSizeList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.setting_front_page:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getFrontPageList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.setting_language:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getLanguageList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.setting_push_notification:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getTermsList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.setting_condition_and_terms:
                    // Passes this row's own title id to the host, whereas the profile row below
                    // sends the profile menu item id instead.
                    _onMenuFragmentItemClickedListener.onMenuFragmentItemClicked(titleId);
                    break;
                case R.string.setting_inquires:
                    /** open the link held by the cell **/
                    String url = eventEditCellModel.getValue();
                    Intent previewDocumentIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // If no installed app can handle the link, ActivityNotFoundException is caught
                    // and only its stack trace is printed.
                    try {
                        startActivity(previewDocumentIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.string.setting_profile:
                    _onMenuFragmentItemClickedListener.onMenuFragmentItemClicked(R.string.menu_item_profile);
                    break;
            }
        }

        @Override
        public void onEditTextUnfocused(int position, EventEditCellModel eventEditCellModel, String value) {
        }

        @Override
        public void onAddNotificationCellClicked(int rowId) {
            RoundedCornerDialog customDialog = new RoundedCornerDialog(getActivity(), RoundedCornerDialog.DIALOG_TYPE.TIME_PICKER);
            customDialog.show();

        }

        @Override
        public void onWeekdaySelected(Integer index, boolean selected) {

        }
    };

    /**
     * Same chooser as in ProfileFragment, but its choice comes back to this fragment's
     * onSelectedItemListener, keyed by resourceId.
     */
    public void showChooseEnumDialog(ArrayList<EnumTypeListCellModel> enumTypeListCellModelArrayList, String currentString, int resourceId) {
        // Skips the dialog while the fragment is detached, when getActivity() would not supply the
        // host.
        if (isAdded()) {
            ChooseEnumListDialog dialog = new ChooseEnumListDialog(getActivity(), enumTypeListCellModelArrayList, currentString, resourceId);
            dialog.setOnSelectedItemListener(onSelectedItemListener);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

}
