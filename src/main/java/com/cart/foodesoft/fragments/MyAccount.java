/*
 * Shows the account screen: a profile form that can be switched into edit mode and saved to the
 * server, the stored checkout address, and entries for language, password, messages, info pages,
 * sharing and logout. onCreateView binds the views and sends their clicks to the single onClick
 * dispatcher. onClick compares view ids and then toggles the edit form, opens a dialog fragment,
 * or replaces the shared body container with another fragment. onResume rebuilds the visible state
 * from the local user and address stores each time the screen comes back, or swaps in a no-network
 * fragment. A profile save posts the four fields through ApiAccess, and apiResponse writes the
 * accepted values into the local user store.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserCheckOutAddressDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.databases.UserFavouriteListDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.ListContext;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.UserLoggedInStatus;
import com.cart.foodesoft.utils.LoginDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.UserCheckOutAddressDataSet;

import java.util.HashMap;

/**
 * Serves as its own click listener, so every registered view goes through one onClick keyed by
 * view id. It also serves as the ApiAccessResponse target for the profile-edit request. The host
 * activity is cast to ListContext, UserLoggedInStatus and PageViewedStatus, so a host that does
 * not implement all three fails with a ClassCastException during view creation.
 */
public class MyAccount extends Fragment implements View.OnClickListener, ApiAccessResponse
{
    /**
     * Besides the root view, the four "...View" fields are the underline strips under the profile
     * inputs. Save validation colours each strip red when its field is empty and grey_300
     * otherwise.
     */
    private View mMyAccountView, mMyAccountFNameView, mMyAccountLNameView, mMyAccountEmailView, mMyAccountMobileView;
    private ImageView mMyAccountContainerImg;
    /**
     * Built as non-cancelable in onCreateView, so once shown only the cancel call at the end of
     * apiResponse closes it.
     */
    private ProgressDialog mProgressDialog;
    private Button mMyFavouritesBtn, mMyOrdersBtn, mShareBtn, mLogoutBtn, mMyAccountPersonalDetailsCancel,
            mMyAccountPersonalDetailsSave;
    /**
     * Each title text view shares a branch in onClick with its matching image container, so
     * tapping either the text or the icon has the same effect.
     */
    private TextView mLogout, mChangePwdTitle, mLoginTitle, mMyAddsTitle, mChangeLangTitle, mMessagesTitle, mAboutUsTitle,
            mContactUsTitle, mPrivacyPolicyTitle, mTermsAndConditionTitle, mMyFavouritesBtnTitile, mShareBtnTitile,
            mLogoutTxtView, mMyOrdersBtnTitle, mMyAccountAddress, mSelectAddress;
    /**
     * Most of these containers have their visibility switched by login state in onResume or by the
     * edit/view mode toggle in onClick.
     */
    private LinearLayout mMyOrdersButton, mMyFavouritesButton, mShareButton, mLogoutButtonContainer, mMyDetailsTitleContainer,
            mMyDetailsDataContainer, mMyAddressTitleContainer, mMyAddressDataContainer, mPwdSelectionContainer,
            mMyAddsSelectionContainer, mLogoutSelectionContainer, mChangePwdContainer, mSelectLoginContainer,
            mLogoutContainer, mAboutUsImgHolder, mContactUsImgHolder, mPrivacyPolicyImgHolder, mTermsAndConditionsImgHolder,
            mMessagesImgHolder, mSelectMyAccountHolder, mChangeLanguageContainer, mPersonalDetailsEditContainer, mAddressEditContainer,
            mPersonalDetailsActionContainer, mAddressContainer;
    /**
     * These inputs are enabled only while the profile is in edit mode;
     * personalDetailsEditTextInputStatus switches all four at once.
     */
    private EditText mMyAccountFirstName, mMyAccountLastName, mMyAccountEmail, mMyAccountMobile;
    /**
     * Callbacks into the host activity, obtained by casting getActivity(), not by a separate
     * registration step.
     */
    private ListContext mListContext;
    private UserLoggedInStatus mUserLoggedInStatus;
    private PageViewedStatus mPageViewedStatus;
    private LoginDataSet mLoggedInUserDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        mMyAccountView = inflater.inflate(R.layout.my_account, container, false);
        // The header banner is loaded through Glide only while an activity is attached, since
        // Glide.with needs a live activity here.
        mMyAccountContainerImg = mMyAccountView.findViewById(R.id.img_my_account_header_container);
        if (getActivity() != null)
        {
            Glide.with(getActivity()).load(R.drawable.img_banner_4).into(mMyAccountContainerImg);
        }
        // Both casts rely on the host activity implementing the interface; the same activity
        // instance backs all three callback fields.
        mListContext = (ListContext) getActivity();
        mUserLoggedInStatus = (UserLoggedInStatus) getActivity();
        // Non-cancelable and not dismissable by an outside touch, so the screen stays blocked from
        // the save request until apiResponse runs.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        // Share
        mShareButton = mMyAccountView.findViewById(R.id.layout_my_account_header_share_btn_container);
        // All listeners in this method point at this fragment, which is why onClick has to tell
        // the sources apart by id.
        mShareButton.setOnClickListener(this);

