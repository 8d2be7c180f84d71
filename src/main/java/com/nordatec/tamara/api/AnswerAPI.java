/*
 * Declares the Retrofit calls for answers: a paged list for one post, a single detail, create,
 * edit, a display toggle and a paged list tied to one user. Each method is a form-encoded POST to
 * the same answer script, and the operation is chosen by the action query parameter in its path.
 * The calls that change data send user_id with auth_code, while the three read calls send only
 * user_id beside their keys. Responses are parsed into the typed classes by the converter the
 * Retrofit instance was built with.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.AnswerDetailResponse;
import com.nordatec.tamara.api.response.AnswerResponse;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.UserAnswerResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AnswerAPI{

    /**
     * Fetches one page of answers for post_id, with the viewer's user_id sent beside it. Page
     * numbering is whatever the caller passes; nothing here adjusts it.
     */
    @FormUrlEncoded
    @POST("api_answer.php?action=get_answer")
    Call<AnswerResponse> data(@Field("page") int page,
                              @Field("post_id") int post_id,
                              @Field("user_id") int user_id);

    @FormUrlEncoded
    @POST("api_answer.php?action=get_answer_detail")
    Call<AnswerDetailResponse> detail(@Field("answer_id") int answer_id,
                                      @Field("user_id") int user_id);

    /**
     * post_user_id travels with post_id. anonymous is declared int, so any flag must be passed as
     * a number and is encoded in its decimal form.
     */
    @FormUrlEncoded
    @POST("api_answer.php?action=insert_data")
    Call<BaseResponse> insert(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("post_id") int post_id,
                              @Field("post_user_id") int post_user_id,
                              @Field("content") String content,
                              @Field("anonymous") int anonymous);

    /**
     * The parameter order differs from insert: anonymous comes before content here. Positional
     * arguments must follow this signature, or a flag and text would be swapped at the call site.
     */
    @FormUrlEncoded
    @POST("api_answer.php?action=update_data")
    Call<BaseResponse> update(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("answer_id") int answer_id,
                              @Field("anonymous") int anonymous,
                              @Field("content") String content);

    /**
     * publish is a String, unlike the int anonymous flag, so its value is sent as text exactly as
     * given. Both post_id and answer_id identify the target.
     */
    @FormUrlEncoded
    @POST("api_answer.php?action=display_setting")
    Call<BaseResponse> display_setting(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("post_id") int post_id,
                              @Field("answer_id") int answer_id,
                              @Field("publish") String publish);

    /**
     * Pages through answers tied to view_id, while the caller's own id goes separately as user_id.
     */
    @FormUrlEncoded
    @POST("api_answer.php?action=get_answer_user")
    Call<UserAnswerResponse> answer_user(@Field("page") int page,
                                       @Field("user_id") int user_id,
                                       @Field("view_id") int view_id);

}
