/*
 * Holds one question draft in three fields, filled by the constructor and read or changed through
 * plain getters and setters. Because it is Serializable, its stored form follows the field names
 * and types, so changing them can make drafts saved earlier unreadable.
 */
package com.nordatec.tamara.ui.ask;

import java.io.Serializable;

/**
 * Draft question written to internal storage. anonymous is 1 or 0, and desc is the plain text.
 */
public class AskModel implements Serializable {
    private int anonymous;
    private String title;
    private String desc;

    public AskModel(int anonymous, String title, String desc){
        setAnonymous(anonymous);
        setTitle(title);
        setDesc(desc);
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
