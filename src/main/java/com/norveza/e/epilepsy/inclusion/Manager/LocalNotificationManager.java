/*
 * Schedules reminder notifications through AlarmManager and cancels them again. The plain, daily
 * and weekly add methods pair every history date with every notification, turn a date string plus
 * a time string into epoch milliseconds, build the Notification, and hand both to
 * postNotification, which wraps them in a broadcast PendingIntent for NotificationPublisher.
 * Alarms are one-shot, daily, weekly, or every ten seconds on the addTestingNotification path; the
 * daily and weekly kinds carry an end date the receiver uses to stop them. Cancelling needs the
 * same folded id and date index used when posting. One static context, set by the constructor, is
 * shared by all instances.
 */
package com.norveza.e.epilepsy.inclusion.Manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.norveza.e.epilepsy.inclusion.Model.DB_MedicineHistoryDate;
import com.norveza.e.epilepsy.inclusion.Model.DB_Notification;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LocalNotificationManager {
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static LocalNotificationManager instance = null;
    /**
     * Static, so every instance, including ones made with the public constructor, uses whichever
     * context was passed most recently.
     */
    private static Context _context = null;

    public static LocalNotificationManager getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if(instance == null) instance = new LocalNotificationManager(context);

        return instance;
    }


    public LocalNotificationManager(Context context) {
        super();
        // This assignment also changes the context the singleton uses, since the field is shared
        // rather than per instance.
        _context = context;
    }

    public void removeNotification(ArrayList<DB_Notification> notifications) {
        for (DB_Notification note : notifications) {
            // Same folding as when posting, so the request code matches: a value of 2147483650
            // becomes 2147483650 % 2147483647 = 3.
            int id = (int) (note.getNotificationId() % Integer.MAX_VALUE);
            removeNotification(id);
        }
    }

    /**
     * Does nothing if either list is empty; the list is returned as given. A follow-up reminder
     * (event type 0) rings on its own date rather than on the listed one.
     */
    public ArrayList<DB_Notification> addNotification(ArrayList<DB_MedicineHistoryDate> medicineHistoryDates,ArrayList<DB_Notification> notifications) {

        if(notifications.size() > 0 && medicineHistoryDates.size() > 0) {
            // Every date is combined with every notification, so 3 dates and 2 notifications post
            // 6 alarms, each keyed by its (id, date index) pair.
            for(int index = 0; index < medicineHistoryDates.size(); index ++) {
                String medicineDateString = medicineHistoryDates.get(index).getMedicineHistoryDate();
                for (int index2 = 0; index2 < notifications.size(); index2++) {
                    DB_Notification model = notifications.get(index2);
                    long targetTime = this.calculateTargetTime(model.getEventType() == 0 ? model.getNotificationDate() : medicineDateString, model.getNotificationTimeObject());
                    int id = (int) (model.getNotificationId() % Integer.MAX_VALUE);
                    Notification notification = this.buildNotification(model);

                    // A repeat interval of 0 makes this a one-shot alarm.
                    this.postNotification(id, index, notification, targetTime, 0, null);
                }
            }
        }

        return notifications;
    }

    public ArrayList<DB_Notification> addTestingNotification(ArrayList<DB_MedicineHistoryDate> medicineHistoryDates,ArrayList<DB_Notification> notifications) {
        if(notifications.size() > 0 && medicineHistoryDates.size() > 0) {
            // Only the first notification and the first date are used, and 0 is also the date
            // index put in the intent data.
            int index = 0;
                DB_Notification model = notifications.get(index);
                    long targetTime = this.calculateTargetTime(medicineHistoryDates.get(index).getMedicineHistoryDate(), model.getNotificationTimeObject());
                    int id = (int) (model.getNotificationId() % Integer.MAX_VALUE);
                    Notification notification = this.buildNotification(model);

                    // fires immediately and repeats every 10 seconds
                    this.postNotification(id, index, notification, System.currentTimeMillis(), 10*1000, null);
        }

        return notifications;
    }

    public ArrayList<DB_Notification> addWeeklyNotification(ArrayList<DB_MedicineHistoryDate> medicineHistoryDates,ArrayList<DB_Notification> notifications, String historyEndDateString) {

        // No emptiness guard is needed here: an empty list just makes the loop post nothing.
        for(int index = 0; index < medicineHistoryDates.size(); index ++) {
            String medicineDateString = medicineHistoryDates.get(index).getMedicineHistoryDate();
            for (int index2 = 0; index2 < notifications.size(); index2++) {
                DB_Notification model = notifications.get(index2);
                long targetTime = this.calculateTargetTime(medicineDateString, model.getNotificationTimeObject());
                int id = (int) (model.getNotificationId() % Integer.MAX_VALUE);
                Notification notification = this.buildNotification(model);

                // Repeats every AlarmManager.INTERVAL_DAY * 7 = 604,800,000 ms from the first
                // target. The end date travels in the intent so NotificationPublisher can cancel
                // the alarm once that date has passed.
                this.postNotification(id, index, notification, targetTime, AlarmManager.INTERVAL_DAY * 7, historyEndDateString);
            }
        }

        return notifications;
    }

    public ArrayList<DB_Notification> addDailyNotification(ArrayList<DB_MedicineHistoryDate> medicineHistoryDates,ArrayList<DB_Notification> notifications, String historyEndDateString) {

        for(int index = 0; index < medicineHistoryDates.size(); index ++) {
            String medicineDateString = medicineHistoryDates.get(index).getMedicineHistoryDate();
            for (int index2 = 0; index2 < notifications.size(); index2++) {
                DB_Notification model = notifications.get(index2);
                long targetTime = this.calculateTargetTime(medicineDateString, model.getNotificationTimeObject());
                int id = (int) (model.getNotificationId() % Integer.MAX_VALUE);
                Notification notification = this.buildNotification(model);
                // Repeats every 86,400,000 ms, with the same end-date cutoff as the weekly path.
                this.postNotification(id, index, notification, targetTime, AlarmManager.INTERVAL_DAY, historyEndDateString);
            }
        }

        return notifications;
    }

    /**
     * The id is the PendingIntent request code and the date's index is in the intent's data, so each
     * date of a reminder keeps its own alarm. Alarms are matched by request code and intent, not
     * extras, so removeNotification(id) finds them.
     */
    private void postNotification(int id, int index, Notification notification, long targetTime, long repeatInterval, String historyEndDateString) {
        // An explicit component, so only NotificationPublisher receives this broadcast.
        Intent notificationIntent = new Intent(_context, NotificationPublisher.class);
        notificationIntent.setData(Uri.parse("date:" + index));
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, id);
        // The one-shot and ten-second paths pass null here, which the receiver treats as having no
        // end date.
        notificationIntent.putExtra(NotificationPublisher.END_DATE, historyEndDateString);

        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(_context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing match, and AlarmManager replaces
        // an alarm set with an equal PendingIntent, so posting the same (id, index) again updates
        // the alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if(repeatInterval == 0) {
            // RTC_WAKEUP uses wall-clock epoch time and wakes the device; a target already in the
            // past fires right away.
            alarmManager.set(AlarmManager.RTC_WAKEUP, targetTime, pendingIntent);
        } else {
            // From API 19 on, setRepeating is inexact, so deliveries can drift from the exact
            // target time.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, targetTime, repeatInterval, pendingIntent);
        }
    }

    public long calculateTargetTime(String dateString, String timeObject) {
        Calendar calendar = Calendar.getInstance ();

        // Expects dateString as yyyy-MM-dd and timeObject as HH:mm:ss, so joined with one space
        // they match the pattern below.
        String dateTimeString = dateString + " " + timeObject;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Parsed in the device's default time zone.
            calendar.setTime(formatter.parse(dateTimeString));
        } catch (Exception e) {
            // On failure the calendar keeps the current time, so the method returns now and an
            // alarm set with it fires immediately.
            BZLog.e("###Cannot convert string to date");
        }

        return calendar.getTimeInMillis();
    }

    public Notification buildNotification(DB_Notification model) {

        // Vibrates for 1000 ms after a 0 ms delay and plays the raw notification sound through an
        // android.resource URI built from the package name and resource id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(_context)
                .setContentTitle(_context.getString(R.string.app_name))
                .setContentText(model.getMessage())
                .setAutoCancel(true)
                .setVibrate(new long[]{0, 1000})
                .setSound(Uri.parse("android.resource://" + _context.getPackageName() + "/" + R.raw.notification))
                .setSmallIcon(R.mipmap.ic_launcher);

        return builder.build();
    }

    public void removeNotification(int id) {
        Intent notificationIntent = new Intent(_context, NotificationPublisher.class);
        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(_context.ALARM_SERVICE);
        // The intent carries no extras; matching ignores them, so this cancels the alarm posted
        // with the same id for each date index, up to the first index that has none.
        for (int index = 0; ; index++) {
            notificationIntent.setData(Uri.parse("date:" + index));
            // FLAG_NO_CREATE returns null instead of creating a PendingIntent, and that null is
            // what ends the loop.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, id, notificationIntent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent == null) break;
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent itself as well stops later FLAG_NO_CREATE lookups from
            // finding it again.
            pendingIntent.cancel();
        }
    }

}
