/*
 * Actions the answer-list screen asks of its presenter: closing, loading the first and later pages
 * of a user's answers, and changing an answer's publish setting.
 */
package com.nordatec.tamara.ui.profile.answer;

import com.nordatec.tamara.api.data.UserAnswerData;

import java.util.List;

public interface ProfileAnswerPresenter {
    void close();
    void loadData(int page, int user_id, int view_id);
    void loadMoreData(int page, int user_id, int view_id, List<UserAnswerData> data, ProfileAnswerAdapter adapter);
    void display_setting(int user_id, String auth_code, int post_id, int answer_id, String value);
}
