/*
 * Stand-in for VolleyPlus, which no package registry serves: the error a failed request reports.
 */
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
