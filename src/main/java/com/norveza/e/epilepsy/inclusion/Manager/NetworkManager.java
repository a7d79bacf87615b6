/*
 * Sends POST requests through one shared Volley queue. addNetworkData takes the URL, parameters
 * and callbacks from a NetworkData object, turns the response body into a JSONObject for that
 * object's listener, and routes failures to its error listener. addReportNetworkData also
 * remembers the data as current until removeCurrentNetworkData clears it.
 */
package com.norveza.e.epilepsy.inclusion.Manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norveza.e.epilepsy.inclusion.Model.NetworkData;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Use:
 * NetworkManager.shareManager(this).addNetworkData(new NetworkData(...));
 */
public class NetworkManager {

    private static NetworkManager networkManager = null;
    private Context _context = null;
    private RequestQueue _requestQueue = null;
    private NetworkData _currentNetworkData = null;

    public static NetworkManager shareManager(Context context) {
        // Created on the first call; later calls ignore their context and return the same manager.
        if(networkManager != null) return networkManager;
        else networkManager = new NetworkManager(context);
        return networkManager;
    }

    private NetworkManager(Context context) {
        super();
        _context = context;
        // Volley.newRequestQueue creates and starts the queue, so this one queue serves every
        // request the manager sends.
        _requestQueue = Volley.newRequestQueue(_context);
        _currentNetworkData = null;
    }

    public void addNetworkData(final NetworkData networkData) {
        BZLog.i("Upload object = %s", networkData.toString());

        final String url = networkData.getTargetPath();
        final LinkedHashMap<String, String> linkedHashMap = networkData.getParams();

        // Post params to be sent to the server
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObjectResponse;

                        try {
                            jsonObjectResponse = new JSONObject(response);
                        } catch (Exception e) {
                            // A body that is not valid JSON becomes an empty object, so the
                            // listener always receives a non-null JSONObject.
                            jsonObjectResponse = new JSONObject();
                        }
                        networkData.getListener().onResponse(jsonObjectResponse);
                    }
                },
                networkData.getErrorListener()
        ) {
            //Pass Your Parameters here
            @Override
            public HashMap<String, String> getParams() {
                return linkedHashMap;
            }

        };

        // Adding request to request queue
        this.addToRequestQueue(request);
    }

    public void addReportNetworkData(NetworkData data) {
        addNetworkData(data);

        // Set only after the request is queued. Only this method sets it, and it stays until
        // removeCurrentNetworkData runs.
        _currentNetworkData = data;
    }

    public RequestQueue getRequestQueue() {
        if (_requestQueue == null) {
            _requestQueue = Volley.newRequestQueue(_context);
        }

        return _requestQueue;
    }

    private <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public String getNow() {
        // Current local time in the same yyyy-MM-dd HH:mm:ss pattern that LocalNotificationManager
        // parses.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }

    public void removeCurrentNetworkData() {
        _currentNetworkData = null;
    }

    public NetworkData getCurrentNetworkData() {
        return _currentNetworkData;
    }
}
