/*
 * Holds one answer record as decoded from JSON by Gson. Each field is bound to a snake_case key
 * through @SerializedName, and the getters and setters read and write those fields directly, with
 * no checks or conversion. The @Expose marks matter only when the Gson instance is built to
 * exclude unmarked fields; every field here is marked, so all are still included. Keys missing
 * from the JSON leave ints at 0, booleans at false and Strings at null, so callers must handle
 * null text.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerData {

    /**
     * A JSON number or numeric string fills this int; any other text under "answer_id" makes Gson
     * throw while parsing.
     */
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

    @SerializedName("user_img")
    @Expose
    private String userImg;

    @SerializedName("user_img_thmb")
    @Expose
    private String userImgThmb;

    /**
     * Stored as an int, while answer_user_agree below is a boolean, so the two flags arrive in
     * different JSON types. A JSON true or false under this key fails to parse.
     */
    @SerializedName("answer_anonymous")
    @Expose
    private int answerAnonymous;

    @SerializedName("answer_user_agree")
    @Expose
    private boolean answerUserAgree;

    /**
     * Kept as the raw string from the JSON, with no date parsing here, so any formatting or
     * comparison is up to the caller.
     */
    @SerializedName("answer_create_date")
    @Expose
    private String answerCreateDate;

    @SerializedName("answer_num_agree")
    @Expose
    private int answerNumAgree;

    @SerializedName("answer_num_view")
    @Expose
    private int answerNumView;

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

    public String getAnswerCreateDate() {
        return answerCreateDate;
    }

    public void setAnswerCreateDate(String answerCreateDate) {
        this.answerCreateDate = answerCreateDate;
    }

    public int getAnswerNumAgree() {
        return answerNumAgree;
    }

    public void setAnswerNumAgree(int answerNumAgree) {
        this.answerNumAgree = answerNumAgree;
    }

    public int getAnswerNumView() {
        return answerNumView;
    }

    public void setAnswerNumView(int answerNumView) {
        this.answerNumView = answerNumView;
    }

    /**
     * Fills every field in parameter order, for building an answer in code. This is the only
     * constructor and it takes arguments, so Gson's reflective adapter does not call it when
     * decoding. Instead it allocates the object without a constructor, so logic added here would
     * not run for parsed answers.
     */
    public AnswerData(int answer_id,
                      String answer_content,
                      int user_id,
                      String user_display_name,
                      String user_gender,
                      String user_img,
                      String user_img_thmb,
                      int answer_anonymous,
                      boolean answer_user_agree,
                      String answer_create_date,
                      int answer_num_agree,
                      int answer_num_view){
        this.answerId = answer_id;
        this.answerContent = answer_content;
        this.userId = user_id;
        this.userDisplayName = user_display_name;
        this.userGender = user_gender;
        this.userImg = user_img;
        this.userImgThmb = user_img_thmb;
        this.answerAnonymous = answer_anonymous;
        this.answerUserAgree = answer_user_agree;
        this.answerCreateDate = answer_create_date;
        this.answerNumAgree = answer_num_agree;
        this.answerNumView = answer_num_view;
    }
}
