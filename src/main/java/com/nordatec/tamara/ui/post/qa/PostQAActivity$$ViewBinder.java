/*
 * Binds the six view fields of PostQAActivity to views in its layout and clears them again. bind
 * looks up each view by resource id in the source, casts it to the field's declared type and
 * assigns it. unbind sets the same fields back to null, so bind must run before the activity uses
 * these fields.
 */
package com.nordatec.tamara.ui.post.qa;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

public class PostQAActivity$$ViewBinder<T extends com.nordatec.tamara.ui.post.qa.PostQAActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so
    // binding stops at that point rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.swipe_layout, "field '_refreshLayout'");
    target._refreshLayout = finder.castView(view, R.id.swipe_layout, "field '_refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_qa, "field '_recyclerQA'");
    target._recyclerQA = finder.castView(view, R.id.recycler_qa, "field '_recyclerQA'");
    view = finder.findRequiredView(source, R.id.relative_layout, "field '_relativeLayout'");
    target._relativeLayout = finder.castView(view, R.id.relative_layout, "field '_relativeLayout'");
    view = finder.findRequiredView(source, R.id.label_back, "field '_backLabel'");
    target._backLabel = finder.castView(view, R.id.label_back, "field '_backLabel'");
    view = finder.findRequiredView(source, R.id.img_comment, "field '_comment'");
    target._comment = finder.castView(view, R.id.img_comment, "field '_comment'");
    view = finder.findRequiredView(source, R.id.img_home, "field '_home'");
    target._home = finder.castView(view, R.id.img_home, "field '_home'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field bound above, so after this call the activity holds no references to these
    // views.
    target._refreshLayout = null;
    target._recyclerQA = null;
    target._relativeLayout = null;
    target._backLabel = null;
    target._comment = null;
    target._home = null;
  }
}
