/*
 * Operations the Q&A screen asks of its presenter: closing with an optional feed reload, loading
 * first and later answer pages, and sending agree and follow actions.
 */
package com.nordatec.tamara.ui.post.qa;

import com.nordatec.tamara.api.data.AnswerData;
import com.nordatec.tamara.ui.post.PostView;

import java.util.List;

public interface PostQAPresenter {
    void close(boolean isUpdate, PostView postView, int user_id);
    void loadData(int page, int post_id, int user_id);
    void loadMoreData(int page, int post_id, int user_id, List<AnswerData> answers, PostQAAdapter adapter);
    void agree(int user_id, String auth_code, int answer_id, int answer_user_id);
    void follow(int user_id, String auth_code, int post_id, int post_user_id);
}
