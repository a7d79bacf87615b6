/*
 * Robolectric tests of where the app goes when it starts. Each test seeds the stored settings and
 * then builds MainActivity, which must finish at once and start the screen that the setup state
 * calls for. The test then builds that screen from the routed intent and checks what the screen
 * shows. Singletons are reset before every test, so only the state a test writes decides the
 * route.
 */
package com.norveza.e.epilepsy.inclusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Activity.FirstSettingActivity;
import com.norveza.e.epilepsy.inclusion.Activity.MainActivity;
import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Fragment.EpilepsyDiaryFragment;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.LocalReadWriteHelper;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start command: MainActivity launched as the launcher would, then the screen it routes to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Robolectric's application context, passed to every shared helper these tests read or seed.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the settings and preferences written by one test do not steer
        // the route in the next.
        TestSupport.resetSingletons();
    }

    /**
     * setup() drives MainActivity through its whole start. The shadow then reports the one intent
     * it started, whose class must be routedTo. If nothing was started, next is null and the
     * getComponent call throws. The intent is returned so that the caller can launch the target
     * with the same extras.
     */
    private Intent start(Class<?> routedTo) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(routedTo.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void newUserLandsInTheFirstRunSetupInChinese() {
        LocalReadWriteHelper preferences = LocalReadWriteHelper.sharedInstance(app);
        // Builds the first-run screen from the exact intent that MainActivity produced.
        Robolectric.buildActivity(FirstSettingActivity.class, start(FirstSettingActivity.class)).setup();

        // A first start with no stored value leaves a first-launch time behind.
        assertFalse(preferences.getStringPreference("first_launch_time", "").isEmpty());
        // The language prompt is the newest dialog. With no language chosen yet, its title is in
        // Chinese.
        TextView languageDialogTitle = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals("請選擇語言", languageDialogTitle.getText().toString());
    }

    @Test
    public void finishedSetupLandsInTheMainScreenInItsLanguage() {
        SettingModel setting = SettingModel.sharedInstance(app);
        setting.setLanguageSelected(SettingModel.LANGUAGE.ENGLISH);
        // The terms stay disagreed, yet the route below is still the main screen. Language plus
        // user roll is enough here.
        setting.setConditionAndTermsAgreed(SettingModel.CONDITION_AND_TERM.DISAGREE);
        setting.setUserRoll(UserRollModel.USER_ROLL.PATIENT);

        // Not resumed: onResume sends the user update to the app's server.
        RootViewActivity root = Robolectric.buildActivity(RootViewActivity.class, start(RootViewActivity.class))
                .create().start().postCreate(null).get();
        // Runs the fragment work posted during create before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppManager.isChinese());
        // The diary is the fragment placed in the main content area for a patient.
        assertTrue(root.getSupportFragmentManager().findFragmentById(R.id.main_view_content) instanceof EpilepsyDiaryFragment);
    }

    @Test
    public void secondLaunchKeepsTheFirstLaunchTimeAndSetupGoesOnWhileASettingIsUnset() {
        LocalReadWriteHelper preferences = LocalReadWriteHelper.sharedInstance(app);
        SettingModel setting = SettingModel.sharedInstance(app);
        preferences.savePreference("first_launch_time", "2015-06-01 08:00:00");
        setting.setLanguageSelected(SettingModel.LANGUAGE.ENGLISH);
        // The user roll is the setting left unset. Even with the terms agreed, start() must still
        // route to first-run setup.
        setting.setConditionAndTermsAgreed(SettingModel.CONDITION_AND_TERM.AGREE);

        start(FirstSettingActivity.class);

        // The earlier launch time survives the second start unchanged.
        assertEquals("2015-06-01 08:00:00", preferences.getStringPreference("first_launch_time", ""));
    }
}
