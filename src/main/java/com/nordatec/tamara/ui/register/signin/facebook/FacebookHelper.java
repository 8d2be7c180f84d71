/*
 * Wraps the Facebook SDK login in two stages. The login callback registered in the constructor
 * reports onFacebookSuccess and then sends a Graph "me" request for the configured fields. That
 * answer is parsed into a FacebookUser for onFacebookReceived. A cancelled or failed login, or a
 * Graph answer without an object, ends in onFacebookFailed. The host starts the login with
 * performSignIn and must forward its onActivityResult, or the callback never runs.
 */
package com.nordatec.tamara.ui.register.signin.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Runs the Facebook login, then asks the Graph API for the given fields of the signed-in user and
 * hands them to the listener as a FacebookUser.
 */
public class FacebookHelper {

    private FacebookResponse mListener;
    private String mFields;
    private CallbackManager mCallbackManager;

    /**
     * @param fields the Graph API "fields" parameter, e.g. "id,name,email"
     * @param activity the screen whose onActivityResult is passed on to this helper
     */
    public FacebookHelper(FacebookResponse listener, String fields, Activity activity) {
        mListener = listener;
        mFields = fields;
        // Each helper has its own manager. Results reach the callback below only through this
        // helper's onActivityResult.
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Reported before the user data arrives, so a listener hears success and then
                // either onFacebookReceived or onFacebookFailed.
                mListener.onFacebookSuccess();
                requestUser(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                mListener.onFacebookFailed();
            }

            @Override
            public void onError(FacebookException error) {
                mListener.onFacebookFailed();
            }
        });
    }

    public void performSignIn(Activity activity) {
        // A field the user does not grant is missing from the answer, and parseUser then leaves it
        // as "".
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email", "user_birthday"));
    }

    /**
     * Results of other requests (e.g. Google sign-in) are ignored by the callback manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void requestUser(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // The error in response is not inspected. A null object alone marks the failure.
                if (object == null) {
                    mListener.onFacebookFailed();
                } else {
                    mListener.onFacebookReceived(parseUser(object));
                }
            }
        });

        Bundle parameters = new Bundle();
        // mFields must name picture and cover for those parts to be filled. For example,
        // "id,name,email" leaves profilePic and coverPicUrl as "".
        parameters.putString("fields", mFields);
        request.setParameters(parameters);
        // Returns at once. The listener hears the outcome later, from onCompleted.
        request.executeAsync();
    }

    /**
     * Fields the answer does not hold become "".
     */
    private FacebookUser parseUser(JSONObject object) {
        FacebookUser user = new FacebookUser();
        user.response = object;
        user.facebookID = object.optString("id");
        user.name = object.optString("name");
        user.email = object.optString("email");
        user.gender = object.optString("gender");
        user.birthday = object.optString("birthday");
        user.about = object.optString("about");
        user.bio = object.optString("bio");

        // The picture comes nested as picture.data.url. A missing level at either step gives "".
        JSONObject picture = object.optJSONObject("picture");
        JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
        user.profilePic = pictureData == null ? "" : pictureData.optString("url");
        // Only one URL is read, so the large and the normal picture are the same.
        user.profilePicLarge = user.profilePic;

        JSONObject cover = object.optJSONObject("cover");
        // The cover address is read from cover.source, and a missing cover gives "".
        user.coverPicUrl = cover == null ? "" : cover.optString("source");
        return user;
    }
}
