/*
 * Renders one inspiration item from its argument bundle. The fragment picks a full or half layout
 * and fills the title, location, HTML content with clickable links, price, value label and
 * background image. It also wires the value image and the bubble to open a post, a web page or a
 * tip, depending on the item's type. All data comes from the bundle keys written by
 * InspirationFragment.
 */
package com.nordatec.tamara.ui.inspiration;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daasuu.bl.BubbleLayout;
import com.nordatec.tamara.R;
import com.nordatec.tamara.ui.post.qa.PostQAActivity;
import com.nordatec.tamara.ui.tips.detail.TipsDetailActivity;
import com.nordatec.tamara.ui.webview.WebViewActivity;
import com.nordatec.tamara.util.Const;
import com.nordatec.tamara.util.URLImageParser;
import com.nordatec.tamara.util.Utils;
import com.squareup.picasso.Picasso;

public class InspirationItemFragment extends Fragment {

    @Bind(R.id.label_title)
    TextView _titleLabel;
    @Bind(R.id.label_location)
    TextView _locationLabel;
    @Bind(R.id.label_content)
    TextView _contentLabel;
    @Bind(R.id.label_price)
    TextView _priceLabel;
    @Bind(R.id.img_background)
    ImageView _imgBackground;
    @Bind(R.id.img_value)
    ImageView _imgValue;
    @Bind(R.id.bubble_layout)
    BubbleLayout _bubbleLayout;
    @Bind(R.id.label_value)
    TextView _valueLabel;

    /**
     * The argument bundle is stored with setArguments, so the fragment can rebuild its view from
     * the same data after recreation.
     */
    public static InspirationItemFragment getInstance(Bundle args) {
        InspirationItemFragment frag = new InspirationItemFragment();
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();

        final String title = Utils.HTMLFormattingString(args.getString("bundle_inspiration_title"));
        final String content = args.getString("bundle_inspiration_content");
        String layout = args.getString("bundle_inspiration_layout");
        String location = args.getString("bundle_inspiration_location");
        String price = args.getString("bundle_inspiration_price");

        final String type = args.getString("bundle_inspiration_type");
        String img = args.getString("bundle_inspiration_img");
        final String value = args.getString("bundle_inspiration_value");
        String value_text = args.getString("bundle_inspiration_value_text");
        String main_color = args.getString("bundle_inspiration_main_color");
        String desc_color = args.getString("bundle_inspiration_desc_color");

        // Only the exact string "full" selects the full layout, and any other value gives the half
        // layout. A missing layout key makes equals throw.
        View view = inflater.inflate(layout.equals("full") ? R.layout.item_inspiration_full : R.layout.item_inspiration_half, container, false);
        ButterKnife.bind(this, view);

        _titleLabel.setText(title);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse, including null.
        _titleLabel.setTextColor(Color.parseColor(main_color));

        _locationLabel.setText(location);
        _locationLabel.setTextColor(Color.parseColor(desc_color));
        _locationLabel.setVisibility(location.equals("") ? View.GONE : View.VISIBLE);

        // Html.fromHtml turns the content markup into styled text. URLImageParser is passed as the
        // image getter for img tags, and it is given the label.
        Spanned htmlSpan = Html.fromHtml(content, new URLImageParser(getActivity(), _contentLabel), null);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(htmlSpan);

        // Every link span in the converted text is collected so that each can be passed to
        // Utils.makeLinkClickable along with the builder.
        URLSpan[] urls = strBuilder.getSpans(0,  htmlSpan.length(), URLSpan.class);

        for(URLSpan span : urls) {
            Utils.makeLinkClickable(getActivity(), strBuilder, span);
        }

        _contentLabel.setText(strBuilder);
        // Without LinkMovementMethod, a TextView does not dispatch touches to link spans, so the
        // links would not respond.
        _contentLabel.setMovementMethod(LinkMovementMethod.getInstance());
        _contentLabel.setTextColor(Color.parseColor(desc_color));

        // The price string must parse as a double. For example, "150000.00" becomes
        // formatValue(150000.0) prefixed with "IDR ". The label hides only for the exact text
        // "0.00", so "0" would still show.
        _priceLabel.setText("IDR " + Utils.formatValue(Double.valueOf(price)));
        _priceLabel.setTextColor(Color.parseColor(main_color));
        _priceLabel.setVisibility(price.equals("0.00") ? View.GONE : View.VISIBLE);

        _valueLabel.setText(value_text);
        // An empty value text hides the whole bubble, which also removes its click target.
        _bubbleLayout.setVisibility(value_text.equals("") ? View.GONE : View.VISIBLE);

        // The image field is appended to Const.BASE_URL, so the server sends a path rather than a
        // full URL.
        Picasso.with(getActivity())
                .load(Const.BASE_URL + img)
                .into(_imgBackground);

        // Routing by type: "post" and "tips" parse the value as an integer id, and a non-numeric
        // value throws. "url" passes the value string unchanged. Any other type does nothing.
        _imgValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case "post":
                        Intent intentPost = new Intent(getActivity(), PostQAActivity.class);
                        intentPost.putExtra("intent_post_id", Integer.valueOf(value));
                        getActivity().startActivity(intentPost);
                        break;
                    case "url":
                        Intent intentUrl = new Intent(getActivity(), WebViewActivity.class);
                        intentUrl.putExtra(Const.INTENT_WEBVIEW_LINK, value);
                        getActivity().startActivity(intentUrl);
                        break;
                    case "tips":
                        Intent intentTips = new Intent(getActivity(), TipsDetailActivity.class);
                        intentTips.putExtra("intent_tips_id", Integer.valueOf(value));
                        intentTips.putExtra("intent_tips_load_data", true);
                        getActivity().startActivity(intentTips);
                        break;
                }
            }
        });

        // The bubble repeats the value image's routing, so the two click targets behave the same
        // for every type.
        _bubbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case "post":
                        Intent intentPost = new Intent(getActivity(), PostQAActivity.class);
                        intentPost.putExtra("intent_post_id", Integer.valueOf(value));
                        getActivity().startActivity(intentPost);
                        break;
                    case "url":
                        Intent intentUrl = new Intent(getActivity(), WebViewActivity.class);
                        intentUrl.putExtra(Const.INTENT_WEBVIEW_LINK, value);
                        getActivity().startActivity(intentUrl);
                        break;
                    case "tips":
                        Intent intentTips = new Intent(getActivity(), TipsDetailActivity.class);
                        intentTips.putExtra("intent_tips_id", Integer.valueOf(value));
                        intentTips.putExtra("intent_tips_load_data", true);
                        getActivity().startActivity(intentTips);
                        break;
                }
            }
        });

        return view;
    }
}
