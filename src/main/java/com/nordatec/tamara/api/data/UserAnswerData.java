/*
 * Describes one answer written by the user, decoded by Gson from JSON via @SerializedName keys,
 * together with the id and title of the related post and a set of paging counts. Gson writes the
 * private fields by reflection, so the accessors serve only app code. Any key absent from the
 * response leaves 0 or null.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAnswerData {
    @SerializedName("answer_id")
    @Expose
    private int answerId;

    @SerializedName("answer_content")
    @Expose
    private String answerContent;

    @SerializedName("post_id")
    @Expose
    private int postId;

    /**
     * Kept as an int, not a boolean, so the JSON must send a number here. This class does not
     * define what each number means.
     */
    @SerializedName("answer_anonymous")
    @Expose
    private int answerAnonymous;

    /**
     * A string rather than a flag, copied as sent with no check against any set of allowed values.
     */
    @SerializedName("answer_publish")
    @Expose
    private String answerPublish;

    @SerializedName("post_ref_user_id")
    @Expose
    private int postRefUserId;

    @SerializedName("post_title")
    @Expose
    private String postTitle;

    /**
     * Raw date text from the response; no parsing is done here.
     */
    @SerializedName("answer_create_date")
    @Expose
    private String answerCreateDate;

    /**
     * The paging counts are read onto every answer object, and nothing here checks that they are
     * consistent with one another.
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

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getAnswerAnonymous() {
        return answerAnonymous;
    }

    public void setAnswerAnonymous(int answerAnonymous) {
        this.answerAnonymous = answerAnonymous;
    }

    public String getAnswerPublish() {
        return answerPublish;
    }

    public void setAnswerPublish(String answerPublish) {
        this.answerPublish = answerPublish;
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

    public String getAnswerCreateDate() {
        return answerCreateDate;
    }

    public void setAnswerCreateDate(String answerCreateDate) {
        this.answerCreateDate = answerCreateDate;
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
