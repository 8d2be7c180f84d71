/*
 * Declares the Retrofit calls for posts: a paged feed per category, create, edit, a display toggle
 * and a paged list tied to one user. All are form-encoded POSTs to one post script, with the
 * operation chosen by the action query parameter. The calls that write send user_id with
 * auth_code, and the two list calls send page and user_id but no auth_code.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.PostResponse;
import com.nordatec.tamara.api.response.UserQuestionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PostAPI {

    /**
     * Fetches one page of posts in category_id for the viewer's user_id. Page and category values
     * pass through unchanged.
     */
    @FormUrlEncoded
    @POST("api_post.php?action=get_post")
    Call<PostResponse> data(@Field("page") int page,
                            @Field("category_id") int category_id,
                            @Field("user_id") int user_id);

    /**
     * The insert call sends no post id. anonymous is an int, so a flag is passed numerically.
     */
    @FormUrlEncoded
    @POST("api_post.php?action=insert_data")
    Call<BaseResponse> insert(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("title") String title,
                              @Field("content") String content,
                              @Field("anonymous") int anonymous);

    /**
     * The target post goes as id here, not post_id as in display_setting. content precedes
     * anonymous, so positional callers must match this order.
     */
    @FormUrlEncoded
    @POST("api_post.php?action=update_data")
    Call<BaseResponse> update(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("id") int id,
                              @Field("title") String title,
                              @Field("content") String content,
                              @Field("anonymous") int anonymous);

    /**
     * publish is sent as a String exactly as given, unlike the int anonymous flag.
     */
    @FormUrlEncoded
    @POST("api_post.php?action=display_setting")
    Call<BaseResponse> display_setting(@Field("user_id") int user_id,
                                       @Field("auth_code") String auth_code,
                                       @Field("post_id") int post_id,
                                       @Field("publish") String publish);

    /**
     * Returns UserQuestionResponse rather than PostResponse for the posts tied to view_id, with
     * the viewer's id as user_id.
     */
    @FormUrlEncoded
    @POST("api_post.php?action=get_post_user")
    Call<UserQuestionResponse> post_user(@Field("page") int page,
                                         @Field("user_id") int user_id,
                                         @Field("view_id") int view_id);


}
