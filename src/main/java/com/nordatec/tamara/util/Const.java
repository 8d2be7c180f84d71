/*
 * Shared string constants: server base URLs, the shared preferences file name and key, and the
 * keys for Bundle and Intent extras passed between screens. A key only works if sender and
 * receiver use the same constant.
 */
package com.nordatec.tamara.util;

public class Const {

    /**
     * Not final, so it can be reassigned at run time.
     */
    public static String BASE_URL = "http://www.api-host.example/";

    /**
     * Built once when the class is initialised by appending the versioned API path to BASE_URL;
     * reassigning BASE_URL afterwards leaves this value unchanged.
     */
    public static String BASE_API_URL = BASE_URL + "api/v1.3/";

    /**
     * Name of the shared preferences file, with the key below for the stored user entry.
     */
    public static final String PREFERENCE_NAME = "preference.com.nordatec.tamara";
    public static final String PREFERENCE_KEY_USER = "preference.user";

    /**
     * Bundle keys for an inspiration item's title, price, image, value, location, content, layout
     * and colours.
     */
    public static final String BUNDLE_INSPIRATION_TYPE = "bundle_inspiration_type";
    public static final String BUNDLE_INSPIRATION_TITLE = "bundle_inspiration_title";
    public static final String BUNDLE_INSPIRATION_PRICE = "bundle_inspiration_price";
    public static final String BUNDLE_INSPIRATION_IMG = "bundle_inspiration_img";
    public static final String BUNDLE_INSPIRATION_VALUE = "bundle_inspiration_value";
    public static final String BUNDLE_INSPIRATION_VALUE_TEXT = "bundle_inspiration_value_text";
    public static final String BUNDLE_INSPIRATION_LOCATION = "bundle_inspiration_location";
    public static final String BUNDLE_INSPIRATION_CONTENT = "bundle_inspiration_content";
    public static final String BUNDLE_INSPIRATION_LAYOUT = "bundle_inspiration_layout";
    public static final String BUNDLE_INSPIRATION_MAIN_COLOR = "bundle_inspiration_main_color";
    public static final String BUNDLE_INSPIRATION_DESC_COLOR = "bundle_inspiration_desc_color";

    /**
     * Intent keys for the layouts chosen on the post edit and home screens.
     */
    public static final String INTENT_POST_EDIT_LAYOUT = "intent_post_edit_layout";
    public static final String INTENT_HOME_LAYOUT = "intent_home_layout";

    /**
     * Intent keys for profile editing; the date of birth travels as three separate year, month and
     * day extras.
     */
    public static final String INTENT_PROFILE_IMG = "intent_profile_img";
    public static final String INTENT_PROFILE_DISPLAY_NAME = "intent_profile_display_name";
    public static final String INTENT_PROFILE_PHONE = "intent_profile_phone";
    public static final String INTENT_PROFILE_LOCATION = "intent_profile_location";
    public static final String INTENT_PROFILE_RELATIONSHIP = "intent_profile_relationship";
    public static final String INTENT_PROFILE_ORIENTATION = "intent_profile_orientation";
    public static final String INTENT_PROFILE_OBJ = "intent_profile_obj";
    public static final String INTENT_PROFILE_DOB_YEAR = "intent_profile_dob_year";
    public static final String INTENT_PROFILE_DOB_MONTH = "intent_profile_dob_month";
    public static final String INTENT_PROFILE_DOB_DAY = "intent_profile_dob_day";
    public static final String INTENT_PROFILE_EMAIL = "intent_profile_email";
    public static final String INTENT_PROFILE_GENDER = "intent_profile_gender";

    /**
     * Intent keys identifying which user's profile is being viewed.
     */
    public static final String INTENT_PROFILE_VIEW_USER_ID = "intent_profile_view_user_id";
    public static final String INTENT_PROFILE_VIEW_DISPLAY_NAME = "intent_profile_view_display_name";

    /**
     * Intent keys for a tip's id, content and counters, plus a load-data key.
     */
    public static final String INTENT_TIPS_ID = "intent_tips_id";
    public static final String INTENT_TIPS_LOAD_DATA = "intent_tips_load_data";
    public static final String INTENT_TIPS_IMG = "intent_tips_img";
    public static final String INTENT_TIPS_TITLE = "intent_tips_title";
    public static final String INTENT_TIPS_WRITTEN = "intent_tips_written";
    public static final String INTENT_TIPS_TAG = "intent_tips_tag";
    public static final String INTENT_TIPS_CONTENT = "intent_tips_content";
    public static final String INTENT_TIPS_USER_LIKE = "intent_tips_user_like";
    public static final String INTENT_TIPS_NUM_HELPFUL = "intent_tips_num_helpful";
    public static final String INTENT_TIPS_NUM_VIEW = "intent_tips_num_view";
    /**
     * WebViewActivity reads this key in onCreate to get the URL it loads, shows and shares.
     */
    public static final String INTENT_WEBVIEW_LINK = "intent_webview_link";

}
