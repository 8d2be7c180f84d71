package com.nordatec.tamara.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nordatec.tamara.util.Const;

/**
 * Objects stored as Gson JSON in the Const.PREFERENCE_NAME preferences file, one key each. The
 * signed-in user lives under "preference.user" as a Preference.User.
 */
public class Preference {

    private SharedPreferences sharedPreferences;
    private Gson gson = new Gson();
    private static Preference preference;

    public Preference(Context context) {
        sharedPreferences = context.getSharedPreferences(Const.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lazily created, single instance per process, like NotificationPreference.
     */
    public static Preference getInstance(Context context) {
        if (preference == null)
            preference = new Preference(context);
        return preference;
    }

    public void putObject(String key, Object object) {
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putString(key, gson.toJson(object));
        prefsEditor.commit();
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        String json = sharedPreferences.getString(key, null);
        if (json == null)
            return null;
        return gson.fromJson(json, classOfT);
    }

    /**
     * Removes every stored object, the user included.
     */
    public void clearObject() {
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.clear();
        prefsEditor.commit();
    }

    /**
     * The signed-in user. Gson rebuilds it without an outer instance, so it reads only its own
     * fields.
     */
    public class User {
        private int userId;
        private String userDisplayName;
        private String userEmail;
        private String userAuthCode;
        private String userImg;
        private String userImgThmb;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserDisplayName() {
            return userDisplayName;
        }

        public void setUserDisplayName(String userDisplayName) {
            this.userDisplayName = userDisplayName;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public String getUserAuthCode() {
            return userAuthCode;
        }

        public void setUserAuthCode(String userAuthCode) {
            this.userAuthCode = userAuthCode;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserImgThmb() {
            return userImgThmb;
        }

        public void setUserImgThmb(String userImgThmb) {
            this.userImgThmb = userImgThmb;
        }
    }
}
