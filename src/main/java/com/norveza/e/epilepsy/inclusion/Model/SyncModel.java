/*
 * Describes one network sync request: the upload type, parameters, target path and Volley
 * listeners go to NetworkData, and this class also carries a BasicModelClassReference, which can
 * be replaced after construction.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import com.android.volley.Response;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;
import com.norveza.e.epilepsy.inclusion.Other.ClassIdentifierEnum;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class SyncModel extends NetworkData{
    private BasicModelClassReference    modelClassReference;

    /**
     * The LinkedHashMap keeps the parameters in the order they were inserted.
     */
    public SyncModel(ClassIdentifierEnum uploadType, LinkedHashMap<String, String> parameters, String targetPath,
                     Response.Listener<JSONObject> successListener,
                     Response.ErrorListener errorListener, BasicModelClassReference modelClassReference) {
        super(uploadType, parameters, targetPath, successListener, errorListener);
        this.modelClassReference = modelClassReference;
    }

    public BasicModelClassReference getModelClassReference() {
        return modelClassReference;
    }

    public void setModelClassReference(BasicModelClassReference modelClassReference) {
        this.modelClassReference = modelClassReference;
    }
}
