/*
 * Builds the Retrofit instance for API calls, using the base URL from AppData, Gson conversion and
 * a default OkHttpClient. Each createRetrofit call builds a new client and Retrofit, stores it in
 * the static retrofit field and returns that field. getRetrofit therefore gives the most recently
 * built instance, or null before the first call.
 */
package com.selravia.photo.phone.dialer.network;

import com.selravia.photo.phone.dialer.AppData;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public static final ClientFactory clientFactory = new ClientFactory(null);
    private static Retrofit retrofit;

    public static final class ClientFactory {
        private ClientFactory() {
        }

        public ClientFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final Retrofit createRetrofit() {
            OkHttpClient build = new OkHttpClient.Builder().build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(AppData.companion.getBaseUrl());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(build);
            ApiClient.setRetrofit(builder.build());

            return ApiClient.getRetrofit();
        }

    }

    public static final Retrofit getRetrofit() {
        return ApiClient.retrofit;
    }

    public static final void setRetrofit(Retrofit retrofit2) {
        ApiClient.retrofit = retrofit2;
    }
}
