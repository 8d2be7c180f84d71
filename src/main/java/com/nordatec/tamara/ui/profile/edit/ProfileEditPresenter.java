/*
 * Lists the calls ProfileEditActivity makes into its presenter: closing, validating, saving,
 * uploading a photo, the birthday picker and removing the device.
 */
package com.nordatec.tamara.ui.profile.edit;

import android.widget.EditText;

import com.nordatec.tamara.ui.profile.ProfileView;

/**
 * Actions the profile edit screen delegates. Months are 1-based throughout.
 */
public interface ProfileEditPresenter {

    /**
     * The activity passes true after a photo upload or a save, so profileView can be reloaded.
     */
    void close(boolean isUpdate, ProfileView profileView, int user_id, String auth_code);

    void validate(String name_new);

    void update(int user_id, String auth_code, String name, String name_new, String location, String obj,
                int day, int month, int year, String gender, String relationship, int orientation,
                String phone);

    void upload(int user_id, String auth_code, String path);

    void datepicker(EditText mBirthday, int mDay, int mMonth, int mYear);

    void deleteDevice(int user_id, String token);
}
