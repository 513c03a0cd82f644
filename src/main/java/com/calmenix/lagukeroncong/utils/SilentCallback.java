package com.calmenix.lagukeroncong.utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the count reports, whose answers nobody reads.
 */
class SilentCallback implements Callback<Object> {

    /**
     * Both outcomes are dropped on purpose. A failed count report is neither retried nor shown.
     */
    @Override
    public void success(Object o, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
