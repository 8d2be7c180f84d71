/*
 * Screen for editing an existing question: it fills the form from the launching intent, caps and
 * counts the title and description characters, and sends the edit through a presenter. The
 * presenter is built last in onCreate, and its constructor calls back onLoad, onToolbar and
 * onAction, so the views must already be bound. Pressing the edit card asks the presenter to
 * validate, and a positive onValidate submits. The presenter then reports back through
 * onPreProcess and one of onSuccess, onFailed or onInternetFailed.
 */
package com.nordatec.tamara.ui.post.edit;

import android.content.Intent;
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
import com.nordatec.tamara.ui.post.PostFragment;
import com.nordatec.tamara.ui.profile.question.ProfileQuestionActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

public class PostEditActivity extends AppCompatActivity implements PostEditView{

    private Tracker tracker;
    private PostEditPresenter presenter;

    /**
     * Credentials read from the stored user preference in onCreate and sent with each submit.
     */
    private int user_id;
    private String user_auth_code;

    /**
     * Names the screen that launched the edit; onSuccess compares it with "post" to decide which
     * screen's redirect flag to raise.
     */
    private String layout;
    private int id;
    private String title;
    private String desc;
    /**
     * 1 when posting anonymously, 0 otherwise. It starts from the intent and follows the switch
     * afterwards.
     */
    private int anonymous;

    private Preference preference;
    private SweetAlertDialog progress;
    private Preference.User userPreference;

    /**
     * Character caps used both as the input filter length and as the denominator of the counter
     * labels.
     */
    private int max_title = 80;
    private int max_desc = 1024;

    @Bind(R.id.toolbar) Toolbar _toolbar;
    @Bind(R.id.toolbar_title) TextView _toolbarText;

    @Bind(R.id.input_title) EditText _titleText;
    @Bind(R.id.label_max_title) TextView _maxTitleLabel;
    @Bind(R.id.switch_anonymous) SwitchCompat _anonymous;
    @Bind(R.id.input_desc) EditText _descText;
    @Bind(R.id.label_max_desc) TextView _maxDescLabel;
    @Bind(R.id.cardview_edit) CardView _cardviewEdit;
    @Bind(R.id.cardview_information) CardView _cardviewInformation;
    @Bind(R.id.img_close) ImageView _imgClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_post_edit);
        // Binding must come after setContentView, since the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);

        preference = Preference.getInstance(this);
        userPreference = preference.getObject("preference.user", Preference.User.class);

        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        // Must stay the last step: the presenter constructor at once calls onLoad, onToolbar and
        // onAction, which use the bound views, and later submits use the user fields set above.
        presenter = new PostEditPresenterImp(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker,"Post Edit Screen");
    }

    /**
     * Back finishes the activity through the presenter instead of the default handling.
     */
    @Override
    public void onBackPressed(){ presenter.close();}

    @Override
    public void onLoad(){
        Intent intent = getIntent();

        // Missing extras fall back to 0 for the id and the anonymous flag; the string extras are
        // null when absent.
        id = intent.getIntExtra("intent_post_id",0);
        title = intent.getStringExtra("intent_post_title");
        desc = intent.getStringExtra("intent_post_content");
        anonymous = intent.getIntExtra("intent_post_anonymous",0);
        layout = intent.getStringExtra("intent_post_edit_layout");

        _titleText.setText(title);
        _descText.setText(desc);
        // Any nonzero flag checks the switch, so 1 shows anonymous as on. The change listener is
        // attached later in onAction, so this call does not rewrite the field.
        _anonymous.setChecked((anonymous == 0) ? false : true);
    }

    @Override
    public void onToolbar() {
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            _toolbarText.setText("Edit Question");

            // Smaller title on narrow screens: 320 dp or less gives 17, while a 360 dp screen gets
            // 19.
            float size = (Utils.getScreenWidthDp(this) <= 320) ? 17.0f : 19.0f;
            _toolbarText.setTextSize(size);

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

        // The counter starts from the text onLoad already put in, so a 12-character title shows
        // "12 / 80". The watcher below updates it on each change.
        _maxTitleLabel.setText(_titleText.getText().toString().length()+" / "+max_title);
        // setFilters replaces the field's filter list. The length filter rejects input beyond
        // max_title, so the counter never exceeds it.
        _titleText.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(max_title)
        });

        _titleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                _maxTitleLabel.setText(_titleText.getText().toString().length()+" / "+max_title);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _maxDescLabel.setText(_descText.getText().toString().length()+" / "+max_desc);
        _descText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(max_desc)
        });

        _descText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                _maxDescLabel.setText(_descText.getText().toString().length()+" / "+max_desc);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _cardviewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in fields because submission happens in onValidate, called back by the
                // presenter, which reads these fields rather than parameters.
                title = Utils.textInput(_titleText);
                desc = Utils.textInput(_descText);
                presenter.validate(title);
            }
        });

        _anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                anonymous = (_anonymous.isChecked()) ? 1 : 0;
            }
        });

        _imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the information card for the rest of this screen's life; nothing here
                // shows it again.
                _cardviewInformation.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onValidate(boolean validated){
        // An invalid title has already shown its error through the presenter, so nothing else
        // happens here.
        if(validated){
            presenter.submit(user_id,user_auth_code,id,title,desc,anonymous);
        }
    }

    @Override
    public void onPreProcess(){
        Utils.hideKeyboard(this,this.getCurrentFocus());

        // Kept in a field so whichever result callback follows can dismiss it. It is not
        // cancelable, so the user waits for that result.
        progress = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText("Edit...");
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onSuccess(){
        progress.dismissWithAnimation();
        presenter.close();

        // Raises a static flag on the launching screen: "post" picks the post list, and any other
        // value picks the profile questions screen.
        if(layout.equals("post"))
            PostFragment.redirect = true;
        else
            ProfileQuestionActivity.redirect = true;
    }

    @Override
    public void onFailed(){
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this,"Oopss...","Something went wrong!");
    }

    @Override
    public void onInternetFailed(){
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this,"Oopsss...",getResources().getString(R.string.no_internet));
    }

    @Override
    public void onErrorEmptyTitle(){
        _titleText.requestFocus();
        _titleText.setError("Your Question cannot be empty");
    }

    @Override
    public void onErrorLengthTitle(){
        _titleText.requestFocus();
        // Matches the presenter rule that titles under 5 characters fail.
        _titleText.setError("Your Question has to be more than 4 characters");
    }
}
