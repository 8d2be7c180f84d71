/*
 * Requests the notification screen makes: load a user's list, show a message in place of the list,
 * and close.
 */
package com.nordatec.tamara.ui.notification;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;

public interface NotificationPresenter {
    void getList(int userId);

    void empty(SwipeRefreshLayout refreshLayout, LinearLayout linearLayout, String message);

    void close();
}
