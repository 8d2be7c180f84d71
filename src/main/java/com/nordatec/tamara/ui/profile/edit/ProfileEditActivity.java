/*
 * Runs the profile edit screen as the view half of a presenter pair. onCreate reads the stored
 * user's id and auth code and the profile extras into fields, then builds ProfileEditPresenterImp,
 * whose constructor drives the setup callbacks. Saving copies the form into those fields and asks
 * the presenter to validate the new name, and a passed check sends everything through update.
 * Picking a photo copies it to the cache and uploads it. One progress field holds the dialog shown
 * before a request, and the result callback that follows dismisses it. Leaving always goes through
 * presenter.close.
 */
package com.nordatec.tamara.ui.profile.edit;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nordatec.tamara.R;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.NotificationPreference;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.profile.ProfileFragment;
import com.nordatec.tamara.ui.register.RegisterActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Edit screen for the signed-in user's profile, opened from ProfileFragment with the loaded values
 * as extras. It also uploads a new photo and logs the user out.
 */
public class ProfileEditActivity extends AppCompatActivity implements ProfileEditView {

    /**
     * Request code that onActivityResult matches to recognise the photo picker's result.
     */
    private static final int REQUEST_IMAGE = 1;

    /**
     * Taken from the application in onCreate. onResume reports the screen name to it each time the
     * screen comes back.
     */
    private Tracker tracker;
    /**
     * Assigned only after its constructor returns. The listeners built during that constructor
     * still work because they read this field at click time, not at setup.
     */
    private ProfileEditPresenter presenter;
    private Preference preference;
    /**
     * The stored user object. It is changed and written back through preference, so other screens
     * see a new name or photo.
     */
    private Preference.User userPreference;
    /**
     * Replaced by each showProgress call. The result callbacks dismiss whichever dialog was shown
     * last.
     */
    private SweetAlertDialog progress;

    private int user_id;
    private String user_auth_code;

    /**
     * display_name keeps the name from the extras and display_name_new the edited one, and update
     * gets both. The save click overwrites the other fields with the form values.
     */
    private String display_name, display_name_new, location, about_me, img, gender, relationship, phone;
    /**
     * Month is 1-based; 0 means no birthday. They change only when a date is picked (onDate).
     */
    private int dob_day, dob_month, dob_year, orientation;
    /**
     * Set once a new photo is uploaded, so that leaving reloads the profile tab to show it.
     */
    private boolean isUpdate;

