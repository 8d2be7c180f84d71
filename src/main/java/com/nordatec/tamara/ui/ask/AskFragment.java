/*
 * Screen for writing a question with a title, a description and an anonymous switch, driven by
 * AskPresenterImp through the AskView callbacks. onCreateView binds the views and creates the
 * presenter, whose constructor calls onAction to install length limits, counters, the tooltip
 * toggle and the submit click. A click stores the inputs and asks for validation, and onValidate
 * submits valid input. The inputs persist as a draft in internal storage: onPause writes it and
 * onResume restores it until onSuccess deletes it and stops further saving. The progress dialog
 * from onPreProcess is dismissed by whichever outcome callback follows.
 */
package com.nordatec.tamara.ui.ask;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nordatec.tamara.util.InternalStorage;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AskFragment extends Fragment implements AskView {

    @Bind(R.id.tooltip) ToolTipRelativeLayout _toolTipRelativeLayout;
    @Bind(R.id.input_title) EditText _titleText;
    @Bind(R.id.label_max_title) TextView _maxTitleLabel;
    @Bind(R.id.switch_anonymous) SwitchCompat _anonymous;
    @Bind(R.id.input_desc) EditText _descText;
    @Bind(R.id.label_max_desc) TextView _maxDescLabel;
    @Bind(R.id.cardview_add) CardView _cardviewAdd;
    @Bind(R.id.cardview_information) CardView _cardviewInformation;
    @Bind(R.id.img_close) ImageView _closeImg;

    private ToolTipView mToolTipView;
    private SweetAlertDialog progress;
    private Preference preference;
    private Preference.User userPreference;
    private AskPresenter presenter;

    private String title, desc;
    private int user_id;
    private String user_auth_code;
    private Tracker tracker;

    /**
     * Sent to the server as 1 for anonymous and 0 otherwise, mirroring the switch.
     */
    private int anonymous = 0;

    // Max Length
    private int max_title = 80;
    /**
     * Character limit for the description, enforced by a LengthFilter in onAction and shown in its
     * counter.
     */
    private int max_desc = 1024;
    /**
     * Turned off only by onSuccess, so a submitted question is not written back as a draft when
     * the fragment pauses afterwards.
     */
    private boolean saveDraftOnPause = true;

    /**
     * File name under which the draft list is kept in internal storage.
     */
    public static final String INTERNAL_STORAGE_TEXT = "text_ask";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setCrashlytics(getActivity());

        // The cast requires the app's Application class to extend GoogleAnalyticsApplication,
        // which TamaraApplication does.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ask, container, false);
        ButterKnife.bind(this, rootView);

        preference = Preference.getInstance(getActivity());
        userPreference = preference.getObject("preference.user", Preference.User.class);

        // The user id and auth code are read once here and sent with every submit from this
        // fragment.
        user_id = userPreference.getUserId();
        user_auth_code = userPreference.getUserAuthCode();

        // This must come after ButterKnife.bind, because the presenter's constructor calls
        // onAction at once and onAction uses the bound views.
        presenter = new AskPresenterImp(this, getActivity());
        Handler handler = new Handler();
        // The title tooltip appears 500 ms after the view is created, unless back or a tab switch
        // has taken the fragment away by then.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (isAdded())
                    addToolTipView();
            }
        }, 500);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set Analytics
        Utils.setAnalytics(tracker, "Fragment Ask");

        // Read Internal Storage
        try {
            List<AskModel> list = (List<AskModel>) InternalStorage.readObject(getActivity(), INTERNAL_STORAGE_TEXT);
            // The draft is a one-element list; a saved draft with an empty title is not restored.
            // A missing or unreadable file lands in the IOException branch and leaves the fields
            // as they are.
            if (!list.get(0).getTitle().equals("")) {
                title = list.get(0).getTitle();
                desc = list.get(0).getDesc();
                anonymous = list.get(0).getAnonymous();

                // setText fires the text watchers from onAction, so the counters show the restored
                // lengths, and setChecked fires the switch listener, which sets anonymous to the
                // same value.
                _titleText.setText(title);
                _descText.setText(desc);
                _anonymous.setChecked(anonymous == 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause overwrites the draft with the current title, description and anonymous flag,
        // even when both texts are empty.
        if (saveDraftOnPause) {
            try {
                title = Utils.textInput(_titleText);
                desc = Utils.textInput(_descText);

                List<AskModel> list = new ArrayList<>();
                list.add(new AskModel(anonymous, title, desc));
                InternalStorage.writeObject(getActivity(), INTERNAL_STORAGE_TEXT, list);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAction() {
        // The filter stops typing at 80 characters, and the watcher keeps the label at a reading
        // such as "12 / 80".
        _titleText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max_title) });
        _titleText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // show current length against the maximum
                _maxTitleLabel.setText(_titleText.getText().toString().length() + " / " + max_title);
                // Typing in the title removes a tooltip that is still showing.
                if(mToolTipView != null) {
                    mToolTipView.remove();
                    mToolTipView = null;
                }
            }
        });

        _descText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max_desc) });
        _descText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // show current length against the maximum
                _maxDescLabel.setText(_descText.getText().toString().length() + " / " + max_desc);
            }
        });

        _titleText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean isFocus) {
                // Focus
                if (isFocus) {
                    // Check ToolTip
                    if(mToolTipView == null) {
                        addToolTipView();
                    } else {
                        mToolTipView.remove();
                        mToolTipView = null;
                    }
                }
            }
        });

        _cardviewAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The inputs are kept in fields so that onValidate, called back by validate,
                // submits exactly the text read at this click.
                title = Utils.textInput(_titleText);
                desc = Utils.textInput(_descText);

                presenter.validate(title);
            }
        });

        _anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Whatever value is in effect when the submit button is clicked is sent.
                anonymous = _anonymous.isChecked() == true ? 1 : 0;
            }
        });

        _closeImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _cardviewInformation.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onValidate(boolean valid) {
        if(valid) {
            // Invalid input has already been reported through the title error callbacks, so
            // nothing else happens here.
            presenter.submit(user_id, user_auth_code, title, desc, anonymous);
        }
    }

    @Override
    public void onPreProcess() {
        // Hide Keyboard
        Utils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());

        // Display progress dialog
        progress = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progress.getProgressHelper().setBarColor(getResources().getColor(R.color.colorProgressHelper));
        progress.setTitleText(getActivity().getResources().getString(R.string.ask_text_process));
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void onSuccess() {
        // Saving is turned off before the draft file is deleted, so the pause that follows
        // navigation cannot recreate it.
        saveDraftOnPause = false;
        InternalStorage.deleteObject(getActivity(), INTERNAL_STORAGE_TEXT);

        // Dismissing progress here is safe because submit always calls onPreProcess before any
        // outcome callback, so progress has already been set.
        progress.dismissWithAnimation();

        // After Sent
        ((HomeActivity) getActivity()).post();
    }

    @Override
    public void onFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(getActivity(),
                getActivity().getResources().getString(R.string.ask_text_failed),
                getActivity().getResources().getString(R.string.ask_text_failed_message));
    }

    @Override
    public void onNetworkTimeout() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(getActivity(),
                getActivity().getResources().getString(R.string.ask_text_failed),
                getResources().getString(R.string.network_timeout));
    }

    @Override
    public void onInternetFailed() {
        progress.dismissWithAnimation();
        Utils.ErrorAlert(getActivity(),
                getActivity().getResources().getString(R.string.ask_text_failed),
                getResources().getString(R.string.no_internet));
    }

    @Override
    public void onErrorEmptyTitle() {
        _titleText.requestFocus();
        _titleText.setError(getActivity().getResources().getString(R.string.ask_error_empty_title));
    }

    @Override
    public void onErrorLengthTitle() {
        _titleText.requestFocus();
        _titleText.setError(getResources().getString(R.string.ask_error_length_title));
    }

    /**
     * Anchors the tooltip to the title field and keeps it in mToolTipView, which the watcher and
     * the focus toggle test against null.
     */
    private void addToolTipView() {
        ToolTip toolTip = new ToolTip()
                .withText(getResources().getString(R.string.ask_text_tooltip))
                .withTextColor(getResources().getColor(R.color.colorWindowBackgroundWhite))
                .withColor(getResources().getColor(R.color.colorAccent));

        mToolTipView = _toolTipRelativeLayout.showToolTipForView(toolTip, _titleText);
        mToolTipView.setOnToolTipViewClickedListener(new ToolTipView.OnToolTipViewClickedListener() {
            @Override
            public void onToolTipViewClicked(ToolTipView toolTipView) {
                // Dropping the reference for the clicked tooltip means the next focus of the title
                // field builds a new tooltip instead of trying to remove this one.
                if (mToolTipView == toolTipView) {
                    // Disables the tool tip.
                    mToolTipView = null;
                }
            }
        });
    }

}
