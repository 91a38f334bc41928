/*
 * Inflates a reviews screen, hides its empty-list message and fills a list with fifteen fixed name
 * strings. onAttach applies the app's chosen language to the context and sets the activity's
 * layout direction from it.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.adapters.ReviewsAdapter;
import com.cart.foodesoft.customclass.AppLanguageSupport;

import java.util.ArrayList;

public class MenuReviews extends Fragment{

    private View mMenuReviewsOptionView;
    private RecyclerView mRecyclerReviewList;
    private RecyclerView.LayoutManager mRecyclerLayoutMgr;
    private LinearLayout mNoReviewFoundContainer;
    private ReviewsAdapter mReviewsAdapter;
    private ArrayList<String> mReviewList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMenuReviewsOptionView = inflater.inflate(R.layout.menu_reviews, container, false);
        mRecyclerReviewList = mMenuReviewsOptionView.findViewById(R.id.recycler_restaurant_review_list);
        mNoReviewFoundContainer = mMenuReviewsOptionView.findViewById(R.id.layout_restaurant_review_list_empty_message);
        // The empty-state container starts hidden, so it is not shown while the list is being
        // filled.
        mNoReviewFoundContainer.setVisibility(View.GONE);
        // A new list is built every time the view is created, so recreating the view does not add
        // the names a second time.
        mReviewList = new ArrayList<>();
        mReviewList.add("Anna");
        mReviewList.add("Boris");
        mReviewList.add("Carla");
        mReviewList.add("Dmitri");
        mReviewList.add("Elsa");
        mReviewList.add("Fiona");
        mReviewList.add("Gustav");
        mReviewList.add("Hugo Berg");
        mReviewList.add("Ines Vale");
        mReviewList.add("Jonas Moreau");
        mReviewList.add("Klara Winter");
        mReviewList.add("Lukas");
        mReviewList.add("Marta");
        mReviewList.add("Nils Okafor");
        mReviewList.add("Olga");
        return mMenuReviewsOptionView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped by AppLanguageSupport before the superclass attach, so this
        // fragment's resources use the app's chosen language.
        super.onAttach(AppLanguageSupport.onAttach(context));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(getActivity()!=null)
            {
                // Arabic sets right-to-left on the activity's decor view and any other language
                // sets left-to-right; this only runs on API 17 or later, and only while an
                // activity is present.
                int direction = ("ar".equals(AppLanguageSupport.getLanguage(getActivity()))) ?View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
                getActivity().getWindow().getDecorView().setLayoutDirection(direction);
            }
        }
    }
}
