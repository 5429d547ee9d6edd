/*
 * For each request, ApiClient.wrapCallback calls exactly one of these methods.
 */
package com.gallarex.testya.http;

/**
 * Answer of one API request, called on the main looper.
 */
public interface ApiCallback {
    /** The request did not reach the server or its answer could not be read. */
    void onError();

    /** The server answered with an error status. */
    void onError(int status, String errorMessage);

    /**
     * The bean has already been read into the class given to wrapCallback, so the caller casts it
     * to that class.
     */
    void onSuccess(Object bean);
}
