/*
 * Declares one form-encoded POST to the follower script's update action. It sends the acting
 * user's id and auth_code with the view_id of the other user.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FollowerAPI {

    @FormUrlEncoded
    @POST("api_follower.php?action=update")
    Call<BaseResponse> update(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("view_id") int view_id);

}
