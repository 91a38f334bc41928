/*
 * Fetches the category list from the server each time the fragment resumes, shows it with an extra
 * "all categories" entry at the top, and saves the row the user taps to UserCuisinesDB before
 * popping the back stack. onResume sends a request named Store_SelectCategory through ApiAccess.
 * The apiResponse callback parses the reply and calls categoriesList, which builds the adapter and
 * attaches the search watcher. mCategoryList holds the full list, and every search rebuilds a
 * filtered adapter from it. The host activity must implement PageViewedStatus; it is told true
 * when a request is sent and false on every stop.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserCuisinesDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.CategoryListDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;

import java.util.ArrayList;

/**
 * Also the callback target for ApiAccess, which hands server replies to apiResponse.
 */
public class SelectCategory extends Fragment implements View.OnClickListener, ApiAccessResponse {

    private View mSelectCategoryView;
    private PageViewedStatus mPageViewedStatus;
    private ProgressDialog mProgressDialog;
    private EditText mSearchCategory;
    private RecyclerView mRecyclerCategoryList;
    private RecyclerView.LayoutManager mRecyclerLayoutMgr;
    private LinearLayout mNoCategoryFound;
    private LinearLayout mSearchClear;
    private LinearLayout mBack;
    /**
     * Full unfiltered list with the "all categories" entry at index 0. Search only reads it, so
     * clearing the search text restores every row.
     */
    private ArrayList<CategoryListDataSet> mCategoryList;
    /**
     * Replaced by a new adapter on each search keystroke, so it always matches the adapter the
     * RecyclerView is currently showing.
     */
    private CategoryAdapter mCategoryAdapter;
    /**
     * Kept so the previous watcher can be removed before a new one is added. Otherwise each server
     * reply would stack another watcher on the search field.
     */
    private TextWatcher mSearchWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mSelectCategoryView = inflater.inflate(R.layout.select_category, container, false);

        // Throws ClassCastException here if the host activity does not implement PageViewedStatus.
        this.mPageViewedStatus = (PageViewedStatus)getActivity();

        // The dialog cannot be dismissed by the user, so it stays up until apiResponse cancels it.
        // Every branch of that callback does so.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        this.mSearchCategory = mSelectCategoryView.findViewById(R.id.et_select_category_search_word);

        this.mNoCategoryFound = mSelectCategoryView.findViewById(R.id.layout_select_category_list_empty_message);
        mNoCategoryFound.setVisibility(View.GONE);

        this.mSearchClear = mSelectCategoryView.findViewById(R.id.layout_select_category_clear_image);
        mSearchClear.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's space, so the search field does not shift
        // when text appears.
        mSearchClear.setVisibility(View.INVISIBLE);

        mRecyclerCategoryList = mSelectCategoryView.findViewById(R.id.recycler_select_category_list);

