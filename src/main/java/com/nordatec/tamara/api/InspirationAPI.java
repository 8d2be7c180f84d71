/*
 * Declares one call to fetch inspiration content. It has no fields, so it has no @FormUrlEncoded
 * and posts an empty body.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.InspirationResponse;

import retrofit2.Call;
import retrofit2.http.POST;

public interface InspirationAPI{

    @POST("api_inspiration.php?action=get_inspiration")
    Call<InspirationResponse> data();

}
