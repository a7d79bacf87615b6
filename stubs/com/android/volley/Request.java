/*
 * Stand-in for VolleyPlus, which no package registry serves: the members this app calls, doing
 * real HTTP through RequestQueue. A request knows its method, URL and form parameters, and turns
 * the answer's body into its response type.
 */
package com.android.volley;

import com.android.volley.error.VolleyError;

import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int _method;
    private final String _url;
    private final Response.ErrorListener _errorListener;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        _method = method;
        _url = url;
        _errorListener = errorListener;
    }

    public int getMethod() {
        return _method;
    }

    public String getUrl() {
        return _url;
    }

    protected Map<String, String> getParams() {
        return null;
    }

    /**
     * Volley parses a NetworkResponse, with status and headers, in parseNetworkResponse; here the
     * request gets only the body text.
     */
    protected abstract T parseResponse(String body);

    protected abstract void deliverResponse(T response);

    void deliverError(VolleyError error) {
        if (_errorListener != null) {
            _errorListener.onErrorResponse(error);
        }
    }
}
