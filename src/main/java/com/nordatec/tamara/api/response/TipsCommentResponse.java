/*
 * Adds paging to the shared envelope: data holds this page's TipsCommentData entries and remaining
 * the count the server reports. Gson fills both; a missing remaining key reads as 0, the same
 * value as no further comments.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.TipsCommentData;

import java.util.List;

/**
 * One page of comments on a tip. remaining counts the comments after this page.
 */
public class TipsCommentResponse extends BaseResponse {
    @SerializedName("remaining")
    @Expose
    private int remaining;

    @SerializedName("data")
    @Expose
    private List<TipsCommentData> data;

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public List<TipsCommentData> getData() {
        return data;
    }

    public void setData(List<TipsCommentData> data) {
        this.data = data;
    }
}
