/*
 * Links one event id to one item id. The constructor implicitly runs the base no-argument
 * constructor, so a new link starts VISIBLE with both stamps set to now.
 */
package com.norveza.e.epilepsy.inclusion.Other;

public class OneToManyDBModel extends BasicModelClassReference {

    private long eventId;

    private long itemId;

    public OneToManyDBModel( long eventId, long itemId ) {
        this.eventId = eventId;
        this.itemId = itemId;
    }

    public long getEventId() {
        return eventId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
