/*
 * Home screen fragment that loads featured products, then categories, and shows both in one
 * vertical list, alongside a cart summary bar and wishlist toggles. Each onResume runs a two-step
 * chain: loadHomeLists calls feature_product, and its success hands the first parsed list's
 * products to getCategories, which calls home_category and installs a HomeAdapter. That adapter's
 * single row nests a horizontal product strip (ProductListAdapter) and a two-column category grid
 * (CategoryListAdapter). The requests share one Retrofit interface and one progress bar. Network
 * loss or failed calls swap the body container for NetworkAnalyser, and the host activity is told
 * about this page through PageViewedStatus between onResume and onStop.
 */
package com.cart.foodesoft.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.Categories;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserCartCountDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.ServiceOrderType;
import com.cart.foodesoft.retrofit.RetrofitClient;
import com.cart.foodesoft.retrofit.RetrofitInterface;
import com.cart.foodesoft.retrofit.modelClass.Category_data;
import com.cart.foodesoft.utils.CartCountDataSet;
import com.cart.foodesoft.utils.ModelHomeList;
import com.cart.foodesoft.utils.ProductDataSet;
import com.facebook.FacebookSdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ServiceOrderType so the host can ask for a reload through currentSelectedService, and
 * OnClickListener for the cart summary bar.
 */
public class HomeMenu extends Fragment implements ServiceOrderType, View.OnClickListener {

    /**
     * Root view inflated in onCreateView; all view lookups below are made from it.
     */
    View mHomeMenuView;
    /**
     * The host activity cast to PageViewedStatus, so the cast throws ClassCastException if the
     * host does not implement that interface.
     */
    private PageViewedStatus mPageViewedStatus;
    RecyclerView home_rec_view;

    /**
     * Replaced wholesale by each successful feature_product response; only its first entry's
     * product list is shown.
     */
    private ArrayList<ModelHomeList> mFeaturedList = new ArrayList<>();
    LinearLayout cart_linear;
    TextView item_price_add;
    TextView cart_item_count;
    /**
     * Replaced wholesale by each successful home_category response and passed to the HomeAdapter
     * built in the same callback.
     */
    ArrayList<Category_data> category_dataArrayList = new ArrayList<>();

    /**
     * Created in onCreateView and used by all four requests, including the wishlist calls made
     * from ProductListAdapter, so it must exist before any of those run.
     */
    private RetrofitInterface retrofitInterface;
    /**
     * Shared busy indicator: many steps show it, and each request's callbacks hide it on their own
     * paths.
     */
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mHomeMenuView = inflater.inflate(R.layout.fragment_home_menu, container, false);

        // Read here so onResume and onStop can use it. onViewCreated reads it again before it is
        // used there.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        retrofitInterface = RetrofitClient.getClient().create(RetrofitInterface.class);
        home_rec_view = mHomeMenuView.findViewById(R.id.home_menu_rec_view);
        home_rec_view.setOnClickListener(this);
        cart_linear = mHomeMenuView.findViewById(R.id.cart);
        cart_linear.setOnClickListener(this);
        progressBar = mHomeMenuView.findViewById(R.id.progress_bar);
        cart_item_count = mHomeMenuView.findViewById(R.id.item_count);
        item_price_add = mHomeMenuView.findViewById(R.id.item_price);

