/*
 * Defines the single entry point the fragment uses to start loading inspiration data.
 */
package com.nordatec.tamara.ui.inspiration;

public interface InspirationPresenter {
    void loadData();
}
