/*
 * Shows a full-screen dialog that lists a product's option groups and their values, lets the user
 * pick radio or checkbox values, and turns the picks into a cart row. Each tap adds, updates or
 * removes a row in TempOptionDB keyed by restaurant, product and option id. That scratch store
 * holds the live selection and is cleared when the view is built, after each cart write and in
 * onDestroy. The add-to-cart handler first checks required groups and checkbox limits against
 * TempOptionDB. It then either raises the quantity of a cart row whose stored options match
 * exactly, or writes a new row to UserCartDB and its options to UserCartProductOptionDB, and
 * reports back to the target fragment through MenuOptionsAddToCart.
 */
package com.cart.foodesoft.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.TempOptionDB;
import com.cart.foodesoft.databases.UserAreaDB;
import com.cart.foodesoft.databases.UserCartDB;
import com.cart.foodesoft.databases.UserCartProductOptionDB;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.interfaces.CartDataFromOptionSelection;
import com.cart.foodesoft.interfaces.MenuOptionsAddToCart;
import com.cart.foodesoft.utils.AddCartCheckDataSet;
import com.cart.foodesoft.utils.OptionPriceDataSet;
import com.cart.foodesoft.utils.ProductOptionDataSet;
import com.cart.foodesoft.utils.ProductOptionValueDataSet;
import com.cart.foodesoft.utils.UserCartDBDataSet;
import com.cart.foodesoft.utils.UserProductOptionDataSet;

import java.util.ArrayList;

/**
 * The close container and the add-to-cart button are the only views registered with this listener,
 * in onCreateView.
 */
public class ProductOptionsDialog extends DialogFragment implements View.OnClickListener{

    private View mMenuOptionsView;
    private LinearLayout mCloseContainer;
    private Button mAddToCart;
    private LinearLayout mProgressBarContainer;
    private LinearLayout mItemOptionListContainer;
    private RecyclerView mProductOptionsRecycler;
    /**
     * Outer adapter over mProductOptionsList; it is created only when the network check passes and
     * the list is non-empty.
     */
    private ProductOptionsAdapter mProductOptionsAdapter;
    /**
     * Product id from the arguments; with restaurantId it scopes every TempOptionDB query and
     * becomes the cart row's product id.
     */
    private String mProductId = "";
    /**
     * Option groups passed in the arguments; the validation loop and the checkbox limit lookup
     * both index into this list by adapter position, so its order must match what the adapter
     * shows.
     */
    private ArrayList<ProductOptionDataSet> mProductOptionsList;
    /**
     * Both callbacks are taken from the target fragment, which must implement both interfaces for
     * the casts in onCreateView to succeed.
     */
    private MenuOptionsAddToCart mMenuOptionsAddToCart;
    private CartDataFromOptionSelection mCartDataFromOptionSelection;
    /**
     * Branch id from the arguments; it scopes TempOptionDB queries and is stored as the cart row's
     * restaurant id.
     */
    private String restaurantId = "";
    /**
     * Base product price string; its numeric part, taken with AppFunctions.getItemPriceAndType, is
     * added to the option total on every cart write.
     */
    private String mProductItemPrice = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requesting no title must happen before content is added to the dialog window, which is
        // why it runs before the layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mMenuOptionsView = inflater.inflate(R.layout.product_options_dialog, container, false);

        // A target fragment that does not implement these interfaces makes the cast throw
        // ClassCastException here, before any view is set up.
        mMenuOptionsAddToCart =(MenuOptionsAddToCart) getTargetFragment();
        mCartDataFromOptionSelection =(CartDataFromOptionSelection) getTargetFragment();

        // Starting from an empty scratch selection keeps values left by an earlier dialog from
        // counting toward the required checks or being copied into the cart.
        TempOptionDB.getInstance(getActivity()).deleteProductOptionDB();

        // The product id, branch id, price and option list all come from the arguments, so the
        // caller must supply them under these DefaultNames keys.
        mProductId = getArguments().getString(DefaultNames.menuItemProductId);
        restaurantId = getArguments().getString(DefaultNames.menuItemBranchId);
        mProductItemPrice = getArguments().getString(DefaultNames.menuItemPrice);
        // The option list arrives as a Serializable and may be null; the check below then leaves
        // the body and the button hidden.
        mProductOptionsList = (ArrayList<ProductOptionDataSet>)getArguments().getSerializable(DefaultNames.menuItemProductList);

        mCloseContainer = mMenuOptionsView.findViewById(R.id.layout_restaurant_menu_option_dialog_close);
        mCloseContainer.setOnClickListener(this);
        mAddToCart = mMenuOptionsView.findViewById(R.id.btn_restaurant_menu_option_dialog_add_to_cart);
        mAddToCart.setOnClickListener(this);
        // The button and body stay hidden until the list is known to be non-null and non-empty, so
        // the click handler never iterates an unusable list.
        mAddToCart.setVisibility(View.GONE);

        mProgressBarContainer = mMenuOptionsView.findViewById(R.id.layout_restaurant_menu_option_dialog_progressbar);
        mProgressBarContainer.setVisibility(View.GONE);

        mItemOptionListContainer = mMenuOptionsView.findViewById(R.id.layout_restaurant_menu_option_dialog_body);
        mItemOptionListContainer.setVisibility(View.GONE);

        mProductOptionsRecycler = mMenuOptionsView.findViewById(R.id.recycler_menu_option_dialog_list);

