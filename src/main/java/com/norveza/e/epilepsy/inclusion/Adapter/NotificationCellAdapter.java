/*
 * Adapter of DB_Notification whose one constructor starts empty. It has no getView of its own, so
 * ArrayAdapter's default binds each item's toString to the TextView that the given resource must
 * be.
 */
package com.norveza.e.epilepsy.inclusion.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norveza.e.epilepsy.inclusion.Interface.OnNotificationCellButtonClicked;
import com.norveza.e.epilepsy.inclusion.Model.DB_Notification;

public class NotificationCellAdapter extends ArrayAdapter<DB_Notification> {

    private Context _context;
    private OnNotificationCellButtonClicked _onNotificationCellButtonClicked;

    public NotificationCellAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

}
