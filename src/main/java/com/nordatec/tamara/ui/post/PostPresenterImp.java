/*
 * Sends the post screen's requests to the server with Retrofit. Each network method first checks
 * Utils.haveNetworkConnection, then enqueues a call whose callback drives the PostView, builds the
 * category strip, or shows a short toast; agree ignores its result. A full load calls
 * onPostPreProcess first, then onPostSuccess followed by onParam, or onPostFailed, or
 * onInternetFailed when offline. Paging adds a null row to the list shared with the adapter and
 * each outcome removes it, while report opens a dialog and contacts the server only when Send is
 * pressed with non-empty text.
 */
package com.nordatec.tamara.ui.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.AgreeAPI;
import com.nordatec.tamara.api.CategoryAPI;
import com.nordatec.tamara.api.FeedbackAPI;
import com.nordatec.tamara.api.FollowAPI;
import com.nordatec.tamara.api.PostAPI;
import com.nordatec.tamara.api.data.CategoryData;
import com.nordatec.tamara.api.data.PostData;
import com.nordatec.tamara.api.response.BaseResponse;
import com.nordatec.tamara.api.response.CategoryResponse;
import com.nordatec.tamara.api.response.PostResponse;
import com.nordatec.tamara.service.Retrofit;
import com.nordatec.tamara.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Makes Retrofit calls for the post screen. mReopenReportDialog decides whether the report
 * dialog reopens after it is dismissed.
 */
public class PostPresenterImp implements PostPresenter {
    private PostView mPostView;
    private Activity mActivity;
    private boolean mReopenReportDialog;
    public PostPresenterImp(PostView postView, Activity activity, boolean reopenReportDialog) {
        mPostView = postView;
        mActivity = activity;
        mReopenReportDialog = reopenReportDialog;
        // Every new presenter makes the view install its refresh listener, so the view's widgets
        // must already be bound.
        postView.onAction();
    }

