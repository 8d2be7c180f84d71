/*
 * Callbacks the presenter drives on the search screen: toolbar and add-action setup, loading, both
 * result lists, and two kinds of failure.
 */
package com.nordatec.tamara.ui.search;

import com.nordatec.tamara.api.data.SearchData;
import com.nordatec.tamara.api.data.SearchRecentlyData;

import java.util.List;

public interface SearchView {
    void onToolbar();
    void onAction();
    void onSearchRecentlySuccess(List<SearchRecentlyData> results);
    void onSearchPreProcess();
    void onSearchSuccess(List<SearchData> results);
    void onSearchFailed();
    void onInternetFailed();
}
