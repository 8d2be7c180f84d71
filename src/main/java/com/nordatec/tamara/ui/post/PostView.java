/*
 * Callbacks the presenter makes on the post screen; onAction runs from each presenter's
 * constructor, onPostPreProcess before a full load.
 */
package com.nordatec.tamara.ui.post;

import com.nordatec.tamara.api.data.PostData;

import java.util.List;

public interface PostView {
    public void onAction();
    public void onParam(int pages, int categorys, int remainings);
    public void onPostPreProcess();
    public void onPostSuccess(List<PostData> data);
    public void onPostFailed();
    public void onInternetFailed();
}
