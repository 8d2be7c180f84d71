/*
 * Sends a third-party sign-up request and reports its outcome to a RegisterView. signin always
 * calls onPreProcess first. It then either reports no connection at once or enqueues an
 * asynchronous Retrofit call whose response status picks onFailed or onSuccess.
 */
package com.nordatec.tamara.ui.register;

import android.app.Activity;
import android.widget.Toast;

import com.nordatec.tamara.api.UserAPI;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.api.response.ArrayResponse;
import com.nordatec.tamara.model.Register;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenterImp implements RegisterPresenter {

    private RegisterView mView;
    private Activity mActivity;

    /**
     * Constructor for RegisterPresenterImp
     *
     * @param registerView
     */
    public RegisterPresenterImp(RegisterView registerView, Activity activity) {

        this.mView = registerView;
        this.mActivity = activity;
    }


    /**
     * Implements function from RegisterPresenter
     * To check if network connection is active and retrofit
     * update data
     *
     * @param register To get facebook & google response data request
     */
    @Override
    public void signin(Register register) {

        // Runs before the connection check so the view's progress dialog exists whichever callback
        // follows; onInternetFailed dismisses it.
        mView.onPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {

            UserAPI service = Retrofit.setup().create(UserAPI.class);

            // Sends the seven Register fields by position, so their order must match the parameter
            // order of UserAPI.register_third_party.
            Call<ArrayResponse<SignInData>> call = service.register_third_party(
                    register.getName(),
                    register.getEmail(),
                    register.getPhoto(),
                    register.getProvider(),
                    register.getVia(),
                    register.getBirthday(),
                    register.getGender()
            );

            // enqueue returns at once; one of the two callbacks below later ends the dialog shown
            // by onPreProcess.
            call.enqueue(new Callback<ArrayResponse<SignInData>>() {
                @Override
                public void onResponse(Call<ArrayResponse<SignInData>> call, Response<ArrayResponse<SignInData>> response) {

                    // No body (an HTTP error) is taken as the failed status "400".
                    String status = response.body() != null ? response.body().getStatus() : "400";
                    System.out.println("Result Success : " + status);

                    // Any status other than "400", such as "200" or "201", is passed on as success
                    // with the body's data, and RegisterActivity picks the next screen from it.
                    if (status.equals("400")) {
                        mView.onFailed();
                    } else {
                        mView.onSuccess(response.body().getData(), status);
                    }
                }

                @Override
                public void onFailure(Call<ArrayResponse<SignInData>> call, Throwable t) {
                    System.out.println("Result Error : " + t.getMessage());
                    // Shows the throwable's message as a toast, then the generic alert through
                    // onFailed; a network timeout also lands here.
                    Utils.displayToast(mActivity, t.getMessage(), Toast.LENGTH_LONG);
                    mView.onFailed();
                }
            });

        } else {
            mView.onInternetFailed();
        }
    }
}
