/*
 * Link row for the outbreak_portent_record table pairing one outbreak with one portent; the
 * constructor hands both ids to the inherited base, and makeContentValue writes them into the
 * outbreak_id and outbreak_portent_id columns.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import android.content.ContentValues;

import com.norveza.e.epilepsy.inclusion.Other.OneToManyDBModel;

public class DB_OutbreakPortentRecord extends OneToManyDBModel {
    public static final String TABLE_NAME = "outbreak_portent_record";
    public static final String FEED_EVENT_ID = "outbreak_id";
    public static final String FEED_ITEM_ID = "outbreak_portent_id";

    public DB_OutbreakPortentRecord(long outbreakId, long outbreakPortentId) {
        super(outbreakId, outbreakPortentId);
    }

    @Override
    public ContentValues makeContentValue() {
        ContentValues values = super.makeContentValue();
        values.put(FEED_EVENT_ID, getEventId());
        values.put(FEED_ITEM_ID, getItemId());
        return values;
    }

}
