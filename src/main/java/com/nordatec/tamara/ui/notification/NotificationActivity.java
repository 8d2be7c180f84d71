/*
 * Shows the signed-in user's notifications as rows inflated into a LinearLayout inside a
 * swipe-refresh layout. onCreate reads the stored user, builds the presenter and requests the
 * first list; a pull to refresh repeats the same request. onSuccess rebuilds every row from the
 * returned data, while both failure callbacks hand a message to presenter.empty. The back button
 * and the toolbar's navigation icon both go through presenter.close.
 */
package com.nordatec.tamara.ui.notification;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.NotificationData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.service.Preference;
import com.nordatec.tamara.ui.MainActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.post.qs.PostQSActivity;
import com.nordatec.tamara.ui.profile.view.ProfileViewActivity;
import com.nordatec.tamara.util.RelativeTime;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NotificationActivity extends AppCompatActivity implements NotificationView {

    @Bind(R.id.toolbar)
    Toolbar _toolbar;
    @Bind(R.id.toolbar_title)
    TextView _toolbarText;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout _refreshLayout;
    @Bind(R.id.linear_notif)
    LinearLayout _linearNotif;

    private NotificationPresenter presenter;
    private Preference preference;
    private Preference.User userPreference;
    /**
     * Read once in onCreate. It is used to fetch the list, to word the recipient as "you", and to
     * hide rows for the user's own actions.
     */
    private int user_id;
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_notification);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);

        //init
        preference = Preference.getInstance(this);
        // Expects a user already saved under this key, as LoginActivity.onSuccess does; getUserId
        // is called on the result directly.
        userPreference = preference.getObject("preference.user", Preference.User.class);
        user_id = userPreference.getUserId();
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        //presenter
        presenter = new NotificationPresenterImp(this, this);
        presenter.getList(user_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Notification Screen");
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter instead of the default finish.
        presenter.close();
    }

    @Override
    public void onToolbar() {
        // Skipped entirely when no toolbar was bound.
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            _toolbarText.setText(getResources().getString(R.string.notification_text_toolbar));
            // Width above 320 dp gives size 19, otherwise 17; a 360 dp screen gets 19 and a 320 dp
            // screen gets 17.
            _toolbarText.setTextSize(Utils.getScreenWidthDp(this) > 320 ? 19 : 17);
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
        _refreshLayout.setColorSchemeColors(Color.RED,
                Color.GREEN,
                Color.BLUE,
                Color.YELLOW);
        _refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getList(user_id);
            }
        });
    }

    @Override
    public void onPreProcess() {
        // Posting runs the change from the view's message queue on the UI thread, after any
        // pending layout.
        _refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                _refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * The spinner stops and the container is emptied even for an empty list, which leaves no rows.
     */
    @Override
    public void onSuccess(List<NotificationData> data) {
        //stop refresh progress
        _refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                _refreshLayout.setRefreshing(false);
            }
        });

        //clear linearLayout
        _linearNotif.removeAllViews();

        //set new view
        for (int i = 0; i < data.size(); i++) {
            // Inflated without a parent, so the layout params from the XML root are dropped; they
            // are set on the next line instead.
            final LinearLayout newView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_notification, null);
            newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout frameLayout = newView.findViewById(R.id.frame_photo);
            ImageView imgUser = newView.findViewById(R.id.img_user);
            ImageView imgType = newView.findViewById(R.id.img_type);
            TextView txtNotif = newView.findViewById(R.id.label_notif);
            TextView txtDate = newView.findViewById(R.id.label_date);

            NotificationData notification = data.get(i);

            //data
            int img_type = 0;
            final int subject_id = notification.getSubjectId();
            final int subject_anonymous = notification.getSubjectAnonymous();
            String subject_img = notification.getSubjectImg();
            String subject_gender = notification.getSubjectGender();
            final int recipient_id = notification.getRecipientId();
            final int recipient_anonymous = notification.getRecipientAnonymous();
            // An anonymous flag of 0 means the real name is shown; any other value shows the
            // anonymous string instead.
            final String recipient_name = recipient_anonymous == 0 ? notification.getRecipientName() : getResources().getString(R.string.notification_text_anonymous);
            // The creation date is converted to milliseconds and then passed to RelativeTime as a
            // string.
            String date = RelativeTime.get(String.valueOf(Utils.getTimeInMilliseconds(notification.getCreateDate())));
            String predicate = notification.getPredicate();
            String predicated = Utils.getPredicated(predicate);
            final String type = notification.getType();
            final int type_id = notification.getTypeId();
            String title = Utils.getSafeSubstring(notification.getTitle(), 100);
            final String subject_name = subject_anonymous == 0 ? notification.getSubjectName() : getResources().getString(R.string.notification_text_anonymous);
            // When the current user is the recipient, the "you" string is used; otherwise the
            // recipient's name with "'s" appended.
            String recipient = user_id == recipient_id ? getResources().getString(R.string.notification_text_you) : recipient_name + "'s";
            // A profile notification uses the bare type. Any other type adds the title in quotes;
            // a type "post" with title Hello gives post "Hello".
            String notif_type = type.equals("profile") ? type : type + " \"" + title + "\"";

            //format text
            String msg = String.format(getResources().getString(R.string.notification_text_note), subject_name, predicated, recipient, notif_type);

            //insert data
            if (user_id != subject_id) {
                // Predicates other than these three leave img_type at 0, so the row shows no type
                // icon.
                switch (predicate) {
                    case "follow":
                        img_type = R.drawable.notification_follow;
                        break;
                    case "agree":
                        img_type = R.drawable.notification_agree;
                        break;
                    case "answer":
                        img_type = R.drawable.notification_answer;
                        break;
                }

                // For anonymous subjects, null is loaded, so the gender avatar shows: the boy
                // avatar for "m" and the girl avatar for any other value.
                Picasso.with(this).load(subject_anonymous == 0 ? Utils.getPhotoProfile(subject_img) : null)
                        .error(subject_gender.equals("m") ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                        .placeholder(subject_gender.equals("m") ? R.drawable.anonymous_avatar_boy : R.drawable.anonymous_avatar_girl)
                        .into(imgUser);
                if (img_type != 0) {
                    Picasso.with(this).load(img_type).into(imgType);
                }
                // The message is parsed as HTML, so markup in the format string, names or title is
                // rendered rather than shown as text.
                txtNotif.setText(Html.fromHtml(msg));
                txtDate.setText(date);

                //action
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the photo opens the profile only for named subjects; anonymous
                        // ones get a toast.
                        if (subject_anonymous == 0) {
                            Intent intent = new Intent(NotificationActivity.this, ProfileViewActivity.class);
                            intent.putExtra("intent_profile_view_user_id", subject_id);
                            intent.putExtra("intent_profile_view_display_name", subject_name);
                            startActivity(intent);
                        } else {
                            Utils.displayToast(NotificationActivity.this, getResources().getString(R.string.notification_text_anonymous_click), Toast.LENGTH_SHORT);
                        }
                    }
                });

                // Tapping the row routes by type: "profile" opens the subject's profile, "post"
                // opens PostQAActivity with type_id as the post id, and "answer" opens
                // PostQSActivity with it as the answer id. An empty or other type opens
                // MainActivity.
                newView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (!type.equals("")) {
                            switch (type) {
                                case "profile":
                                    intent = new Intent(NotificationActivity.this, ProfileViewActivity.class);
                                    intent.putExtra("intent_profile_view_user_id", subject_id);
                                    intent.putExtra("intent_profile_view_display_name", subject_name);
                                    break;
                                case "post":
                                    intent = new Intent(NotificationActivity.this, PostQAActivity.class);
                                    intent.putExtra("intent_post_id", type_id);
                                    break;
                                case "answer":
                                    intent = new Intent(NotificationActivity.this, PostQSActivity.class);
                                    intent.putExtra("intent_answer_id", type_id);
                                    break;
                                default:
                                    intent = new Intent(NotificationActivity.this, MainActivity.class);
                                    break;
                            }
                        } else {
                            intent = new Intent(NotificationActivity.this, MainActivity.class);
                        }
                        startActivity(intent);
                    }
                });
            } else {
                // Rows for the user's own actions are still added but gone, so they take no space
                // and have no listeners.
                newView.setVisibility(View.GONE);
            }

            //add view to layout
            _linearNotif.addView(newView);
        }
    }

    @Override
    public void onFailed() {
        // Both failure callbacks go through presenter.empty and differ only in the message.
        presenter.empty(_refreshLayout, _linearNotif, getResources().getString(R.string.notification_text_empty));
    }

    @Override
    public void onInternetFailed() {
        presenter.empty(_refreshLayout, _linearNotif, getResources().getString(R.string.no_internet));
    }
}
