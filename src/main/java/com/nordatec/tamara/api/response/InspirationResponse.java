/*
 * Adds to the inherited status and message a data list of InspirationCategoryData filled by Gson;
 * a missing data key leaves the list null rather than empty.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.InspirationCategoryData;

import java.util.List;

/**
 * Inspiration categories, each with its items.
 */
public class InspirationResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private List<InspirationCategoryData> data;

    public List<InspirationCategoryData> getData() {
        return data;
    }

    public void setData(List<InspirationCategoryData> data) {
        this.data = data;
    }
}
