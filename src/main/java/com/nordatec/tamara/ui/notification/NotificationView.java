/*
 * Callbacks the notification presenter drives: setup hooks from its constructor, then
 * start-of-loading, data, failure and no-connection outcomes.
 */
package com.nordatec.tamara.ui.notification;

import com.nordatec.tamara.api.data.NotificationData;

import java.util.List;

public interface NotificationView {
    public void onToolbar();
    public void onAction();
    public void onSuccess(List<NotificationData> data);
    public void onFailed();
    public void onPreProcess();
    public void onInternetFailed();
}
