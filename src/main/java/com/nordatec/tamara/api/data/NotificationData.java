/*
 * Holds one notification row as Gson maps it from JSON, filling each field from the key in its
 * @SerializedName, so renaming a Java field is harmless but changing a key string breaks parsing.
 * The subject fields describe the user who acted, the recipient fields the notified user, and type
 * with type_id point at the item acted on. Getters and setters only read and write the fields;
 * nothing is checked or derived here.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one notification: the subject (who acted) did predicate on the recipient's
 * type/type_id, whose title is quoted. Anonymous flags are 0 or 1.
 */
public class NotificationData {

    /**
     * An absent subject_id key leaves 0, since Gson keeps the default value of a primitive field
     * when the key is missing.
     */
    @SerializedName("subject_id")
    @Expose
    private int subjectId;

    @SerializedName("subject_name")
    @Expose
    private String subjectName;

    @SerializedName("subject_img")
    @Expose
    private String subjectImg;

    @SerializedName("subject_gender")
    @Expose
    private String subjectGender;

    /**
     * Kept as an int rather than a boolean, so the reply must send a number here; a JSON true or
     * false makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("subject_anonymous")
    @Expose
    private int subjectAnonymous;

    @SerializedName("recipient_id")
    @Expose
    private int recipientId;

    @SerializedName("recipient_name")
    @Expose
    private String recipientName;

    /**
     * Same numeric flag form as subject_anonymous, and the two flags are independent fields, so
     * one side can be hidden while the other is shown.
     */
    @SerializedName("recipient_anonymous")
    @Expose
    private int recipientAnonymous;

    @SerializedName("predicate")
    @Expose
    private String predicate;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * As an int, type_id also accepts a quoted number such as "12", but a non-numeric string makes
     * parsing fail.
     */
    @SerializedName("type_id")
    @Expose
    private int typeId;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * create_date stays the raw string from the reply; no date parsing happens here, so any
     * formatting is left to the caller.
     */
    @SerializedName("create_date")
    @Expose
    private String createDate;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectImg() {
        return subjectImg;
    }

    public void setSubjectImg(String subjectImg) {
        this.subjectImg = subjectImg;
    }

    public String getSubjectGender() {
        return subjectGender;
    }

    public void setSubjectGender(String subjectGender) {
        this.subjectGender = subjectGender;
    }

    public int getSubjectAnonymous() {
        return subjectAnonymous;
    }

    public void setSubjectAnonymous(int subjectAnonymous) {
        this.subjectAnonymous = subjectAnonymous;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public int getRecipientAnonymous() {
        return recipientAnonymous;
    }

    public void setRecipientAnonymous(int recipientAnonymous) {
        this.recipientAnonymous = recipientAnonymous;
    }

    public String getPredicate() {
        return predicate;
    }

    public void setPredicate(String predicate) {
        this.predicate = predicate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
