/*
 * Retrofit interface whose two calls each POST a form-encoded "id" field and return the response
 * body as a Gson JsonObject.
 */
package com.selravia.photo.phone.dialer.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("7489654130V2.php")
    Call<JsonObject> fetchCategories(
            @Field("id")
                    int i
    );

    @FormUrlEncoded
    @POST("7489654125V2.php")
    Call<JsonObject> fetchBackgrounds(@Field("id") int i);
}
