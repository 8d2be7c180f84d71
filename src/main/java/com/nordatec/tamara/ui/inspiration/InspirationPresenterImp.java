/*
 * Loads inspiration categories and reports the outcome to an InspirationView. It first signals the
 * loading state, then checks connectivity. When online, it runs the request asynchronously through
 * Retrofit and maps the result to success or failure. When offline, it reports the missing
 * connection at once, without making a request.
 */
package com.nordatec.tamara.ui.inspiration;

import android.app.Activity;

import com.nordatec.tamara.api.InspirationAPI;
import com.nordatec.tamara.api.data.InspirationCategoryData;
import com.nordatec.tamara.api.response.InspirationResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspirationPresenterImp implements InspirationPresenter {

    private InspirationView mInspirationView;
    private Activity mActivity;

    public InspirationPresenterImp(InspirationView inspirationView, Activity activity) {
        mInspirationView = inspirationView;
        mActivity = activity;
    }

    @Override
    public void loadData() {
        // The loading state is signalled before the connectivity check, so each outcome below,
        // including being offline, hides the progress bar again.
        mInspirationView.onInspirationPreProcess();

        // When offline, the no-connection callback runs synchronously on the caller's thread,
        // during the fragment's onCreateView.
        if (Utils.haveNetworkConnection(mActivity)) {
            InspirationAPI service = Retrofit.setup().create(InspirationAPI.class);
            Call<InspirationResponse> call = service.data();

            // enqueue returns immediately. On Android, Retrofit delivers onResponse and onFailure
            // on the main thread, so the view callbacks can touch widgets directly.
            call.enqueue(new Callback<InspirationResponse>() {
                @Override
                public void onResponse(Call<InspirationResponse> call, Response<InspirationResponse> response) {

                    // The status is the string "200" inside the response body, compared as text;
                    // an HTTP error status has no body and fails like any other status.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<InspirationCategoryData> data = response.body().getData();
                        mInspirationView.onInspirationSuccess(data);
                    } else {
                        mInspirationView.onInspirationFailed();
                    }
                }

                @Override
                public void onFailure(Call<InspirationResponse> call, Throwable t) {
                    mInspirationView.onInspirationFailed();
                }
            });
        } else {
            mInspirationView.onInternetFailed();
        }
    }
}
