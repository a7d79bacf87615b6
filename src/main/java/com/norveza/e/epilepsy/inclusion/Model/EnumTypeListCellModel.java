/*
 * Holds one entry of a choice list: an enum constant kept as a plain Object, the text shown for
 * it, and an ENUM_TYPE that says which kind of setting the entry belongs to. Because the constant
 * is untyped, callers use the category to know what to cast it to.
 */
package com.norveza.e.epilepsy.inclusion.Model;

public class EnumTypeListCellModel {

    public EnumTypeListCellModel (Object enumObject, String value, ENUM_TYPE type)
    {
        this.enumObject = enumObject;
        this.value = value;
        this.enumType = type;
    }

    /**
     * Stored as Object so one cell class can carry constants of many enum types; getEnumType says
     * which one it is.
     */
    private Object enumObject;
    private String value;
    private ENUM_TYPE enumType;

    public void setValue(String value) {
        this.value = value;
    }

    public void setEnumObject(Object enumObject) {
        this.enumObject = enumObject;
    }

    public ENUM_TYPE getEnumType() {
        return enumType;
    }

    public void setEnumType(ENUM_TYPE enumType) {
        this.enumType = enumType;
    }

    public Object getEnumObject() {
        return this.enumObject;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Categories of selectable lists; each value tags the kind of constant held in enumObject.
     */
    public enum ENUM_TYPE {
        NOTIFICATION_TYPE, FREQUENCY_TYPE, AFFECT_LEVEL, UNIT, LIVING_STATUS, MARRIAGE_STATUS, CAREER_STATUS,
        RELATION, DISTRICT, SEX, EPILEPSY_TYPE, OUTBREAK_TYPE, FONT_SIZE, FIRST_LAUNCH_PAGE, CONDITION_AND_TERM ,
        LANGUAGE, OUTBREAK_GRAPH_TYPE, OUTBREAK_GRAPH_FREQUENCY_INTERVAL
    }
}
