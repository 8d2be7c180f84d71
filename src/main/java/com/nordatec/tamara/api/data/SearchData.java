/*
 * Holds one search hit as Gson maps it: a post id and title read from the post_id and post_title
 * keys, with plain accessors; a missing post_id parses as 0.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one search result.
 */
public class SearchData {

    @SerializedName("post_id")
    @Expose
    private int postId;

    @SerializedName("post_title")
    @Expose
    private String postTitle;

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }
}
