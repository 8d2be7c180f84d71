/*
 * Pairs one page of UserQuestionData entries with remaining, the count the server reports, on top
 * of the inherited status and message. Gson fills both; a missing remaining key reads as 0, the
 * same value as nothing left to load.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.UserQuestionData;

import java.util.List;

/**
 * One page of a user's questions. remaining counts the questions after this page.
 */
public class UserQuestionResponse extends BaseResponse {
    @SerializedName("remaining")
    @Expose
    private int remaining;

    @SerializedName("data")
    @Expose
    private List<UserQuestionData> data;

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public List<UserQuestionData> getData() {
        return data;
    }

    public void setData(List<UserQuestionData> data) {
        this.data = data;
    }
}
