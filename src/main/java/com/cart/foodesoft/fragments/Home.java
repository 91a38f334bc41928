/*
 * Shows the home screen of the food ordering app. When the network is up, onCreateView requests
 * the banner list through ApiAccess and keeps a non-cancelable progress dialog open until
 * apiResponse hands back the body. apiResponse sorts the banners, fills the ViewPager, builds one
 * indicator dot per banner and starts a Timer that advances the pager every three seconds; onPause
 * cancels that timer and onResume starts it again. The chosen service type lives in
 * UserServiceTypeDB, and mIsPickUpSelected mirrors it so the two labels can be toggled. When there
 * is no network, the body container is replaced by NetworkAnalyser.
 */
package com.cart.foodesoft.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cart.foodesoft.R;
import com.cart.foodesoft.adapters.BannerAdapter;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.HomeBannerScroller;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.AreaGeoCodeDB;
import com.cart.foodesoft.databases.UserCountryDB;
import com.cart.foodesoft.databases.UserCuisinesDB;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.ListContext;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.HomeBannerDataSet;
import com.cart.foodesoft.utils.LanguageDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles every tap through onClick, which dispatches on the view id. It also receives the banner
 * request result through apiResponse, which it matches on the request name Store_Home.
 */
public class Home extends Fragment implements View.OnClickListener, ApiAccessResponse {

    /**
     * Home page with the banner slider, the service type selection (Pick Up, Delivery),
     * the area and cuisine selection and the find restaurants button.
     * If no service type is stored yet, Delivery is selected by default.
     */

    /**Language List*/
    private ArrayList<LanguageDataSet> mLanguageList;

    /**Recycler Layout Manager*/
    private RecyclerView.LayoutManager mRecyclerLayoutMgr;

    /**Interpolator For Banner Scroller*/
    private Interpolator mHomeInterpolator = new AccelerateInterpolator();

    /**
     * WIDGET
     *****_View Pager
     *****_Two TextView for Pick Up, Delivery
     *****_Title For This Page
     *****_User Selected Area
     *****_All Categories
     *****_Find Restaurants Button
     *****_Location Access Button
     */
    private LinearLayout mBannerSliderButtonContainer,mUserLocationAccess;
    private TextView mPickUpType,mDeliverType,mOrderFoodTitle,mUserArea,mAllCategory,
            mFindRestaurants,ctv_Title,mRecommendedOfferViewAll;
    private ViewPager mBannerSlider;

    /**Other Variables*/
    private Timer mTimer;
    /**
     * Created in onCreateView and shown only when the banner request is sent. apiResponse cancels
     * it on every path, successful or not.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Stays null until the first successful banner response. Until then the timer ticks do
     * nothing, because they check this list before moving the pager. Its size is also the point at
     * which the auto-scroll index wraps back to the start.
     */
    private ArrayList<HomeBannerDataSet> mHomeBannerList;

    /**Page Viewed Status*/
    private PageViewedStatus mPageViewedStatus;

    /**One Variable For Check Pick Up Or Delivery Clicked*/
    private Boolean mIsPickUpSelected = true;

    /**Home View*/
    private View mHomeView;

    /**NetworkAnalyser Already Pushed By onCreateView*/
    private boolean mNetworkAnalyserPushed;

    /**List Context Interface*/
    private ListContext mListContext;

    /**
     * The steps run in this order: inflate the layout, cast the host activity to its two callback
     * interfaces, bind the widgets, then either fire the banner request or push the offline
     * screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHomeView = inflater.inflate(R.layout.home, container, false);

        /** Get Activity Reference*/
        mPageViewedStatus=(PageViewedStatus)getActivity();
        // Both casts throw ClassCastException if the host activity does not implement
        // PageViewedStatus and ListContext.
        mListContext=(ListContext)getActivity();

