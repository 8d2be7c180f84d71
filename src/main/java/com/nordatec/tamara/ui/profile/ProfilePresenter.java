/*
 * Requests ProfileFragment makes: load a user's profile, and send feedback.
 */
package com.nordatec.tamara.ui.profile;

public interface ProfilePresenter {

    void getProfile(int user_id, String user_auth_code);

    void feedback(int user_id, String user_name, String user_email);
}
