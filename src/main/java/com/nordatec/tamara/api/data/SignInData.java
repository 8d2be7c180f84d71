/*
 * Receives the user record from the sign-in replies through Gson, keyed by the @SerializedName
 * strings. It holds the id, display name, email, auth code and two image paths, and its accessors
 * only pass values through.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the user returned by login and register. It is copied into Preference.User.
 */
public class SignInData {

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("user_display_name")
    @Expose
    private String userDisplayName;

    @SerializedName("user_email")
    @Expose
    private String userEmail;

    /**
     * The auth code is kept exactly as received and never checked here, so a reply without the key
     * leaves it null.
     */
    @SerializedName("user_auth_code")
    @Expose
    private String userAuthCode;

    @SerializedName("user_img")
    @Expose
    private String userImg;

    /**
     * user_img_thmb is its own key, separate from user_img; the thumbnail path is not derived from
     * the full image path.
     */
    @SerializedName("user_img_thmb")
    @Expose
    private String userImgThmb;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserAuthCode() {
        return userAuthCode;
    }

    public void setUserAuthCode(String userAuthCode) {
        this.userAuthCode = userAuthCode;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserImgThmb() {
        return userImgThmb;
    }

    public void setUserImgThmb(String userImgThmb) {
        this.userImgThmb = userImgThmb;
    }
}
