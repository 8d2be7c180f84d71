/*
 * Screen for editing an existing answer to a post in a rich-text editor and sending the update.
 * onCreate reads the signed-in user from preferences and then builds the presenter, whose
 * constructor calls back onLoad, onToolbar and onAction to fill the form from the intent and wire
 * the listeners. Editor changes keep the answer field current. The toolbar submit item asks the
 * presenter to validate it; the presenter answers through onValidate, and on success submit drives
 * the progress dialog and the success or error callbacks implemented here.
 */
package com.nordatec.tamara.ui.post.answer.edit;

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
import com.nordatec.tamara.ui.profile.answer.ProfileAnswerActivity;
import com.nordatec.tamara.util.Const;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

import jp.wasabeef.richeditor.RichEditor;

public class PostAnswerEditActivity extends AppCompatActivity implements PostAnswerEditView {

    @Bind(R.id.toolbar)
    Toolbar _toolbar;
    @Bind(R.id.toolbar_title)
    TextView _toolbarText;
    @Bind(R.id.label_title)
    TextView _titleLabel;
    @Bind(R.id.switch_anonymous)
    SwitchCompat _anonymous;
    @Bind(R.id.editor)
    RichEditor _editor;
    @Bind(R.id.cardview_information)
    CardView _cardviewInformation;
    @Bind(R.id.img_close)
    ImageView _imgClose;
    @Bind(R.id.scrollView)
    ScrollView _scrollView;

    /**
     * Answer id taken from the intent and sent as the id to update; 0 when the extra is missing.
     */
    private int id;
    private String post_title;
    private String user_auth_code;
    /**
     * anonymous is the 1 or 0 flag sent to the server; dp is the screen width in dp, used to pick
     * smaller text on screens 320dp wide or less.
     */
    private int user_id, anonymous, dp;

    private PostAnswerEditPresenter presenter;
    private SweetAlertDialog progress;

    private Tracker tracker;
    private Preference preference;
    private Preference.User userPreference;

    /**
     * Length limit on the HTML answer string, markup included; the presenter checks against it and
     * the length error quotes it.
     */
    private int max_answer = 2500;
    /**
     * Largest scroll offset seen while typing; 0 means none has been recorded yet.
     */
    private int scrollY = 0;
    /**
     * Current editor HTML, set by onLoad from the intent and replaced on every editor text change.
     */
    private String answer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(this);

        //Setup initial view
        setContentView(R.layout.activity_answer_edit);
        // Views must be bound before the presenter is built below, because its constructor
        // immediately calls onLoad, onToolbar and onAction, which all use them.
        ButterKnife.bind(this);
        // Read before the presenter is built too, since onLoad and onToolbar size text from it.
        dp = Utils.getScreenWidthDp(this);

        //Setup shared preferences
        preference = Preference.getInstance(this);
        // The user id and auth code are kept here for submit; the presenter is only created after
        // this point.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        //Setup google analytics
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        //Setup presenter
        presenter = new PostAnswerEditPresenterImp(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Send screen view to analytics
        Utils.setAnalytics(tracker, "Post Answer Edit Screen");
    }

    @Override
    public void onBackPressed() {
        // Does not call super; the presenter finishes the activity, the same as the toolbar
        // navigation button.
        presenter.close();
    }

    @Override
    public void onLoad() {
        //Get Intent
        Intent intent = getIntent();
        // When the extras are absent, id defaults to 0 and anonymous to 0, which leaves the switch
        // off.
        id = intent.getIntExtra("intent_answer_id", 0);
        post_title = intent.getStringExtra("intent_post_title");
        answer = intent.getStringExtra("intent_answer_content");
        anonymous = intent.getIntExtra("intent_answer_anonymous", 0);

        //Post title
        _titleLabel.setText(post_title);

        //Anonymous
        _anonymous.setChecked(anonymous != 0);

        //Text editor
        _editor.setEditorFontSize(dp <= 320 ? 16 : 18);
        _editor.setEditorFontColor(getResources().getColor(R.color.colorSecondaryText));
        _editor.setPadding(25, 10, 25, 55);
        _editor.setEditorHeight(400);
        // answer already holds the same text, so submitting without edits sends the loaded HTML.
        _editor.setHtml(answer);
    }

