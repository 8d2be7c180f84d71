/*
 * Declares two search calls: a keyword search sent as a form POST, and a recent-searches fetch
 * sent as a plain GET.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.SearchRecentlyResponse;
import com.nordatec.tamara.api.response.SearchResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SearchAPI{

    @FormUrlEncoded
    @POST("api_search.php?action=get_search")
    Call<SearchResponse> search(@Field("keyword") String keyword);

    /**
     * This is a GET with no parameters, so it has no form encoding and no body. The action travels
     * only in the query string.
     */
    @GET("api_search.php?action=get_recently")
    Call<SearchRecentlyResponse> recently();

}
