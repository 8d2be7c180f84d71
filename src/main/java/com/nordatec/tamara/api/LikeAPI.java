/*
 * Declares one form-encoded POST to the like script's update action. It sends the user's id,
 * auth_code and a tip id.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LikeAPI {

    @FormUrlEncoded
    @POST("api_like.php?action=update")
    Call<BaseResponse> update(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("tips_id") int tips_id);

}
