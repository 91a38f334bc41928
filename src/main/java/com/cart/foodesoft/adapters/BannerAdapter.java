/*
 * Feeds a ViewPager one page per banner: instantiateItem inflates the banner layout, hands the
 * banner's image value and the ImageView to AppFunctions.bannerLoaderUsingGlide, adds the page to
 * the container and returns the page view itself as the page key. isViewFromObject matches on that
 * identity, and destroyItem removes the same view when the pager drops the page.
 */
package com.cart.foodesoft.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.utils.HomeBannerDataSet;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

    private ArrayList<HomeBannerDataSet> mHomeBannerList;
    private Context mContext;
    private FragmentManager mFragmentManager;

    public BannerAdapter(Context context, ArrayList<HomeBannerDataSet> bannerList, FragmentManager fragmentManager) {
        this.mContext = context;
        this.mHomeBannerList = bannerList;
        this.mFragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        // The list is stored as passed, so the page count follows its current size, and the pager
        // only picks up changes after notifyDataSetChanged.
        return mHomeBannerList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.banner_image, container, false);
        ImageView image = view.findViewById(R.id.img_restaurant_banner_image);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        AppFunctions.bannerLoaderUsingGlide(mHomeBannerList.get(position).getImage(), image);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


}
