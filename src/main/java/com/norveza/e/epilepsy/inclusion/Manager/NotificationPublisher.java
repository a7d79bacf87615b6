/*
 * Receives the alarm broadcasts posted by LocalNotificationManager and shows the notification each
 * one carries under its id. It also cancels a repeating alarm once that alarm's end date has
 * passed.
 */
package com.norveza.e.epilepsy.inclusion.Manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norveza.e.epilepsy.inclusion.Other.BZLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotificationPublisher extends BroadcastReceiver {

    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";

    @Override
    public void onReceive(Context context, Intent intent) {
        BZLog.i("boardcast received!!");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        // This is null for one-shot alarms; the parse below then fails, endDate stays at a moment
        // not before nowDate, and nothing is cancelled.
        String endDateString = intent.getStringExtra(END_DATE);

        Calendar nowDate = Calendar.getInstance();

        Calendar endDate = Calendar.getInstance();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            endDate.setTime(formatter.parse(endDateString));
            // Parsing yields midnight at the start of the end date; adding a day moves the cutoff
            // to the following midnight, so the end date itself still rings.
            endDate.add(Calendar.DAY_OF_MONTH,1);
        } catch (Exception e) {
            BZLog.e("### Cannot convert to date");
        }

        // Stop the repeating alarm once the end date has passed
        if(nowDate.after(endDate)) {
            // The received intent has the same component, data and request code as the scheduled
            // one, so this finds and cancels that alarm.
            PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarm = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
            alarm.cancel(pi);
        }

        // The notification is still shown on the delivery that cancels the alarm; reusing the id
        // replaces an earlier notification rather than stacking a new one.
        if(notification != null) {
            notificationManager.notify(id, notification);
        }
    }
}
