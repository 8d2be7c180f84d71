/*
 * Checks the fields of a RegisterEmail sign-up form and sends it to the server through Retrofit,
 * reporting every outcome to a RegisterEmailView. validate stops at the first failing check, calls
 * that field's error callback, and then calls onValidate with the result, so the view decides
 * whether to call register next. register shows progress first through onPreProcess. It then
 * either reports no connection or enqueues an asynchronous call whose callbacks map the body's
 * status to success, a taken name or email, or failure.
 */
package com.nordatec.tamara.ui.register.email;

import android.app.Activity;
import android.widget.Toast;

import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.api.response.ArrayResponse;
import com.nordatec.tamara.model.RegisterEmail;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;
import com.nordatec.tamara.util.Validation;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterEmailPresenterImp implements RegisterEmailPresenter {
    private RegisterEmailView mView;
    /**
     * Used for the connectivity check and for the toast shown when the call itself fails.
     */
    private Activity mActivity;

    public RegisterEmailPresenterImp(RegisterEmailView view, Activity activity) {
        this.mView = view;
        this.mActivity = activity;
    }

    @Override
    public void validate(RegisterEmail registerEmail) {
        // Starts true and is cleared by whichever check fails first; the else-if chain means one
        // error callback at most per call, in the order name, email, password, gender.
        boolean validate = true;

        if (!Validation.validateFields(registerEmail.getName())) {
            validate = false;
            mView.onErrorEmptyName();
        } else if (!Validation.validateLength(registerEmail.getName(), 4)) {
            validate = false;
            mView.onErrorLengthName();
        } else if (!Validation.validateFields(registerEmail.getEmail())) {
            validate = false;
            mView.onErrorEmptyEmail();
        } else if (!Validation.validateEmail(registerEmail.getEmail())) {
            validate = false;
            mView.onErrorValidEmail();
        } else if (!Validation.validateFields(registerEmail.getPassword())) {
            validate = false;
            mView.onErrorEmptyPassword();
        } else if (!Validation.validateLength(registerEmail.getPassword(), 5)) {
            validate = false;
            mView.onErrorLengthPassword();
        } else if (!Validation.validateFields(registerEmail.getGender())) {
            validate = false;
            mView.onErrorEmptyGender();
        }

        // Called whether or not a check failed, so the view gets exactly one onValidate for each
        // validate call.
        mView.onValidate(validate);
    }


    @Override
    public void register(RegisterEmail registerEmail) {
        // Runs before the connectivity check, so the view receives onInternetFailed while its
        // progress indicator is still up.
        mView.onPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            UserAPI service = Retrofit.setup().create(UserAPI.class);

            // Arguments go in the order name, email, password, gender, via, which must match the
            // parameter order of UserAPI.register.
            Call<ArrayResponse<SignInData>> call = service.register(
                    registerEmail.getName(),
                    registerEmail.getEmail(),
                    registerEmail.getPassword(),
                    registerEmail.getGender(),
                    registerEmail.getVia()
            );

            // enqueue returns at once, and exactly one of onResponse or onFailure later reports
            // the result.
            call.enqueue(new Callback<ArrayResponse<SignInData>>() {
                @Override
                public void onResponse(Call<ArrayResponse<SignInData>> call, Response<ArrayResponse<SignInData>> response) {
                    // status and message come from the response body, not from the HTTP status
                    // line. No body (an HTTP error) reads as an empty status, which ends in
                    // onFailed.
                    String message = response.body() != null ? response.body().getMessage() : "";
                    String status = response.body() != null ? response.body().getStatus() : "";

                    System.out.println("Result Success : " + new Gson().toJson(response.body()));
                    switch (status) {
                        case "200":
                            // Reached only with a non-null body, since status "200" can only come
                            // from it; the SignInData list goes to the view.
                            mView.onSuccess(response.body().getData());
                            break;
                        case "422":
                            // A 422 is told apart by its message text: a message containing
                            // "Display Name" means the name is taken, and any other 422 means the
                            // email is.
                            if (message.contains("Display Name")) {
                                mView.onErrorExistName();
                            } else {
                                mView.onErrorExistEmail();
                            }
                            break;
                        case "400":
                            mView.onFailed();
                            break;
                        // Covers the empty status from a missing body and any status not listed
                        // above.
                        default:
                            mView.onFailed();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ArrayResponse<SignInData>> call, Throwable t) {
                    // Failures with no usable response land here; the throwable's message is
                    // printed and also shown as a long toast before onFailed.
                    System.out.println("Result Error : " + t.getMessage());
                    Utils.displayToast(mActivity, t.getMessage(), Toast.LENGTH_LONG);
                    mView.onFailed();
                }
            });
        } else {
            // With no connection, no request is made.
            mView.onInternetFailed();
        }
    }
}
