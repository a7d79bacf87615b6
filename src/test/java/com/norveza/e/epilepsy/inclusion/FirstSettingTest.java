/*
 * Walks a new user through first-run setup under Robolectric and checks what gets saved.
 * MainActivity is launched first and must start FirstSettingActivity. The test then clicks through
 * the language dialog, the terms screen and the role dialog, and reads the choices back from
 * SettingModel. answerTerms covers the first two steps and returns the activity so each test can
 * carry on with the role dialog. Every step takes ShadowDialog.getLatestDialog as the dialog just
 * opened, so the clicks must follow the order in which the app shows its dialogs.
 */
package com.norveza.e.epilepsy.inclusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Activity.FirstSettingActivity;
import com.norveza.e.epilepsy.inclusion.Activity.MainActivity;
import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstSettingTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so a test does not begin from values left by an earlier one.
        TestSupport.resetSingletons();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, such as closing this dialog or
        // opening the next one, before the caller looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user picks a language; the terms then shown are checked and answered. */
    private static FirstSettingActivity answerTerms(int languageButton, String termsShown, int answerButton) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity is built from the Intent that MainActivity asked to start, so it gets
        // whatever that Intent carries.
        FirstSettingActivity activity = Robolectric.buildActivity(FirstSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(ShadowDialog.getLatestDialog(), languageButton);
        TextView title = (TextView) activity.findViewById(R.id.condition_and_terms_title);
        WebView content = (WebView) activity.findViewById(R.id.condition_and_terms_content);
        assertEquals(termsShown, title.getText() + " " + shadowOf(content).getLastLoadedUrl());
        // The looper is not idled here; callers read the role dialog straight after, so that
        // dialog must appear during this click.
        activity.findViewById(answerButton).performClick();
        return activity;
    }

    private static SettingModel saved() {
        // A new SettingModel is built on each call instead of using sharedInstance, so each assert
        // reads the stored values afresh.
        return new SettingModel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newUserChoosesLanguageTermsAndRoleThenReachesTheMainScreen() {
        // The right button picks English here; the next test uses the left button for Chinese, as
        // the expected terms text shows.
        FirstSettingActivity activity = answerTerms(R.id.dialog_right_button,
                "Terms and conditions file:///android_asset/tc_1.html", R.id.condition_and_terms_agree);
        Dialog role = ShadowDialog.getLatestDialog();
        // List position 1 is the role that is read back below as FAMILY.
        shadowOf((ListView) role.findViewById(R.id.dialog_list)).performItemClick(1);
        click(role, R.id.dialog_left_button);

        assertEquals(SettingModel.LANGUAGE.ENGLISH, saved().getLanguageSelected());
        assertEquals(SettingModel.CONDITION_AND_TERM.AGREE, saved().getConditionAndTermsAgreed());
        assertEquals(UserRollModel.USER_ROLL.FAMILY, saved().getUserRoll());
        assertEquals(RootViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The setup activity must finish itself once RootViewActivity has been started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chineseShowsTheChineseTermsAndDisagreeAlsoGoesOn() {
        // Disagreeing still leads on to the role dialog, whose title is then checked in the chosen
        // language.
        answerTerms(R.id.dialog_left_button, "條款及細則 file:///android_asset/tc_2.html", R.id.condition_and_terms_disagree);

        assertEquals(SettingModel.CONDITION_AND_TERM.DISAGREE, saved().getConditionAndTermsAgreed());
        TextView roleTitle = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals("請選擇你的身份", roleTitle.getText().toString());
    }

    @Test
    public void roleDialogKeepsAskingWhileNoRoleIsPicked() {
        // Language and terms are stored beforehand, so building the activity goes straight to the
        // role dialog that is fetched next.
        SettingModel setting = SettingModel.sharedInstance(RuntimeEnvironment.getApplication());
        setting.setLanguageSelected(SettingModel.LANGUAGE.ENGLISH);
        setting.setConditionAndTermsAgreed(SettingModel.CONDITION_AND_TERM.AGREE);
        FirstSettingActivity activity = Robolectric.buildActivity(FirstSettingActivity.class).setup().get();
        Dialog role = ShadowDialog.getLatestDialog();

        // A back press and the confirm button, both with nothing picked, must leave the same
        // dialog showing.
        role.onBackPressed();
        click(role, R.id.dialog_left_button);
        assertTrue(role.isShowing());
        role.dismiss(); // closed some other way, still without a role
        shadowOf(Looper.getMainLooper()).idle();

        // Closing the dialog without a role makes the activity open a new dialog, not reshow the
        // old one; assertNotSame checks for a fresh instance.
        assertNotSame(role, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(UserRollModel.USER_ROLL.NOT_SET, saved().getUserRoll());
        // With no role chosen, nothing is started and the role stays NOT_SET.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
