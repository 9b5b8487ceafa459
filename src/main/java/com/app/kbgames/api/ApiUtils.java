/*
 * Builds the Retrofit client for LoginAndSignup, with Gson turning each answer body into a
 * JsonObject.
 */
package com.app.kbgames.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    /** The API client; the system property kbgames.api.url sets the server's address. */
    public static LoginAndSignup getLoginAndSignup() {
        // A new client is built on every call, so a change to kbgames.api.url affects the next
        // call; AppTest sets it anew for each test. Callbacks are posted through a Handler to the
        // main looper, so they can touch views.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("kbgames.api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(LoginAndSignup.class);
    }
}
