package com.peltador.pk.eleventhclasspastpapers.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Retrofit for the service at Global.Domain_Url, reading replies with Gson. Callbacks touch
     * views, so they are handed to the main thread.
     */
    public static Retrofit getClient(Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A new client is built on every call, so a changed Global.Domain_Url takes effect on the
        // next one. Retrofit requires that URL to end in "/".
        return new Retrofit.Builder()
                .baseUrl(Global.Domain_Url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
