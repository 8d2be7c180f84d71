/*
 * Callbacks through which the presenter drives the screen: a loading signal first, then exactly
 * one of success, failure or no connection.
 */
package com.nordatec.tamara.ui.inspiration;

import com.nordatec.tamara.api.data.InspirationCategoryData;

import java.util.List;

public interface InspirationView {
    void onInspirationPreProcess();
    void onInspirationSuccess(List<InspirationCategoryData> data);
    void onInspirationFailed();

    void onInternetFailed();
}
