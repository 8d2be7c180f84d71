/*
 * Actions the search screen delegates: recent list, keyword search, loading state, closing.
 */
package com.nordatec.tamara.ui.search;

public interface SearchPresenter {
    void getRecently();
    void getSearch(String keyword);
    void preprocess();
    void close();
}
