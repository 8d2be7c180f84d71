/*
 * Actions the profile screen asks for: load a profile, close the screen, and toggle following.
 */
package com.nordatec.tamara.ui.profile.view;

public interface ProfileViewPresenter {
    void getData(int user_id, int view_id);
    void close();
    void follow(int user_id, String user_auth_code, int view_id);
}
