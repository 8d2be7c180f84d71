/*
 * Presenter that loads a user's notification list from the network and reports each outcome to a
 * NotificationView, and can also close the activity or show an empty-state message. Building it
 * immediately calls the view's toolbar and action setup. getList always calls onPreProcess first,
 * then checks connectivity: with no connection it reports onInternetFailed, otherwise it enqueues
 * an asynchronous Retrofit call. That call's callback ends in exactly one of onSuccess or
 * onFailed.
 */
package com.nordatec.tamara.ui.notification;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.NotificationAPI;
import com.nordatec.tamara.api.data.NotificationData;
import com.nordatec.tamara.api.response.NotificationResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationPresenterImp implements NotificationPresenter {

    private NotificationView mNotificationView;
    private Activity mActivity;

    public NotificationPresenterImp(NotificationView notificationView, Activity activity) {
        mNotificationView = notificationView;
        mActivity = activity;
        // Setup runs inside the constructor, so the view must already be able to handle onToolbar
        // and onAction when the presenter is created.
        notificationView.onToolbar();
        notificationView.onAction();
    }

    @Override
    public void close() {
        mActivity.finish();
    }

    @Override
    public void getList(int user_id) {
        mNotificationView.onPreProcess();

        if (Utils.haveNetworkConnection(mActivity)) {
            NotificationAPI service = Retrofit.setup().create(NotificationAPI.class);
            Call<NotificationResponse> call = service.list(user_id);
            call.enqueue(new Callback<NotificationResponse>() {

                @Override
                public void onResponse(Call<NotificationResponse> call, retrofit2.Response<NotificationResponse> response) {
                    // A response counts as success only when a body exists and its status string
                    // equals "200"; a missing body, any other status or a transport error all end
                    // in onFailed.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<NotificationData> data = response.body().getData();
                        mNotificationView.onSuccess(data);
                    }
                    else
                    {
                        mNotificationView.onFailed();
                    }
                }

                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    mNotificationView.onFailed();
                }
            });
        } else {
            mNotificationView.onInternetFailed();
        }
    }

    @Override
    public void empty(final SwipeRefreshLayout refreshLayout, LinearLayout linearLayout, String text) {
        // Posting queues the spinner change on the layout's message queue instead of applying it
        // during this call.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });

        // Clearing the container first means repeated calls show one empty message instead of
        // stacking copies.
        linearLayout.removeAllViews();
        LinearLayout newView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.item_notification_empty, null);
        newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = newView.findViewById(R.id.label_notif);
        textView.setText(text);
        linearLayout.addView(newView);
    }
}
