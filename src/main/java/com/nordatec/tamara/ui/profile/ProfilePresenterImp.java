/*
 * Loads a user's profile data and runs the feedback dialog for the profile screen. Load outcomes
 * go back through ProfileView, while feedback outcomes are shown as toasts. getProfile checks
 * connectivity, sends an asynchronous request and maps its reply to onSuccess, onFailed or
 * onInternetFailed. feedback builds a non-cancelable dialog whose positive button posts the
 * trimmed, URL-encoded text. The positive click and the dismiss listener share
 * mReopenFeedbackDialog: the click sets it first, and the dismiss that follows reads it to decide
 * whether the dialog shows again.
 */
package com.nordatec.tamara.ui.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.FeedbackAPI;
import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.UserData;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.UserResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePresenterImp implements ProfilePresenter {

    private ProfileView mProfileView;
    private Activity mActivity;

    /**
     * True when the last positive click found no text, so the dismiss listener shows the dialog
     * again. It starts from the constructor argument and is cleared by a sent feedback or by the
     * negative button.
     */
    private boolean mReopenFeedbackDialog;

    public ProfilePresenterImp(ProfileView profileView, Activity activity, boolean reopenFeedbackDialog) {
        mProfileView = profileView;
        mActivity = activity;
        mReopenFeedbackDialog = reopenFeedbackDialog;
        // The view is asked to set up its actions as soon as the presenter exists, before any load
        // is started.
        profileView.onAction();
    }

    @Override
    public void getProfile(int user_id, String user_authcode) {
        // Called before the connectivity check, so an offline attempt still gets onPreProcess
        // followed by onInternetFailed.
        mProfileView.onPreProcess();

        if (Utils.haveNetworkConnection(mActivity)){

            UserAPI service = Retrofit.setup().create(UserAPI.class);
            Call<UserResponse> call = service.data(user_id, user_authcode);
            // Retrofit delivers these callbacks on the Android main thread, so they can update the
            // view directly.
            call.enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    // Success means the body status string equals "200". Any other status, or an
                    // HTTP error without a body, reports onFailed.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<UserData> data = response.body().getData();
                        mProfileView.onSuccess(data);
                    } else {
                        mProfileView.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    mProfileView.onFailed();
                }
            });
        }
        else {
            mProfileView.onInternetFailed();
        }
    }

    @Override
    public void feedback(int user_id, String user_name, String user_email) {

        LayoutInflater li = LayoutInflater.from(mActivity);
        // Inflated without a parent, because the dialog takes the view through setView.
        View promptsView = li.inflate(R.layout.dialog_profile_feedback, null);

        final EditText editText = promptsView.findViewById(R.id.input_feedback);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                mActivity, AlertDialog.THEME_HOLO_LIGHT);

        // Not cancelable, so back presses and outside taps do not close it. Only the two buttons
        // dismiss it, and the dismiss listener below runs after each of them.
        alertDialogBuilder.setCancelable(false).setView(promptsView).setPositiveButton(mActivity.getResources().getString(R.string.profile_text_feedback_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (Utils.haveNetworkConnection(mActivity)) {

                            try {
                                // Input is trimmed and URL-encoded before sending. For example, "
                                // good app " becomes "good+app", and whitespace-only input becomes
                                // an empty string.
                                String text = URLEncoder.encode(editText.getText().toString().trim(),"UTF-8");

                                // The empty test runs on the encoded text, which is empty only
                                // when the trimmed input was.
                                if (!text.isEmpty()) {
                                    // Cleared before the request so the dismiss that follows this
                                    // click closes the dialog. The reply only produces a toast and
                                    // never reopens it.
                                    mReopenFeedbackDialog = false;
                                    Utils.displayToast(mActivity,mActivity.getResources().getString(R.string.profile_text_feedback_process), Toast.LENGTH_SHORT);
                                    FeedbackAPI service = Retrofit.setup().create(FeedbackAPI.class);
                                    Call<BaseResponse> call = service.post_feedback(user_id,user_name,user_email,text);
                                    call.enqueue(new Callback<BaseResponse>() {
                                        @Override
                                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                            if (response.body() != null && response.body().getStatus().equals("200")) {
                                                Utils.displayToast(mActivity,mActivity.getResources().getString(R.string.profile_text_feedback_process_success), Toast.LENGTH_SHORT);
                                            } else {
                                                Utils.displayToast(mActivity,mActivity.getResources().getString(R.string.profile_text_feedback_process_failed), Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                                            Utils.displayToast(mActivity,mActivity.getResources().getString(R.string.profile_text_feedback_process_failed), Toast.LENGTH_SHORT);
                                        }
                                    });
                                } else {
                                    Utils.displayToast(mActivity,mActivity.getResources().getString(R.string.profile_error_empty_feedback), Toast.LENGTH_SHORT);
                                    // Set inside the click, which runs before the dialog's
                                    // automatic dismiss, so the dismiss listener sees true and
                                    // shows the dialog again.
                                    mReopenFeedbackDialog = true;
                                }
                            } catch (UnsupportedEncodingException e){
                                // The feedback is not sent, and mReopenFeedbackDialog keeps its
                                // previous value.
                                System.out.println("Unsupported Encoding");
                            }

                        } else {
                            // Offline leaves mReopenFeedbackDialog as it was, so the dialog
                            // reopens only if the previous submission was empty.
                            Utils.displayToast(mActivity,mActivity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                        }
                    }
                }).setNegativeButton(mActivity.getResources().getString(R.string.profile_text_feedback_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel always clears the flag, so a dialog reopened after an empty
                        // submission can still be closed.
                        mReopenFeedbackDialog = false;
                        dialog.cancel();
                    }
                }
        );

        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
        // Keep the dialog open when the feedback was empty
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs after every button-triggered dismiss and shows this same dialog instance
                // again rather than building a new one.
                if (mReopenFeedbackDialog) {
                    alert.show();
                } else {
                    alert.dismiss();
                }
            }
        });

        // getButton returns the buttons only after the dialog has been shown, so this styling must
        // follow show().
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor((mActivity.getResources().getColor(R.color.colorWindowBackgroundBlack)));
        nbutton.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWindowBackgroundWhite));

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor((mActivity.getResources().getColor(R.color.colorWindowBackgroundBlack)));
        pbutton.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWindowBackgroundWhite));

    }
}
