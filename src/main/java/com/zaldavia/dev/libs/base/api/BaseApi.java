package com.zaldavia.dev.libs.base.api;

import com.zaldavia.dev.libs.base.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The base URL is the system property "api.base.url" when it is
 * set (it points the app at a server on this machine), else Constant.API_BASE_URL.
 */
public class BaseApi {

    public static String getBaseUrl() {
        return System.getProperty("api.base.url", Constant.API_BASE_URL);
    }

    protected static OkHttpClient initOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    protected <S> S getService(OkHttpClient client, Class<S> serviceClass) {
        return getService(client, getBaseUrl(), serviceClass);
    }

    protected <S> S getService(OkHttpClient client, String baseUrl, Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }
}
