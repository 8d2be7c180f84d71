/*
 * Declares a single Retrofit call that posts a form to the agree script. The update action is
 * fixed in the query string of the path.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AgreeAPI {

    /**
     * Sends the acting user's id and auth_code together with an answer id and that answer's user
     * id, all as form fields.
     */
    @FormUrlEncoded
    @POST("api_agree.php?action=update")
    Call<BaseResponse> update(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("answer_id") int answer_id,
                              @Field("answer_user_id") int answer_user_id);

}
