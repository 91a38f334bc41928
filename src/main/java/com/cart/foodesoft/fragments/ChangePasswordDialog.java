/*
 * Collects the current password, a new password and its confirmation in a dialog, then posts them
 * to the change-password API. A click on Save checks the fields locally, colouring each field's
 * underline red or grey, and only then sends the request with the language id and shows the
 * progress bar. apiResponse reads the reply: on success it clears the fields, dismisses the dialog
 * and shows the server message in an alert. Otherwise showErrorMessage puts the message in the
 * error label and hides it after ERROR_MESSAGE_TIME_OUT milliseconds.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.utils.ResponseDataSet;

import java.util.HashMap;

public class ChangePasswordDialog extends DialogFragment implements View.OnClickListener,ApiAccessResponse
{
    /**
     * Milliseconds the error label stays visible after each showErrorMessage call, here 2000.
     */
    private static int ERROR_MESSAGE_TIME_OUT = 2000;

    private LinearLayout mCloseContainer;
    private LinearLayout mProgressBarContainer;

    private EditText mOldPassword;
    private EditText mPassword;
    private EditText mConfirmPassword;
    /**
     * Underlines below the three fields: red marks a field that failed the check, grey_300 a field
     * that passed.
     */
    private View mOldPasswordView;
    private View mPasswordView;
    private View mConfirmPasswordView;
    private TextView mErrorMessage;
    private Button mSave;

    private ProgressDialog mProgressDialog;
    private View mChangePwdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // remove title of the dialog
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // inflate dialog layout
        mChangePwdView = inflater.inflate(R.layout.change_password_dialog,container,false);

        mCloseContainer = mChangePwdView.findViewById(R.id.layout_restaurant_change_pwd_dialog_close);
        mCloseContainer.setOnClickListener(this);

        mProgressBarContainer = mChangePwdView.findViewById(R.id.layout_restaurant_change_pwd_dialog_progressbar);
        mProgressBarContainer.setVisibility(View.GONE);

        mOldPassword = mChangePwdView.findViewById(R.id.et_change_pwd_old_password);
        mPassword = mChangePwdView.findViewById(R.id.et_change_pwd_password);
        mConfirmPassword = mChangePwdView.findViewById(R.id.et_change_pwd_confirm_password);
        mOldPasswordView = mChangePwdView.findViewById(R.id.view_change_pwd_old_password_below);
        mPasswordView = mChangePwdView.findViewById(R.id.view_change_pwd_password_below);
        mConfirmPasswordView = mChangePwdView.findViewById(R.id.view_change_pwd_confirm_password_below);
        mErrorMessage = mChangePwdView.findViewById(R.id.tv_restaurant_change_pwd_error_message);
        mErrorMessage.setVisibility(View.GONE);

        mSave = mChangePwdView.findViewById(R.id.btn_restaurant_change_pwd_dialog_save);
        mSave.setOnClickListener(this);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        return mChangePwdView;
    }

    @Override
    public void onAttach(Context context) {
        // The attach context is replaced by whatever AppLanguageSupport.onAttach returns before
        // the fragment attaches.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection needs API 17; Arabic ("ar") sets right-to-left on the activity
        // window, and any other language sets left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_restaurant_change_pwd_dialog_close:
                dismiss();
                break;

            case R.id.btn_restaurant_change_pwd_dialog_save:
                // check any required fields are blank or not
                if (mOldPassword.getText().toString().isEmpty() || mPassword.getText().toString().isEmpty() || mConfirmPassword.getText().toString().isEmpty())
                {
                    // Each underline is coloured on its own, so the user sees every blank field at
                    // once. For example, a filled old password with a blank new password and
                    // confirmation gives grey, red, red. A field holding only spaces is not empty
                    // and passes.
                    if (!mOldPassword.getText().toString().isEmpty()) {
                        mOldPasswordView.setBackgroundResource(R.color.grey_300);
                    } else {
                        mOldPasswordView.setBackgroundResource(R.color.red);
                    }

                    if (!mPassword.getText().toString().isEmpty()) {
                        mPasswordView.setBackgroundResource(R.color.grey_300);
                    } else {
                        mPasswordView.setBackgroundResource(R.color.red);
                    }

                    if (!mConfirmPassword.getText().toString().isEmpty()) {
                        mConfirmPasswordView.setBackgroundResource(R.color.grey_300);
                    } else {
                        mConfirmPasswordView.setBackgroundResource(R.color.red);
                    }

                    showErrorMessage(getResources().getString(R.string.please_fill_all_require_field));
                }
                else
                {
                    // The match is an exact, case-sensitive comparison with no trimming. Only when
                    // the two values match are all three underlines reset to grey.
                    if (mPassword.getText().toString().equals(mConfirmPassword.getText().toString()))
                    {
                        mOldPasswordView.setBackgroundResource(R.color.grey_300);
                        mPasswordView.setBackgroundResource(R.color.grey_300);
                        mConfirmPasswordView.setBackgroundResource(R.color.grey_300);

                        // The request is built only when a network is available. Otherwise a
                        // NetworkAnalyser replaces the layout_home_restaurant_body content and
                        // goes on the back stack, while the dialog stays open with its fields
                        // intact.
                        if (AppFunctions.networkAvailabilityCheck(getActivity()))
                        {
                            // All four values are sent as POST data under the DefaultNames keys,
                            // including the confirmation, so the server receives all three
                            // passwords.
                            HashMap<String, String> cPwdDetailsMap = new HashMap<>();
                            cPwdDetailsMap.put(DefaultNames.old_password, mOldPassword.getText().toString());
                            cPwdDetailsMap.put(DefaultNames.password, mPassword.getText().toString());
                            cPwdDetailsMap.put(DefaultNames.confirm, mConfirmPassword.getText().toString());
                            cPwdDetailsMap.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());

                            String[] url = {ApiClass.API_MAIN_URL + ApiClass.API_USER_CHANGE_PASSWORD};
                            ApiAccess apiAccess =new ApiAccess();
                            // The reply comes back to apiResponse tagged Store_CustomerChangePwd,
                            // with the body for url[0] in bodies[0].
                            apiAccess.connect(getActivity(),this, DefaultNames.Store_CustomerChangePwd,DefaultNames.METHOD_POST,url,AppFunctions.getPostData(cPwdDetailsMap));

                            mProgressBarContainer.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            NetworkAnalyser networkAnalyser = new NetworkAnalyser();
                            ft.replace(R.id.layout_home_restaurant_body, networkAnalyser, "mNetworkAnalyser").addToBackStack("mNetworkAnalyser").commit();
                        }
                    }
                    else
                    {
                        // On a mismatch only the confirmation underline turns red; the
                        // old-password underline keeps whatever colour it had before.
                        mPasswordView.setBackgroundResource(R.color.grey_300);
                        mConfirmPasswordView.setBackgroundResource(R.color.red);
                        showErrorMessage(getResources().getString(R.string.password_confirmation_does_not_match));
                    }
                }
                break;
        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies)
    {
        // Any other request name, a missing body or an unparsable body hides the progress bar and
        // shows the generic failure message in the error label.
        if (requestName.equals(DefaultNames.Store_CustomerChangePwd))
        {
            if (bodies != null && bodies.length > 0)
            {
                // get response from server
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                if (responseDataSet != null)
                {
                    // getIsSuccess returns a Boolean object, so it is checked for null before
                    // unboxing. A null or false value shows the server's message in the error
                    // label and leaves the fields as typed.
                    if (responseDataSet.getIsSuccess() != null && responseDataSet.getIsSuccess()) {
                        mOldPassword.setText("");
                        mPassword.setText("");
                        mConfirmPassword.setText("");

                        // The fields are cleared and the dialog dismissed before the alert is
                        // built. The alert shows the server's message with a single OK button and
                        // cannot be cancelled with Back or an outside tap.
                        ChangePasswordDialog.this.dismiss();

                        new androidx.appcompat.app.AlertDialog.Builder(getContext()).setMessage(responseDataSet.getMessage()).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else {
                        showErrorMessage(responseDataSet.getMessage());
                    }
                }
                else
                {
                    showErrorMessage(getResources().getString(R.string.process_failed_please_try_again));
                }
                // Hidden on both paths of a parsed response, success or failure.
                mProgressBarContainer.setVisibility(View.GONE);
            }
            else
            {
                mProgressBarContainer.setVisibility(View.GONE);
                showErrorMessage(getResources().getString(R.string.process_failed_please_try_again));
            }
        }
        else
        {
            mProgressBarContainer.setVisibility(View.GONE);
            showErrorMessage(getResources().getString(R.string.process_failed_please_try_again));
        }
    }

    private void showErrorMessage(String message)
    {
        // The text appears at once, and a posted Runnable hides it later; each call posts its own
        // timer.
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(message);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // The hide is skipped once the fragment no longer has an activity.
                if (getActivity() != null) {
                    mErrorMessage.setVisibility(View.GONE);
                }
            }
        }, ERROR_MESSAGE_TIME_OUT);
    }
}
