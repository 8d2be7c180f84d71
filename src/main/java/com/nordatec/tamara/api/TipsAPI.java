/*
 * Declares the Retrofit calls for tips: a view-count update, a detail, a paged comment list and a
 * paged, sorted list per category. Each is a form-encoded POST to one tips script, selected by the
 * action parameter.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.TipsCommentResponse;
import com.nordatec.tamara.api.response.TipsDetailResponse;
import com.nordatec.tamara.api.response.TipsResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TipsAPI {

    /**
     * Takes only tips_id, with no user fields.
     */
    @FormUrlEncoded
    @POST("api_tips.php?action=update_num_view")
    Call<BaseResponse> view(@Field("tips_id") int tips_id);

    @FormUrlEncoded
    @POST("api_tips.php?action=get_tips_detail")
    Call<TipsDetailResponse> detail(@Field("id") int id,
                                    @Field("user_id") int user_id);

    @FormUrlEncoded
    @POST("api_tips.php?action=get_tips_comment")
    Call<TipsCommentResponse> data_comment(@Field("page") int page,
                                           @Field("tips_id") int tips_id);

    /**
     * sort is a free String passed through unchanged, and page and category_id work as in the
     * other paged lists.
     */
    @FormUrlEncoded
    @POST("api_tips.php?action=get_tips")
    Call<TipsResponse> data(@Field("page") int page,
                            @Field("category_id") int category_id,
                            @Field("sort") String sort,
                            @Field("user_id") int user_id);

}
