/*
 * Search screen that shows recently searched posts while the query is empty and matching posts
 * while the user types, each row opening its post. The activity is the view side of a presenter:
 * it builds SearchPresenterImp after binding its views, the presenter calls back onToolbar,
 * onAction and the result or failure methods, and the activity in turn calls getRecently,
 * getSearch, preprocess and close. Typing is debounced through a Timer so a search runs only after
 * input pauses, while submitting searches at once. The add card, shown after a search ends, opens
 * the post form with the last keyword.
 */
package com.nordatec.tamara.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordatec.tamara.R;
import com.nordatec.tamara.api.data.SearchData;
import com.nordatec.tamara.api.data.SearchRecentlyData;
import com.nordatec.tamara.app.GoogleAnalyticsApplication;
import com.nordatec.tamara.ui.post.add.PostAddActivity;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.util.Utils;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends AppCompatActivity implements SearchView {
    /**
     * Extra key under which the add card passes the current keyword to PostAddActivity.
     */
    public static final String INTENT_QUESTION = "intent_question";

    @Bind(R.id.toolbar) Toolbar _toolbar;
    @Bind(R.id.toolbar_title) TextView _toolbarText;
    @Bind(R.id.frame_layout) FrameLayout _frameLayout;
    @Bind(R.id.linear_search) LinearLayout _linearSearch;
    @Bind(R.id.progressBar) ProgressBar _progressBar;
    @Bind(R.id.cardview_add) CardView _cardviewAdd;

    private SearchPresenter presenter;
    /**
     * Pending debounced search; replaced on every non-empty edit because a cancelled Timer cannot
     * schedule again.
     */
    private Timer timer = new Timer();
    /**
     * Pause in milliseconds after the last edit before the typed text is searched.
     */
    private final long DELAY = 1500;
    private Tracker tracker;
    /**
     * Last query sent to the presenter, used for highlighting and for the add card; null until the
     * first search.
     */
    private String keyword;

    /**
     * Bottom margin given to the frame layout whenever the add card is visible: 75 on screens at
     * most 320dp wide, otherwise 100.
     */
    private int margin_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setCrashlytics(this);
        setContentView(R.layout.activity_search);
        getWindow().setBackgroundDrawable(null);
        // Views must be bound before the presenter is created, since its constructor calls
        // onToolbar and onAction, which use them.
        ButterKnife.bind(this);
        margin_bottom = Utils.getScreenWidthDp(this) <= 320 ? 75 : 100;

        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        _progressBar.setVisibility(View.GONE);
        _cardviewAdd.setVisibility(View.GONE);
        setMarginFrameLayout(_frameLayout, 0, 0, 0, 0);
        presenter = new SearchPresenterImp(this, this);
        // Loads the recent list at once; the presenter shows the spinner first.
        presenter.getRecently();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setAnalytics(tracker, "Search Screen");
    }

    @Override
    public void onBackPressed() {
        presenter.close();
    }

    @Override
    public void onToolbar() {
        // Does nothing without a toolbar; the title text view is hidden and the built-in title
        // turned off.
        if (_toolbar != null){
            setSupportActionBar(_toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            _toolbarText.setVisibility(View.GONE);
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
        _cardviewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, PostAddActivity.class);
                // keyword is read at click time, so the form gets the latest query sent, not the
                // one current when the listener was set.
                intent.putExtra(INTENT_QUESTION, keyword);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSearchRecentlySuccess(List<SearchRecentlyData> results) {
        _progressBar.setVisibility(View.GONE);
        _cardviewAdd.setVisibility(View.GONE);
        setMarginFrameLayout(_frameLayout, 0, 0, 0, 0);
        // Old rows are removed before new ones are added, so repeated loads never stack.
        _linearSearch.removeAllViews();

        for (int i = 0 ; i < results.size() ; i++) {
            LinearLayout inflateLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_search, null);
            inflateLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            SearchRecentlyData data = results.get(i);
            final int id = data.getPostId();
            final String title = Utils.HTMLFormattingString(data.getPostTitle());

            TextView label_title = inflateLayout.findViewById(R.id.label_title);
            label_title.setText(title);
            // Rows with post id 0 are not posts: the presenter puts such an entry first as the
            // header, so it gets no click, 16sp text and a dark colour.
            if (data.getPostId() != 0) {
                label_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchActivity.this, PostQAActivity.class);
                        intent.putExtra("intent_post_id", id);
                        startActivity(intent);
                    }
                });
            } else {
                label_title.setTextSize(16f);
                label_title.setEnabled(false);
                label_title.setTextColor(getResources().getColor(R.color.colorWindowBackgroundBlack));
            }

            _linearSearch.addView(inflateLayout);
        }

    }

    @Override
    public void onSearchPreProcess() {
        _progressBar.setVisibility(View.VISIBLE);
        _cardviewAdd.setVisibility(View.GONE);
        setMarginFrameLayout(_frameLayout, 0, 0, 0, 0);
        _linearSearch.removeAllViews();
    }

    @Override
    public void onSearchSuccess(List<SearchData> results) {
        _progressBar.setVisibility(View.GONE);
        _cardviewAdd.setVisibility(View.VISIBLE);
        // With the add card visible the frame gets margin_bottom at its bottom, e.g. 100 on a
        // 360dp-wide screen.
        setMarginFrameLayout(_frameLayout, 0, 0, 0, margin_bottom);
        _linearSearch.removeAllViews();

        for (int i = 0 ; i < results.size() ; i++) {
            LinearLayout inflateLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_search, null);
            inflateLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            SearchData data = results.get(i);
            final int id = data.getPostId();
            final String title = Utils.HTMLFormattingString(data.getPostTitle());

            TextView label_title = inflateLayout.findViewById(R.id.label_title);
            // Matches of the current keyword are highlighted; unlike the recent list, every row
            // here is clickable.
            label_title.setText(Utils.TextHighlight(title, keyword));
            label_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, PostQAActivity.class);
                    intent.putExtra("intent_post_id", id);
                    startActivity(intent);
                }
            });
            _linearSearch.addView(inflateLayout);
        }
    }

    @Override
    public void onSearchFailed() {
        // Runs for failed searches and also when the recent list fails to load, leaving the list
        // empty but offering the add card.
        _progressBar.setVisibility(View.GONE);
        _cardviewAdd.setVisibility(View.VISIBLE);
        setMarginFrameLayout(_frameLayout, 0, 0, 0, margin_bottom);
        _linearSearch.removeAllViews();
    }

    @Override
    public void onInternetFailed() {
        // Only the spinner is cleared; the list and add card keep their state while the alert
        // reports the missing connection.
        _progressBar.setVisibility(View.GONE);
        Utils.ErrorAlert(SearchActivity.this, getResources().getString(R.string.search_text_failed),
                getResources().getString(R.string.no_internet));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem menuSearchItem = menu.findItem(R.id.action_search);
        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) menuSearchItem.getActionView();

        // Reaches the SearchView's inner EditText by its appcompat id to style it and watch its
        // text.
        EditText searchText = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchText.setTypeface(Utils.font(SearchActivity.this, "fonts/AvenirLTStd-Book.otf"));
        searchText.setPadding(0, 8, 0, 0);
        float font_size = Utils.getScreenWidthDp(this) <= 320 ? 15f : 18f;
        searchText.setTextSize(font_size);
        // Queries are capped at 80 characters.
        searchText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(80)});

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is still the old text here, so the spinner shows only when editing non-empty
                // text, e.g. typing the second letter but not the first.
                if (s.length() > 0) {
                    presenter.preprocess();
                }
            }
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each edit cancels the search scheduled by the previous one; afterTextChanged
                // then makes a new Timer.
                if(timer != null){
                    timer.cancel();
                }
            }
            @Override
            public void afterTextChanged(final Editable s) {
                // Typing "ab" quickly schedules a search for "a", then "b" cancels it and
                // schedules one for "ab", which runs 1500 ms after the last key. Clearing the
                // field shows the recent list at once.
                if (s.length() > 0) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The TimerTask runs on the Timer's own thread, so the keyword and the
                            // presenter call are moved to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    keyword = s.toString();
                                    presenter.getSearch(keyword);
                                }
                            });
                        }
                    }, DELAY);
                } else {
                    presenter.getRecently();
                }
            }
        });

        // Sets TextView's private cursor drawable field by reflection to the custom cursor; if
        // that fails, the error is printed and the default cursor stays.
        try {
            Field cursorDrawable = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawable.setAccessible(true);
            cursorDrawable.set(searchText, R.drawable.custom_cursor);
        } catch (Exception e) {
            System.out.print("Exception : " + e.getMessage());
        }

        // Expands the search field right away so typing needs no tap on the icon.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting searches at once without the debounce; returning false leaves the
                // SearchView's own submit handling in place.
                keyword = query;
                presenter.preprocess();
                presenter.getSearch(keyword);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item works through its expanded action view, so its selection is consumed
        // here.
        if (item.getItemId() == R.id.action_search)
            return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * Assumes the frame layout's params are MarginLayoutParams; setting them back makes the new
     * margins take effect.
     */
    private void setMarginFrameLayout (FrameLayout frameLayout, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lParams =
                (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
        lParams.setMargins(left, top, right, bottom);
        frameLayout.setLayoutParams(lParams);
    }
}
