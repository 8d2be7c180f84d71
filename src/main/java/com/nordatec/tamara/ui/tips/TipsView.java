/*
 * Callbacks the tips list presenter sends to its screen about loading, failures, actions and
 * paging values.
 */
package com.nordatec.tamara.ui.tips;

import com.nordatec.tamara.api.data.TipsData;

import java.util.List;

public interface TipsView {
    void onTipsPreProcess();

    void onTipsSuccess(List<TipsData> mTips);

    void onTipsFailed();

    void onInternetFailed();

    void onAction();

    void onParam(int page, int category, int remaining, String sort);
}
