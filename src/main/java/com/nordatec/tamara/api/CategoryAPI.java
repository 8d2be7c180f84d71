/*
 * Declares a single form-encoded POST that fetches categories filtered by a type string and parses
 * them into CategoryResponse.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.CategoryResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CategoryAPI{

    @FormUrlEncoded
    @POST("api_category.php?action=get_category")
    Call<CategoryResponse> data(@Field("type") String type);

}
