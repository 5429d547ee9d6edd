/*
 * Posts the file's bytes as image/jpeg to "v1/face" under ApiClient's base URL, asynchronously, on
 * its own OkHttpClient. On a 2xx answer, the response body is written to a file named "face_" plus
 * the original name, in the same directory. A failed call, a non-2xx status or a write error
 * yields null instead. Every outcome goes through finish, which posts the callback to the main
 * looper, so callers may touch views.
 */
package com.gallarex.testya.network;

import android.os.Handler;
import android.os.Looper;

import com.gallarex.testya.http.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a picture to the server's face finder and saves the face picture it answers beside it.
 */
public class FaceUploader {
    private static final FaceUploader instance = new FaceUploader();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FaceUploader getInstance() {
        return instance;
    }

    /** Calls back on the main looper with the face file, or null when no face came back. */
    public void upload(final File file, final Callback callback) {
        Request request = new Request.Builder()
                .url(ApiClient.BASE_URL + "v1/face")
                .post(RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure or a cancelled call is reported the same way as no face.
                finish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // For example, /cache/shot.jpg gives /cache/face_shot.jpg; an existing file of
                // that name is overwritten.
                File face = new File(file.getParentFile(), "face_" + file.getName());
                // Try-with-resources closes the response on every path, which frees its
                // connection.
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        face = null;
                    } else {
                        try (FileOutputStream out = new FileOutputStream(face)) {
                            // The whole body is read into memory before anything is written.
                            out.write(answer.body().bytes());
                        }
                    }
                } catch (IOException e) {
                    face = null;
                }
                finish(face);
            }

            private void finish(final File face) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished(face);
                    }
                });
            }
        });
    }

    public interface Callback {
        void onFinished(File faceSelectedFile);
    }
}
