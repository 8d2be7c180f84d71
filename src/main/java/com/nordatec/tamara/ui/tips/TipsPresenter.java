/*
 * Contract the fragment uses to request categories, a page of tips, further pages appended to an
 * existing list and adapter, and a like for a tip, with results reported back through TipsView.
 */
package com.nordatec.tamara.ui.tips;

import android.support.v7.widget.RecyclerView;

import com.nordatec.tamara.api.data.TipsData;

import java.util.List;

public interface TipsPresenter {

    void getCategory(String type, int user_id, RecyclerView recyclerView);
    void loadData(int page, int category_id, String sort, int user_id);
    void loadMoreData(int page, int category_id, String sort, int user_id, List<TipsData> data, TipsAdapter adapter);
    void like(int user_id, String auth_code, int tips_id);

}
