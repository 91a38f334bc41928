/*
 * Shows a dialog, titled with the facebook_login string, that asks the user for an email address
 * and reports the outcome to its target fragment through FBEmailFromUser. The dialog cannot be
 * cancelled by touching outside it. Continue checks the field: an empty field shows the
 * enter-email error, a badly formed address shows the valid-email error, and a valid address is
 * sent as (false, email) before the dialog closes. The logout button and the Back key both send
 * (true, "") and close the dialog, so the caller is also told when the user leaves without an
 * address. onStart gives the window a fixed size.
 */
package com.cart.foodesoft.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.interfaces.FBEmailFromUser;

public class FaceBookEmailDialog extends DialogFragment implements View.OnClickListener {
    EditText edtGetEmail;
    TextView error_enter_email, error_valid_email;
    Button btn_Logout, btn_continue_to_login;
    private ProgressDialog mProgressDialog;
    String fBTempUserName = "";
    String fBUserName = "";
    /**
     * Set in onCreate from the target fragment, so the caller must set a target that implements
     * FBEmailFromUser.
     */
    FBEmailFromUser fbEmailFromUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fbEmailFromUser = (FBEmailFromUser) getTargetFragment();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.facebook_login);
        // Not cancelable, so a touch outside cannot close the dialog. Back is handled by the
        // onBackPressed override in onCreateDialog instead.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View v = inflater.inflate(R.layout.facebooklogin, container, false);

        // The "UserName" argument is copied only when it is non-empty; otherwise fBUserName keeps
        // its initial "".
        fBTempUserName = getArguments().getString("UserName");
        if (fBTempUserName != null && !fBTempUserName.equals("")) {
            fBUserName = fBTempUserName;

        }

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        error_enter_email = v.findViewById(R.id.tv_error_enter_email);
        error_enter_email.setVisibility(View.GONE);

        error_valid_email = v.findViewById(R.id.tv_error_enter_valid_email);
        error_valid_email.setVisibility(View.GONE);

        edtGetEmail = v.findViewById(R.id.et_enter_email_id_for_link);
        btn_Logout = v.findViewById(R.id.btn_social_logout);
        btn_Logout.setOnClickListener(this);
        btn_continue_to_login = v.findViewById(R.id.btn_social_continue_to_login);

        btn_continue_to_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtGetEmail.getText().toString().equals("")) {
                    // The validation result is turned into "true" or "false" so it can drive the
                    // string switch. Each branch hides the other error, so at most one error shows
                    // at a time.
                    switch (Boolean.toString(AppFunctions.emailFormatValidation(edtGetEmail.getText().toString()))) {
                        case "true": {
                            error_enter_email.setVisibility(View.GONE);
                            error_valid_email.setVisibility(View.GONE);
                            // false here means the user did not choose to log out, and the typed
                            // address comes with it.
                            fbEmailFromUser.fBEmailFromUserData(false, edtGetEmail.getText().toString());
                            dismiss();
                            break;
                        }
                        case "false": {
                            error_enter_email.setVisibility(View.GONE);
                            error_valid_email.setVisibility(View.VISIBLE);

                            break;
                        }
                    }

                } else {
                    // An empty field shows only the enter-email error and keeps the dialog open.
                    error_valid_email.setVisibility(View.GONE);
                    error_enter_email.setVisibility(View.VISIBLE);
                }
            }
        });

        return v;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A Dialog subclass whose Back handling reports (true, "") to the target, just as the
        // logout button does, before closing.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                fbEmailFromUser.fBEmailFromUserData(true, "");
                dismiss();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onStart() {
        super.onStart();

        //SIZE DEFINE FOR CUSTOMISE DIALOG
        int dialogWidth = getResources().getDimensionPixelOffset(R.dimen._300sdp);
        int dialogHeight = getResources().getDimensionPixelOffset(R.dimen._300sdp);

        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    public void onClick(View v) {
        // Only the logout button is routed here; Continue has its own listener set in
        // onCreateView.
        switch (v.getId()) {

            case R.id.btn_social_logout:
                fbEmailFromUser.fBEmailFromUserData(true, "");
                dismiss();

                break;

        }
    }

}
