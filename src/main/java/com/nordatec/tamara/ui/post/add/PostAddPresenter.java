/*
 * Declares the actions the post-add screen hands to its presenter: closing the screen and
 * submitting a post.
 */
package com.nordatec.tamara.ui.post.add;

public interface PostAddPresenter {
    void close();
    void submit(int user_id, String user_auth_code, String title, String desc, int anonymous);
}
