/*
 * Declares one form-encoded POST to the follow script's update action. It sends the user's id and
 * auth_code with a post id and that post's user id.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FollowAPI {

    @FormUrlEncoded
    @POST("api_follow.php?action=update")
    Call<BaseResponse> update(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("post_id") int post_id,
                              @Field("post_user_id") int post_user_id);

}
