/*
 * Shows a full-screen list: either the restaurants handed in the arguments, drawn one per row by
 * ListAdapter, or the products of the category whose id matches category_id, drawn two per row by
 * the inner adapter. onCreate turns the arguments into category_data or restaurantList, and
 * onCreateView finds the views and builds the Retrofit interface. Every onResume rebuilds the list
 * through setting(), so the views must exist before the first resume. Tapping a heart flips the
 * product's wishlist flag at once and calls the add or remove endpoint; a refused reply restores
 * the flag and the row, while a failed call or no network opens NetworkAnalyser in the shared body
 * container. The host activity must implement PageViewedStatus, ListContext and
 * MenuPageMenuShowing, and it is told through featuredListMenuHandler when this page is shown or
 * hidden.
 */
package com.cart.foodesoft.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.cart.foodesoft.activities.LoadFragment;
import com.cart.foodesoft.adapters.ListAdapter;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.interfaces.ListContext;
import com.cart.foodesoft.interfaces.MenuPageMenuShowing;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.retrofit.RetrofitClient;
import com.cart.foodesoft.retrofit.RetrofitInterface;
import com.cart.foodesoft.retrofit.modelClass.Category_data;
import com.cart.foodesoft.utils.ListDataSet;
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

public class Fragment_FeaturedList extends Fragment
{
    /**
     * The host activity, kept from onAttach; it inflates rows, builds the grid layout manager and
     * launches LoadFragment.
     */
    private Activity activity;
    View v_FeaturedListHolder;
    /**
     * Host callback told true on resume and false on pause, so the host can switch its menu for
     * this page.
     */
    private PageViewedStatus mPageViewedStatus;
    /**
     * Passed on unchanged to ListAdapter when restaurants are shown.
     */
    ListContext mListContext;
    MenuPageMenuShowing mMenuPageMenuShowing;

    /**
     * Built once per view in onCreateView and used by both wishlist calls.
     */
    private RetrofitInterface retrofitInterface;
    RecyclerView rc_FeaturedList;
    /**
     * Shared by setting() and by every wishlist call and row tap, so whichever finishes last
     * decides whether it is visible.
     */
    ProgressBar progressBar;
    TextView empty_list;
    FeaturedProductListAdapter adapter;

    /**
     * Rebuilt on each setting() call; it points at the matched category's own product list rather
     * than a copy, so wishlist flag changes write into category_data.
     */
    ArrayList<ProductDataSet> productDataSetsList;
    ArrayList<Category_data> category_data;
    ArrayList<ListDataSet> restaurantList;
    /**
     * Falls back to "1" when the arguments carry no "category_id"; setting() matches categories
     * against it.
     */
    String category_id = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // The key is read again inside the check, so a missing key keeps the default id
            // instead of setting it to null.
            if (bundle.getString("category_id") != null)
            {
                category_id = bundle.getString("category_id");
            }
            // category_data stays null unless the "key" argument or a product "View all" is
            // present, and setting() reads it on every resume.
            if (bundle.getSerializable("key")!=null)
            {
                category_data = (ArrayList<Category_data>) bundle.getSerializable("key");
            }
            // "View all" on a ListHome strip hands the featured reply and its type (1 = products);
            // the products become the one category shown.
            if (bundle.getString(DefaultNames.DETAIL) != null && bundle.getInt(DefaultNames.type) == 1)
            {
                Category_data featured = new Category_data();
                featured.setCategoryId(category_id);
                featured.setProductDataSets(ApiMethods.getViewAllProductList(bundle.getString(DefaultNames.DETAIL)).getProductList());
                category_data = new ArrayList<>();
                category_data.add(featured);
            }
            // Type 2 hands the restaurants of the strip, drawn as the restaurant list's rows.
            if (bundle.getString(DefaultNames.DETAIL) != null && bundle.getInt(DefaultNames.type) == 2)
            {
                restaurantList = ApiMethods.getViewAllRestaurantList(bundle.getString(DefaultNames.DETAIL)).getRestaurantList();
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        // Passes the wrapped context to the base class, which swaps in the app's chosen language
        // for this fragment's resources.
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // Sets the whole window right-to-left only when the stored language is "ar"; any other
            // value gives left-to-right.
            getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        // These casts throw ClassCastException if the host activity does not implement all three
        // interfaces.
        activity = (Activity) context;
        mPageViewedStatus = (PageViewedStatus) context;
        mListContext = (ListContext) context;
        mMenuPageMenuShowing = (MenuPageMenuShowing) getActivity();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The spinner shows while setting() runs, and setting() hides it on every path.
        progressBar.setVisibility(View.VISIBLE);
        setting();
        // Runs after setting(), so the host switches its menu only once the list is built.
        mPageViewedStatus.featuredListMenuHandler(true);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mPageViewedStatus.featuredListMenuHandler(false);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        v_FeaturedListHolder = inflater.inflate(R.layout.fragment_featured_list,container,false);
        // A new Retrofit interface is made for each view, and both wishlist calls go through it.
        retrofitInterface = RetrofitClient.getClient().create(RetrofitInterface.class);
        rc_FeaturedList = v_FeaturedListHolder.findViewById(R.id.rc_featured_list);
        progressBar = v_FeaturedListHolder.findViewById(R.id.progress_bar);
        empty_list = v_FeaturedListHolder.findViewById(R.id.empty_list);
        return  v_FeaturedListHolder;
    }


