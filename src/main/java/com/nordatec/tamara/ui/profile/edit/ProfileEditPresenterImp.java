/*
 * Runs the profile-edit screen: it checks a new display name, sends profile changes and a profile
 * image to the server, drives a birthday date picker and removes a device registration. Update and
 * upload first show a pre-process state on ProfileEditView, then check the network with
 * Utils.haveNetworkConnection. With a network they enqueue a Retrofit call and map the string
 * status in the response body to one view callback. Every method uses the view and activity passed
 * to the constructor, and the constructor calls the view's toolbar, load and action hooks at once,
 * so the view must be ready for them before the presenter is built.
 */
package com.nordatec.tamara.ui.profile.edit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.DeviceAPI;
import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.UserImageData;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.UserImageResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.ui.profile.ProfileFragment;
import com.nordatec.tamara.ui.profile.ProfileView;
import com.nordatec.tamara.util.Timer;
import com.nordatec.tamara.util.Utils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileEditPresenterImp implements ProfileEditPresenter {

    private ProfileEditView mProfileEditView;
    private Activity mActivity;
    /**
     * Used both as the Timer length and as the Handler delay in milliseconds, so the delayed check
     * runs 20 seconds after the upload starts.
     */
    private static final int mTimer = 20000;

    public ProfileEditPresenterImp(ProfileEditView mProfileEditView, Activity mActivity) {
        this.mProfileEditView = mProfileEditView;
        this.mActivity = mActivity;

        mProfileEditView.onToolbar();
        mProfileEditView.onLoad();
        mProfileEditView.onAction();
    }

    @Override
    public void close(boolean isUpdate, ProfileView profileView, int user_id, String auth_code) {
        // The activity finishes before any reload. When isUpdate is true, a new ProfileFragment
        // loads the profile for user_id into the given ProfileView with the same auth code, so the
        // caller's view is refreshed rather than the finished screen.
        mActivity.finish();
        if (isUpdate) {
            ProfileFragment fragment = new ProfileFragment();
            fragment.loadProfile(profileView, mActivity, user_id, auth_code);
        }
    }

    @Override
    public void validate(String name_new) {
        // Empty is checked first, so an empty name reports only the empty error. Otherwise fewer
        // than four characters fails: "Ann" (3) gives onErrorLengthName then onValidate(false),
        // while "Anna" gives onValidate(true). onValidate runs once on every call.
        boolean validate = true;

        if (name_new.isEmpty()) {
            validate = false;
            mProfileEditView.onErrorEmptyName();
        } else if (name_new.length() < 4) {
            validate = false;
            mProfileEditView.onErrorLengthName();
        }

        mProfileEditView.onValidate(validate);
    }

    @Override
    public void update(int user_id, String auth_code, String name, String name_new, String location, String obj,
                       int day, int month, int year, String gender, String relationship, int orientation,
                       String phone) {
        // The pre-process state is shown even without a network; in that case onInternetFailed
        // follows at once and no request is made.
        mProfileEditView.onPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {
            UserAPI api = Retrofit.setup().create(UserAPI.class);
            // Both the current name and name_new are sent with the other fields, and a 422 reply
            // is reported as the new name already existing.
            Call<BaseResponse> call = api.update(user_id, auth_code, name, name_new, location, obj, day, month, year, gender, relationship, orientation, phone);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // The server status is a string, so the cases compare text and not numbers.
                    // "400", any unlisted status and an HTTP error without a body end in onFailed.
                    switch (response.body() != null ? response.body().getStatus() : "") {
                        case "200":
                            mProfileEditView.onSuccess();
                            break;
                        case "400":
                            mProfileEditView.onFailed();
                            break;
                        case "422":
                            mProfileEditView.onErrorExistName();
                            break;
                        default:
                            mProfileEditView.onFailed();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    mProfileEditView.onFailed();
                }
            });
        } else {
            mProfileEditView.onInternetFailed();
        }
    }

    @Override
    public void upload(int user_id, String auth_code, String path) {
        mProfileEditView.onUploadPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {
            // The timer starts before the request is built; the delayed Handler check below reads
            // its timeout flag after the same 20000 ms.
            final Timer timer = new Timer(mTimer);
            timer.start();

            UserAPI api = Retrofit.setup().create(UserAPI.class);

            File file = new File(path);
            // The multipart request carries the user id and auth code as text/plain parts, and the
            // file at path under the form field "image" with the file's own name.
            RequestBody user = RequestBody.create(
                    MediaType.parse("text/plain"), String.valueOf(user_id));
            RequestBody code = RequestBody.create(
                    MediaType.parse("text/plain"), auth_code);
            RequestBody image = RequestBody.create(
                    MediaType.parse("image/*"), file);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), image);

            final Call<UserImageResponse> call = api.upload(user, code, fileToUpload);
            call.enqueue(new Callback<UserImageResponse>() {
                @Override
                public void onResponse(Call<UserImageResponse> call, Response<UserImageResponse> response) {
                    timer.cancel();

                    // "413" maps to the image-size error and "415" to the image-extension error.
                    // Other non-200 statuses, and an HTTP error without a body, count as a plain
                    // upload failure.
                    switch (response.body() != null ? response.body().getStatus() : "") {
                        case "200":
                            // On 200, the user image string of the first data entry is handed to
                            // onUploadSuccess.
                            List<UserImageData> data = response.body().getData();

                            String image = data.get(0).getUserImg();
                            mProfileEditView.onUploadSuccess(image);
                            break;
                        case "400":
                            mProfileEditView.onUploadFailed();
                            break;
                        case "413":
                            mProfileEditView.onErrorSizeImage();
                            break;
                        case "415":
                            mProfileEditView.onErrorExtensionImage();
                            break;
                        default:
                            mProfileEditView.onUploadFailed();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<UserImageResponse> call, Throwable t) {

                }
            });

            // The check cancels the call and shows onNetworkTimeout only when the timer reports a
            // timeout. The no-argument Handler binds to the calling thread's Looper, so upload
            // must run on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timer.getTimeout()) {
                        call.cancel();
                        mProfileEditView.onNetworkTimeout();
                    }
                }
            }, mTimer);
            timer.reset();

        } else {
            mProfileEditView.onInternetFailed();
        }
    }

    @Override
    public void datepicker(final EditText mBirthday, final int mDay, final int mMonth, final int mYear) {
        // Focus opens the picker on the first tap and click covers later taps on a field that
        // already has focus, which would not fire a focus change.
        mBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePickerDialog(mBirthday, mDay, mMonth, mYear);
                }
            }
        });
        mBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog(mBirthday, mDay, mMonth, mYear);
            }
        });
    }

    private void openDatePickerDialog(final EditText editText, int mDate, int mMonth, int mYear) {
        // The caller's month is 1-based but DatePickerDialog months are 0-based: month 3 becomes 2
        // here, and a picked month of 2 goes back out as 3 through onDate and the field text. The
        // dialog always opens at the values given to datepicker, not at the last pick.
        int mMonth_c = mMonth - 1;

        DatePickerDialog pickerDialog = new DatePickerDialog(mActivity, R.style.AppCompatDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                mProfileEditView.onDate(day, month + 1, year);

                String date = Utils.getMonthName(month + 1);
                // The field shows day, month name from Utils.getMonthName and year, separated by
                // spaces.
                editText.setText(day + " " + date + " " + year);
            }
        }, mYear, mMonth_c, mDate);
        pickerDialog.show();
    }

    @Override
    public void deleteDevice(int user_id, String token) {
        // Without a network nothing is sent, and both the response and any failure are ignored, so
        // the caller never learns the result.
        if (Utils.haveNetworkConnection(mActivity)) {
            DeviceAPI api = Retrofit.setup().create(DeviceAPI.class);
            Call<BaseResponse> call = api.delete(user_id, token);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                }
            });
        }

    }
}
