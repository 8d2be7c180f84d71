/*
 * Describes one question the user posted, decoded by Gson from JSON via @SerializedName keys, with
 * the post's answer count and paging counts read onto the same object. Fields are filled by
 * reflection, so the accessors serve app code only. Absent keys leave 0 or null.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserQuestionData {
    @SerializedName("post_id")
    @Expose
    private int postId;

    @SerializedName("post_title")
    @Expose
    private String postTitle;

    @SerializedName("post_content")
    @Expose
    private String postContent;

    /**
     * Held as an int, so the JSON must send a number here; this class assigns no meaning to the
     * values.
     */
    @SerializedName("post_anonymous")
    @Expose
    private int postAnonymous;

    /**
     * Kept as the string sent, with no check of which values are allowed.
     */
    @SerializedName("post_publish")
    @Expose
    private String postPublish;

    @SerializedName("post_create_date")
    @Expose
    private String postCreateDate;

    /**
     * Taken as sent by the server; it is not recomputed from any answers here.
     */
    @SerializedName("post_num_answer")
    @Expose
    private int postNumAnswer;

    /**
     * Paging counts arrive on each question, and nothing here checks them against each other.
     */
    @SerializedName("total_page")
    @Expose
    private int totalPage;

    @SerializedName("total_data_all")
    @Expose
    private int totalDataAll;

    @SerializedName("total_data")
    @Expose
    private int totalData;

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

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public int getPostAnonymous() {
        return postAnonymous;
    }

    public void setPostAnonymous(int postAnonymous) {
        this.postAnonymous = postAnonymous;
    }

    public String getPostPublish() {
        return postPublish;
    }

    public void setPostPublish(String postPublish) {
        this.postPublish = postPublish;
    }

    public String getPostCreateDate() {
        return postCreateDate;
    }

    public void setPostCreateDate(String postCreateDate) {
        this.postCreateDate = postCreateDate;
    }

    public int getPostNumAnswer() {
        return postNumAnswer;
    }

    public void setPostNumAnswer(int postNumAnswer) {
        this.postNumAnswer = postNumAnswer;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalDataAll() {
        return totalDataAll;
    }

    public void setTotalDataAll(int totalDataAll) {
        this.totalDataAll = totalDataAll;
    }

    public int getTotalData() {
        return totalData;
    }

    public void setTotalData(int totalData) {
        this.totalData = totalData;
    }
}