        /** Home Page Banner Slider*/
        mBannerSlider=mHomeView.findViewById(R.id.view_pager_home_banner_slider);
        mBannerSliderButtonContainer=mHomeView.findViewById(R.id.layout_home_banner_slider_buttons);

        /**
         * WIDGET
         *****_Title For This Page
         *****_Pick Up
         *****_Delivery
         *****_User Area, Category, Find Restaurants, Location Access
         * */
        ctv_Title=mHomeView.findViewById(R.id.ctv_title);
        mPickUpType=mHomeView.findViewById(R.id.tv_home_order_food_pickup);
        mPickUpType.setOnClickListener(this);
        mDeliverType=mHomeView.findViewById(R.id.tv_home_order_food_delivery);
        mDeliverType.setOnClickListener(this);
        mOrderFoodTitle=mHomeView.findViewById(R.id.tv_home_order_food_title);
        // Puts the user's country name between the two resource strings, with a single space on
        // each side. If the country name were X, the result would be the first string, a space, X,
        // a space, then the second string. This assumes UserCountryDB already holds a country.
        String mTitle=getResources().getString(R.string.order_food_online_in)+" "+
                UserCountryDB.getInstance(getActivity()).getUserCountry().getCountryName()+" "+
                getResources().getString(R.string.order_food_restaurants);
        mOrderFoodTitle.setText(mTitle);
        mUserArea=mHomeView.findViewById(R.id.tv_home_order_food_user_area);
        mUserArea.setOnClickListener(this);
        mAllCategory=mHomeView.findViewById(R.id.tv_home_order_food_user_category);
        mAllCategory.setOnClickListener(this);
        mFindRestaurants=mHomeView.findViewById(R.id.btn_home_order_food_find_restaurants);
        mFindRestaurants.setOnClickListener(this);
        mUserLocationAccess=mHomeView.findViewById(R.id.layout_home_order_food_location_access);
        mUserLocationAccess.setOnClickListener(this);

        // The dialog cannot be cancelled by the back key or by an outside touch. The only thing
        // that closes it is apiResponse.
        mProgressDialog=new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        String mOrderFoodOnlineText=getResources().getString(R.string.order_food_online_in);
        String mRestaurantText=getResources().getString(R.string.order_food_restaurants);
        // The page title uses the same two strings but leaves out the country name.
        String mTitleText=mOrderFoodOnlineText+" "+mRestaurantText;
        ctv_Title.setText(mTitleText);

