/*
 * Although one photo is expected, data is a list of UserImageData, so the new path sits in its
 * first element; check the list for null or empty before reading it.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.UserImageData;

import java.util.List;

/**
 * The stored profile photo after an upload.
 */
public class UserImageResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private List<UserImageData> data;

    public List<UserImageData> getData() {
        return data;
    }

    public void setData(List<UserImageData> data) {
        this.data = data;
    }
}
