/*
 * Shows the signed-in user's wishlist of products and lets them open or remove entries.
 * onCreateView inflates the layout, builds the Retrofit service and starts getWish_list. On a
 * successful response with items, it installs a FavouriteListAdapter; otherwise it shows the
 * empty-list message. A failed call or no connectivity replaces the home body container with
 * NetworkAnalyser on the back stack. Removing a row calls the server and drops the item locally at
 * once, without waiting for the reply. onResume and onStop report visibility through the
 * PageViewedStatus captured in onViewCreated.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.interfaces.ListContext;
import com.cart.foodesoft.interfaces.MenuPageMenuShowing;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.retrofit.RetrofitClient;
import com.cart.foodesoft.retrofit.RetrofitInterface;
import com.cart.foodesoft.utils.ProductDataSet;
import com.cart.foodesoft.utils.UserFavouriteListDataSet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hosting activity must implement ListContext, MenuPageMenuShowing and PageViewedStatus, or
 * the casts in onCreateView and onViewCreated throw ClassCastException.
 */
public class MyFavourites extends Fragment implements View.OnClickListener {

    View mFavouriteListView;
    /**
     * Hidden at creation and made visible only when the fetched list is empty or the last row is
     * removed.
     */
    LinearLayout mFavouriteListEmptyMsg;
    RecyclerView mRecyclerFavouriteList;
    RecyclerView.Adapter mFavouriteListAdapter;
    RecyclerView.LayoutManager mFavouriteListLayoutMgr;
    ArrayList<UserFavouriteListDataSet> mFavouriteList;
    ListContext mListContext;
    private MenuPageMenuShowing mMenuPageMenuShowing;
    private PageViewedStatus mPageViewedStatus;
    /**
     * Created in onCreateView and also read by the adapter's remove_wishlist, so no request can
     * run before the view has been created.
     */
    private RetrofitInterface retrofitInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mFavouriteListView = inflater.inflate(R.layout.favourite_list, container, false);
        mRecyclerFavouriteList = mFavouriteListView.findViewById(R.id.recycler_favourite_list);
        mFavouriteListEmptyMsg = mFavouriteListView.findViewById(R.id.layout_restaurant_favourite_list_empty_message);
        // Starts hidden so neither the list nor the message shows until the wishlist response
        // decides which one appears.
        mFavouriteListEmptyMsg.setVisibility(View.GONE);

