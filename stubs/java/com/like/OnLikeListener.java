/*
 * Stand-in for com.like.OnLikeListener of the LikeButton library (com.github.jd-alexander:LikeButton,
 * not served by any registry here).
 */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
