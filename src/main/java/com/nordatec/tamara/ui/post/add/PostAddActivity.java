/*
 * Runs the screen where a user writes a text for a title passed in by the launching intent,
 * optionally marks it anonymous, and submits it. The activity is the view half of a presenter
 * pair. onCreate reads the stored user id and auth code, takes the title from the intent, and
 * finally builds the presenter, whose constructor calls back onLoad, onToolbar and onAction. A tap
 * on the add card goes to presenter.submit, which calls onPreProcess and then onSuccess, onFailed
 * or onInternetFailed.
 */
package com.nordatec.tamara.ui.post.add;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.home.HomeActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

public class PostAddActivity extends AppCompatActivity implements PostAddView{

    private SweetAlertDialog progress;
    private PostAddPresenter presenter;

    private Preference preference;
    private Preference.User userPreference;
    private Tracker tracker;

    /**
     * anonymous is sent as 0 or 1 and starts at 0. max_desc sets both the input length limit and
     * the denominator of the counter label.
     */
    private int user_id, anonymous= 0, max_desc=1024;
    private String user_auth_code, title, desc;

    @Bind(R.id.toolbar) Toolbar _toolbar;
    @Bind(R.id.toolbar_title) TextView _toolbarText;
    @Bind(R.id.label_title) TextView _titleLabel;
    @Bind(R.id.label_edit) TextView _editLabel;
    @Bind(R.id.switch_anonymous) SwitchCompat _anonymous;
    @Bind(R.id.input_desc) EditText _descText;
    @Bind(R.id.label_max) TextView _maxLabel;
    @Bind(R.id.cardview_add) CardView _cardviewAdd;
    @Bind(R.id.cardview_information) CardView _cardviewInformation;
    @Bind(R.id.img_close) ImageView _imgClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_post_add);
        getWindow().setBackgroundDrawable(null);
        // Must run before the presenter is created, because the presenter's constructor calls
        // onLoad, onToolbar and onAction, and each of these uses bound views.
        ButterKnife.bind(this);

        //Preference & Analytics
        preference = Preference.getInstance(this);
        // The stored user object supplies the id and auth code that every submit sends with the
        // post.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        // The same string is shown in the title label and sent to the server as the post title.
        title = getIntent().getStringExtra("intent_question");

        // Kept last because constructing the presenter immediately calls onLoad, which reads
        // title, and onAction, which attaches listeners to the bound views.
        presenter  = new PostAddPresenterImp(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Post Add Screen");
    }

    @Override
    public void onBackPressed() {
        // Back, the toolbar navigation icon and the edit label all finish the activity through the
        // presenter.
        presenter.close();
    }

    @Override
    public void onLoad() {
        _titleLabel.setText(title);
    }

    @Override
    public void onToolbar() {
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            _toolbarText.setText(getResources().getString(R.string.post_add_text_toolbar));
            _toolbarText.setTextSize(19);
            _toolbarText.setTypeface(Utils.font(this, "fonts/AvenirLTStd-Book.otf"));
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
        // LengthFilter stops the text from growing past max_desc characters, whether typed or
        // pasted.
        _descText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max_desc) });
        _descText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole current text rather than the change arguments, so a 5-character
                // description shows "5 / 1024".
                _maxLabel.setText(String.valueOf(_descText.getText().toString().length())+" / "+max_desc);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        _cardviewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                desc = Utils.textInput(_descText);
                // anonymous holds the switch state at the moment of the tap.
                presenter.submit(user_id, user_auth_code, title, desc, anonymous);
            }
        });
        _editLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    presenter.close();
            }
        });
        _anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the switch to the numeric flag the request expects: checked gives 1,
                // unchecked gives 0.
                anonymous = _anonymous.isChecked() ? 1 : 0;
            }
        });
        _imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing in this class makes the information card visible again after it is
                // hidden.
                _cardviewInformation.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPreProcess() {
        // The dialog is stored in a field because onSuccess, onFailed and onInternetFailed must
        // each dismiss this same instance. Making it non-cancelable keeps it on screen until one
        // of them runs.
        Utils.hideKeyboard(this, getCurrentFocus());
        progress = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(getResources().getString(R.string.post_add_text_process));
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onSuccess() {
        // On success the screen finishes and then HomeActivity is passed to Utils.intent.
        progress.dismissWithAnimation();
        presenter.close();
        Utils.intent(this, HomeActivity.class);
    }

    @Override
    public void onFailed() {
        // Both failure paths leave the screen open so the text can be submitted again; only the
        // message text differs.
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.post_add_text_failed), getResources().getString(R.string.post_add_text_failed_message));
    }

    @Override
    public void onInternetFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.post_add_text_failed), getResources().getString(R.string.no_internet));
    }
}