        // Without network the options are not shown; a NetworkAnalyser fragment replaces the host
        // container and the dialog dismisses itself.
        if(AppFunctions.networkAvailabilityCheck(getActivity()) == true){
            if(mProductOptionsList != null && mProductOptionsList.size() > 0){
                mProductOptionsAdapter = new ProductOptionsAdapter(getActivity(),mProductOptionsList);
                mProductOptionsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                mProductOptionsRecycler.setAdapter(mProductOptionsAdapter);
                // Body and button become visible together, so the add-to-cart button only appears
                // once there are groups to validate.
                mItemOptionListContainer.setVisibility(View.VISIBLE);
                mAddToCart.setVisibility(View.VISIBLE);
            }
        }else{
            // The "from" argument picks the container to replace: "home" uses
            // layout_home_restaurant_body and any other value uses load_fragment. With no "from"
            // argument nothing is replaced and the dialog stays open with its body hidden.
            if(getArguments() != null && getArguments().getString("from") != null){
                if(getArguments().getString("from").equals("home")){//for home fragment
                    FragmentTransaction mNetworkAnalyserTransaction = getFragmentManager().beginTransaction();
                    mNetworkAnalyserTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(),"mNetworkAnalyser");
                    // Adding to the back stack lets the user return from the NetworkAnalyser
                    // screen with the back key.
                    mNetworkAnalyserTransaction.addToBackStack("mNetworkAnalyser");
                    mNetworkAnalyserTransaction.commit();
                    // Dismissing after the commit closes the dialog over the swapped-in network
                    // screen.
                    dismiss();
                }else{
                    FragmentTransaction mNetworkAnalyserTransaction = getFragmentManager().beginTransaction();
                    mNetworkAnalyserTransaction.replace(R.id.load_fragment, new NetworkAnalyser(),"mNetworkAnalyser");
                    mNetworkAnalyserTransaction.addToBackStack("mNetworkAnalyser");
                    mNetworkAnalyserTransaction.commit();
                    dismiss();
                }

            }
        }
        return mMenuOptionsView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped by AppLanguageSupport before the fragment attaches, so resources
        // resolved afterwards use the app's chosen language.
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null) {
            // The activity's decor view is set right-to-left when the stored language is "ar" and
            // left-to-right otherwise; the API check guards setLayoutDirection, which needs API
            // 17.
            getActivity().getWindow().getDecorView().setLayoutDirection(("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs in onStart because the dialog window exists by then; copying its attributes
        // keeps the theme's other window settings while width and height are widened to fill the
        // screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The temporary selection is cleared when the dialog is destroyed, so choices never outlive
        // the dialog.
        TempOptionDB.getInstance(getActivity()).deleteProductOptionDB();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key is swallowed, so the dialog closes only through the close container, a
        // successful add to cart, or the no-network path.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Returning without calling super is what stops the back key from dismissing the
                // dialog.
                return;
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.layout_restaurant_menu_option_dialog_close:
                dismiss();
                break;
            case R.id.btn_restaurant_menu_option_dialog_add_to_cart:

                // Stays empty when the option list is empty, and an empty status skips the cart
                // write below; otherwise it holds the outcome for the last group examined.
                String requiredStatus = "";

                // Each pass overwrites requiredStatus, and a failing required group breaks out at
                // once, so the loop ends with required_notSelected on the first failure or with
                // the status of the last group. For example, a satisfied required group followed
                // by an optional group ends as required_notAvailable, which still allows the
                // write.
                for(int j = 0; j < mProductOptionsList.size(); j++){
                    if(mProductOptionsList.get(j).getRequired().equals(DefaultNames.optionRequired)){
                        String mProductOptId = mProductOptionsList.get(j).getProductOptionId();
                        // A required group counts as answered when TempOptionDB holds at least one
                        // row for this restaurant, product and option id.
                        Boolean mAvailable = TempOptionDB.getInstance(getActivity()).isOptionExists(restaurantId,mProductId,mProductOptId);
                        if(!mAvailable){
                            AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_select_required_options));
                            requiredStatus = DefaultNames.required_notSelected;
                            break;
                        }else{
                            // Only checkbox groups have a count check; an answered radio group
                            // passes straight away.
                            if(mProductOptionsList.get(j).getType().equals(DefaultNames.checkbox)){
                                String minLimit = mProductOptionsList.get(j).getMinimumLimit();
                                String maxLimit = mProductOptionsList.get(j).getMaximumLimit();
                                // Limits apply only when both strings are present; if either is
                                // empty the group passes with any count.
                                if(!minLimit.isEmpty() && !maxLimit.isEmpty()){
                                    int mOptionCount =  TempOptionDB.getInstance(getActivity()).getProductOptionCount(restaurantId,mProductId,mProductOptId);
                                    // Both limits set to 0 mean the group has no count bound, so
                                    // it passes whatever number of values was picked.
                                    Boolean mIsAllItems = (Integer.valueOf(minLimit) == 0 && Integer.valueOf(maxLimit) == 0) ? true : false;
                                    // Worked example: with minimum 1 and maximum 3, two stored
                                    // values pass, while zero or four fail and show the min/max
                                    // toast built from the two limits and the group name.
                                    if ((mOptionCount < Integer.valueOf(minLimit) || mOptionCount > Integer.valueOf(maxLimit))  || mIsAllItems) {
                                        if(!mIsAllItems){
                                            String mOptionTitle = mProductOptionsList.get(j).getName();
                                            AppFunctions.toastShort(getActivity(), getResources().getString(R.string.menu_option__choose_minimum) + " " + minLimit + " " + getResources().getString(R.string.menu_option__and_maximum) + " " + maxLimit + " "+ getResources().getString(R.string.menu_option__items_in) +  " " + mOptionTitle);
                                            requiredStatus = DefaultNames.required_notSelected;
                                            break;
                                        }else{
                                            requiredStatus = DefaultNames.required_selected;
                                        }
                                    }else{
                                        requiredStatus = DefaultNames.required_selected;
                                    }
                                }else{
                                    requiredStatus = DefaultNames.required_selected;
                                }
                            }else{
                                requiredStatus = DefaultNames.required_selected;
                            }
                        }
                    }else{
                        // A non-required group sets required_notAvailable without looking at the
                        // temp store, so optional groups never block the write.
                        requiredStatus = DefaultNames.required_notAvailable;
                    }
                }

                // Only a satisfied required check or a last-examined optional group reaches the
                // cart write; required_notSelected or an empty status leaves the dialog open with
                // the selection intact.
                if(!requiredStatus.isEmpty() && (requiredStatus.equals(DefaultNames.required_selected) || requiredStatus.equals(DefaultNames.required_notAvailable))){

                    UserCartDBDataSet mAddToCartDataSet = new UserCartDBDataSet();

                    // Service type and area are read from their own stores, so each cart row
                    // records the order type and area in force when it was added.
                    mAddToCartDataSet.setOrderType(UserServiceTypeDB.getInstance(getActivity()).getUserServiceType());
                    mAddToCartDataSet.setAreaId(UserAreaDB.getInstance(getActivity()).getUserArea().getAreaId());
                    mAddToCartDataSet.setProductId(mProductId);
                    mAddToCartDataSet.setRestaurantId(restaurantId);

                    // Three paths follow: an empty cart, a cart already holding this branch and
                    // product, or a cart holding only other products; each one that writes ends by
                    // clearing TempOptionDB and dismissing.
                    String mCurrentBranch =  restaurantId;
                    String mCurrentProduct =  mProductId;

                    if(UserCartDB.getInstance(getActivity()).getSizeOfList() == 0){
                        // When the cart is empty and nothing is selected, the product is still saved
                        // when none of its options is required.
                        if(TempOptionDB.getInstance(getActivity()).getSizeOfList() > 0 || requiredStatus.equals(DefaultNames.required_notAvailable)){
                            ArrayList<UserProductOptionDataSet> mListOptionsAndValues = TempOptionDB.getInstance(getActivity()).getAllOptionsList();
                            Float mTotalOptionsPriceP = Float.valueOf("0.00");
                            String mCurrencyTypeP =  "";
                            // Each temp row is copied field by field into UserCartProductOptionDB,
                            // so the stored options survive the temp store being cleared.
                            for(int k = 0; k < mListOptionsAndValues.size(); k++){

                                UserProductOptionDataSet mInsertOptions = new UserProductOptionDataSet();
                                // The cart is empty, so the option rows and the cart row both use
                                // index "1", which ties the options to this cart row for later
                                // matching.
                                mInsertOptions.setOptionProductIndex("1");
                                mInsertOptions.setOptionIndex(mListOptionsAndValues.get(k).getOptionIndex());
                                mInsertOptions.setBranchId(mListOptionsAndValues.get(k).getBranchId());
                                mInsertOptions.setProductId(mListOptionsAndValues.get(k).getProductId());
                                mInsertOptions.setOptionId(mListOptionsAndValues.get(k).getOptionId());
                                mInsertOptions.setParentOptionId(mListOptionsAndValues.get(k).getParentOptionId());
                                mInsertOptions.setOptionType(mListOptionsAndValues.get(k).getOptionType());
                                mInsertOptions.setPrice(mListOptionsAndValues.get(k).getPrice());
                                UserCartProductOptionDB.getInstance(getActivity()).addProductOption(mInsertOptions);

                                // Option prices are summed from the numeric part of each temp
                                // row's price, and the currency text is taken from the last row;
                                // with no options the total stays 0.0 and the currency stays
                                // empty.
                                mTotalOptionsPriceP = mTotalOptionsPriceP + Float.valueOf(AppFunctions.getItemPriceAndType(mListOptionsAndValues.get(k).getPrice())[0]);
                                mCurrencyTypeP = AppFunctions.getItemPriceAndType(mListOptionsAndValues.get(k).getPrice())[1];
                            }

                            mAddToCartDataSet.setProductIndex("1");
                            mAddToCartDataSet.setQuantity("1");
                            // Worked example: a base price whose numeric part is 2.5 plus options
                            // summing to 0.5 gives 3.0, stored as the currency text, a space, then
                            // "3.0".
                            Float mProductItemPriceP = Float.valueOf(AppFunctions.getItemPriceAndType(mProductItemPrice)[0]);
                            Float mTotalItemPriceP = mTotalOptionsPriceP + mProductItemPriceP;
                            mAddToCartDataSet.setPrice(mCurrencyTypeP.toString() + " " + mTotalItemPriceP.toString());
                            mAddToCartDataSet.setOption("");
                            // The row is flagged productOptionAvailable and its option text left
                            // empty, since the options live in UserCartProductOptionDB under the
                            // row's index.
                            mAddToCartDataSet.setOptionStatus(DefaultNames.productOptionAvailable);
                            UserCartDB.getInstance(getActivity()).addToCart(mAddToCartDataSet);

                            AddCartCheckDataSet mAddCartCheckDataSetEG1 = new AddCartCheckDataSet();
                            // cartStoreNewItem marks the empty-cart path; the data set carries the
                            // row just written and its index for the target fragment.
                            mAddCartCheckDataSetEG1.setAddToCartType(DefaultNames.cartStoreNewItem);
                            mAddCartCheckDataSetEG1.setFromOption(true);
                            mAddCartCheckDataSetEG1.setRestaurantId(restaurantId);
                            mAddCartCheckDataSetEG1.setProductId(mCurrentProduct);
                            mAddCartCheckDataSetEG1.setProductIndex(mAddToCartDataSet.getProductIndex());
                            mAddCartCheckDataSetEG1.setUserCartDBDataSet(mAddToCartDataSet);
                            // The callback receives quantity 1 and the full unit price of the new
                            // row.
                            mMenuOptionsAddToCart.toPerformAddToCart(Integer.valueOf(mAddToCartDataSet.getQuantity()), mTotalItemPriceP, mCurrencyTypeP,mAddCartCheckDataSetEG1);
                            toPrintDBs();
                            // The temp selection is cleared before dismissing, so the next dialog
                            // starts from nothing even before onDestroy runs.
                            TempOptionDB.getInstance(getActivity()).deleteProductOptionDB();
                            dismiss();
                        }
                        // Returning here keeps the empty-cart path from falling through to the
                        // matching logic below.
                        return;
                    }else{

                        // The same branch and product are already in the cart, so the new
                        // selection may equal one of those rows and only need its quantity raised.
                        if(UserCartDB.getInstance(getActivity()).isProductInCart(mCurrentBranch,mCurrentProduct) == true){

                            //get cart items with same branch and product
                            ArrayList<Integer> mGetCartItemIndex =  UserCartDB.getInstance(getActivity()).getCarItemIndex(mCurrentBranch,mCurrentProduct);

                            String cartMatchProductOptionStatus = DefaultNames.cartOptionCheck;
                            String mMatchedIndex = "";
                            // The current selection is read once and compared against the stored
                            // options of each candidate cart row.
                            ArrayList<UserProductOptionDataSet> mSelectedAndAddedOptionsList = TempOptionDB.getInstance(getActivity()).getAllOptionsList();

                            //option based item status
                            String mCartItemProductStatus = DefaultNames.cartOptionCheck;

                            // Candidate rows are checked in the order getCarItemIndex returns
                            // them, and the first exact match wins.
                            for(int i = 0; i < mGetCartItemIndex.size(); i++) {

                                // Gets one true for each pair of selected and stored options that
                                // agree on all four fields; only its size is used.
                                ArrayList<Boolean> mOptionValueEQ = new ArrayList<>();

                                ArrayList<UserProductOptionDataSet> mGetExistingProductOptions = UserCartProductOptionDB.getInstance(getActivity()).getProductOptionList(mGetCartItemIndex.get(i));

                                for(int j = 0; j < mSelectedAndAddedOptionsList.size(); j++){

                                    String optionP = mSelectedAndAddedOptionsList.get(j).getParentOptionId();
                                    String optionV= mSelectedAndAddedOptionsList.get(j).getOptionId();
                                    String oPrductId= mSelectedAndAddedOptionsList.get(j).getProductId();
                                    String optionType= mSelectedAndAddedOptionsList.get(j).getOptionType();

                                    for (int k = 0; k < mGetExistingProductOptions.size(); k++) {
                                        String mParentId = mGetExistingProductOptions.get(k).getParentOptionId();
                                        String mOptionId = mGetExistingProductOptions.get(k).getOptionId();
                                        String existingProductId = mGetExistingProductOptions.get(k).getProductId();
                                        if ( (mGetExistingProductOptions.get(k).getOptionType()).equals(optionType) &&  (mParentId).equals(optionP) && (mOptionId).equals(optionV) && (existingProductId).equals(oPrductId)) {
                                            mOptionValueEQ.add(true);
                                        }
                                    }
                                }

                                // A cart row counts as the same item only when the number of
                                // matches found in it equals the number of options now selected
                                // and the number of options stored in the row.
                                // For example, two selected values that both appear in row 4's
                                // two stored options give two matches, so row 4 is reused and the
                                // search stops there. Matching compares option type, parent option
                                // id, option id and product id together.
                                if(mSelectedAndAddedOptionsList.size() == mOptionValueEQ.size() && mGetExistingProductOptions.size() == mSelectedAndAddedOptionsList.size()){
                                    mCartItemProductStatus = DefaultNames.cartOptionSame;
                                    mMatchedIndex = String.valueOf(mGetCartItemIndex.get(i));
                                    break;
                                }else{
                                    // Clearing on each miss keeps mMatchedIndex empty unless some
                                    // row matched.
                                    mMatchedIndex = "";
                                }
                            }

                            // An exact match raises the stored row's quantity by one instead of
                            // adding a duplicate row, and no new option rows are written.
                            if(mCartItemProductStatus.equals(DefaultNames.cartOptionSame)){
                                ArrayList<UserProductOptionDataSet> mListOptionsAndValues = TempOptionDB.getInstance(getActivity()).getAllOptionsList();
                                Float mTotalOptionsPrice = Float.valueOf("0.00");
                                String mCurrencyType = "";

                                for(int j = 0; j < mListOptionsAndValues.size(); j++){
                                    mTotalOptionsPrice = mTotalOptionsPrice + Float.valueOf(AppFunctions.getItemPriceAndType(mListOptionsAndValues.get(j).getPrice())[0]);
                                    mCurrencyType = AppFunctions.getItemPriceAndType(mListOptionsAndValues.get(j).getPrice())[1];
                                }

                                // Quantity and price are read from the matched row; the price
                                // comes back split into number and currency text, in that order.
                                int mExistingQuantity = UserCartDB.getInstance(getActivity()).getCartItemQuantity(Integer.valueOf(mMatchedIndex));
                                String[] mExistingPriceAndType =  UserCartDB.getInstance(getActivity()).getCartItemPrice(Integer.valueOf(mMatchedIndex));

                                UserCartDBDataSet mUpdateQPDataSet = new UserCartDBDataSet();
                                mUpdateQPDataSet.setQuantity(String.valueOf(mExistingQuantity+1));
                                // The stored price grows by one unit. Worked example: a row
                                // holding 1 unit at 4.0, with base price 3.5 and option total 0.5,
                                // becomes quantity 2 and price 4.0 + 0.5 + 3.5 = 8.0, written with
                                // the row's own currency text.
                                Float mExistingWithOptionsPrice = Float.valueOf(mExistingPriceAndType[0]) + mTotalOptionsPrice;
                                Float mProductItemPrice1 = Float.valueOf(AppFunctions.getItemPriceAndType(mProductItemPrice)[0]);
                                Float mTotalProductPriceD =  mExistingWithOptionsPrice + mProductItemPrice1;
                                mUpdateQPDataSet.setPrice(mExistingPriceAndType[1] + " " + mTotalProductPriceD);
                                // The update targets the matched row by its index, leaving its
                                // option rows in UserCartProductOptionDB untouched.
                                UserCartDB.getInstance(getActivity()).updateCartItemQuantity(mUpdateQPDataSet,mMatchedIndex);

                                AddCartCheckDataSet mAddCartCheckDataSetP1 = new AddCartCheckDataSet();
                                mAddCartCheckDataSetP1.setAddToCartType(DefaultNames.cartStoreSameProduct);
                                mAddCartCheckDataSetP1.setFromOption(true);
                                mAddCartCheckDataSetP1.setRestaurantId(restaurantId);
                                mAddCartCheckDataSetP1.setProductId(mCurrentProduct);
                                mAddCartCheckDataSetP1.setProductIndex(mMatchedIndex);
                                mAddCartCheckDataSetP1.setUserCartDBDataSet(mAddToCartDataSet);
                                // Here the callback gets only the added unit's price, with the
                                // currency taken from the selected options, and the matched row's
                                // index; the data set passed is mAddToCartDataSet, which was not
                                // written in this path.
                                mMenuOptionsAddToCart.toPerformAddToCart(Integer.valueOf("1"), mTotalOptionsPrice + mProductItemPrice1, mCurrencyType, mAddCartCheckDataSetP1);
                                toPrintDBs();
                                TempOptionDB.getInstance(getActivity()).deleteProductOptionDB();
                                dismiss();

                            }else{
                                // No stored row matches, so the selection becomes a new cart row
                                // for the same product.
                                ArrayList<UserProductOptionDataSet> mListOptionsAndValues = TempOptionDB.getInstance(getActivity()).getAllOptionsList();
                                Float mTotalOptionsPriceD = Float.valueOf("0.00");
                                // The new index is one above the cart's last index, so the option
                                // rows stored under it link only to this new row. For example, a
                                // last index of 5 gives 6.
                                int mCompositeProductId = UserCartDB.getInstance(getActivity()).getCartLastIndex();
                                mCompositeProductId++;
                                String mCurrencyTypeD =  "";
                                for(int k = 0; k < mListOptionsAndValues.size(); k++){

                                    UserProductOptionDataSet mInsertOptions = new UserProductOptionDataSet();
                                    mInsertOptions.setOptionProductIndex(String.valueOf(mCompositeProductId));
                                    mInsertOptions.setOptionIndex(mListOptionsAndValues.get(k).getOptionIndex());
                                    mInsertOptions.setBranchId(mListOptionsAndValues.get(k).getBranchId());
                                    mInsertOptions.setProductId(mListOptionsAndValues.get(k).getProductId());
                                    mInsertOptions.setOptionId(mListOptionsAndValues.get(k).getOptionId());
                                    mInsertOptions.setParentOptionId(mListOptionsAndValues.get(k).getParentOptionId());
                                    mInsertOptions.setOptionType(mListOptionsAndValues.get(k).getOptionType());
                                    mInsertOptions.setPrice(mListOptionsAndValues.get(k).getPrice());
                                    UserCartProductOptionDB.getInstance(getActivity()).addProductOption(mInsertOptions);

                                    mTotalOptionsPriceD = mTotalOptionsPriceD + Float.valueOf(AppFunctions.getItemPriceAndType(mListOptionsAndValues.get(k).getPrice())[0]);
                                    mCurrencyTypeD = AppFunctions.getItemPriceAndType(mListOptionsAndValues.get(k).getPrice())[1];
                                }

                                // The cart row takes the same index as its option rows, which is
                                // what the matching loop later uses to fetch them.
                                mAddToCartDataSet.setProductIndex(String.valueOf(mCompositeProductId));
                                mAddToCartDataSet.setQuantity("1");
                                Float mProductItemPriceD = Float.valueOf(AppFunctions.getItemPriceAndType(mProductItemPrice)[0]);
                                Float mTotalProductPriceD =  mTotalOptionsPriceD + mProductItemPriceD;
                                mAddToCartDataSet.setPrice(mCurrencyTypeD.toString() + " " + mTotalProductPriceD.toString());
                                mAddToCartDataSet.setOption("");
                                mAddToCartDataSet.setOptionStatus(DefaultNames.productOptionAvailable);
                                UserCartDB.getInstance(getActivity()).addToCart(mAddToCartDataSet);

                                AddCartCheckDataSet mAddCartCheckDataSetP2 = new AddCartCheckDataSet();
                                // cartStoreHaveItems marks a new row added to a non-empty cart,
                                // both here and in the other-product path.
                                mAddCartCheckDataSetP2.setAddToCartType(DefaultNames.cartStoreHaveItems);
                                mAddCartCheckDataSetP2.setFromOption(true);
                                mAddCartCheckDataSetP2.setRestaurantId(restaurantId);
                                mAddCartCheckDataSetP2.setProductId(mCurrentProduct);
                                mAddCartCheckDataSetP2.setProductIndex(mAddToCartDataSet.getProductIndex());
                                mAddCartCheckDataSetP2.setUserCartDBDataSet(mAddToCartDataSet);
                                // The callback gets one unit at the full price of the new row.
                                mMenuOptionsAddToCart.toPerformAddToCart(Integer.valueOf("1"), mTotalProductPriceD, mCurrencyTypeD,mAddCartCheckDataSetP2);
                                toPrintDBs();
                                TempOptionDB.getInstance(getActivity()).deleteProductOptionDB();
                                dismiss();
                            }

                        }else{

                            // The cart holds only other products, so a new row is appended after
                            // the last index, as in the path above but with no option comparison.
                            ArrayList<UserProductOptionDataSet> mListOptionsAndValues = TempOptionDB.getInstance(getActivity()).getAllOptionsList();
                            Float mTotalOptionsPrice = Float.valueOf("0.00");
                            String mCurrencyType =  "";
                            // Same index rule as above: one past the cart's last index, shared by
                            // the cart row and its option rows.
                            int mCompositeProductId = UserCartDB.getInstance(getActivity()).getCartLastIndex();
                            mCompositeProductId++;

                            for(int k = 0; k < mListOptionsAndValues.size(); k++){

                                UserProductOptionDataSet mInsertOptions = new UserProductOptionDataSet();
                                mInsertOptions.setOptionProductIndex(String.valueOf(mCompositeProductId));
                                mInsertOptions.setOptionIndex(mListOptionsAndValues.get(k).getOptionIndex());
                                mInsertOptions.setBranchId(mListOptionsAndValues.get(k).getBranchId());
                                mInsertOptions.setProductId(mListOptionsAndValues.get(k).getProductId());
                                mInsertOptions.setOptionId(mListOptionsAndValues.get(k).getOptionId());
                                mInsertOptions.setParentOptionId(mListOptionsAndValues.get(k).getParentOptionId());
                                mInsertOptions.setOptionType(mListOptionsAndValues.get(k).getOptionType());
                                mInsertOptions.setPrice(mListOptionsAndValues.get(k).getPrice());
                                UserCartProductOptionDB.getInstance(getActivity()).addProductOption(mInsertOptions);

                                mTotalOptionsPrice = mTotalOptionsPrice + Float.valueOf(AppFunctions.getItemPriceAndType(mListOptionsAndValues.get(k).getPrice())[0]);
                                mCurrencyType = AppFunctions.getItemPriceAndType(mListOptionsAndValues.get(k).getPrice())[1];
                            }

                            mAddToCartDataSet.setProductIndex(String.valueOf(mCompositeProductId));
                            mAddToCartDataSet.setQuantity("1");
                            Float mProductItemPrice1 = Float.valueOf(AppFunctions.getItemPriceAndType(mProductItemPrice)[0]);
                            Float mTotalProductPrice =  mTotalOptionsPrice + mProductItemPrice1;
                            mAddToCartDataSet.setPrice(mCurrencyType.toString() + " " + mTotalProductPrice.toString());
                            mAddToCartDataSet.setOption("");
                            mAddToCartDataSet.setOptionStatus(DefaultNames.productOptionAvailable);
                            UserCartDB.getInstance(getActivity()).addToCart(mAddToCartDataSet);

                            AddCartCheckDataSet mAddCartCheckDataSetP1 = new AddCartCheckDataSet();
                            mAddCartCheckDataSetP1.setAddToCartType(DefaultNames.cartStoreHaveItems);
                            mAddCartCheckDataSetP1.setFromOption(true);
                            mAddCartCheckDataSetP1.setRestaurantId(restaurantId);
                            mAddCartCheckDataSetP1.setProductId(mCurrentProduct);
                            mAddCartCheckDataSetP1.setProductIndex(mAddToCartDataSet.getProductIndex());
                            mAddCartCheckDataSetP1.setUserCartDBDataSet(mAddToCartDataSet);
                            // Quantity is read back from the data set, which is "1" here, so the
                            // callback sees one unit at the full row price.
                            mMenuOptionsAddToCart.toPerformAddToCart(Integer.valueOf(mAddToCartDataSet.getQuantity()), mTotalProductPrice, mCurrencyType,mAddCartCheckDataSetP1);
                            toPrintDBs();
                            TempOptionDB.getInstance(getActivity()).deleteProductOptionDB();
                            dismiss();
                        }
                    }
                }
            break;
        }
    }

    /**
     * Outer list: one row per option group showing its name, a required marker, a hint about how
     * many values to pick, and a nested list of its values.
     */
    public class ProductOptionsAdapter extends RecyclerView.Adapter<ProductOptionsAdapter.ViewHolder>{
        private Context mContext;
        private ArrayList<ProductOptionDataSet> mMenuItemOptionsList;
        /**
         * Reassigned on each bind; every group row gets its own values adapter, so this field only
         * holds the most recent one.
         */
        private MenuOptionsValuesAdapter mMenuOptionsValuesAdapter;

        public ProductOptionsAdapter(Context mContext, ArrayList<ProductOptionDataSet> mMenuItemOptionsList) {
            this.mContext = mContext;
            this.mMenuItemOptionsList = mMenuItemOptionsList;
        }

        /**
         * Views of one option group row; the subtitle and required marker start hidden and are
         * shown in onBindViewHolder when the group needs them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView mOptionTitle;
            private TextView mOptionSubTitle;
            private ImageView mOptionRequireImg;
            private LinearLayout mOptionRow;
            private RecyclerView mOptionList;

            public ViewHolder(View itemView) {
                super(itemView);
                mOptionTitle = itemView.findViewById(R.id.tv_menu_option_dialog_option_title);
                mOptionSubTitle = itemView.findViewById(R.id.tv_menu_option_dialog_option_sub_title);
                mOptionSubTitle.setVisibility(View.GONE);
                mOptionRequireImg = itemView.findViewById(R.id.img_menu_option_dialog_option_require);
                mOptionRequireImg.setVisibility(View.GONE);
                mOptionRow = itemView.findViewById(R.id.lay_menu_option_dialog_row);
                mOptionList = itemView.findViewById(R.id.recycler_menu_option_dialog_option_list);
            }

            @Override
            public void onClick(View view) {
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from the activity rather than mContext; both come from the
            // dialog's getActivity().
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_option_dialog_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Visibility is set on every bind because a recycled row may still carry the state of
            // another group.
            holder.mOptionList.setVisibility(View.VISIBLE);
            holder.mOptionTitle.setVisibility(View.VISIBLE);

            // The marker uses the same optionRequired test as the add-to-cart validation, so
            // marked groups are exactly the ones that can block the write.
            if(mMenuItemOptionsList.get(position).getRequired().equals(DefaultNames.optionRequired)){
                holder.mOptionRequireImg.setVisibility(View.VISIBLE);
            }else{
                holder.mOptionRequireImg.setVisibility(View.GONE);
            }
            if(mMenuItemOptionsList.get(position).getType().equals(DefaultNames.checkbox)){
                String minLimit = mMenuItemOptionsList.get(position).getMinimumLimit();
                String maxLimit = mMenuItemOptionsList.get(position).getMaximumLimit();
                // The hint shows only when both limits are present, matching the validation, which
                // only enforces limits in that case; limits "1" and "3" give a parenthesised hint
                // containing Min-1 and Max-3 between localized words.
                if(!minLimit.isEmpty() && !maxLimit.isEmpty()){
                    holder.mOptionSubTitle.setVisibility(View.VISIBLE);
                    String mOptionChoose = "(" + getResources().getString(R.string.menu_option__choose) + " Min-" + minLimit + " " +  getResources().getString(R.string.menu_option__and) + " Max-" + maxLimit + " " + getResources().getString(R.string.menu_option__items) + ")";
                    holder.mOptionSubTitle.setText(mOptionChoose);
                }else{
                    holder.mOptionSubTitle.setVisibility(View.GONE);
                }
            }else if(mMenuItemOptionsList.get(position).getType().equals(DefaultNames.radio)){
                holder.mOptionSubTitle.setVisibility(View.VISIBLE);
                String mOptionChooseAny = "("+ getResources().getString(R.string.menu_option__choose_any_one_option) + ")";
                holder.mOptionSubTitle.setText(mOptionChooseAny);
            }else{
                holder.mOptionSubTitle.setVisibility(View.GONE);
            }
            holder.mOptionTitle.setText(mMenuItemOptionsList.get(position).getName());
            // The values adapter receives the group's type, option id and adapter position; the
            // position is later read back to find this group's limits in mMenuItemOptionsList.
            mMenuOptionsValuesAdapter = new MenuOptionsValuesAdapter(mContext, mMenuItemOptionsList.get(position).getProductOptionValuesList(),mMenuItemOptionsList.get(position).getType(),mMenuItemOptionsList.get(position).getProductOptionId(),position);
            holder.mOptionList.setLayoutManager(new LinearLayoutManager(getActivity()));
            holder.mOptionList.setAdapter(mMenuOptionsValuesAdapter);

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
            return mMenuItemOptionsList.size();
        }


        /**
         * Inner list of one group's values. Radio groups keep one stored value, checkbox groups
         * store values up to the maximum; every tap writes straight to TempOptionDB and every bind
         * reads the checked state back from it.
         */
        public class MenuOptionsValuesAdapter extends RecyclerView.Adapter<MenuOptionsValuesAdapter.ViewHolder>{
            private Context mContext;
            private ArrayList<ProductOptionValueDataSet> mMenuOptionsValueList;
            private String mValueType = "";
            /**
             * Position of the parent group in the outer list, written into a hidden text view on
             * each value row.
             */
            int mParentPosition;
            /**
             * The radio button currently checked in this group; each value sits in its own row
             * rather than in a RadioGroup, so this reference is how the previous choice gets
             * unchecked.
             */
            private RadioButton mTempRadioBtnOptionValue;
            private CheckBox mTempCheckBoxOptionValue;
            /**
             * Product option id of the parent group; it scopes the TempOptionDB lookups made from
             * this adapter.
             */
            private String mParentOptionId;

            public MenuOptionsValuesAdapter(Context mContext, ArrayList<ProductOptionValueDataSet> mMenuOptionsValueList, String mValueType,String mParentOptionId,int mParentPosition) {
                this.mContext = mContext;
                this.mMenuOptionsValueList = mMenuOptionsValueList;
                this.mValueType = mValueType;
                this.mParentPosition =mParentPosition;
                this.mParentOptionId = mParentOptionId;
                mTempRadioBtnOptionValue = null;
                mTempCheckBoxOptionValue = null;
            }

            /**
             * Views of one value row; both the checkbox and the radio layouts exist in each row
             * and the bind shows one of them.
             */
            public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
                private LinearLayout mOptionValueCheckBoxRow;
                private LinearLayout mOptionValueRadioBtnRow;
                private CheckBox mCheckBoxOptionValue;
                private RadioButton mRadioBtnOptionValue;
                private TextView mCheckBoxPrice;
                private TextView mRadioBtnPrice;
                private TextView mParentIndex;
                private View mTopLine;
                private View mBottomLine;

                public ViewHolder(View itemView) {
                    super(itemView);
                    mOptionValueCheckBoxRow = itemView.findViewById(R.id.layout_checkbox_menu_option_dialog_value_container);
                    mOptionValueCheckBoxRow.setVisibility(View.GONE);
                    mOptionValueRadioBtnRow = itemView.findViewById(R.id.layout_radio_btn_menu_option_dialog_value_container);
                    mOptionValueRadioBtnRow.setVisibility(View.GONE);

                    mCheckBoxOptionValue = itemView.findViewById(R.id.checkbox_menu_option_dialog_value);
                    mRadioBtnOptionValue = itemView.findViewById(R.id.radio_btn_menu_option_dialog_value);
                    mCheckBoxPrice = itemView.findViewById(R.id.tv_checkbox_menu_option_dialog_price);
                    mRadioBtnPrice = itemView.findViewById(R.id.tv_radio_btn_menu_option_dialog_price);
                    mParentIndex = itemView.findViewById(R.id.tv_menu_option_dialog_parent_index);
                    // This hidden view carries the parent group's position as text so click
                    // listeners can read it back.
                    mParentIndex.setVisibility(View.GONE);

                    mTopLine = itemView.findViewById(R.id.view_menu_option_dialog_top_liner);
                    mTopLine.setVisibility(View.GONE);
                    mBottomLine = itemView.findViewById(R.id.view_menu_option_dialog_bottom_liner);
                    mBottomLine.setVisibility(View.GONE);

                }

                @Override
                public void onClick(View view) {
                }
            }

            @Override
            public MenuOptionsValuesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Value rows are inflated from the activity, like the outer rows.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_option_dialog_value_row, parent, false);
                return new MenuOptionsValuesAdapter.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(final MenuOptionsValuesAdapter.ViewHolder holder, int position) {

                holder.mParentIndex.setText(String.valueOf(mParentPosition));

                // Radio rows show a top line and hide the bottom one; the last row gets its bottom
                // line at the end of the bind.
                if(mValueType.equals(DefaultNames.radio)){
                    holder.mTopLine.setVisibility(View.VISIBLE);
                    holder.mBottomLine.setVisibility(View.GONE);
                    holder.mOptionValueCheckBoxRow.setVisibility(View.GONE);
                    holder.mOptionValueRadioBtnRow.setVisibility(View.VISIBLE);

                    holder.mRadioBtnOptionValue.setText(mMenuOptionsValueList.get(position).getName());

                    String mValuePrice = mMenuOptionsValueList.get(position).getPrice();
                    // A price of "false" or an empty string shows as no price; any other string is
                    // shown as given.
                    if(!mValuePrice.equals("false") && !mValuePrice.equals("")){
                        holder.mRadioBtnPrice.setText(mValuePrice);
                    }else{
                        holder.mRadioBtnPrice.setText("");
                    }
                    // Checked state comes from TempOptionDB, so a recycled or re-bound row shows
                    // the stored choice rather than stale button state.
                    boolean mRadioStored = TempOptionDB.getInstance(getActivity()).isOptionValueExists(restaurantId,mProductId,mParentOptionId,mMenuOptionsValueList.get(position).getProductOptionValueId());
                    holder.mRadioBtnOptionValue.setChecked(mRadioStored);
                    if(mRadioStored){
                        // Remembering the stored choice lets the first tap on another value in
                        // this group uncheck it.
                        mTempRadioBtnOptionValue = holder.mRadioBtnOptionValue;
                    }
                    holder.mRadioBtnOptionValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The earlier radio choice in this group is unchecked before the new
                            // one is stored.
                            if(mTempRadioBtnOptionValue != null){
                                mTempRadioBtnOptionValue.setChecked(!true);
                                mTempRadioBtnOptionValue = null;
                            }

                            // A radio group keeps a single temp row: if one exists it is updated
                            // to the new value id, otherwise a row is added.
                            Boolean mTempOptionChecked = TempOptionDB.getInstance(getActivity()).isOptionExists(restaurantId,mProductId,mParentOptionId);

                            if(mTempOptionChecked){

                                UserProductOptionDataSet mSetOptionValue = new UserProductOptionDataSet();
                                mSetOptionValue.setOptionIndex(holder.mParentIndex.getText().toString());
                                mSetOptionValue.setBranchId(restaurantId);
                                mSetOptionValue.setProductId(mProductId);
                                mSetOptionValue.setParentOptionId(mParentOptionId);
                                mSetOptionValue.setOptionId(mMenuOptionsValueList.get(position).getProductOptionValueId());
                                // Radio values are tagged this_is_single_option and stored with
                                // price "0"; that string is what the add-to-cart totals read back
                                // for this row.
                                mSetOptionValue.setOptionType(DefaultNames.this_is_single_option);
                                mSetOptionValue.setPrice("0");

                                // The update is keyed by restaurant, product and parent option id,
                                // so it replaces the previous value of this group only.
                                TempOptionDB.getInstance(getActivity()).updateProductOption(mSetOptionValue,restaurantId,mProductId,mParentOptionId);
                            }else{

                                UserProductOptionDataSet mSetOptionValue = new UserProductOptionDataSet();
                                mSetOptionValue.setOptionIndex(holder.mParentIndex.getText().toString());
                                mSetOptionValue.setBranchId(restaurantId);
                                mSetOptionValue.setProductId(mProductId);
                                mSetOptionValue.setParentOptionId(mParentOptionId);
                                mSetOptionValue.setOptionId(mMenuOptionsValueList.get(position).getProductOptionValueId());
                                mSetOptionValue.setOptionType(DefaultNames.this_is_single_option);
                                mSetOptionValue.setPrice("0");

                                TempOptionDB.getInstance(getActivity()).addProductOption(mSetOptionValue);
                            }

                            // Checking after the write keeps the button in step with TempOptionDB,
                            // and the reference is moved for the next tap.
                            holder.mRadioBtnOptionValue.setChecked(true);
                            mTempRadioBtnOptionValue= holder.mRadioBtnOptionValue;

                        }
                    });
                }else if(mValueType.equals(DefaultNames.checkbox)){
                    holder.mTopLine.setVisibility(View.VISIBLE);
                    holder.mBottomLine.setVisibility(View.GONE);
                    holder.mOptionValueCheckBoxRow.setVisibility(View.VISIBLE);
                    holder.mOptionValueRadioBtnRow.setVisibility(View.GONE);

                    holder.mCheckBoxOptionValue.setText(mMenuOptionsValueList.get(position).getName());
                    String mValuePrice = mMenuOptionsValueList.get(position).getPrice();
                    if(!mValuePrice.equals("false") && !mValuePrice.equals("")){
                        holder.mCheckBoxPrice.setText(mValuePrice);
                    }else{
                        holder.mCheckBoxPrice.setText("");
                    }
                    // As with radios, the checkbox state is read from TempOptionDB on every bind.
                    holder.mCheckBoxOptionValue.setChecked(TempOptionDB.getInstance(getActivity()).isOptionValueExists(restaurantId,mProductId,mParentOptionId,mMenuOptionsValueList.get(position).getProductOptionValueId()));

                    holder.mCheckBoxOptionValue.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            boolean isAlreadySelected = false;
                            // The value's state is read from TempOptionDB rather than the
                            // checkbox, because the click has already toggled the box.
                            String mProductOptValId = mMenuOptionsValueList.get(position).getProductOptionValueId();
                            isAlreadySelected = TempOptionDB.getInstance(getActivity()).isOptionValueExists(restaurantId,mProductId,mParentOptionId,mProductOptValId );//true means already exists
                            // A tap on a value already stored removes it and unchecks the box, so
                            // a second tap undoes the first.
                            if(isAlreadySelected){
                                holder.mCheckBoxOptionValue.setChecked(!true);
                                TempOptionDB.getInstance(getActivity()).deleteProductOptionValueId(restaurantId,mProductId,mParentOptionId,mProductOptValId);
                            }else{

                                // The group's position is read back from the hidden index text to
                                // look up its limits in the outer list.
                                int mPosition = Integer.valueOf(holder.mParentIndex.getText().toString());
                                String maxLimit = mMenuItemOptionsList.get(mPosition).getMaximumLimit();
                                // With no maximum, or with both limits "0", the group has no cap;
                                // because of the short-circuit, Integer.valueOf(maxLimit) below
                                // only runs when maxLimit is non-empty.
                                Boolean mIsAllItems = (maxLimit.isEmpty() || (mMenuItemOptionsList.get(mPosition).getMinimumLimit().equals("0") && mMenuItemOptionsList.get(mPosition).getMaximumLimit().equals("0"))) ? true : false;
                                String mProductOptId = mProductOptionsList.get(mPosition).getProductOptionId();
                                // A value is stored only while fewer than the maximum are
                                // already stored, when no maximum is set, or when both limits
                                // are 0. For example, with maximum 2 and two values stored, a
                                // third tap is refused.
                                if (mIsAllItems || (TempOptionDB.getInstance(getActivity()).getProductOptionCount(restaurantId,mProductId,mProductOptId)) < Integer.valueOf(maxLimit)) {

                                    UserProductOptionDataSet mSetOptionValue = new UserProductOptionDataSet();
                                    mSetOptionValue.setOptionIndex(holder.mParentIndex.getText().toString());
                                    mSetOptionValue.setBranchId(restaurantId);
                                    mSetOptionValue.setProductId(mProductId);
                                    mSetOptionValue.setParentOptionId(mProductOptId);
                                    mSetOptionValue.setOptionId(mMenuOptionsValueList.get(position).getProductOptionValueId());
                                    // Checkbox values are tagged this_is_multi_option and stored
                                    // with price "0", one temp row per chosen value, under the
                                    // group's option id.
                                    mSetOptionValue.setOptionType(DefaultNames.this_is_multi_option);
                                    mSetOptionValue.setPrice("0");

                                    TempOptionDB.getInstance(getActivity()).addProductOption(mSetOptionValue);
                                }else{
                                    // Over the cap, the tap is undone on screen and nothing is
                                    // stored.
                                    holder.mCheckBoxOptionValue.setChecked(!true);
                                }
                            }
                        }
                    });
                }else{
                    holder.mOptionValueCheckBoxRow.setVisibility(View.GONE);
                    holder.mOptionValueRadioBtnRow.setVisibility(View.GONE);
                }

                // Only the last value row shows a bottom line, closing off the group.
                if(position == (mMenuOptionsValueList.size()-1)){
                    holder.mBottomLine.setVisibility((View.VISIBLE));
                }
            }

            /**
             * For any offer price, zero or not, the view is made visible and shows the value's
             * price string unchanged.
             */
            private void getOptionBtnPrice(double mOfferPrice,int position,TextView mTvRef){
                if (mOfferPrice == 0.00) {
                    mTvRef.setVisibility(View.VISIBLE);
                    mTvRef.setText(mMenuOptionsValueList.get(position).getPrice());
                } else if (mOfferPrice != 0.00) {
                    mTvRef.setVisibility(View.VISIBLE);
                    mTvRef.setText( mMenuOptionsValueList.get(position).getPrice());
                }else{
                    mTvRef.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * Splits an option price and an offer price into the part before the decimal point and
             * the first two characters after it. Worked example: "12.500" and "10.250" give price
             * "12", decimal "50", offer "10" and decimal offer "25".
             */
            private OptionPriceDataSet getOptionPrice(String mOptionPrice, String mOfferPrice,String mShowOfferPrice ){//code for showing actual price and offer price

                OptionPriceDataSet mPriceD = new OptionPriceDataSet();

                // Both strings must contain a dot followed by at least two characters, or the
                // index and substring calls below throw.
                String[] splitedUnRoundedPrice = mOptionPrice.split("\\.");
                String[] splitedUnRoundedOfferPrice = mOfferPrice.split("\\.");

                String beforeDecimalUnRoundedPrice = splitedUnRoundedPrice[0];
                String beforeDecimalUnRoundedOfferPrice = splitedUnRoundedOfferPrice[0];

                String afterDecimalUnRoundedPrice = splitedUnRoundedPrice[1];
                String afterDecimalUnRoundedOfferPrice = splitedUnRoundedOfferPrice[1];

                // Splitting on spaces drops any text after a space in the fractional part before
                // the two-character cut.
                String[] arrayDecimalPrice = afterDecimalUnRoundedPrice.split(" ");
                String[] offerArrayDecimalPrice = afterDecimalUnRoundedOfferPrice.split(" ");

                // Likewise only the first space-separated token before the dot is kept, so the
                // integer part must lead the string.
                String[] arrayPrice = beforeDecimalUnRoundedPrice.split(" ");
                String[] offerArrayPrice = beforeDecimalUnRoundedOfferPrice.split(" ");

                String finalBeforeDecimalRoundedPrice = arrayPrice[0];
                String finalBeforeDecimalRoundedOfferPrice = offerArrayPrice[0];

                String finalAfterDecimalRoundedPrice =  arrayDecimalPrice[0].substring(0,2);
                String finalAfterDecimalRoundedOfferPrice =  offerArrayDecimalPrice[0].substring(0,2);

                mPriceD.setPrice(finalBeforeDecimalRoundedPrice);
                mPriceD.setOfferPrice(finalBeforeDecimalRoundedOfferPrice);
                mPriceD.setDecimalPrice(finalAfterDecimalRoundedPrice);
                mPriceD.setDecimalOfferPrice(finalAfterDecimalRoundedOfferPrice);

                return mPriceD;
            }

            /**
             * Parses the numeric part of the value's price and discards it, so a non-numeric part
             * throws NumberFormatException; otherwise the raw price string is returned unchanged.
             */
            private String getFinalPrice(int position){
                Double.valueOf(AppFunctions.getItemPriceAndType(mMenuOptionsValueList.get(position).getPrice())[0]);

                return mMenuOptionsValueList.get(position).getPrice();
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
                return mMenuOptionsValueList.size();
            }
        }
    }

    /**
     * Calls toPrint on the cart option store and the temp store with the application context; each
     * add-to-cart path calls it after its writes and before the temp store is cleared.
     */
    private void toPrintDBs(){
        UserCartProductOptionDB.getInstance(MainContext.getAppContext()).toPrint();
        TempOptionDB.getInstance(MainContext.getAppContext()).toPrint();
    }

}
