/*
 * Operations the tip detail screen asks of its presenter: loading the tip and its comments,
 * building tag chips, validating and posting comments, liking, sharing, recording views and
 * closing.
 */
package com.nordatec.tamara.ui.tips.detail;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nordatec.tamara.ui.tips.TipsView;

public interface TipsDetailPresenter {
    /**
     * In TipsDetailPresenterImp, a null mTipsView skips the list reload even when isRefresh is
     * true.
     */
    void close(boolean isRefresh, TipsView mTipsView, int user);

    void getData(int id, int user);

    void tag(LinearLayout mContainer, String tags);

    void loadComment(final LinearLayout mContainer, int page, int tips_id);

    void loadMoreComment(final LinearLayout mContainer, final ProgressBar mProgressBar, int page, int tips_id);

    void validate(String comment);

    void comment(final int user_id, String auth_code, int tips_id, final String comment);

    void share(int tips_id, String tips_title);

    void like(int user_id, String auth_code, int tips_id);

    void view(int tips_id);
}
