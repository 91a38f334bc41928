/*
 * Starts a Facebook SDK login as soon as its view is created and hands the user's profile JSON to
 * its target fragment. onCreate casts the target fragment to both FbOnCancelDialog and
 * FBResponseObject, so the target must implement both. onCreateView configures the LoginButton,
 * registers a callback with a CallbackManager and starts logInWithReadPermissions at once.
 * onActivityResult feeds the login result to the CallbackManager, which then calls the registered
 * callback. On success a Graph "me" request asks for email, name and gender, and its reply is
 * passed to the target while a wait dialog shows; a cancelled login asks the target to open a
 * dialog through tOpenFbDialog(true).
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.interfaces.FBResponseObject;
import com.cart.foodesoft.interfaces.FbOnCancelDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONObject;

public class FaceBookLogin extends Fragment {

    LoginButton loginButton;
    CallbackManager callbackManager;

    private ProgressDialog mFBProDialog;
    private ProgressDialog mProgressDialog;


    FBResponseObject fbResponseObject;

    FbOnCancelDialog fbOnCancelDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fbOnCancelDialog = (FbOnCancelDialog) getTargetFragment();
        fbResponseObject = (FBResponseObject) getTargetFragment();
    }

    /**
     * Closes any wait dialog first, so no spinner is left over the screen, and then clears the SDK
     * login session.
     */
    public void facebookLogout() {
        cancelProgressDialog();
        LoginManager.getInstance().logOut();
    }

    /**
     * A new dialog is made on every call and Back cannot close it; cancelProgressDialog closes it.
     */
    private void showProgressDialog() {

        mFBProDialog = new ProgressDialog(getActivity());
        mFBProDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mFBProDialog.setCancelable(false);
        mFBProDialog.show();


    }

    /**
     * The null and isShowing checks let this run before any dialog was made, or more than once.
     */
    private void cancelProgressDialog() {

        if (mFBProDialog != null && mFBProDialog.isShowing()) {
            mFBProDialog.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.face_book_login, container, false);
        loginButton = v.findViewById(R.id.login_button);
        loginButton.setReadPermissions("user_friends");
        loginButton.setReadPermissions("public_profile");
        // Sends the login result to this fragment's onActivityResult instead of the activity's.
        loginButton.setFragment(this);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        // Created before the callback is registered and before the login starts, because
        // onActivityResult relies on it being set.
        callbackManager = CallbackManager.Factory.create();

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Every completion path below closes this dialog, whether the reply is null, has
                // an error or carries data.
                showProgressDialog();
                String[] fields = {"email", "name", "gender"};
                Bundle parameters = new Bundle();
                // The field names are joined into "email,name,gender".
                parameters.putString("fields", TextUtils.join(",", fields));

                // Asks the Graph API for the "me" node using the access token from the login; the
                // callback runs when executeAsync finishes.
                GraphRequest request = new GraphRequest(loginResult.getAccessToken(), "me", parameters, null, new GraphRequest.Callback() {

                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response != null) {
                            // The response is wrapped in a GraphJSONObjectCallback that is called
                            // at once with the response's JSON object. When the response holds an
                            // error, only the dialog is closed and nothing reaches the target.
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    if (response.getError() != null) {
                                        cancelProgressDialog();

                                    } else {
                                        fbResponseObject.response(object);
                                        cancelProgressDialog();

                                    }
                                }
                            }.onCompleted(response.getJSONObject(), response);
                        } else {
                            // Checked because the fragment may no longer be attached to an
                            // activity when the async request finishes.
                            if(getActivity() != null)
                                AppFunctions.toastShort(getActivity(), getActivity().getResources().getString(R.string.login_failed_please_try_again));
                            cancelProgressDialog();
                        }
                    }
                });
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled login tells the target, through tOpenFbDialog(true), to open its
                // dialog.
                fbOnCancelDialog.tOpenFbDialog(true);
            }

            @Override
            public void onError(FacebookException exception) {
                // Login errors are ignored
            }
        });
        // Starts the login with public_profile, user_friends and email permissions without waiting
        // for a tap on the button.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the CallbackManager never sees the result, and onSuccess and
        // onCancel are never called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
