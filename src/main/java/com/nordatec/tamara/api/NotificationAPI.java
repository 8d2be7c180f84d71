/*
 * Declares two form-encoded POSTs to the user log script, both keyed only by user_id. One returns
 * the notification list and the other a badge result.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.response.BadgeResponse;
import com.nordatec.tamara.api.response.NotificationResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NotificationAPI{

    @FormUrlEncoded
    @POST("api_user_log.php?action=get_list_notification")
    Call<NotificationResponse> list(@Field("user_id") int user_id);

    /**
     * Uses the same script as list but a different action and response type, BadgeResponse.
     */
    @FormUrlEncoded
    @POST("api_user_log.php?action=get_badge")
    Call<BadgeResponse> badge(@Field("user_id") int user_id);

}
