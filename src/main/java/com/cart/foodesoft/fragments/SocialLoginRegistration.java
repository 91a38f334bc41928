/*
 * Collects the fields still missing after a social sign-in (mobile and password, plus email in
 * some cases) and passes them to the target fragment through
 * SocialApiRegistration.socialRegistrationResponse. onCreate turns the string arguments into two
 * Boolean flags: login type "1" is treated as Gmail, and email-required "0" as not required.
 * action() uses these flags to show or hide the email field. The Continue button routes to a Gmail
 * or non-Gmail validator. Each validator sends the input only when lengths are in range, and then
 * refreshes the error text on each field. Close sends empty strings. The target fragment must
 * implement SocialApiRegistration.
 */
package com.cart.foodesoft.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.interfaces.SocialApiRegistration;
import com.google.android.material.textfield.TextInputLayout;

public class SocialLoginRegistration extends DialogFragment implements View.OnClickListener {

    View	mRegistrationView;
    TextView mMessage;
    ImageButton mCloseButton;
    Button mContinueBtn;
    TextInputLayout mEmail,mMobile, mPassword;
    EditText mEmailEditText, mMobileEditText, mPasswordEditText;
    /**
     * Boxed flags set only in onCreate from the arguments; action() and onClick unbox them.
     */
    Boolean mIsGmailLogin, mIsEmailRequired;
    SocialApiRegistration mSocialApiRegistration;

    String mUserName = "";
    String mUserEmail = "";
    String  mUserSocialLoginType = "";
    String  mIsEmailRequiredData = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException when the target fragment does not implement
        // SocialApiRegistration.
        mSocialApiRegistration = (SocialApiRegistration) getTargetFragment();

