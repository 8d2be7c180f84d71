/*
 * Stand-in for com.like.LikeButton of the LikeButton library (com.github.jd-alexander:LikeButton,
 * not served by any registry here). No animation: a framework star shows the state, filled when
 * liked and empty when not. Layout attributes are ignored.
 */
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout implements View.OnClickListener {

    private final ImageView mIcon;
    private boolean mLiked;
    private OnLikeListener mLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
        setLiked(false);
    }

    /**
     * Changes the state and the icon only; the listener is not called.
     */
    public void setLiked(Boolean liked) {
        mLiked = liked;
        mIcon.setImageResource(mLiked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        mLikeListener = likeListener;
    }

    /**
     * A tap toggles the state, then tells the listener which state the button is now in.
     */
    @Override
    public void onClick(View v) {
        setLiked(!mLiked);
        if (mLikeListener != null) {
            if (mLiked)
                mLikeListener.liked(this);
            else
                mLikeListener.unLiked(this);
        }
    }
}
