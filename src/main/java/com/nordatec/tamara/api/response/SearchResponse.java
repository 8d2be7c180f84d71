/*
 * Extends BaseResponse with a data list of SearchData hits as Gson parses them; an absent data key
 * gives null, so callers must check before iterating.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.SearchData;

import java.util.List;

/**
 * Posts that match a keyword.
 */
public class SearchResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private List<SearchData> data;

    public List<SearchData> getData() {
        return data;
    }

    public void setData(List<SearchData> data) {
        this.data = data;
    }
}
