/*
 * Callbacks the tip detail presenter sends to its screen: progress and results for the tip, its
 * comments and comment posting, plus validation, paging values and offline errors.
 */
package com.nordatec.tamara.ui.tips.detail;

import com.nordatec.tamara.api.data.TipsDetailData;

import java.util.List;

public interface TipsDetailView {
    void onTipsPreProcess();

    void onTipsSuccess(List<TipsDetailData> mTips);

    void onTipsFailed();

    void onTipsCommentPreProcess();

    void onTipsCommentProcess();

    void onParam(int page, int remaining, int count);

    void onValidate(boolean isValid);

    void onCommentSuccess();

    void onCommentFailed();

    void onErrorEmptyComment();

    void onCommentPreProcess();

    void onInternetFailed();

    void onLoad();

    void onAction();
}
