/*
 * Describes one medicine side-effect entry for display, adding to the DB_MedicineSideEffect row
 * the medicine's English and Chinese names, its linked MedicineEvent, a list of side-effect
 * references and an expand flag. The Cursor constructor lets the superclass read its columns, then
 * reads the two name columns from the same row. getSideEffectName and getMedicineName build the
 * text shown for the entry, while equals and hashCode compare the same set of fields.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

import java.util.ArrayList;

public class SideEffectEvent extends DB_MedicineSideEffect{

    public static final String FEED_MEDICINE_NAME  = "medicine_name";
    public static final String FEED_SIDE_EFFECTS   = "side_effects";

    private DB_Medicine medicine;
    private MedicineEvent medicineEvent;
    private boolean isExpand                        = false;
    private ArrayList<AppendixTypeModelReference> sideEffectArrayList;
    private String medicineNameEn;
    private String medicineNameZh;

    /**
     * Only this constructor creates the side-effect list; the Cursor constructor leaves it null,
     * so setSideEffectArrayList must be called before getSideEffectName.
     */
    public SideEffectEvent(){
        sideEffectArrayList = new ArrayList();
    }
    public SideEffectEvent(Cursor cursor){
        super(cursor);
        // The query behind the cursor must select medicine_name_en and medicine_name_zh alongside
        // the superclass's columns.
        medicineNameEn = cursor.getString(cursor.getColumnIndex("medicine_name_en"));
        medicineNameZh = cursor.getString(cursor.getColumnIndex("medicine_name_zh"));
    }


    public boolean isExpand() {
        return isExpand;
    }


    /**
     * Appends each name followed by " / " and then cuts the trailing three characters; for Rash
     * and Nausea the builder holds "Rash / Nausea / " and the result is "Rash / Nausea". An empty
     * list gives an empty string.
     */
    public String getSideEffectName(){
        StringBuilder stringBuilder = new StringBuilder();
        for(AppendixTypeModelReference sideEffect : sideEffectArrayList){
            stringBuilder.append(sideEffect.getName()).append(" / ");
        }
        String result = stringBuilder.toString();
        if(!result.isEmpty()){
            result = result.substring(0, result.length() - 3);
        }
        return result;
    }

    public ArrayList<AppendixTypeModelReference> getSideEffectArrayList() {
        return sideEffectArrayList;
    }

    public String getMedicineName() {
        // Chooses by the current app language through AppManager.isChinese, so the same object
        // shows different text after a language change.
        return AppManager.isChinese() ? medicineNameZh : medicineNameEn;
    }

    public String getMedicineNameEn() {
        return medicineNameEn;
    }

    public String getMedicineNameZh() {
        return medicineNameZh;
    }

    public MedicineEvent getMedicineEvent() {
        return medicineEvent;
    }

    public void setSideEffectArrayList(ArrayList<AppendixTypeModelReference> sideEffectArrayList) {
        this.sideEffectArrayList = sideEffectArrayList;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * Sets both names to one value, so getMedicineName returns it in either language.
     */
    public void setMedicineName(String medicineName) {
        this.medicineNameEn = medicineName;
        this.medicineNameZh = medicineName;
    }

    public void setMedicineNameEn(String medicineNameEn) {
        this.medicineNameEn = medicineNameEn;
    }

    public void setMedicineNameZh(String medicineNameZh) {
        this.medicineNameZh = medicineNameZh;
    }

    public void setMedicineEvent(MedicineEvent medicineEvent) {
        this.medicineEvent = medicineEvent;
    }

    /**
     * Equality ignores isExpand and the medicine field, so toggling expansion leaves equality
     * unchanged; hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SideEffectEvent)) return false;
        if (!super.equals(o)) return false;

        SideEffectEvent that = (SideEffectEvent) o;

        if (!super.equals(o)) return false;
        if (getMedicineNameEn() != null ? !getMedicineNameEn().equals(that.getMedicineNameEn()) : that.getMedicineNameEn() != null)
            return false;
        if (getMedicineNameZh() != null ? !getMedicineNameZh().equals(that.getMedicineNameZh()) : that.getMedicineNameZh() != null)
            return false;
        if (getSideEffectArrayList() != null ? !getSideEffectArrayList().equals(that.getSideEffectArrayList()) : that.getSideEffectArrayList() != null)
            return false;
        return getMedicineEvent() != null ? getMedicineEvent().equals(that.getMedicineEvent()) : that.getMedicineEvent() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getMedicineNameEn() != null ? getMedicineNameEn().hashCode() : 0);
        result = 31 * result + (getMedicineNameZh() != null ? getMedicineNameZh().hashCode() : 0);
        result = 31 * result + (getSideEffectArrayList() != null ? getSideEffectArrayList().hashCode() : 0);
        result = 31 * result + (getMedicineEvent() != null ? getMedicineEvent().hashCode() : 0);
        return result;
    }

    @Override
    public SideEffectEvent clone() throws CloneNotSupportedException {
        return (SideEffectEvent) super.clone();
    }
}
