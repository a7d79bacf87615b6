/*
 * Shows the user's profile as a list of editable cells and writes each change back into a
 * ProfileModel, which is then saved and synced. onCreateView builds the model from the stored
 * profile JSON, asks AppManager to turn it into cell models, and binds them through an
 * EventEditCellAdapter. That adapter reports clicks and lost focus to
 * onEventEditItemClickedListener. Enum cells open a ChooseEnumListDialog whose choice comes back
 * through onSelectedItemListener, yes/no cells go straight to that same listener to be flipped,
 * and text cells are parsed or checked in onEditTextUnfocused. Every path through onSelected and
 * onEditTextUnfocused ends in saveProfile, even when the input was rejected.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.norveza.e.epilepsy.inclusion.Adapter.EventEditCellAdapter;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseEnumListDialog;
import com.norveza.e.epilepsy.inclusion.Dialog.RoundedCornerDialog;
import com.norveza.e.epilepsy.inclusion.Interface.OnEventEditItemClickedListener;
import com.norveza.e.epilepsy.inclusion.Interface.OnSelectedItemListener;
import com.norveza.e.epilepsy.inclusion.Interface.RefreshInterface;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.LocalReadWriteHelper;
import com.norveza.e.epilepsy.inclusion.Manager.SyncHelper;
import com.norveza.e.epilepsy.inclusion.Model.EnumTypeListCellModel;
import com.norveza.e.epilepsy.inclusion.Model.EventEditCellModel;
import com.norveza.e.epilepsy.inclusion.Model.ProfileModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileFragment extends Fragment {

    /**
     * Cell models behind the list, passed back into generateEventEditCellArrayForProfile together
     * with the current model each time the cells are rebuilt.
     */
    ArrayList<EventEditCellModel> _eventEditCellModelArrayList;
    RefreshInterface _refreshInterface;
    EventEditCellAdapter _eventEditCellAdapter;
    ProfileModel _profileModel;
    /**
     * Last email text typed, stored before validation so that validateEmail() can still check a
     * value the model refused.
     */
    String _email;
    /**
     * Last patient email text typed, kept even for the patient role, where the model stores an
     * empty email instead.
     */
    String _patientEmail;

    public ProfileFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity is kept as the RefreshInterface that saveProfile calls, so a host
            // without that interface fails here at attach time instead of on the first edit.
            _refreshInterface = (RefreshInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_layout, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.event_edit_list_view);

        if (isAdded()) {
            // only perform list population if the fragment is added

            _profileModel = new ProfileModel(AppManager.getInstance(getActivity()).getProfileJSON());
            // The model is rebuilt from AppManager's stored profile JSON each time the view is
            // created.
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForProfile(_profileModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter = new EventEditCellAdapter(getActivity(), R.layout.event_list_cell_layout, _eventEditCellModelArrayList);
            _eventEditCellAdapter.setEventEditCellOnClickListener(onEventEditItemClickedListener);
            _eventEditCellAdapter.setIsProfileFragment(true);
            listView.setAdapter(_eventEditCellAdapter);
        }


        // Lets focusable children such as text fields take focus inside list rows, which
        // onEditTextUnfocused depends on.
        listView.setItemsCanFocus(true);
        return rootView;
    }

    /**
     * Receives enum choices from ChooseEnumListDialog and toggle requests from onItemClicked,
     * keyed by the cell's title resource. For enum fields, position indexes the enum's values(),
     * so the dialog's list must follow the enum's declaration order. For example, choosing the
     * third career status row sets CAREER_STATUS.values()[2]. Toggle branches ignore position.
     * After any branch, or no matching branch, the cells are rebuilt and the profile is saved.
     */
    private OnSelectedItemListener onSelectedItemListener = new OnSelectedItemListener() {

        @Override
        public void onSelected(int resourceId, int position, String value, Object extraData) {
            switch (resourceId) {
                case R.string.profile_career_status:
                    // An out-of-range position would throw ArrayIndexOutOfBoundsException here, so
                    // position must be a valid row of the list built from getCareerStatusList.
                    _profileModel.setCareerStatus(ProfileModel.CAREER_STATUS.values()[position]);
                    break;
                case R.string.profile_hk_epilepsy_member:
                    // Flips the current value, so two taps restore the original and each tap
                    // triggers its own save.
                    _profileModel.toggleIsHKEpilepsyMember();
                    break;
                case R.string.profile_living_status:
                    _profileModel.setLivingStatus(ProfileModel.LIVING_STATUS.values()[position]);
                    break;
                case R.string.profile_live_with_patient:
                    _profileModel.toggleIsLivingWithPatient();
                    break;
                case R.string.profile_marriage_status:
                    _profileModel.setMarriageStatus(ProfileModel.MARRIAGE_STATUS.values()[position]);
                    break;
                case R.string.profile_gender:
                    _profileModel.setSex(ProfileModel.SEX.values()[position]);
                    break;
                case R.string.profile_district:
                    _profileModel.setDistrict(ProfileModel.DISTRICT.values()[position]);
                    break;
                case R.string.profile_patient_type:
                    _profileModel.setEpilepsyType(ProfileModel.EPILEPSY_TYPE.values()[position]);
                    break;
                case R.string.profile_ppi_epr_member:
                    _profileModel.toggleIsPPI_ePR();
                    break;
                case R.string.profile_patient_relationship:
                    _profileModel.setRelationship(ProfileModel.RELATIONSHIP.values()[position]);
                    break;
                case R.string.profile_crn_member:
                    _profileModel.toggleIsCRNMember();
                    break;
                case R.string.profile_e2care_member:
                    _profileModel.toggleIsE2CareMember();
                    break;
                case R.string.profile_other_member:
                    _profileModel.toggleIsOtherMember();
                    break;
                case R.string.profile_long_term_illness:
                    _profileModel.toggleIsLongTermIllness();
                    break;
                case R.string.profile_patient_gender:
                    // Patient gender shares the SEX enum with the user's own gender; the resource
                    // id alone decides which field changes.
                    _profileModel.setPatientSex(ProfileModel.SEX.values()[position]);
                    break;
            }

            // Rebuilding from the updated model makes the displayed value follow the change before
            // the adapter is told to redraw.
            _eventEditCellModelArrayList = AppManager.getInstance(getActivity()).generateEventEditCellArrayForProfile(_profileModel, _eventEditCellModelArrayList);
            _eventEditCellAdapter.notifyDataSetChanged();

            saveProfile();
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
     * Routes cell taps by title resource: enum cells open a chooser filled from the matching
     * AppManager list, and yes/no cells toggle at once. Taps on any other title do nothing, since
     * their edits arrive through onEditTextUnfocused.
     */
    private OnEventEditItemClickedListener onEventEditItemClickedListener = new OnEventEditItemClickedListener() {

        @Override
        public void onItemClicked(View view, int position, EventEditCellModel eventEditCellModel) {

            int titleId = eventEditCellModel.getTitleId();

            switch (titleId) {
                case R.string.profile_career_status:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getCareerStatusList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.profile_district:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getDistrictList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.profile_gender:
                case R.string.profile_patient_gender:
                    // The title id is passed as the dialog's resource id, which is how onSelected
                    // later tells the two gender fields apart.
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getSexList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.profile_living_status:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getLivingStatusList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.profile_marriage_status:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getMariageStatusList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.profile_patient_type:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getEpilepsyTypeList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.profile_patient_relationship:
                    showChooseEnumDialog(AppManager.getInstance(getActivity()).getRelationshipList(), eventEditCellModel.getValue(), titleId);
                    break;
                case R.string.profile_crn_member:
                case R.string.profile_e2care_member:
                case R.string.profile_hk_epilepsy_member:
                case R.string.profile_live_with_patient:
                case R.string.profile_long_term_illness:
                case R.string.profile_other_member:
                case R.string.profile_ppi_epr_member:
                    // Uses -1 as the position because the toggle branches in onSelected never read
                    // it, and no dialog is shown.
                    onSelectedItemListener.onSelected(titleId,-1,null,null);
                    break;
            }
        }

        // Commits a text cell's value when it loses focus, then saves whatever the model now
        // holds.
        @Override
        public void onEditTextUnfocused(int position, EventEditCellModel eventEditCellModel, String value) {
            int titleId = eventEditCellModel.getTitleId();

            switch (titleId) {
                case R.string.profile_contact_no:
                    _profileModel.setPhone(value);
                    break;
                case R.string.profile_email:
                    // The raw text is recorded first so that a later validateEmail() call sees it
                    // even if it is rejected below.
                    _email = value;

                    // An invalid address leaves the model's previous email in place. An empty
                    // string passes validation, so clearing the field clears the stored email.
                    if (validateEmail(value)) {
                        _profileModel.setEmail(value);
                    }
                    break;
                case R.string.profile_name:
                    _profileModel.setName(value);
                    break;
                case R.string.profile_ppi_epr_member_username:
                    _profileModel.setpPINumber(value);
                    break;
                case R.string.profile_e2care_username:
                    _profileModel.setE2CareUserName(value);
                    break;
                case R.string.profile_age:
                    // Non-numeric or empty text throws NumberFormatException, which is logged and
                    // leaves the age unchanged, although saveProfile still runs.
                    try {
                        int age = Integer.parseInt(value);
                        // Values above 120 are clamped and the user is told, so typing "150"
                        // stores 120. Values at or below 120 are stored as typed.
                        if (age > 120) {
                            age = 120;
                            Toast.makeText(getActivity(), R.string.error_age_too_large, Toast.LENGTH_SHORT).show();
                        }
                        _profileModel.setAge(age);
                    } catch (Exception e) {
                        BZLog.e("Cannot parse to integer");
                    }
                    break;
                case R.string.profile_patient_name:
                    _profileModel.setPatientName(value);
                    break;
                case R.string.profile_patient_email:
                    _patientEmail = value;

                    // The user role is read fresh from SettingModel on each edit rather than
                    // cached.
                    SettingModel settingModel = new SettingModel(getActivity());
                    if (settingModel.getUserRoll() == UserRollModel.USER_ROLL.PATIENT) {
                        /** if the user is patient, store an empty email **/
                        _profileModel.setPatientEmail("");
                    } else {
                        if (validateEmail(value)) {
                            /** if the user is not patient, store email **/
                            _profileModel.setPatientEmail(value);
                        }
                    }
                    break;
                case R.string.profile_patient_age:
                    // Same parsing and 120 clamp as the user's own age, applied to the patient
                    // age.
                    try {
                        int age = Integer.parseInt(value);
                        if (age > 120) {
                            age = 120;
                            Toast.makeText(getActivity(), R.string.error_age_too_large, Toast.LENGTH_SHORT).show();
                        }
                        _profileModel.setPatientAge(age);
                    } catch (Exception e) {
                        BZLog.e("Cannot parse to integer");
                    }
                    break;
            }

            saveProfile();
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
     * Runs after every edit: it refreshes the host menu, writes the model through AppManager, sets
     * the user_is_sync preference to false, then starts SyncHelper. It needs _refreshInterface, so
     * onAttach must already have run.
     */
    public void saveProfile() {
        _refreshInterface.refreshMenu();
        AppManager.getInstance(getActivity()).saveProfile(_profileModel);
        LocalReadWriteHelper.sharedInstance(getActivity()).savePreference("user_is_sync", false);
        SyncHelper.getInstance(getActivity()).startSyncing();
    }

    /**
     * Treats an empty string as valid, so an empty field counts as no email. Any other value must
     * match the whole pattern; the argument must not be null because equals is called on it.
     */
    public boolean validateEmail(String email) {
        boolean result = true;
        if (email.equals("")) {
            result = true;
        } else {
            Pattern p = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(email);
            result = m.matches();
        }

        return result;
    }

    /**
     * Checks the last typed texts rather than the model's values, so it can catch entries the
     * model refused. For the patient role only the user's own email is checked; otherwise both
     * emails must pass.
     */
    public boolean validateEmail() {
        boolean result = true;

        result = validateEmail(_email);

        if (!result) {
            return false;
        } else {
            SettingModel settingModel = new SettingModel(getActivity());
            if (settingModel.getUserRoll() == UserRollModel.USER_ROLL.PATIENT) {
                return true;
            } else {
                return validateEmail(_patientEmail);
            }
        }
    }

    public void showChooseEnumDialog(ArrayList<EnumTypeListCellModel> enumTypeListCellModelArrayList, String currentString, int resourceId) {
        // Guards against showing a dialog while detached, when getActivity() would not return the
        // host.
        if (isAdded()) {
            ChooseEnumListDialog dialog = new ChooseEnumListDialog(getActivity(), enumTypeListCellModelArrayList, currentString, resourceId);
            dialog.setOnSelectedItemListener(onSelectedItemListener);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Returns the fragment's own model object, which is the one later edits keep changing.
     */
    public ProfileModel getProfileModel() {
        return _profileModel;
    }

}
