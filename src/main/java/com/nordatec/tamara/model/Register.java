/*
 * Collects the profile values from a third-party sign-in into one mutable object of plain strings
 * for the registration call. Nothing is checked or normalised here, and each field stays null
 * until its setter runs, so a provider that omits a value leaves that field null.
 */
package com.nordatec.tamara.model;

/**
 * Profile from a Facebook or Google sign-in, sent to register_third_party. via names the
 * client and provider the sign-in service.
 */
public class Register {
    private String name;
    private String email;
    private String photo;
    private String provider;
    private String via;
    /**
     * birthday is a free string in whatever form the provider gave; it is not parsed into a date
     * here.
     */
    private String birthday;
    private String gender;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