    @Override
    public void getCategory(String type, final int user_id, final RecyclerView recyclerView) {
        // Offline, nothing happens here: no callback and no message, so the strip stays empty.
        if (Utils.haveNetworkConnection(mActivity)) {
            CategoryAPI service = Retrofit.setup().create(CategoryAPI.class);
            Call<CategoryResponse> call = service.data(type);
            call.enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    // Success is the status string in the body being "200", not the HTTP code; a
                    // null body counts as failure.
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<CategoryData> data = new ArrayList<>();
                        // A fixed first entry with id 0 goes before the server's categories; id 0
                        // is the category the fragment loads by default.
                        data.add(new CategoryData(0,"Terbaru", "", ""));
                        data.addAll(response.body().getData());

                        // The adapter and horizontal layout manager are set only on success, so
                        // any failure, including the empty onFailure below, leaves the strip as it
                        // was.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(new PostCategoryAdapter(mPostView, mActivity, data, user_id));

                        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }
                @Override
                public void onFailure(Call<CategoryResponse> call, Throwable t) { }
            });
        }
    }

    @Override
    public void loadData(final int page, final int category_id, int user_id) {
        // Runs before the network check, so even offline the list is hidden and the progress bar
        // shown; onInternetFailed then hides the bar.
        mPostView.onPostPreProcess();
        if (Utils.haveNetworkConnection(mActivity)) {
            PostAPI service = Retrofit.setup().create(PostAPI.class);
            Call<PostResponse> call = service.data(page, category_id, user_id);
            call.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        List<PostData> data = response.body().getData();
                        // onPostSuccess installs the adapter before onParam stores page, category
                        // and remaining, so the load-more listener sees the new remaining by the
                        // time it runs. Example: page 1 with remaining 4 leaves the fragment at
                        // page 1, remaining 4.
                        mPostView.onPostSuccess(data);
                        mPostView.onParam(page, category_id, response.body().getRemaining());
                    } else {
                        mPostView.onPostFailed();
                    }
                }
                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    mPostView.onPostFailed();
                }
            });
        } else {
            mPostView.onInternetFailed();
        }
    }

    @Override
    public void loadMoreData(final int page, final int category_id, int user_id, final List<PostData> data, final PostAdapter adapter) {
        if (Utils.haveNetworkConnection(mActivity)) {
            // A null entry is appended as the last row while the page loads; each outcome below
            // removes it as the last element. Example: with 10 posts it sits at index 10, and
            // data.size() - 1 is 10 when it is removed.
            data.add(null);
            adapter.notifyItemInserted(data.size() - 1);

            PostAPI service = Retrofit.setup().create(PostAPI.class);
            Call<PostResponse> call = service.data(page, category_id, user_id);
            call.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        // The placeholder goes first so the new posts follow the last real one.
                        data.remove(data.size() - 1);
                        List<PostData> result = response.body().getData();
                        // An empty page turns paging off and skips onParam, so the fragment keeps
                        // its earlier remaining value.
                        if (result.size() > 0) {
                            data.addAll(result);
                            mPostView.onParam(page, category_id, response.body().getRemaining());
                        } else {
                            adapter.setMoreDataAvailable(false);
                        }
                        adapter.notifyDataChanged();
                    } else {
                        // A non-200 body takes the same cleanup path; the null throwable is never
                        // read there.
                        onFailure(call, null);
                    }
                }
                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    // A failed page ends paging like an empty one, so the last row does not ask
                    // again at once; a reload starts over. It shows the same "no data" alert as a
                    // failed first load.
                    data.remove(data.size() - 1);
                    adapter.setMoreDataAvailable(false);
                    adapter.notifyDataChanged();
                    mPostView.onPostFailed();
                }
            });
        } else {
            mPostView.onInternetFailed();
        }
    }

    @Override
    public void agree(int user_id, String auth_code, int answer_id, int answer_user_id) {
        // The response is ignored either way, so the user gets no message except when offline.
        if (Utils.haveNetworkConnection(mActivity)) {
            AgreeAPI service = Retrofit.setup().create(AgreeAPI.class);
            Call<BaseResponse> call = service.update(user_id, auth_code, answer_id, answer_user_id);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {}
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {}
            });
        } else {
            mPostView.onInternetFailed();
        }
    }

    @Override
    public void follow(int user_id, String auth_code, int post_id, int post_user_id) {
        // A 200 status toasts Success; anything else, or a failed call, toasts Failed.
        if (Utils.haveNetworkConnection(mActivity)) {
            FollowAPI service = Retrofit.setup().create(FollowAPI.class);
            Call<BaseResponse> call = service.update(user_id, auth_code, post_id, post_user_id);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        Utils.displayToast(mActivity, "Success", Toast.LENGTH_SHORT);
                    } else {
                        Utils.displayToast(mActivity, "Failed", Toast.LENGTH_SHORT);
                    }
                }
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Utils.displayToast(mActivity, "Failed", Toast.LENGTH_SHORT);
                }
            });
        } else {
            mPostView.onInternetFailed();
        }
    }

    @Override
    public void display_setting(int user_id, String auth_code, int post_id, String publish) {
        // Same toast handling as follow; the publish string is passed to the server as given.
        if (Utils.haveNetworkConnection(mActivity)) {
            PostAPI service = Retrofit.setup().create(PostAPI.class);
            Call<BaseResponse> call = service.display_setting(user_id, auth_code, post_id, publish);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null && response.body().getStatus().equals("200")) {
                        Utils.displayToast(mActivity, "Success", Toast.LENGTH_SHORT);
                    } else {
                        Utils.displayToast(mActivity, "Failed", Toast.LENGTH_SHORT);
                    }
                }
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Utils.displayToast(mActivity, "Failed", Toast.LENGTH_SHORT);
                }
            });
        } else {
            mPostView.onInternetFailed();
        }
    }

    @Override
    public void report(final int post_id, final String post_title, final int user_id) {
        // The dialog is built and shown without a network check; the check happens when Send is
        // pressed.
        final LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View promptView = inflater.inflate(R.layout.dialog_post_report, null);
        TextView textView = promptView.findViewById(R.id.label_title);
        final RadioGroup radioGroup = promptView.findViewById(R.id.radioGroup);
        final EditText editText = promptView.findViewById(R.id.input_report);
        textView.setText(post_title);
        // Preselecting rb_other means a reason is checked when Send is pressed, so the lookup of
        // the checked button finds a view.
        radioGroup.check(R.id.rb_other);

        // Not cancelable, so back or an outside tap cannot close it; only the two buttons do, and
        // the dismiss listener then decides whether it reopens.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder
            .setCancelable(false)
            .setView(promptView)
            .setPositiveButton("Send report", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (Utils.haveNetworkConnection(mActivity)) {
                        try {
                            // The checked button's label is sent as the report reason.
                            RadioButton radioButton = promptView.findViewById(radioGroup.getCheckedRadioButtonId());
                            String radio = radioButton.getText().toString();
                            // Trims, then URL-encodes as UTF-8; blank input becomes "" and is
                            // rejected below. Example: "spam link" is sent as "spam+link".
                            String post_report = URLEncoder.encode(editText.getText().toString().trim(), "UTF-8");

                            if (!post_report.isEmpty()) {
                                // Cleared before the request so the dismiss that follows this
                                // click closes the dialog.
                                mReopenReportDialog = false;
                                Utils.displayToast(mActivity, "Please wait, send report...", Toast.LENGTH_SHORT);

                                FeedbackAPI service = Retrofit.setup().create(FeedbackAPI.class);
                                Call<BaseResponse> call = service.post_report(post_id, post_title, user_id, radio, post_report);
                                call.enqueue(new Callback<BaseResponse>() {
                                    @Override
                                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                        if (response.body() != null && response.body().getStatus().equals("200")) {
                                            Utils.displayToast(mActivity, "Success", Toast.LENGTH_SHORT);
                                        } else {
                                            Utils.displayToast(mActivity, "Failed", Toast.LENGTH_SHORT);
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                                        Utils.displayToast(mActivity, "Failed", Toast.LENGTH_SHORT);
                                    }
                                });
                            } else {
                                Utils.displayToast(mActivity, "Your Report cannot be empty", Toast.LENGTH_SHORT);
                                // The positive button still dismisses the dialog, and this flag
                                // makes the dismiss listener show the same dialog again with its
                                // input and choice kept.
                                mReopenReportDialog = true;
                            }
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is a charset every Java platform must support, so this branch
                            // is not expected to run.
                            System.out.println("Unsupported Encoding");
                        }
                    } else {
                        // Offline, the reopen flag is left as it was, so the dialog closes unless
                        // an earlier empty attempt set it.
                        Utils.displayToast(mActivity, mActivity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                    }
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    // Clearing the flag lets Cancel close the dialog even after an empty attempt
                    // set it.
                    mReopenReportDialog = false;
                    dialog.cancel();
                }
            });

        final android.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();

        // Re-show the dialog while the report input is still empty
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Reshowing from here keeps a single dialog instance; the flag is only changed by the
            // button handlers.
            public void onDismiss(DialogInterface dialog) {
                if (mReopenReportDialog == true) {
                    alert.show();
                } else {
                    alert.dismiss();
                }
            }
        });

        // getButton returns the buttons only once the dialog is shown, so the styling comes after
        // show().
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(mActivity.getResources().getColor(R.color.colorWindowBackgroundBlack));
        nbutton.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWindowBackgroundWhite));

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(mActivity.getResources().getColor(R.color.colorWindowBackgroundBlack));
        pbutton.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWindowBackgroundWhite));
    }
}
