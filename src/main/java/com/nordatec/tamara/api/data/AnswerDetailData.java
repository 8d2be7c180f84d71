/*
 * Carries a single answer together with the post it belongs to, as one flat JSON object decoded by
 * Gson. The answer_ and user_ keys fill the answer fields, and the post_ keys and tag fill the
 * post fields. AnswerHeaderData nests answers in a list; nothing is nested here, so one object
 * equals one answer. Getters and setters are plain field access, and absent keys leave numbers at
 * 0, flags at false and text at null.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-arg one is what Gson uses to create instances,
 * before it sets fields from the matching keys.
 */
public class AnswerDetailData {

    @SerializedName("answer_id")
    @Expose
    private int answerId;

    @SerializedName("answer_num_agree")
    @Expose
    private int answerNumAgree;

    @SerializedName("answer_content")
    @Expose
    private String answerContent;

    @SerializedName("answer_anonymous")
    @Expose
    private int answerAnonymous;

    /**
     * user_id and post_ref_user_id further down come from different keys and are kept apart.
     * Nothing in this class checks or relates them, so they can hold different values.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("user_display_name")
    @Expose
    private String userDisplayName;

    @SerializedName("user_img")
    @Expose
    private String userImg;

    @SerializedName("user_img_thmb")
    @Expose
    private String userImgThmb;

    @SerializedName("user_gender")
    @Expose
    private String userGender;

    /**
     * post_id is read from the same JSON level as answer_id, not from a nested post object. The
     * response must therefore send the post keys at the top level, or these fields stay at 0 and
     * null.
     */
    @SerializedName("post_id")
    @Expose
    private int postId;

    @SerializedName("post_ref_user_id")
    @Expose
    private int postRefUserId;

    @SerializedName("post_title")
    @Expose
    private String postTitle;

    @SerializedName("post_content")
    @Expose
    private String postContent;

    @SerializedName("post_num_follow")
    @Expose
    private int postNumFollow;

    @SerializedName("post_num_answer")
    @Expose
    private int postNumAnswer;

    /**
     * A single String, so a JSON array under "tag" would make Gson fail. Several values can only
     * arrive packed into one string.
     */
    @SerializedName("tag")
    @Expose
    private String tag;

    /**
     * Two independent booleans: post_user_follow on the post side and answer_user_agree on the
     * answer side. An absent key reads as false, so a false value cannot be told apart from a
     * missing flag.
     */
    @SerializedName("post_user_follow")
    @Expose
    private boolean postUserFollow;

    @SerializedName("answer_user_agree")
    @Expose
    private boolean answerUserAgree;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getAnswerNumAgree() {
        return answerNumAgree;
    }

    public void setAnswerNumAgree(int answerNumAgree) {
        this.answerNumAgree = answerNumAgree;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public int getAnswerAnonymous() {
        return answerAnonymous;
    }

    public void setAnswerAnonymous(int answerAnonymous) {
        this.answerAnonymous = answerAnonymous;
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

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserImgThmb() {
        return userImgThmb;
    }

    public void setUserImgThmb(String userImgThmb) {
        this.userImgThmb = userImgThmb;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getPostRefUserId() {
        return postRefUserId;
    }

    public void setPostRefUserId(int postRefUserId) {
        this.postRefUserId = postRefUserId;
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

    public int getPostNumFollow() {
        return postNumFollow;
    }

    public void setPostNumFollow(int postNumFollow) {
        this.postNumFollow = postNumFollow;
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

    public boolean getPostUserFollow() {
        return postUserFollow;
    }

    public void setPostUserFollow(boolean postUserFollow) {
        this.postUserFollow = postUserFollow;
    }

    public boolean getAnswerUserAgree() {
        return answerUserAgree;
    }

    public void setAnswerUserAgree(boolean answerUserAgree) {
        this.answerUserAgree = answerUserAgree;
    }
}