    /**
     * Looked up once in onCreate, before the presenter is built.
     */
    private Toolbar _toolbar;
    private TextView _toolbarText;
    private CircleImageView _profileImg;
    private TextView _photoLabel;
    private TextInputLayout _nameError;
    private EditText _nameText;
    private EditText _locationText;
    private EditText _aboutText;
    private EditText _birthdayText;
    private EditText _phoneText;
    private RadioGroup _genderGroup;
    private RadioGroup _relationshipGroup;
    private Spinner _orientation;
    private Button _saveButton;
    private Button _logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_profile_edit);
        // Removes the window background, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);

        _toolbar = (Toolbar) findViewById(R.id.toolbar);
        _toolbarText = (TextView) findViewById(R.id.toolbar_title);
        _profileImg = (CircleImageView) findViewById(R.id.img_profile);
        _photoLabel = (TextView) findViewById(R.id.label_photo);
        _nameError = (TextInputLayout) findViewById(R.id.input_text_name);
        _nameText = (EditText) findViewById(R.id.input_name);
        _locationText = (EditText) findViewById(R.id.input_location);
        _aboutText = (EditText) findViewById(R.id.input_about);
        _birthdayText = (EditText) findViewById(R.id.input_birthday);
        _phoneText = (EditText) findViewById(R.id.input_phone);
        _genderGroup = (RadioGroup) findViewById(R.id.radio_gender);
        _relationshipGroup = (RadioGroup) findViewById(R.id.radio_relationship);
        _orientation = (Spinner) findViewById(R.id.spinner_orientation);
        _saveButton = (Button) findViewById(R.id.btn_save);
        _logoutButton = (Button) findViewById(R.id.btn_logout);

        preference = Preference.getInstance(this);
        // The stored user supplies the id and auth code sent with every request.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        // Precondition: a user must be stored, because the result of getObject is used here
        // without a null check.
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        // The values ProfileFragment loaded last.
        Intent intent = getIntent();
        display_name = intent.getStringExtra("intent_profile_display_name");
        location = intent.getStringExtra("intent_profile_location");
        // The about text travels under the "obj" key and is later passed to update as its obj
        // parameter.
        about_me = intent.getStringExtra("intent_profile_obj");
        img = intent.getStringExtra("intent_profile_img");
        // A missing extra gives 0 for day, month and year, which is the no-birthday case.
        dob_day = intent.getIntExtra("intent_profile_dob_day", 0);
        dob_month = intent.getIntExtra("intent_profile_dob_month", 0);
        dob_year = intent.getIntExtra("intent_profile_dob_year", 0);
        gender = intent.getStringExtra("intent_profile_gender");
        relationship = intent.getStringExtra("intent_profile_relationship");
        // Defaults to 0, the first position in the list.
        orientation = intent.getIntExtra("intent_profile_orientation", 0);
        phone = intent.getStringExtra("intent_profile_phone");

        // The cast holds only while the manifest names GoogleAnalyticsApplication as the
        // application class.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        // Must stay last: the presenter constructor immediately calls onToolbar, onLoad and
        // onAction, which need the views and the fields above.
        presenter = new ProfileEditPresenterImp(this, this);

        // The picker takes a 1-based month. Without a birthday (month 0) it would get month -1, so
        // it opens on today instead; nothing is stored until a date is picked. This runs here and
        // not in onAction, because the presenter is not assigned yet while its constructor runs.
        if (dob_month == 0) {
            Calendar today = Calendar.getInstance();
            // Calendar.MONTH counts from 0, hence the +1. For example, March gives 2 and is passed
            // as 3.
            presenter.datepicker(_birthdayText, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        } else {
            presenter.datepicker(_birthdayText, dob_day, dob_month, dob_year);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from the photo picker counts the screen again.
        Utils.setAnalytics(tracker, "Profile Edit Screen");
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. ProfileFragment.profileView is read at this
        // moment, so close gets whatever that static holds then.
        presenter.close(isUpdate, ProfileFragment.profileView, user_id, user_auth_code);
    }

    @Override
    public void onToolbar() {
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);
            // The up arrow is shown, and the built-in title is hidden because _toolbarText carries
            // the title.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            _toolbarText.setText(getResources().getString(R.string.profile_edit_text_toolbar));
            // 17sp on screens 320dp wide or narrower, otherwise 19sp.
            _toolbarText.setTextSize(Utils.getScreenWidthDp(this) <= 320 ? 17 : 19);
            _toolbarText.setTypeface(Utils.font(this, "fonts/AvenirLTStd-Book.otf"));

            // The arrow takes the same close path as the back key.
            _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.close(isUpdate, ProfileFragment.profileView, user_id, user_auth_code);
                }
            });
        }
    }

    @Override
    public void onLoad() {
        // The placeholder shows both while the picture loads and if loading fails.
        Picasso.with(this)
                .load(Utils.getPhotoProfile(img))
                .error(R.drawable.placeholder_user)
                .placeholder(R.drawable.placeholder_user)
                .into(_profileImg);

        _nameText.setText(display_name);
        _locationText.setText(location);
        _aboutText.setText(about_me);
        _phoneText.setText(phone);
        // Month 0 means no birthday, so the field stays empty.
        _birthdayText.setText(dob_month != 0 ? dob_day + " " + Utils.getMonthName(dob_month) + " " + dob_year : "");

        // The codes "m" and "f" must match the ones the save listener writes back. Any other value
        // leaves both buttons unchecked, and saving then sends "".
        if ("m".equals(gender))
            _genderGroup.check(R.id.rb_male);
        else if ("f".equals(gender))
            _genderGroup.check(R.id.rb_female);

        // Any other relationship text (e.g. "") leaves every button unchecked.
        if ("Single".equals(relationship))
            _relationshipGroup.check(R.id.rb_single);
        else if ("In a Relationship".equals(relationship))
            _relationshipGroup.check(R.id.rb_relationship);
        else if ("Married".equals(relationship))
            _relationshipGroup.check(R.id.rb_married);
        else if ("Divorced".equals(relationship))
            _relationshipGroup.check(R.id.rb_divorced);

        // The orientation number is the position in the list.
        if (orientation >= 0 && orientation < _orientation.getCount())
            _orientation.setSelection(orientation);
    }

    @Override
    public void onAction() {
        View.OnClickListener photo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        };
        _profileImg.setOnClickListener(photo);
        _photoLabel.setOnClickListener(photo);

        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in fields because onValidate reads them later to submit. Only the name
                // is validated.
                display_name_new = Utils.textInput(_nameText);
                location = Utils.textInput(_locationText);
                about_me = Utils.textInput(_aboutText);
                phone = Utils.textInput(_phoneText);

                // Maps the buttons back to the codes onLoad reads. If no button is checked, gender
                // becomes "".
                switch (_genderGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_male:
                        gender = "m";
                        break;
                    case R.id.rb_female:
                        gender = "f";
                        break;
                    default:
                        gender = "";
                        break;
                }

                switch (_relationshipGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_single:
                        relationship = "Single";
                        break;
                    case R.id.rb_relationship:
                        relationship = "In a Relationship";
                        break;
                    case R.id.rb_married:
                        relationship = "Married";
                        break;
                    case R.id.rb_divorced:
                        relationship = "Divorced";
                        break;
                    default:
                        relationship = "";
                        break;
                }

                // Stores the list position, the same number onLoad selects.
                orientation = _orientation.getSelectedItemPosition();

                // Only the new name is passed. The other values wait in fields until onValidate
                // reports true.
                presenter.validate(display_name_new);
            }
        });

        _logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * Unregisters this device (HomeActivity registered it by its instance id), forgets the user
     * and the registration flag, so the next sign-in registers again, and starts over at
     * RegisterActivity in a fresh task.
     */
    private void logout() {
        // Called first, while user_id is still held. The code goes on without waiting for a result
        // from this call.
        presenter.deleteDevice(user_id, FirebaseInstanceId.getInstance().getId());

        preference.clearObject();
        NotificationPreference.getInstance(this).writeBoolean(NotificationPreference.PREF_REGISTERED, false);

        Intent intent = new Intent(this, RegisterActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so back
        // cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All four checks must pass. A cancelled pick or an empty result is ignored without any
        // message.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The copy runs on the main thread before the upload starts. A read or write
                // failure shows the upload error instead of uploading.
                presenter.upload(user_id, user_auth_code, copyToCache(data.getData()));
            } catch (IOException e) {
                Utils.ErrorAlert(this, getResources().getString(R.string.profile_text_failed), getResources().getString(R.string.profile_edit_text_failed_message_upload));
            }
        }
    }

    /**
     * The upload needs a file path, so the picked content is copied into the cache directory under
     * its own file name, which keeps the extension the server checks.
     */
    private String copyToCache(Uri uri) throws IOException {
        // Fallback used when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null)
                name = cursor.getString(0);
            cursor.close();
        }

        // getName keeps only the last path part, so a name containing slashes still lands inside
        // the cache directory. An earlier copy with the same name is overwritten.
        File file = new File(getCacheDir(), new File(name).getName());
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        } finally {
            // Runs even when the copy throws, so both streams are closed before the IOException
            // reaches onActivityResult.
            in.close();
            out.close();
        }
        return file.getPath();
    }

    @Override
    public void onValidate(boolean validate) {
        // A failed check has already shown its field error, so nothing more is done here.
        if (validate) {
            // Clears an error left from an earlier attempt before the request is sent.
            _nameError.setError(null);
            // The old name goes along with the new one. The birthday values are those from
            // onCreate unless onDate has replaced them.
            presenter.update(user_id, user_auth_code, display_name, display_name_new, location, about_me,
                    dob_day, dob_month, dob_year, gender, relationship, orientation, phone);
        }
    }

    @Override
    public void onErrorEmptyName() {
        // Unlike onErrorExistName, this does not touch progress, which stays null until a request
        // has shown a dialog.
        _nameText.requestFocus();
        _nameError.setError(getResources().getString(R.string.register_step_error_empty_name));
    }

    @Override
    public void onErrorLengthName() {
        _nameText.requestFocus();
        _nameError.setError(getResources().getString(R.string.register_step_error_length_name));
    }

    @Override
    public void onErrorExistName() {
        // This error follows a request, so its progress dialog is open and must be dismissed.
        progress.dismissWithAnimation();
        _nameText.requestFocus();
        _nameError.setError(getResources().getString(R.string.register_step_error_exist_name));
    }

    @Override
    public void onPreProcess() {
        showProgress(getResources().getString(R.string.profile_edit_text_process));
    }

    @Override
    public void onSuccess() {
        progress.dismissWithAnimation();

        // The profile tab and the feedback dialog read the name from the stored user.
        userPreference.setUserDisplayName(display_name_new);
        preference.putObject("preference.user", userPreference);

        // Passes true whatever isUpdate holds, because the saved values must appear on the profile
        // tab.
        presenter.close(true, ProfileFragment.profileView, user_id, user_auth_code);
    }

    @Override
    public void onFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_text_failed), getResources().getString(R.string.profile_edit_text_failed_message));
    }

    @Override
    public void onInternetFailed() {
        // Follows either progress dialog, the save one or the upload one.
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_text_failed), getResources().getString(R.string.no_internet));
    }

    @Override
    public void onUploadPreProcess() {
        showProgress(getResources().getString(R.string.profile_edit_text_process_upload));
    }

    @Override
    public void onUploadSuccess(String profile_image) {
        progress.dismissWithAnimation();

        // img is kept in step so the picture shown matches the uploaded one.
        img = profile_image;
        Picasso.with(this)
                .load(Utils.getPhotoProfile(img))
                .error(R.drawable.placeholder_user)
                .placeholder(R.drawable.placeholder_user)
                .into(_profileImg);

        // The profile tab shows the stored picture while it reloads.
        userPreference.setUserImg(img);
        preference.putObject("preference.user", userPreference);
        isUpdate = true;
    }

    @Override
    public void onUploadFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_text_failed), getResources().getString(R.string.profile_edit_text_failed_message_upload));
    }

    @Override
    public void onNetworkTimeout() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_text_failed), getResources().getString(R.string.network_timeout));
    }

    @Override
    public void onErrorSizeImage() {
        // Dismisses the upload dialog in the same way as the other upload outcomes.
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_text_failed), getResources().getString(R.string.profile_edit_error_size_image));
    }

    @Override
    public void onErrorExtensionImage() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(this, getResources().getString(R.string.profile_text_failed), getResources().getString(R.string.profile_edit_error_extension_image));
    }

    @Override
    public void onDate(int day, int month, int year) {
        // Only updates the fields. Nothing is sent until save calls update with them.
        dob_day = day;
        dob_month = month;
        dob_year = year;
    }

    /**
     * Hides the keyboard and shows a spinner the user cannot cancel. Every outcome dismisses it.
     */
    private void showProgress(String title) {
        // Hides the keyboard before the dialog appears.
        Utils.hideKeyboard(this, getCurrentFocus());

        progress = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(title);
        progress.setCancelable(false);
        progress.show();
    }
}
