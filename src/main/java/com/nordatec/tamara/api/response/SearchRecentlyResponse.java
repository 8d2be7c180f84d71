/*
 * Puts the recent-search list under data, beside the inherited status and message; Gson keeps the
 * array order of the reply and leaves data null when the key is missing.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.SearchRecentlyData;

import java.util.List;

/**
 * Recent searches, newest first.
 */
public class SearchRecentlyResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private List<SearchRecentlyData> data;

    public List<SearchRecentlyData> getData() {
        return data;
    }

    public void setData(List<SearchRecentlyData> data) {
        this.data = data;
    }
}
