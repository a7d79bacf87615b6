/*
 * Holds the app's user settings in memory and persists them to the private SharedPreferences file
 * "Setting", storing each enum as its ordinal. The constructor loads every value through init.
 * Each setter except setIsSettingCompleted assigns a field and then calls saveSetting, which
 * rewrites all six stored values and switches the app locale to match the language. sharedInstance
 * hands out one cached object built from the first Context it receives.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.Context;
import android.content.SharedPreferences;

import com.norveza.e.epilepsy.inclusion.E_EpilepsyInclusion;

public class SettingModel {

    /**
     * Preference keys; renaming one makes existing installs read the default for that setting.
     */
    private final String languageKey            = "language";
    private final String conditionKey           = "condition";
    private final String pushNotificationKey    = "push_notification";
    private final String userRollKey            = "user_roll";
    private final String firstLaunchKey         = "first_launch";
    private final String fontSizeKey            = "font_size";
    private final String PREF_NAME              = "Setting";
    /**
     * Kept only in memory: saveSetting does not write it, so it is false again whenever a new
     * SettingModel is built.
     */
    private boolean isSettingCompleted          = false;
    private LANGUAGE languageSelected;
    private CONDITION_AND_TERM conditionAndTermsAgreed;
    private CONDITION_AND_TERM pushNotification;
    private UserRollModel.USER_ROLL userRoll;
    /**
     * Ordinal of FIRST_LAUNCH_PAGE stored as a plain int; getFirstLaunchPage indexes the enum with
     * it, so it must stay 0 or 1.
     */
    private int                 initialActivity;
    private FONT_SIZE           fontSize;

    private Context    _context;

    private static SettingModel instance;

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each build one.
     */
    public static synchronized SettingModel sharedInstance(Context context){
        if(instance == null){
            instance = new SettingModel(context);
        }
        return instance;
    }

    /**
     * True while any of language, terms agreement or user role is still NOT_SET, as on a fresh
     * install where init read only defaults.
     */
    public boolean isFirstOpen(){
        return languageSelected == LANGUAGE.NOT_SET ||
                conditionAndTermsAgreed == CONDITION_AND_TERM.NOT_SET ||
                userRoll == UserRollModel.USER_ROLL.NOT_SET;

    }
    public SettingModel(Context context) {
        this._context = context;
        this.init();
    }

    public void init(){
        SharedPreferences settings  = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults are ordinals: 2 is LANGUAGE.NOT_SET and CONDITION_AND_TERM.NOT_SET, and 0 is
        // USER_ROLL.NOT_SET, so a missing key reads as unset. A stored number outside an enum's
        // range throws ArrayIndexOutOfBoundsException.
        languageSelected            = LANGUAGE.values()[settings.getInt(languageKey, 2)];
        conditionAndTermsAgreed     = CONDITION_AND_TERM.values()[settings.getInt(conditionKey, 2)];
        userRoll                    = UserRollModel.USER_ROLL.values()[settings.getInt(userRollKey, 0)];
        // Missing keys give CALENDAR (1) as launch page, MEDIUM (1) font size and AGREE (0) for
        // push notifications.
        initialActivity             = settings.getInt(firstLaunchKey, 1);
        fontSize                    = FONT_SIZE.values()[settings.getInt(fontSizeKey, 1)];
        pushNotification            = CONDITION_AND_TERM.values()[settings.getInt(pushNotificationKey, 0)];
    }

    public void saveSetting(){
        // Any language other than ENGLISH, including NOT_SET, sets the Chinese locale.
        if(languageSelected == LANGUAGE.ENGLISH){
            E_EpilepsyInclusion.setLocaleEn(_context.getApplicationContext());
        }else{
            E_EpilepsyInclusion.setLocaleZh(_context.getApplicationContext());
        }
        SharedPreferences settings  = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(languageKey, languageSelected.ordinal());
        editor.putInt(conditionKey, conditionAndTermsAgreed.ordinal());
        // Stores the USER_ROLL ordinal (PATIENT is 1), not UserRollModel's database number
        // (PATIENT is 0).
        editor.putInt(userRollKey, userRoll.ordinal());
        editor.putInt(firstLaunchKey, initialActivity);
        editor.putInt(fontSizeKey, fontSize.ordinal());
        editor.putInt(pushNotificationKey, pushNotification.ordinal());
        // apply queues the disk write asynchronously; the in-memory fields already hold the new
        // values.
        editor.apply();
    }

    public synchronized LANGUAGE getLanguageSelected() {
        return languageSelected;
    }

    public synchronized CONDITION_AND_TERM getConditionAndTermsAgreed() {
        return conditionAndTermsAgreed;
    }

    public synchronized UserRollModel.USER_ROLL getUserRoll() {
        return userRoll;
    }

    public synchronized int getInitialActivity() {
        return initialActivity;
    }

    public synchronized boolean isSettingCompleted() {
        return isSettingCompleted;
    }

    public synchronized FONT_SIZE getFontSize() {
        return fontSize;
    }

    public synchronized FIRST_LAUNCH_PAGE getFirstLaunchPage(){
        return FIRST_LAUNCH_PAGE.values()[initialActivity];
    }

    public CONDITION_AND_TERM getPushNotification() {
        return pushNotification;
    }

    public synchronized void setPushNotification(CONDITION_AND_TERM pushNotification) {
        this.pushNotification = pushNotification;
        saveSetting();
    }

    /**
     * Index-based setters like this one expect an enum ordinal, such as a list position, and throw
     * ArrayIndexOutOfBoundsException when it is out of range.
     */
    public synchronized void setPushNotification(int position){
        this.pushNotification = CONDITION_AND_TERM.values()[position];
        saveSetting();
    }

    public synchronized void setLanguageSelected(LANGUAGE languageSelected) {
        this.languageSelected = languageSelected;
        saveSetting();
    }

    public synchronized void setLanguageSelected(int position) {
        this.languageSelected = LANGUAGE.values()[position];
        saveSetting();
    }

    public synchronized void setConditionAndTermsAgreed(int position) {
        this.conditionAndTermsAgreed = CONDITION_AND_TERM.values()[position];
        saveSetting();
    }

    public synchronized void setConditionAndTermsAgreed(CONDITION_AND_TERM conditionAndTermsAgreed) {
        this.conditionAndTermsAgreed = conditionAndTermsAgreed;
        saveSetting();
    }

    public synchronized void setUserRoll(UserRollModel.USER_ROLL userRoll) {
        this.userRoll = userRoll;
        saveSetting();
    }

    public synchronized void setUserRoll(int userRoll) {
        this.userRoll = UserRollModel.USER_ROLL.values()[userRoll];
        saveSetting();
    }

    /**
     * Callers must pass 0 or 1, since getFirstLaunchPage later indexes FIRST_LAUNCH_PAGE with the
     * saved number.
     */
    public synchronized void setInitialActivity(int initialActivity) {
        this.initialActivity = initialActivity;
        saveSetting();
    }

    public synchronized void setInitialActivity(FIRST_LAUNCH_PAGE launchPage) {
        this.initialActivity = launchPage.ordinal();
        saveSetting();
    }

    public synchronized void setFontSize(int fontSize) {
        this.fontSize = FONT_SIZE.values()[fontSize];
        saveSetting();
    }

    public synchronized void setIsSettingCompleted(boolean isSettingCompleted) {
        this.isSettingCompleted = isSettingCompleted;
    }

    /**
     * Constant order is the stored format: reordering or inserting constants in these enums
     * changes what saved ordinals decode to.
     */
    public enum LANGUAGE{
        CHINESE, ENGLISH, NOT_SET
    }

    public enum CONDITION_AND_TERM{
        AGREE, DISAGREE, NOT_SET
    }

    public enum FONT_SIZE{
        SMALL, MEDIUM, LARGE
    }

    public enum FIRST_LAUNCH_PAGE{
        VIDEO, CALENDAR
    }
}
