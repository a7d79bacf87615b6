/*
 * Link row for the outbreak_reason_record table pairing one outbreak with one reason; the
 * constructor hands both ids to the inherited base, and makeContentValue writes them into the
 * outbreak_id and outbreak_reason_id columns.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;

import com.norveza.e.epilepsy.inclusion.Other.OneToManyDBModel;

public class DB_OutbreakReasonRecord extends OneToManyDBModel {
    public static final String TABLE_NAME = "outbreak_reason_record";
    public static final String FEED_EVENT_ID = "outbreak_id";
    public static final String FEED_ITEM_ID = "outbreak_reason_id";

    public DB_OutbreakReasonRecord(long outbreakId, long outbreakReasonId) {
        super(outbreakId, outbreakReasonId);
    }

    @Override
    public ContentValues makeContentValue() {
        ContentValues values = super.makeContentValue();
        values.put(FEED_EVENT_ID, getEventId());
        values.put(FEED_ITEM_ID, getItemId());
        return values;
    }
}
