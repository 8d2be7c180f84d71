/*
 * One post as decoded by Gson. The post_ keys give its text, counts and flags, the user_ keys its
 * user id and display name, tag a single string, and the three total_ keys paging counts sent with
 * each post. The value under "post_answer" is decoded as a nested PostAnswerData object, where
 * AnswerDetailData keeps the answer fields flat. Every accessor is plain field access, and absent
 * keys leave numbers at 0, the follow flag false and objects null.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostData {
    @SerializedName("post_id")
    @Expose
    private int postId;

    @SerializedName("post_title")
    @Expose
    private String postTitle;

    @SerializedName("post_content")
    @Expose
    private String postContent;

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("user_display_name")
    @Expose
    private String userDisplayName;

    /**
     * post_anonymous and post_featured are ints, post_user_follow a boolean and post_publish a
     * String, so each flag must arrive in that JSON type. A JSON true or false under an int key
     * makes Gson throw.
     */
    @SerializedName("post_anonymous")
    @Expose
    private int postAnonymous;

    @SerializedName("post_create_date")
    @Expose
    private String postCreateDate;

    /**
     * Counts are plain ints copied from the response. Nothing here updates them when state changes
     * locally, so that takes the matching setter.
     */
    @SerializedName("post_num_follow")
    @Expose
    private int postNumFollow;

    @SerializedName("post_num_view")
    @Expose
    private int postNumView;

    @SerializedName("post_num_answer")
    @Expose
    private int postNumAnswer;

    @SerializedName("tag")
    @Expose
    private String tag;

    @SerializedName("post_featured")
    @Expose
    private int postFeatured;

    @SerializedName("post_user_follow")
    @Expose
    private boolean postUserFollow;

    /**
     * Held as text, unlike the int flags above, so compare it with equals() rather than as a
     * number.
     */
    @SerializedName("post_publish")
    @Expose
    private String postPublish;

    /**
     * Every post object carries its own copy of the paging counts. In a list, each element is read
     * separately and nothing checks that they agree.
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

    /**
     * Null when the response lacks "post_answer" or sends null for it, so check it before use.
     */
    @SerializedName("post_answer")
    @Expose
    private PostAnswerData postAnswer;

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public int getPostAnonymous() {
        return postAnonymous;
    }

    public void setPostAnonymous(int postAnonymous) {
        this.postAnonymous = postAnonymous;
    }

    public String getPostCreateDate() {
        return postCreateDate;
    }

    public void setPostCreateDate(String postCreateDate) {
        this.postCreateDate = postCreateDate;
    }

    public int getPostNumFollow() {
        return postNumFollow;
    }

    public void setPostNumFollow(int postNumFollow) {
        this.postNumFollow = postNumFollow;
    }

    public int getPostNumView() {
        return postNumView;
    }

    public void setPostNumView(int postNumView) {
        this.postNumView = postNumView;
    }

    public int getPostNumAnswer() {
        return postNumAnswer;
    }

    public void setPostNumAnswer(int postNumAnswer) {
        this.postNumAnswer = postNumAnswer;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPostFeatured() {
        return postFeatured;
    }

    public void setPostFeatured(int postFeatured) {
        this.postFeatured = postFeatured;
    }

    public boolean getPostUserFollow() {
        return postUserFollow;
    }

    public void setPostUserFollow(boolean postUserFollow) {
        this.postUserFollow = postUserFollow;
    }

    public String getPostPublish() {
        return postPublish;
    }

    public void setPostPublish(String postPublish) {
        this.postPublish = postPublish;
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

    public PostAnswerData getPostAnswer() {
        return postAnswer;
    }

    /**
     * Stores the reference as given, null included.
     */
    public void setPostAnswer(PostAnswerData postAnswer) {
        this.postAnswer = postAnswer;
    }
}
