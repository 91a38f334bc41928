/*
 * Shows the splash image through Glide and reports to the host activity, via
 * PageViewedStatus.splashScreenView, whether the splash is showing: true on resume and false on
 * stop. On attach, it applies the app language and sets right-to-left layout for Arabic. The host
 * activity must implement PageViewedStatus.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.interfaces.PageViewedStatus;

public class SplashScreen extends Fragment {

    private View mSplashScreenView;
    private PageViewedStatus mPageViewedStatus;
    private ImageView mSplashBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSplashScreenView = inflater.inflate(com.cart.foodesoft.R.layout.splash_screen, container, false);
        // The cast throws ClassCastException when the host activity does not implement
        // PageViewedStatus. It runs in onCreateView, which comes before onResume, so the field is
        // set by the time it is used.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        mSplashBg = mSplashScreenView.findViewById(com.cart.foodesoft.R.id.img_splash_screen);
        if (getActivity() != null) {
            // Glide.with(activity) ties the image load to the activity's lifecycle.
            Glide.with(getActivity())
                    .load(R.drawable.ic_splash_screen_new)
                    .into(mSplashBg);
        }
        return mSplashScreenView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped with the chosen language before super.onAttach; "ar" makes the
        // decor view right-to-left.
        context = AppLanguageSupport.onAttach(context);
        super.onAttach(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ?
                                View.LAYOUT_DIRECTION_RTL :
                                View.LAYOUT_DIRECTION_LTR);
            }
        }

    }

    // on resume
    @Override
    public void onResume() {
        super.onResume();
        // Reports the splash as visible each time the fragment resumes.
        mPageViewedStatus.splashScreenView(true);
    }

    // on stop
    @Override
    public void onStop() {
        super.onStop();
        // Reports it as hidden once the fragment stops, pairing with the onResume call.
        mPageViewedStatus.splashScreenView(false);
    }
}