        mLogoutButtonContainer = mMyAccountView.findViewById(R.id.layout_my_account_header_logout_btn_container);
        mLogoutButtonContainer.setOnClickListener(this);

        mLogoutBtn = mMyAccountView.findViewById(R.id.btn_my_account_header_logout_image);
        // The header logout container, its image and its title are registered separately; each has
        // its own branch in onClick that shows the same confirmation dialog.
        mLogoutBtn.setOnClickListener(this);

        mLogoutTxtView = mMyAccountView.findViewById(R.id.tv_my_account_header_logout_title);
        mLogoutTxtView.setOnClickListener(this);

        mShareBtn = mMyAccountView.findViewById(R.id.btn_my_account_header_share_image);
        mShareBtn.setOnClickListener(this);

        mShareBtnTitile = mMyAccountView.findViewById(R.id.tv_my_account_header_share_title);
        mShareBtnTitile.setOnClickListener(this);

        // PERSONAL DETAILS
        mMyAccountFirstName = mMyAccountView.findViewById(R.id.et_my_account_first_name);
        mMyAccountLastName = mMyAccountView.findViewById(R.id.et_my_account_last_name);
        mMyAccountEmail = mMyAccountView.findViewById(R.id.et_my_account_email);
        mMyAccountMobile = mMyAccountView.findViewById(R.id.et_my_account_mobile);

        // The inputs start disabled, so the profile is read-only until the edit icon is tapped.
        personalDetailsEditTextInputStatus(false);

        // The underline strips are recoloured during save validation and reset to grey_300 on
        // cancel.
        mMyAccountFNameView = mMyAccountView.findViewById(R.id.view_my_account_first_name_below);
        mMyAccountLNameView = mMyAccountView.findViewById(R.id.view_my_account_last_name_below);
        mMyAccountEmailView = mMyAccountView.findViewById(R.id.view_my_account_email_below);
        mMyAccountMobileView = mMyAccountView.findViewById(R.id.view_my_account_mobile_below);

        mMyAccountPersonalDetailsCancel = mMyAccountView.findViewById(R.id.btn_my_account_personal_details_cancel);
        mMyAccountPersonalDetailsCancel.setOnClickListener(this);

        mMyAccountPersonalDetailsSave = mMyAccountView.findViewById(R.id.btn_my_account_personal_details_save);
        mMyAccountPersonalDetailsSave.setOnClickListener(this);

        mSelectAddress = mMyAccountView.findViewById(R.id.tv_select_adds_new_address_when_empty);
        mSelectAddress.setOnClickListener(this);

        mPersonalDetailsEditContainer = mMyAccountView.findViewById(R.id.layout_my_account_personal_details_edit_image_container);
        mPersonalDetailsEditContainer.setOnClickListener(this);

        // The cancel/save row and the edit icon swap places. This row starts hidden and is shown
        // only in edit mode, while the icon is hidden in that mode.
        mPersonalDetailsActionContainer = mMyAccountView.findViewById(R.id.layout_my_account_personal_details_cancel_save);
        mPersonalDetailsActionContainer.setOnClickListener(this);
        mPersonalDetailsActionContainer.setVisibility(View.GONE);

        // ADDRESS
        mAddressEditContainer = mMyAccountView.findViewById(R.id.layout_my_account_address_title_edit_image_container);
        mAddressEditContainer.setOnClickListener(this);

        mAddressContainer = mMyAccountView.findViewById(R.id.layout_restaurant_my_account_address_container);
        // The address text inside this container is filled in onResume from the checkout address
        // store.
        mAddressContainer.setOnClickListener(this);

        // Receives a multi-line address assembled in onResume.
        mMyAccountAddress = mMyAccountView.findViewById(R.id.tv_my_account_address_data);

        // MY DETAILS CONTAINERS
        mMyDetailsTitleContainer = mMyAccountView.findViewById(R.id.layout_my_account_personal_details__container);
        mMyDetailsDataContainer = mMyAccountView.findViewById(R.id.layout_my_account_personal_details_data_container);

        // MY ADDRESS CONTAINERS
        mMyAddressTitleContainer = mMyAccountView.findViewById(R.id.layout_my_account_address_title_container);
        mMyAddressDataContainer = mMyAccountView.findViewById(R.id.layout_my_account_address_container);

