/*
 * Declares one form-encoded POST that adds a comment to a tip. It sends the user's id and
 * auth_code with the tip id, and the text goes under the form key desc.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommentAPI{

    @FormUrlEncoded
    @POST("api_comment.php?action=insert_data")
    Call<BaseResponse> insert(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("tips_id") int tips_id,
                              @Field("desc") String desc);

}
