/*
 * Resets the app's static state before each Robolectric test and gives helpers for setup and for
 * finding rows by their text. resetSingletons opens a loopback socket once and points the
 * epilepsy.server property at it. It then sets to null every static field of the listed classes
 * that is neither final nor primitive, so a test does not see objects left by an earlier one. Call
 * it before a test touches those classes; finishSetup, row and text come after.
 */
package com.norveza.e.epilepsy.inclusion;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.Manager.DataManager;
import com.norveza.e.epilepsy.inclusion.Manager.LocalNotificationManager;
import com.norveza.e.epilepsy.inclusion.Manager.LocalReadWriteHelper;
import com.norveza.e.epilepsy.inclusion.Manager.NetworkManager;
import com.norveza.e.epilepsy.inclusion.Manager.SyncHelper;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Other.Utilities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;

/** The app keeps its managers in static fields; each test starts from a new application. */
public final class TestSupport {

    /** The app's server in tests: a loopback socket that never answers, so nothing leaves the machine. */
    private static ServerSocket silentServer;

    public static void resetSingletons() throws Exception {
        // Opened once and kept for the whole run. Port 0 takes any free port. Nothing ever calls
        // accept, so the system queues connections up to the backlog of 50, but none is read or
        // answered.
        if (silentServer == null) {
            silentServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        }
        System.setProperty("epilepsy.server", "http://127.0.0.1:" + silentServer.getLocalPort() + "/");
        for (Class<?> type : new Class<?>[] {AppManager.class, DataManager.class, LocalNotificationManager.class,
                LocalReadWriteHelper.class, NetworkManager.class, SyncHelper.class, SettingModel.class,
                Utilities.class, RootViewActivity.class}) {
            for (Field field : type.getDeclaredFields()) {
                // A static final field would throw IllegalAccessException, and a primitive one
                // IllegalArgumentException, so only the other static fields are cleared. An int or
                // boolean keeps its value from test to test.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** A user past the first-run setup; with the terms disagreed the sync does not start. */
    public static SettingModel finishSetup(SettingModel.LANGUAGE language, UserRollModel.USER_ROLL role) {
        SettingModel setting = SettingModel.sharedInstance(RuntimeEnvironment.getApplication());
        setting.setLanguageSelected(language);
        setting.setConditionAndTermsAgreed(SettingModel.CONDITION_AND_TERM.DISAGREE);
        setting.setUserRoll(role);
        setting.saveSetting();
        return setting;
    }

    /** The row of an editor's list whose title shows the given text. */
    public static View row(ListView list, String title) {
        // Only the child views that are laid out are scanned, not every adapter item, so a row
        // scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The match is exact, and the first matching row wins.
            if (text(row, R.id.event_edit_cell_title).equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException.
     */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
