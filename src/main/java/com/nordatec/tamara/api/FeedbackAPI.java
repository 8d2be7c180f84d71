/*
 * Declares two form-encoded POSTs to the feedback script: general feedback from a user and a
 * report about one post. Both return BaseResponse.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackAPI{

    /**
     * Sends the sender's display_name and email as given, with the user id and message.
     */
    @FormUrlEncoded
    @POST("api_feedback.php?action=post_feedback")
    Call<BaseResponse> post_feedback(@Field("user_id") int user_id,
                                     @Field("display_name") String display_name,
                                     @Field("email") String email,
                                     @Field("message") String message);

    /**
     * The Java parameters id and title are sent under the form keys post_id and post_title. The
     * annotation names, not the parameter names, reach the server.
     */
    @FormUrlEncoded
    @POST("api_feedback.php?action=post_report")
    Call<BaseResponse> post_report(@Field("post_id") int id,
                                   @Field("post_title") String title,
                                   @Field("user_id") int user_id,
                                   @Field("type") String type,
                                   @Field("message") String message);

}
