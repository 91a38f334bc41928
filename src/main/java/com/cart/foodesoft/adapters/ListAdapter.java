/*
 * Shows stores in a RecyclerView, drawing a null entry in the list as a loading-bar row and every
 * other entry as a store row. More data is requested two ways: a scroll listener calls
 * RestaurantListLoadListener once the last visible row is within five of the end, and binding the
 * last position calls ListItemsLoadMore. The scroll trigger is latched by mLoading, which only
 * setLoaded clears, so the owner must call setLoaded after each load. Store rows show pickup or
 * delivery details by the user's stored service type, and tapping one opens StoreMenu for that
 * store and passes the new fragment to the two listener interfaces.
 */
package com.cart.foodesoft.adapters;

import android.content.Context;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.fragments.StoreMenu;
import com.cart.foodesoft.interfaces.ListContext;
import com.cart.foodesoft.interfaces.ListItemsLoadMore;
import com.cart.foodesoft.interfaces.MenuPageMenuShowing;
import com.cart.foodesoft.utils.ListDataSet;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; a null element marks the loading-bar slot.
     */
    private ArrayList<ListDataSet> mRestaurantList;
    private Context mContext;
    private RestaurantListLoadListener mRestaurantListLoadListener;
    private FragmentManager mFragmentManager;
    private ListItemsLoadMore mListItemsLoadMore;
    private ListContext mListContext;
    private MenuPageMenuShowing mMenuPageMenuShowing;
    /**
     * True from the moment a scroll-driven load is requested until setLoaded is called; while
     * true, further scrolling requests nothing.
     */
    private Boolean mLoading = false;
    private int mTotalItemCount;
    private int mLastVisibleItem;
    /**
     * How many rows before the end a scroll-driven load starts.
     */
    private int mVisibleThreshold = 5;
    private final int VIEW_TYPE_LIST_ITEM = 0;
    private final int VIEW_TYPE_LOADING_BAR = 1;

    public ListAdapter(ArrayList<ListDataSet> restaurantList, RecyclerView recyclerView, Context context, FragmentManager fragmentManager, ListItemsLoadMore listItemsLoadMore, ListContext listContext) {
        mRestaurantList = restaurantList;
        mContext = context;
        mFragmentManager = fragmentManager;
        mListItemsLoadMore = listItemsLoadMore;
        mListContext = listContext;
        // The context must implement MenuPageMenuShowing, or this cast throws ClassCastException
        // at construction.
        mMenuPageMenuShowing = (MenuPageMenuShowing) context;
        // The scroll trigger is only installed for a LinearLayoutManager or a subclass of it; with
        // any other layout manager only the last-row bind trigger remains.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    mTotalItemCount = linearLayoutManager.getItemCount();
                    mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 rows and row 15 the last visible, 20 <= 15 + 5 holds and a
                    // load starts; with row 14 last visible it does not. The flag is set even when
                    // no listener is registered, which blocks this trigger until setLoaded.
                    if (mLoading != null && !mLoading && mTotalItemCount <= mLastVisibleItem + mVisibleThreshold) {
                        if (mRestaurantListLoadListener != null) {
                            mRestaurantListLoadListener.loadMoreRestaurants();
                        }
                        mLoading = true;
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LIST_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.store_list_row, parent, false);
            return new ListViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING_BAR) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.store_list_loading_bar, parent, false);
            return new LoadingBarViewHolder(view);
        }
        // Not reached as long as getItemViewType only returns the two types above.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_LIST_ITEM) {
            ListViewHolder mListViewHolder = (ListViewHolder) holder;
            // The service type is read through UserServiceTypeDB on every bind, so a change shows
            // on rows as they are rebound; a null stored type would throw here.
            if (UserServiceTypeDB.getInstance(mContext).getUserServiceType().equals(DefaultNames.pickup)) {
                mListViewHolder.mPickData.setVisibility(View.VISIBLE);
                mListViewHolder.mDeliveryData1.setVisibility(View.GONE);
                mListViewHolder.mDeliveryData2.setVisibility(View.GONE);

                // Pickup rows show only the preparing time, as the localized label, the value and
                // the suffix " Mins".
                String pickUpTimeText=mContext.getResources().getString(R.string.preparing_time)+" "+mRestaurantList.get(position).getPreparingTime()+" Mins";
                mListViewHolder.mPickUpPreparingTime.setText(pickUpTimeText);
            } else {
                mListViewHolder.mPickData.setVisibility(View.GONE);
                mListViewHolder.mDeliveryData1.setVisibility(View.VISIBLE);
                mListViewHolder.mDeliveryData2.setVisibility(View.VISIBLE);

                // Delivery rows show the time in minutes, "Min. " plus the minimum amount, and the
                // delivery charge text as received.
                String deliveryTime = mRestaurantList.get(position).getDeliveryTime()+" Mins";
                mListViewHolder.mDeliveryTime.setText(deliveryTime);
                String minimumOrder = "Min. " + mRestaurantList.get(position).getMinimumAmount();
                mListViewHolder.mDeliveryMinCost.setText(minimumOrder);
                String deliveryCharge=mRestaurantList.get(position).getDeliveryCharge();
                mListViewHolder.mDeliveryAmt.setText(deliveryCharge);
            }


            mListViewHolder.mRestaurantName.setText(mRestaurantList.get(position).getName());
            AppFunctions.imageLoaderUsingGlide(mRestaurantList.get(position).getLogo(), mListViewHolder.mRestaurantLogo);
            mListViewHolder.mWorkingStatus.setVisibility(View.VISIBLE);

            // Only the closed and busy statuses get a label; a null or any other status hides it.
            if(mRestaurantList.get(position).getRestaurantStatus()!=null && mRestaurantList.get(position).getRestaurantStatus().equals(DefaultNames.closed)){
                mListViewHolder.mWorkingStatus.setVisibility(View.VISIBLE);
                mListViewHolder.mWorkingStatus.setText(mContext.getResources().getString(R.string.closed));
            } else if(mRestaurantList.get(position).getRestaurantStatus()!=null && mRestaurantList.get(position).getRestaurantStatus().equals(DefaultNames.busy)){
                mListViewHolder.mWorkingStatus.setVisibility(View.VISIBLE);
                mListViewHolder.mWorkingStatus.setText(mContext.getResources().getString(R.string.busy));
            }else {
                mListViewHolder.mWorkingStatus.setVisibility(View.GONE);
            }

            if (mRestaurantList.get(position).getCuisine() != null && !mRestaurantList.get(position).getCuisine().isEmpty()) {
                mListViewHolder.mRestaurantListCuisinesList.setVisibility(View.VISIBLE);
                String cuisineList = mRestaurantList.get(position).getCuisine();
                // Only the &amp; entity is unescaped. Other HTML entities are shown as they are.
                if(cuisineList.contains("&amp;")){
                    mListViewHolder.mRestaurantListCuisinesList.setText(cuisineList.replace("&amp;","&"));
                }else{
                    mListViewHolder.mRestaurantListCuisinesList.setText(cuisineList);
                }

            } else {
                mListViewHolder.mRestaurantListCuisinesList.setVisibility(View.GONE);
            }
            // A rating that is null, the literal text "null", or empty shows no stars. Any other
            // non-numeric text makes Float.valueOf throw NumberFormatException.
            if (mRestaurantList.get(position).getRating() != null && !mRestaurantList.get(position).getRating().equals("null") && !mRestaurantList.get(position).getRating().isEmpty()) {
                mListViewHolder.mRestaurantRating.setRating(Float.valueOf(mRestaurantList.get(position).getRating()));
            } else {
                mListViewHolder.mRestaurantRating.setRating(0f);
            }

            // The listener captures the position passed to this bind, so it opens the store that
            // sat at that index when the row was last bound.
            mListViewHolder.mRestaurantRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    StoreMenu menu = new StoreMenu();
                    Bundle bundle = new Bundle();
                    bundle.putString(DefaultNames.RestaurantId, mRestaurantList.get(position).getRestaurantId());
                    menu.setArguments(bundle);
                    // Replacing the home body container and adding the transaction to the back
                    // stack under the same tag lets the back button return to this list.
                    transaction.replace(R.id.layout_home_restaurant_body, menu, "m_Store_menu");
                    transaction.addToBackStack("m_Store_menu");
                    transaction.commit();
                    // Both callbacks receive the same StoreMenu instance that was just committed.
                    mListContext.contextOfRestaurantList(menu);
                    mMenuPageMenuShowing.toShowAMenuOptionInstance(menu);
                }
            });
            // The divider is hidden under the final row only, the one at index size - 1.
            if ((mRestaurantList.size() - 1) == position) {
                mListViewHolder.mLiner.setVisibility(View.GONE);
            } else {
                mListViewHolder.mLiner.setVisibility(View.VISIBLE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_LOADING_BAR) {
            LoadingBarViewHolder mLoadingBarViewHolder = (LoadingBarViewHolder) holder;
            mLoadingBarViewHolder.mListLoadingBar.setIndeterminate(true);
        }

        // Runs for either row type, so when a loading-bar entry sits at the end, binding it also
        // requests more items; this trigger has no loading flag and fires again each time the last
        // row is rebound.
        if (mRestaurantList != null && position == mRestaurantList.size() - 1) {
            mListItemsLoadMore.loadMoreRestaurantListItems();
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the base adapter's default, RecyclerView.NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading-bar placeholder; any non-null entry is a store row.
        return (mRestaurantList.get(position) != null) ? VIEW_TYPE_LIST_ITEM : VIEW_TYPE_LOADING_BAR;
    }

    @Override
    public int getItemCount() {
        return mRestaurantList.size();
    }

    public void setOnLoadMoreRestaurants(RestaurantListLoadListener restaurantListLoadListener) {
        mRestaurantListLoadListener = restaurantListLoadListener;
    }

    /**
     * Clears the latch so the next scroll past the threshold can request another page.
     */
    public void setLoaded() {
        mLoading = false;
    }

    public interface RestaurantListLoadListener {
        void loadMoreRestaurants();
    }

    /**
     * Holds the views of one store row, looked up once in the constructor so that binding only
     * sets their values and visibility.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mOffersTag;
        private LinearLayout mRestaurantRow;
        private LinearLayout mPickData;
        private LinearLayout mDeliveryData1;
        private LinearLayout mDeliveryData2;
        private TextView mRestaurantName;
        private TextView mRestaurantListCuisinesList;
        private ImageView mRestaurantLogo;
        private RatingBar mRestaurantRating;
        private TextView mDeliveryAmt;
        private TextView mDeliveryTime;
        private TextView mDeliveryMinCost;
        private TextView mWorkingStatus;
        private TextView mPickUpPreparingTime;
        private View mLiner;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            mOffersTag = itemView.findViewById(R.id.tv_restaurant_list_row_offer);
            mRestaurantRow = itemView.findViewById(R.id.lay_restaurant_list_row);
            mPickData = itemView.findViewById(R.id.layout_restaurant_list_row_pickup);
            mDeliveryData1 = itemView.findViewById(R.id.layout_restaurant_list_row_delivery);
            mDeliveryData2 = itemView.findViewById(R.id.layout_restaurant_list_row_delivery_min_amt);
            mRestaurantName = itemView.findViewById(R.id.tv_restaurant_list_row_title);
            mRestaurantListCuisinesList = itemView.findViewById(R.id.tv_restaurant_list_cuisine_list_data);
            mRestaurantLogo = itemView.findViewById(R.id.img_restaurant_list_row_image);
            mRestaurantRating = itemView.findViewById(R.id.rating_bar_restaurant_list_row_rating);
            mDeliveryAmt = itemView.findViewById(R.id.tv_restaurant_list_row_delivery_amt);
            mDeliveryTime = itemView.findViewById(R.id.tv_restaurant_list_row_delivery_min_time);
            mDeliveryMinCost = itemView.findViewById(R.id.tv_restaurant_list_row_delivery_min_amt);
            mWorkingStatus=itemView.findViewById(R.id.tv_restaurant_list_row_restaurant_open_status);
            mPickUpPreparingTime=itemView.findViewById(R.id.tv_restaurant_list_row_pickup_preparing_time);
            this.mLiner = itemView.findViewById(R.id.view_restaurant_store_list_row);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Holds the progress bar shown for a null entry, which bind switches to indeterminate mode.
     */
    public class LoadingBarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mListLoadingBar;

        public LoadingBarViewHolder(@NonNull View itemView) {
            super(itemView);
            mListLoadingBar = itemView.findViewById(R.id.progressBar_restaurant_list);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
