/*
 * Extends a medicine history record with the medicine it refers to, a UI expand flag, and a
 * seven-slot boolean copy of the weekdays string. The weekday string held by the parent and
 * weekdaysArray are kept in step: setWeekdays re-parses the string into a new array, and the
 * indexed setWeekdaysArray rebuilds the string from the array. Medicine name and anti-epilepsy
 * accessors delegate to the DB_Medicine and fall back to defaults when it is missing. equals,
 * hashCode and clone cover these added fields on top of the parent.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.BZLog;

import java.util.ArrayList;
import java.util.Arrays;

public class MedicineEvent extends DB_MedicineHistory {

    public static final String FEED_MEDICINE_NAME= "medicine_name";
    public static final String FEED_HAS_NOTIFICATION = "has_notification";
    public static final String FEED_MEDICINE_SIDE_EFFECT = "medicine_side_effects";

    /**
     * The medicine this entry refers to; accessors fall back to defaults or rebuild it when it is
     * null.
     */
    private DB_Medicine medicine;

    private boolean isExpand;
    /**
     * Seven flags parsed from the weekdays string, one per character, where '1' means true.
     */
    private boolean[] weekdaysArray;

    public MedicineEvent() {
        super();
        this.isExpand = false;
        // Parsed from the inherited weekdays string so the array and the string start in step.
        this.weekdaysArray = parseWeekdaysToArray(this.getWeekdays());
        this.medicine = new DB_Medicine();
    }

    public MedicineEvent(Cursor cursor) {
        super(cursor);
        // The medicine is read from the same cursor row as the history fields.
        this.medicine = new DB_Medicine(cursor);
        this.isExpand = false;
        this.weekdaysArray = parseWeekdaysToArray(this.getWeekdays());
    }

    public String getMedicineName() {
        String medicineName = "";
        try {
            // Any exception from reading the name, including a null medicine, is logged, and the
            // empty string is returned instead.
            medicineName = medicine.getName();
        } catch (Exception ex) {

            BZLog.e("error: %s", ex.toString());
        }

        return medicineName;
    }

    public String getMedicineNameEn()
    {
        return medicine != null ? this.medicine.getNameEn() : "";
    }

    public String getMedicineNameZh() {
        return medicine != null ? this.medicine.getNameZh() : "";
    }

    public boolean isAntiEpilepsy() {
        // With no medicine set the entry counts as anti-epilepsy, so true is the default here.
        return medicine != null ? this.medicine.isAntiEpilepsy() : true;
    }

    public boolean isExpand() {
        return this.isExpand;
    }

    public boolean[] getWeekdaysArray() {
        return this.weekdaysArray;
    }

    public void setMedicineNameEn(String medicineNameEn) {
        try {
            // If this throws, for example because medicine is null, a new DB_Medicine replaces it
            // and gets the name, so any other values held by the old object are not carried over.
            this.medicine.setNameEn(medicineNameEn);
        } catch (Exception ex) {
            this.medicine = new DB_Medicine();
            this.medicine.setNameEn(medicineNameEn);
        }
    }

    public void setMedicineNameZh(String medicineNameZh) {
        try {
            this.medicine.setNameZh(medicineNameZh);
        } catch (Exception ex) {
            this.medicine = new DB_Medicine();
            this.medicine.setNameZh(medicineNameZh);
        }
    }

    public void setIsAntiEpilepsy(boolean isAntiEpilepsy) {
        try {
            this.medicine.setIsAntiEpilepsy(isAntiEpilepsy);
        } catch (Exception ex) {
            this.medicine = new DB_Medicine();
            this.medicine.setIsAntiEpilepsy(isAntiEpilepsy);
        }
    }

    public void setIsExpand (boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setMedicineName(String medicineName) {
        try {
            medicine.setName(medicineName);
        } catch (Exception ex) {
            medicine = new DB_Medicine();
            medicine.setName(medicineName);
        }
    }

    public void toggleIsExpand() {
        this.isExpand = !this.isExpand();
    }

    public void setWeekdaysArray(boolean[] weekdaysArray) {
        this.weekdaysArray = weekdaysArray;
    }

    @Override
    public void setWeekdays(String weekdays) {
        super.setWeekdays(weekdays);
        // Re-parsing replaces the array object, so an array handed out earlier by getWeekdaysArray
        // no longer tracks this event.
        this.weekdaysArray = parseWeekdaysToArray(weekdays);
    }

    /**
     * index must be in 0..6 or the array write throws; the string is then rebuilt from all seven
     * slots, e.g. setting index 2 on "1000000" stores "1010000".
     */
    public void setWeekdaysArray(boolean isValid, int index) {
        this.weekdaysArray[index] = isValid;

        StringBuilder stringBuilder = new StringBuilder();
        for (boolean item : this.weekdaysArray) {
            stringBuilder.append(item ? "1" : "0");
        }

        // Calls the parent setter directly; the overridden setWeekdays would re-parse the string
        // and replace the array that was just updated.
        super.setWeekdays(stringBuilder.toString());
    }

    public void setMedicine(DB_Medicine medicine) {
        this.medicine = medicine;
    }

    /**
     * Builds a 7-slot array where each '1' character gives true, e.g. "1010000" gives true at
     * indexes 0 and 2. A shorter string leaves the rest false. A longer string throws at index 7,
     * which is caught, so the first seven flags are kept. A null string is caught too, and the
     * result is all false.
     */
    public static boolean[] parseWeekdaysToArray(String weekdays) {
        boolean[] result = new boolean[7];

        try {
            for (int i = 0; i < weekdays.length(); i++) {
                result[i] = (weekdays.charAt(i) == '1');
            }
        }catch (Exception ex) {
            BZLog.e("Error occur :" + ex.toString());
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MedicineEvent that = (MedicineEvent) o;

        // Names come through the getters, so an event with no medicine compares as "" names and
        // anti-epilepsy true; weekdays are compared slot by slot.
        return super.equals(o) && (this.isAntiEpilepsy() == that.isAntiEpilepsy()) &&
                (getMedicineNameEn() != null ? getMedicineNameEn().equals(that.getMedicineNameEn()) : that.getMedicineNameEn() == null) &&
                (getMedicineNameZh() != null ? getMedicineNameZh().equals(that.getMedicineNameZh()) : that.getMedicineNameZh() == null) &&
                Arrays.equals(getWeekdaysArray(), that.getWeekdaysArray());

    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so two equal events get the same hash.
        int result = (getMedicineNameEn() != null ? getMedicineNameEn().hashCode() : 0);
        result = 31 * result + (getMedicineNameZh() != null ? getMedicineNameZh().hashCode() : 0);
        result = 31 * result + (this.isAntiEpilepsy() ? 1 : 0);
        result = 31 * result + (getWeekdaysArray() != null ? Arrays.hashCode(getWeekdaysArray()) : 0);
        return result;
    }

    @Override
    public MedicineEvent clone() throws CloneNotSupportedException {
        // Only the weekday array and the notification list get new copies below; the list copy is
        // shallow, so the notification objects in it are shared with the original.
        MedicineEvent result = (MedicineEvent) super.clone();
        // A weekday toggled or a reminder added on the copy must leave this event alone.
        result.setWeekdaysArray(getWeekdaysArray().clone());
        result.setNotificationArrayList(new ArrayList<>(getNotificationArrayList()));
        return result;
    }

    /**
     * Counts the true slots, e.g. "1010100" gives 3; any exception is logged and the count reached
     * so far is returned.
     */
    public int getWeeklyIntakeTimes() {
        int result = 0;
        try {
            for (boolean item : weekdaysArray) {
                if (item) {
                    result ++;
                }
            }
        } catch (Exception ex) {
            BZLog.e("error: %s", ex.toString());
        }

        return result;
    }
}
