/*
 * Holds one answer draft: the anonymous flag, 1 or 0, and the answer HTML. The answer screen keeps
 * it per post as a one-item list, and it is Serializable so that list can be written and read back
 * as an object.
 */
package com.nordatec.tamara.ui.post.answer;

import java.io.Serializable;

public class PostAnswerModel implements Serializable {
    private int anonymous;
    private String desc;

    public PostAnswerModel(int anonymous, String desc){
        setAnonymous(anonymous);
        setDesc(desc);
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
