/*
 * Registration screen that collects first name, last name, mobile, email and a password pair,
 * checks them on the device, posts them through ApiAccess, and handles the reply in apiResponse.
 * onCreateView casts the host activity to RegisterProcessStatus, PageViewedStatus and
 * UserLoggedInStatus, so the host must implement all three. A click on register runs its checks in
 * a fixed order, and a blocking progress dialog is shown only when a request is actually sent.
 * apiResponse cancels that dialog on every branch. On success it stores the returned account in
 * UserDetailsDB, tells the host the user is logged in, clears the form and removes this fragment.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.CalendarDate;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.RegisterProcessStatus;
import com.cart.foodesoft.interfaces.UserLoggedInStatus;
import com.cart.foodesoft.utils.LoginDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import java.util.HashMap;

/**
 * Acts as the click listener for its own views, as the network callback for ApiAccess, and as the
 * CalendarDate receiver for DateCalendar.
 */
public class Register extends Fragment implements View.OnClickListener, ApiAccessResponse,CalendarDate{

    /**
     * Host callbacks, all taken from getActivity() by casting in onCreateView. A host that lacks
     * one of these interfaces fails there with a ClassCastException.
     */
    private RegisterProcessStatus mRegisterProcessStatus;
    private UserLoggedInStatus mUserLoggedInStatus;
    private PageViewedStatus mPageViewedStatus;
    private View mRegisterView;
    private TextView mAlreadyHaveAnAccount;
    private TextView mRegister;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mMobile;
    private EditText mEmail;
    private EditText mPassword;
    private EditText mConfirmPassword;
    /**
     * Underline views, one under each input. Their background is set to red for a field that
     * failed a check and to grey_300 otherwise.
     */
    private View mViewFirstName;
    private View mViewLastName;
    private View mViewMobile;
    private View mViewEmail;
    private View mViewPassword;
    private View mViewConfirmPassword;
    private RadioGroup mGenderSelection;
    private RadioButton mGenderFemale;
    private RadioButton mGenderMale;
    private TextView mGenderTitle;
    private CheckBox policy_chk_box;
    private TextView privacy_policy;
    /**
     * Created in onCreateView and shown only after a register request is sent.
     */
    private ProgressDialog mProgressDialog;
    private TextView mDateOfBirth;
    private LinearLayout mDateOfBirthContainer;
    private View mViewDOB;
    private CalendarView mDOBCalendar;

    /**
     * Empty public constructor, which the fragment framework needs to recreate the fragment.
     */
    public Register() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRegisterView = inflater.inflate(R.layout.register,container,false);

        mRegisterProcessStatus = (RegisterProcessStatus)getActivity();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        // The dialog cannot be closed by outside taps or by back, so apiResponse's cancel calls
        // are the only way it is dismissed here.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mPageViewedStatus = (PageViewedStatus)getActivity();
        mUserLoggedInStatus = (UserLoggedInStatus)getActivity();
        mAlreadyHaveAnAccount = mRegisterView.findViewById(R.id.tv_restaurant_register_already_have_an_account);
        mAlreadyHaveAnAccount.setOnClickListener(this);
        // ORs the underline flag into the existing paint flags so the flags already set are kept.
        mAlreadyHaveAnAccount.setPaintFlags(mAlreadyHaveAnAccount.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        mViewFirstName = mRegisterView.findViewById(R.id.view_restaurant_register_first_name);
        mViewLastName = mRegisterView.findViewById(R.id.view_restaurant_register_last_name);
        mViewMobile = mRegisterView.findViewById(R.id.view_restaurant_register_mobile);
        mViewEmail = mRegisterView.findViewById(R.id.view_restaurant_register_email);
        mViewPassword = mRegisterView.findViewById(R.id.view_restaurant_register_password);
        mViewConfirmPassword = mRegisterView.findViewById(R.id.view_restaurant_register_confirm_password);
        mFirstName = mRegisterView.findViewById(R.id.et_restaurant_register_first_name);
        mLastName = mRegisterView.findViewById(R.id.et_restaurant_register_last_name);
        mMobile = mRegisterView.findViewById(R.id.et_restaurant_register_mobile);
        mEmail = mRegisterView.findViewById(R.id.et_restaurant_register_email);
        mPassword = mRegisterView.findViewById(R.id.et_restaurant_register_pwd);
        mPassword.setTransformationMethod(new PasswordTransformationMethod());
        mConfirmPassword = mRegisterView.findViewById(R.id.et_restaurant_register_confirm_pwd);
        mConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        // Gives the last field a Done action instead of Next.
        mConfirmPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);

