/*
 * Shows a review form for one order, where the user picks a one-to-five star rating, toggles three
 * aspect icons and types a comment, then posts them as a form-encoded body through ApiAccess.
 * onCreateView reads the order id, product id, title and an optional "from" origin from the
 * arguments. onClick keeps the star and aspect choices in fields, and reviewSubmit checks them and
 * sends them, or opens NetworkAnalyser when offline. apiResponse matches the reply by request name
 * and, on success, resets the form and pops the back stack. onResume and onStop report visibility
 * to the host activity through PageViewedStatus.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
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
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.ResponseDataSet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WriteReview extends Fragment implements View.OnClickListener, ApiAccessResponse {

    private View mViewWriteReview;
    private TextView mTitle, mBack, mSubmit;
    private EditText mComment;
    private ImageView mStar1, mStar2, mStar3, mStar4, mStar5;
    /**
     * Sent as the order id field. It stays empty only when there is no arguments bundle, because
     * onCreateView otherwise overwrites it with whatever getString returns, null included, and
     * string concatenation turns null into the text null.
     */
    private String mOrderId = "";
    private String product_id = "";
    /**
     * Current star count from 0 to 5; 0 means unrated and makes reviewSubmit show a toast instead
     * of sending.
     */
    private int mStarRate = 0;
    /**
     * When on, taste stores 1, packing 2 and portion 3; when off each stores 0. reviewSubmit only
     * tests for nonzero, so the stored number itself is never sent.
     */
    private int mTasteRate = 0;
    private int mPackingRate = 0;
    private int mPortionRate = 0;
    private ProgressDialog mProgressDialog;
    private PageViewedStatus mPageViewedStatus;
    /**
     * Set by a first tap on star 1 and cleared only by a second one. Taps on stars 2 to 5 leave it
     * set, so tapping 1, then 3, then 1 gives a rating of 1 again, and one more tap is needed to
     * clear it.
     */
    private Boolean mIsStar1Clicked = false;
    private ImageView mTasteRate_icon,mPackingRate_icon,mPortionRate_icon;
    private ImageView mWriteReviewImgBg;
    /**
     * Origin passed as the "from" argument. Empty picks the load_fragment container for the
     * offline screen; any other value picks layout_home_restaurant_body.
     */
    String from_home;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewWriteReview = inflater.inflate(R.layout.restaurant_write_review, container, false);

        // The cast requires the host activity to implement PageViewedStatus, or it throws
        // ClassCastException here. onResume and onStop then call it without a null check.
        mPageViewedStatus = (PageViewedStatus) getActivity();

        mWriteReviewImgBg = mViewWriteReview.findViewById(R.id.lay_restaurant_write_review_container_background);

        // The background goes through Glide only while attached to an activity, since Glide.with
        // is given getActivity().
        if(getActivity() != null){
            Glide.with(getActivity()).load(R.drawable.account_background_new).into(mWriteReviewImgBg);
        }
        // Defaults to empty so the equals call in reviewSubmit never runs on null.
        if(getArguments()!=null && getArguments().getString("from")!=null){
            from_home = getArguments().getString("from");
        }else{
            from_home = "";
        }
        mTasteRate_icon = mViewWriteReview.findViewById(R.id.taste_icon);
        mPackingRate_icon = mViewWriteReview.findViewById(R.id.packing_icon);
        mPortionRate_icon = mViewWriteReview.findViewById(R.id.portion_icon);

        mPortionRate_icon.setOnClickListener(this);
        mPackingRate_icon.setOnClickListener(this);
        mTasteRate_icon.setOnClickListener(this);
        mTitle = mViewWriteReview.findViewById(R.id.tv_restaurant_write_review_restaurant_name);
        mBack = mViewWriteReview.findViewById(R.id.tv_restaurant_write_review_back);
        mBack.setOnClickListener(this);
        mSubmit = mViewWriteReview.findViewById(R.id.tv_restaurant_write_review_submit);
        mSubmit.setOnClickListener(this);
        mStar1 = mViewWriteReview.findViewById(R.id.img_restaurant_write_review_start_1);
        mStar1.setOnClickListener(this);
        mStar2 = mViewWriteReview.findViewById(R.id.img_restaurant_write_review_start_2);
        mStar2.setOnClickListener(this);
        mStar3 = mViewWriteReview.findViewById(R.id.img_restaurant_write_review_start_3);
        mStar3.setOnClickListener(this);
        mStar4 = mViewWriteReview.findViewById(R.id.img_restaurant_write_review_start_4);
        mStar4.setOnClickListener(this);
        mStar5 = mViewWriteReview.findViewById(R.id.img_restaurant_write_review_start_5);
        mStar5.setOnClickListener(this);
        mComment = mViewWriteReview.findViewById(R.id.tv_restaurant_write_review_comment);

        // The dialog can't be dismissed by the user; only apiResponse cancels it, after
        // reviewSubmit has started a request.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        // Read after the views exist because the title is written straight into mTitle.
        if (getArguments() != null) {
            mOrderId = getArguments().getString(DefaultNames.order_id);
            product_id = getArguments().getString("product_id");
            mTitle.setText(getArguments().getString(DefaultNames.title));
        }

        return mViewWriteReview;
    }

    @Override
    public void onAttach(Context context) {
        // The context goes through AppLanguageSupport.onAttach before the base class sees it.
        super.onAttach(AppLanguageSupport.onAttach(context));

        // setLayoutDirection exists from API 17, so older devices skip it. Arabic ("ar") gets
        // right-to-left layout and any other language left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(getActivity() != null){
                getActivity().getWindow().getDecorView().setLayoutDirection(("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the host this screen is showing; onStop sends the matching false.
        mPageViewedStatus.writeReviewView(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.writeReviewView(false);
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one view id registered in onCreateView; other ids do nothing.
        int id = v.getId();
        if (id == R.id.tv_restaurant_write_review_back) {
            // getFragmentManager returns null when the fragment is detached, and the back tap is
            // then ignored.
            if(getFragmentManager()!=null){
                getFragmentManager().popBackStack();
            }
        } else if (id == R.id.tv_restaurant_write_review_submit) {
            reviewSubmit();
        } else if (id == R.id.img_restaurant_write_review_start_1) {
            // Star 1 is the only way back to no rating. A tap clears to 0 only when the flag is
            // set and the current mStarRate is 1; otherwise it sets 1.
            if (mIsStar1Clicked && mStarRate == 1) {
                mIsStar1Clicked = false;
                mStarRate = 0;
                mStar1.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                mStar2.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                mStar3.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                mStar4.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                mStar5.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
            } else {
                mIsStar1Clicked = true;
                mStarRate = 1;
                mStar1.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
                mStar2.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                mStar3.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                mStar4.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                mStar5.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
            }
        } else if (id == R.id.img_restaurant_write_review_start_2) {
            // Stars 2 to 5 set the rating outright and repaint all five stars, coloring those up
            // to the tapped one and graying the rest.
            mStarRate = 2;
            mStar1.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar2.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar3.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
            mStar4.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
            mStar5.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
        } else if (id == R.id.img_restaurant_write_review_start_3) {
            mStarRate = 3;
            mStar1.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar2.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar3.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar4.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
            mStar5.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
        } else if (id == R.id.img_restaurant_write_review_start_4) {
            mStarRate = 4;
            mStar1.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar2.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar3.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar4.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar5.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
        } else if (id == R.id.img_restaurant_write_review_start_5) {
            mStarRate = 5;
            mStar1.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar2.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar3.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar4.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
            mStar5.setBackgroundResource(R.drawable.ic_grade_color_accent_48dp);
        }else if(id == R.id.taste_icon){
            // Each aspect icon is a toggle. A tap swaps in the colored drawable and stores the
            // aspect's code; a second tap restores the plain drawable and stores 0.
            if(mTasteRate==0){
                mTasteRate_icon.setImageDrawable(getResources().getDrawable(R.drawable.taste_c));
                mTasteRate = 1;
            }else{
                mTasteRate_icon.setImageDrawable(getResources().getDrawable(R.drawable.taste));
                mTasteRate = 0;
            }
        }else if(id == R.id.packing_icon){
            if(mPackingRate==0){
                mPackingRate_icon.setImageDrawable(getResources().getDrawable(R.drawable.packing_c));
                mPackingRate = 2;
            }else{
                mPackingRate_icon.setImageDrawable(getResources().getDrawable(R.drawable.packing));
                mPackingRate = 0;
            }
        }
        else if(id == R.id.portion_icon){
            if(mPortionRate==0){
                mPortionRate_icon.setImageDrawable(getResources().getDrawable(R.drawable.portion_c));
                mPortionRate=3;
            }else{
                mPortionRate_icon.setImageDrawable(getResources().getDrawable(R.drawable.portion));
                mPortionRate=0;
            }
        }
    }

    private void reviewSubmit() {
        // When offline, nothing is checked or sent; the network screen opens instead.
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {

            // A rating and a non-empty comment are both needed; each of the three other
            // combinations gets its own toast. The comment is not trimmed, so a comment of spaces
            // counts as written.
            if (mStarRate != 0 && !mComment.getText().toString().isEmpty()) {
                String comment = mComment.getText().toString();
                try {
                    // Only the comment is URL-encoded, so spaces and symbols in it can't break the
                    // & and = separators of the body.
                    comment = URLEncoder.encode(comment, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                    // UTF-8 is always supported
                }
                // The body is key=value pairs joined by &, with keys taken from DefaultNames; with
                // four stars chosen, the rating pair carries 4.
                String data = DefaultNames.order_id + "=" + mOrderId;
                data = data + "&" + DefaultNames.text + "=" + comment;
                data = data + "&" + DefaultNames.rating + "=" + String.valueOf(mStarRate);
                // Codes 1, 2 and 3 are appended for taste, packing and portion when on. Taste and
                // portion give "1,3", taste and packing give "1,2,", and none gives an empty
                // value.
                String store_rating = "";
                if (mTasteRate != 0){
                    store_rating = store_rating + "1,";
                }
                if(mPackingRate != 0){
                    store_rating = store_rating + "2,";
                }
                if(mPortionRate!=0){
                    store_rating = store_rating + "3";
                }
                data = data + "&" + "store_rating="+store_rating;
                data = data+ "&"+"product_id="+product_id;
                data = data + "&" + DefaultNames.language_id + "=" + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                String[] urls = {ApiClass.API_MAIN_URL + ApiClass.API_WRITE_REVIEW};

                // The request name Store_WriteReview is passed so apiResponse can recognize the
                // reply, with this fragment as the callback.
                new ApiAccess().connect(getActivity(),
                        WriteReview.this,
                        DefaultNames.Store_WriteReview,
                        DefaultNames.METHOD_POST,
                        urls,
                        data);

                // Shown once connect returns; being non-cancelable, it stays up until apiResponse
                // cancels it.
                mProgressDialog.show();
            } else if (mStarRate == 0 && !mComment.getText().toString().isEmpty()) {
                AppFunctions.toastShort(getActivity(), R.string.please_rate_the_restaurant);
            } else if (mStarRate != 0 && mComment.getText().toString().isEmpty()) {
                AppFunctions.toastShort(getActivity(), R.string.please_write_the_comment);
            } else if (mStarRate == 0 && mComment.getText().toString().isEmpty()) {
                AppFunctions.toastShort(getActivity(), R.string.please_enter_the_details);
            }
        } else {
            // Both branches run the same transaction and differ only in the target container
            // chosen by origin. Adding it to the back stack lets back return to this form.
            if(from_home.equals("")){
                if(getFragmentManager() != null){
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                    fragmentTransaction.commit();
                }
            }else{
                if(getFragmentManager() != null){
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                    fragmentTransaction.commit();
                }
            }

        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // Any other request name is handled as a failure.
        if (requestName.equals(DefaultNames.Store_WriteReview)) {
            if (bodies != null && bodies.length > 0) {
                // Only the first body is parsed; a null result is reported as a failed process.
                ResponseDataSet dataSet = ApiMethods.apiResponse(bodies[0]);

                if (dataSet != null) {
                    // getIsSuccess returns a Boolean that may be null, so the null check makes
                    // null count as failure instead of throwing on unboxing.
                    if (dataSet.getIsSuccess() != null && dataSet.getIsSuccess()) {
                        // On success the star rating and comment are cleared before the screen is
                        // left.
                        mStarRate = 0;
                        mStar1.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                        mStar2.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                        mStar3.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                        mStar4.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                        mStar5.setBackgroundResource(R.drawable.ic_grade_grey_500_48dp);
                        mComment.setText("");

                        // The server's message is shown for both success and failure.
                        AppFunctions.toastShort(getActivity(), dataSet.getMessage());

                        if(getFragmentManager()!=null){
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), dataSet.getMessage());
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }

                // Every path through this method cancels the dialog, so the non-cancelable dialog
                // never stays up after a reply.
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
