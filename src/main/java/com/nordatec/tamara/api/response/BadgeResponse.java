package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Number of unread notifications. Unlike the other replies, data is a single number.
 */
public class BadgeResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
