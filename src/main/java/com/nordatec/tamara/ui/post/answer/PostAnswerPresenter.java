/*
 * Operations the answer screen asks of its presenter: closing the screen, checking an answer
 * against a length limit, and submitting it.
 */
package com.nordatec.tamara.ui.post.answer;

import com.nordatec.tamara.ui.post.PostView;

public interface PostAnswerPresenter {
    void close(boolean isUpdate, PostView postView, int user_id, String desc);
    void validate(String desc, int max_desc);
    void submit(int user_id, String auth_code, int post_id, int post_user_id, String desc, int anonymous);
}
