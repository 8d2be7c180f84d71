/*
 * Callbacks from the presenter to the Q&A screen: setup, load start, header and answer results,
 * failure, offline, and remaining count.
 */
package com.nordatec.tamara.ui.post.qa;

import com.nordatec.tamara.api.data.AnswerData;
import com.nordatec.tamara.api.data.AnswerHeaderData;

import java.util.List;

public interface PostQAView {
    void onAction();
    void onQAPreProcess();
    void onQASuccess(List<AnswerHeaderData> header, List<AnswerData> data);
    void onQAFailed();
    void onInternetFailed();
    void onRemaining(int remaining);
}
