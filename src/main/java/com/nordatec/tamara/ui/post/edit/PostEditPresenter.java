/*
 * Screen actions: closing, checking the title, and sending the edited post.
 */
package com.nordatec.tamara.ui.post.edit;

public interface PostEditPresenter {

    void close();
    void validate(String title);
    void submit(int user_id, String user_auth_code, int id , String title, String desc, int anonymous);

}
