/*
 * Lazily builds one shared Retrofit instance with a lenient Gson converter and an OkHttp client,
 * and hands the same instance to every caller of getClient.
 */
package com.talvevex.cartide.flipcarto.Model_Flip;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ApiClient {

    public static Retrofit retrofit = null;
    public static Gson gson = new GsonBuilder()
            .setLenient()
            .create();
    public static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    public static Retrofit getClient(){
        if (retrofit == null){
            // Retrofit requires a base URL, but every APIInterface method passes a full @Url,
            // which replaces it for that request.
            retrofit = new Retrofit.Builder()
                    .baseUrl("Http://google.com")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(clientBuilder.build())
                    .build();
        }
        return retrofit;

    }
}