        policy_chk_box = mRegisterView.findViewById(R.id.policy_agree_chk_box);
        privacy_policy = mRegisterView.findViewById(R.id.tv_restaurant_register_agreement_policy);
        privacy_policy.setOnClickListener(this);
      getPrivacyPolicy();

        mRegister = mRegisterView.findViewById(R.id.tv_restaurant_register);
        mRegister.setOnClickListener(this);
        return mRegisterView;
    }

    @Override
    public void onAttach(Context context) {
        // The context returned by AppLanguageSupport.onAttach is passed to the superclass in place
        // of the raw one.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists from API 17. The whole window is set right-to-left when the
        // stored language code is "ar", and left-to-right for any other code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null) {
            getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports true on each resume. onStop below reports false for the same fragment.
        mPageViewedStatus.registerView(true,this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.registerView(false,this);
    }

    @Override
    public void onClick(View mView) {

        switch (mView.getId()){

            case R.id.tv_restaurant_register_already_have_an_account :{

                if(getFragmentManager()!=null){

                    // Replaces the content of the home body container with a new Login tagged
                    // "m_login". The transaction is not added to the back stack.
                    FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                    Login mLogin = new Login();
                    mFragmentTransaction.replace(R.id.layout_home_restaurant_body,mLogin,"m_login");
                    mFragmentTransaction.commit();
                }
            }
            break;
            case R.id.tv_restaurant_register_agreement_policy :{
                if(getFragmentManager()!=null){

                    WebLinks mWebLinks = new WebLinks();
                    // The policy opens as an untitled dialog that cannot be cancelled. Its from
                    // argument is set to DefaultNames.PrivacyPolicy for WebLinks to read.
                    mWebLinks.setStyle(DialogFragment.STYLE_NO_TITLE,0);
                    mWebLinks.setCancelable(false);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(DefaultNames.from,DefaultNames.PrivacyPolicy);
                    mWebLinks.setArguments(mBundle);
                    mWebLinks.show(getFragmentManager(),"mWebLinks");
                  }

             }
            break;

            case R.id.tv_restaurant_register:{
                // Checks run in stages: all six fields non-empty, then email format, then password
                // equality, then the policy box. Each stage stops at its first failure with its
                // own toast, so only one problem is reported per click. Text is not trimmed, so a
                // field holding only spaces counts as filled.
                if((!mFirstName.getText().toString().isEmpty()) && (!mLastName.getText().toString().isEmpty())
                        && (!mMobile.getText().toString().isEmpty()) && (!mEmail.getText().toString().isEmpty())
                        && (!mPassword.getText().toString().isEmpty()) && (!mConfirmPassword.getText().toString().isEmpty())){

                    if (AppFunctions.emailFormatValidation(mEmail.getText().toString())){

                        if (mPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
                            // Resets every underline to grey, clearing red left over from an
                            // earlier failed attempt before the request is built.
                            mViewFirstName.setBackgroundResource(R.color.grey_300);
                            mViewLastName.setBackgroundResource(R.color.grey_300);
                            mViewMobile.setBackgroundResource(R.color.grey_300);
                            mViewEmail.setBackgroundResource(R.color.grey_300);
                            mViewPassword.setBackgroundResource(R.color.grey_300);
                            mViewConfirmPassword.setBackgroundResource(R.color.grey_300);


                            // Request body, encoded by AppFunctions.getPostData. It carries both
                            // password and confirm, the fixed values type "0" and device_type "1",
                            // and the language id stored in LanguageDetailsDB.
                            HashMap<String, String> mHashMap = new HashMap<>();
                            mHashMap.put(DefaultNames.firstName, mFirstName.getText().toString());
                            mHashMap.put(DefaultNames.lastName, mLastName.getText().toString());
                            mHashMap.put(DefaultNames.email, mEmail.getText().toString());
                            mHashMap.put(DefaultNames.telephone, mMobile.getText().toString());
                            mHashMap.put(DefaultNames.password, mPassword.getText().toString());
                            mHashMap.put(DefaultNames.confirm, mConfirmPassword.getText().toString());
                            mHashMap.put(DefaultNames.type,"0");
                            mHashMap.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());

                            // push_id is taken from the user id in the push library's current
                            // subscription state.
                            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
                            status.getPermissionStatus().getEnabled();
                            mHashMap.put(DefaultNames.push_id,status.getSubscriptionStatus().getUserId());
                            mHashMap.put(DefaultNames.device_type,"1");

                            // The box is checked only after the map is built. An unticked box
                            // still builds the map but sends nothing and shows no progress dialog.
                            if(policy_chk_box.isChecked()) {

                                String[] mUrls = {ApiClass.API_MAIN_URL + ApiClass.API_USER_REGISTER};

                                ApiAccess mApiAccess = new ApiAccess();
                                // POST to the register URL, tagged DefaultNames.Store_Register.
                                // The reply goes to this object's apiResponse, which matches on
                                // that tag.
                                mApiAccess.connect(getActivity(), this, DefaultNames.Store_Register, DefaultNames.METHOD_POST, mUrls, AppFunctions.getPostData(mHashMap));

                                mProgressDialog.show();
                            }else{
                                AppFunctions.toastShort(getActivity(),getResources().getString(R.string.you_must_agree_to_the_privacy_policy));
                            }

                        }else {
                            // Password mismatch: both password underlines turn red. For example,
                            // "abc1" and "abc2" are both non-empty and pass the first stage, then
                            // fail here.
                            mViewFirstName.setBackgroundResource(R.color.grey_300);
                            mViewLastName.setBackgroundResource(R.color.grey_300);
                            mViewMobile.setBackgroundResource(R.color.grey_300);
                            mViewEmail.setBackgroundResource(R.color.grey_300);
                            mViewPassword.setBackgroundResource(R.color.red);
                            mViewConfirmPassword.setBackgroundResource(R.color.red);
                            AppFunctions.toastShort(getActivity(), R.string.password_confirmation_does_not_match);
                        }

                    }else{

                        // Bad email format turns only the email underline red. The password
                        // underlines keep whatever colour they had before.
                        mViewFirstName.setBackgroundResource(R.color.grey_300);
                        mViewLastName.setBackgroundResource(R.color.grey_300);
                        mViewMobile.setBackgroundResource(R.color.grey_300);
                        mViewEmail.setBackgroundResource(R.color.red);
                        AppFunctions.toastShort(getActivity(),R.string.please_enter_valid_email_address);
                    }

                }
                else{

                    // Each field is checked on its own so every empty one turns red in one pass.
                    // For example, an empty mobile and an empty password give two red underlines
                    // and a single toast.
                    if (mFirstName.getText().toString().isEmpty()){
                        mViewFirstName.setBackgroundResource(R.color.red);
                    }
                    else{
                        mViewFirstName.setBackgroundResource(R.color.grey_300);
                    }
                    if (mLastName.getText().toString().isEmpty()){
                        mViewLastName.setBackgroundResource(R.color.red);
                    }
                    else{
                        mViewLastName.setBackgroundResource(R.color.grey_300);
                    }

                    if (mMobile.getText().toString().isEmpty()){
                        mViewMobile.setBackgroundResource(R.color.red);
                    }
                    else{
                        mViewMobile.setBackgroundResource(R.color.grey_300);
                    }

                    if (mEmail.getText().toString().isEmpty()){
                        mViewEmail.setBackgroundResource(R.color.red);
                    }
                    else{
                        mViewEmail.setBackgroundResource(R.color.grey_300);
                    }

                    if (mPassword.getText().toString().isEmpty()){
                        mViewPassword.setBackgroundResource(R.color.red);
                    }
                    else{
                        mViewPassword.setBackgroundResource(R.color.grey_300);
                    }

                    if (mConfirmPassword.getText().toString().isEmpty()){
                        mViewConfirmPassword.setBackgroundResource(R.color.red);
                    }
                    else{
                        mViewConfirmPassword.setBackgroundResource(R.color.grey_300);
                    }

                    AppFunctions.toastShort(getActivity(),getResources().getString(R.string.please_fill_all_require_field));
                }
            }
            break;

            default:{

            }break;
        }

    }

    /**
     * Opens DateCalendar with this fragment as its target, so a chosen date comes back through
     * selectedDate.
     */
    private void showDateOfBirthCalendar() {
        DateCalendar mDateCalendar = new DateCalendar();
        mDateCalendar.setTargetFragment(this,4573897);
        mDateCalendar.show(getFragmentManager(),"m_dateCalendar");
    }

    @Override
    public void selectedDate(String Year, String Month, String Day) {
        // Joins the parts exactly as given with hyphens and no padding: "1990", "5", "7" gives
        // "1990-5-7".
        String selectedDate = Year+"-"+Month+"-"+Day;
        mDateOfBirth.setText(selectedDate);
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {

        // Only the register call is handled. Any other requestName closes the dialog and is reported
        // to the host as a failure.
        if (requestName.equals(DefaultNames.Store_Register)){
          // A null or empty bodies array is handled like a failed request: the dialog closes and
          // processSuccess(false) is sent.
          if ((bodies!=null)&&(bodies.length>0)){

              // Only the first body is parsed. A null result from ApiMethods.apiResponse is
              // treated as a failed call.
              ResponseDataSet mResponseDataSet = ApiMethods.apiResponse(bodies[0]);
              if (mResponseDataSet!=null){

                  // getIsSuccess returns a boxed Boolean, so it is null-checked before unboxing,
                  // and null counts as failure.
                  if ((mResponseDataSet.getIsSuccess()!=null)&&(mResponseDataSet.getIsSuccess())){

                      // If the reply reports success but its login data does not parse, the login
                      // steps are skipped. The dialog is still cancelled below, but processSuccess
                      // is not called.
                      LoginDataSet mLoginDataSet = ApiMethods.userLoginData(bodies[0]);
                      if (mLoginDataSet!=null){

                          // Copies eight fields from the parsed login data into a new
                          // LoginDataSet, and that copy is what UserDetailsDB stores.
                          LoginDataSet mRegisterDataSet = new LoginDataSet();
                          mRegisterDataSet.setCustomerKey(mLoginDataSet.getCustomerKey());
                          mRegisterDataSet.setCustomerId(mLoginDataSet.getCustomerId());
                          mRegisterDataSet.setFirstName(mLoginDataSet.getFirstName());
                          mRegisterDataSet.setLastName(mLoginDataSet.getLastName());
                          mRegisterDataSet.setEmail(mLoginDataSet.getEmail());
                          mRegisterDataSet.setTelephone(mLoginDataSet.getTelephone());
                          mRegisterDataSet.setCustomerGroupId(mLoginDataSet.getCustomerGroupId());
                          mRegisterDataSet.setAddressId(mLoginDataSet.getAddressId());

                          // The email is read here, before the fields are cleared below, so the
                          // host receives the address the user entered.
                          mRegisterProcessStatus.processSuccess(true,mEmail.getText().toString());

                          UserDetailsDB mUserDetailsDB = UserDetailsDB.getInstance(getActivity());
                          mUserDetailsDB.addUserDetails(mRegisterDataSet);
                          // Called after the account row is written, so the host sees the
                          // logged-in state once the details are stored.
                          mUserLoggedInStatus.currently(true);

                          mFirstName.setText("");
                          mLastName.setText("");
                          mMobile.setText("");
                          mEmail.setText("");
                          mPassword.setText("");
                          mConfirmPassword.setText("");
                          AppFunctions.toastShort(getActivity(),R.string.registration_successful);
                          if(getFragmentManager()!=null){
                              // Pops back to and including the entry named "m_login", if one
                              // exists. This fragment is then removed explicitly.
                              getFragmentManager().popBackStack("m_login", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                              getFragmentManager().beginTransaction().remove(this).commit();
                          }

                      }
                   }
                  else{

                      mRegisterProcessStatus.processSuccess(false,"");
                      // A failure reply shows the message that came from the server.
                      AppFunctions.toastShort(getActivity(),mResponseDataSet.getMessage());
                  }
              }else{
                  mRegisterProcessStatus.processSuccess(false,"");
                  AppFunctions.toastShort(getActivity(),R.string.process_failed_please_try_again);
              }
             // Reached after every outcome of parsing the first body, whether the call succeeded
             // or failed.
             mProgressDialog.cancel();
          }else{
              mProgressDialog.cancel();
              mRegisterProcessStatus.processSuccess(false,"");
              AppFunctions.toastShort(getActivity(),R.string.process_failed_please_try_again);
          }

        }else{
            // Any other request name closes the dialog and reports failure.
            mProgressDialog.cancel();
            mRegisterProcessStatus.processSuccess(false,"");
            AppFunctions.toastShort(getActivity(),R.string.process_failed_please_try_again);
        }
    }

    private void getPrivacyPolicy(){

    }

}
