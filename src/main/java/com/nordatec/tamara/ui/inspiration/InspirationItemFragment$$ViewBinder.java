/*
 * Attaches the eight views of one inspiration page to the item fragment's annotated fields. bind
 * fills them from an inflated layout, and unbind clears them again.
 */
package com.nordatec.tamara.ui.inspiration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daasuu.bl.BubbleLayout;
import com.nordatec.tamara.R;

public class InspirationItemFragment$$ViewBinder<T extends InspirationItemFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The same binder serves both the full and the half item layouts. Each of those layouts must
   * therefore contain all eight ids with matching view types, or binding throws naming the field.
   * ImageView, TextView and BubbleLayout fields are each cast from the found view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_background, "field '_imgBackground'");
    target._imgBackground = finder.castView(view, R.id.img_background, "field '_imgBackground'");
    view = finder.findRequiredView(source, R.id.label_title, "field '_titleLabel'");
    target._titleLabel = finder.castView(view, R.id.label_title, "field '_titleLabel'");
    view = finder.findRequiredView(source, R.id.label_location, "field '_locationLabel'");
    target._locationLabel = finder.castView(view, R.id.label_location, "field '_locationLabel'");
    view = finder.findRequiredView(source, R.id.label_content, "field '_contentLabel'");
    target._contentLabel = finder.castView(view, R.id.label_content, "field '_contentLabel'");
    view = finder.findRequiredView(source, R.id.label_price, "field '_priceLabel'");
    target._priceLabel = finder.castView(view, R.id.label_price, "field '_priceLabel'");
    view = finder.findRequiredView(source, R.id.img_value, "field '_imgValue'");
    target._imgValue = finder.castView(view, R.id.img_value, "field '_imgValue'");
    view = finder.findRequiredView(source, R.id.bubble_layout, "field '_bubbleLayout'");
    target._bubbleLayout = finder.castView(view, R.id.bubble_layout, "field '_bubbleLayout'");
    view = finder.findRequiredView(source, R.id.label_value, "field '_valueLabel'");
    target._valueLabel = finder.castView(view, R.id.label_value, "field '_valueLabel'");
  }

  /**
   * Clearing every field releases the page's views once they are torn down, and any later access
   * fails with a null reference instead of touching stale views.
   */
  @Override public void unbind(T target) {
    target._imgBackground = null;
    target._titleLabel = null;
    target._locationLabel = null;
    target._contentLabel = null;
    target._priceLabel = null;
    target._imgValue = null;
    target._bubbleLayout = null;
    target._valueLabel = null;
  }
}
