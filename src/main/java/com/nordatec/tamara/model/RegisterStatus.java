/*
 * Bundles three values for one call: the user id and auth code from sign-up plus the chosen
 * relationship string. It is a plain mutable holder without Gson annotations; userId stays 0 and
 * the strings null until set.
 */
package com.nordatec.tamara.model;

/**
 * Relationship status chosen after sign-up, with the new user's id and auth code.
 */
public class RegisterStatus {
    private int userId;
    private String userAuthCode;
    private String relationship;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserAuthCode() {
        return userAuthCode;
    }

    public void setUserAuthCode(String userAuthCode) {
        this.userAuthCode = userAuthCode;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
