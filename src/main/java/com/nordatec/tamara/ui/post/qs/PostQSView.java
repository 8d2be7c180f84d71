/*
 * Callbacks PostQSPresenterImp drives: onAction at construction, then the loading, success,
 * failure or offline states.
 */
package com.nordatec.tamara.ui.post.qs;

import com.nordatec.tamara.api.data.AnswerDetailData;

import java.util.List;

public interface PostQSView {

    void onAction();

    void onQSPreProcess();

    void onQSSuccess(List<AnswerDetailData> data);

    void onQSFailed();

    void onInternetFailed();
}