        // MY ACCOUNT CONTAINERS
        mPwdSelectionContainer = mMyAccountView.findViewById(R.id.layout_my_account_change_pwd_container);
        mMyAddsSelectionContainer = mMyAccountView.findViewById(R.id.layout_my_account_my_adds_selection_container);
        // Onresume shows this entry only to logged-out users; in onClick it sends them to Login.
        mMyAddsSelectionContainer.setOnClickListener(this);
        mLogoutSelectionContainer = mMyAccountView.findViewById(R.id.layout_my_account_logout_container);


        // CHANGE PASSWORD
        mChangePwdContainer = mMyAccountView.findViewById(R.id.layout_my_account_change_pwd_image_container);
        // Opens the change-password dialog; onResume hides its parent row for logged-out users.
        mChangePwdContainer.setOnClickListener(this);

        // CHANGE LANGUAGE
        mChangeLanguageContainer = mMyAccountView.findViewById(R.id.layout_my_account_change_language_image_container);
        mChangeLanguageContainer.setOnClickListener(this);

        // SELECT MY ACCOUNT
        mSelectMyAccountHolder = mMyAccountView.findViewById(R.id.layout_my_account_login_container);

        // SELECT LOGIN CONTAINER
        mSelectLoginContainer = mMyAccountView.findViewById(R.id.layout_my_account_login_image_container);
        // Login entry; onResume shows its holder only when no user is logged in.
        mSelectLoginContainer.setOnClickListener(this);

        // SELECT LOGOUT CONTAINER
        mLogoutContainer = mMyAccountView.findViewById(R.id.layout_my_account_logout_image_container);
        // Lower logout entry; in onClick it calls logoutUser directly, with no confirmation
        // dialog.
        mLogoutContainer.setOnClickListener(this);

        // ABOUT US CONTAINER
        mAboutUsImgHolder = mMyAccountView.findViewById(R.id.layout_my_account_about_us_image_container);
        mAboutUsImgHolder.setOnClickListener(this);

        // CONTACT US CONTAINER
        mContactUsImgHolder = mMyAccountView.findViewById(R.id.layout_my_account_contact_us_image_container);
        mContactUsImgHolder.setOnClickListener(this);

        // PRIVACY POLICY CONTAINER
        mPrivacyPolicyImgHolder = mMyAccountView.findViewById(R.id.layout_my_account_privacy_policy_image_container);
        mPrivacyPolicyImgHolder.setOnClickListener(this);

        // TERMS AND CONDITIONS CONTAINER
        mTermsAndConditionsImgHolder = mMyAccountView.findViewById(R.id.layout_my_account_terms_and_conditions_image_container);
        mTermsAndConditionsImgHolder.setOnClickListener(this);

        // MESSAGES CONTAINER
        mMessagesImgHolder = mMyAccountView.findViewById(R.id.layout_my_account_messages_selection_image_container);
        // Messages require a logged-in user; onClick sends logged-out users to Login instead.
        mMessagesImgHolder.setOnClickListener(this);

        // WITHOUT CONTAINER TEXTVIEWS
        mLogout = mMyAccountView.findViewById(R.id.tv_my_account_logout);
        mLogout.setOnClickListener(this);

        // MY ACCOUNT CONTAINERS
        mChangePwdTitle = mMyAccountView.findViewById(R.id.tv_my_account_change_password);
        mChangePwdTitle.setOnClickListener(this);

        mLoginTitle = mMyAccountView.findViewById(R.id.tv_my_account_login);
        mLoginTitle.setOnClickListener(this);

        mMyAddsTitle = mMyAccountView.findViewById(R.id.tv_my_account_my_adds_selection);
        mMyAddsTitle.setOnClickListener(this);

        mChangeLangTitle = mMyAccountView.findViewById(R.id.tv_my_account_change_language);
        mChangeLangTitle.setOnClickListener(this);

        mMessagesTitle = mMyAccountView.findViewById(R.id.tv_my_account_messages_selection);
        mMessagesTitle.setOnClickListener(this);

        mAboutUsTitle = mMyAccountView.findViewById(R.id.tv_my_account_about_us);
        mAboutUsTitle.setOnClickListener(this);

        mContactUsTitle = mMyAccountView.findViewById(R.id.tv_my_account_contact_us);
        mContactUsTitle.setOnClickListener(this);

        mPrivacyPolicyTitle = mMyAccountView.findViewById(R.id.tv_my_account_privacy_policy);
        mPrivacyPolicyTitle.setOnClickListener(this);

        mTermsAndConditionTitle = mMyAccountView.findViewById(R.id.tv_my_account_terms_and_conditions);
        mTermsAndConditionTitle.setOnClickListener(this);

        // The same cast is done again in onViewCreated, so the field holds the attached activity
        // either way.
        mPageViewedStatus = (PageViewedStatus) getActivity();

