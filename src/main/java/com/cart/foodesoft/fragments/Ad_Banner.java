package com.cart.foodesoft.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Ad_Banner extends Fragment {
    ViewPager viewPager;
    
    Button btn_delivery_location;
    /**
     * Index of the next page to show; the runnable reads and advances it on the main thread.
     */
    private int currentPage;
    TabLayout indicator;

    /**
     * Drawables shown in order; their count sets both the page count and the point where
     * currentPage wraps back to zero.
     */
    int[] images = {R.drawable.delivery_1, R.drawable.delivery_2, R.drawable.delivery_3};
    Activity activity;
    private PageViewedStatus mPageViewedStatus;
    TextView copyRights;
    private Timer timer;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_screen,container,false);

        viewPager = view.findViewById(R.id.viewpager);
        indicator = view.findViewById(R.id.indicator);
        copyRights = view.findViewById(R.id.tv_copy_rights);
        btn_delivery_location = view.findViewById(R.id.btn_delivery_location);

        activity = getActivity();

        ImageAdapter adapter = new ImageAdapter(images, activity);

        viewPager.setAdapter(adapter);

        indicator.setupWithViewPager(viewPager, true);

        // The host activity must implement PageViewedStatus, otherwise this cast throws a
        // ClassCastException.
        mPageViewedStatus = (PageViewedStatus) getActivity();

        // Created during onCreateView on the main thread, so the runnables posted to it run there
        // too.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                // With three images the pages shown run 0, 1, 2; then currentPage reaches 3 and
                // resets, so the fourth tick shows page 0 again.
                if (currentPage == images.length) {
                    currentPage = 0;
                }

                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 500, 3000);

        btn_delivery_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageViewedStatus.showAd(true);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Told true here and false in onStop, so the host knows while this screen is in front.
        mPageViewedStatus.splashScreenView(true);

        // The year is read again at each resume and appended after a space, giving the statement
        // followed by the four-digit year.
        String copyRightText = getResources().getString(R.string.home_page_copy_rights_statement)+" "+Calendar.getInstance().get(Calendar.YEAR);

        copyRights.setText(copyRightText);

    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.splashScreenView(false);
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context newBase) {
        // Attaches with the context returned by AppLanguageSupport, so resources resolve for the
        // chosen language.
        super.onAttach(AppLanguageSupport.onAttach(newBase));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(getActivity() != null){
                // Arabic gets a right-to-left layout for the whole window; every other language is
                // set left-to-right.
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ?
                                View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR
                );
            }
        }
    }

    private class ImageAdapter extends PagerAdapter {
        private final int[] imageIds;
        private final Activity activity;

        ImageAdapter(int[] imageIds, Activity activity) {
            this.imageIds = imageIds;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            ImageView imageView = new ImageView(activity);
            // Reads the fragment's images array, which is the same array this adapter received as
            // imageIds.
            Glide.with(activity).load(images[position]).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView,0);
            // The view itself serves as the page key, which isViewFromObject matches by identity
            // and destroyItem later removes.
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
