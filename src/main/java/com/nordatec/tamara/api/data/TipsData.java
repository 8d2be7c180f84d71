/*
 * Holds one tip record decoded by Gson from JSON, with each field bound to a snake_case key
 * through @SerializedName and paging counts arriving on the same object. Gson fills the private
 * fields directly by reflection, so the getters and setters serve only the app's own code and
 * never shape the JSON. Changing a key string changes what is read, but renaming a method does
 * not. A key missing from the response leaves its field at the Java default of 0, false or null.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TipsData {
    @SerializedName("tips_id")
    @Expose
    private int tipsId;

    @SerializedName("tips_title")
    @Expose
    private String tipsTitle;

    @SerializedName("tips_content")
    @Expose
    private String tipsContent;

    @SerializedName("category_id")
    @Expose
    private int categoryId;

    @SerializedName("category_title")
    @Expose
    private String categoryTitle;

    @SerializedName("tips_author")
    @Expose
    private String tipsAuthor;

    @SerializedName("tips_num_view")
    @Expose
    private int tipsNumView;

    @SerializedName("tips_num_like")
    @Expose
    private int tipsNumLike;

    @SerializedName("tag")
    @Expose
    private String tag;

    /**
     * Read as a JSON boolean, and an absent key also reads as false, so "not liked" and "not sent"
     * look the same to callers.
     */
    @SerializedName("user_like")
    @Expose
    private boolean userLike;

    /**
     * Both image fields are plain strings kept exactly as sent; nothing here checks them or builds
     * a path from them.
     */
    @SerializedName("tp_img")
    @Expose
    private String tpImg;

    @SerializedName("tp_img_thmb")
    @Expose
    private String tpImgThmb;

    /**
     * Stored as raw text from the response with no date parsing, so any formatting, ordering or
     * comparison is left to the caller.
     */
    @SerializedName("tips_create_date")
    @Expose
    private String tipsCreateDate;

    /**
     * The three paging counts are read like any other field and sit on each tip; nothing here
     * checks that they agree with one another or with the record.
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

    public int getTipsId() {
        return tipsId;
    }

    public void setTipsId(int tipsId) {
        this.tipsId = tipsId;
    }

    public String getTipsTitle() {
        return tipsTitle;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getTipsAuthor() {
        return tipsAuthor;
    }

    public void setTipsAuthor(String tipsAuthor) {
        this.tipsAuthor = tipsAuthor;
    }

    public int getTipsNumView() {
        return tipsNumView;
    }

    public void setTipsNumView(int tipsNumView) {
        this.tipsNumView = tipsNumView;
    }

    public int getTipsNumLike() {
        return tipsNumLike;
    }

    public void setTipsNumLike(int tipsNumLike) {
        this.tipsNumLike = tipsNumLike;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Named get rather than is, which only matters to tools that look up bean-style accessors;
     * Gson reads the field itself.
     */
    public boolean getUserLike() {
        return userLike;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    public String getTpImg() {
        return tpImg;
    }

    public void setTpImg(String tpImg) {
        this.tpImg = tpImg;
    }

    public String getTpImgThmb() {
        return tpImgThmb;
    }

    public void setTpImgThmb(String tpImgThmb) {
        this.tpImgThmb = tpImgThmb;
    }

    public String getTipsCreateDate() {
        return tipsCreateDate;
    }

    public void setTipsCreateDate(String tipsCreateDate) {
        this.tipsCreateDate = tipsCreateDate;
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
