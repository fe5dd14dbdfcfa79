package com.welvonex.edelweiss.ApiConstant;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    /** The event server: the stand-in in stubs/ on this machine. A test may point it elsewhere. */
    public static String BASE_URL = "http://localhost:8080/";

    public static APIService getAPIService() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Retrofit delivers callbacks on the main thread only on Dalvik, so post them there.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build()
                .create(APIService.class);
    }
}
