/*
 * Uploads locally stored patient data to a web server one request at a time, through one shared
 * instance. startSyncing sets a flag and calls startUploadData. That method sends the user profile
 * until a server user id is saved, then asks getOtherUploadData for the next unsynced record. Each
 * request is queued with NetworkManager as a SyncModel that carries the shared listener and
 * errorListener, and currentTask holds it until one of them runs. A success stores the server's
 * id, marks the record synced and starts the next upload, so the chain runs until no record is
 * left or syncing is paused; an error waits retryDelay before trying again.
 */
package com.norveza.e.epilepsy.inclusion.Manager;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.norveza.e.epilepsy.inclusion.Model.DB_FollowUpHistory;
import com.norveza.e.epilepsy.inclusion.Model.MedicineEvent;
import com.norveza.e.epilepsy.inclusion.Model.OutBreakEventModel;
import com.norveza.e.epilepsy.inclusion.Model.ProfileModel;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.SideEffectEvent;
import com.norveza.e.epilepsy.inclusion.Model.SyncModel;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Although it extends Service, getInstance builds it directly with the given context and keeps it
 * in a static field. All callers therefore share one instance, one currentTask and one syncStarted
 * flag.
 */
public class SyncHelper extends Service {

    private static SyncHelper instance;
    private Context _context;
    /**
     * The request in flight, or null when there is none. startUploadData starts nothing while it
     * is set, which keeps uploads strictly one after another, and the listeners read its upload
     * type and model to know what a response belongs to.
     */
    private SyncModel currentTask;

    /**
     * Creates the instance on the first call only; later calls ignore appContext and return that
     * first instance.
     */
    public static SyncHelper getInstance(Context appContext){
        if(instance == null){
            instance = new SyncHelper(appContext);
        }
        return instance;
    }

    private SyncHelper(Context appContext){
        this._context = appContext;
    }


    /**
     * Gate checked by startUploadData. It is false by default, so nothing uploads until
     * startSyncing is called.
     */
    private boolean syncStarted;

    /**
     * Calling this while a request is in flight sets the flag but starts nothing new, because
     * currentTask is still set; the running chain simply carries on.
     */
    public void startSyncing(){
        syncStarted = true;
        startUploadData();
    }

    /**
     * Does not cancel the request in flight. Its response is still handled, but the follow-up
     * startUploadData call finds the flag false and stops the chain; a pending error retry ends
     * the same way.
     */
    public void pauseSyncing(){
        syncStarted = false;
    }

    // Uploads the user first; once the user is synced, uploads the other pending records one at a time
    private void startUploadData(){
        // Both conditions matter: with two requests pending, the first response would be matched
        // against the second request's currentTask.
        if(currentTask == null && syncStarted == true){

            BZLog.i("Start upload...");


            try {
                NetworkManager nm = NetworkManager.shareManager(_context);
                String domain = this.domain;
                // user_is_sync is written true only by the USER response handling, after a nonzero
                // user id comes back; until then every pass re-sends the user.
                boolean userIsSync = LocalReadWriteHelper.sharedInstance(_context).getBooleanPreference(userIsSyncKey, false);
                SyncModel syncModel = null;
                if(userIsSync == false) {
                    BZLog.i("Start upload user...");
                    LinkedHashMap<String,String> params = this.getUserUploadParam();
                    domain += urlUser;
                    // The model reference is null because no local record has to be marked after a
                    // user upload.
                    syncModel = new SyncModel(ClassIdentifierEnum.USER,params,domain,listener,errorListener,null);
                    BZLog.i("Start upload user..." + syncModel);
                }else{
                    BZLog.i("Start upload other...");
                    syncModel = this.getOtherUploadData();
                }
                // A null model means nothing is pending: currentTask stays null and the chain
                // stops until startSyncing is called again.
                if(syncModel != null){
                    nm.addNetworkData(syncModel);
                    // Set only after the request is queued, so an exception while building params
                    // or queuing leaves currentTask null and a later startSyncing can start over.
                    currentTask = syncModel;
                }
            }catch(Exception ex){
                BZLog.e("Error: %s",ex.toString());
            }
        }
    }

