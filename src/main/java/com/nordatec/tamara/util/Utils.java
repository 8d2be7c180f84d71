package com.nordatec.tamara.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordatec.tamara.ui.webview.WebViewActivity;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import cn.pedant.SweetAlert.SweetAlertDialog;
import io.fabric.sdk.android.Fabric;

/**
 * Helpers shared by the screens. Server dates use DATE_FORMAT.
 */
public class Utils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static void ErrorAlert(Context context, String title, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setCrashlytics(Context context) {
        Fabric.with(context, new Crashlytics());
    }

    public static void setAnalytics(Tracker tracker, String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void displayToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * view is the focused view, or null when nothing has focus.
     */
    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String textInput(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Puts a ClickableSpan that opens the link in WebViewActivity where the URLSpan was.
     */
    public static void makeLinkClickable(final Activity activity, SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra(Const.INTENT_WEBVIEW_LINK, span.getURL());
                activity.startActivity(intent);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * The first max characters followed by "...", or text itself when it is not longer than max.
     */
    public static String getSafeSubstring(String text, int max) {
        if (text.length() > max)
            return text.substring(0, max) + "...";
        return text;
    }

    /**
     * HTML to trimmed plain text; "" for null.
     */
    public static String HTMLFormattingString(String html) {
        if (html == null)
            return "";
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * Whole number with thousands grouping, e.g. 1234567 gives "1,234,567".
     */
    public static String formatValue(double value) {
        return new DecimalFormat("#,##0").format(value);
    }

    /**
     * Starts cls without finishing the caller.
     */
    public static void intent(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * null for an empty value, so Picasso shows its placeholder. Absolute URLs (third-party
     * sign-in photos) are kept; server paths are resolved against Const.BASE_URL.
     */
    public static String getPhotoProfile(String img) {
        if (img == null || img.isEmpty())
            return null;
        if (img.startsWith("http"))
            return img;
        return Const.BASE_URL + img;
    }

    public static Typeface font(Context context, String path) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }

    /**
     * A server date as e.g. "5 March 2017". Text that does not parse is returned as it is.
     */
    public static String convertDateTimeToString(String date) {
        try {
            return new SimpleDateFormat("d MMMM yyyy").format(new SimpleDateFormat(DATE_FORMAT).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * month is 1 for January through 12 for December.
     */
    public static String getMonthName(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    /**
     * Screen size in pixels: which is "width" or "height".
     */
    public static int getScreenDevice(Activity activity, String which) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return which.equals("width") ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * Does nothing while the list or handler is still null (its fragment not created yet).
     */
    public static void ScrollPositionRecyclerView(final RecyclerView recyclerView, Handler handler, final int position) {
        if (recyclerView == null || handler == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(position);
            }
        });
    }

    /**
     * A server date in epoch milliseconds, or 0 when it does not parse.
     */
    public static long getTimeInMilliseconds(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The verb put between the subject and "your post ..." in a notification.
     */
    public static String getPredicated(String predicate) {
        switch (predicate) {
            case "follow":
                return "followed";
            case "agree":
                return "agreed with";
            case "answer":
                return "answered";
            default:
                return predicate;
        }
    }

    public static String getGender(String gender) {
        switch (gender) {
            case "m":
                return "Male";
            case "f":
                return "Female";
            default:
                return "";
        }
    }

    /**
     * [0] OS version, [1] API level, [2] device, [3] model, [4] product.
     */
    public static String[] getDevices() {
        return new String[]{
                Build.VERSION.RELEASE,
                String.valueOf(Build.VERSION.SDK_INT),
                Build.DEVICE,
                Build.MODEL,
                Build.PRODUCT
        };
    }

    /**
     * text with every match of keyword highlighted, ignoring case.
     */
    public static CharSequence TextHighlight(String text, String keyword) {
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerKeyword = keyword.toLowerCase();
        if (lowerKeyword.isEmpty())
            return spannable;
        int index = lowerText.indexOf(lowerKeyword);
        while (index >= 0) {
            spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), index, index + lowerKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerKeyword, index + lowerKeyword.length());
        }
        return spannable;
    }

    public static void PaintFlags(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
