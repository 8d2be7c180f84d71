/*
 * A single profile is still typed as a list of UserData under data, so readers take its first
 * element; Gson leaves data null when the key is missing.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.UserData;

import java.util.List;

/**
 * A profile.
 */
public class UserResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private List<UserData> data;

    public List<UserData> getData() {
        return data;
    }

    public void setData(List<UserData> data) {
        this.data = data;
    }
}
