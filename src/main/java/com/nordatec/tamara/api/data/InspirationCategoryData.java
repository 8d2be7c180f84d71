/*
 * A category of inspiration items decoded by Gson. Its counter, id, title, publish value and type
 * are kept as Strings, and the entries under "item" become a list of InspirationData. getItem()
 * returns the stored list itself, so edits through it change this object.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InspirationCategoryData {
    /**
     * A String field: Gson's default String reading accepts a JSON number here as its text, so any
     * numeric use needs a parse by the caller.
     */
    @SerializedName("counter")
    @Expose
    private String counter;

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("category_title")
    @Expose
    private String categoryTitle;

    @SerializedName("category_publish")
    @Expose
    private String categoryPublish;

    @SerializedName("category_type")
    @Expose
    private String categoryType;

    /**
     * Starts empty, so a missing "item" key gives an empty list rather than null; an explicit JSON
     * null still sets it to null.
     */
    @SerializedName("item")
    @Expose
    private List<InspirationData> item = new ArrayList<InspirationData>();

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getCategoryPublish() {
        return categoryPublish;
    }

    public void setCategoryPublish(String categoryPublish) {
        this.categoryPublish = categoryPublish;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public List<InspirationData> getItem() {
        return item;
    }

    public void setItem(List<InspirationData> item) {
        this.item = item;
    }
}
