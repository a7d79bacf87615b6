/*
 * Pairs a USER_ROLL with a string resource for display and with the number saved in the database.
 * One constructor starts from the role and a caller-supplied string id and derives the number. The
 * other starts from the stored number and derives both role and string id. The stored number is
 * the role's enum ordinal minus one, so PATIENT is ordinal 1 but stored as 0.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import com.norveza.e.epilepsy.inclusion.R;

public class UserRollModel {

    private USER_ROLL key;
    private int displayStringId;
    private int numberStoreInDataBase;

    /**
     * displayStringId is taken as given and not checked against the role; COLLEAGUE gets number 3
     * whatever id is passed.
     */
    public UserRollModel(final USER_ROLL key,final int displayStringId){
        this.displayStringId    = displayStringId;
        this.key                = key;
        switch (key){
            // -1 reads back as NOT_SET, as does any number outside 0 to 5.
            case NOT_SET:{
                this.numberStoreInDataBase = -1;
                break;
            }
            case PATIENT:{
                this.numberStoreInDataBase = 0;
                break;
            }
            case FAMILY:{
                this.numberStoreInDataBase = 1;
                break;
            }
            case FRIEND:{
                this.numberStoreInDataBase = 2;
                break;
            }
            case COLLEAGUE:{
                this.numberStoreInDataBase = 3;
                break;
            }
            case MEDICAL_PROFESSIONS:{
                this.numberStoreInDataBase = 4;
                break;
            }
            case OTHER:{
                this.numberStoreInDataBase = 5;
                break;
            }
        }
    }

    /**
     * For example, 3 gives COLLEAGUE with R.string.colleague; the number itself is kept even when
     * it maps to NOT_SET.
     */
    public UserRollModel(final int numberStoreInDataBase){
        this.numberStoreInDataBase      = numberStoreInDataBase;
        switch (numberStoreInDataBase){
            case 0:{
                this.key                = USER_ROLL.PATIENT;
                this.displayStringId    = R.string.patient;
                break;
            }
            case 1:{
                this.key                = USER_ROLL.FAMILY;
                this.displayStringId    = R.string.family;
                break;
            }
            case 2:{
                this.key                = USER_ROLL.FRIEND;
                this.displayStringId    = R.string.friend;
                break;
            }
            case 3:{
                this.key                = USER_ROLL.COLLEAGUE;
                this.displayStringId    = R.string.colleague;
                break;
            }
            case 4:{
                this.key                = USER_ROLL.MEDICAL_PROFESSIONS;
                this.displayStringId    = R.string.medical_professions;
                break;
            }
            case 5:{
                this.key                = USER_ROLL.OTHER;
                this.displayStringId    = R.string.other;
                break;
            }
            // No string id is assigned here, so displayStringId keeps its default of 0 for unknown
            // numbers.
            default:{
                this.key                = USER_ROLL.NOT_SET;
                break;
            }
        }
    }

    public int getDisplayStringId() {
        return displayStringId;
    }

    public int getNumberStoreInDataBase() {
        return numberStoreInDataBase;
    }

    public USER_ROLL getKey() {
        return key;
    }

    /**
     * Setters change one field each without updating the other two, so callers must keep key,
     * string id and number consistent themselves.
     */
    public void setDisplayStringId(int displayStringId) {
        this.displayStringId = displayStringId;
    }

    public void setNumberStoreInDataBase(int numberStoreInDataBase) {
        this.numberStoreInDataBase = numberStoreInDataBase;
    }

    public void setKey(USER_ROLL key) {
        this.key = key;
    }

    /**
     * Ordinals differ from the database numbers by one; SettingModel saves these ordinals
     * directly, so the order must stay fixed.
     */
    public enum USER_ROLL{
        NOT_SET, PATIENT, FAMILY, FRIEND, COLLEAGUE, MEDICAL_PROFESSIONS, OTHER
    }
}
