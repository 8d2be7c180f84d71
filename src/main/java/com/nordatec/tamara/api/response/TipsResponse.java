/*
 * Adds paging to the BaseResponse envelope: data is the list of TipsData on this page and
 * remaining an int from the same reply. Gson fills both, leaving remaining 0 and data null if
 * their keys are absent.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.TipsData;

import java.util.List;

/**
 * One page of tips. remaining counts the tips after this page.
 */
public class TipsResponse extends BaseResponse {
    @SerializedName("remaining")
    @Expose
    private int remaining;

    @SerializedName("data")
    @Expose
    private List<TipsData> data;

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public List<TipsData> getData() {
        return data;
    }

    public void setData(List<TipsData> data) {
        this.data = data;
    }
}
