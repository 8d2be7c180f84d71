/*
 * Operations the answer screen asks of its presenter: loading an answer, rendering tags, toggling
 * follow and agree, sharing a post, and closing with a flag for whether anything changed.
 */
package com.nordatec.tamara.ui.post.qs;

import android.widget.LinearLayout;

import com.nordatec.tamara.ui.post.PostView;

public interface PostQSPresenter {
    void getData(int answer_id, int user_id);
    void tag(LinearLayout _linearTag, String tag);
    void follow(int user_id, String auth_code, int post_id, int post_user_id);
    void agree(int user_id, String auth_code, int answer_id, int answer_user_id);
    void close(boolean isUpdate, PostView postView, int user_id);
    void share(LinearLayout _linearShare, String title, int id);
}
