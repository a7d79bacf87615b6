/*
 * Robolectric tests of uploading the user and the diary records. Each test seeds records through
 * AppManager, then starts RootViewActivity or SyncHelper directly. It then idles the main looper
 * while answers from the request thread are posted back. setUp runs a local ApiServer on a free
 * port and points the epilepsy.server property at it. It also grants phone-state access, sets a
 * fixed device id and completes the settings. Some tests swap in a scripted HttpServer from
 * answering() to control each reply. tearDown stops the ApiServer and restores the property.
 */
package com.norveza.e.epilepsy.inclusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.LocalReadWriteHelper;
import com.norveza.e.epilepsy.inclusion.Manager.SyncHelper;
import com.norveza.e.epilepsy.inclusion.Model.DB_FollowUpHistory;
import com.norveza.e.epilepsy.inclusion.Model.DB_MedicineHistoryDate;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Model.ProfileModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The device id the shadow TelephonyManager reports. It must appear in the uploaded user
     * record, and it registers the earlier install in the last test.
     */
    private static final String DEVICE_ID = "356938035643809";

    private ApiServer server;
    private String defaultServer;
    private Application app;
    private AppManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Port 0 lets the system pick a free port, and url() gives the base address the app is
        // pointed at.
        server = new ApiServer(0);
        // setProperty returns the previous value, which is kept so that tearDown can put it back.
        defaultServer = System.setProperty("epilepsy.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // The permission is granted before the id is set, so that the app is allowed to read it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        SettingModel setting = SettingModel.sharedInstance(app);
        setting.setLanguageSelected(SettingModel.LANGUAGE.ENGLISH);
        setting.setUserRoll(UserRollModel.USER_ROLL.PATIENT);
        setting.setConditionAndTermsAgreed(SettingModel.CONDITION_AND_TERM.AGREE);
        manager = AppManager.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("epilepsy.server", defaultServer);
    }

    /** Idles the main looper until the answers the background thread posts have done the job. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 2000 times, 5 ms apart, which is about ten seconds plus idling time. Each
        // pass idles the main looper, so answers posted from the request thread run on the test
        // thread. The final assert fails the test if the condition never held.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Idles the main looper for a while in which nothing is awaited. */
    private static void idleFor(long millis) throws InterruptedException {
        // Runs millis / 5 passes. For example, 500 gives 100 passes of about 5 ms each. It is used
        // where the test checks that nothing further happens.
        for (long i = 0; i < millis / 5; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Points the sync at a server that answers each request with the next of the given answers
     * (the last repeats): "500" as that status, anything else as a body. It counts the requests.
     */
    private HttpServer answering(AtomicInteger requests, String... answers) throws Exception {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            // getAndIncrement returns the count before this request, so the first request gets
            // answers[0]. Math.min keeps the index on the last answer after that. With three
            // answers, the fifth request uses index min(4, 2) = 2.
            String answer = answers[Math.min(requests.getAndIncrement(), answers.length - 1)];
            byte[] body = answer.getBytes("UTF-8");
            // Only the exact text "500" yields status 500, and even then that text is sent as the
            // body. Every other answer is sent with status 200.
            exchange.sendResponseHeaders(answer.equals("500") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // Overrides the address that setUp chose. tearDown restores the original, but the caller
        // must stop the returned server.
        System.setProperty("epilepsy.server", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
        return other;
    }

    /** The threads that request queues have started. */
    private static long requestThreads() {
        // Counts live threads named "volley". An unchanged count shows that no new request queue
        // was started.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals("volley")).count();
    }

    private List<String> uploads() {
        List<String> log = server.log();
        // Every user_update entry is dropped, so the list holds only the upload kinds in the order
        // the server received them.
        log.removeAll(Collections.singleton("user_update"));
        return log;
    }

    private DB_FollowUpHistory addFollowUp() {
        DB_FollowUpHistory followUp = new DB_FollowUpHistory();
        followUp.setFollowUpDateTime("2024-03-01 10:00:00");
        followUp.setFollowUpLocation("Clinic");
        // Returns the stored follow-up, whose id later lookups use.
        return manager.insertOrUpdateFollowUpHistory(followUp);
    }

    /** Starts the app, waits until the follow-up is uploaded, then opens it in its editor. */
    private RootViewActivity openAfterItsUpload(DB_FollowUpHistory followUp) throws InterruptedException {
        RootViewActivity activity = Robolectric.buildActivity(RootViewActivity.class).setup().get();
        // Starting the activity starts the uploads. The editor is opened only once this follow-up
        // is marked synced.
        await(() -> manager.getFollowUpEventModelById(followUp.getFollowUpId()).getIsSync() == 1);
        activity.onItemClicked(ClassIdentifierEnum.FOLLOW_UP_LIST, manager.getFollowUpEventModelById(followUp.getFollowUpId()));
        // Commits the editor fragment, so that its save and delete views can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void userIsUploadedWithTheDeviceIdAndMarkedSynced() throws Exception {
        Robolectric.buildActivity(RootViewActivity.class).setup();
        LocalReadWriteHelper prefs = LocalReadWriteHelper.sharedInstance(app);
        // The user_is_sync preference turns true once the user upload has been answered.
        await(() -> prefs.getBooleanPreference("user_is_sync", false));

        assertEquals(DEVICE_ID, server.records("user").get(0).get("uuid"));
        // The user_id preference takes the id the local server gave its first user.
        assertEquals("1", prefs.getStringPreference("user_id", "0"));
    }

    @Test
    public void eachKindOfRecordIsUploadedAfterTheUserAndMarkedWithItsRecordId() throws Exception {
        DB_FollowUpHistory followUp = addFollowUp();
        SideEffectEvent sideEffect = new SideEffectEvent();
        sideEffect.setMedicineId(1);
        sideEffect.setOccuranceDate("2024-03-01");
        // Takes the first two entries of the side-effect list that the app provides.
        sideEffect.setSideEffectArrayList(new ArrayList<>(manager.getSideEffectList().subList(0, 2)));
        manager.insertOrUpdateSideEffectHistory(sideEffect);
        MedicineEvent medicine = new MedicineEvent();
        medicine.setMedicineId(1);
        medicine.setMedicineSideEffectId(sideEffect.getMedicineSideEffectId());
        medicine.setStartDate("2024-03-01");
        medicine.setEndDate("2024-03-14");
        medicine.setFrequencyType(BasicModelClassReference.FREQUENCY_TYPE.WEEKLY);
        medicine.setWeekPatternSame(false);
        medicine.getDb_medicineHistoryDateArrayList().add(new DB_MedicineHistoryDate(-1, "2024-03-02"));
        medicine.getDb_medicineHistoryDateArrayList().add(new DB_MedicineHistoryDate(-1, "2024-03-12"));
        manager.insertOrUpdateMedicineHistory(medicine);
        OutBreakEventModel outbreak = new OutBreakEventModel();
        outbreak.setOutBreakDateTime("2024-03-01 09:00:00");
        manager.insertOrUpdateOutbreakEvent(outbreak);

        Robolectric.buildActivity(RootViewActivity.class).setup();
        // The outbreak is uploaded last, so its record and its sync flag mark the end of the run.
        await(() -> server.records("outbreak").size() == 1 && manager.getOutbreakEventById(outbreak.getOutBreakId()).getIsSync() == 1);

        // The side effect was stored before the medicine but goes up after it. Upload order is
        // fixed by kind, not by insertion order.
        assertEquals(Arrays.asList("user", "follow_up", "medicine_history", "medicine_side_effect", "outbreak"), uploads());
        assertEquals(1, manager.getFollowUpEventModelById(followUp.getFollowUpId()).getRecordId());
        MedicineEvent stored = manager.getMedicineEventById(medicine.getMedicineEventId());
        assertEquals(1, stored.getIsSync());
        assertEquals(1, stored.getRecordId());
        assertEquals(2, stored.getDb_medicineHistoryDateArrayList().size());
        // The side-effect names go up joined with " / ", here the two taken above.
        assertEquals("Drowsiness / Dizziness", server.records("medicine_history").get(0).get("medicine_side_effects"));
        assertEquals(1, manager.getSideEffectEventWithID(sideEffect.getMedicineSideEffectId()).getIsSync());
        assertEquals(1, manager.getOutbreakEventById(outbreak.getOutBreakId()).getRecordId());
    }

    @Test
    public void aRecordSavedAgainAfterItsUploadGoesAgainUnderItsId() throws Exception {
        DB_FollowUpHistory followUp = addFollowUp();
        RootViewActivity activity = openAfterItsUpload(followUp);
        activity.findViewById(R.id.event_edit_save).performClick();
        // Three uploads means the user, the first follow-up and the re-saved follow-up.
        await(() -> uploads().size() == 3 && manager.getFollowUpEventModelById(followUp.getFollowUpId()).getIsSync() == 1);

        assertEquals(Arrays.asList("user", "follow_up", "follow_up"), uploads());
        // The second upload carries record id 1. The server therefore updates its single follow_up
        // record rather than adding one.
        assertEquals("1", server.records("follow_up").get(0).get("follow_up_id"));
        assertEquals(1, server.records("follow_up").size());
    }

    @Test
    public void aDeletedRecordGoesAgainHiddenWhenTheAppStartsNext() throws Exception {
        DB_FollowUpHistory followUp = addFollowUp();
        RootViewActivity activity = openAfterItsUpload(followUp);
        // The delete is followed at once by a fresh start, which must resend the record.
        activity.findViewById(R.id.event_edit_delete).performClick();
        Robolectric.buildActivity(RootViewActivity.class).setup();
        await(() -> uploads().size() == 3);

        // The record goes up with visible set to the ordinal of INVISIBLE, written as text.
        assertEquals(Integer.toString(BasicModelClassReference.VISIBILITY.INVISIBLE.ordinal()), server.records("follow_up").get(0).get("visible"));
    }

    @Test
    public void aMedicineWhoseSideEffectWasDeletedGoesWithoutItAndTheRecordsBehindItFollow() throws Exception {
        SideEffectEvent sideEffect = new SideEffectEvent();
        sideEffect.setMedicineId(1);
        sideEffect.setSideEffectArrayList(new ArrayList<>(manager.getSideEffectList().subList(0, 1)));
        manager.insertOrUpdateSideEffectHistory(sideEffect);
        MedicineEvent medicine = new MedicineEvent();
        medicine.setMedicineId(1);
        medicine.setMedicineSideEffectId(sideEffect.getMedicineSideEffectId());
        medicine.setStartDate("2024-03-01");
        medicine.setEndDate("2024-03-01");
        manager.insertOrUpdateMedicineHistory(medicine);
        // The side effect is deleted after the medicine already refers to it.
        manager.deleteSideEffectHistory(sideEffect);
        OutBreakEventModel outbreak = new OutBreakEventModel();
        // An empty outbreak is added only because its upload comes last and marks the end of the
        // run.
        manager.insertOrUpdateOutbreakEvent(outbreak);

        Robolectric.buildActivity(RootViewActivity.class).setup();
        await(() -> server.records("outbreak").size() == 1);

        // The medicine still uploads, with an empty side-effect field instead of failing.
        assertEquals("", server.records("medicine_history").get(0).get("medicine_side_effects"));
    }

    @Test
    public void answersWithoutTheirRecordLeaveItUnsyncedUntilTheServerConfirmsIt() throws Exception {
        DB_FollowUpHistory followUp = addFollowUp();
        AtomicInteger requests = new AtomicInteger();
        // The five answers go to requests in this order. An empty response leaves the user
        // unsynced, and the user is then answered with id 5. The follow-up first gets "{}", then
        // an empty response, and finally id 7. Only the last of these marks it.
        HttpServer other = answering(requests, "{\"response\":{}}", "{\"response\":{\"user\":{\"user_id\":\"5\"}}}",
                "{}", "{\"response\":{}}", "{\"response\":{\"follow_up\":{\"follow_up_id\":\"7\"}}}");
        SyncHelper sync = SyncHelper.getInstance(app);
        await(() -> {
            // startSyncing is called on every poll. The count of exactly five below shows that
            // these repeated calls added no requests beyond the five answers.
            sync.startSyncing();
            return manager.getFollowUpEventModelById(followUp.getFollowUpId()).getIsSync() == 1;
        });
        other.stop(0);

        assertEquals(5, requests.get());
        assertEquals("5", LocalReadWriteHelper.sharedInstance(app).getStringPreference("user_id", "0"));
        assertEquals(7, manager.getFollowUpEventModelById(followUp.getFollowUpId()).getRecordId());
    }

    @Test
    public void aFailedUploadIsTriedAgainAfterAPauseAndAPausedSyncSendsNoMore() throws Exception {
        addFollowUp();
        AtomicInteger requests = new AtomicInteger();
        HttpServer other = answering(requests, "500", "{\"response\":{\"user\":{\"user_id\":\"5\"}}}",
                "{\"response\":{\"follow_up\":{\"follow_up_id\":\"7\"}}}");
        SyncHelper sync = SyncHelper.getInstance(app);
        sync.startSyncing();
        idleFor(500);
        // The first answer was a 500, and after half a second it still has not been retried.
        assertEquals(1, requests.get());

        sync.pauseSyncing();
        sync.startSyncing();
        sync.pauseSyncing();
        // The user retry still completes across the pause and start calls.
        await(() -> LocalReadWriteHelper.sharedInstance(app).getBooleanPreference("user_is_sync", false));
        // Advances the looper clock by a minute, so any delayed retry or next upload would fire
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        idleFor(500);
        // A paused sync sends no follow-up request, even after that minute.
        assertEquals(2, requests.get());

        sync.startSyncing();
        // Starting again sends the follow-up as the third request.
        await(() -> requests.get() == 3);
        other.stop(0);
    }

    @Test
    public void everyFifthResumeWithoutAnEmailAsksForOneAndUploadsTheUserAgain() throws Exception {
        ActivityController<RootViewActivity> controller = Robolectric.buildActivity(RootViewActivity.class).setup();
        await(() -> LocalReadWriteHelper.sharedInstance(app).getBooleanPreference("user_is_sync", false));
        long threadsBefore = requestThreads();
        // setup() counts as the first resume, so this loop makes resumes two to four.
        for (int resume = 2; resume <= 4; resume++) {
            controller.pause().resume();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // No new request thread means these resumes sent no user upload.
        assertEquals(threadsBefore, requestThreads());

        // The fifth resume asks for an email, because the profile still has none.
        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("pat@example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "pat@example.org".equals(server.records("user").get(0).get("email")));

        assertEquals("pat@example.org", new ProfileModel(manager.getProfileJSON()).getEmail());
        // The user is uploaded again, but it updates its single server record.
        assertEquals(1, server.records("user").size());
    }

    @Test
    public void theUserUpdateWritesTheEmailTheServerHasForTheDeviceIntoTheProfile() throws Exception {
        // Terms are disagreed here. The email must still arrive through the user update.
        SettingModel.sharedInstance(app).setConditionAndTermsAgreed(SettingModel.CONDITION_AND_TERM.DISAGREE);
        // Registers the same device id with an email directly on the local server, as an earlier
        // install would have done.
        HttpURLConnection earlierInstall = (HttpURLConnection) new URL(server.url() + "user/").openConnection();
        earlierInstall.setDoOutput(true);
        earlierInstall.getOutputStream().write(("uuid=" + DEVICE_ID + "&email=pat%40example.org").getBytes("UTF-8"));
        assertEquals(200, earlierInstall.getResponseCode());

        // The start sends the user update, and the email in its answer is written into the local
        // profile.
        Robolectric.buildActivity(RootViewActivity.class).setup();
        await(() -> "pat@example.org".equals(new ProfileModel(manager.getProfileJSON()).getEmail()));
    }
}
