/*
 * Runs the forgot-password screen: it checks the typed email, posts it with the stored language id
 * through ApiAccess, and reports the server's answer in a toast. A progress dialog that the user
 * cannot dismiss stays up from the moment the request is sent until apiResponse handles the reply,
 * and every branch of apiResponse cancels it. The Login and Register links replace this fragment
 * inside the home body container. The host activity must implement PageViewedStatus, because this
 * screen reports to it whether it is visible.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.retrofit.RetrofitClient;
import com.cart.foodesoft.retrofit.RetrofitInterface;
import com.cart.foodesoft.retrofit.modelClass.LoginResp;
import com.cart.foodesoft.retrofit.modelClass.Success;
import com.cart.foodesoft.utils.ResponseDataSet;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the send, login and register views, and as the callback that
 * ApiAccess calls with the reply.
 */
public class ForgotPassword extends Fragment implements View.OnClickListener, ApiAccessResponse {

    private View mForgotPasswordView;
    /**
     * Set to non-cancelable in onCreateView, so only apiResponse can close it once it is shown.
     */
    private ProgressDialog mProgressDialog;
    private EditText mEmail;
    private TextView mSend;
    /**
     * Line under the email field: it turns grey when the input passes validation and red when it
     * is empty or invalid.
     */
    private View mViewEmail;
    private TextView mLogin, mRegister;
    /**
     * Holds the host activity cast in onCreateView, so onResume and onStop depend on onCreateView
     * having run first.
     */
    private PageViewedStatus mPageViewedStatus;
    private RetrofitInterface retrofitInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mForgotPasswordView = inflater.inflate(R.layout.forgot_password, container, false);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        // Both flags are set, so neither a touch outside nor the back key dismisses the dialog
        // while a request is in flight.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        mEmail = mForgotPasswordView.findViewById(R.id.et_restaurant_forgot_pwd_email);

        mSend = mForgotPasswordView.findViewById(R.id.tv_restaurant_forgot_pwd_send);
        mSend.setOnClickListener(this);

        mViewEmail = mForgotPasswordView.findViewById(R.id.view_restaurant_forgot_password_email);

        mLogin = mForgotPasswordView.findViewById(R.id.tv_restaurant_login_account);
        mLogin.setOnClickListener(this);

        mRegister = mForgotPasswordView.findViewById(R.id.tv_restaurant_create_account);
        mRegister.setOnClickListener(this);

        // The cast throws ClassCastException if the hosting activity does not implement
        // PageViewedStatus.
        mPageViewedStatus = (PageViewedStatus) getActivity();

