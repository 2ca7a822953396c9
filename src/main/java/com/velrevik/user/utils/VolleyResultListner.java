/*
 * The callback pair through which VolleyApi delivers either the response body or an error message.
 */
package com.velrevik.user.utils;

public interface VolleyResultListner {
    void Success(String result);

    void Error(String error);
}
