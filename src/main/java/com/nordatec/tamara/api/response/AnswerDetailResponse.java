/*
 * Adds a list-typed data key to the status and message inherited from BaseResponse; Gson fills it
 * with AnswerDetailData items and leaves it null when the reply has no data key.
 */
package com.nordatec.tamara.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nordatec.tamara.api.data.AnswerDetailData;

import java.util.List;

/**
 * One answer with its post.
 */
public class AnswerDetailResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private List<AnswerDetailData> data;

    public List<AnswerDetailData> getData() {
        return data;
    }

    public void setData(List<AnswerDetailData> data) {
        this.data = data;
    }
}
