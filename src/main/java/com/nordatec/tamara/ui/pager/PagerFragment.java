/*
 * One intro page whose text, image and start button depend on a 1-based section number read from
 * its arguments. Section 3 gives the image fixed dimensions picked from screen width and height
 * brackets and shows the start button. Other sections let the image wrap its content, with side
 * margins chosen by screen width in dp. The button asks the hosting PagerActivity to close into
 * registration.
 */
package com.nordatec.tamara.ui.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.tamara.R;
import com.nordatec.tamara.util.Utils;

public class PagerFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Both arrays are indexed by num - 1, so valid section numbers are 1 to 3.
     */
    int[] bgs = {
            R.drawable.pager_screen_1,
            R.drawable.pager_screen_2,
            R.drawable.pager_screen_3
    };

    int[] texts = {
            R.string.pager_text_section_1,
            R.string.pager_text_section_2,
            R.string.pager_text_section_3
    };

    public PagerFragment() {
    }

    /**
     * The number travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static PagerFragment newInstance(int sectionNumber) {
        PagerFragment fragment = new PagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pager, container, false);

        TextView textView = rootView.findViewById(R.id.label_section);
        ImageView img = rootView.findViewById(R.id.img_section);
        Button button = rootView.findViewById(R.id.btn_start);

        // getArguments is only filled by newInstance, so the fragment must be created through it.
        int num = getArguments().getInt(ARG_SECTION_NUMBER);

        if (num == 3)
        {
            int x, y;

            int deviceWidth=Utils.getScreenDevice(this.getActivity(), "width");
            int deviceHeight=Utils.getScreenDevice(this.getActivity(), "height");
            // Several brackets share a value, so width collapses to three sizes: 268 up to 600,
            // 368 up to 768, 580 above; for example, a width of 720 gives x = 368.
            if(deviceWidth <= 480)  {
                x=268;
            }else if(480 <deviceWidth && deviceWidth <= 540){
                x=268;
            }else if(540 <deviceWidth && deviceWidth <= 600){
                x=268;
            }else if(600 <deviceWidth && deviceWidth <= 720){
                x=368;
            }else if(720 <deviceWidth && deviceWidth <= 768){
                x=368;
            }else if(768 <deviceWidth && deviceWidth <= 1080){
                x=580;
            }else {
                x=580;
            }
            // Height likewise collapses to 510 up to 960, 700 up to 1280 and 1104 above; for
            // example, 1920 gives y = 1104.
            if(deviceHeight<=800){
                y=510;
            } else if(800<deviceHeight && deviceHeight<=960){
                y=510;
            }else if(960<deviceHeight && deviceHeight<=1280){
                y=700;
            }else if(1280<deviceHeight && deviceHeight<=1920){
                y=1104;
            }else{
                y=1104;
            }

            // LayoutParams takes these numbers as pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(x, y);
            layoutParams.gravity= Gravity.CENTER;
            img.setLayoutParams(layoutParams);
        }
        else
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            int w = Utils.getScreenWidthDp(this.getActivity());

            // Side margins are 25 on screens up to 320 dp wide and 50 otherwise, while top and
            // bottom stay 0 in both cases; setMargins treats all of them as pixels.
            int l = w <= 320 ? 25 : 50;
            int t = w <= 320 ? 0 : 0;
            int r = w <= 320 ? 25 : 50;
            int b = w <= 320 ? 0 : 0;

            layoutParams.setMargins(l, t, r, b);
            layoutParams.gravity= Gravity.CENTER;
            img.setLayoutParams(layoutParams);
        }

        textView.setText(texts[num - 1]);
        img.setBackgroundResource(bgs[num - 1]);
        // Only the last section shows the button, so the listener below is reachable only there.
        button.setVisibility(num == 3 ? View.VISIBLE : View.GONE);

        // The click casts the host to PagerActivity, so this fragment must be hosted by that
        // activity.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PagerActivity)getActivity()).close(getActivity());
            }
        });

        return rootView;
    }
}