        return mSelectCategoryView;
    }

    @Override
    public void onAttach(Context context) {
        // Attaches with the context returned by AppLanguageSupport instead of the raw one.
        super.onAttach(AppLanguageSupport.onAttach(context));

        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1). Arabic ("ar") gets
        // right-to-left, and every other language gets left-to-right.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                Window window = getActivity().getWindow();
                if ("ar".equals(AppLanguageSupport.getLanguage(getActivity()))) {
                    window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen fetches the list again.
        if(AppFunctions.networkAvailabilityCheck(getActivity())) {
            mPageViewedStatus.selectCategoryView(true);
            // The stored language id is appended to the LANGUAGE_ID prefix, and the result becomes
            // the tail of the cuisine list URL.
            String languageId = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            String[] urls = new String[]{ApiClass.API_MAIN_URL
                + ApiClass.API_CUISINE_LIST + languageId};
            // The request name passed here is the one apiResponse checks. A GET carries no body,
            // hence null.
            new ApiAccess().connect(getActivity(), this, DefaultNames.Store_SelectCategory,
                    DefaultNames.METHOD_GET, urls, null);
            mProgressDialog.show();
        }
        else {
            // When offline, the home body container is replaced with NetworkAnalyser. The
            // transaction is added to the back stack under "mNetworkAnalyser" so Back can undo it.
            // No request is sent and no progress dialog is shown.
            FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
            NetworkAnalyser networkAnalyser = new NetworkAnalyser();
            fragTrans.replace(R.id.layout_home_restaurant_body, networkAnalyser, "mNetworkAnalyser");
            fragTrans.addToBackStack("mNetworkAnalyser");
            fragTrans.commit();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Always reports false, even when onResume took the offline path and never reported true.
        mPageViewedStatus.selectCategoryView(false);
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.layout_select_category_clear_image) {
            // Setting empty text fires the search watcher, if one is attached. It hides this
            // button and shows every row, because every name contains the empty string.
            mSearchCategory.setText("");
        }
    }

    /* Call Back Interface Started */

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {

        // Only the category request is handled. Any other request name cancels the dialog and
        // shows the generic failure toast.
        if(requestName.equals(DefaultNames.Store_SelectCategory)) {
            if (bodies != null && bodies.length > 0) {
            /* Checking whether the category list request succeeded */
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                // Failure cases are checked in order: unparsable reply, then empty response, then
                // a reply that is not successful. The last shows the server's own message instead
                // of the generic one.
                if(responseDataSet != null) {
                    if (!responseDataSet.getResponseEmpty()) {
                        if (responseDataSet.getIsSuccess()) {
                            ArrayList<CategoryListDataSet> parsedCategories = ApiMethods.categoryList(bodies[0]);
                            if (parsedCategories != null) {

                            /* Adding "all categories" item to the list */
                                mCategoryList = new ArrayList<>();
                                // The "all categories" entry is marked by an empty category id.
                                // The adapter treats it as "all" and stores "000000000" when it is
                                // tapped.
                                CategoryListDataSet dataSet = new CategoryListDataSet();
                                dataSet.setCategoryId("");
                                dataSet.setName(getActivity().getResources().getString(R.string.all_categories));
                                // The other entries never get a sort order, because only id and
                                // name are copied below.
                                dataSet.setSortOrder("");
                                mCategoryList.add(dataSet);

                                for (int listCount = 0; listCount < parsedCategories.size(); listCount++) {
                                    // Each parsed item is copied as id and name only. For example,
                                    // parsed [Pizza, Sushi] gives the list [All categories, Pizza,
                                    // Sushi].
                                    CategoryListDataSet category = new CategoryListDataSet();

                                    category.setCategoryId(parsedCategories.get(listCount).getCategoryId());
                                    category.setName(parsedCategories.get(listCount).getName());

                                    mCategoryList.add(category);
                                }

                            /* Building Recycler View */
                                categoriesList(mCategoryList);
                            }
                            else {
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }
                        }
                        else { /* Unsuccessful request */
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    }
                    else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                }
                else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Reached after every inner branch, so the dialog closes whether the list was
                // built or a toast was shown.
                mProgressDialog.cancel();
            } else {
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        }
        else {
            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    /* Call Back Interface Ended */

    private void categoriesList(ArrayList<CategoryListDataSet> categoriesList) {
        // A new layout manager and adapter are created for each successful reply rather than
        // reusing the old ones.
        mRecyclerLayoutMgr = new LinearLayoutManager(getActivity());
        mRecyclerCategoryList.setLayoutManager(mRecyclerLayoutMgr);
        mCategoryAdapter = new CategoryAdapter(categoriesList);
        mRecyclerCategoryList.setAdapter(mCategoryAdapter);

        /* Added to search cuisines list using key words. */
        searchCuisinesListener();
    }
    
    /**
     * Shows either the full or the filtered list. mTempSelectedCuisines remembers the highlighted
     * name view so its highlight can be cleared when another row is tapped.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

        private ArrayList<CategoryListDataSet> mCategoryList;
        private TextView mTempSelectedCuisines;

        public CategoryAdapter(ArrayList<CategoryListDataSet> categoryList) {
            this.mCategoryList = categoryList;
        }

        @Override
        public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View categoryRow = LayoutInflater.from(getActivity()).
                    inflate(R.layout.select_cuisines_row, parent, false);
            return new ViewHolder(categoryRow);
        }

        @Override
        public void onBindViewHolder(final CategoryAdapter.ViewHolder holder, final int position) {

            // A row is highlighted only when a cuisine is already saved. Either its id equals the
            // saved id, or it is the empty-id "all" row and the saved id is "000000000". For
            // example, saved "000000000" highlights "All categories", and saved "5" highlights the
            // row with id "5".
            if(UserCuisinesDB.getInstance(getActivity()).isCuisineSelected()) {
                /* The "all categories" item is the one with an empty category id */
                if("".equals(mCategoryList.get(position).getCategoryId()) && UserCuisinesDB.getInstance(getActivity()).
                        getUserCuisine().getCategoryId().equals("000000000")) {

                    holder.mCuisinesName.setBackgroundResource(R.drawable.bg_selected_cuisine_and_area);
                    holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    mTempSelectedCuisines = holder.mCuisinesName;
                }
                else if (UserCuisinesDB.getInstance(getActivity()).
                        getUserCuisine().getCategoryId().equals(mCategoryList.get(position).getCategoryId())) {

                    holder.mCuisinesName.setBackgroundResource(R.drawable.bg_selected_cuisine_and_area);
                    holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    mTempSelectedCuisines = holder.mCuisinesName;
                } else {
                    // Both background and colour are reset explicitly, because a recycled holder
                    // may still carry the highlight from a previous row.
                    holder.mCuisinesName.setBackgroundResource(0);
                    holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                }
            } else {
                // With no saved cuisine, every row is drawn unselected.
                holder.mCuisinesName.setBackgroundResource(0);
                holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
            }

            holder.mCuisinesName.setText(mCategoryList.get(position).getName());

            // position is captured at bind time and indexes this adapter's list, so in a filtered
            // list it refers to the filtered row.
            holder.mCuisinesRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a saved cuisine, the row is updated only when its id differs from the
                    // saved one. The "all" row's empty id never equals "000000000", so tapping it
                    // always rewrites the saved value.
                    if(UserCuisinesDB.getInstance(getActivity()).isCuisineSelected()) {

                        if (!UserCuisinesDB.getInstance(getActivity()).getUserCuisine().
                                getCategoryId().equals(mCategoryList.get(position).getCategoryId())) {

                            // Clears the previously highlighted view before highlighting the
                            // tapped one.
                            if (mTempSelectedCuisines != null) {
                                mTempSelectedCuisines.setBackgroundResource(0);
                                mTempSelectedCuisines.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color));
                            }

                            holder.mCuisinesName.setBackgroundResource(R.drawable.bg_selected_cuisine_and_area);
                            holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            mTempSelectedCuisines = holder.mCuisinesName;

                            // The "all" row is stored with id "000000000" and the all_cuisines
                            // name, the same id the highlight check above looks for.
                            if("".equals(mCategoryList.get(position).getCategoryId())) {
                                CategoryListDataSet categoryListDataSet = new CategoryListDataSet();
                                categoryListDataSet.setCategoryId("000000000");
                                categoryListDataSet.setName(getResources().getString(R.string.all_cuisines));
                                UserCuisinesDB.getInstance(getActivity()).updateUserCuisines(categoryListDataSet);
                            }
                            else {
                                CategoryListDataSet categoryListDataSet = new CategoryListDataSet();
                                categoryListDataSet.setCategoryId(mCategoryList.get(position).getCategoryId());
                                categoryListDataSet.setName(mCategoryList.get(position).getName());
                                UserCuisinesDB.getInstance(getActivity()).updateUserCuisines(categoryListDataSet);
                            }
                        }
                    } else {
                        // No saved cuisine yet, so the choice is added rather than updated, using
                        // the same empty-id-to-"000000000" mapping.
                        if("".equals(mCategoryList.get(position).getCategoryId())) {
                            CategoryListDataSet categoryListDataSet = new CategoryListDataSet();
                            categoryListDataSet.setCategoryId("000000000");
                            categoryListDataSet.setName(getResources().getString(R.string.all_cuisines));
                            UserCuisinesDB.getInstance(getActivity()).addUserCuisines(categoryListDataSet);
                        }
                        else {
                            CategoryListDataSet categoryListDataSet = new CategoryListDataSet();
                            categoryListDataSet.setCategoryId(mCategoryList.get(position).getCategoryId());
                            categoryListDataSet.setName(mCategoryList.get(position).getName());
                            UserCuisinesDB.getInstance(getActivity()).addUserCuisines(categoryListDataSet);
                        }
                        holder.mCuisinesName.setBackgroundResource(R.drawable.bg_selected_cuisine_and_area);
                        holder.mCuisinesName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        mTempSelectedCuisines = holder.mCuisinesName;
                    }
                    // Runs on every tap, including a tap on the already selected row, so a tap
                    // always leaves this screen.
                    getFragmentManager().popBackStack();
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Counts whichever list the adapter was built with, full or filtered.
            return mCategoryList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout mCuisinesRow;
            TextView mCuisinesName;

            public ViewHolder(View itemView) {
                super(itemView);
                this.mCuisinesRow = itemView.findViewById(R.id.lay_restaurant_select_cuisines_row);
                this.mCuisinesName = itemView.findViewById(R.id.tv_select_cuisines_restaurant_area_name);
            }

            @Override
            public void onClick(View view) {

            }
        }
    }

    /**
     * Called after each successful reply. It swaps the old watcher for a new one, so only one
     * watcher is ever attached.
     */
    public void searchCuisinesListener() {
        if (mSearchWatcher != null) {
            mSearchCategory.removeTextChangedListener(mSearchWatcher);
        }
        mSearchCategory.addTextChangedListener(mSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear button is visible only while the field has text.
                if(charSequence.length() > 0) {
                    mSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mSearchClear.setVisibility(View.INVISIBLE);
                }

                // With no loaded list, any typing shows the empty message instead of the
                // RecyclerView.
                if(mCategoryList != null && mCategoryList.size() > 0) {
                    mRecyclerCategoryList.setVisibility(View.VISIBLE);
                    mNoCategoryFound.setVisibility(View.GONE);

                    // The match is a case-insensitive substring test on the display name. "piz"
                    // matches "Pizza", and "All categories" is filtered like any other row.
                    String searchText = charSequence.toString().toLowerCase();
                    ArrayList<CategoryListDataSet> newSearchCatList = new ArrayList<>();
                    for(int textCheck=0; textCheck < mCategoryList.size(); textCheck++) {
                        if(mCategoryList.get(textCheck).getName().toLowerCase().contains(searchText)) {
                            newSearchCatList.add(mCategoryList.get(textCheck));
                        }
                    }

                    // A fresh adapter per keystroke means the click positions index
                    // newSearchCatList, not mCategoryList.
                    mRecyclerCategoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mCategoryAdapter = new CategoryAdapter(newSearchCatList);
                    mRecyclerCategoryList.setAdapter(mCategoryAdapter);
                    mCategoryAdapter.notifyDataSetChanged();

                    // Shows the empty message when nothing matches, for example when "xyz" matches
                    // no name.
                    if(newSearchCatList.size() > 0) {
                        mRecyclerCategoryList.setVisibility(View.VISIBLE);
                        mNoCategoryFound.setVisibility(View.GONE);
                    }
                    else {
                        mRecyclerCategoryList.setVisibility(View.GONE);
                        mNoCategoryFound.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    mRecyclerCategoryList.setVisibility(View.GONE);
                    mNoCategoryFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
}
