/*
 * Carries one answer parsed by Gson from the post feed reply: the answer text, its author's
 * display fields and its agree data. Fields are filled only from their @SerializedName keys, and
 * missing keys leave null, 0 or false. Accessors pass values through with no checks.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the answer shown under a post in the feed. The keys match AnswerData.
 */
public class PostAnswerData {

    @SerializedName("answer_id")
    @Expose
    private int answerId;

    @SerializedName("answer_content")
    @Expose
    private String answerContent;

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("user_display_name")
    @Expose
    private String userDisplayName;

    @SerializedName("user_gender")
    @Expose
    private String userGender;

    @SerializedName("user_img_thmb")
    @Expose
    private String userImgThmb;

    /**
     * answer_anonymous is a numeric flag, unlike answer_user_agree just below, which is a JSON
     * boolean; sending either in the other form breaks parsing.
     */
    @SerializedName("answer_anonymous")
    @Expose
    private int answerAnonymous;

    /**
     * False both when the viewer has not agreed and when the key is absent, since Gson leaves the
     * primitive default.
     */
    @SerializedName("answer_user_agree")
    @Expose
    private boolean answerUserAgree;

    /**
     * A plain count from the server; setting answerUserAgree does not change it, so a caller that
     * toggles the agree state must update both fields.
     */
    @SerializedName("answer_num_agree")
    @Expose
    private int answerNumAgree;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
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

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserImgThmb() {
        return userImgThmb;
    }

    public void setUserImgThmb(String userImgThmb) {
        this.userImgThmb = userImgThmb;
    }

    public int getAnswerAnonymous() {
        return answerAnonymous;
    }

    public void setAnswerAnonymous(int answerAnonymous) {
        this.answerAnonymous = answerAnonymous;
    }

    public boolean getAnswerUserAgree() {
        return answerUserAgree;
    }

    public void setAnswerUserAgree(boolean answerUserAgree) {
        this.answerUserAgree = answerUserAgree;
    }

    public int getAnswerNumAgree() {
        return answerNumAgree;
    }

    public void setAnswerNumAgree(int answerNumAgree) {
        this.answerNumAgree = answerNumAgree;
    }
}
