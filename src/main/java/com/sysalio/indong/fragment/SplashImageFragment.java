/*
 * Static splash page that shows one full-screen image. It uses the tall variant when the reported
 * screen height exceeds 1920, and the standard one otherwise.
 */
package com.sysalio.indong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.sysalio.indong.R;

public class SplashImageFragment extends Fragment {
    /**
     * The comparison is strict, so a height of exactly 1920 selects splash_image.
     */
    private int pickImageResource() {
        return ScreenUtils.getScreenHeight(getContext()) > 1920 ? R.drawable.splash_image_tall
                : R.drawable.splash_image;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_splash_image layout shared with GuideImageFragment, inflated without
        // a parent.
        View view = inflater.inflate(R.layout.fragment_splash_image, null);
        ImageView splashImage = view.findViewById(R.id.iv_splash_image);
        splashImage.setImageResource(pickImageResource());
        return view;
    }
}
