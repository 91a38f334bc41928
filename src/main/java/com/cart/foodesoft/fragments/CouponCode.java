/*
 * Shows a dialog that collects a coupon code and hands it to the fragment that opened the dialog.
 * onCreate casts the target fragment to CartCouponCall, so the caller has to set a target fragment
 * implementing that interface before showing the dialog. onCreateView inflates the layout, makes
 * the window background transparent and wires the buttons through setting(), and onStart then
 * fixes the window width. Apply with text sends the code on and closes the dialog; Apply with an
 * empty field shows an inline error and keeps the dialog open.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.interfaces.CartCouponCall;
import com.google.android.material.textfield.TextInputLayout;

public class CouponCode extends DialogFragment{

    private View mCouponCodeView;
    private EditText mCouponData;
    private RelativeLayout mParentView;
    private TextInputLayout mCartCouponCodeHolder;

    // App common variables
    private String mCoupon;

    // Notify coupon apply
    private CartCouponCall mCartCouponCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and used by the Apply button to report the entered code.
        mCartCouponCall = (CartCouponCall) getTargetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mCouponCodeView = inflater.inflate(R.layout.cart_coupon_code, container, false);

        // A transparent window leaves only the inflated layout's own background visible around the
        // content.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Must run after inflation, since it looks up every view from mCouponCodeView.
        setting();

        return mCouponCodeView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        if(android.os.Build. VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null) {
            if ("ar".equals(AppLanguageSupport.getLanguage(getActivity()))) {
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    /**
     * Finds the input views and attaches the Apply and Cancel listeners; Cancel just closes the
     * dialog without notifying the target.
     */
    private void setting() {
        mParentView = mCouponCodeView.findViewById(R.id.lay_cart_coupon);
        Button button_Apply = mCouponCodeView.findViewById(R.id.btn_coupon_apply);
        Button button_Cancel = mCouponCodeView.findViewById(R.id.btn_coupon_cancel);
        mCouponData = mCouponCodeView.findViewById(R.id.coupon_data);
        mCartCouponCodeHolder = mCouponCodeView.findViewById(R.id.coupon_code_holder);

        button_Apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the check, so it closes whether or not the input
                // passes.
                AppFunctions.hideDeviceKeyBoard(mParentView, getActivity());
                // Only emptiness is checked, so text made only of spaces is passed on as a code.
                if (!mCouponData.getText().toString().isEmpty()){
                    mCartCouponCodeHolder.setErrorEnabled(false);
                    mCoupon = mCouponData.getText().toString();
                    mCartCouponCall.applyCoupon(mCoupon, 1);
                    dismiss();
                } else{
                    // Enabling the error makes the TextInputLayout show the message under the
                    // field, and the dialog stays open for another try.
                    mCartCouponCodeHolder.setErrorEnabled(true);
                    mCartCouponCodeHolder.setError(getActivity().getResources().getString(R.string.please_enter_the_coupon_code));
                }
            }
        });

        button_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, and then there is no
        // window to size.
        if (getDialog() == null)
            return;

        // The width comes from the _300sdp dimension and the height wraps the content; it is set
        // in onStart because the dialog window exists by then.
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen._300sdp);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
