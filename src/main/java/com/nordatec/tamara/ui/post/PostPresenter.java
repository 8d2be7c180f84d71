/*
 * Operations the post screen asks of its presenter: loading categories and pages of posts, and
 * sending agree, follow, display-setting and report requests.
 */
package com.nordatec.tamara.ui.post;

import android.support.v7.widget.RecyclerView;

import com.nordatec.tamara.api.data.PostData;

import java.util.List;

public interface PostPresenter {
    public void getCategory(String type, int user_id, RecyclerView recyclerView);

    public void loadData(int page, int category_id, int user_id);

    /**
     * Appends the next page to data and notifies the given adapter instead of replacing the list.
     */
    public void loadMoreData(int page, int category_id, int user_id, List<PostData> data, PostAdapter adapter);

    public void agree(int user_id, String auth_code, int answer_id, int answer_user_id);

    public void follow(int user_id, String auth_code, int post_id, int post_user_id);

    public void display_setting(int user_id, String auth_code, int post_id, String publish);

    public void report(int post_id, String post_title, int user_id);

}
