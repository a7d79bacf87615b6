/*
 * Stand-in for Google Analytics' tracker: no service, each hit is logged with its screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String _trackingId;
    private String _screenName;

    Tracker(String trackingId) {
        _trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        _screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", _trackingId + " " + _screenName + " " + hit);
    }
}
