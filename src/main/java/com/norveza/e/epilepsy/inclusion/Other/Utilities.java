/*
 * Keeps app-wide setup state in memory: the chosen language, the terms answer, the user role, an
 * initial-activity number and a completed flag. These sit behind a lazily created shared instance.
 * Each value starts as NOT_SET, 0 or false and lives only in memory. isFirstOpen reports whether
 * setup is still pending.
 */
package com.norveza.e.epilepsy.inclusion.Other;

import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;

public class Utilities {

    private boolean isSettingCompleted = false;

    public enum LANGUAGE {
        NOT_SET,
        CHINESE,
        ENGLISH
    }

    public enum CONDITION_AND_TERM {
        NOT_SET,
        AGREE,
        DISAGREE
    }

    private static Utilities instance;

    private LANGUAGE languageSelected = LANGUAGE.NOT_SET;

    private CONDITION_AND_TERM conditionAndTermsAgreed = CONDITION_AND_TERM.NOT_SET;

    private UserRollModel.USER_ROLL userRoll = UserRollModel.USER_ROLL.NOT_SET;

    private int initialActivity = 0;

    public Utilities() {

        initWithXml();
    }

    /**
     * Synchronized so that concurrent first calls create just one instance; every later call
     * returns that same object.
     */
    public synchronized static Utilities sharedInstance() {
        if (instance == null)
            instance = new Utilities();
        return instance;
    }

    /**
     * True while any of language, terms answer or user role is still NOT_SET. For example, ENGLISH
     * with AGREE and a role of NOT_SET still counts as first open.
     */
    public boolean isFirstOpen() {
        return languageSelected == LANGUAGE.NOT_SET || conditionAndTermsAgreed == CONDITION_AND_TERM.NOT_SET || userRoll == UserRollModel.USER_ROLL.NOT_SET;
    }

    public void initWithXml() {


    }

    public synchronized LANGUAGE getLanguageSelected() {
        return languageSelected;
    }

    public CONDITION_AND_TERM getConditionAndTermsAgreed() {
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

    public synchronized void setLanguageSelected(LANGUAGE languageSelected) {
        this.languageSelected = languageSelected;
    }

    public synchronized void setConditionAndTermsAgreed(CONDITION_AND_TERM conditionAndTermsAgreed) {
        this.conditionAndTermsAgreed = conditionAndTermsAgreed;
    }

    public synchronized void setUserRoll(UserRollModel.USER_ROLL userRoll) {
        this.userRoll = userRoll;
    }

    public synchronized void setInitialActivity(int initialActivity) {
        this.initialActivity = initialActivity;
    }

    public synchronized void setIsSettingCompleted(boolean isSettingCompleted) {
        this.isSettingCompleted = isSettingCompleted;
    }

}
