package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one post or tips category. Callers also build fixed entries with id 0 through
 * the constructor.
 */
public class CategoryData {

    @SerializedName("category_id")
    @Expose
    private int categoryId;

    @SerializedName("category_title")
    @Expose
    private String categoryTitle;

    @SerializedName("category_publish")
    @Expose
    private String categoryPublish;

    @SerializedName("category_type")
    @Expose
    private String categoryType;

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

    /**
     * Arguments follow the field order: id, title, publish, type.
     */
    public CategoryData(int category_id, String category_title, String category_publish, String category_type) {
        this.categoryId = category_id;
        this.categoryTitle = category_title;
        this.categoryPublish = category_publish;
        this.categoryType = category_type;
    }
}
