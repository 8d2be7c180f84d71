/*
 * Pairs one page of UserAnswerData entries with remaining, the count the server reports, on top of
 * status and message from BaseResponse. Gson fills both fields; a missing remaining reads as 0 and
 * a missing data as null.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.UserAnswerData;

import java.util.List;

/**
 * One page of a user's answers. remaining counts the answers after this page.
 */
public class UserAnswerResponse extends BaseResponse {
    @SerializedName("remaining")
    @Expose
    private int remaining;

    @SerializedName("data")
    @Expose
    private List<UserAnswerData> data;

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public List<UserAnswerData> getData() {
        return data;
    }

    public void setData(List<UserAnswerData> data) {
        this.data = data;
    }
}
