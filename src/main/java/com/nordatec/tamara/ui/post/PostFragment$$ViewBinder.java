/*
 * Butter Knife view binder for PostFragment: bind looks up its four @Bind views in the inflated
 * layout by id and assigns them to the fields, and unbind sets them back to null.
 */
package com.nordatec.tamara.ui.post;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class PostFragment$$ViewBinder<T extends PostFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the layout; the quoted string only
        // names the field in that error message.
        view = finder.findRequiredView(source, R.id.swipe_layout, "field '_refreshLayout'");
        target._refreshLayout = finder.castView(view, R.id.swipe_layout, "field '_refreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_category, "field '_recyclerCategory'");
        target._recyclerCategory = finder.castView(view, R.id.recycler_category, "field '_recyclerCategory'");
        view = finder.findRequiredView(source, R.id.recycler_post, "field '_recyclerPost'");
        target._recyclerPost = finder.castView(view, R.id.recycler_post, "field '_recyclerPost'");
        view = finder.findRequiredView(source, R.id.progressBar, "field '_progressBar'");
        target._progressBar = finder.castView(view, R.id.progressBar, "field '_progressBar'");
    }

    /**
     * Drops the references so the fragment holds no views after unbinding.
     */
    @Override public void unbind(T target) {
        target._refreshLayout = null;
        target._recyclerCategory = null;
        target._recyclerPost = null;
        target._progressBar = null;
    }
}
