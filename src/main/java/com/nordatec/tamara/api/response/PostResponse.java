/*
 * Adds paging to the BaseResponse envelope: data holds the PostData entries of one page as Gson
 * parses them, and remaining is an int from the same reply. A missing remaining key reads as 0,
 * the same value as no posts left.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.PostData;

import java.util.List;

/**
 * One page of posts. remaining counts the posts after this page.
 */
public class PostResponse extends BaseResponse {
    @SerializedName("remaining")
    @Expose
    private int remaining;

    @SerializedName("data")
    @Expose
    private List<PostData> data;

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public List<PostData> getData() {
        return data;
    }

    public void setData(List<PostData> data) {
        this.data = data;
    }
}
