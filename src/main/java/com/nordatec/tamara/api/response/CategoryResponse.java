/*
 * Extends BaseResponse with a data list of CategoryData filled by Gson; callers get null, not an
 * empty list, when the reply has no data key.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.CategoryData;

import java.util.List;

/**
 * Post or tips categories.
 */
public class CategoryResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private List<CategoryData> data;

    public List<CategoryData> getData() {
        return data;
    }

    public void setData(List<CategoryData> data) {
        this.data = data;
    }
}
