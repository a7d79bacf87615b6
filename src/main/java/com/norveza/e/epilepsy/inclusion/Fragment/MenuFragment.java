/*
 * Builds the side menu: a title, the app version string and a list of entries whose taps go to the
 * host activity as the entry's label string resource id. getMenuList fills one list that is reused
 * for the fragment's lifetime. refresh can then rebuild it in place and tell the adapter to
 * redraw, for example so the profile icon stops showing red once the profile is complete. The host
 * activity must implement OnMenuFragmentItemClickedListener.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmedor.android.library.BZDevice;
import com.norveza.e.epilepsy.inclusion.Adapter.MenuCellAdapter;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.MenuCellModel;
import com.norveza.e.epilepsy.inclusion.Model.ProfileModel;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;

public class MenuFragment extends Fragment
{
    public MenuFragment()
    {
        // Empty constructor is required.
    }

    /**
     * Set in onAttach from the host activity; every menu tap goes through it.
     */
    private OnMenuFragmentItemClickedListener _onMenuFragmentItemClickedListener;

    private MenuCellAdapter _menuCellAdapter;
    /**
     * Built once, then cleared and refilled in place, so the adapter keeps using the same list
     * object.
     */
    private ArrayList<MenuCellModel> _menuList;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The cast is made here so that an activity without the interface fails on attach instead
        // of on the first tap.
        try
        {
            _onMenuFragmentItemClickedListener = (OnMenuFragmentItemClickedListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.menu_content_view, container, false);

        TextView textViewMenuTitle = (TextView) rootView.findViewById(R.id.menu_title);
        textViewMenuTitle.setText(R.string.menu_title);

        TextView textViewMenuVersionNumber = (TextView) rootView.findViewById(R.id.menu_version_number);
        textViewMenuVersionNumber.setText(BZDevice.getAppVersionString(getActivity(), null));

        ListView listView = (ListView) rootView.findViewById(R.id.menu_list);

        // On first creation the field is null, so getMenuList makes a new list; later calls reuse
        // it.
        _menuList = getMenuList(_menuList);

        _menuCellAdapter = new MenuCellAdapter(getActivity(), R.layout.menu_cell_view, _menuList);
        listView.setAdapter(_menuCellAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        return rootView;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
        {
            MenuCellModel item = (MenuCellModel) parent.getItemAtPosition(position);
            // The label's string resource id identifies the chosen entry to the activity, for
            // example R.string.menu_item_setting for Settings.
            _onMenuFragmentItemClickedListener.onMenuFragmentItemClicked(item.getDescriptionId());
        }
    };

    /**
     * Returns the given list refilled with the ten entries in menu order, or a new list when given
     * null. Clearing first stops repeat calls from adding the entries twice.
     */
    private ArrayList<MenuCellModel> getMenuList(ArrayList<MenuCellModel> arrayListSource)
    {
        if (arrayListSource == null)
        {
            arrayListSource = new ArrayList<>();
        }
        else
        {
            arrayListSource.clear();
        }

        arrayListSource.add(new MenuCellModel(R.string.menu_item_graph, R.drawable.icon_chart)); // Graph

        arrayListSource.add(new MenuCellModel(R.string.menu_item_brain_resource, R.drawable.icon_resources));  // Brain resources
        arrayListSource.add(new MenuCellModel(R.string.menu_item_outbreak_list, R.drawable.icon_outbreak));  // Outbreak list
        arrayListSource.add(new MenuCellModel(R.string.menu_item_follow_up_list, R.drawable.icon_follow_up));  // Follow-up list
        arrayListSource.add(new MenuCellModel(R.string.menu_item_medicine_list, R.drawable.icon_drug));  // Medication list
        arrayListSource.add(new MenuCellModel(R.string.menu_item_side_effect_list, R.drawable.icon_side_effect));  // Side effect list
        arrayListSource.add(new MenuCellModel(R.string.menu_item_epilepsy_diary, R.drawable.icon_calendar));  // Epilepsy Diary

        // The normal profile icon is used only when the fragment is attached and the stored
        // profile JSON reports a completed profile. In every other case, including when detached,
        // the red icon is shown.
        if (isAdded() && new ProfileModel(AppManager.getInstance(getActivity()).getProfileJSON()).isProfileCompleted())
        {
            arrayListSource.add(new MenuCellModel(R.string.menu_item_profile, R.drawable.icon_profile));  // Profile
        }
        else
        {
            arrayListSource.add(new MenuCellModel(R.string.menu_item_profile, R.drawable.icon_profile_red));  // Profile
        }

        arrayListSource.add(new MenuCellModel(R.string.menu_item_setting, R.drawable.icon_settings));   // Setting
        arrayListSource.add(new MenuCellModel(R.string.menu_item_about, R.drawable.icon_about));    // About App

        return arrayListSource;
    }

    /**
     * Does nothing until onCreateView has made the adapter. After that the same list is refilled,
     * so notifyDataSetChanged is enough to show the new entries.
     */
    public void refresh()
    {
        if (_menuCellAdapter != null)
        {
            _menuList = getMenuList(_menuList);

            _menuCellAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the host activity, which receives the label string resource id of the tapped
     * entry.
     */
    public interface OnMenuFragmentItemClickedListener
    {
        void onMenuFragmentItemClicked(int descriptionId);
    }
}
