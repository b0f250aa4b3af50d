package com.talvevex.cartide.flipcarto.Model_Flip;

import defpackage.Call;
import defpackage.FormUrlEncoded;
import defpackage.GET;
import defpackage.Field;
import defpackage.Headers;
import defpackage.POST;
import defpackage.Url;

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
