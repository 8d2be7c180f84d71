/*
 * A post together with one page of its answers, decoded by Gson. The post_ keys and tag fill the
 * post fields, and total_page, total_data_all and total_data carry paging counts. The "answer"
 * array becomes a list of AnswerData objects, each mapped by that class's own keys. getAnswer()
 * hands out the stored list itself, so edits through it change this object.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnswerHeaderData {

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

    @SerializedName("tag")
    @Expose
    private String tag;

    @SerializedName("post_user_follow")
    @Expose
    private boolean postUserFollow;

    /**
     * The three paging counts are plain ints read as sent. Nothing here relates them to each other
     * or to the size of the answer list.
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
     * The initializer runs because Gson uses the implicit no-arg constructor, so a response
     * without "answer" leaves an empty list. Under Gson's default mapping, an explicit JSON null
     * replaces it with null, so callers may still see null.
     */
    @SerializedName("answer")
    @Expose
    private List<AnswerData> answer = new ArrayList<AnswerData>();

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

    public List<AnswerData> getAnswer() {
        return answer;
    }

    /**
     * Stores the given list reference as is, with no copy, and accepts null.
     */
    public void setAnswer(List<AnswerData> answer) {
        this.answer = answer;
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
