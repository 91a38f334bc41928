/*
 * Shows one tab per category returned by the total_categories API, each tab holding a
 * Fragment_FeaturedList built for that category, and preselects the tab whose id matches the
 * category_id passed in the launching intent. onCreate builds the Retrofit service and looks up
 * the views in init. onResume then shows the progress bar, picks the back arrow's direction from
 * the stored language and calls date_adapter, so the tabs are fetched again each time the screen
 * resumes. Every branch of the response callback hides the progress bar again.
 */
package com.cart.foodesoft.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.adapters.ShopByCategorySubItemAdapter;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.CustomViewPager;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.fragments.Fragment_FeaturedList;
import com.cart.foodesoft.interfaces.ListContext;
import com.cart.foodesoft.interfaces.MenuPageMenuShowing;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.RegisterProcessStatus;
import com.cart.foodesoft.interfaces.ServiceOrderType;
import com.cart.foodesoft.interfaces.UserLoggedInStatus;
import com.cart.foodesoft.retrofit.RetrofitClient;
import com.cart.foodesoft.retrofit.RetrofitInterface;
import com.cart.foodesoft.retrofit.modelClass.Category_data;
import com.cart.foodesoft.utils.ProductDataSet;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Categories extends AppCompatActivity implements PageViewedStatus, ListContext,
        MenuPageMenuShowing, UserLoggedInStatus, RegisterProcessStatus {

    Activity activity;
    RecyclerView rc_FeaturedList;
    ArrayList<ProductDataSet> productDataSetsList=new ArrayList<>();
    ProductDataSet productDataSets=new ProductDataSet();

    //retrofit
    private RetrofitInterface retrofitInterface;

    /**
     * Category to preselect; init replaces it with the intent's "category_id" extra, and
     * date_adapter compares it with each returned category id.
     */
    String category_id="1";

    /**
     * Index of the tab to select, kept as a string and parsed with Integer.valueOf; it keeps its
     * previous value when no returned category matches, so on a first load with no match the tab
     * at index 1 is selected.
     */
    String tab_index="1";

    /**
     * Replaced wholesale by each successful response; the same list instance is also put into
     * every fragment's arguments under "key".
     */
    ArrayList<Category_data> category_dataArrayList=new ArrayList<>();

    ImageView back_icon;

    TabLayout tabLayout;

    CustomViewPager viewPager;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        activity=this;
        // Built once here because date_adapter, which runs on every onResume, sends its request
        // through this service.
        retrofitInterface = RetrofitClient.getClient().create(RetrofitInterface.class);

        init();
    }

    private void init() {
        rc_FeaturedList = findViewById(R.id.rc_featured_list);
        back_icon=findViewById(R.id.back_icon);
        tabLayout=findViewById(R.id.tabLayout);
        viewPager=findViewById(R.id.viewPager);
        viewPager.setPagingEnabled(false);
        progressBar=findViewById(R.id.progress_bar);

        Intent intent=getIntent();

        if(intent!=null)
        {
            category_id=intent.getStringExtra("category_id");
        }

        // The on-screen back icon goes through the same onBackPressed path as the system back
        // button.
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Requests the categories for the current language, customer and category_id, then fills a new
     * ShopByCategorySubItemAdapter with one Fragment_FeaturedList per category and attaches it to
     * the pager and the tabs.
     */
    private void date_adapter() {

        String language_id= LanguageDetailsDB.getInstance(activity).get_language_id();

        // Guests send an empty customer key; for a logged-in user the key is read from
        // UserDetailsDB.
        String customer_key="";

        if(UserDetailsDB.getInstance(activity).isUserLoggedIn())
        {
            customer_key=UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerKey();
        }


        Call<String> call = retrofitInterface.total_categories(customer_key,language_id,category_id);
        // Retrofit's enqueue runs the request off the main thread and delivers these callbacks on
        // the Android main thread, which is why they can update the views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {

                    // ApiMethods parses the raw response body string into the category list that
                    // drives the tabs.
                    category_dataArrayList = ApiMethods.category_dataArrayList(response.body());

                    FragmentManager manager = getSupportFragmentManager();

                    ShopByCategorySubItemAdapter adapter=new ShopByCategorySubItemAdapter(manager);

                    // Each fragment receives its category's name and id plus the whole category
                    // list, and the category name becomes its tab title.
                    for(int i=0;i<category_dataArrayList.size();i++)
                    {

                        Fragment_FeaturedList fragment_featured_list=new Fragment_FeaturedList();
                        Bundle bundle = new Bundle();
                        bundle.putString("name",category_dataArrayList.get(i).getName());
                        bundle.putString("category_id",category_dataArrayList.get(i).getCategoryId());
                        bundle.putSerializable("key",category_dataArrayList);
                        fragment_featured_list.setArguments(bundle);
                        adapter.setFragment(fragment_featured_list,category_dataArrayList.get(i).getName());

                        // When several ids match, the last one wins. Example: for returned ids 5,
                        // 7 and 9 with category_id "7", tab_index becomes "1" and the second tab
                        // is selected.
                        if(category_id.equals(category_dataArrayList.get(i).getCategoryId()))
                        {
                            tab_index=String.valueOf(i);
                        }

                    }

                    // Setting a new adapter on every resume replaces the previous set of pages
                    // instead of adding to it.
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);

                     // getTabAt returns null for an index out of range, for example the default
                     // "1" when only one category came back, so selection is then skipped and the
                     // first tab stays selected.
                     TabLayout.Tab tab=tabLayout.getTabAt(Integer.valueOf(tab_index));
                    if(tab!=null)
                    {
                        tab.select();
                    }

                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    // The error body is read line by line and expected to be JSON shaped like
                    // {"error":{"message":...}}; that message is shown when present, otherwise a
                    // generic retry toast.
                    try {
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line).append("\n");
                            }
                            // A body that is not JSON makes this constructor throw, and the catch
                            // below prints the stack trace without showing any toast.
                            JSONObject jObjError = new JSONObject(sb.toString());
                            if (!jObjError.isNull("error")) {
                                JSONObject error = jObjError.getJSONObject("error");
                                // If "error" exists but has no "message", no toast is shown at
                                // all.
                                if (!error.isNull("message")) {
                                    AppFunctions.toastShort(activity, error.getString("message"));
                                }
                            } else {
                                AppFunctions.toastShort(activity, getResources().getString(R.string.pleas_try_again));
                            }
                        } else {
                            AppFunctions.toastShort(activity, getResources().getString(R.string.pleas_try_again));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try/catch, so the spinner is hidden even when reading or
                    // parsing the error body fails.
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // Network or conversion failure: no tabs are built, and the user only sees the
                // generic retry toast.
                progressBar.setVisibility(View.GONE);

                AppFunctions.toastShort(activity, getResources().getString(R.string.pleas_try_again));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shown before every fetch and hidden again by whichever callback branch runs.
        progressBar.setVisibility(View.VISIBLE);

        // When no language has been chosen, the icon keeps whatever image the layout gave it;
        // otherwise language id "2" gets the forward-pointing arrow and every other id the
        // back-pointing arrow.
        if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
            if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
                back_icon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
            } else {
                back_icon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            }
        }

        // Because this runs on every resume, returning to the screen re-requests the categories
        // and rebuilds the pages.
        date_adapter();
    }

    /**
     * This and the other interface overrides below have empty bodies, so calls to them through the
     * implemented interfaces have no effect on this screen.
     */
    @Override
    public void aboutAppView(Boolean inAppView) {

    }

    @Override
    public void cartView(Boolean cartListItemView) {

    }

    @Override
    public void changeBottomView(int position) {

    }

    @Override
    public void chatWithStoreView(Boolean isChatWithStoreView, String title) {

    }

    @Override
    public void chatWithStoresView(Boolean inAppView) {

    }

    @Override
    public void checkoutAddressListView(Boolean inAppView) {

    }

    @Override
    public void checkoutEditAddressView(Boolean inAppView) {

    }

    @Override
    public void checkoutSuccessView(Boolean inAppView) {

    }

    @Override
    public void checkoutView(Boolean inAppView) {

    }

    @Override
    public void contextOfRestaurantList(ServiceOrderType Type) {

    }

    @Override
    public void currentLocationMapView(Boolean inAppView) {

    }

    @Override
    public void currently(Boolean isUserLoggedIn) {

    }

    @Override
    public void favouriteListView(Boolean inAppView) {

    }

    @Override
    public void featuredListMenuHandler(Boolean featuredListMenuHandler) {

    }

    @Override
    public void filterView(Boolean inAppView) {

    }

    @Override
    public void forgotPasswordView(Boolean inAppView, Fragment currentFragment) {

    }

    @Override
    protected void attachBaseContext(Context base) {

        // The context returned by AppLanguageSupport.onAttach replaces the base context, so
        // resource lookups in this activity go through it.
        super.attachBaseContext(AppLanguageSupport.onAttach(base));
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        // View.setLayoutDirection exists only from API level 17 (JELLY_BEAN_MR1), so older devices
        // keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Window window = getWindow();
            View view = window.getDecorView();
            // Only the language code "ar" switches the whole window to right-to-left; any other
            // code, including null, forces left-to-right.
            if ("ar".equals(AppLanguageSupport.getLanguage(this))) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void homeView(Boolean inAppView) {

    }

    @Override
    public void home_menu(Boolean inAppView, Fragment currentFragment) {

    }

    @Override
    public void loginView(Boolean inAppView, Fragment currentFragment) {

    }

    @Override
    public void mapView(Boolean inAppView) {

    }

    @Override
    public void menuSearchView(Boolean inAppView) {

    }

    @Override
    public void menuView(Boolean inAppView, ServiceOrderType Type, LinearLayout searchContainer, FrameLayout bodyLayout) {

    }

    @Override
    public void myAccountAddressListView(Boolean inAppView) {

    }

    @Override
    public void myAccountEditAddressView(Boolean inAppView) {

    }

    @Override
    public void myAccountView(Boolean inAppView) {

    }

    @Override
    public void myOrderListView(Boolean inAppView) {

    }

    @Override
    public void myOrdersMoreDetailsView(Boolean inAppView) {

    }

    @Override
    public void networkView(Boolean inAppView) {

    }

    @Override
    public void notificationsView(Boolean inAppView) {

    }

    @Override
    public void registerView(Boolean inAppView, Fragment currentFragment) {

    }

    @Override
    public void restaurantListView(Boolean inAppView, ServiceOrderType Type) {

    }

    @Override
    public void searchView(Boolean inAppView) {

    }

    @Override
    public void selectAreaView(Boolean inAppView) {

    }

    @Override
    public void selectCategoryView(Boolean inAppView) {

    }

    @Override
    public void showAd(Boolean showAd) {

    }

    @Override
    public void splashScreenView(Boolean inAppView) {

    }

    @Override
    public void toShowAMenuOption(Boolean isShowing) {

    }

    @Override
    public void toShowAMenuOptionInstance(MenuPageMenuShowing menuShowing) {

    }

    @Override
    public void trackOrderView(Boolean inAppView) {

    }

    @Override
    public void userCountryView(Boolean inAppView) {

    }

    @Override
    public void writeReviewView(Boolean inAppView) {

    }

    @Override
    public void processSuccess(Boolean isSuccess, String email) {

    }
}
