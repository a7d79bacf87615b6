/*
 * Extends an outbreak record with three lists of appendix-type entries (portents, symptoms,
 * reasons) and an outbreak location. The no-argument and video-path constructors start with empty
 * lists and a blank location. The cursor constructor reads only the parent fields and the
 * location, so its lists stay null until set. setOutbreakDateTime rewrites the date part or the
 * time part of the stored "date time" string while keeping the other. equals and hashCode add the
 * lists and the location to the parent's own comparison. clone copies the three lists but not the
 * location.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norveza.e.epilepsy.inclusion.Other.AppendixTypeModelReference;

import java.util.ArrayList;

public class OutBreakEventModel extends DB_OutBreak {

    /**
     * Column names for the related data; none of them are written by makeContentValue here.
     */
    public static final String FEED_OUTBREAK_SYMPTOMS = "outbreak_symptoms";
    public static final String FEED_OUTBREAK_PORTENTS = "outbreak_portents";
    public static final String FEED_OUTBREAK_REASONS = "outbreak_reasons";
    public static final String FEED_OUTBREAK_LOCATION = "outbreak_location";
    public static final String FEED_OUTBREAK_HAS_PHOTO = "has_photo";
    public static final String FEED_OUTBREAK_HAS_VIDEO = "has_video";

    /**
     * The lists compare element by element and in order in equals, so entry order matters for
     * equality.
     */
    private ArrayList<AppendixTypeModelReference> outbreakPortentArrayList;
    private ArrayList<AppendixTypeModelReference> outbreakSymptomArrayList;
    private ArrayList<AppendixTypeModelReference> outbreakReasonArrayList;
    private DB_OutbreakLocation outbreakLocation;

    public OutBreakEventModel() {
        super();
        this.outbreakPortentArrayList = new ArrayList<>();
        this.outbreakSymptomArrayList = new ArrayList<>();
        this.outbreakReasonArrayList = new ArrayList<>();
        this.outbreakLocation = new DB_OutbreakLocation();
    }

    public OutBreakEventModel(String videoPath) {
        super();
        this.outbreakPortentArrayList = new ArrayList<>();
        this.outbreakSymptomArrayList = new ArrayList<>();
        this.outbreakReasonArrayList = new ArrayList<>();
        this.outbreakLocation = new DB_OutbreakLocation();
        // Same as the empty model, but with the video path set through the parent setter.
        setVideoPath(videoPath);
    }

    public OutBreakEventModel(Cursor cursor) {
        super(cursor);
        // The three lists are not read from the cursor and stay null here; equals and hashCode
        // allow for null lists.
        this.outbreakLocation = new DB_OutbreakLocation(cursor);
    }

    public ArrayList<AppendixTypeModelReference> getOutbreakPortentArrayList() {
        return outbreakPortentArrayList;
    }

    public ArrayList<AppendixTypeModelReference> getOutbreakSymptomArrayList() {
        return outbreakSymptomArrayList;
    }

    public ArrayList<AppendixTypeModelReference> getOutbreakReasonArrayList() {
        return outbreakReasonArrayList;
    }

    public DB_OutbreakLocation getOutbreakLocation() {
        return outbreakLocation;
    }

    public void setOutbreakPortentArrayList(ArrayList<AppendixTypeModelReference> outbreakPortentArrayList) {
        this.outbreakPortentArrayList = outbreakPortentArrayList;
    }

    public void setOutbreakSymptomArrayList(ArrayList<AppendixTypeModelReference> outbreakSymptomArrayList) {
        this.outbreakSymptomArrayList = outbreakSymptomArrayList;
    }

    public void setOutbreakReasonArrayList(ArrayList<AppendixTypeModelReference> outbreakReasonArrayList) {
        this.outbreakReasonArrayList = outbreakReasonArrayList;
    }

    public void setOutbreakLocation(DB_OutbreakLocation outbreakLocation) {
        this.outbreakLocation = outbreakLocation;
    }

    /**
     * A null argument keeps that part from the stored value. For example, with a stored
     * "2015-03-04 10:20:30", date null and time "11:00:00" give "2015-03-04 11:00:00". With a
     * stored "2015-03-04" and time null, the result is "2015-03-04 ::::::::", because the stored
     * value is shorter than a full date-time.
     */
    public void setOutbreakDateTime(String date, String time) {
        StringBuilder stringBuilder = new StringBuilder();
        String dbDateTime = this.getOutBreakDateTime();

        if (date != null) {
            stringBuilder.append(date);
        } else {
            // A stored value shorter than ten characters has no usable date, so a ten-dash
            // placeholder is kept in its place.
            if (dbDateTime.length() < "2015-01-01".length()) {
                stringBuilder.append("----------");
            } else {
                stringBuilder.append(dbDateTime.substring(0, "2015-01-01".length()));
            }

        }

        // The single space splits date and time, matching the "yyyy-MM-dd HH:mm:ss" layout that
        // the offsets below rely on.
        stringBuilder.append(" ");

        if (time != null) {
            stringBuilder.append(time);
        } else {
            try {
                if (dbDateTime.length() < "2015-01-01 00:00:00".length()) {
                    stringBuilder.append("::::::::");
                } else {
                    // Everything after "yyyy-MM-dd " (11 characters) is taken as the time, e.g.
                    // "10:20:30".
                    stringBuilder.append(dbDateTime.substring("2015-01-01 ".length()));
                }
            } catch (Exception ex) {
                stringBuilder.append(dbDateTime.substring("2015-01-01 ".length()));
            }
        }

        this.setOutBreakDateTime(stringBuilder.toString());
    }

    @Override
    public ContentValues makeContentValue() {
        // Writes exactly what the parent writes; the three lists and the location held here are
        // not included in the row.
        ContentValues values = super.makeContentValue();

        /* set any value what you want to overwrite / add */

        return  values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can compare equal to this one if the parent's
        // comparison agrees.
        if (!(o instanceof OutBreakEventModel)) return false;
        if (!super.equals(o)) return false;

        OutBreakEventModel model = (OutBreakEventModel) o;

        return super.equals(o) &&
            (getOutbreakPortentArrayList() != null ? getOutbreakPortentArrayList().equals(model.getOutbreakPortentArrayList()) : model.getOutbreakPortentArrayList() == null) &&
        (getOutbreakSymptomArrayList() != null ? getOutbreakSymptomArrayList().equals(model.getOutbreakSymptomArrayList()) : model.getOutbreakSymptomArrayList() == null) &&
        (getOutbreakReasonArrayList() != null ? getOutbreakReasonArrayList().equals(model.getOutbreakReasonArrayList()) : model.getOutbreakReasonArrayList() == null) &&
        (getOutbreakLocation() != null ? getOutbreakLocation().equals(model.getOutbreakLocation()) : model.getOutbreakLocation() == null);
    }

    @Override
    public int hashCode() {
        // Starts from the parent hash and folds in each list and the location with the usual 31
        // multiplier, null counting as 0.
        int result = super.hashCode();
        result = 31 * result + (getOutbreakPortentArrayList() != null ? getOutbreakPortentArrayList().hashCode() : 0);
        result = 31 * result + (getOutbreakSymptomArrayList() != null ? getOutbreakSymptomArrayList().hashCode() : 0);
        result = 31 * result + (getOutbreakReasonArrayList() != null ? getOutbreakReasonArrayList().hashCode() : 0);
        result = 31 * result + (getOutbreakLocation() != null ? getOutbreakLocation().hashCode() : 0);
        return result;
    }

    @Override
    public OutBreakEventModel clone() throws CloneNotSupportedException {
        // new ArrayList<>(list) throws on a null list, so a model built from a cursor needs its
        // lists set before it is cloned.
        OutBreakEventModel result = (OutBreakEventModel) super.clone();
        // Each list is copied shallowly: adding or removing entries on the copy leaves this model
        // alone, but the entry objects are shared; the location is not replaced here.
        result.setOutbreakPortentArrayList(new ArrayList<>(getOutbreakPortentArrayList()));
        result.setOutbreakSymptomArrayList(new ArrayList<>(getOutbreakSymptomArrayList()));
        result.setOutbreakReasonArrayList(new ArrayList<>(getOutbreakReasonArrayList()));
        return result;
    }
}
