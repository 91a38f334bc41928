/*
 * A login screen that signs a customer in either with a mobile number and password or through
 * Facebook, and registers Facebook users the server does not yet know. Server replies come back
 * through apiResponse, which picks a branch from the request name each call was tagged with. The
 * Facebook path runs in stages: a FaceBookLogin child sends the profile to response(), an email
 * dialog may add an email through fBEmailFromUserData, and a registration dialog returns its data
 * through socialRegistrationResponse. The fb* fields carry data between those stages and are read
 * by the two post-data builders. A successful sign-in stores the user in UserDetailsDB, tells the
 * host activity, and takes this screen off the back stack.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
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
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.FBEmailFromUser;
import com.cart.foodesoft.interfaces.FBResponseObject;
import com.cart.foodesoft.interfaces.FbOnCancelDialog;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.RegisterProcessStatus;
import com.cart.foodesoft.interfaces.SocialApiRegistration;
import com.cart.foodesoft.interfaces.UserLoggedInStatus;
import com.cart.foodesoft.retrofit.RetrofitClient;
import com.cart.foodesoft.retrofit.RetrofitInterface;
import com.cart.foodesoft.retrofit.modelClass.CustomerInfo;
import com.cart.foodesoft.retrofit.modelClass.LoginResp;
import com.cart.foodesoft.retrofit.modelClass.Success;
import com.cart.foodesoft.utils.LoginDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.facebook.login.LoginManager;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Facebook child fragment and the dialogs opened here get this fragment as their target, and
 * they report back through the callback interfaces listed below.
 */