        return mMyAccountView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Super is called before the host is notified, so the view hierarchy exists when
        // changeBottomView runs.
        super.onViewCreated(view, savedInstanceState);
        mPageViewedStatus = (PageViewedStatus) getActivity();
        if (mPageViewedStatus != null)
        {
            // Passes 4 to the host each time this view is created. The null check covers the
            // moment when no activity is attached.
            mPageViewedStatus.changeBottomView(4);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        // Super.onAttach receives the context returned by AppLanguageSupport.onAttach, not the raw
        // context.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // View.setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices skip
        // the direction switch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null)
        {
            // Only the language code "ar" gives right-to-left. Any other code gives left-to-right,
            // and "ar".equals also returns false for a null language, which then falls to
            // left-to-right.
            getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage
                    (getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This runs on every resume, including the return from Login, the address book or the
        // no-network screen, so the layout always reflects the current stores.
        if(AppFunctions.networkAvailabilityCheck(getActivity()))
        {
            // Paired with myAccountView(false) in onStop, so the host's flag is true only while
            // this screen is resumed.
            mPageViewedStatus.myAccountView(true);
            // The two branches are mirror images. A logged-in user sees details, address, password
            // and the header logout. A logged-out user sees the login holder and the "my adds"
            // entry instead.
            if(UserDetailsDB.getInstance(getActivity()).isUserLoggedIn())
            {
                mSelectMyAccountHolder.setVisibility(View.GONE);
                mMyDetailsTitleContainer.setVisibility(View.VISIBLE);
                mMyDetailsDataContainer.setVisibility(View.VISIBLE);
                mMyAddsSelectionContainer.setVisibility(View.GONE);
                mMyAddressTitleContainer.setVisibility(View.VISIBLE);
                mMyAddressDataContainer.setVisibility(View.VISIBLE);
                mPwdSelectionContainer.setVisibility(View.VISIBLE);
                mLogoutButtonContainer.setVisibility(View.VISIBLE);
            }
            else
            {
                mSelectMyAccountHolder.setVisibility(View.VISIBLE);
                mMyDetailsTitleContainer.setVisibility(View.GONE);
                mMyDetailsDataContainer.setVisibility(View.GONE);
                mMyAddsSelectionContainer.setVisibility(View.VISIBLE);
                mMyAddressTitleContainer.setVisibility(View.GONE);
                mMyAddressDataContainer.setVisibility(View.GONE);
                mPwdSelectionContainer.setVisibility(View.GONE);
                mLogoutButtonContainer.setVisibility(View.GONE);
            }

            // SHOWING PERSONAL DETAILS
            if(UserDetailsDB.getInstance(MainContext.getAppContext()).getSizeOfList() > 0)
            {
                mMyAccountFirstName.setText(UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getFirstName());
                mMyAccountLastName.setText(UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getLastName());
                mMyAccountEmail.setText(UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getEmail());
                mMyAccountMobile.setText(UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getTelephone());

            }

            // SHOWING ADDRESS
            if (UserCheckOutAddressDB.getInstance(getActivity()).isUserAddressPresent())
            {
                mAddressContainer.setVisibility(View.VISIBLE);
                mSelectAddress.setVisibility(View.GONE);
                mAddressEditContainer.setVisibility(View.VISIBLE);
                UserCheckOutAddressDataSet userCheckOutAddressDataSet = UserCheckOutAddressDB.getInstance(getActivity()).getUserCheckOutAddress();
                String userAddress = userCheckOutAddressDataSet.getAddress();
                String userLandmark = userCheckOutAddressDataSet.getLandmark();
                String userFlat = userCheckOutAddressDataSet.getFlat();
                String userMobile = userCheckOutAddressDataSet.getMobile();
                // Parts are joined by newlines in the order flat, address, landmark, mobile. For
                // example flat "12", address "Main St", landmark "Park", mobile "555" show as four
                // lines starting with "12". String concatenation renders a null part as the text
                // "null".
                String userCompleteAddress = userFlat + "\n" + userAddress + "\n" + userLandmark + "\n" + userMobile;
                mMyAccountAddress.setText(userCompleteAddress);
            }
            else
            {
                mAddressContainer.setVisibility(View.GONE);
                mSelectAddress.setVisibility(View.VISIBLE);
                // INVISIBLE instead of GONE keeps the edit icon's layout space, so the address
                // title row keeps its shape.
                mAddressEditContainer.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // Calling No Network Fragment
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
            transaction.addToBackStack("mNetworkAnalyser");
            transaction.commit();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Clears the flag set in onResume.
        mPageViewedStatus.myAccountView(false);
    }

    /**
     * Enables or disables all four profile inputs together. The Boolean parameter is unboxed in
     * the if, so it must not be null.
     */
    private void personalDetailsEditTextInputStatus(Boolean status)
    {
        if(status)
        {
            mMyAccountFirstName.setEnabled(true);
            mMyAccountLastName.setEnabled(true);
            mMyAccountEmail.setEnabled(true);
            mMyAccountMobile.setEnabled(true);
        }
        else
        {
            mMyAccountFirstName.setEnabled(false);
            mMyAccountLastName.setEnabled(false);
            mMyAccountEmail.setEnabled(false);
            mMyAccountMobile.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Cancel discards any typed edits. It restores the four values from the user store, resets
        // the underlines, returns to view mode and disables the inputs.
        if(v.getId() == R.id.btn_my_account_personal_details_cancel)
        {
            mPersonalDetailsEditContainer.setVisibility(View.VISIBLE);
            mPersonalDetailsActionContainer.setVisibility(View.GONE);

            mMyAccountFNameView.setBackgroundResource(R.color.grey_300);
            mMyAccountLNameView.setBackgroundResource(R.color.grey_300);
            mMyAccountEmailView.setBackgroundResource(R.color.grey_300);
            mMyAccountMobileView.setBackgroundResource(R.color.grey_300);

            String firstName = UserDetailsDB.getInstance(getActivity()).getUserDetails().getFirstName();
            String lastName = UserDetailsDB.getInstance(getActivity()).getUserDetails().getLastName();
            String email = UserDetailsDB.getInstance(getActivity()).getUserDetails().getEmail();
            String mobile = UserDetailsDB.getInstance(getActivity()).getUserDetails().getTelephone();

            mMyAccountFirstName.setText(firstName);
            mMyAccountLastName.setText(lastName);
            mMyAccountEmail.setText(email);
            mMyAccountMobile.setText(mobile);

            personalDetailsEditTextInputStatus(false);
        }
        else if(v.getId() == R.id.layout_my_account_personal_details_edit_image_container)
        {
            // The edit icon becomes INVISIBLE so its space is kept, and the cancel/save row
            // appears in its place.
            mPersonalDetailsEditContainer.setVisibility(View.INVISIBLE);
            mPersonalDetailsActionContainer.setVisibility(View.VISIBLE);
            personalDetailsEditTextInputStatus(true);
        }
        else if(v.getId() == R.id.layout_my_account_address_title_edit_image_container)
        {
            // CALLING ADDRESS BOOK TO EDIT ADDRESS
            callToAddressBook();
        }
        else if(v.getId() == R.id.layout_my_account_change_language_image_container ||
                v.getId() == R.id.tv_my_account_change_language)
        {
            // getFragmentManager() is null when the fragment is detached. Guarded branches then do
            // nothing.
            if (getFragmentManager() != null)
            {
                Language language = new Language();
                language.show(getFragmentManager(), "m_language");
            }
        }
        else if(v.getId() == R.id.layout_my_account_login_image_container || v.getId() == R.id.tv_my_account_login)
        {
            // Replaces the body with Login and adds it to the back stack, so back returns to this
            // screen and onResume reflects the new login state.
            if (getFragmentManager() != null)
            {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
                transaction.addToBackStack("m_login");
                transaction.commit();
            }
        }
        else if(v.getId() == R.id.layout_my_account_my_adds_selection_container ||
                v.getId() == R.id.tv_my_account_my_adds_selection)
        {
            // Acts only for logged-out users. Logged-in users never see this entry, because
            // onResume hides its container for them.
            if (!UserDetailsDB.getInstance(getActivity()).isUserLoggedIn())
            {
                AppFunctions.toastShort(getActivity(), getResources().
                        getString(R.string.please_login_to_proceed_further));
                if (getFragmentManager() != null)
                {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
                    transaction.addToBackStack("m_login");
                    transaction.commit();
                }
            }
        }
        else if(v.getId() == R.id.layout_my_account_change_pwd_image_container ||
                v.getId() == R.id.tv_my_account_change_password)
        {
            if (getFragmentManager() != null)
            {
                ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog();
                changePasswordDialog.show(getFragmentManager(), "m_changePasswordDialog");
            }
        }
        else if(v.getId() == R.id.layout_my_account_logout_image_container || v.getId() == R.id.tv_my_account_logout)
        {
            // Unlike the header logout controls, this entry logs out immediately.
            logoutUser();
        }
        else if(v.getId() == R.id.layout_my_account_about_us_image_container ||
                v.getId() == R.id.tv_my_account_about_us)
        {
            if (getFragmentManager() != null)
            {
                // The three WebLinks branches differ only in the value stored under
                // DefaultNames.from, which tells the dialog which page to show. With
                // setCancelable(false), back and outside touches do not close it.
                WebLinks webLinks = new WebLinks();
                webLinks.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                webLinks.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putString(DefaultNames.from, DefaultNames.AboutUs);
                webLinks.setArguments(bundle);
                webLinks.show(getFragmentManager(), "mWebLinks");
            }
        }
        else if(v.getId() == R.id.layout_my_account_contact_us_image_container ||
                v.getId() == R.id.tv_my_account_contact_us)
        {
            if (getFragmentManager() != null)
            {
                // ContactUs gets the same untitled, non-cancelable dialog style, but no arguments.
                ContactUs contactUs = new ContactUs();
                contactUs.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                contactUs.setCancelable(false);
                contactUs.show(getFragmentManager(), "ContactUs");
            }
        }
        else if(v.getId() == R.id.layout_my_account_privacy_policy_image_container ||
                v.getId() == R.id.tv_my_account_privacy_policy)
        {
            if (getFragmentManager() != null)
            {
                WebLinks webLinks = new WebLinks();
                webLinks.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                webLinks.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putString(DefaultNames.from, DefaultNames.PrivacyPolicy);
                webLinks.setArguments(bundle);
                webLinks.show(getFragmentManager(), "mWebLinks");
            }
        }
        else if(v.getId() == R.id.layout_my_account_terms_and_conditions_image_container ||
                v.getId() == R.id.tv_my_account_terms_and_conditions)
        {
            if (getFragmentManager() != null)
            {
                WebLinks webLinks = new WebLinks();
                webLinks.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                webLinks.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putString(DefaultNames.from, DefaultNames.TermsAndConditions);
                webLinks.setArguments(bundle);
                webLinks.show(getFragmentManager(), "mWebLinks");
            }
        }
        else if(v.getId() == R.id.layout_my_account_messages_selection_image_container ||
                v.getId() == R.id.tv_my_account_messages_selection)
        {
            // A logged-in user gets ChatWithStores. Otherwise the user gets a toast and the same
            // Login navigation used elsewhere.
            if (UserDetailsDB.getInstance(MainContext.getAppContext()).isUserLoggedIn())
            {
                if (getFragmentManager() != null)
                {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.layout_home_restaurant_body, new ChatWithStores(), "m_ChatWithStores");
                    transaction.addToBackStack("m_ChatWithStores");
                    transaction.commit();
                }
            }
            else
            {
                AppFunctions.toastShort(getActivity(), getResources().
                        getString(R.string.please_login_to_proceed_further));
                if (getFragmentManager() != null)
                {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
                    transaction.addToBackStack("m_login");
                    transaction.commit();
                }
            }
        }
        else if(v.getId() == R.id.btn_my_account_personal_details_save)
        {
            // Checks run in this order: all four fields non-empty, then email format, then
            // network. For example, an empty first name with email "a@b" goes straight to the
            // final else, where the email format is not checked yet.
            if (!mMyAccountFirstName.getText().toString().isEmpty() && !mMyAccountLastName.getText().toString().isEmpty() &&
                    !mMyAccountEmail.getText().toString().isEmpty() && !mMyAccountMobile.getText().toString().isEmpty())
            {
                if(AppFunctions.emailFormatValidation(mMyAccountEmail.getText().toString()))
                {
                    // After validation passes, every underline returns to grey_300, clearing red
                    // marks left by an earlier failed attempt.
                    mMyAccountFNameView.setBackgroundResource(R.color.grey_300);
                    mMyAccountLNameView.setBackgroundResource(R.color.grey_300);
                    mMyAccountEmailView.setBackgroundResource(R.color.grey_300);
                    mMyAccountMobileView.setBackgroundResource(R.color.grey_300);
                    if (AppFunctions.networkAvailabilityCheck(getActivity()))
                    {
                        // The request body carries the four edited fields. It also sends an empty
                        // fax value and the language id from LanguageDetailsDB, and is encoded by
                        // AppFunctions.getPostData.
                        HashMap<String, String> data = new HashMap<>();
                        data.put(DefaultNames.firstName, mMyAccountFirstName.getText().toString());
                        data.put(DefaultNames.lastName, mMyAccountLastName.getText().toString());
                        data.put(DefaultNames.email, mMyAccountEmail.getText().toString());
                        data.put(DefaultNames.telephone, mMyAccountMobile.getText().toString());
                        data.put(DefaultNames.fax, "");
                        data.put(DefaultNames.language_id, LanguageDetailsDB.getInstance(getActivity()).get_language_id());
                        // The endpoint is the main API URL joined with the account-edit path,
                        // passed as a one-element array.
                        String[] urlString = {ApiClass.API_MAIN_URL + ApiClass.API_USER_MY_ACCOUNT_EDIT};
                        // The request name given here is the one apiResponse checks for. Any other
                        // name arriving there is reported as a failure.
                        new ApiAccess().connect(getActivity(), MyAccount.this, DefaultNames.Store_CustomerEditProfile, DefaultNames.METHOD_POST,
                                urlString, AppFunctions.getPostData(data));
                        // The blocking dialog is shown after the request is started. apiResponse
                        // cancels it on every path.
                        mProgressDialog.show();
                    }
                    else
                    {
                        // Calling No Network Fragment
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                        transaction.addToBackStack("mNetworkAnalyser");
                        transaction.commit();
                    }
                } else
                {
                    // In the bad-email case the other three underlines are reset to grey and the
                    // email underline keeps its current colour; only a toast marks the problem.
                    mMyAccountFNameView.setBackgroundResource(R.color.grey_300);
                    mMyAccountLNameView.setBackgroundResource(R.color.grey_300);
                    mMyAccountMobileView.setBackgroundResource(R.color.grey_300);

                    AppFunctions.toastShort(getActivity(),getResources().getString(R.string.please_enter_valid_email_id));
                }
            }
            else
            {
                // Each empty field's underline turns red and each filled one turns grey_300, so
                // marks from a previous attempt are updated rather than kept.
                if(mMyAccountFirstName.getText().toString().isEmpty())
                    mMyAccountFNameView.setBackgroundResource(R.color.red);
                else
                    mMyAccountFNameView.setBackgroundResource(R.color.grey_300);
                if(mMyAccountLastName.getText().toString().isEmpty())
                    mMyAccountLNameView.setBackgroundResource(R.color.red);
                else
                    mMyAccountLNameView.setBackgroundResource(R.color.grey_300);
                if(mMyAccountEmail.getText().toString().isEmpty())
                    mMyAccountEmailView.setBackgroundResource(R.color.red);
                else
                    mMyAccountEmailView.setBackgroundResource(R.color.grey_300);
                if(mMyAccountMobile.getText().toString().isEmpty())
                    mMyAccountMobileView.setBackgroundResource(R.color.red);
                else
                    mMyAccountMobileView.setBackgroundResource(R.color.grey_300);

                AppFunctions.toastShort(getActivity(),getResources().getString(R.string.please_fill_all_require_field));
            }
        }
        else if(v.getId() == R.id.tv_select_adds_new_address_when_empty)
        {
            // CALLING ADDRESS BOOK TO EDIT ADDRESS
            callToAddressBook();
        }
        else if(v.getId() == R.id.layout_my_account_header_share_btn_container)
        {
            // The share container, its image and its title each have a branch, and all three call
            // shareApp.
            shareApp();
        }
        else if(v.getId() == R.id.btn_my_account_header_share_image)
        {
            shareApp();
        }
        else if(v.getId() == R.id.tv_my_account_header_share_title)
        {
            shareApp();
        }
        else if(v.getId() == R.id.layout_my_account_header_logout_btn_container)
        {
            // The dialog title greets the stored user by first and last name; for first "A" and
            // last "B" it reads "Hi A B". The dialog is non-cancelable, so only Cancel or OK
            // closes it, and only OK calls logoutUser.
            String msg = "Hi "+UserDetailsDB.getInstance(getContext()).getUserDetails().getFirstName()
                    +" "+UserDetailsDB.getInstance(getContext()).getUserDetails().getLastName();
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.logout_confirmation)
                    .setTitle(msg)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    logoutUser();
                                }
                            }).create().show();
        }
        else if(v.getId() == R.id.btn_my_account_header_logout_image)
        {
            // Same confirmation as the header container branch, triggered from the header logout
            // image.
            String msgs = "Hi "+UserDetailsDB.getInstance(getContext()).getUserDetails().getFirstName()
                    +" "+UserDetailsDB.getInstance(getContext()).getUserDetails().getLastName();
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.logout_confirmation)
                    .setTitle(msgs)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    logoutUser();
                                }
                            }).create().show();
        }
        else if(v.getId() == R.id.tv_my_account_header_logout_title)
        {
            // Same confirmation again, triggered from the header logout title text.
            String msgs = "Hi "+UserDetailsDB.getInstance(getContext()).getUserDetails().getFirstName()
                    +" "+UserDetailsDB.getInstance(getContext()).getUserDetails().getLastName();
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.logout_confirmation)
                    .setTitle(msgs)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    logoutUser();
                                }
                            }).create().show();
        }
    }

    /**
     * Builds the share text from two resource sentences around the app name, followed by the app's
     * store listing link. It sends the text as text/plain through a system chooser, and only while
     * an activity is attached.
     */
    private void shareApp()
    {
        if (getActivity() != null)
        {
            String shareBody = getActivity().getResources().getString(R.string.share_app_sentence_1) + " "
                    + getActivity().getResources().getString(R.string.app_name) + " "
                    + getActivity().getResources().getString(R.string.share_app_sentence_2)
                    + " https://play.google.com/store/apps/details?id=com.cart.foodesoft";
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app)));
        }
    }

    /**
     * Replaces the body with MyOrders under the tag "m_myOrders" and adds it to the back stack, so
     * back returns here.
     */
    private void goToMyOrders()
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_home_restaurant_body, new MyOrders(), "m_myOrders");
        transaction.addToBackStack("m_myOrders");
        transaction.commit();
    }

    /**
     * Replaces the body with MyFavourites under the tag "m_myFavourites" and adds it to the back
     * stack.
     */
    private void goToMyFavourites()
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_home_restaurant_body, new MyFavourites(),"m_myFavourites");
        transaction.addToBackStack("m_myFavourites");
        transaction.commit();
    }

    /**
     * Called from both the address edit icon and the "add new address" text. Going back returns
     * here, and onResume reloads the address from its store.
     */
    private void callToAddressBook()
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_home_restaurant_body, new MyAccountAddsBook(),"m_myAccountAddsBook");
        transaction.addToBackStack("m_myAccountAddsBook");
        transaction.commit();
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies)
    {
        // Only the profile-edit call is expected here. Any other request name is reported as
        // a failed process.
        if(requestName.equals(DefaultNames.Store_CustomerEditProfile))
        {
            // Only the first body element is parsed. A null or empty array, or a body ApiMethods
            // cannot parse, ends in the generic failure toast.
            if(bodies != null && bodies.length > 0)
            {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if(responseDataSet != null)
                {
                    // Success needs getIsSuccess to be non-null and true. A null flag is treated
                    // as failure, and the server message is shown as a toast.
                    if (responseDataSet.getIsSuccess() != null && responseDataSet.getIsSuccess())
                    {
                        // On success the form returns to view mode: edit icon back, cancel/save
                        // row hidden, inputs disabled.
                        mPersonalDetailsEditContainer.setVisibility(View.VISIBLE);
                        mPersonalDetailsActionContainer.setVisibility(View.GONE);
                        personalDetailsEditTextInputStatus(false);

                        // The record is rebuilt so the local store matches what the server
                        // accepted. Key, ids, group and address id are copied from the stored
                        // user, and names, email and phone come from the inputs.
                        LoginDataSet loginDataSet = new LoginDataSet();

                        loginDataSet.setCustomerKey(UserDetailsDB.getInstance(getActivity()).getUserDetails().getCustomerKey());
                        loginDataSet.setCustomerId(UserDetailsDB.getInstance(getActivity()).getUserDetails().getCustomerId());
                        loginDataSet.setFirstName(mMyAccountFirstName.getText().toString());
                        loginDataSet.setLastName(mMyAccountLastName.getText().toString());
                        loginDataSet.setEmail(mMyAccountEmail.getText().toString());
                        loginDataSet.setTelephone(mMyAccountMobile.getText().toString());
                        loginDataSet.setCustomerGroupId(UserDetailsDB.getInstance(getActivity()).getUserDetails().getCustomerGroupId());
                        loginDataSet.setAddressId(UserDetailsDB.getInstance(getActivity()).getUserDetails().getAddressId());

                        // Later onResume and cancel actions read the profile from this store, so
                        // the saved values survive leaving the screen.
                        UserDetailsDB.getInstance(getActivity()).updateUserDetails(loginDataSet);

                        // The server's message is shown in a dialog that only its OK button
                        // closes.
                        new AlertDialog.Builder(getContext())
                                .setMessage(responseDataSet.getMessage())
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                    }
                    else
                    {
                        AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                    }
                }
                else
                {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
            }
            else
            {
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        }
        else
        {
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }

        // Reached on every path, including failures and an unexpected request name, so the
        // blocking progress dialog is always released.
        mProgressDialog.cancel();
    }

    /**
     * Order matters. The stored user, checkout address and favourites are wiped and the host is
     * told the user is logged out before any navigation, so the next screen already sees a
     * logged-out state.
     */
    private void logoutUser()
    {
        // The user, checkout address and favourites stores are each cleared through their
        // singleton instances.
        UserDetailsDB.getInstance(getActivity()).deleteUserDetailsDB();
        UserCheckOutAddressDB.getInstance(getActivity()).deleteUserCheckOutAddressDB();
        UserFavouriteListDB.getInstance(getActivity()).deleteFavouriteListDetailsDB();
        // The host is told about the logout before any fragment change.
        mUserLoggedInStatus.currently(false);
        if (getFragmentManager() != null)
        {
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back stack.
            // Both the pop and the following commit are queued on the fragment manager and run in
            // that order.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            HomeMenu homeMenuFrag = new HomeMenu();
            Bundle bundle = new Bundle();
            // HomeMenu receives the argument "FromHome" under the same key, and is itself added to
            // the back stack under "homeMenu".
            bundle.putString("FromHome", "FromHome");
            homeMenuFrag.setArguments(bundle);
            transaction.replace(R.id.layout_home_restaurant_body, homeMenuFrag,"homeMenu");
            transaction.addToBackStack("homeMenu");
            transaction.commit();
            // The host receives the new HomeMenu instance through contextOfRestaurantList after
            // the transaction is committed.
            mListContext.contextOfRestaurantList(homeMenuFrag);
        }
    }
}