        return mHomeMenuView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check covers a fragment no longer attached to an activity, where getActivity
        // returns null.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        if (mPageViewedStatus != null) {
            mPageViewedStatus.changeBottomView(1);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context returned by AppLanguageSupport.onAttach is what reaches super.onAttach, so
        // the fragment is attached with that context rather than the raw one.
        context = AppLanguageSupport.onAttach(context);
        super.onAttach(context);
        // View.setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices skip
        // the direction change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                // Only the language code "ar" gives right-to-left layout for the whole window; any
                // other code, such as "en", gives left-to-right.
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ?
                                View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    /**
     * First step of the load chain. When the device is online it requests featured products, and
     * on success it continues into getCategories. When offline it opens the NetworkAnalyser screen
     * at once.
     */
    private void loadHomeLists() {
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {

            // Guests send an empty customer key; the request is made either way, and only
            // logged-in users send their stored key.
            String customerKey = "";
            String lang_id = LanguageDetailsDB.getInstance(getActivity()).get_language_id();

            if (UserDetailsDB.getInstance(getActivity()).isUserLoggedIn()) {
                customerKey = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerKey();
            }

            // enqueue runs the request off the main thread. Retrofit on Android delivers
            // onResponse and onFailure back on the main thread, so the callbacks below may touch
            // views.
            Call<String> call = retrofitInterface.feature_product(customerKey, lang_id);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call,
                                       @NonNull Response<String> response) {
                    if (response.isSuccessful()) {
                        // ApiMethods parses the raw string body; the null check below covers a
                        // null result.
                        mFeaturedList = ApiMethods.getHomeProductList(response.body());

                        // The products of the first parsed home list are carried into
                        // getCategories so the adapter can be built once categories arrive. On
                        // this path getCategories takes over the progress bar.
                        if (mFeaturedList != null && mFeaturedList.get(0).getProductList() != null) {
                            getCategories(mFeaturedList.get(0).getProductList());
                        }


                    } else {
                        try {
                            // An error body is read line by line and parsed as JSON of the form
                            // {"error":{"message":...}}. With no "error" key a generic retry toast
                            // is shown. With "error" but no "message" nothing is shown. Any read
                            // or parse exception is printed and swallowed, so the progress bar
                            // below is still hidden.
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {

                                BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                                StringBuilder sb = new StringBuilder();
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line).append('\n');
                                }
                                JSONObject jsonObject = new JSONObject(sb.toString());
                                if (jsonObject.isNull("error")) {
                                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                                } else {
                                    JSONObject error = jsonObject.getJSONObject("error");
                                    if (!error.isNull("message")) {
                                        String message = error.getString("message");
                                        AppFunctions.toastShort(getActivity(), message);
                                    }

                                }

                            } else {
                                AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Hidden here only for the unsuccessful response; a successful one leaves
                        // the bar to getCategories.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    // The bar is hidden before the isAdded check, because getFragmentManager can
                    // return null once the fragment is detached and the early return prevents
                    // using it.
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) return;
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // Swaps the home body for NetworkAnalyser and records it on the back stack, so
                    // Back returns to this screen.
                    transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    transaction.addToBackStack("mNetworkAnalyser");
                    // A late callback can arrive after the activity saved its state, where plain
                    // commit would throw IllegalStateException; commitAllowingStateLoss avoids
                    // that.
                    transaction.commitAllowingStateLoss();
                }
            });

        } else {
            // The offline branch runs synchronously from onResume or currentSelectedService,
            // inside the lifecycle, so a plain commit is used.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
            transaction.addToBackStack("mNetworkAnalyser");
            transaction.commit();
        }
    }

    /**
     * Second step of the load chain. It receives the featured products from loadHomeLists,
     * requests categories with the same customer key and language, and builds the outer list only
     * when both are available.
     */
    private void getCategories(final ArrayList<ProductDataSet> productDataSetArrayList) {
        // Shown again because this step can start after the first request's bar state has changed;
        // the success and error paths below both hide it.
        progressBar.setVisibility(View.VISIBLE);
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            String customerKey = "";
            String lang_id = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            if (UserDetailsDB.getInstance(getActivity()).isUserLoggedIn()) {
                customerKey = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerKey();
            }

            // Same guest/logged-in key rule as loadHomeLists: an empty key for guests, the stored
            // key otherwise.
            Call<String> call = retrofitInterface.home_category(customerKey, lang_id);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call,
                                       @NonNull Response<String> response) {
                    if (response.isSuccessful()) {
                        category_dataArrayList = ApiMethods.category_data(response.body());

                        if (category_dataArrayList != null) {
                            // A new layout manager and adapter are installed on every successful
                            // response, replacing the previous ones rather than updating them.
                            home_rec_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            // The featured products captured from the first request and the
                            // categories just parsed go into the one HomeAdapter.
                            home_rec_view.setAdapter(new HomeAdapter(getActivity(), productDataSetArrayList, category_dataArrayList));
                        }


                        // Hidden whether or not categories parsed, so a null parse result leaves
                        // the old list shown without a spinner.
                        progressBar.setVisibility(View.GONE);

                    } else {
                        // Same error-body handling as in loadHomeLists: generic toast without
                        // "error", server message when present, exceptions swallowed.
                        try {
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {

                                BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                                StringBuilder sb = new StringBuilder();
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line).append('\n');
                                }
                                JSONObject jsonObject = new JSONObject(sb.toString());
                                if (jsonObject.isNull("error")) {
                                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                                } else {
                                    JSONObject error = jsonObject.getJSONObject("error");
                                    if (!error.isNull("message")) {
                                        String message = error.getString("message");
                                        AppFunctions.toastShort(getActivity(), message);
                                    }

                                }

                            } else {
                                AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // Same detach guard and state-loss commit as the featured-products failure
                    // path.
                    if (!isAdded()) return;
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    transaction.addToBackStack("mNetworkAnalyser");
                    transaction.commitAllowingStateLoss();
                }
            });

        } else {
            // Offline at the category step; a plain commit is used as in loadHomeLists.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
            transaction.addToBackStack("mNetworkAnalyser");
            transaction.commit();
        }
    }

    /**
     * Both arguments are ignored; any service change simply restarts the two-step load.
     */
    @Override
    public void currentSelectedService(String serviceType, String fromPage) {
        loadHomeLists();
    }

    @Override
    public void onClick(View v) {
        // Only the cart summary bar is handled; any other view id falls through with no action.
        switch (v.getId()) {
            case R.id.cart: {
                // Shown just before the fragment is replaced, so the loading state appears during
                // the transition.
                progressBar.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Cart cart = new Cart();
                Bundle bundle = new Bundle();
                // The branch id "1" matches the one onResume uses to read the cart count, so the
                // Cart screen opens on the same cart the bar summarised.
                bundle.putString(DefaultNames.restaurantNameForCart, "Cart");
                bundle.putString(DefaultNames.restaurantBranchIdForCart, "1");
                bundle.putString("from", "home");
                cart.setArguments(bundle);
                // Replaces the shared body container and records "m_cart" on the back stack, so
                // Back returns here and runs onResume again.
                transaction.replace(R.id.layout_home_restaurant_body, cart, "m_cart");
                transaction.addToBackStack("m_cart");
                transaction.commit();
            }
            break;
        }
    }

    /**
     * The lists are reloaded on every resume, including a return from Cart or ProductDetails.
     * Wishlist flags and cart totals changed elsewhere are then redrawn from fresh server data.
     */
    @Override
    public void onResume() {
        super.onResume();

        progressBar.setVisibility(View.VISIBLE);
        loadHomeLists();

        // The cart bar appears only when a cart exists for branch "1". Otherwise it is hidden and
        // its count reset to "0".
        if (UserCartCountDB.getInstance(getActivity()).isRestaurantExists("1")) {
            cart_linear.setVisibility(View.VISIBLE);
            CartCountDataSet cartCountDataSet = UserCartCountDB.getInstance(getActivity()).getCartCount("1");
            // The count is followed by a space and the localized R.string.items text; for example,
            // a count of 3 gives "3 " plus that text.
            cart_item_count.setText(cartCountDataSet.getProductCount()
                    + " " + getActivity().getResources().getString(R.string.items));
            item_price_add.setText(cartCountDataSet.getTotal());
        } else {
            cart_linear.setVisibility(View.GONE);
            cart_item_count.setText("0");
        }

        // Registers this fragment with the host while visible; onStop clears both registrations in
        // the reverse order.
        mPageViewedStatus.restaurantListView(true, this);

        mPageViewedStatus.home_menu(true, this);


    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with the registrations in onResume, so the host stops addressing this fragment
        // once it is no longer visible.
        mPageViewedStatus.home_menu(false, this);
        mPageViewedStatus.restaurantListView(false, this);

    }


    /**
     * Grid cells of categories, shown inside the HomeAdapter row. Each cell opens the Categories
     * activity for its category.
     */
    private class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<Category_data> categoryList;
        private Activity mProductsActivity;


        CategoryListAdapter(ArrayList<Category_data> categoryList,
                            Activity productsActivity) {
            this.categoryList = categoryList;
            this.mProductsActivity = productsActivity;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            // Every cell uses the same layout; viewType is not consulted.
            return new CategoryViewHolder(LayoutInflater.from(mProductsActivity).inflate(R.layout.category_products_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.tv_CategoryName.setText(categoryList.get(position).getName());
            // The image URL is handed to AppFunctions' Glide loader, which fills the cell's
            // ImageView.
            AppFunctions.imageLoaderUsingGlide(categoryList.get(position).getImage(), categoryViewHolder.iv_CategoryImage);
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        /**
         * Both the image and the name are click targets and lead to the same action.
         */
        class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView iv_CategoryImage;
            TextView tv_CategoryName;

            CategoryViewHolder(View itemView) {
                super(itemView);

                iv_CategoryImage = itemView.findViewById(R.id.image_category);
                tv_CategoryName = itemView.findViewById(R.id.category_name);
                iv_CategoryImage.setOnClickListener(this);
                tv_CategoryName.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // NO_POSITION is returned while the item is being removed or before layout
                // catches up. Such taps are ignored.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Shown before launching the activity; onResume shows it again and starts a
                    // fresh load on return.
                    progressBar.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(getActivity(), Categories.class);
                    // The position is read at tap time, not captured at bind time, so it stays
                    // correct after the list shifts; the id reaches Categories as the
                    // "category_id" extra.
                    intent.putExtra("category_id", categoryList.get(getAdapterPosition()).getCategoryId());
                    startActivity(intent);

                }
            }
        }
    }


    /**
     * Outer list adapter with exactly one row, which hosts the featured products strip and the
     * category grid. It keeps the two lists it was given.
     */
    private class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<ProductDataSet> productDataSetArrayList;
        ArrayList<Category_data> categoryDataArrayList;
        private Activity mProductsActivity;

        HomeAdapter(Activity productsActivity, ArrayList<ProductDataSet> productDataSetArrayList,
                    ArrayList<Category_data> categoryDataArrayList) {

            this.mProductsActivity = productsActivity;
            this.productDataSetArrayList = productDataSetArrayList;
            this.categoryDataArrayList = categoryDataArrayList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            // The single row's layout contains both nested RecyclerViews looked up in
            // ProductViewHolder.
            return new ProductViewHolder(LayoutInflater.from(mProductsActivity).inflate(R.layout.home_menu_rec_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Nested layout managers and adapters are created on each bind. With one row this
            // happens whenever the outer list binds it, such as after a new HomeAdapter is set.
            productViewHolder.product_list_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            productViewHolder.product_list_view.setAdapter(new ProductListAdapter(productDataSetArrayList, getActivity()));
            // Two columns filled top to bottom; for example 5 categories make 3 rows, the last
            // holding one cell.
            GridLayoutManager gridlayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

            productViewHolder.category_list_view.setLayoutManager(gridlayoutManager);
            productViewHolder.category_list_view.setAdapter(new CategoryListAdapter(categoryDataArrayList, getActivity()));
        }

        // A single row holds both the featured products and the category grid
        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Holds the two nested lists found in the row layout.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RecyclerView product_list_view, category_list_view;

            ProductViewHolder(View itemView) {
                super(itemView);
                product_list_view = itemView.findViewById(R.id.product_list);
                category_list_view = itemView.findViewById(R.id.category_products_rec_view);
            }

            @Override
            public void onClick(View view) {
                getAdapterPosition();
            }
        }
    }

    /**
     * Horizontal strip of featured products with price and offer display, rating stars and a
     * wishlist toggle. Products open ProductDetails, and wishlist changes go to the server through
     * remove_wishlist and update_wishlist.
     */
    private class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<ProductDataSet> productList;
        private Activity mProductsActivity;
        private int wishlist = 0;

        ProductListAdapter(ArrayList<ProductDataSet> productList,
                           Activity productsActivity) {
            this.productList = productList;
            this.mProductsActivity = productsActivity;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            // Each product uses the rc_row_feature_product layout; viewType is not consulted.
            return new ProductViewHolder(LayoutInflater.from(mProductsActivity).inflate(R.layout.rc_row_feature_product, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            productViewHolder.tv_ProductTitle.setText(productList.get(position).getName());
            // An exact "yes" marks an offer: the regular price is struck through and the offer
            // price is shown beside it. Any other value shows the plain price only.
            if (productList.get(position).getIsOffer().equals("yes")) {
                productViewHolder.tv_home_product_special_price.setVisibility(View.VISIBLE);
                // Flags are combined bitwise because rows are recycled. The else branch has to
                // clear the strike-through bit, or a reused row would keep it from an earlier
                // offer product.
                productViewHolder.tv_ProductPrice.setPaintFlags(productViewHolder.tv_ProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                productViewHolder.tv_ProductPrice.setText(productList.get(position).getPrice());
                productViewHolder.tv_home_product_special_price.setText(productList.get(position).getOfferPrice());
            } else {
                productViewHolder.tv_ProductPrice.setPaintFlags(productViewHolder.tv_ProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                productViewHolder.tv_ProductPrice.setText(productList.get(position).getPrice());
                productViewHolder.tv_home_product_special_price.setVisibility(View.GONE);
            }

            // The stored flag decides the icon on every bind: 1 draws the filled heart, anything
            // else the outline.
            if(productList.get(position).getWish_list() == 1) {
               productViewHolder.iv_wishlist.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_pick_18dp));
               wishlist = 1;
            } else {
               productViewHolder.iv_wishlist.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_pink_18dp));
               wishlist = 0;
            }

            // An empty growth rate hides the stars. Otherwise the text is parsed as a float; for
            // example "4.5" shows four and a half stars.
            if (!productList.get(position).getGrowthRate().equals("")) {
                productViewHolder.rating_bar.setVisibility(View.VISIBLE);
                productViewHolder.rating_bar.setRating(Float.parseFloat(productList.get(position).getGrowthRate()));
            } else {
                productViewHolder.rating_bar.setVisibility(View.GONE);
            }

            // The rating bar's progress drawable is cast to LayerDrawable, and its layers 0, 1 and
            // 2 are all tinted with R.color.new_menu using SRC_ATOP.
            LayerDrawable stars = (LayerDrawable) productViewHolder.rating_bar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.new_menu), android.graphics.PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.new_menu), android.graphics.PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.new_menu), android.graphics.PorterDuff.Mode.SRC_ATOP);
            // A tap flips the icon and the cached wish_list flag at once, then sends the request.
            // A refused request flips them back; onResume reloads the lists.
            productViewHolder.iv_wishlist.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  progressBar.setVisibility(View.VISIBLE);
                  // Guests get a login prompt and the Login screen instead of a wishlist change.
                  // The progress bar shown above is left for the following screen.
                  if (UserDetailsDB.getInstance(getActivity()).isUserLoggedIn()) {
                     if (productList.get(position).getWish_list() == 1) {
                        productViewHolder.iv_wishlist.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_pink_18dp));
                        // The request is only enqueued here, and its callback runs later on the
                        // main thread. So the local flag set on the next lines is always in place
                        // before any rollback in the callback.
                        remove_wishlist(productList.get(position).getProductId(), position);
                        wishlist = 0;
                        productList.get(position).setWish_list(0);
                     } else {
                        productViewHolder.iv_wishlist.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_pick_18dp));
                        update_wishlist(productList.get(position).getProductId(), position);
                        wishlist = 1;
                        productList.get(position).setWish_list(1);
                     }
                  } else {
                     // The toast uses the Facebook SDK's application context rather than the
                     // fragment's activity.
                     AppFunctions.toastShort(FacebookSdk.getApplicationContext(), getResources().getString(R.string.please_login_to_proceed_further));
                     FragmentTransaction transaction = getFragmentManager().beginTransaction();
                     transaction.replace(R.id.layout_home_restaurant_body, new Login(), "m_login");
                     transaction.addToBackStack("m_login");
                     transaction.commit();
                  }
               }
            });

            // Description and image are filled last, after the wishlist listener has been attached
            // for this bind.
            productViewHolder.tv_ProductDescription.setText(productList.get(position).getProductDescription());
            AppFunctions.imageLoaderUsingGlide(productList.get(position).getImage(), productViewHolder.iv_ProductImage);
        }

        @Override
        public int getItemCount() {
            // The size of the product list passed from loadHomeLists through HomeAdapter.
            return productList.size();
        }

        /**
         * Sends a wishlist removal for one product. On an unsuccessful response it restores the
         * row's flag to 1 and rebinds it; offline or on failure it opens NetworkAnalyser.
         */
        private void remove_wishlist(String product_id, final int position) {
           if (AppFunctions.networkAvailabilityCheck(getActivity())) {

              String lang_id = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
              // The wishlist endpoints take the customer id, while the home list requests send the
              // customer key.
              String customerId = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerId();

              Call<String> call = retrofitInterface.remove_wishlist(lang_id, product_id, customerId);
              call.enqueue(new Callback<String>() {
                 @Override
                 public void onResponse(@NonNull Call<String> call,
                                        @NonNull Response<String> response) {
                    // Success needs no UI work, because the icon and flag were already switched
                    // when tapped.
                    if (response.isSuccessful()) {

                       progressBar.setVisibility(View.GONE);
                    } else {
                       try {
                          ResponseBody errorBody = response.errorBody();
                          if (errorBody != null) {

                             BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                             StringBuilder sb = new StringBuilder();
                             String line;
                             while ((line = reader.readLine()) != null) {
                                sb.append(line).append('\n');
                             }
                             JSONObject jsonObject = new JSONObject(sb.toString());
                             if (jsonObject.isNull("error")) {
                                AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                             } else {
                                JSONObject error = jsonObject.getJSONObject("error");
                                if (!error.isNull("message")) {
                                   String message = error.getString("message");
                                   AppFunctions.toastShort(getActivity(), message);
                                }

                             }

                          } else {
                             AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                          }
                       } catch (Exception e) {
                          e.printStackTrace();
                       }
                       // notifyItemChanged re-runs onBindViewHolder for this row, which redraws
                       // the heart from the restored flag.
                       productList.get(position).setWish_list(1);
                       notifyItemChanged(position);
                       progressBar.setVisibility(View.GONE);
                    }
                 }

                 @Override
                 public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // Same detach guard and state-loss commit as the load requests; the locally
                    // flipped flag is left as it is.
                    if (!isAdded()) return;
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    transaction.addToBackStack("mNetworkAnalyser");
                    transaction.commitAllowingStateLoss();
                 }
              });

           } else {
              FragmentTransaction transaction = getFragmentManager().beginTransaction();
              transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
              transaction.addToBackStack("mNetworkAnalyser");
              transaction.commit();
           }
        }

        /**
         * Sends a wishlist addition for one product, mirroring remove_wishlist. An unsuccessful
         * response resets the flag to 0 and rebinds the row.
         */
        private void update_wishlist(String product_id, final int position) {
           if (AppFunctions.networkAvailabilityCheck(getActivity())) {

              String lang_id = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
              String customerId = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerId();

              Call<String> call = retrofitInterface.update_wishlist(lang_id, product_id, customerId);
              call.enqueue(new Callback<String>() {
                 @Override
                 public void onResponse(@NonNull Call<String> call,
                                        @NonNull Response<String> response) {
                    if (response.isSuccessful()) {

                       progressBar.setVisibility(View.GONE);
                    } else {
                       try {
                          ResponseBody errorBody = response.errorBody();
                          if (errorBody != null) {

                             BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                             StringBuilder sb = new StringBuilder();
                             String line;
                             while ((line = reader.readLine()) != null) {
                                sb.append(line).append('\n');
                             }
                             JSONObject jsonObject = new JSONObject(sb.toString());
                             if (jsonObject.isNull("error")) {
                                AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                             } else {
                                JSONObject error = jsonObject.getJSONObject("error");
                                if (!error.isNull("message")) {
                                   String message = error.getString("message");
                                   AppFunctions.toastShort(getActivity(), message);
                                }

                             }

                          } else {
                             AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                          }
                       } catch (Exception e) {
                          e.printStackTrace();
                       }
                       // Rolls the tapped flag back to 0; the rebind then redraws the outline
                       // heart.
                       productList.get(position).setWish_list(0);
                       notifyItemChanged(position);
                       progressBar.setVisibility(View.GONE);
                    }
                 }

                 @Override
                 public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) return;
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    transaction.addToBackStack("mNetworkAnalyser");
                    transaction.commitAllowingStateLoss();
                 }
              });

           } else {
              FragmentTransaction transaction = getFragmentManager().beginTransaction();
              transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
              transaction.addToBackStack("mNetworkAnalyser");
              transaction.commit();
           }
        }

        /**
         * Holds one product row's views. Image, title, price and description are registered with
         * the same click handler.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView iv_ProductImage, iv_wishlist;
            TextView tv_ProductTitle, tv_ProductPrice, tv_ProductDescription, tv_home_product_special_price;
            RatingBar rating_bar;

            ProductViewHolder(View itemView) {
                super(itemView);

                iv_ProductImage = itemView.findViewById(R.id.iv_home_product_image);
                tv_ProductTitle = itemView.findViewById(R.id.tv_home_product_title);
                tv_ProductPrice = itemView.findViewById(R.id.tv_home_product_price);
                tv_home_product_special_price = itemView.findViewById(R.id.tv_home_product_special_price);
                tv_ProductDescription = itemView.findViewById(R.id.tv_home_product_description);
                iv_wishlist = itemView.findViewById(R.id.wish_list);
                rating_bar = itemView.findViewById(R.id.rating_bar);
                iv_ProductImage.setOnClickListener(this);
                tv_ProductTitle.setOnClickListener(this);
                tv_ProductPrice.setOnClickListener(this);
                tv_ProductDescription.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_home_product_image:
                    case R.id.tv_home_product_title:
                    case R.id.tv_home_product_price: {

                        // Shown as the details screen replaces this one; onResume shows it again
                        // on return.
                        progressBar.setVisibility(View.VISIBLE);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        ProductDetails mProductsDescription = new ProductDetails();
                        Bundle args = new Bundle();
                        args.putString("from", "home");
                        // The product id is read at tap time from the holder's current position
                        // and passed as "product_id" together with "from" = "home".
                        args.putString("product_id", productList.get(getAdapterPosition()).getProductId());
                        mProductsDescription.setArguments(args);
                        // Replaces the shared body container with back stack entry
                        // "productDetails", so Back returns here and reloads the lists.
                        transaction.replace(R.id.layout_home_restaurant_body, mProductsDescription, "productDetails");
                        transaction.addToBackStack("productDetails");
                        transaction.commit();
                    }
                    break;
                }
            }
        }


    }
}
