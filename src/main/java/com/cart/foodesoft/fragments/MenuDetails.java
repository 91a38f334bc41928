/*
 * Inflates the menu_details layout with no view lookups and no state. onAttach passes on the
 * context from AppLanguageSupport and sets the host window's layout direction.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppLanguageSupport;

/**
 * Details tab of StoreMenu's pager adapter. It only inflates its layout.
 */
public class MenuDetails extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_details, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        // Below API 17 the layout direction is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                // This sets the direction of the whole activity window, not only this page.
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ?
                                View.LAYOUT_DIRECTION_RTL :
                                View.LAYOUT_DIRECTION_LTR);
            }
        }
    }
}
