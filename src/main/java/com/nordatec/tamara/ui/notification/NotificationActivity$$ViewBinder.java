/*
 * Finds the toolbar, its title, the swipe-refresh layout and the list container by id in the
 * source and stores each, cast, in NotificationActivity's fields. unbind clears all four.
 */
package com.nordatec.tamara.ui.notification;

import android.view.View;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes binding fail, with the quoted field name in the error.
        view = finder.findRequiredView(source, R.id.toolbar, "field '_toolbar'");
        target._toolbar = finder.castView(view, R.id.toolbar, "field '_toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field '_toolbarText'");
        target._toolbarText = finder.castView(view, R.id.toolbar_title, "field '_toolbarText'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field '_refreshLayout'");
        target._refreshLayout = finder.castView(view, R.id.swipe_layout, "field '_refreshLayout'");
        view = finder.findRequiredView(source, R.id.linear_notif, "field '_linearNotif'");
        target._linearNotif = finder.castView(view, R.id.linear_notif, "field '_linearNotif'");
    }

    @Override public void unbind(T target) {
        target._toolbar = null;
        target._toolbarText = null;
        target._refreshLayout = null;
        target._linearNotif = null;
    }
}
