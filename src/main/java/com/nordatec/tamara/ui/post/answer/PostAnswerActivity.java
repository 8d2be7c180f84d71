/*
 * Lets a signed-in user write an answer to one question in a rich-text editor, optionally
 * anonymous, and send it. onCreate reads the user and the intent extras, then builds the
 * presenter, whose constructor calls back onLoad, onToolbar and onAction to style the views and
 * attach listeners. The editor listener keeps answer current. The submit menu item runs
 * presenter.validate, a true onValidate leads to presenter.submit, and the presenter reports back
 * through onPreProcess and then onSuccess or an error callback. A draft per post is restored in
 * onResume and saved in onPause until a successful submit deletes it and stops further saving.
 */
package com.nordatec.tamara.ui.post.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.post.PostFragment;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.util.Const;
import com.nordatec.tamara.util.InternalStorage;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public class PostAnswerActivity extends AppCompatActivity implements PostAnswerView {

    /**
     * Id and auth code of the stored user, read in onCreate and sent with the submit; user_id also
     * goes to close for reloading the post list.
     */
    private int user_id;
    private String user_auth_code;
    /**
     * Question being answered, taken from the intent (0 when the extra is missing); it also forms
     * the draft's storage key.
     */
    private int post_id;
    private int post_user_id;
    private String post_title;

    @Bind(R.id.editor)
    RichEditor _editor;
    @Bind(R.id.switch_anonymous)
    SwitchCompat _anonymous;
    @Bind(R.id.toolbar_title)
    TextView _toolbarText;
    @Bind(R.id.label_title)
    TextView _titleLabel;
    @Bind(R.id.toolbar)
    Toolbar _toolbar;
    @Bind(R.id.cardview_information)
    CardView _cardviewInformation;
    @Bind(R.id.img_close)
    ImageView _imgClose;
    @Bind(R.id.scrollView)
    ScrollView _scrollView;

    private Preference preference;
    private Preference.User userPreference;
    private PostAnswerPresenter presenter;
    private Tracker tracker;
    /**
     * Created in onPreProcess and dismissed by onSuccess, onFailed, onNetworkTimeout and
     * onInternetFailed, which rely on onPreProcess having run first.
     */
    private SweetAlertDialog progress;

    /**
     * 1 when the anonymous switch is on, 0 when off; saved with the draft and sent with the
     * answer.
     */
    private int anonymous = 0;
    /**
     * Upper limit passed to validate. It is compared with the length of the HTML string, so tags
     * count: "<b>hi</b>" is 9 characters, not 2.
     */
    private int max_answer = 2500;
    /**
     * Screen width in dp. At 320 or less the editor uses size 16 and the toolbar title 17;
     * otherwise they use 18 and 19.
     */
    private int dp;
    private int scrollY = 0;
    /**
     * Current editor HTML with "&nbsp;" turned into spaces and trimmed. Validation, submit and
     * close all read this value.
     */
    private String answer = "";
    /**
     * Set only in onSuccess; it makes close finish and reload the post list instead of asking
     * about unsaved text.
     */
    private boolean isUpdate = false;
    /**
     * True when the screen was opened from the question's detail screen; onSuccess then starts no
     * new PostQAActivity.
     */
    private boolean post_detail_screen;
    /**
     * onPause saves the draft only while this is true. onSuccess clears it before closing, so the
     * pause that follows does not write back the draft it just deleted.
     */
    private boolean isInternalStorage = true;
    /**
     * Storage key for the saved draft, shared by read, write and delete. The post id is appended,
     * so each question keeps its own draft.
     */
    public static final String INTERNAL_STORAGE_TEXT           = "text_post_answer";

    /**
     * Order matters here. The layout must be set before ButterKnife.bind, and the presenter must
     * come last, because its constructor calls onLoad, onToolbar and onAction, which use the bound
     * views, dp and post_title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_answer);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);

        dp = Utils.getScreenWidthDp(this);
        preference = Preference.getInstance(this);
        // The stored user is read under "preference.user" and supplies the id and auth code sent
        // with the submit.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        //google analytic
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        //intent
        Intent i = getIntent();
        // If an extra is missing, these get 0, 0, null and false.
        post_id = i.getIntExtra("intent_post_id", 0);
        post_user_id = i.getIntExtra("intent_post_user_id", 0);
        post_title = i.getStringExtra("intent_post_title");
        post_detail_screen = i.getBooleanExtra("intent_post_detail_screen", false);

        //presenter
        presenter = new PostAnswerPresenterImp(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Post Answer Screen");

        //read internal storage
        try{
            // The stored list holds the one item written by onPause. A draft whose text is ""
            // leaves the editor as it is, and any read failure is only printed.
            List<PostAnswerModel> items = (List<PostAnswerModel>) InternalStorage.readObject(PostAnswerActivity.this, INTERNAL_STORAGE_TEXT + post_id);
            if(!items.get(0).getDesc().equals("")) {
                answer      = items.get(0).getDesc();
                anonymous   = items.get(0).getAnonymous();
                _editor.setHtml(answer);
                // If the state changes, the switch listener fires and sets anonymous to this same
                // value.
                _anonymous.setChecked(anonymous == 1);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // This writes a one-item list even when answer is "", and onResume then skips that empty
        // draft. Write failures are only printed.
        if(isInternalStorage)
            try {
                List<PostAnswerModel> items = new ArrayList<PostAnswerModel>();
                items.add(new PostAnswerModel(anonymous, answer));
                InternalStorage.writeObject(PostAnswerActivity.this, INTERNAL_STORAGE_TEXT + post_id, items);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * Back does not call super. The presenter decides whether to finish at once, ask about unsaved
     * text, or reload the post list after a submit. PostFragment.postView may be null, and close
     * checks for that.
     */
    @Override
    public void onBackPressed() {
        presenter.close(isUpdate, PostFragment.postView, user_id, answer);
    }

    /**
     * Called once from the presenter's constructor, after ButterKnife.bind, so the label and
     * editor are already bound. post_title may be null when the extra was missing.
     */
    @Override
    public void onLoad() {
        _titleLabel.setText(post_title);

        //editor
        _editor.setEditorFontSize(dp <= 320 ? 16 : 18);
        _editor.setEditorFontColor(getResources().getColor(R.color.colorSecondaryText));
        _editor.setPadding(25, 10, 25, 55);
        _editor.setEditorHeight(400);
        _editor.setPlaceholder(getResources().getString(R.string.post_answer_hint_answer));
    }

    /**
     * Runs only when the layout has a toolbar. The built-in title is hidden and the text goes into
     * the custom title view, while the navigation arrow takes the same close path as back.
     */
    @Override
    public void onToolbar() {
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            _toolbarText.setText(getResources().getString(R.string.post_answer_text_toolbar));
            _toolbarText.setTextSize(dp <= 320 ? 17 : 19);
            _toolbarText.setTypeface(Utils.font(this, "fonts/AvenirLTStd-Book.otf"));

            _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.close(isUpdate, PostFragment.postView, user_id, answer);
                }
            });
        }
    }

    /**
     * Called once from the presenter's constructor. The format buttons are found with
     * findViewById, so each action id must exist in the layout, or the setOnClickListener call on
     * null throws.
     */
    @Override
    public void onAction() {
        _anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                anonymous = _anonymous.isChecked() ? 1 : 0;
            }
        });

        _editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Replacing "&nbsp;" before trimming means an answer of only "&nbsp;&nbsp;"
                // becomes "" and fails the empty check.
                answer = text.replace("&nbsp;", " ").trim();
                // The first change records the current offset. After that, the view is recentred
                // only while the scroll is at or below the last recorded offset. Example: with 120
                // recorded, the user scrolls to 40 and typing leaves the view alone; at 150 it
                // records 150 and recentres. While the offset stays 0, it is re-read on every
                // change, so at the top every change recentres.
                if(scrollY == 0) scrollY = _scrollView.getScrollY();
                if(_scrollView.getScrollY() >= scrollY) {
                    scrollY = _scrollView.getScrollY();
                    focusCenterOnView(_scrollView, _editor);
                }
            }
        });

        // Each format button applies its style to the editor, then asks again for the soft
        // keyboard for the editor.
        findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setBold();
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setItalic();
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setIndent();
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setOutdent();
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setAlignLeft();
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setAlignCenter();
                stateSoftKeyboard();
            }
        });
        findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setAlignRight();
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_strikethrough).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setStrikeThrough();
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setUnderline();
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setHeading(1);
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setHeading(2);
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setHeading(3);
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setHeading(4);
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setHeading(5);
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.setHeading(6);
                stateSoftKeyboard();
            }
        });

        findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editor.insertLink(Const.BASE_URL, "tamara");
                stateSoftKeyboard();
            }
        });

        //close information
        _imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE takes the card out of the layout so the content below moves up. Nothing
                // saves this, so it lasts only for this screen instance.
                _cardviewInformation.setVisibility(View.GONE);
            }
        });
    }

    /**
     * validate always ends with this call, after any error callback has shown its alert, so only a
     * true value leads anywhere.
     */
    @Override
    public void onValidate(boolean valid) {
        if(valid)
            presenter.submit(user_id, user_auth_code, post_id, post_user_id, answer, anonymous);
    }

    /**
     * Runs once the user confirms the save dialog and before the network check, so a dialog exists
     * for whichever result callback follows.
     */
    @Override
    public void onPreProcess() {
        Utils.hideKeyboard(this, getCurrentFocus());
        progress = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(getResources().getString(R.string.post_answer_text_process));
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * The draft is removed and saving is switched off before close finishes the activity, because
     * the following onPause would otherwise save the sent answer again. isUpdate must be true
     * before close so that close takes the reload branch.
     */
    @Override
    public void onSuccess() {
        isInternalStorage = false;
        InternalStorage.deleteObject(PostAnswerActivity.this, INTERNAL_STORAGE_TEXT + post_id);

        progress.dismissWithAnimation();
        isUpdate = true;

        presenter.close(isUpdate, PostFragment.postView, user_id, answer);

        // From the post list, the question's screen opens with the post id. From the detail screen
        // no new screen is started, and PostQAActivity's static flag is set instead.
        if(!post_detail_screen){
            Intent intent = new Intent(this, PostQAActivity.class);
            intent.putExtra("intent_post_id", post_id);
            startActivity(intent);
        } else {
            PostQAActivity.redirect = true;
        }
    }

    /**
     * The progress dialog is dismissed and an alert is shown. answer and the saved draft stay as
     * they are, so the user can send again.
     */
    @Override
    public void onFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.post_answer_text_failed), getResources().getString(R.string.post_answer_text_failed_message));
    }

    @Override
    public void onNetworkTimeout() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.post_answer_text_failed), getResources().getString(R.string.network_timeout));
    }

    @Override
    public void onInternetFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.post_answer_text_failed), getResources().getString(R.string.no_internet));
    }

    /**
     * These three answer errors come from validate before any progress dialog exists, so unlike
     * the network errors they dismiss nothing.
     */
    @Override
    public void onErrorEmptyAnswer() {
        Utils.ErrorAlert(this, getResources().getString(R.string.post_answer_text_failed), getResources().getString(R.string.post_answer_error_empty_answer));
    }

    @Override
    public void onErrorValidAnswer() {
        Utils.ErrorAlert(this, getResources().getString(R.string.post_answer_text_failed), getResources().getString(R.string.post_answer_error_match_answer));
    }

    @Override
    public void onErrorLengthAnswer() {
        Utils.ErrorAlert(this, getResources().getString(R.string.post_answer_text_failed), getResources().getString(R.string.post_answer_error_length_answer));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_answer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Submit only starts validation; the save dialog and upload follow from onValidate(true).
        // Other items go to the default handling.
        if (item.getItemId() == R.id.action_submit) {
            presenter.validate(answer, max_answer);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void stateSoftKeyboard() {
        // SHOW_IMPLICIT marks the request as not directly asked for by the user, so the system may
        // decline to show the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(_editor, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Posted so that it runs after the current layout pass. Scrolls to where the view's centre
     * meets the centre of the scroll view.
     */
    private final void focusCenterOnView(final ScrollView scroll, final View view){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Example: a view at y 300 that is 400 tall has its centre at 500; in a 600-high
                // scroll view the target y is 500 - 300 = 200.
                int centreX = (int) (view.getX() + view.getWidth()  / 2);
                int centreY = (int) (view.getY() + view.getHeight() / 2);
                scroll.smoothScrollTo(centreX - scroll.getWidth() / 2, centreY - scroll.getHeight() / 2);
            }
        });
    }
}