    /**
     * Handles a successful reply for whatever currentTask holds. The body is expected to have an
     * object under "response" whose inner key matches the type; for example
     * {"response":{"follow_up":{"follow_up_id":"42"}}} yields record id 42.
     */
    private Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        @SuppressLint("CommitPrefEdits")
        public void onResponse(JSONObject response) {
            if (response != null) {
                BZLog.i("Response = %s",response.toString());
                if(currentTask != null){
                    JSONObject responseObj;
                    switch(currentTask.getUploadType()){
                        case USER:
                            // Starts empty, so a missing "response" or "user" object falls through
                            // to the "0" default below instead of failing on null.
                            JSONObject data = new JSONObject();
                            try {
                                responseObj = response.optJSONObject(responseKey);
                                data = responseObj.getJSONObject(userKey);
                            }catch (Exception ex){
                                BZLog.e("Error: %s",ex.toString());
                            }
                            String userId = data.optString(userIdKey, "0");
                            // A user id of "0" means the server gave none. The handler clears
                            // currentTask and returns without starting another upload, so
                            // user_is_sync stays false.
                            if (userId.equals("0")) {
                                BZLog.e("Error: cannot get userId");
                                currentTask = null;
                                return;
                            }
                            try {
                                LocalReadWriteHelper helper = LocalReadWriteHelper.sharedInstance(_context);
                                // Saved under the same "user_id" key that getUserUploadParam and
                                // getOtherUploadData read back and send with every request.
                                helper.savePreference(userIdKey, userId);
                                helper.savePreference(userIsSyncKey, true);
                            } catch (Exception ex) {
                                BZLog.e("Error: %s", ex.toString());
                            }
                            break;
                        case OUT_BREAK_LIST:
                            // A reply without the expected object clears currentTask and returns
                            // without moving on; the local record stays unsynced.
                            try {
                                responseObj = response.optJSONObject(responseKey);
                                data = responseObj.getJSONObject(outbreakKey);
                            }catch (Exception ex){
                                BZLog.e("Error: %s",ex.toString());
                                currentTask = null;
                                return;
                            }
                            String recordIdString = data.optString("outbreak_id", "0");
                            // A missing id stays "0", and a non-numeric one fails to parse and
                            // leaves 0. Either way the record is still marked synced, with record
                            // id 0.
                            long recordId = 0l;
                            try{
                                recordId = Long.parseLong(recordIdString);
                            }catch (Exception ex){
                                BZLog.e("Error: %s",ex.toString());
                            }
                            try {
                                // The cast relies on getOtherUploadData pairing OUT_BREAK_LIST
                                // with an OutBreakEventModel. Any failure here is only logged, and
                                // the chain still moves on.
                                OutBreakEventModel outBreakEventModel = (OutBreakEventModel)currentTask.getModelClassReference();
                                outBreakEventModel.setIsSync(1);
                                // The stored server id is what getOtherUploadData sends as
                                // outbreak_id on any later upload of this record.
                                outBreakEventModel.setRecordId(recordId);
                                AppManager.getInstance(SyncHelper.this._context).insertOrUpdateOutbreakEvent(outBreakEventModel);
                            } catch (Exception ex) {
                                BZLog.e("Error: %s", ex.toString());
                            }
                            break;
                        case FOLLOW_UP_LIST:
                            // Same steps as the outbreak case, keyed by "follow_up" and
                            // "follow_up_id"; the two cases below follow the same pattern for
                            // their own keys.
                            try {
                                responseObj = response.optJSONObject(responseKey);
                                data = responseObj.getJSONObject(followUpKey);
                            }catch (Exception ex){
                                BZLog.e("Error: %s",ex.toString());
                                currentTask = null;
                                return;
                            }
                            recordIdString = data.optString("follow_up_id", "0");
                            recordId = 0l;
                            try{
                                recordId = Long.parseLong(recordIdString);
                            }catch (Exception ex){
                                BZLog.e("Error: %s",ex.toString());
                            }
                            try {
                                DB_FollowUpHistory model = (DB_FollowUpHistory)currentTask.getModelClassReference();
                                model.setIsSync(1);
                                model.setRecordId(recordId);
                                AppManager.getInstance(SyncHelper.this._context).insertOrUpdateFollowUpHistory(model);
                            } catch (Exception ex) {
                                BZLog.e("Error: %s", ex.toString());
                            }
                            break;
                        case MEDICINE_LIST:
                            try {
                                responseObj = response.optJSONObject(responseKey);
                                data = responseObj.getJSONObject(medicineHistoryKey);
                            }catch (Exception ex){
                                BZLog.e("Error: %s",ex.toString());
                                currentTask = null;
                                return;
                            }
                            recordIdString = data.optString("medicine_history_id", "0");
                            recordId = 0l;
                            try{
                                recordId = Long.parseLong(recordIdString);
                            }catch (Exception ex){
                                BZLog.e("Error: %s",ex.toString());
                            }
                            try {
                                MedicineEvent model = (MedicineEvent)currentTask.getModelClassReference();
                                model.setIsSync(1);
                                model.setRecordId(recordId);
                                AppManager.getInstance(SyncHelper.this._context).insertOrUpdateMedicineHistory(model);
                            } catch (Exception ex) {
                                BZLog.e("Error: %s", ex.toString());
                            }
                            break;
                        case SIDE_EFFECT_LIST:
                            try {
                                responseObj = response.optJSONObject(responseKey);
                                data = responseObj.getJSONObject(medicineSideEffectKey);
                            }catch (Exception ex){
                                BZLog.e("Error: %s",ex.toString());
                                currentTask = null;
                                return;
                            }
                            recordIdString = data.optString("medicine_side_effect_id", "0");
                            recordId = 0l;
                            try{
                                recordId = Long.parseLong(recordIdString);
                            }catch (Exception ex){
                                BZLog.e("Error: %s",ex.toString());
                            }
                            try {
                                SideEffectEvent model = (SideEffectEvent)currentTask.getModelClassReference();
                                model.setIsSync(1);
                                model.setRecordId(recordId);
                                AppManager.getInstance(SyncHelper.this._context).insertOrUpdateSideEffectHistory(model);
                            } catch (Exception ex) {
                                BZLog.e("Error: %s", ex.toString());
                            }
                            break;
                    }
                }
                // Reached after every handled type, including a failed local save, so the next
                // pending record is fetched at once.
                currentTask = null;
                startUploadData();
            }
            else
                BZLog.i("Response = null");
        }};
    /**
     * Clears currentTask so the retry is not blocked. The record was never marked synced, so the
     * retry builds its request again from local data.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            currentTask = null;
            // Tried again after a pause, so a server that is down is not asked again at once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The posted run passes through the same guards, so pausing during the wait
                    // ends the retry.
                    startUploadData();
                }
            }, retryDelay);
        }
    };

    /**
     * Starts from the profile's own upload params and adds device and account fields; each put
     * replaces any profile entry with the same key.
     */
    public LinkedHashMap<String, String> getUserUploadParam() {
        LocalReadWriteHelper helper = LocalReadWriteHelper.sharedInstance(_context);
        TelephonyManager tManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        String uuid = tManager.getDeviceId();
        BZLog.e("uuid 1=" + uuid);

        SettingModel settingModel = new SettingModel(this._context);
        ProfileModel profile = new ProfileModel(AppManager.getInstance(_context).getProfileJSON());
        LinkedHashMap<String, String> profileMap = profile.getUploadParams();
        // Before the first successful user upload no id is stored, so "0" is sent.
        String userId = helper.getStringPreference(userIdKey, "0");
        // If no first launch time is stored, the current time from getNow is sent. This method
        // does not save it, so each such call may send a different time.
        String firstLaunchTime = helper.getStringPreference(firstLaunchKey, BasicModelClassReference.getNow());
        String platform ="2";
        profileMap.put(platformKey, platform);
        profileMap.put(uuidKey, uuid);
        // Sends the enum's ordinal, so reordering the role enum changes the number the server
        // receives; the same holds for every ordinal sent by getOtherUploadData.
        profileMap.put(roleKey, Integer.toString(settingModel.getUserRoll().ordinal()));
        profileMap.put(userIdKey,userId);
        profileMap.put(firstLaunchKey,firstLaunchTime);
        profileMap.put(deviceModelKey,getDeviceName());
        return profileMap;
    }

    // Picks the next pending record in order: follow-up, medicine, side effect, outbreak
    public SyncModel getOtherUploadData(){
        BZLog.i("getOtherUploadData");
        String domain = null;
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        ClassIdentifierEnum identity = null;
        LocalReadWriteHelper helper = LocalReadWriteHelper.sharedInstance(_context);
        String userId = helper.getStringPreference(userIdKey, "0");

        // Every record request carries the user id saved by the USER response handling, or "0".
        params.put("user_id", userId);
        SyncModel syncModel;
        // Only one record is returned per call; a later type is looked at only when every earlier
        // one has nothing pending.
        DB_FollowUpHistory model = AppManager.getInstance(_context).getFollowUpEventModelForUpload();
        if(model != null){
            domain = this.domain + urlFollowUp;
            identity = ClassIdentifierEnum.FOLLOW_UP_LIST;

            params.put("follow_up_time", model.getFollowUpDateTime());
            params.put("follow_up_location", model.getFollowUpLocation());
            params.put("follow_up_content", model.getFollowUpContent());
            params.put("is_hospitalized", model.isHospitalized() ? "1" : "0");
            params.put("leave_time", model.getLeaveTime());
            params.put("follow_up_reminder", model.getFollowUpReminder());
            params.put("visible", Integer.toString(model.getVisible().ordinal()));
            params.put("last_update_time", model.getCreationDate());
            params.put("creation_time", model.getLastUpdate());
            boolean hasNoti;
            // has_notification is "1" only for a non-null, non-empty notification list; the
            // notifications themselves are not sent.
            if (model.getNotificationList() != null && model.getNotificationList().size() > 0)
                hasNoti = true;
            else
                hasNoti = false;
            params.put("has_notification", hasNoti ? "1" : "0");
            // Carries the record id that the FOLLOW_UP_LIST response handling writes back into
            // this model.
            params.put("follow_up_id", Long.toString(model.getRecordId()));
            syncModel = new SyncModel(identity,params,domain,listener,errorListener,model);
        }else{

            MedicineEvent medicineModel = AppManager.getInstance(_context).getMedicineEventForUpload();
            if(medicineModel != null){
                String sideEffectName = "";
                // -1 marks a medicine with no linked side effect; in that case the name stays
                // empty.
                if (medicineModel.getMedicineSideEffectId() != -1L) {
                    SideEffectEvent sideEffectModel = AppManager.getInstance(_context).getSideEffectEventWithID(medicineModel.getMedicineSideEffectId());
                    // A deleted side effect leaves its id behind; the medicine then goes without it.
                    if (sideEffectModel != null)
                        sideEffectName = sideEffectModel.getSideEffectName();
                }
                domain = this.domain + urlMedicineHistory;
                identity = ClassIdentifierEnum.MEDICINE_LIST;

                params.put("medicine_name", medicineModel.getMedicineName());
                params.put("medicine_side_effects", sideEffectName);
                params.put("frequency_type", Integer.toString(medicineModel.getFrequencyType().ordinal()));
                params.put("frequency", Integer.toString(medicineModel.getFrequency()));
                params.put("quantity", Integer.toString(medicineModel.getQuantity()));
                // The unit goes as the string AppManager maps the enum to, not as an ordinal.
                params.put("unit", AppManager.getInstance(_context).getStringFromUnitEnum(medicineModel.getUnit()));
                params.put("start_date", medicineModel.getStartDate());
                params.put("end_date", medicineModel.getEndDate());
                params.put("visible", Integer.toString(medicineModel.getVisible().ordinal()));
                params.put("last_update_time", medicineModel.getCreationDate());
                params.put("creation_time", medicineModel.getLastUpdate());
                boolean hasNoti;
                if (medicineModel.getNotificationArrayList() != null && medicineModel.getNotificationArrayList().size() > 0) {
                    hasNoti = true;
                } else
                    hasNoti = false;
                params.put("has_notification", hasNoti ? "1" : "0");
                params.put("medicine_history_id", Long.toString(medicineModel.getRecordId()));
                syncModel = new SyncModel(identity,params,domain,listener,errorListener,medicineModel);
            }else{
                SideEffectEvent seModel = AppManager.getInstance(_context).getMedicineSideEffectModelForUpload();
                if(seModel != null){
                    domain = this.domain + urlMedicineSideEffect;
                    identity = ClassIdentifierEnum.SIDE_EFFECT_LIST;
                    // Joins the elements' string forms with " , "; for example, a two-item list
                    // becomes "first , second".
                    params.put("side_effects", TextUtils.join(" , ", seModel.getSideEffectArrayList()));
                    params.put("occurance_date", seModel.getOccuranceDate());
                    params.put("medicine_name", seModel.getMedicineName());
                    params.put("delay_time", Integer.toString(seModel.getDelayTime()));
                    params.put("duration", Integer.toString(seModel.getDuration()));
                    params.put("affect_level", Integer.toString(seModel.getAffectLevel().ordinal()));
                    params.put("remark", seModel.getRemark());
                    params.put("visible", Integer.toString(seModel.getVisible().ordinal()));
                    params.put("last_update_time", seModel.getCreationDate());
                    params.put("creation_time", seModel.getLastUpdate());
                    params.put("medicine_side_effect_id", Long.toString(seModel.getRecordId()));
                    syncModel = new SyncModel(identity,params,domain,listener,errorListener,seModel);

                }else{
                    //outbreak
                    OutBreakEventModel outbreakModel = AppManager.getInstance(_context).getOutbreakModelForUpload();
                    if(outbreakModel != null){
                        domain = this.domain + urlOutbreak;
                        identity = ClassIdentifierEnum.OUT_BREAK_LIST;
                        ArrayList<AppendixTypeModelReference> appendixList = outbreakModel.getOutbreakPortentArrayList();
                        // The portent, reason and symptom lists each become one string in the same
                        // " , " joined form.
                        String portentList = TextUtils.join(" , ", appendixList);
                        appendixList = outbreakModel.getOutbreakReasonArrayList();
                        String reasonList = TextUtils.join(" , ", appendixList);
                        appendixList = outbreakModel.getOutbreakSymptomArrayList();
                        String symptonList = TextUtils.join(" , ", appendixList);
                        params.put("outbreak_time", outbreakModel.getOutBreakDateTime());
                        params.put("duration", Long.toString((outbreakModel.getDuration())));
                        params.put("outbreak_type", Integer.toString(outbreakModel.getOutBreakType().ordinal()));
                        params.put("outbreak_location", outbreakModel.getOutbreakLocation().getName());
                        params.put("is_witness", outbreakModel.isWitness() ? "1" : "0");
                        params.put("is_aid", outbreakModel.isAid() ? "1" : "0");
                        params.put("is_sleeping", outbreakModel.isSleeping() ? "1" : "0");
                        params.put("is_ae", outbreakModel.isAE() ? "1" : "0");
                        params.put("outbreak_description", outbreakModel.getOutBreakDescription());
                        params.put("outbreak_portents", portentList);
                        params.put("outbreak_reasons", reasonList);
                        params.put("outbreak_symptoms", symptonList);
                        params.put("remark", outbreakModel.getRemark());
                        params.put("visible", Integer.toString(outbreakModel.getVisible().ordinal()));
                        params.put("last_update_time", outbreakModel.getCreationDate());
                        params.put("creation_time", outbreakModel.getLastUpdate());
                        String photoPath = outbreakModel.getPhotoPath();
                        boolean isHavePath;
                        // Only flags for a non-empty photo or video path are sent; the media files
                        // are not part of this request.
                        if (photoPath != null && photoPath.length() > 0)
                            isHavePath = true;
                        else
                            isHavePath = false;
                        params.put("has_photo", isHavePath ? "1" : "0");

                        String videoPath = outbreakModel.getVideoPath();
                        if (videoPath != null && videoPath.length() > 0)
                            isHavePath = true;
                        else
                            isHavePath = false;
                        params.put("has_video", isHavePath ? "1" : "0");
                        params.put("outbreak_id", Long.toString(outbreakModel.getRecordId()));
                        syncModel = new SyncModel(identity,params,domain,listener,errorListener,outbreakModel);

                    }else {
                        // Nothing is pending in any of the four lists; startUploadData then leaves
                        // currentTask null and the chain stops.
                        return null;
                    }
                }
            }

        }
        return syncModel;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Per instance, not static: each new SyncHelper reads the setting, so a test can point it at its own server.
    public final String domain = System.getProperty("epilepsy.server", "http://server.example/rehab/api/");
    /**
     * Path suffixes appended to domain; for example, domain plus urlFollowUp gives the follow-up
     * endpoint.
     */
    private static final String urlUser = "user/";
    private static final String urlMedicineHistory = "medicine_history/";
    private static final String urlFollowUp = "follow_up/";
    private static final String urlOutbreak = "outbreak/";
    private static final String urlMedicineSideEffect = "medicine_side_effect/";
    public static final String urlUserUpdate = "user_update/";
    /**
     * Preference key for the flag that switches startUploadData from the user upload to record
     * uploads.
     */
    public static final String userIsSyncKey = "user_is_sync";
    /**
     * Keys read from the reply: the "response" object holds one object named after the uploaded
     * type, and that object holds its id.
     */
    private static final String responseKey = "response";
    private static final String userKey = "user";
    private static final String userIdKey = "user_id";
    private static final String medicineHistoryKey = "medicine_history";
    private static final String followUpKey = "follow_up";
    private static final String outbreakKey = "outbreak";
    private static final String medicineSideEffectKey = "medicine_side_effect";
    private static final String platformKey = "platform";
    public static final String uuidKey = "uuid";
    private static final String roleKey = "role";
    public static final String firstLaunchKey = "first_launch_time";
    private static final String deviceModelKey = "dev_model";
    /**
     * 60 * 1000 = 60000 milliseconds, so one minute passes between a failed request and the retry.
     */
    private static final long retryDelay = 60 * 1000;

    /**
     * Removes the manufacturer from the model name when the model starts with it (case-sensitive),
     * then upper-cases the manufacturer. For example, "Foo" and "Foo 5" give "FOO  5" with two
     * spaces, because the space after the removed prefix remains; "Foo" and "Bar" give "FOO Bar".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            model = model.replace(manufacturer, "");
        }
        return manufacturer.toUpperCase() + " " + model;
    }
}
