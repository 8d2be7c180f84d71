/*
 * Wraps the notification list in the shared status and message envelope; Gson fills data with
 * NotificationData entries in the array order of the reply, and leaves it null if absent.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.NotificationData;

import java.util.List;

/**
 * Notifications of the user, newest first.
 */
public class NotificationResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private List<NotificationData> data;

    public List<NotificationData> getData() {
        return data;
    }

    public void setData(List<NotificationData> data) {
        this.data = data;
    }
}