    private void setting()
    {
        // Restaurant mode wins over products: if type 2 data came in, category_data is never read.
        if (restaurantList != null)
        {
            rc_FeaturedList.setLayoutManager(new LinearLayoutManager(activity));
            // The empty lambda is the callback ListAdapter expects; here it does nothing.
            rc_FeaturedList.setAdapter(new ListAdapter(restaurantList, rc_FeaturedList, activity, getFragmentManager(), () -> { }, mListContext));
            empty_list.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        // Starts each pass with an empty list, so the empty message shows when no category
        // matches.
        productDataSetsList = new ArrayList<>();
        // Two columns; for example, 5 products fill three rows, with the last one half full.
        rc_FeaturedList.setLayoutManager(new GridLayoutManager(activity,2));

        // Goes through every category without stopping, so if two share the id, the later one's
        // products are shown.
        for (int i = 0; i < category_data.size(); i++)
        {
            if (category_id.equals(category_data.get(i).getCategoryId()))
            {
                productDataSetsList = category_data.get(i).getProductDataSets();
            }
        }

        // A matched category with a null or empty product list counts the same as no match.
        if (productDataSetsList != null && productDataSetsList.size() != 0)
        {
            empty_list.setVisibility(View.GONE);
            adapter = new FeaturedProductListAdapter(productDataSetsList);
            rc_FeaturedList.setAdapter(adapter);
        }
        else
        {
            empty_list.setVisibility(View.VISIBLE);
        }
        // Hidden on both branches, so the spinner from onResume never stays up after a rebuild.
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Draws one product card per row, with its price, rating, image and wishlist heart, and sends
     * the wishlist changes to the server.
     */
    private class FeaturedProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private ArrayList<ProductDataSet> productList;
        private int wishlist = 0;

        FeaturedProductListAdapter(ArrayList<ProductDataSet> productList)
        {
            this.productList = productList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View listItem = layoutInflater.inflate(R.layout.featured_prducts_list_view_all_row, viewGroup, false);
            return new ProductViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
        {
            ProductViewHolder productViewHolder = (ProductViewHolder)viewHolder;
            // Every field is set on both branches below, because recycled holders keep whatever
            // the previous row gave them.
            productViewHolder.tv_ProductTitle.setText(productList.get(position).getName());

            // getIsOffer must not be null. Only the exact value "yes" shows the offer price next
            // to a struck-through regular price.
            if (productList.get(position).getIsOffer().equals("yes"))
            {
                productViewHolder.tv_home_product_special_price.setVisibility(View.VISIBLE);
                productViewHolder.tv_ProductPrice.setPaintFlags(productViewHolder.tv_ProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                productViewHolder.tv_ProductPrice.setText(productList.get(position).getPrice());
                productViewHolder.tv_home_product_special_price.setText(productList.get(position).getOfferPrice());
            }
            else
            {
                // Clears the strike flag so that a holder recycled from an offer row does not keep
                // its line through the price.
                productViewHolder.tv_ProductPrice.setPaintFlags(productViewHolder.tv_ProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                productViewHolder.tv_ProductPrice.setText(productList.get(position).getPrice());
                productViewHolder.tv_home_product_special_price.setVisibility(View.GONE);
            }

            // getGrowthRate must not be null. An empty value hides the stars, and any other value
            // must be a number that parseFloat can read, for example "3.5" gives three and a half
            // stars.
            if (!productList.get(position).getGrowthRate().equals(""))
            {
                productViewHolder.rating_bar.setVisibility(View.VISIBLE);
                productViewHolder.rating_bar.setRating(Float.parseFloat(productList.get(position).getGrowthRate()));
            }
            else
            {
                productViewHolder.rating_bar.setVisibility(View.GONE);
            }

            // Tints all three layers of the rating bar's drawable (background, secondary progress
            // and progress) with one colour, so filled and empty stars differ only in shape; the
            // cast assumes the bar's drawable is a LayerDrawable with at least three layers.
            LayerDrawable stars = (LayerDrawable) productViewHolder.rating_bar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.new_menu), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.new_menu), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.new_menu), PorterDuff.Mode.SRC_ATOP);

            // The heart shows the model's flag, so a notifyItemChanged after a refused request
            // redraws the old state.
            if (productList.get(position).getWish_list() == 1)
            {
                wishlist = 1;
                productViewHolder.wish_list_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_pick_18dp));
            }
            else
            {
                wishlist = 0;
                productViewHolder.wish_list_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_pink_18dp));
            }
            // The listener keeps the position from this bind; a fresh one replaces it each time
            // the holder is bound again.
            productViewHolder.wish_list_iv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (UserDetailsDB.getInstance(getActivity()).isUserLoggedIn())
                    {
                        // The icon and the model flag change at once, before the server answers;
                        // a refused request sets them back.
                        progressBar.setVisibility(View.VISIBLE);
                        // Use the clicked row's own state, not the last bound row's
                        if (productList.get(position).getWish_list() == 1)
                        {
                            productViewHolder.wish_list_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_pink_18dp));
                            remove_wishlist(productList.get(position).getProductId(), position);
                            wishlist = 0;
                            productList.get(position).setWish_list(0);
                        }
                        else
                        {
                            productViewHolder.wish_list_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_pick_18dp));
                            update_wishlist(productList.get(position).getProductId(), position);
                            wishlist = 1;
                            productList.get(position).setWish_list(1);
                        }
                    }
                    else
                    {
                        // Guests get a toast and the Login screen in the shared body container,
                        // added to the back stack so Back returns here.
                        AppFunctions.toastShort(FacebookSdk.getApplicationContext(),getResources().getString(R.string.please_login_to_proceed_further));
                        Fragment login = new Login();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.layout_home_restaurant_body, login, "m_login");
                        fragmentTransaction.addToBackStack("m_login");
                        fragmentTransaction.commit();
                    }
                }
            });
            // The image is loaded by Glide through AppFunctions, and the recycled ImageView gets
            // the new row's picture.
            productViewHolder.tv_ProductDescription.setText(productList.get(position).getProductDescription());
            AppFunctions.imageLoaderUsingGlide(productList.get(position).getImage(),productViewHolder.iv_ProductImage);
        }

        @Override
        public int getItemCount()
        {
            // Throws if the list is null; setting() only builds this adapter for a non-empty list.
            return productList.size();
        }

        /**
         * Holds one card's views; taps on the image, title, price or description open the product,
         * while the heart has its own listener set in onBindViewHolder.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener
        {
            ImageView iv_ProductImage,wish_list_iv;
            TextView tv_ProductTitle,tv_ProductPrice, tv_home_product_special_price,tv_ProductDescription;
            RatingBar rating_bar;

            ProductViewHolder(@NonNull View itemView)
            {
                super(itemView);
                iv_ProductImage =  itemView.findViewById(R.id.iv_home_product_fp_image);
                tv_ProductTitle =  itemView.findViewById(R.id.tv_home_product_fp_title);
                tv_ProductPrice =  itemView.findViewById(R.id.tv_home_product_fp_price);
                tv_home_product_special_price =  itemView.findViewById(R.id.tv_home_product_special_price);
                tv_ProductDescription = itemView.findViewById(R.id.tv_home_product_fp_description);
                wish_list_iv = itemView.findViewById(R.id.wish_list_iv);
                rating_bar = itemView.findViewById(R.id.rating_bar);
                iv_ProductImage.setOnClickListener(this);
                tv_ProductTitle.setOnClickListener(this);
                tv_ProductPrice.setOnClickListener(this);
                tv_ProductDescription.setOnClickListener(this);
            }

            @Override
            public void onClick(View view)
            {
                // NO_POSITION means the row is being removed or changed during layout, so the tap
                // is dropped.
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                {
                    // The spinner is left on; when the user comes back, onResume runs setting()
                    // again, which hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    Intent i = new Intent(activity, LoadFragment.class);
                    i.putExtra("product_id",productList.get(getAdapterPosition()).getProductId());
                    startActivity(i);
                }
            }
        }

        /**
         * Asks the server to drop the product from the user's wishlist. The caller has already
         * shown the empty heart and sets the flag to 0 right after this returns. Retrofit delivers
         * the reply later on the main thread, so any restore below runs after that change.
         */
        private void remove_wishlist(String productId, final int position)
        {
            // With no network, no request is sent and NetworkAnalyser takes over the body
            // container.
            if (AppFunctions.networkAvailabilityCheck(getActivity()))
            {
                String _language_id = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                // Needs a logged-in user; the caller checks isUserLoggedIn before coming here.
                String customer_id = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerId();
                retrofitInterface.remove_wishlist(_language_id,productId,customer_id).enqueue(new Callback<String>()
                {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response)
                    {
                        // On success the local change already matches the server, so only the
                        // spinner is hidden.
                        if (response.isSuccessful())
                        {
                            progressBar.setVisibility(View.GONE);
                        }
                        else
                        {
                            // Reads the error body as text and expects the shape
                            // {"error":{"message":"..."}}; if "error" is there but has no
                            // "message", no toast is shown.
                            try
                            {
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null)
                                {
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    while ((line = reader.readLine()) != null)
                                    {
                                        sb.append(line).append('\n');
                                    }
                                    // A body that is not JSON throws here; the catch only prints
                                    // it, so no toast appears, but the restore below still runs.
                                    JSONObject jsonObject = new JSONObject(sb.toString());
                                    if (!jsonObject.isNull("error"))
                                    {
                                        JSONObject errorObject = jsonObject.getJSONObject("error");
                                        if (!errorObject.isNull("message"))
                                        {
                                            AppFunctions.toastShort(getActivity(), errorObject.getString("message"));
                                        }
                                    }
                                    else
                                    {
                                        AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                                    }
                                }
                                else
                                {
                                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // Sets the flag back to 1 and rebinds the row, so the heart is filled
                            // again after any refused request, with or without a readable error.
                            productList.get(position).setWish_list(1);
                            notifyItemChanged(position);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t)
                    {
                        progressBar.setVisibility(View.GONE);
                        // The reply can come after the fragment has left its activity, and
                        // getFragmentManager would then fail, so nothing more is done.
                        if (!isAdded()) return;
                        Fragment mNetworkAnalyser = new NetworkAnalyser();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
                        fragmentTransaction.addToBackStack("mNetworkAnalyser");
                        // Allows state loss because this callback can run after the activity has
                        // saved its state, where a plain commit would throw.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });
            }
            else
            {
                // Called straight from the click, while the fragment is active, so a plain commit
                // is used.
                Fragment mNetworkAnalyser = new NetworkAnalyser();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
                fragmentTransaction.addToBackStack("mNetworkAnalyser");
                fragmentTransaction.commit();
            }
        }

        /**
         * Does the same as remove_wishlist but adds the product. The caller has already shown the
         * filled heart and set the flag to 1; a refused request restores it to 0.
         */
        private void update_wishlist(String productId, final int position)
        {
            if (AppFunctions.networkAvailabilityCheck(getActivity()))
            {
                String _language_id = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                String customer_id = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerId();
                retrofitInterface.update_wishlist(_language_id,productId,customer_id).enqueue(new Callback<String>()
                {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response)
                    {
                        // A successful reply only hides the spinner, because the heart and the
                        // flag were already changed before the call.
                        if (response.isSuccessful())
                        {
                            progressBar.setVisibility(View.GONE);
                        }
                        else
                        {
                            try
                            {
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null)
                                {
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    while ((line = reader.readLine()) != null)
                                    {
                                        sb.append(line).append('\n');
                                    }
                                    JSONObject jsonObject = new JSONObject(sb.toString());
                                    if (!jsonObject.isNull("error"))
                                    {
                                        JSONObject errorObject = jsonObject.getJSONObject("error");
                                        if (!errorObject.isNull("message"))
                                        {
                                            AppFunctions.toastShort(getActivity(),errorObject.getString("message"));
                                        }
                                    }
                                    else
                                    {
                                        AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                                    }
                                }
                                else
                                {
                                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // Restores the flag to 0 and rebinds, so the heart goes back to its
                            // empty border after any refused add.
                            productList.get(position).setWish_list(0);
                            notifyItemChanged(position);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t)
                    {
                        progressBar.setVisibility(View.GONE);
                        // Skips the screen change when the fragment is no longer added, so a late
                        // failure does not touch a missing fragment manager.
                        if (!isAdded()) return;
                        Fragment mNetworkAnalyser = new NetworkAnalyser();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
                        fragmentTransaction.addToBackStack("mNetworkAnalyser");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });
            }
            else
            {
                // Shows NetworkAnalyser right away with no request sent, added to the back stack
                // so Back returns to this list.
                Fragment mNetworkAnalyser = new NetworkAnalyser();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layout_home_restaurant_body, mNetworkAnalyser, "mNetworkAnalyser");
                fragmentTransaction.addToBackStack("mNetworkAnalyser");
                fragmentTransaction.commit();
            }
        }
    }
}
