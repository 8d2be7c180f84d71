package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one recent search. A post_id of 0 marks the header row built by the app.
 */
public class SearchRecentlyData {

    @SerializedName("post_id")
    @Expose
    private int postId;

    @SerializedName("post_title")
    @Expose
    private String postTitle;

    @SerializedName("search_create_date")
    @Expose
    private String searchCreateDate;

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

    /**
     * Arguments follow the field order: post id, post title, search date.
     */
    public SearchRecentlyData(int post_id, String post_title, String search_create_date) {
        this.postId = post_id;
        this.postTitle = post_title;
        this.searchCreateDate = search_create_date;
    }
}
