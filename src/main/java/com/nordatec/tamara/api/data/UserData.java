/*
 * Parses one profile from JSON through Gson, mapping each snake_case key in @SerializedName to a
 * field. It groups image paths, free-text profile values, a birthday split into three ints, an
 * orientation code, four counters and a follow flag. No validation or conversion happens: strings
 * stay as sent, and keys missing from the reply leave null, 0 or false. Setters only change this
 * local copy.
 */
package com.nordatec.tamara.api.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a profile. dob_month 0 means no birthday, and user_follow tells whether the
 * viewer follows this user.
 */
public class UserData {

    @SerializedName("user_display_name")
    @Expose
    private String userDisplayName;

    @SerializedName("user_email")
    @Expose
    private String userEmail;

    @SerializedName("user_img")
    @Expose
    private String userImg;

    @SerializedName("user_img_thmb")
    @Expose
    private String userImgThmb;

    @SerializedName("user_obj")
    @Expose
    private String userObj;

    @SerializedName("user_location")
    @Expose
    private String userLocation;

    @SerializedName("user_gender")
    @Expose
    private String userGender;

    @SerializedName("user_relationship_status")
    @Expose
    private String userRelationshipStatus;

    /**
     * The phone stays a string, so leading zeros and plus signs survive parsing unchanged.
     */
    @SerializedName("user_phone")
    @Expose
    private String userPhone;

    /**
     * Day, month and year come as three separate ints, not a date, and are never checked against
     * each other, so day 31 with month 2 passes through unchanged.
     */
    @SerializedName("user_dob_day")
    @Expose
    private int userDobDay;

    @SerializedName("user_dob_month")
    @Expose
    private int userDobMonth;

    @SerializedName("user_dob_year")
    @Expose
    private int userDobYear;

    /**
     * Orientation is an int code whose values are not defined in this class; a missing key reads
     * as 0.
     */
    @SerializedName("user_orientation")
    @Expose
    private int userOrientation;

    /**
     * The four num_ counters are taken as sent and never recomputed here; toggling setUserFollow
     * does not move numFollower, so both must be set to keep them consistent.
     */
    @SerializedName("num_question")
    @Expose
    private int numQuestion;

    @SerializedName("num_answer")
    @Expose
    private int numAnswer;

    @SerializedName("num_agree")
    @Expose
    private int numAgree;

    @SerializedName("num_follower")
    @Expose
    private int numFollower;

    /**
     * A JSON boolean, unlike the int flags in other models of this package; a missing key gives
     * false, which reads as not following.
     */
    @SerializedName("user_follow")
    @Expose
    private boolean userFollow;

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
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

    public String getUserObj() {
        return userObj;
    }

    public void setUserObj(String userObj) {
        this.userObj = userObj;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserRelationshipStatus() {
        return userRelationshipStatus;
    }

    public void setUserRelationshipStatus(String userRelationshipStatus) {
        this.userRelationshipStatus = userRelationshipStatus;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getUserDobDay() {
        return userDobDay;
    }

    public void setUserDobDay(int userDobDay) {
        this.userDobDay = userDobDay;
    }

    public int getUserDobMonth() {
        return userDobMonth;
    }

    public void setUserDobMonth(int userDobMonth) {
        this.userDobMonth = userDobMonth;
    }

    public int getUserDobYear() {
        return userDobYear;
    }

    public void setUserDobYear(int userDobYear) {
        this.userDobYear = userDobYear;
    }

    public int getUserOrientation() {
        return userOrientation;
    }

    public void setUserOrientation(int userOrientation) {
        this.userOrientation = userOrientation;
    }

    public int getNumQuestion() {
        return numQuestion;
    }

    public void setNumQuestion(int numQuestion) {
        this.numQuestion = numQuestion;
    }

    public int getNumAnswer() {
        return numAnswer;
    }

    public void setNumAnswer(int numAnswer) {
        this.numAnswer = numAnswer;
    }

    public int getNumAgree() {
        return numAgree;
    }

    public void setNumAgree(int numAgree) {
        this.numAgree = numAgree;
    }

    public int getNumFollower() {
        return numFollower;
    }

    public void setNumFollower(int numFollower) {
        this.numFollower = numFollower;
    }

    public boolean getUserFollow() {
        return userFollow;
    }

    public void setUserFollow(boolean userFollow) {
        this.userFollow = userFollow;
    }
}
