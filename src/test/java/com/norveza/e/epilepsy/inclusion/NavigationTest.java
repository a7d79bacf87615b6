/*
 * Drives the root activity under Robolectric through its side menu, back button, bottom tabs, font
 * theme and recreation, and checks which fragment fills the main content area and what the action
 * bar title reads. Each test resets the singletons, finishes setup for an English-language
 * patient, and then launches the activity itself, so a test can change the shared setting first.
 * Every click is followed by draining the main looper, because fragment transactions, menu closing
 * and dialogs only settle once their posted work runs. The helpers bundle that click-then-idle
 * order.
 */
package com.norveza.e.epilepsy.inclusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Dialog.ChooseEnumListDialog;
import com.norveza.e.epilepsy.inclusion.Fragment.AboutFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.BrainResourceFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.EpilepsyDiaryFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.FollowUpListFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.MedicineListFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.OutBreakGraphFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.OutBreakListFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.ProfileFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.SettingFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.SideEffectListFragment;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Model.MenuCellModel;
import com.norveza.e.epilepsy.inclusion.Model.ProfileModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Setting returned by the finished setup. A test changes it before launching, so the activity
     * reads the new value while it is being created.
     */
    private SettingModel setting;
    private RootViewActivity root;

    @Before
    public void setUp() throws Exception {
        // Runs before finishSetup so each test begins from fresh shared state rather than whatever
        // an earlier test stored.
        TestSupport.resetSingletons();
        setting = TestSupport.finishSetup(SettingModel.LANGUAGE.ENGLISH, UserRollModel.USER_ROLL.PATIENT);
    }

    // Not resumed: onResume sends the user update to the app's server.
    private void launch() {
        // postCreate(null) takes the fresh-start path with no saved state. The chain stops at
        // visible() so the views are attached and can take clicks.
        root = Robolectric.buildActivity(RootViewActivity.class).create().start().postCreate(null).visible().get();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted fragment commits, menu closing and
        // dialog showing finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private String title() {
        return ((TextView) root.findViewById(R.id.action_bar_title)).getText().toString();
    }

    private ListView menu() {
        return (ListView) root.findViewById(R.id.menu_list);
    }

    private void chooseMenuItem(int position) {
        click(R.id.action_bar_menu_btn);
        // Opens the menu first, then clicks by adapter position. As mapped in menuOpensEachScreen,
        // 0 is the graph, 1 brain resources, 2 the outbreak list and 6 the diary.
        shadowOf(menu()).performItemClick(position);
        idle();
    }

    private Fragment content() {
        return root.getSupportFragmentManager().findFragmentById(R.id.main_view_content);
    }

    private void chooseFirstGraphType() {
        // The graph needs a type picked in a ChooseEnumListDialog. Row 0 is selected and the left
        // button confirms it; until then the diary stays in place, as the bottom-tab test shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseEnumListDialog);
        shadowOf((ListView) dialog.findViewById(R.id.dialog_list)).performItemClick(0);
        dialog.findViewById(R.id.dialog_left_button).performClick();
        idle();
    }

    /** A camera and an app that records video. */
    private static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // The capture activity is registered against ACTION_VIDEO_CAPTURE so resolving that intent
        // finds an app. The camera feature is switched on as well, both before any click that
        // starts recording.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    private int profileIconId() {
        // Builds row 7 of the menu, the profile row in the screen order below, and reads which
        // drawable resource its icon was created from.
        View cell = menu().getAdapter().getView(7, null, menu());
        return shadowOf(((ImageView) cell.findViewById(R.id.menu_cell_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void menuOpensEachScreen() {
        launch();
        // Ordered like the menu rows, so index i is both the row clicked and the fragment
        // expected.
        Class<?>[] screens = {OutBreakGraphFragment.class, BrainResourceFragment.class, OutBreakListFragment.class,
                FollowUpListFragment.class, MedicineListFragment.class, SideEffectListFragment.class,
                EpilepsyDiaryFragment.class, ProfileFragment.class, SettingFragment.class, AboutFragment.class};
        // The diary is the first screen; its title is kept because row 6 returns to the diary,
        // which shows its own title instead of the menu cell's description.
        String diaryTitle = title();

        for (int i = 0; i < screens.length; i++) {
            click(R.id.action_bar_menu_btn);
            assertTrue(menu().isShown());
            shadowOf(menu()).performItemClick(i);
            idle();
            // Choosing an item closes the menu by itself.
            assertFalse(menu().isShown());
            // Only the graph row asks for a graph type before its screen replaces the diary.
            if (i == 0) {
                chooseFirstGraphType();
            }
            assertEquals(screens[i], content().getClass());
            // The expected title comes from the MenuCellModel at the same position, looked up as a
            // string resource.
            int titleId = ((MenuCellModel) menu().getItemAtPosition(i)).getDescriptionId();
            assertEquals(i == 6 ? diaryTitle : root.getString(titleId), title());
        }
    }

    @Test
    public void currentScreenAgainDoesNothingAndBackReturnsToTheDiaryWithItsTitle() {
        launch();
        String diaryTitle = title();
        chooseMenuItem(1);
        Fragment brainResources = content();

        // Choosing the screen already shown leaves the same fragment instance and a single back
        // stack entry, so no second transaction is committed.
        chooseMenuItem(1);
        assertSame(brainResources, content());
        assertEquals(1, root.getSupportFragmentManager().getBackStackEntryCount());

        // Back pops that one entry. On the diary the back button is gone and the right button
        // changes the title away from the diary title.
        click(R.id.action_bar_back);
        assertTrue(content() instanceof EpilepsyDiaryFragment);
        assertEquals(diaryTitle, title());
        assertEquals(View.GONE, root.findViewById(R.id.action_bar_back).getVisibility());
        click(R.id.action_bar_right_button);
        assertNotEquals(diaryTitle, title());
    }

    @Test
    public void menuHeaderShowsTheVersionAndTheProfileIconIsRedUntilTheProfileIsComplete() {
        launch();
        // The profile icon starts red because the freshly set up profile is incomplete.
        assertEquals("1.0", ((TextView) root.findViewById(R.id.menu_version_number)).getText().toString());
        assertEquals(R.drawable.icon_profile_red, profileIconId());

        // A ProfileModel built with true is saved. refreshMenu must run before the cell rebinds
        // its icon to the plain profile drawable.
        AppManager.getInstance(root).saveProfile(new ProfileModel(true));
        root.refreshMenu();
        idle();
        assertEquals(R.drawable.icon_profile, profileIconId());
    }

    @Test
    public void bottomTabsOpenTheGraphAfterItsTypeTheDiaryAndTheVideoCamera() {
        launch();
        String diaryTitle = title();

        // The graph tab keeps the diary in place until a type is confirmed in the dialog.
        click(R.id.main_view_selection_graph);
        assertTrue(content() instanceof EpilepsyDiaryFragment);
        chooseFirstGraphType();
        assertTrue(content() instanceof OutBreakGraphFragment);
        assertEquals(root.getString(R.string.menu_item_graph), title());

        click(R.id.main_view_selection_calendar);
        assertTrue(content() instanceof EpilepsyDiaryFragment);
        assertEquals(diaryTitle, title());

        // The video tab starts ACTION_VIDEO_CAPTURE for a result. The pending intent is read back
        // instead of any camera running.
        installCamera();
        click(R.id.main_view_selection_video);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(root).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void largeFontSizePicksTheLargeTheme() {
        // Stored as the enum ordinal and set before launch, so the theme chosen at creation picks
        // it up.
        setting.setFontSize(SettingModel.FONT_SIZE.LARGE.ordinal());
        launch();

        // 22sp converted to pixels with the display metrics, the menu title size the large theme
        // must apply. The 0.01 tolerance absorbs float rounding.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, root.getResources().getDisplayMetrics());
        assertEquals(large, ((TextView) root.findViewById(R.id.menu_title)).getTextSize(), 0.01f);
    }

    @Test
    public void recreatedActivityKeepsItsScreensUnlessTheirRecordsAreLostAndStartsTheCameraOnce() {
        // Initial activity 0 plus an installed camera makes the first full launch start video
        // capture at once.
        setting.setInitialActivity(0);
        installCamera();
        // setup() runs the whole lifecycle through resume, unlike launch().
        ActivityController<RootViewActivity> controller = Robolectric.buildActivity(RootViewActivity.class).setup();
        root = controller.get();
        idle();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(root).getNextStartedActivityForResult().intent.getAction());
        String diaryTitle = title();
        chooseMenuItem(1);

        // recreate() hands saved state to a new instance. The brain resources screen and its back
        // entry return, while the camera is not started a second time.
        root = controller.recreate().get();
        idle();
        assertNull(shadowOf(root).getNextStartedActivityForResult());
        assertTrue(content() instanceof BrainResourceFragment);
        assertEquals(root.getString(R.string.menu_item_brain_resource), title());
        click(R.id.action_bar_back);
        assertTrue(content() instanceof EpilepsyDiaryFragment);
        assertEquals(diaryTitle, title());

        // Opens the outbreak list directly through onItemClicked with a null second argument.
        root.onItemClicked(ClassIdentifierEnum.OUT_BREAK_LIST, null);
        idle();
        Bundle state = new Bundle();
        // State saved from the controller's activity is passed to a separately built activity. The
        // asserts show the diary with an empty back stack there, so the list screen is not
        // restored.
        controller.saveInstanceState(state);
        root = Robolectric.buildActivity(RootViewActivity.class).create(state).start().restoreInstanceState(state).postCreate(state).get();
        idle();
        assertTrue(content() instanceof EpilepsyDiaryFragment);
        assertEquals(0, root.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(diaryTitle, title());
    }
}