        return mForgotPasswordView;
    }

    @Override
    public void onAttach(Context context) {
        // Passes a context wrapped by AppLanguageSupport to super, so the fragment works with that
        // wrapped context.
        super.onAttach(AppLanguageSupport.onAttach(context));

        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep their
        // default direction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(getActivity()!=null) {
                String lang = AppLanguageSupport.getLanguage(getActivity());
                // Only "ar" gives right-to-left. Any other value gives left-to-right, and a null
                // language does not throw because equals is called on the literal.
                getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(lang) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports true on resume and false on stop, so the host sees this page as visible only
        // between those two calls.
        mPageViewedStatus.forgotPasswordView(true,this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.forgotPasswordView(false,this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_restaurant_forgot_pwd_send:

                // Empty input is tested before the format, so each case gets its own message. For
                // example, "" gives "please enter your email address", while "abc" fails
                // emailFormatValidation and gives "please enter valid email address".
                if (!mEmail.getText().toString().isEmpty()) {

                    if (AppFunctions.emailFormatValidation(mEmail.getText().toString())) {

                        mViewEmail.setBackgroundResource(R.color.grey_300);

                        HashMap<String, String> data = new HashMap<>();
                        data.put(DefaultNames.email, mEmail.getText().toString());
                        data.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());

                        // ApiAccess takes an array of URLs, and this request uses a single one,
                        // which is why the reply is read from bodies[0].
                        String[] urls = new String[]{ApiClass.API_MAIN_URL + ApiClass.API_USER_FORGOT_PASSWORD};

                        ApiAccess mApiAccess = new ApiAccess();
                        // The request name Store_ForgotPassword is passed back to apiResponse,
                        // which handles a reply only when the name matches.
                        mApiAccess.connect(getActivity(), this,
                                DefaultNames.Store_ForgotPassword, DefaultNames.METHOD_POST, urls, AppFunctions.getPostData(data));
                        // The dialog is shown right after the request is started, and it blocks
                        // more taps until apiResponse cancels it.
                        mProgressDialog.show();

                    } else {

                        mViewEmail.setBackgroundResource(R.color.red);

                        AppFunctions.toastShort(getActivity(), R.string.please_enter_valid_email_address);
                    }
                } else {

                    mViewEmail.setBackgroundResource(R.color.red);

                    AppFunctions.toastShort(getActivity(), R.string.please_enter_your_email_address);
                }
                break;

            case R.id.tv_restaurant_login_account:

                // getFragmentManager returns null when the fragment is not attached, and the tap
                // is then ignored. The replace is not added to the back stack, so the back key
                // does not return to this screen.
                if (getFragmentManager() != null) {
                    FragmentManager mFragmentManager = getFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
                    mFragmentTransaction.commit();
                }
                break;

            case R.id.tv_restaurant_create_account:

                // Works the same as the login link, but swaps in Register under the tag
                // "m_register".
                if (getFragmentManager() != null) {
                    FragmentManager mFragmentManager = getFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.layout_home_restaurant_body, new Register(), "m_register");
                    mFragmentTransaction.commit();
                }
                break;
        }
    }

    private void ForgotPwdRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(DefaultNames.email, mEmail.getText().toString());

            //json
            MediaType JSON = MediaType.parse("application/json");
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

            //init interface
            retrofitInterface = RetrofitClient.getClient().create(RetrofitInterface.class);

            // API call
            Call<LoginResp> loginRespCall = retrofitInterface.forgotPwd(requestBody);
            loginRespCall.enqueue(new Callback<LoginResp>() {
                @Override
                public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
                    Log.e("checking", String.valueOf(response));
                    if (response.isSuccessful()) {
                        LoginResp loginResp = response.body();

                        if (loginResp != null) {
                            if (loginResp.success != null) {
                                Success success = loginResp.success;

                                mEmail.setText("");
                                AppFunctions.toastShort(getActivity(), success.message);

                            } else {
                                Log.e("checking", "no/yes");
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }

                        } else {
                            Log.e("checking", "no");
                            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                        }
                    } else {
                        Log.e("checking", "yes");
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                }

                @Override
                public void onFailure(Call<LoginResp> call, Throwable t) {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {

        // A reply under any other request name is handled as a failure: the dialog is cancelled
        // and the generic toast is shown.
        if (requestName.equals(DefaultNames.Store_ForgotPassword)) {
            // A null or empty bodies array means there is no reply to parse, so the generic
            // failure path runs.
            if (bodies != null && bodies.length > 0) {

                // The result is parsed from the reply body; the method argument is not read.
                ResponseDataSet mResponseDataSet = ApiMethods.apiResponse(bodies[0]);

                if (mResponseDataSet != null) {

                    // getIsSuccess can return null, and it is checked before it is unboxed, so a
                    // missing flag counts as failure and does not throw.
                    if (mResponseDataSet.getIsSuccess() != null && mResponseDataSet.getIsSuccess()) {

                        // The field is cleared only on success, so after a failure the user can
                        // correct the address and send it again.
                        mEmail.setText("");

                        AppFunctions.toastShort(getActivity(), mResponseDataSet.getMessage());
                    }else{
                        // On failure the server's own message is shown, not the generic
                        // process-failed text.
                        AppFunctions.toastShort(getActivity(), mResponseDataSet.getMessage());
                    }
                } else {
                    // This branch runs when ApiMethods.apiResponse returns null for the body, and
                    // it shows the generic failure text.
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }

                // Cancelling here, after the toast, covers both the parsed and the null-result
                // outcomes of a matching reply.
                mProgressDialog.cancel();

            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else {

            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }
}
