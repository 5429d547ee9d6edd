/*
 * Declares the single Retrofit call: a POST to "api" relative to the base URL, carrying the
 * caller's headers and the EBody as JSON. The answer comes back as an untyped JsonElement, which
 * ApiClient.wrapCallback reads.
 */
package com.gallarex.testya.http;

import com.gallarex.testya.model.httpmodel.EBody;
import com.google.gson.JsonElement;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Every request goes to one endpoint; the EBody names the path the server answers.
 */
public interface ApiService {
    @POST("api")
    Call<JsonElement> request(@HeaderMap Map<String, String> headers, @Body EBody body);
}
