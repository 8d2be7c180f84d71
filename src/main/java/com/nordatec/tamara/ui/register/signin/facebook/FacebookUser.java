/*
 * Plain holder for a Facebook user's profile fields, with the raw JSON response kept alongside
 * them.
 */
package com.nordatec.tamara.ui.register.signin.facebook;

import org.json.JSONObject;

public class FacebookUser {
    public String facebookID,
            about,
            email,
            name,
            gender,
            birthday,
            profilePic,
            profilePicLarge,
            coverPicUrl,
            bio;

    public JSONObject response;
}
