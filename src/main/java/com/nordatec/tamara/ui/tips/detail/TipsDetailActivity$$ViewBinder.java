/*
 * Connects each view field of a TipsDetailActivity to the view with the matching id, and releases
 * those fields again. bind looks up every id through the Finder in the given source, casts the
 * view to the field's type and stores it on the target; unbind sets the same fields back to null.
 * The id and field pairs mirror the @Bind annotations on the activity's fields, so a field added
 * there needs a matching pair of lines in bind and a null assignment in unbind.
 */
package com.nordatec.tamara.ui.tips.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.nordatec.tamara.R;

/**
 * T is bounded by the activity so bind can write its package-private view fields directly; this
 * class is in the same package, which makes that access legal.
 */
public class TipsDetailActivity$$ViewBinder<T extends com.nordatec.tamara.ui.tips.detail.TipsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is absent from source, and castView fails if the view
   * is not of the field's type, so one missing or mismatched view stops binding at that point and
   * later fields stay unset. The quoted field text is only used to name the field in that error
   * message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field '_refreshLayout'");
    target._refreshLayout = finder.castView(view, R.id.swipe_layout, "field '_refreshLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field '_scrollView'");
    target._scrollView = finder.castView(view, R.id.scrollView, "field '_scrollView'");
    view = finder.findRequiredView(source, R.id.img_tips, "field '_imgTips'");
    target._imgTips = finder.castView(view, R.id.img_tips, "field '_imgTips'");
    view = finder.findRequiredView(source, R.id.label_title, "field '_titleLabel'");
    target._titleLabel = finder.castView(view, R.id.label_title, "field '_titleLabel'");
    view = finder.findRequiredView(source, R.id.label_follow, "field '_followLabel'");
    target._followLabel = finder.castView(view, R.id.label_follow, "field '_followLabel'");
    view = finder.findRequiredView(source, R.id.img_helpful, "field '_helpfulImg'");
    target._helpfulImg = finder.castView(view, R.id.img_helpful, "field '_helpfulImg'");
    view = finder.findRequiredView(source, R.id.label_helpful, "field '_helpfulLabel'");
    target._helpfulLabel = finder.castView(view, R.id.label_helpful, "field '_helpfulLabel'");
    view = finder.findRequiredView(source, R.id.label_content, "field '_contentLabel'");
    target._contentLabel = finder.castView(view, R.id.label_content, "field '_contentLabel'");
    view = finder.findRequiredView(source, R.id.label_written, "field '_writtenLabel'");
    target._writtenLabel = finder.castView(view, R.id.label_written, "field '_writtenLabel'");
    view = finder.findRequiredView(source, R.id.linear_helpful, "field '_linearHelpful'");
    target._linearHelpful = finder.castView(view, R.id.linear_helpful, "field '_linearHelpful'");
    view = finder.findRequiredView(source, R.id.img_note_helpful, "field '_noteHelpfulImg'");
    target._noteHelpfulImg = finder.castView(view, R.id.img_note_helpful, "field '_noteHelpfulImg'");
    view = finder.findRequiredView(source, R.id.linear_tag, "field '_linearTag'");
    target._linearTag = finder.castView(view, R.id.linear_tag, "field '_linearTag'");
    view = finder.findRequiredView(source, R.id.label_agree, "field '_agreeLabel'");
    target._agreeLabel = finder.castView(view, R.id.label_agree, "field '_agreeLabel'");
    view = finder.findRequiredView(source, R.id.label_back, "field '_backLabel'");
    target._backLabel = finder.castView(view, R.id.label_back, "field '_backLabel'");
    view = finder.findRequiredView(source, R.id.cb_like, "field '_like'");
    target._like = finder.castView(view, R.id.cb_like, "field '_like'");
    view = finder.findRequiredView(source, R.id.img_comment, "field '_comment'");
    target._comment = finder.castView(view, R.id.img_comment, "field '_comment'");
    view = finder.findRequiredView(source, R.id.img_share, "field '_share'");
    target._share = finder.castView(view, R.id.img_share, "field '_share'");
    // The TextInputLayout wrapper is stored in _commentError, and the activity calls setError on
    // it, while the EditText inside it goes to _commentText; the two ids are easy to swap by
    // mistake.
    view = finder.findRequiredView(source, R.id.input_text_comment, "field '_commentError'");
    target._commentError = finder.castView(view, R.id.input_text_comment, "field '_commentError'");
    view = finder.findRequiredView(source, R.id.input_comment, "field '_commentText'");
    target._commentText = finder.castView(view, R.id.input_comment, "field '_commentText'");
    view = finder.findRequiredView(source, R.id.cardview_submit, "field '_submitComment'");
    target._submitComment = finder.castView(view, R.id.cardview_submit, "field '_submitComment'");
    view = finder.findRequiredView(source, R.id.progressBar, "field '_progressBar'");
    target._progressBar = finder.castView(view, R.id.progressBar, "field '_progressBar'");
    view = finder.findRequiredView(source, R.id.label_count_comment, "field '_countCommentLabel'");
    target._countCommentLabel = finder.castView(view, R.id.label_count_comment, "field '_countCommentLabel'");
    view = finder.findRequiredView(source, R.id.linear_comment, "field '_linearComment'");
    target._linearComment = finder.castView(view, R.id.linear_comment, "field '_linearComment'");
    view = finder.findRequiredView(source, R.id.progressBarMore, "field '_progressBarMore'");
    target._progressBarMore = finder.castView(view, R.id.progressBarMore, "field '_progressBarMore'");
    view = finder.findRequiredView(source, R.id.label_more, "field '_moreLabel'");
    target._moreLabel = finder.castView(view, R.id.label_more, "field '_moreLabel'");
  }

  /**
   * Clears the same fields that bind set, in the same order, so the target stops holding
   * references to the layout's views; listeners set on those views are not touched here.
   */
  @Override public void unbind(T target) {
    target._refreshLayout = null;
    target._scrollView = null;
    target._imgTips = null;
    target._titleLabel = null;
    target._followLabel = null;
    target._helpfulImg = null;
    target._helpfulLabel = null;
    target._contentLabel = null;
    target._writtenLabel = null;
    target._linearHelpful = null;
    target._noteHelpfulImg = null;
    target._linearTag = null;
    target._agreeLabel = null;
    target._backLabel = null;
    target._like = null;
    target._comment = null;
    target._share = null;
    target._commentError = null;
    target._commentText = null;
    target._submitComment = null;
    target._progressBar = null;
    target._countCommentLabel = null;
    target._linearComment = null;
    target._progressBarMore = null;
    target._moreLabel = null;
  }
}