        if(AppFunctions.networkAvailabilityCheck(getActivity())){
            /** Home Page Data Fetch*/
            String[] urls={ApiClass.API_MAIN_URL+ApiClass.API_BANNER};
            // The request name passed here must match the check at the top of apiResponse;
            // otherwise the reply is treated as a failure.
            new ApiAccess().connect(getActivity(),this, DefaultNames.Store_Home,DefaultNames.METHOD_GET,urls,null);
            mProgressDialog.show();

            /** Selected Area And Cuisine*/
            if(AreaGeoCodeDB.getInstance(MainContext.getAppContext()).isAreaGeoCodeSelected()){
                mUserArea.setText(AreaGeoCodeDB.getInstance(MainContext.getAppContext()).getUserAreaGeoCode().getmAddress());
            }else{
                mUserArea.setText(getResources().getString(R.string.please_enter_your_adds));
            }

            if(UserCuisinesDB.getInstance(getActivity()).isCuisineSelected()){
                mAllCategory.setText(UserCuisinesDB.getInstance(getActivity()).getUserCuisine().getName());
            }else{
                mAllCategory.setText(getResources().getString(R.string.all_cuisines));
            }

        }else{
            // With no network, the body container is swapped for NetworkAnalyser and the swap is
            // put on the back stack, so pressing back returns to this page.
            FragmentTransaction mFragmentTransaction=getFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(),"mNetworkAnalyser");
            mFragmentTransaction.addToBackStack("mNetworkAnalyser");
            mFragmentTransaction.commit();
            // Tells the onResume that follows right after creation that NetworkAnalyser has
            // already been pushed, so it is not pushed a second time.
            mNetworkAnalyserPushed=true;
        }

        return mHomeView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is first wrapped by AppLanguageSupport before it reaches the framework, so
        // resources resolve in the app's chosen language.
        super.onAttach(AppLanguageSupport.onAttach(context));

        // setLayoutDirection needs API 17 or later. The code sets right-to-left when the language
        // code is "ar" and left-to-right for any other code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(getActivity()!=null){
                String mLanguageCode=AppLanguageSupport.getLanguage(getActivity());
                if("ar".equals(mLanguageCode)){
                    getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                else{
                    getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }
        }
    }

    /**
     * Brings the two labels and mIsPickUpSelected in line with the stored service type. If the
     * stored value is neither pickup nor delivery, neither label changes.
     */
    private void toPerformServiceTypeDefaultSelection(){
        if(UserServiceTypeDB.getInstance(getActivity()).getUserServiceType()!=null){
            if(UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.pickup)){
                mPickUpType.setBackgroundResource(R.drawable.bg_home_order_type_btn_selected);
                mPickUpType.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                mDeliverType.setBackgroundResource(R.drawable.bg_home_order_type_btn_not_selected);
                mDeliverType.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
                mIsPickUpSelected = true;
            }else if(UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.delivery)){
                mDeliverType.setBackgroundResource(R.drawable.bg_home_order_type_btn_selected);
                mDeliverType.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                mPickUpType.setBackgroundResource(R.drawable.bg_home_order_type_btn_not_selected);
                mPickUpType.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
                mIsPickUpSelected = false;
            }

        }else{
            // When nothing is stored, only the delivery label is restyled. The pick-up label keeps
            // whatever style the layout gives it.
            UserServiceTypeDB.getInstance(getActivity()).addUserServiceType(DefaultNames.delivery);
            mDeliverType.setBackgroundResource(R.drawable.bg_home_order_type_btn_selected);
            mDeliverType.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
            mIsPickUpSelected = false;
        }
    }

    /**
     * Must run on the main thread, since it touches views; apiResponse calls it. The steps are:
     * set the adapter, swap in the custom scroller, start the auto-scroll, build the dots, then
     * register the listener that redraws the dots on each page change.
     */
    private void homeBanner(final ArrayList<HomeBannerDataSet> homeBannerList){
        try {
            mBannerSlider.setAdapter(new BannerAdapter(getActivity(),homeBannerList,getFragmentManager()));
            // This is read right after the new adapter is set. It decides which dot is drawn as
            // the active one in the first build.
            mBannerCurrentPosition = mBannerSlider.getCurrentItem();

            /** Replace the ViewPager scroller to control the banner scroll animation*/
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            HomeBannerScroller homeBannerScroller = new HomeBannerScroller(getActivity(), mHomeInterpolator);
            mScroller.set(mBannerSlider, homeBannerScroller);
        }
        catch (Exception e) {}

        // Does nothing if a timer is already running, because it is guarded by a null check on
        // mTimer.
        bannerScrollingProcess();

        /** Generate Banner Button*/
        if(mBannerSliderButtonContainer!=null){
            // Clears out the dots from any earlier call so they do not pile up.
            mBannerSliderButtonContainer.removeAllViews();
        }
        for(int i=0; i < homeBannerList.size(); i++){
            Button mBannerButton=LayoutInflater.from(getActivity())
                    .inflate(R.layout.home_banner_button, null, false).findViewById(R.id.btn_one);
            mBannerButton.setPadding(100,100,100,100);

            // The display density is cut down to a whole number, so 3.5 becomes 3 and gives 30px
            // dots, 2.625 becomes 2 and gives 22px dots, and 1.5 becomes 1 and gives 18px dots.
            // All sizes and margins here are raw pixels.
            int mCurrentDensity=(int)getResources().getDisplayMetrics().density;
            if(mCurrentDensity==3){
                mBannerButton.setLayoutParams(new ViewGroup.LayoutParams(30,30));
                LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(30,30);
                mLayoutParams.setMargins(5,5,5,5);
                mBannerButton.setLayoutParams(mLayoutParams);
            }else if(mCurrentDensity==2){
                mBannerButton.setLayoutParams(new ViewGroup.LayoutParams(22,22));
                LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(22,22);
                mLayoutParams.setMargins(5,5,5,5);
                mBannerButton.setLayoutParams(mLayoutParams);
            }
            else{
                mBannerButton.setLayoutParams(new ViewGroup.LayoutParams(18,18));
                LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(18,18);
                mLayoutParams.setMargins(5,5,5,5);
                mBannerButton.setLayoutParams(mLayoutParams);
            }

            // The dot for the page showing right now gets the highlighted background. Every other
            // dot gets the plain round shape.
            if(mBannerCurrentPosition==i){
                mBannerButton.setBackgroundResource(R.drawable.bg_banner_slider_bg);
            }else{
                mBannerButton.setBackgroundResource(R.drawable.shape_round_button);
            }

            mBannerSliderButtonContainer.addView(mBannerButton);
        }

        // The dots are not updated in place. Each page selection clears the whole row and rebuilds
        // it, highlighting the dot at the selected index.
        mBannerSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                mBannerSliderButtonContainer.removeAllViews();
                if(homeBannerList.size()>0){
                    for(int mIndex=0; mIndex < homeBannerList.size(); mIndex++){
                        Button mBannerButton=LayoutInflater.from(getActivity())
                                .inflate(R.layout.home_banner_button, null, false).findViewById(R.id.btn_one);

                        int mCurrentDensity=(int)getResources().getDisplayMetrics().density;
                        if(mCurrentDensity==3){
                            mBannerButton.setLayoutParams(new ViewGroup.LayoutParams(30,30));
                            LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(30,30);
                            mLayoutParams.setMargins(5,5,5,5);
                            mBannerButton.setLayoutParams(mLayoutParams);
                        }else if(mCurrentDensity==2){
                            mBannerButton.setLayoutParams(new ViewGroup.LayoutParams(22,22));
                            LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(22,22);
                            mLayoutParams.setMargins(5,5,5,5);
                            mBannerButton.setLayoutParams(mLayoutParams);
                        }
                        else{
                            mBannerButton.setLayoutParams(new ViewGroup.LayoutParams(18,18));
                            LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(18,18);
                            mLayoutParams.setMargins(5,5,5,5);
                            mBannerButton.setLayoutParams(mLayoutParams);
                        }

                        if(i==mIndex){
                            mBannerButton.setBackgroundResource(R.drawable.bg_banner_slider_bg);
                        }else{
                            mBannerButton.setBackgroundResource(R.drawable.shape_round_button);
                        }

                        mBannerSliderButtonContainer.addView(mBannerButton);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The null check on mTimer means at most one timer runs at a time through this method. The
     * pager jumps to the first banner each time a new timer is created.
     */
    private void bannerScrollingProcess(){
        if(mTimer==null){
            /** Always Process Starts From First Banner Image*/
            mBannerSlider.setCurrentItem(0,true);

            mTimer=new Timer();
            // The task first runs after 500 ms and then every 3000 ms. It runs on the Timer's own
            // thread, so the pager change is posted to the UI thread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // getActivity() returns null once the fragment is detached, and in that case
                    // the tick is skipped.
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mHomeBannerList!=null && mHomeBannerList.size()>0){
                                    // Walk-through with 3 banners: the ticks show item 0, then 1,
                                    // then 2, leaving mBannerPosition at 3. The next tick sees 3
                                    // equal to the size, resets to 0, shows 0 and sets the index
                                    // to 1. mBannerPosition is never reset when the timer
                                    // restarts, so cycling picks up where it left off.
                                    if(mBannerPosition == mHomeBannerList.size()){
                                        mBannerPosition = 0;
                                        mBannerSlider.setCurrentItem(mBannerPosition, true);
                                        mBannerPosition++;
                                    }else{
                                        mBannerSlider.setCurrentItem(mBannerPosition, true);
                                        mBannerPosition++;
                                    }
                                }
                            }
                        });
                    }


                }
            }, 500, 3000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is set back to null. That lets
     * bannerScrollingProcess build a new Timer.
     */
    private void resetBannerScrolling(){
        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
    }

    /**
     * mBannerPosition is the next item the timer will show. mBannerCurrentPosition is the pager
     * item captured when the adapter is set.
     */
    private int mBannerPosition,mBannerCurrentPosition;

    /**
     * On each resume, the service type is first written to storage and then reflected in the
     * labels. The network state decides whether the banner timer starts again or the offline
     * screen is shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        /**Gather Service Type*/
        if(UserServiceTypeDB.getInstance(getActivity()).getSizeOfList()>0){
            // A stored pick-up is overwritten with delivery on every resume, so pick-up never
            // survives a pause and resume. If nothing is stored, delivery is added.
            if(UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.pickup)){
                UserServiceTypeDB.getInstance(getActivity()).updateUserServiceType(DefaultNames.delivery);
            }
        }else{
            UserServiceTypeDB.getInstance(getActivity()).addUserServiceType(DefaultNames.delivery);
        }

        if(AppFunctions.networkAvailabilityCheck(getActivity())){
            /**Home View Opened*/
            mPageViewedStatus.homeView(true);

            // This restarts the timer that onPause cancelled.
            bannerScrollingProcess();
        }else if(!mNetworkAnalyserPushed){
            FragmentTransaction mFragmentTransaction=getFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(),"mNetworkAnalyser");
            mFragmentTransaction.addToBackStack("mNetworkAnalyser");
            mFragmentTransaction.commit();
        }
        // The flag is cleared after the first resume. Any later resume that finds the network down
        // pushes NetworkAnalyser again.
        mNetworkAnalyserPushed=false;

        // This must run after the storage write above, because it reads back the value that was
        // just written.
        toPerformServiceTypeDefaultSelection();
    }

    @Override
    public void onPause() {
        super.onPause();
        /**Home View Closed*/
        mPageViewedStatus.homeView(false);
        // Stopping the timer here keeps ticks from moving the pager while the page is not in the
        // foreground.
        resetBannerScrolling();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // The area picker is told it was opened from the home page through the from argument,
        // which holds Store_Home.
        if(view.getId()==R.id.tv_home_order_food_user_area){
            FragmentTransaction mFragmentTransaction=getFragmentManager().beginTransaction();
            SelectArea mSelectArea = new SelectArea();
            Bundle mBundle=new Bundle();
            mBundle.putString(DefaultNames.from, DefaultNames.Store_Home);
            mSelectArea.setArguments(mBundle);
            mFragmentTransaction.replace(R.id.layout_home_restaurant_body, mSelectArea,"m_selectArea");
            mFragmentTransaction.addToBackStack("m_selectArea");
            mFragmentTransaction.commit();
        }
        else if(view.getId()==R.id.tv_home_order_food_user_category){
            FragmentTransaction mFragmentTransaction=getFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.layout_home_restaurant_body, new SelectCategory(),"m_selectCategory");
            mFragmentTransaction.addToBackStack("m_selectCategory");
            mFragmentTransaction.commit();
        }
        else if(view.getId()==R.id.btn_home_order_food_find_restaurants){
            // Opening the restaurant menu requires a stored area. Without one, the user only sees
            // the address prompt as a toast.
            if(AreaGeoCodeDB.getInstance(MainContext.getAppContext()).isAreaGeoCodeSelected()){

                FragmentTransaction mFragmentTransition=getFragmentManager().beginTransaction();
                HomeMenu mHomeMenu = new HomeMenu();
                Bundle mBundle=new Bundle();
                mBundle.putString("FromHome","FromHome");
                mHomeMenu.setArguments(mBundle);
                mFragmentTransition.replace(R.id.layout_home_restaurant_body, mHomeMenu,"homeMenu");
                mFragmentTransition.addToBackStack("homeMenu");
                mFragmentTransition.commit();
                // Gives the host activity the reference to the HomeMenu instance that was just
                // created.
                mListContext.contextOfRestaurantList(mHomeMenu);
            }else{
                AppFunctions.toastShort(getActivity(),R.string.please_enter_your_adds);
            }
        }
        else if(view.getId()==R.id.layout_home_order_food_location_access){
            AppFunctions.toastShort(getActivity(),"Location Access Pressed");
        }
        else if(view.getId()==R.id.tv_home_order_food_pickup){
            // Taps on a label that is already selected do nothing. The code updates the stored row
            // rather than adding one, because onResume has already made sure a row exists.
            if(!mIsPickUpSelected){
                mIsPickUpSelected = true;
                UserServiceTypeDB.getInstance(getActivity()).updateUserServiceType(DefaultNames.pickup);
                mPickUpType.setBackgroundResource(R.drawable.bg_home_order_type_btn_selected);
                mPickUpType.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                mDeliverType.setBackgroundResource(R.drawable.bg_home_order_type_btn_not_selected);
                mDeliverType.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
            }
        }
        else if(view.getId()==R.id.tv_home_order_food_delivery){
            if(mIsPickUpSelected){
                mIsPickUpSelected = false;
                UserServiceTypeDB.getInstance(getActivity()).updateUserServiceType(DefaultNames.delivery);
                mDeliverType.setBackgroundResource(R.drawable.bg_home_order_type_btn_selected);
                mDeliverType.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                mPickUpType.setBackgroundResource(R.drawable.bg_home_order_type_btn_not_selected);
                mPickUpType.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
            }
        }
    }

    /**
     * Any outcome other than a successful Store_Home response with a non-null sorted banner list
     * ends in the same failure toast. The progress dialog is cancelled on every branch.
     */
    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        ResponseDataSet mResponseDataSet;

        if(requestName.equals(DefaultNames.Store_Home)){
            if(bodies!=null && bodies.length>0){
                // The status is parsed from the same body that holds the banners. The body is
                // parsed twice: once for the status and once for the list.
                mResponseDataSet = ApiMethods.apiResponse(bodies[0]);
                if(mResponseDataSet!=null){
                    if(mResponseDataSet.getStatus().equals(DefaultNames.responseSuccess)){
                        // The parsed list is sorted by AppFunctions before it is stored. The timer
                        // reads this field to know where to wrap.
                        mHomeBannerList = AppFunctions.sortedHomeBannerList(ApiMethods.homeBannerList(bodies[0]));
                        if(mHomeBannerList!=null){
                            homeBanner(mHomeBannerList);
                        }
                        else{
                            AppFunctions.toastShort(getActivity(),R.string.process_failed_please_try_again);
                        }
                    }else{
                        AppFunctions.toastShort(getActivity(),R.string.process_failed_please_try_again);
                    }
                }
                else{
                    AppFunctions.toastShort(getActivity(),R.string.process_failed_please_try_again);
                }
                // The dialog is cancelled only after the banners have been built, so it covers the
                // whole setup.
                mProgressDialog.cancel();
            }
            else{
                mProgressDialog.cancel();
                AppFunctions.toastShort(getActivity(),R.string.process_failed_please_try_again);
            }
        }
        else{
            // This fragment only sends Store_Home, so any other request name is treated as a
            // failure.
            mProgressDialog.cancel();
            AppFunctions.toastShort(getActivity(),R.string.process_failed_please_try_again);
        }
    }
}
