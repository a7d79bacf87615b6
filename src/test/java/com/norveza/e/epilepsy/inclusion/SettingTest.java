/*
 * Checks that each row of the settings screen, opened in the patient role, changes what it should:
 * text size and language across the activity, the front page at the next launch, stored choices
 * for push notifications and terms, and the inquiry and version rows. It reuses the ProfileTest
 * helpers to start, open menu items, find rows and pick dialog choices. It also starts a second
 * activity to see what a restart would show. Stored values are read through a new SettingModel, so
 * a test sees what was persisted, not only what the current instance holds.
 */
package com.norveza.e.epilepsy.inclusion;

import static com.norveza.e.epilepsy.inclusion.ProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Fragment.ConditionsAndTermsFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.SettingFragment;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel.USER_ROLL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The same tall screen as ProfileTest keeps all setting rows laid out for row().
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SettingTest {

    private RootViewActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Singletons are reset here but not between the two activities of one test, so nextStart()
        // sees the settings stored by the first.
        TestSupport.resetSingletons();
        activity = start(USER_ROLL.PATIENT);
        list = open(activity, R.string.menu_item_setting);
    }

    private static float menuTextSize(RootViewActivity activity) {
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        // getView with no view to reuse builds a new menu cell, so its text size reflects the
        // current setting rather than a cell laid out earlier. The size is in pixels.
        return ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.menu_cell_description)).getTextSize();
    }

    private static RootViewActivity nextStart() {
        // A fresh activity over the same stored data stands for the app's next launch.
        RootViewActivity next = Robolectric.buildActivity(RootViewActivity.class).setup().get();
        idle();
        return next;
    }

    @Test
    public void fontSizeChangesTheTextNowAndAtTheNextStart() {
        // 18 is the default size. Picking choice 2 is expected to give 22, both in the running
        // activity and after a restart.
        assertEquals(18f, menuTextSize(activity), 0.01f);

        choose(list, R.string.setting_font_size, 2);

        assertEquals(22f, menuTextSize(activity), 0.01f);
        assertEquals(22f, menuTextSize(nextStart()), 0.01f);
    }

    @Test
    public void languageSwitchesTheTextsTheMenuAndTheTabs() {
        // The first language choice. The asserts then check that texts in the settings list, the
        // action bar, a tab and the menu all switched to it.
        choose(list, R.string.setting_language, 0);

        assertEquals("字體大小", ((TextView) list.getChildAt(0).findViewById(R.id.event_edit_cell_title)).getText().toString());
        assertEquals("設定", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals("癲癇日記", ((TextView) activity.findViewById(R.id.main_view_selection_calendar_text_view)).getText().toString());
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        assertEquals("圖表", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.menu_cell_description)).getText().toString());
    }

    @Test
    public void videoFrontPageStartsTheCameraAtTheNextStart() {
        PackageManager packageManager = activity.getPackageManager();
        // The device is given a camera and an app that answers the video capture intent, so the
        // intent has somewhere to resolve.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Video";
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);

        choose(list, R.string.setting_front_page, 0);

        // Nothing is launched right away; only the next start opens the camera, which is what
        // makes this a front-page setting.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(nextStart()).getNextStartedActivity().getAction());
    }

    @Test
    public void pushNotificationChoiceIsStored() {
        choose(list, R.string.setting_push_notification, 1);

        // Choice 1 reads as Disagree on the row and is read back as DISAGREE from storage.
        assertEquals("Disagree", value(list, R.string.setting_push_notification));
        assertEquals(SettingModel.CONDITION_AND_TERM.DISAGREE, new SettingModel(activity).getPushNotification());
    }

    @Test
    public void termsOpenInTheAppAndStoreAgreeOrDisagreeKeepingTheOtherSettings() {
        // Font size is changed first, so the test can check that answering the terms leaves other
        // settings in place.
        choose(list, R.string.setting_font_size, 2);

        row(list, R.string.setting_condition_and_terms).performClick();
        idle();
        // The terms open in this activity's content area, replacing the settings fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_view_content) instanceof ConditionsAndTermsFragment);
        activity.findViewById(R.id.condition_and_terms_agree).performClick();
        idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_view_content) instanceof SettingFragment);
        assertEquals(SettingModel.CONDITION_AND_TERM.AGREE, new SettingModel(activity).getConditionAndTermsAgreed());
        // LARGE is the stored value of font size choice 2.
        assertEquals(SettingModel.FONT_SIZE.LARGE, new SettingModel(activity).getFontSize());

        // The settings screen was rebuilt after the terms screen, so its list is looked up again;
        // the old reference would point at detached views.
        row((ListView) activity.findViewById(R.id.event_edit_list_view), R.string.setting_condition_and_terms).performClick();
        idle();
        activity.findViewById(R.id.condition_and_terms_disagree).performClick();
        idle();

        assertEquals(SettingModel.CONDITION_AND_TERM.DISAGREE, new SettingModel(activity).getConditionAndTermsAgreed());
    }

    @Test
    public void inquiriesOpenTheLinkOutsideTheApp() {
        // The intent is checked right after the click with no idle, so the click handler must
        // start it directly.
        row(list, R.string.setting_inquires).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // ACTION_VIEW hands the link to another app instead of a screen of this one.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://help.example/knowledge-corner", intent.getDataString());
    }

    @Test
    public void versionRowShowsTheAppVersion() {
        assertEquals("1.0", value(list, R.string.setting_version));
    }
}
