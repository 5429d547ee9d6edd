/*
 * Builds one Retrofit ApiService on the first getInstance and supplies the pieces each request
 * needs. createBody wraps the path, method, query and body in an EBody, and getRequestHeader adds
 * this install's uid and the app version. wrapCallback turns Retrofit's raw JsonElement answer
 * into a single ApiCallback call. Every request is a POST to the same endpoint, so the server
 * reads the real path from the EBody.
 */
package com.gallarex.testya.http;

import android.os.Handler;
import android.os.Looper;

import com.gallarex.testya.model.httpmodel.EBody;
import com.gallarex.testya.user.DeviceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Talks to the API server. Its address is the "api.url" setting, this machine by default.
 */
public class ApiClient {
    /**
     * Read once when the class loads. It must end with "/", because Retrofit's baseUrl requires
     * that and FaceUploader appends its path directly.
     */
    public static final String BASE_URL = System.getProperty("api.url", "http://localhost:8321/");
    /** Sent with each request; the same as the manifest's versionName. */
    static final String APP_VERSION = "1.0";
    private static ApiClient instance;
    /**
     * One Gson serves both the request converter and the hand-parsing of error and success bodies.
     */
    private final Gson gson = new Gson();
    public final ApiService apiService;

    private ApiClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        apiService = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                // the callbacks touch views, so they run on the main looper
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that two first callers cannot build two clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The maps are raw, so Gson writes whatever keys and values they hold; a null query or body is
     * left out of the JSON, since Gson skips nulls by default.
     */
    public static EBody createBody(String path, String method, Map query, Map body) {
        EBody eBody = new EBody();
        eBody.path = path;
        eBody.method = method;
        eBody.query = query;
        eBody.body = body;
        return eBody;
    }

    /**
     * A fresh map is built on each call, so a caller may add its own headers; the first call may
     * make DeviceUtils read or write its uid file.
     */
    public static Map<String, String> getRequestHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("uid", DeviceUtils.getUid());
        headers.put("version", APP_VERSION);
        return headers;
    }

    /**
     * Reads a successful answer into beanClass; an error status gives onError(status, message)
     * with the server's message, a failed call onError().
     */
    public Callback<JsonElement> wrapCallback(final ApiCallback callback, final Class<?> beanClass) {
        return new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // isSuccessful means a 2xx code; for example, a 404 whose body is {"message":"x"}
                // ends in onError(404, "x").
                if (!response.isSuccessful()) {
                    String message = response.message();
                    try {
                        // A missing error body, text that is not a JSON object, or a missing
                        // "message" key each throws here.
                        message = gson.fromJson(response.errorBody().string(), JsonObject.class)
                                .get("message").getAsString();
                    } catch (Exception ignored) {
                        // keep the status line's message
                    }
                    callback.onError(response.code(), message);
                    return;
                }
                Object bean;
                try {
                    // An empty 2xx body reaches Gson as null and comes back as null, so onSuccess
                    // may get a null bean; a shape that does not fit beanClass throws and becomes
                    // onError().
                    bean = gson.fromJson(response.body(), beanClass);
                } catch (Exception e) {
                    callback.onError();
                    return;
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callback.onError();
            }
        };
    }
}