        retrofitInterface = RetrofitClient.getClient().create(RetrofitInterface.class);
        // The same activity is cast to two interfaces here; the ListContext is only passed on to
        // the adapter.
        mListContext = (ListContext) getActivity();
        mMenuPageMenuShowing = (MenuPageMenuShowing) getActivity();
        // Runs on every view creation, so coming back to this page through the back stack fetches
        // the list again.
        getWish_list();
        return mFavouriteListView;
    }


    private void getWish_list() {

        // When offline, no request is made and the else branch swaps in NetworkAnalyser instead.
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            // The stored customer key is sent as the token and the customer id as the user, both
            // read from the local user-details store.
            String token = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerKey();
            String userId = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerId();

            // Retrofit delivers these callbacks on the Android main thread, which is why the views
            // below can be changed directly.
            retrofitInterface.getWishlist(token, userId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (response.isSuccessful()) {
                        // This local list, not the mFavouriteList field, is the one handed to
                        // the adapter.
                        ArrayList<ProductDataSet> favouriteList = ApiMethods.wishlist(response.body());
                        // A null result and an empty list are treated alike, so an unparseable
                        // body also ends at the empty message.
                        if (favouriteList != null && favouriteList.size() != 0) {
                            mRecyclerFavouriteList.setVisibility(View.VISIBLE);
                            // A fresh layout manager and adapter are built on each response,
                            // replacing any earlier ones.
                            mFavouriteListLayoutMgr = new LinearLayoutManager(getActivity());
                            mRecyclerFavouriteList.setLayoutManager(mFavouriteListLayoutMgr);
                            mFavouriteListAdapter = new FavouriteListAdapter(favouriteList, mFavouriteListEmptyMsg,
                                    mRecyclerFavouriteList, mListContext);
                            mRecyclerFavouriteList.setAdapter(mFavouriteListAdapter);
                        } else {
                            mRecyclerFavouriteList.setVisibility(View.GONE);
                            mFavouriteListEmptyMsg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Expects an error body shaped like {"error":{"message":"..."}}, which
                        // toasts that message. If "error" is present but has no message, nothing
                        // is shown. A missing body or missing "error" toasts the generic retry
                        // text. A non-JSON body makes JSONObject throw, and the catch only prints
                        // the trace.
                        try {
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                                StringBuilder sb = new StringBuilder();
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line).append('\n');
                                }
                                JSONObject jObjError = new JSONObject(sb.toString());
                                if (!jObjError.isNull("error")) {
                                    jObjError = jObjError.getJSONObject("error");
                                    if (!jObjError.isNull("message")) {
                                        AppFunctions.toastShort(getActivity(), jObjError.getString("message"));
                                    }
                                } else {
                                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                                }
                            } else {
                                AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // A detached fragment has no fragment manager, so the swap to NetworkAnalyser
                    // is skipped.
                    if (!isAdded()) return;
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                    fragmentTransaction.addToBackStack("mNetworkAnalyser");
                    // commitAllowingStateLoss is used because the callback can arrive after the
                    // activity has saved its state, when a plain commit would throw
                    // IllegalStateException.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            });
        } else {


            // This branch runs synchronously inside onCreateView, so a plain commit is used here.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
            fragmentTransaction.addToBackStack("mNetworkAnalyser");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored for onResume and onStop, which call it without a null check; both rely on this
        // having run first.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        if (mPageViewedStatus != null) {
            mPageViewedStatus.changeBottomView(2);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped by AppLanguageSupport before being handed to the framework, so
        // resources resolve in the chosen app language.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists only from API 17. Only the language code "ar" switches the
        // window to right-to-left; any other value gives left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection(("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop, so the activity sees true while this page is in the foreground.
        mPageViewedStatus.favouriteListView(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.favouriteListView(false);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Holds the very list parsed from the wishlist response; removals mutate it in place, and
     * getItemCount reads its size.
     */
    public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.DataObjectHolder> {

        private ArrayList<ProductDataSet> mAFavouriteList;
        private LinearLayout mAFavouriteListEmptyMsg;
        private RecyclerView mARecyclerFavouriteList;
        private ListContext mAListContext;

        FavouriteListAdapter(ArrayList<ProductDataSet> pFavouriteList, LinearLayout pFavouriteListEmptyMsg,
                             RecyclerView pRecyclerFavouriteList, ListContext pListContext) {
            this.mAFavouriteList = pFavouriteList;
            this.mAFavouriteListEmptyMsg = pFavouriteListEmptyMsg;
            this.mARecyclerFavouriteList = pRecyclerFavouriteList;
            this.mAListContext = pListContext;
        }

        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.favourite_list_row, parent, false);
            return new DataObjectHolder(view);
        }

        @Override
        public void onBindViewHolder(DataObjectHolder holder, int position) {
            // The click lambdas below capture this bind-time position. Because toRemoveFavourite
            // calls notifyDataSetChanged, every visible row is rebound, and each captured index is
            // refreshed after a removal.
            holder.mRestaurantName.setText(mAFavouriteList.get(position).getName());
            AppFunctions.imageLoaderUsingGlide(mAFavouriteList.get(position).getImage(), holder.mRestaurantImage);
            // The order matters: remove_wishlist reads the product id at this position before
            // toRemoveFavourite deletes it. Reversed, the next item's id would be sent, or the
            // last index would throw IndexOutOfBoundsException.
            holder.mRemoveRestaurant.setOnClickListener(v -> {
                remove_wishlist(mAFavouriteList.get(position).getProductId(), position);
                toRemoveFavourite(position);
            });

            // The rating comes from a string. For example, "4.5" gives a rate of 4.5. A
            // non-numeric value throws NumberFormatException and a null throws
            // NullPointerException, which would abort the bind.
            float rate = Float.parseFloat(mAFavouriteList.get(position).getGrowthRate());
            holder.ratingBar.setRating(rate);

            // The three layers at indexes 0 to 2 of the rating bar's progress drawable are all
            // tinted with the same colour.
            LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.new_menu), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.new_menu), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.new_menu), PorterDuff.Mode.SRC_ATOP);
            // The literal string "false" marks an item with no offer price. Any other value shows
            // the offer beside a struck-through regular price. A null value would throw here.
            if (!mAFavouriteList.get(position).getOfferPrice().equals("false")) {
                holder.item_special_price.setVisibility(View.VISIBLE);
                holder.item_price.setPaintFlags( holder.item_price.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
                holder. item_price.setText( mAFavouriteList.get(position).getPrice());
                holder.item_price.setTextColor(getResources().getColor(R.color.text_color));
                holder.item_special_price.setText(mAFavouriteList.get(position).getOfferPrice());
                holder.item_special_price.setTextColor(getResources().getColor(R.color.new_menu));
            } else {
                // The strike-through flag is cleared explicitly because holders are recycled; a
                // row last bound to an offered item would otherwise keep the line through its
                // price.
                holder.item_price.setPaintFlags(holder.item_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.item_price.setText( mAFavouriteList.get(position).getPrice());
                holder.item_price.setTextColor(getResources().getColor(R.color.new_menu));
                holder.item_special_price.setVisibility(View.GONE);


            }
            // Opening a row pushes ProductDetails into the home body container with from "home"
            // and the row's product id. The transaction is on the back stack, so Back returns here
            // and refetches the list.
            holder.mFavouriteListContainer.setOnClickListener(v -> {
                ProductDetails productDetails= new ProductDetails();
                FragmentTransaction  fragmentTransaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("from","home");
                bundle.putString("product_id",mAFavouriteList.get(position).getProductId());
                productDetails.setArguments(bundle);
                fragmentTransaction.replace(R.id.layout_home_restaurant_body,productDetails, "productDetails");
                fragmentTransaction.addToBackStack("productDetails");

                fragmentTransaction.commit();

            });
        }

        /**
         * Example: with one item left, removing position 0 leaves size 0, so the recycler is
         * hidden and the empty message shown. Any other remaining count keeps the list visible.
         */
        private void toRemoveFavourite(int pPostion) {
            mAFavouriteList.remove(pPostion);
            notifyDataSetChanged();
            if (mAFavouriteList.size() == 0) {
                mARecyclerFavouriteList.setVisibility(View.GONE);
                mAFavouriteListEmptyMsg.setVisibility(View.VISIBLE);
            } else {
                mARecyclerFavouriteList.setVisibility(View.VISIBLE);
                mAFavouriteListEmptyMsg.setVisibility(View.GONE);
            }
        }

        /**
         * Unlike getWish_list, this sends the stored language id, the product id and the customer
         * id, but no customer key.
         */
        private void remove_wishlist(String productId, int pos) {
            if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                String languageId = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                String userId = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerId();

                retrofitInterface.remove_wishlist(languageId, productId, userId).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only failures are handled, and a success body is ignored. The row is
                        // already gone locally either way, so a server-side failure leaves it
                        // hidden until the list is fetched again.
                        if (!response.isSuccessful()) {
                            // Parses the error body the same way as in getWish_list: the nested
                            // error message if present, the generic retry toast otherwise, and
                            // exceptions only printed.
                            try {
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line).append('\n');
                                    }
                                    JSONObject jObjError = new JSONObject(sb.toString());
                                    if (!jObjError.isNull("error")) {
                                        jObjError = jObjError.getJSONObject("error");
                                        if (!jObjError.isNull("message")) {
                                            AppFunctions.toastShort(getActivity(), jObjError.getString("message"));
                                        }
                                    } else {
                                        AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                                    }
                                } else {
                                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.pleas_try_again));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Same detach guard and state-loss commit as the wishlist failure path.
                        if (!isAdded()) return;
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                        fragmentTransaction.addToBackStack("mNetworkAnalyser");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });
            } else {
                // Even offline, the click handler still runs toRemoveFavourite after this returns,
                // so the row disappears locally while the server is never told.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                fragmentTransaction.addToBackStack("mNetworkAnalyser");
                fragmentTransaction.commit();
            }
        }

        @Override
        public int getItemCount() {
            return mAFavouriteList.size();
        }


        /**
         * Looks up each row's child views once when the row is inflated, so binding only sets
         * values.
         */
        class DataObjectHolder extends RecyclerView.ViewHolder {
            TextView mRestaurantName;
            ImageView mRestaurantImage;
            ImageButton mRemoveRestaurant;
            CardView mFavouriteListContainer;
            RatingBar ratingBar;
            TextView item_special_price;
            TextView item_price;

            DataObjectHolder(View itemView) {
                super(itemView);
                mRestaurantName = itemView.findViewById(R.id.tv_restaurant_favourite_list_item_title);
                mRestaurantImage = itemView.findViewById(R.id.img_restaurant_favourite_list_item);
                mRemoveRestaurant = itemView.findViewById(R.id.img_btn_restaurant_favourite_list_item_remove);
                mFavouriteListContainer = itemView.findViewById(R.id.lay_restaurant_favourite_list_row);
                ratingBar = itemView.findViewById(R.id.rating_bar);
                item_special_price = itemView.findViewById(R.id.special_price);
                item_price = itemView.findViewById(R.id.price);
            }
        }
    }
}