public class Login extends Fragment implements View.OnClickListener, ApiAccessResponse,FBResponseObject,FbOnCancelDialog,
        SocialApiRegistration,FBEmailFromUser {

    private View mLoginView;

    private        RetrofitInterface retrofitInterface;

    LoginResp mResponse;

    private Button mFacebookLogin;

    private EditText mMobile, mPassword;

    private LinearLayout mShowPasswordContainer;

    private ImageView mShowPassword;

    /**
     * Tracks whether the password shows as plain text. It starts false to match the masking
     * transformation set in onCreateView, and each tap on the show-password container flips it.
     */
    private Boolean mIsPasswordShowed = false;

    /**
     * Underline views under the two inputs. onClick turns them red when their field is empty and
     * back to grey when it is filled.
     */
    private View mViewMobile, mViewPassword;

    private TextView mLogin, mCreateAccount, mForgotPassword;

    /**
     * This field and the two status fields below it hold the host activity, cast in onCreateView.
     * The activity has to implement all three interfaces or the cast throws ClassCastException.
     */
    private PageViewedStatus mPageViewedStatus;

    private UserLoggedInStatus mUserLoggedInStatus;

    /**
     * Made non-cancelable in onCreateView, so the user cannot close it. Every code path that shows
     * it needs a matching cancel() in this class.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Defaults to DefaultNames.isNo and is replaced from the fragment arguments when arguments
     * exist. Bundle.getString returns null if the key is missing from those arguments.
     */
    private String mIsBackWardNavigationNeeded = DefaultNames.isNo;

    /**
     * The login data last parsed from a successful response, for either the phone login or the
     * Facebook login. It is copied into a new LoginDataSet by loggedInData.
     */
    private LoginDataSet mLoggedInUserDetails;

    private RegisterProcessStatus mRegisterProcessStatus;

    /**
     * Facebook data collected over several callbacks: name and id from the profile, the email from
     * the profile or a dialog, and mobile and password from the registration dialog. They start as
     * empty strings, so a builder run before a stage has filled them sends empty values, not
     * nulls.
     */
    String fbEmail ="" , fbName = "" , fb_id = "" , fb_mobile = "" ,fb_common_pwd = "" ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Get view
        mLoginView = inflater.inflate(R.layout.login, container, false);

        mFacebookLogin = mLoginView.findViewById(R.id.btn_login_using_facebook);

        mFacebookLogin.setOnClickListener(this);

        mPageViewedStatus = (PageViewedStatus) getActivity();

        mUserLoggedInStatus = (UserLoggedInStatus) getActivity();

        // The dialog ignores outside touches and the back key. It is closed only by cancel() calls
        // in the response handlers and callbacks.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        mMobile = mLoginView.findViewById(R.id.et_restaurant_login_mobile);

        mPassword = mLoginView.findViewById(R.id.et_restaurant_login_pwd);
        // The password starts masked, which matches mIsPasswordShowed being false and the
        // visibility icon set a few lines below.
        mPassword.setTransformationMethod(new PasswordTransformationMethod());
        mPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mShowPasswordContainer = mLoginView.findViewById(R.id.layout_login_password_show);
        mShowPasswordContainer.setOnClickListener(this);

        mShowPassword = mLoginView.findViewById(R.id.img_login_password_show);
        mShowPassword.setImageResource(R.drawable.ic_visibility_grey_500_48dp);

        mViewMobile = mLoginView.findViewById(R.id.view_restaurant_login_mobile);
        mViewPassword = mLoginView.findViewById(R.id.view_restaurant_login_password);

        mLogin = mLoginView.findViewById(R.id.tv_restaurant_login);
        mLogin.setOnClickListener(this);

        mCreateAccount = mLoginView.findViewById(R.id.tv_restaurant_login_create_account);
        mCreateAccount.setOnClickListener(this);
        // Bitwise OR adds the underline flag and keeps any paint flags the view already has.
        mCreateAccount.setPaintFlags(mCreateAccount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mForgotPassword = mLoginView.findViewById(R.id.tv_restaurant_login_forgot_pwd);
        mForgotPassword.setOnClickListener(this);

        // The backward-navigation flag is read only when the caller supplied arguments. Otherwise
        // the isNo default stays.
        if (getArguments() != null)
            mIsBackWardNavigationNeeded = getArguments().getString(DefaultNames.backwardNavigationNeed);

        mRegisterProcessStatus = (RegisterProcessStatus) getActivity();

        return mLoginView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        // View.setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageViewedStatus.loginView(true, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.loginView(false, this);
    }

    /**
     * Sends each click to its handler by view id. The id values come from the layouts the
     * listeners were set on in onCreateView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_restaurant_login:
                // The four branches cover every mix of empty and filled fields. Text is not
                // trimmed, so a single space counts as filled. Example: mobile "5551234" with an
                // empty password skips this branch and the next two, and lands in the last one:
                // password underline red, mobile grey, and a "please enter your password" toast.
                if (!mMobile.getText().toString().isEmpty() && !mPassword.getText().toString().isEmpty()) {
                    mViewMobile.setBackgroundResource(R.color.grey_300);
                    mViewPassword.setBackgroundResource(R.color.grey_300);
                    HashMap<String, String> params = new HashMap<>();
                    params.put(DefaultNames.telephone, mMobile.getText().toString());
                    params.put(DefaultNames.password, mPassword.getText().toString());
                    // The request carries the language id stored in LanguageDetailsDB, the
                    // OneSignal subscription user id as push_id, and the fixed device type "1".
                    params.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());

                    OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
                    status.getPermissionStatus().getEnabled();
                    params.put(DefaultNames.push_id,status.getSubscriptionStatus().getUserId());//this is user id in onesignal
                    params.put(DefaultNames.device_type,"1");

                    if (getActivity() != null) {
                        // The request is tagged Store_Login, so its reply takes the first branch
                        // of apiResponse. With no network, the body container shows
                        // NetworkAnalyser, pushed onto the back stack so that going back returns
                        // to this login screen.
                        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                            new ApiAccess().connect(getActivity(), Login.this, DefaultNames.Store_Login, DefaultNames.METHOD_POST, new String[]{ApiClass.API_MAIN_URL + ApiClass.API_USER_LOGIN}, AppFunctions.getPostData(params));
                        } else if (getFragmentManager() != null) {
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                            fragmentTransaction.addToBackStack("mNetworkAnalyser");
                            fragmentTransaction.commit();
                        }
                    }
                } else if (mMobile.getText().toString().isEmpty() && mPassword.getText().toString().isEmpty()) {
                    mViewMobile.setBackgroundResource(R.color.red);
                    mViewPassword.setBackgroundResource(R.color.red);
                    AppFunctions.toastShort(getContext(), R.string.please_enter_mobile_number_and_password);
                } else if (mMobile.getText().toString().isEmpty() && !mPassword.getText().toString().isEmpty()) {
                    mViewMobile.setBackgroundResource(R.color.red);
                    mViewPassword.setBackgroundResource(R.color.grey_300);
                    AppFunctions.toastShort(getContext(), R.string.please_enter_your_mobile_number);
                } else if (!mMobile.getText().toString().isEmpty() && mPassword.getText().toString().isEmpty()) {
                    mViewMobile.setBackgroundResource(R.color.grey_300);
                    mViewPassword.setBackgroundResource(R.color.red);
                    AppFunctions.toastShort(getContext(), R.string.please_enter_your_password);
                }
                break;

            case R.id.tv_restaurant_login_create_account:
                // Replaces the body with the registration screen. This transaction is not added to
                // the back stack.
                if (getFragmentManager() != null) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layout_home_restaurant_body, new Register(), "m_register");
                    fragmentTransaction.commit();
                }
                break;

            case R.id.tv_restaurant_login_forgot_pwd:
                // Opens the forgot-password screen the same way, with a replace and no back-stack
                // entry.
                if (getFragmentManager() != null) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layout_home_restaurant_body, new ForgotPassword(), "m_forgotPassword");
                    fragmentTransaction.commit();
                }
                break;

            case R.id.layout_login_password_show:
                // Switches between the masking and plain transformations and swaps the eye icon to
                // match the new state.
                if (mIsPasswordShowed) {
                    mIsPasswordShowed = false;
                    mShowPassword.setImageResource(R.drawable.ic_visibility_grey_500_48dp);
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mIsPasswordShowed = true;
                    mShowPassword.setImageResource(R.drawable.ic_visibility_off_grey_500_48dp);
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_login_using_facebook:
                // Starts the Facebook flow only when a fragment manager exists. callFaceBook
                // checks this again before it builds the transaction.
                if (getFragmentManager() != null) {
                    callFaceBook();
                }
                break;
        }
    }

    private void LoginReq(){
        retrofitInterface = RetrofitClient.getClient().create(RetrofitInterface.class);
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        status.getPermissionStatus().getEnabled();

        Call<String> call = retrofitInterface.responseData(mMobile.getText().toString() ,mPassword.getText().toString() ,
                LanguageDetailsDB.getInstance(getActivity()).get_language_id(), status.getSubscriptionStatus().getUserId() , "1");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                     if(null != mResponse){
                         Success success = mResponse.success;
                         CustomerInfo customerInfo = mResponse.customerInfo;
                         if (success.status.equals(DefaultNames.responseSuccess)) {
                             LoginDataSet loginUserDetails = new LoginDataSet();
                             loginUserDetails.setCustomerKey(customerInfo.secretKey);
                             loginUserDetails.setCustomerId(customerInfo.customerId);
                             loginUserDetails.setFirstName(customerInfo.firstname);
                             loginUserDetails.setLastName(customerInfo.lastname);
                             loginUserDetails.setEmail(customerInfo.email);
                             loginUserDetails.setTelephone(customerInfo.telephone);
                             loginUserDetails.setCustomerGroupId(customerInfo.customerGroupId);
                             loginUserDetails.setAddressId(customerInfo.addressId);

                             UserDetailsDB userDetailsDB = UserDetailsDB.getInstance(getActivity());
                             userDetailsDB.addUserDetails(loginUserDetails);

                             mUserLoggedInStatus.currently(true);
                             AppFunctions.toastShort(getActivity(), success.message);
                             if (getFragmentManager() != null) {
                                 getFragmentManager().popBackStack("m_login", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                 getFragmentManager().beginTransaction().remove(Login.this).commit();
                             }
                         }
                     }
                     else if (getActivity() != null) {
                         AppFunctions.toastShort(getActivity(), getActivity().getResources().getString(R.string.login_error));
                     }
                }
                else if (getActivity() != null) {
                    AppFunctions.toastShort(getActivity(), getActivity().getResources().getString(R.string.login_error));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppFunctions.toastShort(getActivity(), t.getMessage());
            }
        });
    }

    /**
     * Adds the Facebook login fragment over the body container and does not replace this one.
     * Login stays in place as the target that receives the profile in response() or a cancel in
     * tOpenFbDialog. The transaction goes on the back stack without a name.
     */
    private void callFaceBook() {
        if (getFragmentManager() != null) {
            FaceBookLogin faceBookLogin = new FaceBookLogin();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            faceBookLogin.setTargetFragment(this,87932);
            fragmentTransaction.add(R.id.layout_home_restaurant_body, faceBookLogin, "FacebookLogin");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // Results are routed on requestName, the second argument. Each branch must cancel
        // mProgressDialog on every path, because the dialog cannot be dismissed by the user (see
        // onCreateView).
        if (requestName.equals(DefaultNames.Store_Login)) {
            // An absent or empty bodies array is treated as a failed request. Only bodies[0] is
            // ever parsed.
            if (bodies != null && bodies.length > 0) {

                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                if (responseDataSet != null) {
                    // getIsSuccess returns a Boolean, so it is checked for null before unboxing to
                    // avoid a NullPointerException.
                    if (responseDataSet.getIsSuccess() != null && responseDataSet.getIsSuccess()) {
                        mLoggedInUserDetails = ApiMethods.userLoginData(bodies[0]);
                        if (mLoggedInUserDetails != null) {
                            loggedInData(mLoggedInUserDetails);
                        }
                        else {
                            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                        }
                    }
                    else {
                        AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                    }
                }
                else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }

                // This cancel covers all three inner outcomes of the phone login: stored, parse
                // failure and server message.
                mProgressDialog.cancel();

            }
            else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        }
        else if (requestName.equals(DefaultNames.Store_FacebookSocialLogin)){
            if (bodies != null && bodies.length > 0) {

                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                if (responseDataSet != null) {
                    if (responseDataSet.getIsSuccess() != null && responseDataSet.getIsSuccess()) {
                        mLoggedInUserDetails = ApiMethods.userLoginData(bodies[0]);
                        if (mLoggedInUserDetails != null) {
                            // The Facebook SDK session is logged out before the user is stored.
                            // The app keeps its own login record and does not keep the Facebook
                            // session.
                            facebookLogout();
                            loggedInData(mLoggedInUserDetails);
                        }
                        else {
                            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            facebookLogout();
                        }
                        mProgressDialog.cancel();
                    }
                    else {
                        mProgressDialog.cancel();
                        if (getFragmentManager() != null) {
                            SocialLoginRegistration socialLoginRegistration = new SocialLoginRegistration();

                            Bundle bundle = new Bundle();
                            bundle.putString("UserName", fbName);
                            bundle.putString("UserEmail", "");
                            bundle.putString("SocialLoginType", "2");
                            bundle.putString("SocialEmailRequired", "0");

                            socialLoginRegistration.setTargetFragment(this, 8425);
                            socialLoginRegistration.setArguments(bundle);
                            socialLoginRegistration.show(getFragmentManager(), "socialLoginRegistration");
                        }
                    }
                }
                else {
                    mProgressDialog.cancel();
                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.login_failed_please_try_again));
                    facebookLogout();
                }

            }
            else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), getResources().getString(R.string.login_failed_please_try_again));
                facebookLogout();
            }
        }
        else if (requestName.equals(DefaultNames.Store_FacebookSocialRegistration)){
            if (bodies != null && bodies.length > 0) {

                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                if (responseDataSet != null) {
                    if (responseDataSet.getIsSuccess() != null && responseDataSet.getIsSuccess()) {
                        // Unlike the other branches, this one stores the user itself and does not
                        // call loggedInData. It also clears the phone and password fields and
                        // shows a success toast.
                        LoginDataSet userDetails = ApiMethods.userLoginData(bodies[0]);
                        if (userDetails != null) {
                            LoginDataSet loginUserDetails = new LoginDataSet();

                            loginUserDetails.setCustomerKey(userDetails.getCustomerKey());
                            loginUserDetails.setCustomerId(userDetails.getCustomerId());
                            loginUserDetails.setFirstName(userDetails.getFirstName());
                            loginUserDetails.setLastName(userDetails.getLastName());
                            loginUserDetails.setEmail(userDetails.getEmail());
                            loginUserDetails.setTelephone(userDetails.getTelephone());
                            loginUserDetails.setCustomerGroupId(userDetails.getCustomerGroupId());
                            loginUserDetails.setAddressId(userDetails.getAddressId());

                            mRegisterProcessStatus.processSuccess(true, fbEmail);

                            UserDetailsDB userDetailsDB = UserDetailsDB.getInstance(getActivity());
                            userDetailsDB.addUserDetails(loginUserDetails);

                            mUserLoggedInStatus.currently(true);

                            // The input fields are emptied so that no credentials stay on screen
                            // if this fragment is shown again.
                            mMobile.setText("");
                            mPassword.setText("");

                            facebookLogout();

                            AppFunctions.toastShort(getActivity(), getResources().getString(R.string.login_successful));
                            if (getFragmentManager() != null) {
                                getFragmentManager().popBackStack("m_login", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                getFragmentManager().beginTransaction().remove(this).commit();
                            }
                        }
                    }
                    else {
                        mRegisterProcessStatus.processSuccess(false, "");
                        AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());

                        facebookLogout();
                    }
                }
                else {
                    mRegisterProcessStatus.processSuccess(false, "");
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    facebookLogout();
                }
                // Cancelled once after every inner outcome of a non-empty registration reply.
                mProgressDialog.cancel();
            }
            else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), getResources().getString(R.string.login_failed_please_try_again));
                facebookLogout();
            }
        }
        else {
            // Any unrecognised request name still closes the dialog so the screen is not left
            // blocked.
            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }
    /**
     * Copies the eight fields the app keeps into a fresh LoginDataSet, saves it through
     * UserDetailsDB, and marks the user as logged in with the host. It then pops the back stack up
     * to and including the "m_login" entry. If no entry has that name, the pop does nothing, and
     * the explicit remove still takes this fragment off screen.
     */
    private void loggedInData(LoginDataSet mLoggedInUserDetails) {
        LoginDataSet loginUserDetails = new LoginDataSet();

        loginUserDetails.setCustomerKey(mLoggedInUserDetails.getCustomerKey());
        loginUserDetails.setCustomerId(mLoggedInUserDetails.getCustomerId());
        loginUserDetails.setFirstName(mLoggedInUserDetails.getFirstName());
        loginUserDetails.setLastName(mLoggedInUserDetails.getLastName());
        loginUserDetails.setEmail(mLoggedInUserDetails.getEmail());
        loginUserDetails.setTelephone(mLoggedInUserDetails.getTelephone());
        loginUserDetails.setCustomerGroupId(mLoggedInUserDetails.getCustomerGroupId());
        loginUserDetails.setAddressId(mLoggedInUserDetails.getAddressId());

        UserDetailsDB userDetailsDB = UserDetailsDB.getInstance(getActivity());
        userDetailsDB.addUserDetails(loginUserDetails);

        mUserLoggedInStatus.currently(true);

        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack("m_login", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getFragmentManager().beginTransaction().remove(Login.this).commit();
        }
    }

    @Override
    public void fBEmailFromUserData(Boolean isCancelled, String Email) {
        if(isCancelled){
            mProgressDialog.cancel();
            facebookLogout();
        }else{
            if(Email != null) {
                fbEmail = Email;
                // The post data is built once for this null check and built again for the request.
                // A null from the builder means its map or encoding threw.
                if (getFBPostDataString() != null) {
                    new ApiAccess().connect(getActivity(), this, DefaultNames.Store_FacebookSocialLogin, DefaultNames.METHOD_POST,new String[]{ApiClass.API_MAIN_URL + ApiClass.API_SOCIAL_LOGIN}, getFBPostDataString());
                } else {
                    if(getActivity() != null) {
                        AppFunctions.toastShort(getActivity(), getActivity().getResources().getString(R.string.login_failed_please_try_again));
                        facebookLogout();
                    }
                }
            }
            else{
                mProgressDialog.cancel();
                facebookLogout();
            }
        }
    }

    @Override
    public void response(JSONObject jsonObject) {
        if(jsonObject.optString("email") != null && !jsonObject.optString("email").equals("")){
            fbEmail = jsonObject.optString("email");
            fbName = jsonObject.optString("name");
            fb_id = jsonObject.optString("id");


            if (getFBPostDataString() != null) {
                new ApiAccess().connect(getActivity(), this, DefaultNames.Store_FacebookSocialLogin, DefaultNames.METHOD_POST,new String[]{ApiClass.API_MAIN_URL + ApiClass.API_SOCIAL_LOGIN}, getFBPostDataString());
                // The progress dialog is shown right after the request is queued, and the
                // Store_FacebookSocialLogin branch of apiResponse cancels it.
                mProgressDialog.show();
            } else {
                if(getActivity() != null) {
                    AppFunctions.toastShort(getActivity(), getActivity().getResources().getString(R.string.login_failed_please_try_again));
                    facebookLogout();
                }
            }
        }
        else {
            // Name and id are kept so that the email dialog's result can complete the same
            // social-login request later.
            fbName = jsonObject.optString("name");
            fb_id = jsonObject.optString("id");

            mProgressDialog.cancel();
            if (getFragmentManager() != null) {
                FaceBookEmailDialog faceBookEmailDialog = new FaceBookEmailDialog();

                Bundle bundle = new Bundle();
                bundle.putString("UserName", fbName);

                faceBookEmailDialog.setTargetFragment(this, 19745);
                faceBookEmailDialog.setArguments(bundle);
                faceBookEmailDialog.show(getFragmentManager(), "faceBookEmailDialog");
            }
        }
    }

    @Override
    public void tOpenFbDialog(Boolean isCancelled) {
        if (getFragmentManager() != null) {
            if (isCancelled.equals(true)) {
                facebookLogout();


                FaceBookCancelDialog faceBookCancelDialog = new FaceBookCancelDialog();
                faceBookCancelDialog.show(getFragmentManager(), "face_book_Cancel_dialog");
            }
        }
    }

    @Override
    public void fBGetEmailLogout(Boolean isCancelled) {
        if(isCancelled.equals(true)){
            mProgressDialog.cancel();
        }
    }

    @Override
    public void socialRegistrationResponse(String userEmail, String userMobile, String userPwd, Boolean isCancelled, Boolean isGmailLogin, Boolean isNewUser) {
        if(isCancelled){
            mProgressDialog.cancel();
            facebookLogout();
        }
        else{
            if (getFragmentManager() != null) {
                Fragment fragment = getFragmentManager().findFragmentByTag("socialLoginRegistration");
                if (fragment != null) {
                    DialogFragment dialogFragment = (DialogFragment) fragment;
                    dialogFragment.dismiss();
                }
            }

            // A new user also supplies the email. An existing user keeps the fbEmail taken from
            // the Facebook profile, and only the mobile and password are updated before the same
            // request is sent.
            if(isNewUser){
                fbEmail = userEmail;
                fb_mobile = userMobile;
                fb_common_pwd = userPwd;

                if (getFBSignUpPostDataString() != null) {
                    mProgressDialog.show();
                    new ApiAccess().connect(getActivity(), this, DefaultNames.Store_FacebookSocialRegistration, DefaultNames.METHOD_POST, new String[]{ApiClass.API_MAIN_URL + ApiClass.API_USER_REGISTER}, getFBSignUpPostDataString());
                } else {
                    if(getActivity() != null) {
                        AppFunctions.toastShort(getActivity(), getActivity().getResources().getString(R.string.login_failed_please_try_again));
                        facebookLogout();
                    }
                }
            }
            else{
                fb_mobile = userMobile;
                fb_common_pwd = userPwd;
                if (getFBSignUpPostDataString() != null) {
                    mProgressDialog.show();
                    new ApiAccess().connect(getActivity(), this, DefaultNames.Store_FacebookSocialRegistration, DefaultNames.METHOD_POST, new String[]{ApiClass.API_MAIN_URL + ApiClass.API_USER_REGISTER}, getFBSignUpPostDataString());
                } else {
                    if(getActivity() != null) {
                        AppFunctions.toastShort(getActivity(), getActivity().getResources().getString(R.string.login_failed_please_try_again));
                        facebookLogout();
                    }
                }
            }
        }
    }

    /**
     * Clears the Facebook SDK login, so the next Facebook button press starts a new sign-in and
     * does not reuse the old session.
     */
    private void facebookLogout(){
        LoginManager.getInstance().logOut();
    }

    /**
     * Builds the encoded form body for the social login from the stored email and Facebook id,
     * plus the OneSignal push id and device type "1". Any exception is caught and returned as
     * null, and every caller treats null as a failed login.
     */
    private String getFBPostDataString() {
        try {
            HashMap<String, String> facebookLoginDetails = new HashMap<>();

            facebookLoginDetails.put(DefaultNames.KEY_EMAIL, fbEmail);
            facebookLoginDetails.put(DefaultNames.KEY_FACE_BOOK_ID, fb_id);

            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            status.getPermissionStatus().getEnabled();
            facebookLoginDetails.put(DefaultNames.push_id,status.getSubscriptionStatus().getUserId());//this is user id in onesignal
            facebookLoginDetails.put(DefaultNames.device_type,"1");

            return AppFunctions.postDataString(facebookLoginDetails);
        } catch(Exception exception) {
            return null;
        }
    }

    /**
     * Builds the registration body. The whole Facebook name goes in as the first name, the last
     * name is empty, and the one password entered fills both the password and confirm fields. Type
     * is "1", and the Facebook id, push id and device type are added as in the login body. Any
     * exception returns null.
     */
    private String getFBSignUpPostDataString() {
        try {
            HashMap<String, String> facebookSignUpDetails = new HashMap<>();

            facebookSignUpDetails.put(DefaultNames.firstName, fbName);
            facebookSignUpDetails.put(DefaultNames.lastName, "");
            facebookSignUpDetails.put(DefaultNames.email, fbEmail);
            facebookSignUpDetails.put(DefaultNames.telephone, fb_mobile);
            facebookSignUpDetails.put(DefaultNames.password, fb_common_pwd);
            facebookSignUpDetails.put(DefaultNames.confirm, fb_common_pwd);
            facebookSignUpDetails.put(DefaultNames.type, "1");

            facebookSignUpDetails.put(DefaultNames.KEY_FACE_BOOK_ID, fb_id);

            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            status.getPermissionStatus().getEnabled();
            facebookSignUpDetails.put(DefaultNames.push_id,status.getSubscriptionStatus().getUserId());//this is user id in onesignal
            facebookSignUpDetails.put(DefaultNames.device_type,"1");

            return AppFunctions.postDataString(facebookSignUpDetails);
        } catch(Exception exception) {
            return null;
        }
    }
}
