/*
 * One inspiration entry decoded by Gson. Every field, ids, prices and colors included, is a String
 * copied as sent, with no parsing or checks, and the getters and setters just read and write the
 * fields. Entries arrive inside the item list of InspirationCategoryData. Missing keys leave the
 * matching field null, so any getter can return null.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InspirationData {

    /**
     * The id is text, so equality needs equals() rather than ==. Ordering is by characters, not by
     * number: "10" sorts before "9".
     */
    @SerializedName("inspiration_id")
    @Expose
    private String inspirationId;

    @SerializedName("inspiration_title")
    @Expose
    private String inspirationTitle;

    @SerializedName("inspiration_content")
    @Expose
    private String inspirationContent;

    @SerializedName("inspiration_layout")
    @Expose
    private String inspirationLayout;

    @SerializedName("inspiration_location")
    @Expose
    private String inspirationLocation;

    /**
     * The price stays text. This class does no number conversion, so a caller doing arithmetic
     * must parse it and handle null or non-numeric input itself.
     */
    @SerializedName("inspiration_price")
    @Expose
    private String inspirationPrice;

    /**
     * Type, value and value_text are three separate strings. This class attaches no meaning to
     * type and does not keep value and value_text in step, so setting one leaves the others
     * unchanged.
     */
    @SerializedName("inspiration_type")
    @Expose
    private String inspirationType;

    @SerializedName("inspiration_value")
    @Expose
    private String inspirationValue;

    @SerializedName("inspiration_value_text")
    @Expose
    private String inspirationValueText;

    /**
     * The full image and the thumbnail come from separate keys and are independent, so either may
     * be null while the other is set.
     */
    @SerializedName("inspiration_img")
    @Expose
    private String inspirationImg;

    @SerializedName("inspiration_img_thmb")
    @Expose
    private String inspirationImgThmb;

    /**
     * Color values are stored as received and nothing here parses them. A caller that turns them
     * into a color must handle null and malformed text.
     */
    @SerializedName("inspiration_main_color")
    @Expose
    private String inspirationMainColor;

    @SerializedName("inspiration_desc_color")
    @Expose
    private String inspirationDescColor;

    /**
     * Kept as the raw string from the JSON; no date parsing happens in this class.
     */
    @SerializedName("inspiration_create_date")
    @Expose
    private String inspirationCreateDate;

    public String getInspirationId() {
        return inspirationId;
    }

    public void setInspirationId(String inspirationId) {
        this.inspirationId = inspirationId;
    }

    public String getInspirationTitle() {
        return inspirationTitle;
    }

    public void setInspirationTitle(String inspirationTitle) {
        this.inspirationTitle = inspirationTitle;
    }

    public String getInspirationContent() {
        return inspirationContent;
    }

    public void setInspirationContent(String inspirationContent) {
        this.inspirationContent = inspirationContent;
    }

    public String getInspirationLayout() {
        return inspirationLayout;
    }

    public void setInspirationLayout(String inspirationLayout) {
        this.inspirationLayout = inspirationLayout;
    }

    public String getInspirationLocation() {
        return inspirationLocation;
    }

    public void setInspirationLocation(String inspirationLocation) {
        this.inspirationLocation = inspirationLocation;
    }

    public String getInspirationPrice() {
        return inspirationPrice;
    }

    public void setInspirationPrice(String inspirationPrice) {
        this.inspirationPrice = inspirationPrice;
    }

    public String getInspirationType() {
        return inspirationType;
    }

    public void setInspirationType(String inspirationType) {
        this.inspirationType = inspirationType;
    }

    public String getInspirationValue() {
        return inspirationValue;
    }

    public void setInspirationValue(String inspirationValue) {
        this.inspirationValue = inspirationValue;
    }

    public String getInspirationValueText() {
        return inspirationValueText;
    }

    public void setInspirationValueText(String inspirationValueText) {
        this.inspirationValueText = inspirationValueText;
    }

    public String getInspirationImg() {
        return inspirationImg;
    }

    public void setInspirationImg(String inspirationImg) {
        this.inspirationImg = inspirationImg;
    }

    public String getInspirationImgThmb() {
        return inspirationImgThmb;
    }

    public void setInspirationImgThmb(String inspirationImgThmb) {
        this.inspirationImgThmb = inspirationImgThmb;
    }

    public String getInspirationMainColor() {
        return inspirationMainColor;
    }

    public void setInspirationMainColor(String inspirationMainColor) {
        this.inspirationMainColor = inspirationMainColor;
    }

    public String getInspirationDescColor() {
        return inspirationDescColor;
    }

    public void setInspirationDescColor(String inspirationDescColor) {
        this.inspirationDescColor = inspirationDescColor;
    }

    public String getInspirationCreateDate() {
        return inspirationCreateDate;
    }

    public void setInspirationCreateDate(String inspirationCreateDate) {
        this.inspirationCreateDate = inspirationCreateDate;
    }
}
