/*
 * Drives the profile screen the way a user would and checks what each edit leaves in the stored
 * profile JSON, the menu icon, the upload flag, and the toasts and dialogs shown. Every test
 * starts from reset singletons and a finished setup in the family role, with the profile screen
 * open, then acts only through clicks, typed text and the back key. The static helpers, which
 * SettingTest imports, share one pattern: act on a view, then drain the main looper with idle() so
 * posted work has run before anything is read. Rows are found by their visible title.
 */
package com.norveza.e.epilepsy.inclusion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Dialog.ConfirmExitDialog;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.LocalReadWriteHelper;
import com.norveza.e.epilepsy.inclusion.Model.MenuCellModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel.USER_ROLL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The very tall screen lets the edit list lay out every row as a child view; row() only searches
 * laid-out children, so on a short screen rows further down would come back null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ProfileTest {

    private RootViewActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Clears the shared singletons so state they held in an earlier test does not leak into
        // this one.
        TestSupport.resetSingletons();
        activity = start(USER_ROLL.FAMILY);
        list = open(activity, R.string.menu_item_profile);
    }

    /**
     * Runs every task queued on the main looper. Clicks and menu selections post their work, so
     * without this the screen would still show its old state when the asserts run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen. */
    static RootViewActivity start(USER_ROLL role) throws Exception {
        // Setup is marked finished, with English texts and the given role, before the activity
        // exists, so its first screen uses the English strings the assertions compare against.
        TestSupport.finishSetup(SettingModel.LANGUAGE.ENGLISH, role);
        // setup() takes the activity through create, start and resume and makes it visible.
        RootViewActivity activity = Robolectric.buildActivity(RootViewActivity.class).setup().get();
        idle();
        return activity;
    }

    static int menuPosition(ListView menu, int titleId) {
        int i = 0;
        // Linear search with no upper bound: the title must be in the menu, or the lookup runs
        // past the last item and fails.
        while (((MenuCellModel) menu.getItemAtPosition(i)).getDescriptionId() != titleId) {
            i++;
        }
        return i;
    }

    private static int profileIcon(RootViewActivity activity) {
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        return ((MenuCellModel) menu.getItemAtPosition(menuPosition(menu, R.string.menu_item_profile))).getDrawableId();
    }

    static ListView open(RootViewActivity activity, int menuTitleId) {
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        int position = menuPosition(menu, menuTitleId);
        // A null view is enough for the item click listener; the position is passed as both
        // position and id.
        menu.performItemClick(null, position, position);
        idle();
        // The profile and setting screens share this list id, so the same lookup returns whichever
        // edit list the click opened.
        return (ListView) activity.findViewById(R.id.event_edit_list_view);
    }

    static View row(ListView list, int titleId) {
        String title = list.getContext().getString(titleId);
        // Only the children currently laid out are scanned, not every adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.event_edit_cell_title)).getText().toString())) {
                return row;
            }
        }
        // Null means no row with that title is showing. The tests use this to prove a row is left
        // out, while value(), text() and choose() would throw on it.
        return null;
    }

    /**
     * For rows whose value is picked from a dialog and shown as plain text.
     */
    static String value(ListView list, int titleId) {
        return ((TextView) row(list, titleId).findViewById(R.id.event_edit_cell_value)).getText().toString();
    }

    /**
     * For rows edited in place, whose text sits in the EditText.
     */
    static String text(ListView list, int titleId) {
        return ((EditText) row(list, titleId).findViewById(R.id.event_edit_cell_extra_value)).getText().toString();
    }

    static void choose(ListView list, int titleId, int position) {
        row(list, titleId).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) dialog.findViewById(R.id.dialog_list);
        // The child view is passed so the dialog's item listener gets the view a real tap would
        // give it; that child exists only once the dialog list has been laid out.
        choices.performItemClick(choices.getChildAt(position), position, position);
        // The left button confirms the highlighted choice, and the final idle lets the screen
        // refresh its rows with it.
        dialog.findViewById(R.id.dialog_left_button).performClick();
        idle();
    }

    /**
     * Focus goes to the field first, then the text is set. Focus then moves to the contact-number
     * field, so the edited field loses focus as it would when the user moves on. The tests read
     * the stored profile right after, so they rely on that focus change to have the value taken.
     * For the same reason, this helper cannot be used on the contact-number row itself.
     */
    static void type(ListView list, int titleId, String text) {
        EditText field = (EditText) row(list, titleId).findViewById(R.id.event_edit_cell_extra_value);
        field.requestFocus();
        field.setText(text);
        row(list, R.string.profile_contact_no).findViewById(R.id.event_edit_cell_extra_value).requestFocus();
        idle();
    }

    /**
     * Reads the profile as AppManager holds it, so the asserts see what the screen stored rather
     * than what its views show.
     */
    private JSONObject saved() {
        return AppManager.getInstance(activity).getProfileJSON();
    }

    @Test
    public void eachRowEditsItsFieldAndIsReadBackWhenTheScreenOpensAgain() throws Exception {
        type(list, R.string.profile_name, "Ann");
        // Dialog choice 2 for gender is expected to read back as Female.
        choose(list, R.string.profile_gender, 2);
        type(list, R.string.profile_age, "30");
        type(list, R.string.profile_email, "ann@mail.test");
        // District choice 2 reads back as Kowloon on the row.
        choose(list, R.string.profile_district, 2);
        type(list, R.string.profile_patient_name, "Bob");
        // A click on the membership row toggles it, so one click from unset reads back as Yes.
        row(list, R.string.profile_e2care_member).performClick();
        idle();
        type(list, R.string.profile_e2care_username, "ann1");

        // Leaving and reopening rebuilds the list from stored data, so the asserts below prove the
        // edits were kept, not just shown.
        activity.onBackPressed();
        idle();
        list = open(activity, R.string.menu_item_profile);

        assertEquals("Ann", text(list, R.string.profile_name));
        assertEquals("Female", value(list, R.string.profile_gender));
        assertEquals("30", text(list, R.string.profile_age));
        assertEquals("ann@mail.test", text(list, R.string.profile_email));
        assertEquals("Kowloon", value(list, R.string.profile_district));
        assertEquals("Bob", text(list, R.string.profile_patient_name));
        assertEquals("Yes", value(list, R.string.profile_e2care_member));
        assertEquals("ann1", text(list, R.string.profile_e2care_username));
        // The district is stored as the picked list index, 2, not as its name.
        assertEquals(2, saved().getInt("district"));
    }

    @Test
    public void guardianRowsAreLeftOutForThePatient() {
        // In the family role the guardian rows, such as the patient's name, are present.
        assertNotNull(row(list, R.string.profile_patient_name));
        // The role is changed underneath the open screen. The screen is then left and reopened so
        // its rows are built for the new role.
        SettingModel.sharedInstance(activity).setUserRoll(USER_ROLL.PATIENT);
        activity.onBackPressed();
        idle();

        list = open(activity, R.string.menu_item_profile);

        assertNotNull(row(list, R.string.profile_name));
        assertNull(row(list, R.string.profile_patient_name));
        assertNull(row(list, R.string.profile_live_with_patient));
    }

    @Test
    public void menuProfileIconTurnsFromRedOnceTheProfileIsComplete() {
        type(list, R.string.profile_name, "Ann");
        choose(list, R.string.profile_gender, 1);
        // Name and gender alone still count as incomplete and leave the red icon.
        assertEquals(R.drawable.icon_profile_red, profileIcon(activity));

        // Adding an email completes the profile in this case, and the menu icon changes without
        // the menu being reopened.
        type(list, R.string.profile_email, "ann@mail.test");

        assertEquals(R.drawable.icon_profile, profileIcon(activity));
    }

    @Test
    public void eachChangeMarksTheUserForUpload() throws Exception {
        LocalReadWriteHelper helper = LocalReadWriteHelper.sharedInstance(activity);
        // Starts from an already synced user, so the flag can only turn false through the edit.
        helper.savePreference("user_is_sync", true);

        row(list, R.string.profile_crn_member).performClick();
        idle();

        // The default of true means a false read can only come from a stored false, not from a
        // missing key.
        assertFalse(helper.getBooleanPreference("user_is_sync", true));
        assertTrue(saved().getBoolean("isCRNMember"));
    }

    @Test
    public void anUnsetAgeStaysEmpty() throws Exception {
        // With no age stored, the fields show an empty string rather than a zero, and no age key
        // is written at all.
        assertEquals("", text(list, R.string.profile_age));
        assertEquals("", text(list, R.string.profile_patient_age));
        assertFalse(saved().has("age"));
        assertFalse(saved().has("patientAge"));
    }

    @Test
    public void agesAreCappedAt120() throws Exception {
        // Out-of-range ages, 150 and 200, are both expected to be stored as 120.
        type(list, R.string.profile_age, "150");
        type(list, R.string.profile_patient_age, "200");

        assertEquals(120, saved().getInt("age"));
        assertEquals(120, saved().getInt("patientAge"));
        // Only the latest toast is checked; it comes from the patient-age clamp and carries the
        // same error text.
        assertEquals(activity.getString(R.string.error_age_too_large), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInvalidEmailIsNotKeptAndHoldsTheUserOnTheScreen() throws Exception {
        // A valid address is saved first, so the test can show that the invalid one does not
        // overwrite it.
        type(list, R.string.profile_email, "ann@mail.test");

        // An address with nothing after the @ is expected to be rejected.
        type(list, R.string.profile_email, "ann@");
        activity.onBackPressed();
        idle();

        assertEquals("ann@mail.test", saved().getString("email"));
        // Leaving with the invalid text raises a confirm-exit dialog instead of closing the
        // screen. The same list instance still attached proves the fragment was not replaced.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmExitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(list, activity.findViewById(R.id.event_edit_list_view));
    }
}
