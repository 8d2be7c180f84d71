/*
 * One comment on a tips entry as decoded by Gson: its id, the number of the tips entry it points
 * to, its text, its creation date string, and a user id and display name. Each comment also
 * carries the total_page, total_data_all and total_data paging counts. Accessors are plain field
 * access, and missing keys leave ints at 0 and Strings at null.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TipsCommentData {
    @SerializedName("comment_id")
    @Expose
    private int commentId;

    /**
     * Links the comment to a tips entry only by number; no object reference is kept, so the caller
     * must look the entry up.
     */
    @SerializedName("comment_ref_tips_id")
    @Expose
    private int commentRefTipsId;

    @SerializedName("comment_desc")
    @Expose
    private String commentDesc;

    /**
     * Raw date string, not parsed.
     */
    @SerializedName("comment_create_date")
    @Expose
    private String commentCreateDate;

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("user_display_name")
    @Expose
    private String userDisplayName;

    /**
     * Each comment object repeats the paging counts. When comments come as a list, each element is
     * read separately and nothing checks that the counts agree.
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

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentRefTipsId() {
        return commentRefTipsId;
    }

    public void setCommentRefTipsId(int commentRefTipsId) {
        this.commentRefTipsId = commentRefTipsId;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getCommentCreateDate() {
        return commentCreateDate;
    }

    public void setCommentCreateDate(String commentCreateDate) {
        this.commentCreateDate = commentCreateDate;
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
