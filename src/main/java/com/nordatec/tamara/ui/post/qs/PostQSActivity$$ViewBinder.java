/*
 * Connects PostQSActivity's view fields to the widgets of its inflated layout, and clears them
 * again. bind looks up each widget by resource id through the finder, casts it to the field's
 * declared type and stores it on the target. unbind nulls the same twenty-one fields. Each lookup
 * passes a description naming its field, so a missing or mistyped widget fails with a message that
 * points at that field. bind needs the layout to be set first, as the activity does with
 * setContentView before ButterKnife.bind.
 */
package com.nordatec.tamara.ui.post.qs;

import android.view.View;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

/**
 * The type parameter lets one binder serve PostQSActivity or any subclass, because every
 * assignment goes through T.
 */
public class PostQSActivity$$ViewBinder<T extends com.nordatec.tamara.ui.post.qs.PostQSActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch reference, reused for every lookup before its cast.
    View view;
    // findRequiredView throws rather than return null when the id is absent from source, so a
    // layout without this widget fails here instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.container, "field '_container'");
    // castView converts to the field's declared type, LinearLayout here; a widget of another type
    // raises an error naming "_container".
    target._container = finder.castView(view, R.id.container, "field '_container'");
    view = finder.findRequiredView(source, R.id.linear_said, "field '_linearSaid'");
    target._linearSaid = finder.castView(view, R.id.linear_said, "field '_linearSaid'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field '_refreshLayout'");
    // The SwipeRefreshLayout that the activity's refresh and loading callbacks drive.
    target._refreshLayout = finder.castView(view, R.id.swipe_layout, "field '_refreshLayout'");
    view = finder.findRequiredView(source, R.id.linear_tag, "field '_linearTag'");
    target._linearTag = finder.castView(view, R.id.linear_tag, "field '_linearTag'");
    view = finder.findRequiredView(source, R.id.label_title, "field '_titleLabel'");
    target._titleLabel = finder.castView(view, R.id.label_title, "field '_titleLabel'");
    view = finder.findRequiredView(source, R.id.linear_follow, "field '_linearFollow'");
    target._linearFollow = finder.castView(view, R.id.linear_follow, "field '_linearFollow'");
    view = finder.findRequiredView(source, R.id.img_follow, "field '_followImg'");
    target._followImg = finder.castView(view, R.id.img_follow, "field '_followImg'");
    view = finder.findRequiredView(source, R.id.label_follow, "field '_followLabel'");
    target._followLabel = finder.castView(view, R.id.label_follow, "field '_followLabel'");
    view = finder.findRequiredView(source, R.id.label_content, "field '_contentLabel'");
    target._contentLabel = finder.castView(view, R.id.label_content, "field '_contentLabel'");
    view = finder.findRequiredView(source, R.id.label_more, "field '_moreLabel'");
    target._moreLabel = finder.castView(view, R.id.label_more, "field '_moreLabel'");
    view = finder.findRequiredView(source, R.id.linear_share, "field '_linearShare'");
    target._linearShare = finder.castView(view, R.id.linear_share, "field '_linearShare'");
    view = finder.findRequiredView(source, R.id.linear_comment, "field '_linearComment'");
    target._linearComment = finder.castView(view, R.id.linear_comment, "field '_linearComment'");
    view = finder.findRequiredView(source, R.id.linear_answer_user, "field '_linearAnswerUser'");
    target._linearAnswerUser = finder.castView(view, R.id.linear_answer_user, "field '_linearAnswerUser'");
    view = finder.findRequiredView(source, R.id.label_user_answer, "field '_answerUserLabel'");
    target._answerUserLabel = finder.castView(view, R.id.label_user_answer, "field '_answerUserLabel'");
    view = finder.findRequiredView(source, R.id.img_user_answer, "field '_answerUserImg'");
    target._answerUserImg = finder.castView(view, R.id.img_user_answer, "field '_answerUserImg'");
    view = finder.findRequiredView(source, R.id.label_answer, "field '_answerLabel'");
    target._answerLabel = finder.castView(view, R.id.label_answer, "field '_answerLabel'");
    view = finder.findRequiredView(source, R.id.button_heart, "field '_heartButton'");
    // Cast to LikeButton, the widget whose liked and unLiked callbacks toggle agreement.
    target._heartButton = finder.castView(view, R.id.button_heart, "field '_heartButton'");
    view = finder.findRequiredView(source, R.id.label_agree, "field '_agreeLabel'");
    target._agreeLabel = finder.castView(view, R.id.label_agree, "field '_agreeLabel'");
    view = finder.findRequiredView(source, R.id.label_shared, "field '_sharedLabel'");
    target._sharedLabel = finder.castView(view, R.id.label_shared, "field '_sharedLabel'");
    view = finder.findRequiredView(source, R.id.label_view_all, "field '_viewAllLabel'");
    target._viewAllLabel = finder.castView(view, R.id.label_view_all, "field '_viewAllLabel'");
    view = finder.findRequiredView(source, R.id.img_cancel, "field '_cancel'");
    target._cancel = finder.castView(view, R.id.img_cancel, "field '_cancel'");
  }

  @Override
  public void unbind(T target) {
    target._container = null;
    target._linearSaid = null;
    target._refreshLayout = null;
    target._linearTag = null;
    target._titleLabel = null;
    target._linearFollow = null;
    target._followImg = null;
    target._followLabel = null;
    target._contentLabel = null;
    target._moreLabel = null;
    target._linearShare = null;
    target._linearComment = null;
    target._linearAnswerUser = null;
    target._answerUserLabel = null;
    target._answerUserImg = null;
    target._answerLabel = null;
    target._heartButton = null;
    target._agreeLabel = null;
    target._sharedLabel = null;
    target._viewAllLabel = null;
    target._cancel = null;
  }
}
