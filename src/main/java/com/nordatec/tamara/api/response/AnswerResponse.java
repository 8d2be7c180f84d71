package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.AnswerHeaderData;

import java.util.List;

/**
 * Answers of one post: data holds a single header with its answer list. remaining counts
 * the answers not sent yet.
 */
public class AnswerResponse extends BaseResponse {
    @SerializedName("remaining")
    @Expose
    private int remaining;

    @SerializedName("data")
    @Expose
    private List<AnswerHeaderData> data;

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public List<AnswerHeaderData> getData() {
        return data;
    }

    public void setData(List<AnswerHeaderData> data) {
        this.data = data;
    }
}
