/*
 * Stand-in for com.facebook.GraphRequest of the Facebook Android SDK (not served by any registry
 * here). Only the "me" request exists. It makes no network call: it answers on the main looper with
 * the test account below, keeping only the fields asked for in the "fields" parameter (id and name
 * when there is none), as the Graph API does. Fields the account does not have (e.g. cover) are left
 * out.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    /** The test account signed in by FacebookActivity. */
    public static final String TEST_NAME = "Fiona Facebook";
    public static final String TEST_EMAIL = "fiona.facebook@example.com";
    public static final String TEST_GENDER = "male";
    public static final String TEST_BIRTHDAY = "04/12/1990";
    public static final String TEST_PICTURE_URL = "";

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        final JSONObject object = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(object, new GraphResponse(object));
            }
        });
    }

    private JSONObject me() {
        try {
            JSONObject account = new JSONObject();
            account.put("id", mAccessToken.getUserId());
            account.put("name", TEST_NAME);
            account.put("email", TEST_EMAIL);
            account.put("gender", TEST_GENDER);
            account.put("birthday", TEST_BIRTHDAY);
            account.put("picture", new JSONObject().put("data", new JSONObject().put("url", TEST_PICTURE_URL)));

            JSONObject object = new JSONObject();
            String fields = mParameters.getString("fields", "id,name");
            for (String field : fields.split(",")) {
                field = field.trim();
                if (account.has(field))
                    object.put(field, account.get(field));
            }
            return object;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
