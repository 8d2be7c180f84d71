/*
 * Contract the ask screen uses to check a title and then send the question with its author, text
 * and anonymous flag.
 */
package com.nordatec.tamara.ui.ask;

public interface AskPresenter {
    void validate(String title);
    void submit(int user_id, String auth_code, String title, String desc, int anonymous);
}
