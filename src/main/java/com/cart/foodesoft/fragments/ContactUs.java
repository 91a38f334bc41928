/*
 * Dialog that shows the contact_us layout, with a close button that dismisses it. On attach it
 * applies the app language and sets the activity's layout direction, right-to-left for Arabic and
 * left-to-right for anything else.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppLanguageSupport;

/**
 * Contact information. MyAccount shows it non-cancelable, so the close button is the only way
 * out.
 */
public class ContactUs extends DialogFragment implements View.OnClickListener {

    private View mContactUsView;
    private ImageView mClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContactUsView = inflater.inflate(R.layout.contact_us, container, false);
        mClose = mContactUsView.findViewById(R.id.contact_us_closer_btn);
        mClose.setOnClickListener(this);
        return mContactUsView;
    }

    @Override
    public void onAttach(Context context) {
        // The wrapped context makes the dialog's strings use the selected app language rather than
        // the device language.
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ?
                                View.LAYOUT_DIRECTION_RTL :
                                View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The close button is the only view given this listener, but the id is still checked
        // before dismissing.
        if (view.getId() == R.id.contact_us_closer_btn) {
            dismiss();
        }
    }
}