        if (getArguments() != null) {
            mUserName = getArguments().getString("UserName");
            mUserEmail = getArguments().getString("UserEmail");
            mUserSocialLoginType = getArguments().getString("SocialLoginType");
            mIsEmailRequiredData = getArguments().getString("SocialEmailRequired");

            // Login type "1" sets the Gmail flag; any other non-null value, such as "2", clears
            // it. A missing value dismisses the dialog.
            if (mUserSocialLoginType != null) {
                if (mUserSocialLoginType.equals("1")) {
                    mIsGmailLogin = true;
                } else  {
                    mIsGmailLogin = false;
                }
            } else {
                this.dismiss();
            }

            // Email-required "0" clears the flag; any other non-null value, such as "1", sets it.
            // A missing value dismisses the dialog.
            if (mIsEmailRequiredData != null) {
                if (mIsEmailRequiredData.equals("0")) {
                    mIsEmailRequired = false;
                } else {
                    mIsEmailRequired = true;
                }
            } else {
                this.dismiss();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRegistrationView = inflater.inflate(R.layout.social_login_registration, container, false);

        // A transparent window background leaves only the inflated layout visible.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        action();
        return mRegistrationView;
    }

    // All Initialization
    private void action() {
        if (getActivity() != null) {
            mMessage = mRegistrationView.findViewById(R.id.registration_message);
            String mHi = getActivity().getResources().getString(R.string.hi);
            String mMessageBlock1 = getActivity().getResources().getString(R.string.you_almost_complete_login_please_enter);
            String mMessageBlock2 = getActivity().getResources().getString(R.string.additional_required_fields_to_finish_login);
            // The greeting is built as hi + " " + name + ", " + block1 + " " + block2, so an empty
            // name still leaves the comma in place.
            String mResultMessage = mHi + " " + mUserName + ", " + mMessageBlock1 + " " + mMessageBlock2;
            mMessage.setText(mResultMessage);

            mEmail = mRegistrationView.findViewById(R.id.registration_email_text_input_layout);
            mMobile = mRegistrationView.findViewById(R.id.registration_mobile_text_input_layout);
            mPassword = mRegistrationView.findViewById(R.id.registration_pwd_text_input_layout);
            mEmailEditText = mRegistrationView.findViewById(R.id.registration_email_edit_text);
            mMobileEditText = mRegistrationView.findViewById(R.id.registration_mobile_edit_text);
            mPasswordEditText = mRegistrationView.findViewById(R.id.registration_pwd_edit_text);
            mCloseButton = mRegistrationView.findViewById(R.id.registration_closer_btn);
            mContinueBtn = mRegistrationView.findViewById(R.id.registration_continue_btn);
            mCloseButton.setOnClickListener(this);
            mContinueBtn.setOnClickListener(this);

            // Gmail logins always hide the email field, because the Gmail path sends an empty
            // email. Other logins show it only when the email-required flag is set.
            if (mIsGmailLogin) {
                mEmail.setVisibility(View.GONE);
                mEmailEditText.setVisibility(View.GONE);
            } else {
                if (mIsEmailRequired) {
                    mEmail.setVisibility(View.VISIBLE);
                    mEmailEditText.setVisibility(View.VISIBLE);
                } else {
                    mEmail.setVisibility(View.GONE);
                    mEmailEditText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // The width is fixed from the _300sdp dimension, while the height wraps the content.
        int width = getResources().getDimensionPixelSize(R.dimen._300sdp);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Close sends three empty strings with the fourth argument true. The fifth argument
            // repeats the Gmail flag and the sixth is false.
            case R.id.registration_closer_btn:
                hideKeyboard(getActivity());
                if (mIsGmailLogin) {
                    mSocialApiRegistration.socialRegistrationResponse("", "", "", true, true, false);
                } else {
                    mSocialApiRegistration.socialRegistrationResponse("", "", "", true, false, false);
                }
                this.dismiss();
                break;
            case R.id.registration_continue_btn:
                if (mIsGmailLogin) {
                    checkGMail();
                } else {
                    checkFaceBook();
                }
                break;
        }
    }

    /**
     * Sends only when the password is 6 to 20 characters and the mobile is 3 to 32 characters:
     * "abc12" (5) fails, while "abc123" (6) passes. The error section below still runs afterwards,
     * even after dismiss().
     */
    private void checkGMail() {
        if (!mMobileEditText.getText().toString().isEmpty() && !mPasswordEditText.getText().toString().isEmpty()) {
            if (mPasswordEditText.getText().toString().length() > 5 && mPasswordEditText.getText().toString().length() <= 20) {
                if (mMobileEditText.getText().toString().length() >= 3 && mMobileEditText.getText().toString().length() <= 32) {
                    hideKeyboard(getActivity());
                    mSocialApiRegistration.socialRegistrationResponse("", mMobileEditText.getText().toString(),
                            mPasswordEditText.getText().toString(), false, true, false);
                    this.dismiss();
                }
            }
        }


        // The same mobile bound written as >2 and <33 (that is, 3 to 32): within it the error is
        // cleared, otherwise the telephone error is shown, including when the field is empty.
        if (mMobileEditText.getText().toString().isEmpty()) {
            mMobile.setErrorEnabled(true);
            if (getActivity() != null) {
                mMobile.setError(getActivity().getResources().getString(R.string.reg_error_telephone));
            }
        } else if (mMobileEditText.getText().toString().length() > 2 && mMobileEditText.getText().toString().length() < 33) {
            mMobile.setErrorEnabled(false);
        } else {
            mMobile.setErrorEnabled(true);
            if (getActivity() != null) {
                mMobile.setError(getActivity().getResources().getString(R.string.reg_error_telephone));
            }
        }

        // An empty password gets the "enter your password" message, 6 to 20 characters clears the
        // error, and any other length gets the password range error.
        if (mPasswordEditText.getText().toString().isEmpty()) {
            mPassword.setErrorEnabled(true);
            mPassword.setError(getActivity().getResources().getString(R.string.please_enter_your_pwd));
        } else if (mPasswordEditText.getText().toString().length() > 5 && mPasswordEditText.getText().toString().length() < 21) {
            mPassword.setErrorEnabled(false);
        } else {
            mPassword.setErrorEnabled(true);
            mPassword.setError(getActivity().getResources().getString(R.string.reg_error_pwd));
        }
    }

    /**
     * Uses the same mobile and password bounds as checkGMail. When email is required, it also
     * needs a non-empty email that passes AppFunctions.emailFormatValidation, and shows a toast
     * otherwise. No dismiss() is called on this path.
     */
    private void checkFaceBook() {
        if (!mMobileEditText.getText().toString().isEmpty() && !mPasswordEditText.getText().toString().isEmpty()) {
            if (mPasswordEditText.getText().toString().length() > 5 && mPasswordEditText.getText().toString().length() <= 20) {
                if (mMobileEditText.getText().toString().length() >= 3 && mMobileEditText.getText().toString().length() <= 32) {

                    if (mIsEmailRequired) {
                        if (!mEmailEditText.getText().toString().equals("")) {
                            // Boolean.toString yields only "true" or "false", so the default
                            // branch is never taken. A valid email is sent with the sixth argument
                            // true.
                            switch (Boolean.toString(AppFunctions.emailFormatValidation(mEmailEditText.getText().toString()))) {
                                case "true":
                                    hideKeyboard(getActivity());
                                    mSocialApiRegistration.socialRegistrationResponse(mEmailEditText.getText().toString(), mMobileEditText.getText().toString(),
                                            mPasswordEditText.getText().toString(), false, false, true);
                                    break;
                                case "false":
                                    AppFunctions.toastShort(getActivity(),getResources().getString(R.string.please_enter_valid_email));
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_enter_your_email_id));
                        }
                    } else {
                        // When email is not required, an empty email is sent with all three flags
                        // false, and the keyboard is left as is.
                        mSocialApiRegistration.socialRegistrationResponse("", mMobileEditText.getText().toString(),
                                mPasswordEditText.getText().toString(), false, false, false);
                    }
                }
            }
        }

        // Refreshes the field errors on every tap, with the same rules as the Gmail path.
        if (mMobileEditText.getText().toString().isEmpty()) {
            mMobile.setErrorEnabled(true);
            if (getActivity() != null) {
                mMobile.setError(getActivity().getResources().getString(R.string.reg_error_telephone));
            }
        } else if (mMobileEditText.getText().toString().length() > 2 && mMobileEditText.getText().toString().length() < 33) {
            mMobile.setErrorEnabled(false);
        } else {
            mMobile.setErrorEnabled(true);
            if (getActivity() != null) {
                mMobile.setError(getActivity().getResources().getString(R.string.reg_error_telephone));
            }
        }

        if (mPasswordEditText.getText().toString().isEmpty()) {
            mPassword.setErrorEnabled(true);
            mPassword.setError(getActivity().getResources().getString(R.string.please_enter_your_pwd));
        } else if (mPasswordEditText.getText().toString().length() > 5 && mPasswordEditText.getText().toString().length() < 21) {
            mPassword.setErrorEnabled(false);
        } else {
            mPassword.setErrorEnabled(true);
            mPassword.setError(getActivity().getResources().getString(R.string.reg_error_pwd));
        }
    }

    // hide keyboard
    public static void hideKeyboard(Activity activity) {
        // The activity must be non-null. When nothing has focus, a new View stands in, so there is
        // always a view whose window token can be passed.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
