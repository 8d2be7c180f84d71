package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an uploaded profile photo: its path relative to Const.BASE_URL.
 */
public class UserImageData {

    @SerializedName("user_img")
    @Expose
    private String userImg;

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
