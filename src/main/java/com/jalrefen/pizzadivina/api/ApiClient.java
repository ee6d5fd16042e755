/*
 * Builds a new Retrofit client on each call and reads the api.url property each time, so a test
 * that sets the property first gets a client for its own server.
 */
package com.jalrefen.pizzadivina.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /** The order server's address: the system property api.url, else this machine's port 8080. */
    public static final String BASE_URL_PROPERTY = "api.url";

    /** A client for the server that the setting names now. Callbacks run on the main thread. */
    public static ApiService getClient() {
        // Retrofit hands each callback to this Handler, which posts it to the main looper's queue.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }
}
