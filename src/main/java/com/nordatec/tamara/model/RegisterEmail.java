package com.nordatec.tamara.model;

/**
 * Form values of the email sign-up. gender is "m", "f" or "", and stays null until one is
 * picked.
 */
public class RegisterEmail {
    private String name;
    private String email;
    private String password;
    private String gender;
    private String via;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }
}
