/*
 * Exercises the outbreak editor end to end under Robolectric: it is opened from the add dialog,
 * the outbreak list or the video tab, its rows are filled through picker and list dialogs, and it
 * is saved. The stored models are then read back from AppManager and, for deletion, from the
 * database. The w400dp-h3000dp screen gives the list views room to lay out every row as a child,
 * which the row lookups and getChildAt calls depend on. Each test uses the one activity built in
 * setUp. Helpers tap a view, drain the looper and return the newest dialog, so a row tap chains
 * straight into the dialog it opens. Camera and gallery replies are faked with resolve entries, a
 * content provider, registered media durations and delivered results.
 */
package com.norveza.e.epilepsy.inclusion;

import static com.norveza.e.epilepsy.inclusion.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TimePicker;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Adapter.ChooseEnumAdapter;
import com.norveza.e.epilepsy.inclusion.Dialog.ConfirmExitDialog;
import com.norveza.e.epilepsy.inclusion.Fragment.EpilepsyDiaryFragment;
import com.norveza.e.epilepsy.inclusion.Fragment.OutBreakEditFragment;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.DataManager;
import com.norveza.e.epilepsy.inclusion.Model.DB_OutBreak;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class OutbreakTest {

    /**
     * Kept so a test can recreate the activity. The activity field must then be reassigned to the
     * new instance, or later lookups hit the old one.
     */
    private ActivityController<RootViewActivity> controller;
    private RootViewActivity activity;

    /** Serves a file from the cache folder as a gallery app serves its content Uris. */
    public static class Gallery extends ContentProvider {
        /**
         * Only openFile is used; every other operation returns null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.finishSetup(SettingModel.LANGUAGE.ENGLISH, UserRollModel.USER_ROLL.PATIENT);
        // setup() runs the full lifecycle, so the diary is showing before any test step.
        controller = Robolectric.buildActivity(RootViewActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        // Puts back the default AsyncTask executor that camera() replaces with an inline runner,
        // so later tests do not inherit it.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_view_content);
    }

    private OutBreakEventModel edited() {
        // Both casts assume the editor is the current content; on any other screen this throws
        // ClassCastException.
        return (OutBreakEventModel) ((OutBreakEditFragment) content()).getEditItem();
    }

    private View row(int titleId) {
        // Finds the editor list row whose title equals the localized string for titleId.
        return TestSupport.row((ListView) ((OutBreakEditFragment) content()).getView().findViewById(R.id.event_edit_list_view), activity.getString(titleId));
    }

    /**
     * Reads a row as the user sees it. A row with a visible entry table yields each entry title in
     * brackets, so two symptoms give "[A][B]". Otherwise the large edit text is read when visible,
     * else the plain value text.
     */
    private String value(int titleId) {
        View row = row(titleId);
        TableLayout entries = (TableLayout) row.findViewById(R.id.event_edit_cell_notification_list);
        if (entries.getVisibility() == View.VISIBLE) {
            String names = "";
            for (int i = 0; i < entries.getChildCount(); i++) {
                names += "[" + text(entries.getChildAt(i), R.id.event_edit_notification_cell_title) + "]";
            }
            return names;
        }
        View large = row.findViewById(R.id.event_edit_cell_other_edit_text);
        return text(row, large.getVisibility() == View.VISIBLE ? R.id.event_edit_cell_other_edit_text : R.id.event_edit_cell_value);
    }

    /**
     * Returns the latest dialog shown so far. If the tap opened none, this is an older dialog or
     * null.
     */
    private static Dialog tap(View view) {
        view.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    private static void choose(Dialog dialog, int position) {
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        // Passes a real child view built by the adapter, so the click listener gets a view, then
        // confirms with the left button.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        tap(dialog, R.id.dialog_left_button);
    }

    private void addFromList(int titleId, int position) {
        // Taps the row's add button and picks the given position in the list dialog it opens.
        choose(tap(row(titleId).findViewById(R.id.event_edit_cell_new_notification)), position);
    }

    /**
     * Sets the row's free-text field directly; no dialog is involved.
     */
    private void type(int titleId, String text) {
        ((EditText) row(titleId).findViewById(R.id.event_edit_cell_other_edit_text)).setText(text);
    }

    /**
     * Fills the three fields that save checks, in the same order: type 1, symptom 0 and a
     * duration. The duration is 2 on the middle picker and 30 on the right one, so 2 × 60 + 30
     * gives 150 seconds, shown as "0h 2m 30s".
     */
    private void fillRequired() {
        choose(tap(row(R.string.out_break_type)), 1);
        addFromList(R.string.out_break_symptom, 0);
        Dialog duration = tap(row(R.string.out_break_duration));
        ((NumberPicker) duration.findViewById(R.id.dialog_mid_picker)).setValue(2);
        ((NumberPicker) duration.findViewById(R.id.dialog_right_picker)).setValue(30);
        tap(duration, R.id.dialog_left_button);
    }

    private void newFromAddDialog() {
        // Taps the action bar add button, then the outbreak entry in the dialog it opens.
        tap(tap(activity.findViewById(R.id.action_bar_add)), R.id.new_event_out_break);
    }

    /**
     * Clicks menu row 2 without opening the menu, then returns the list of the screen that opened.
     */
    private ListView openOutbreakList() {
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        menu.performItemClick(null, 2, 2); // the outbreak list
        idle();
        return (ListView) activity.findViewById(R.id.event_list_list_view);
    }

    private void save() {
        // On success this returns to the previous screen; on a failed check a toast is shown and
        // the editor stays.
        tap(activity.findViewById(R.id.event_edit_save));
    }

    private List<OutBreakEventModel> stored() {
        // Reads the stored outbreaks through AppManager. The deletion test shows that rows marked
        // invisible are left out.
        return AppManager.getInstance(activity).getOutBreakEventModelList();
    }

    /** A tap on a day of another month pages the calendar; the next tap selects the day. */
    private void selectInDiary(Calendar day) {
        // Calls the calendar listener directly rather than clicking a cell, idling after each call
        // so the paging from the first call settles.
        for (int tap = 0; tap < 2; tap++) {
            ((CaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar_view))
                    .getCaldroidListener().onSelectDate(day.getTime(), null);
            idle();
        }
    }

    private static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        // add rolls over month and year, so the 1st of a month minus one day gives the last day of
        // the previous month.
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    @Test
    public void newOutbreakFromTheAddDialogIsStoredWithEveryFieldListedAndShownAgain() {
        newFromAddDialog();
        Calendar yesterday = daysFromToday(-1);
        // Yesterday keeps the outbreak in the past and on a day the diary can select afterwards.
        Dialog date = tap(row(R.string.out_break_date));
        ((DatePicker) date.findViewById(R.id.dialog_date_picker)).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        tap(date, R.id.dialog_left_button);
        // 15:05 is stored as "15:05:00" and listed as "03:05PM".
        Dialog time = tap(row(R.string.out_break_time));
        ((TimePicker) time.findViewById(R.id.dialog_time_picker)).setHour(15);
        ((TimePicker) time.findViewById(R.id.dialog_time_picker)).setMinute(5);
        tap(time, R.id.dialog_left_button);
        fillRequired();
        // A typed symptom goes through the custom item field and becomes the second entry after
        // the one fillRequired added.
        Dialog symptom = tap(row(R.string.out_break_symptom).findViewById(R.id.event_edit_cell_new_notification));
        ((EditText) symptom.findViewById(R.id.dialog_custom_item_edit_text)).setText("Humming");
        tap(symptom, R.id.dialog_add_custom_item_button);
        addFromList(R.string.out_break_portent, 1);
        addFromList(R.string.out_break_reason, 2);
        choose(tap(row(R.string.out_break_location)), 3);
        // Each yes/no row flips on a single tap. Sleeping is never tapped, so it stays No.
        tap(row(R.string.out_break_is_witness));
        tap(row(R.string.out_break_is_aid));
        tap(row(R.string.out_break_is_ae));
        type(R.string.out_break_description, "Fell down");
        type(R.string.out_break_remark, "Short");
        save();

        // Expected stored form is "yyyy-MM-dd HH:mm:ss" on yesterday's date.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        OutBreakEventModel row = stored().get(0);
        assertEquals(day + " 15:05:00", row.getOutBreakDateTime());
        assertEquals(150, row.getDuration());
        assertTrue(row.isWitness() && row.isAid() && !row.isSleeping() && row.isAE());
        // The custom symptom is also added to the app-wide symptom list, not just to this
        // outbreak.
        assertTrue(AppManager.getInstance(activity).getOutbreakSymptomList().contains(row.getOutbreakSymptomArrayList().get(1)));

        assertTrue(content() instanceof EpilepsyDiaryFragment);
        selectInDiary(yesterday);
        ListView diary = (ListView) activity.findViewById(R.id.epilepsy_diary_event_list);
        // Type position 1 is listed in the diary under the outbreak_type_big title.
        assertEquals(activity.getString(R.string.outbreak_type_big), text(diary.getChildAt(0), R.id.calendar_event_list_cell_main_title));

        ListView list = openOutbreakList();
        assertEquals(day + " 03:05PM", text(list.getChildAt(0), R.id.event_list_cell_sub_title));
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals(activity.getString(R.string.outbreak_type_big), value(R.string.out_break_type));
        assertEquals(row.getOutBreakDateString(), value(R.string.out_break_date));
        assertEquals(row.getOutBreakTimeString(), value(R.string.out_break_time));
        assertEquals("0h 2m 30s", value(R.string.out_break_duration));
        // Symptom position 0 comes first, followed by the typed "Humming".
        assertEquals("[Loss of consciousness][Humming]", value(R.string.out_break_symptom));
        assertEquals("[Deja vu]", value(R.string.out_break_portent));
        assertEquals("[Stress]", value(R.string.out_break_reason));
        assertEquals("Outdoors", value(R.string.out_break_location));
        assertEquals("Yes", value(R.string.out_break_is_aid));
        assertEquals("No", value(R.string.out_break_is_sleeping));
        assertEquals("Fell down", value(R.string.out_break_description));
        assertEquals("Short", value(R.string.out_break_remark));
    }

    @Test
    public void locationTypedInTheDialogIsStoredListedAndChosen() {
        newFromAddDialog();
        fillRequired();
        Dialog location = tap(row(R.string.out_break_location));
        ((EditText) location.findViewById(R.id.dialog_custom_item_edit_text)).setText("Bus stop");
        tap(location, R.id.dialog_add_custom_item_button);
        // Six built-in locations plus the typed one give 7 entries, so the new location sits at
        // position 6.
        assertEquals(7, ((ListView) location.findViewById(R.id.dialog_list)).getAdapter().getCount());
        choose(location, 6);
        save();

        // The typed location is kept in the app-wide list, which now holds 7 entries.
        assertEquals(7, AppManager.getInstance(activity).getOutbreakLocationList().size());
        assertEquals("Bus stop", stored().get(0).getOutbreakLocation().getName());
    }

    @Test
    public void tappingAnotherLocationMovesTheHighlight() {
        newFromAddDialog();
        ListView list = (ListView) tap(row(R.string.out_break_location)).findViewById(R.id.dialog_list);
        // Clicking row 0 and then row 1 must leave only row 1 selected.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertFalse(list.getChildAt(0).isSelected());
        assertTrue(list.getChildAt(1).isSelected());
    }

    @Test
    public void newOutbreakFromTheListIsEditedAndSavedAgain() {
        openOutbreakList();
        tap(activity.findViewById(R.id.event_list_new_event));
        fillRequired();
        addFromList(R.string.out_break_reason, 0);
        save();
        ListView list = (ListView) activity.findViewById(R.id.event_list_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();

        Dialog type = tap(row(R.string.out_break_type));
        // The reopened type dialog marks the saved type, position 1, as selected.
        assertEquals(1, ((ChooseEnumAdapter) ((ListView) type.findViewById(R.id.dialog_list)).getAdapter()).getSelectedItem());
        // Tapping the info title adds exactly one tooltip view to the dialog.
        tap(type, R.id.dialog_new_schedule_title_info);
        assertEquals(1, ((ViewGroup) type.findViewById(R.id.dialog_tooltip)).getChildCount());
        // Type position 2 is stored as OTHER_OUTBREAK.
        choose(type, 2);
        // Deletes the only symptom, then adds position 3, so exactly one symptom remains.
        tap(row(R.string.out_break_symptom).findViewById(R.id.event_edit_notification_cell_del));
        addFromList(R.string.out_break_symptom, 3);
        // Removes the reason added before the first save, leaving an empty reason list.
        tap(row(R.string.out_break_reason).findViewById(R.id.event_edit_notification_cell_del));
        tap(row(R.string.out_break_is_sleeping));
        type(R.string.out_break_remark, "Again");
        save();

        // Saving an edited outbreak replaces the stored one; no second model is added.
        assertEquals(1, stored().size());
        OutBreakEventModel row = stored().get(0);
        assertEquals(DB_OutBreak.OUTBREAK_TYPE.OTHER_OUTBREAK, row.getOutBreakType());
        assertEquals("[Staring blankly]", row.getOutbreakSymptomArrayList().toString());
        assertEquals(0, row.getOutbreakReasonArrayList().size());
        assertTrue(row.isSleeping());
        assertEquals("Again", row.getRemark());
        list = (ListView) activity.findViewById(R.id.event_list_list_view);
        assertEquals(activity.getString(R.string.outbreak_type_other), text(list.getChildAt(0), R.id.event_list_cell_main_title));
    }

    @Test
    public void symptomRowEditReplacesItsEntry() {
        newFromAddDialog();
        fillRequired();
        addFromList(R.string.out_break_symptom, 0);
        TableLayout symptoms = (TableLayout) row(R.string.out_break_symptom).findViewById(R.id.event_edit_cell_notification_list);
        // fillRequired and the extra add both chose position 0, giving a duplicate. Editing the
        // second entry to position 1 replaces it in place, keeping the order.
        choose(tap(symptoms.getChildAt(1).findViewById(R.id.event_edit_notification_cell_edit)), 1);
        assertEquals("[Loss of consciousness][Staring blankly]", value(R.string.out_break_symptom));
        save();

        assertEquals("[Loss of consciousness, Staring blankly]", stored().get(0).getOutbreakSymptomArrayList().toString());
    }

    @Test
    public void deletedOutbreakIsHiddenFromTheList() {
        openOutbreakList();
        tap(activity.findViewById(R.id.event_list_new_event));
        fillRequired();
        save();
        ListView list = (ListView) activity.findViewById(R.id.event_list_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        tap(activity.findViewById(R.id.event_edit_delete));

        assertEquals(0, ((ListView) activity.findViewById(R.id.event_list_list_view)).getCount());
        assertEquals(0, stored().size());
        // Deletion only marks the row hidden: the outbreak table still holds one row with visible
        // = 0.
        assertEquals(1, DatabaseUtils.longForQuery(DataManager.getInstance(activity).getReadableDatabase(),
                "SELECT COUNT(*) FROM outbreak WHERE visible = 0", null));
    }

    @Test
    public void outbreakBeingEditedIsKeptThroughARotationAndSaved() {
        newFromAddDialog();
        fillRequired();
        // The edits survive recreation, and saving from the new instance stores them and returns
        // to the diary.
        activity = controller.recreate().get();
        idle();
        save();

        assertEquals(1, stored().size());
        assertTrue(content() instanceof EpilepsyDiaryFragment);
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        newFromAddDialog();
        // With nothing entered, back leaves at once without asking.
        tap(activity.findViewById(R.id.action_bar_back));
        assertTrue(content() instanceof EpilepsyDiaryFragment);

        newFromAddDialog();
        addFromList(R.string.out_break_symptom, 0);
        tap(activity.findViewById(R.id.action_bar_back));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmExitDialog);
        // In the exit dialog the right button keeps the editor open, and the left button leaves
        // without saving.
        tap(confirm, R.id.dialog_right_button);
        assertTrue(content() instanceof OutBreakEditFragment);
        tap(activity.findViewById(R.id.action_bar_back));
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_left_button);
        assertTrue(content() instanceof EpilepsyDiaryFragment);
        assertEquals(0, stored().size());
    }

    @Test
    public void futureOutbreakIsRefusedAndTheDatePickerStopsAtToday() {
        // With tomorrow selected in the diary, the new outbreak is dated tomorrow, so save is
        // refused with a toast.
        selectInDiary(daysFromToday(1));
        newFromAddDialog();
        fillRequired();
        save();
        assertEquals(activity.getString(R.string.error_no_future_outbreak), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().size());

        // Confirming the date dialog untouched stores today's date, so the picker does not keep
        // tomorrow.
        tap(tap(row(R.string.out_break_date)), R.id.dialog_left_button);
        save();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), stored().get(0).getOutBreakDateTime().substring(0, 10));
    }

    @Test
    public void outbreakMissingARequiredFieldIsNotSaved() {
        newFromAddDialog();
        // Each save reports only the first missing field, in the order type, symptom, duration,
        // and nothing is stored.
        save();
        assertEquals(activity.getString(R.string.error_outbreak_type), ShadowToast.getTextOfLatestToast());
        choose(tap(row(R.string.out_break_type)), 1);
        save();
        assertEquals(activity.getString(R.string.error_symptom), ShadowToast.getTextOfLatestToast());
        addFromList(R.string.out_break_symptom, 0);
        save();
        assertEquals(activity.getString(R.string.error_duration), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().size());
        assertTrue(content() instanceof OutBreakEditFragment);
    }

    private void camera() {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // One fake app answers both video and image capture, with the camera feature switched on.
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "camera";
        app.activityInfo.name = "Camera";
        packageManager.addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), app);
        packageManager.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
        // AsyncTasks run inline on the calling thread, so file copies finish within the result
        // call. tearDown undoes this.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Answers the started capture or pick with a clip of 93.5 seconds (a file or a content Uri). */
    private byte[] answer(String action, String name) throws IOException {
        // Takes the pending start-for-result intent; a later call returns the next one, or null
        // when none is left.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, started.getAction());
        byte[] bytes = name.getBytes();
        File source = new File(activity.getCacheDir(), name);
        Files.write(source.toPath(), bytes);
        // Names ending in .mp4 come back as file Uris; other names come back as content Uris
        // served by Gallery.
        Uri uri = name.endsWith(".mp4") ? Uri.fromFile(source) : Uri.parse("content://gallery/" + name);
        // 93500 ms registered for the source reads as 93.5 s. It is stored as 93 seconds and shown
        // as "0h 1m 33s".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "93500");
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(uri));
        // Every file in the app root after the result also gets 93500 ms, so whichever copy is
        // measured reports the same length.
        for (File copy : AppManager.getRoot().listFiles()) {
            ShadowMediaMetadataRetriever.addMetadata(copy.getCanonicalPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "93500");
        }
        idle();
        return bytes;
    }

    private static byte[] copied(String fileName) throws IOException {
        // Reads a copy from AppManager's root by the bare file name the model stores.
        return Files.readAllBytes(new File(AppManager.getRoot(), fileName).toPath());
    }

    @Test
    public void videoFromTheCameraAndPhotoFromTheGalleryAreCopiedAndListed() throws Exception {
        camera();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        newFromAddDialog();
        fillRequired();
        // In the video dialog the right button starts capture. In the image dialog the left button
        // picks from the gallery, while the right one uses the camera.
        tap(tap(row(R.string.out_break_video).findViewById(R.id.event_edit_cell_new_notification)), R.id.dialog_right_button);
        byte[] video = answer(MediaStore.ACTION_VIDEO_CAPTURE, "clip.mp4");
        tap(tap(row(R.string.out_break_image).findViewById(R.id.event_edit_cell_new_notification)), R.id.dialog_left_button);
        byte[] photo = answer(Intent.ACTION_PICK, "photo.jpg");

        // Copies made in the app root must be byte-for-byte equal to the sources written by
        // answer.
        OutBreakEventModel model = edited();
        assertArrayEquals(video, copied(model.getVideoPath()));
        assertArrayEquals(photo, copied(model.getPhotoPath()));
        assertEquals("[" + model.getVideoPath() + "]", value(R.string.out_break_video));
        // The clip's length replaces the 150 seconds fillRequired entered.
        assertEquals("0h 1m 33s", value(R.string.out_break_duration));
        // Leaving asks first because of the changes. The right button stays in the editor so save
        // can run.
        tap(activity.findViewById(R.id.action_bar_back));
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_right_button);
        save();

        View listed = openOutbreakList().getChildAt(0);
        assertEquals(R.drawable.icon_outbreak_video_1, shadowOf(((ImageView) listed.findViewById(R.id.out_break_list_video_icon)).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_outbreak_image_1, shadowOf(((ImageView) listed.findViewById(R.id.out_break_list_image_icon)).getBackground()).getCreatedFromResId());
        // The copy is renamed video_<digits>.mp4 instead of keeping clip.mp4.
        assertTrue(stored().get(0).getVideoPath().matches("video_\\d+\\.mp4"));
        assertEquals(93, stored().get(0).getDuration());
    }

    @Test
    public void photoKeepsTheDurationOfAnOutbreakWithoutVideo() throws Exception {
        camera();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        newFromAddDialog();
        fillRequired();
        tap(tap(row(R.string.out_break_image).findViewById(R.id.event_edit_cell_new_notification)), R.id.dialog_left_button);
        answer(Intent.ACTION_PICK, "photo.jpg");
        save();

        // Without a video, the entered 150 seconds is kept even after a photo is attached.
        assertEquals(150, stored().get(0).getDuration());
    }

    @Test
    public void photoFromTheCameraIsSavedFromTheBitmapItHandsBack() throws Exception {
        camera();
        newFromAddDialog();
        fillRequired();
        tap(tap(row(R.string.out_break_image).findViewById(R.id.event_edit_cell_new_notification)), R.id.dialog_right_button);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        // The camera hands back only a 4×4 bitmap in the "data" extra, with no Uri.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        idle();

        // The bitmap is written as image_<digits>.jpg and the file is not empty.
        assertTrue(edited().getPhotoPath().matches("image_\\d+\\.jpg"));
        assertTrue(copied(edited().getPhotoPath()).length > 0);
    }

    @Test
    public void videoTabRecordsANewOutbreak() throws Exception {
        camera();
        // The video tab starts capture straight away. The answer opens a new editor holding the
        // copied clip and its 93-second duration.
        tap(activity.findViewById(R.id.main_view_selection_video));
        byte[] video = answer(MediaStore.ACTION_VIDEO_CAPTURE, "clip.mp4");

        assertArrayEquals(video, copied(edited().getVideoPath()));
        assertEquals(93, edited().getDuration());
    }
}
