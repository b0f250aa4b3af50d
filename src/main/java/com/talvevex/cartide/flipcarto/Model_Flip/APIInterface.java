/*
 * Declares Retrofit calls that each take a full request URL and return the parsed body as an
 * untyped Object; one GET adds a fixed version header and one POST sends a single form field.
 */
package com.talvevex.cartide.flipcarto.Model_Flip;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Field;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIInterface {
    @GET
    Call<Object> getvideo(@Url String url);

    @GET
    @Headers({
            "x-app-version:10003"
    })
    Call<Object> getvideoMax(@Url String url);


    @FormUrlEncoded
    @POST
    Call<Object> getvideo(@Url String url,
                          @Field("oklol") String oklol);


}
