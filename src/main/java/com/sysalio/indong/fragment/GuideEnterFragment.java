/*
 * Last guide page, which shows a full-screen image and an enter button. Tapping the button saves a
 * one-entry preference map with value "1", starts SplashActivity, and finishes the host activity
 * so the guide is not left on the back stack. The image is chosen by screen height, the same way
 * as the other guide and splash pages.
 */
package com.sysalio.indong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.base.SplashActivity;

import java.util.HashMap;
import java.util.Map;

public class GuideEnterFragment extends Fragment {
    private TextView enterButton;

    /**
     * Returns the tall variant only when the reported screen height is strictly greater than 1920;
     * a height of exactly 1920 gets the standard image.
     */
    private int pickImageResource() {
        return ScreenUtils.getScreenHeight(getContext()) > 1920 ? R.drawable.guide_enter_tall
                : R.drawable.guide_enter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // the container.
        View view = inflater.inflate(R.layout.fragment_splash_image_enter, null);
        ImageView guideImage = view.findViewById(R.id.iv_splash_image);
        guideImage.setImageResource(pickImageResource());
        enterButton = view.findViewById(R.id.tv_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // Builds the single entry that saveMap persists through PreferenceUtils.
                params.put("", "1");
                PreferenceUtils.saveMap(getContext(), params);
                startActivity(new Intent(getContext(), SplashActivity.class));
                // Ends the hosting activity after starting the splash screen, so pressing back
                // does not return to the guide; getActivity() must be non-null here.
                getActivity().finish();
            }
        });
        return view;
    }
}
