/*
 * Declares the account and profile calls. Registration by email or third party and login return
 * ArrayResponse wrapping SignInData. Reading one's own or another profile returns UserResponse,
 * and the update calls return BaseResponse. All calls are form-encoded POSTs except upload, which
 * is multipart so a file can go with its text parts. Three calls take an email for password reset.
 * update_reset_code sends only the email, while check_reset_code and update_password also send a
 * code field.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.api.response.ArrayResponse;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.UserImageResponse;
import com.nordatec.tamara.api.response.UserResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserAPI{

    /**
     * Sends the password as a plain form field beside display_name, email, gender and via.
     */
    @FormUrlEncoded
    @POST("api_user.php?action=register")
    Call<ArrayResponse<SignInData>> register(@Field("display_name") String display_name,
                                             @Field("email") String email,
                                             @Field("password") String password,
                                             @Field("gender") String gender,
                                             @Field("via") String via);

    /**
     * Unlike register, this call sends no password. photo, provider and birthday are passed as
     * plain strings.
     */
    @FormUrlEncoded
    @POST("api_user.php?action=register_third_party")
    Call<ArrayResponse<SignInData>> register_third_party(@Field("display_name") String display_name,
                                                         @Field("email") String email,
                                                         @Field("photo") String photo,
                                                         @Field("provider") String provider,
                                                         @Field("via") String via,
                                                         @Field("birthday") String birthday,
                                                         @Field("gender") String gender);

    /**
     * Returns the same ArrayResponse<SignInData> shape as the two register calls, so one handler
     * can process both sign-up and sign-in results.
     */
    @FormUrlEncoded
    @POST("api_user.php?action=login")
    Call<ArrayResponse<SignInData>> login(@Field("email") String email,
                                          @Field("password") String password);

    /**
     * Reads the caller's own profile, so auth_code goes with user_id.
     */
    @FormUrlEncoded
    @POST("api_user.php?action=get_data_profile")
    Call<UserResponse> data(@Field("user_id") int user_id,
                            @Field("auth_code") String auth_code);

    /**
     * Reads another user's profile by view_id. The caller's user_id is sent without an auth_code.
     */
    @FormUrlEncoded
    @POST("api_user.php?action=get_other_profile")
    Call<UserResponse> data_other(@Field("user_id") int user_id,
                            @Field("view_id") int view_id);

    /**
     * Both the current display_name and display_name_new are sent. Day, month and year go as
     * separate ints rather than one date string, and orientation is an int while gender and
     * relationship are strings.
     */
    @FormUrlEncoded
    @POST("api_user.php?action=update_profile")
    Call<BaseResponse> update(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("display_name") String display_name,
                              @Field("display_name_new") String new_display_name,
                              @Field("location") String location,
                              @Field("obj") String obj,
                              @Field("day") int day,
                              @Field("month") int month,
                              @Field("year") int year,
                              @Field("gender") String gender,
                              @Field("relationship") String relationship,
                              @Field("orientation") int orientation,
                              @Field("phone") String phone);

    /**
     * Updates only the relationship string, outside the full profile update.
     */
    @FormUrlEncoded
    @POST("api_user.php?action=update_relationship")
    Call<BaseResponse> relationship(@Field("user_id") int user_id,
                              @Field("auth_code") String auth_code,
                              @Field("relationship") String relationship);

    @Multipart
    @POST("api_user.php?action=upload_photo_profile")
    Call<UserImageResponse> upload(@Part("user_id") RequestBody user_id,
                                   @Part("auth_code") RequestBody auth_code,
                                   @Part MultipartBody.Part file);

    /**
     * Takes only an email and returns BaseResponse.
     */
    @FormUrlEncoded
    @POST("api_user.php?action=update_reset_code")
    Call<BaseResponse> update_reset_code(@Field("email") String email);

    /**
     * Sends the email with a code as strings for the server to compare.
     */
    @FormUrlEncoded
    @POST("api_user.php?action=check_reset_code")
    Call<BaseResponse> check_reset_code(@Field("email") String email,
                                        @Field("code") String code);

    /**
     * Sends the email, the new password and the same code field used by check_reset_code.
     */
    @FormUrlEncoded
    @POST("api_user.php?action=update_password")
    Call<BaseResponse> update_password(@Field("email") String email,
                                       @Field("password") String password,
                                       @Field("code") String code);

}
