package com.selravia.photo.phone.dialer.network;

import com.selravia.photo.phone.dialer.AppData;

import kotlin.jvm.internal.DefaultConstructorMarker;

import m.d0;

import o.u;

/**
 * Holds the last instance built by createRetrofit; it is null until that has run once.
 */
public final class ApiClient {
    public static final ClientFactory clientFactory = new ClientFactory(null);
    private static u retrofit;

    public static final class ClientFactory {
        private ClientFactory() {
        }

        public ClientFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a new instance on every call against AppData's base URL and replaces the shared
         * static field before returning it.
         */
        public final u createRetrofit() {
            d0 build = new d0.b().a();
            u.b builder = new u.b();
            builder.b(AppData.Companion.getBaseUrl());
            builder.a(o.z.a.a.f());
            builder.f(build);
            ApiClient.setRetrofit(builder.d());

            return ApiClient.getRetrofit();
        }

    }

    public static final u getRetrofit() {
        return ApiClient.retrofit;
    }

    public static final void setRetrofit(u retrofit2) {
        ApiClient.retrofit = retrofit2;
    }
}
