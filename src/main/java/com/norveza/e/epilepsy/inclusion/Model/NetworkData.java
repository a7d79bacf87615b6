/*
 * Value holder handed to sending code: all five fields are set once in the constructor and exposed
 * only through getters, with no setters.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import com.android.volley.Response;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * One POST to send: its kind, form parameters, URL and the listeners for the reply.
 */
public class NetworkData {
    private ClassIdentifierEnum             uploadType;
    /**
     * A LinkedHashMap keeps parameters in the order they were put, so iterating them follows
     * insertion order.
     */
    private LinkedHashMap<String, String>   params;
    private String                          targetPath;
    private Response.Listener<JSONObject>   listener;
    private Response.ErrorListener          errorListener;

    public NetworkData(ClassIdentifierEnum uploadType, LinkedHashMap<String, String> params, String targetPath,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this.uploadType = uploadType;
        this.params = params;
        this.targetPath = targetPath;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public ClassIdentifierEnum getUploadType() {
        return uploadType;
    }

    public LinkedHashMap<String, String> getParams() {
        // Returns the stored map itself, so changes made through it show both in this object and
        // in the map the caller passed in.
        return params;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public Response.Listener<JSONObject> getListener() {
        return listener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    @Override
    public String toString() {
        // Listeners are left out of the string; parameter values are printed in full.
        return "NetworkData{uploadType=" + uploadType + ", targetPath=" + targetPath + ", params=" + params + "}";
    }
}
