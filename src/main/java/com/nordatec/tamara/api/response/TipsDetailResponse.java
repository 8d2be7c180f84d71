/*
 * Although one tip is expected, data is typed as a list of TipsDetailData, so callers read its
 * first element and must check the list for null or empty first.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.TipsDetailData;

import java.util.List;

/**
 * One tip in full.
 */
public class TipsDetailResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private List<TipsDetailData> data;

    public List<TipsDetailData> getData() {
        return data;
    }

    public void setData(List<TipsDetailData> data) {
        this.data = data;
    }
}
