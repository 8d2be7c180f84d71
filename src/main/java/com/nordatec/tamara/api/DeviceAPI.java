/*
 * Declares two form-encoded POSTs to one device script, one that checks in a device for a user and
 * one that deletes it. They differ only by the action query parameter.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DeviceAPI{

    /**
     * Every device detail, including api, is typed String, so callers must convert numeric values
     * themselves before the call.
     */
    @FormUrlEncoded
    @POST("api_device.php?action=check_device")
    Call<BaseResponse> check(@Field("user_id") int user_id,
                             @Field("firebase_id") String firebase_id,
                             @Field("os") String os,
                             @Field("api") String api,
                             @Field("device") String device,
                             @Field("model") String model,
                             @Field("product") String product);

    /**
     * Keyed by user_id and a device string, the same key sent by check.
     */
    @FormUrlEncoded
    @POST("api_device.php?action=delete_device")
    Call<BaseResponse> delete(@Field("user_id") int user_id,
                              @Field("device") String device);

}
