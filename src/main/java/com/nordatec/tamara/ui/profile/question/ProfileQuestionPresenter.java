/*
 * Declares the presenter operations for the profile question screen: close it, load a page, append
 * a further page into an adapter's list, and change a question's publish state.
 */
package com.nordatec.tamara.ui.profile.question;

import com.nordatec.tamara.api.data.UserQuestionData;

import java.util.List;

public interface ProfileQuestionPresenter {
    void close();
    void loadData(final int page, final int user_id, final int view_id);
    void loadMoreData(final int page, final int user_id, final int view_id, final List<UserQuestionData> profileQuestions, final ProfileQuestionAdapter profileQuestionAdapter);
    void display_setting(final int user_id, String user_auth_code, final int id, final String publish);
}