    @Override
    public void onToolbar() {
        // Skips all setup if the layout has no toolbar; the built-in title is hidden and the
        // custom _toolbarText label is used instead.
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            _toolbarText.setText("Edit Answer");
            // Example: a 320dp-wide screen gets 17sp text, a 360dp one 19sp.
            _toolbarText.setTextSize(dp <= 320 ? 17 : 19);
            _toolbarText.setTypeface(Utils.font(this, "fonts/AvenirLTStd-Book.otf"));
            // The up arrow finishes through the presenter, so onOptionsItemSelected only needs to
            // handle the submit item.
            _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.close();
                }
            });
        }
    }

    @Override
    public void onAction() {
        //Anonymous
        _anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as 1 or 0 because submit sends an int flag; the switch starts from the
                // intent value set in onLoad.
                anonymous = _anonymous.isChecked() ? 1 : 0;
            }
        });

        //Editor
        _editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Non-breaking spaces become spaces before trimming, so an editor holding only
                // "&nbsp;&nbsp;" yields "" and fails the empty check.
                answer = text.replace("&nbsp;", " ").trim();

                // The first change made at a nonzero scroll position records it; while the page
                // sits at 0, this re-reads on every change.
                if (scrollY == 0) {
                    scrollY = _scrollView.getScrollY();
                }

                // Recentres only when the page is at or below the furthest point reached. Example:
                // with 120 recorded, a change at 150 records 150 and scrolls, and a later change
                // at 100 does nothing, so a user who scrolled back up is not pulled down by
                // typing.
                if (_scrollView.getScrollY() >= scrollY) {
                    scrollY = _scrollView.getScrollY();
                    focusCenterOnView(_scrollView, _editor);
                }
            }
        });
        // Each formatting button sends one command to the editor and then asks for the soft
        // keyboard so typing can continue.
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
        // The heading buttons pass levels 1 to 6 in order.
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
                // Inserts a link to Const.BASE_URL with the fixed text "tamara"; the user cannot
                // choose the target here.
                _editor.insertLink(Const.BASE_URL, "tamara");
                stateSoftKeyboard();
            }
        });

        //Information Cardview
        _imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the information card; nothing in this class shows it again.
                _cardviewInformation.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onValidate(boolean success) {
        // presenter.validate calls this for both outcomes; on false it has already shown the
        // specific error, so nothing more happens here.
        if (success) {
            presenter.submit(user_id, user_auth_code, id, anonymous, answer);
        }
    }

    @Override
    public void onPreProcess() {
        // submit calls this before its network check, so the dialog exists before any outcome
        // callback dismisses it. The dialog cannot be cancelled, so the user waits for onSuccess,
        // onFailed or onInternetFailed.
        Utils.hideKeyboard(this, this.getCurrentFocus());
        progress = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText("Edit...");
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onSuccess() {
        // After dismissing, this finishes the screen and sets the static redirect flag on
        // ProfileAnswerActivity.
        progress.dismissWithAnimation();
        presenter.close();
        ProfileAnswerActivity.redirect = true;
    }

    @Override
    public void onFailed() {
        // Keeps the screen open with the edited text so the user can submit again.
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, "Oops...", "Something went wrong!");
    }

    @Override
    public void onInternetFailed() {
        // Dismisses the dialog that onPreProcess opened, even though no request was sent.
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, "Oops...", getResources().getString(R.string.no_internet));
    }

    @Override
    public void onErrorEmptyAnswer() {
        // Validation errors come before onPreProcess, so there is no progress dialog to dismiss
        // here.
        Utils.ErrorAlert(this, "Oops...", "Your answer cannot be empty");
    }

    @Override
    public void onErrorValidAnswer() {
        Utils.ErrorAlert(this, "Oops...", "Your answer is not correct");
    }

    @Override
    public void onErrorLengthAnswer() {
        // With the current limit the message reads "should not exceed 2500 characters".
        Utils.ErrorAlert(this, "Oops...", "Your answer should not exceed " + max_answer + " characters");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_answer_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            // Starts the validate, onValidate, submit chain; returning true marks the item as
            // handled.
            presenter.validate(answer, max_answer);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * SHOW_IMPLICIT requests the keyboard without forcing it, so the system may leave it hidden.
     */
    private void stateSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(_editor, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The Handler binds to the calling thread's looper, so the scroll runs after the current
     * text-change callback returns. smoothScrollBy is relative: it scrolls further by the editor's
     * centre coordinates. Example: an editor at x 0, y 200, 600 wide and 400 tall moves the view
     * by 300 across and 400 down.
     */
    private final void focusCenterOnView(final ScrollView scroll, final View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int centreX = (int) (view.getX() + view.getWidth() / 2);
                int centreY = (int) (view.getY() + view.getHeight() / 2);
                scroll.smoothScrollBy(centreX, centreY);
            }
        });
    }
}
