/*
 * Actions the edit-answer screen requests: close, validate the answer text, submit the update.
 */
package com.nordatec.tamara.ui.post.answer.edit;

public interface PostAnswerEditPresenter {
    void close();

    void validate(String description, int max_desc);

    void submit(int user_id, String auth_code, int answer_id, int anonymous, String desc);
}
