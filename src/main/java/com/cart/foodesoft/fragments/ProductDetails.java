/*
 * Shows one product loaded by id, lets the user pick a quantity and option values, and writes the
 * resulting line into the local cart stores. It then posts every local cart line of restaurant "1"
 * to the add-to-cart endpoint, and either keeps the local write or undoes it, depending on the
 * reply. onResume fetches the product through Retrofit. ProductListAdapter binds it and sets the
 * shared fields mProductId, restaurantId and mProductItemPrice, then nests ProductOptionsAdapter
 * and MenuOptionsValuesAdapter, which record picks in TempOptionDB. The add button runs cart or
 * cart_with_option, then apiResponse either refreshes the cart bar and UserCartCountDB or calls
 * deleteCartEntry using mAddCartCheckDataSet, mAddedQuantity and mAddedPrice. Wish-list taps flip
 * the heart at once and turn it back if the request fails.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import com.cart.foodesoft.customclass.MainContext;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.AreaGeoCodeDB;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.TempOptionDB;
import com.cart.foodesoft.databases.UserAreaDB;
import com.cart.foodesoft.databases.UserCartCountDB;
import com.cart.foodesoft.databases.UserCartDB;
import com.cart.foodesoft.databases.UserCartProductOptionDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.CartDataFromOptionSelection;
import com.cart.foodesoft.interfaces.MenuOptionsAddToCart;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.retrofit.RetrofitClient;
import com.cart.foodesoft.retrofit.RetrofitInterface;
import com.cart.foodesoft.utils.AddCartCheckDataSet;
import com.cart.foodesoft.utils.AreaGeoCodeDataSet;
import com.cart.foodesoft.utils.CartCountDataSet;
import com.cart.foodesoft.utils.OptionPriceDataSet;
import com.cart.foodesoft.utils.ProductDataSet;
import com.cart.foodesoft.utils.ProductOptionDataSet;
import com.cart.foodesoft.utils.ProductOptionValueDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.UserCartDBDataSet;
import com.cart.foodesoft.utils.UserProductOptionDataSet;
import com.facebook.FacebookSdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment serves as click listener for its own controls and as the listener passed to
 * ApiAccess, so add-to-cart replies arrive in apiResponse. toPerformAddToCart lets another
 * component start the same request with its own in-flight record.
 */
public class ProductDetails extends Fragment implements View.OnClickListener, MenuOptionsAddToCart, CartDataFromOptionSelection, ApiAccessResponse {
    RecyclerView recyclerView;
    ImageView remove_icon,add_icon;
    /**
     * item_count holds the quantity the user is choosing, and its text, not cart_quantity, is what
     * the add paths read. cart_item_count and item_price_add show the server's item count and
     * total, and add_to_cart_text_container is the add button showing the price.
     */
    TextView item_count, cart_item_count,item_price_add, add_to_cart_text_container;
    /**
     * linearLayout is the cart bar: hidden until a stored cart count exists or an add succeeds,
     * and tapping it opens the Cart fragment.
     */
    LinearLayout linearLayout,add_to_cart_container;
    View product_details;
    /**
     * Multiplier for the button label. It is reset to 1 on each product load and kept in step with
     * item_count by the plus and minus buttons.
     */
    int cart_quantity=1;
    /**
     * Read from the "product_id" argument and sent with the product request. It stays null when
     * the fragment has no arguments.
     */
    String product_id;
    /**
     * The hosting activity, cast in onCreateView. It is told true on every resume and false on
     * every stop.
     */
    private PageViewedStatus mPageViewedStatus;
    /**
     * Set from the bound product. Together with restaurantId it keys every TempOptionDB lookup and
     * write made by the option rows.
     */
    private String mProductId = "";
    /**
     * Fixed to "1" at bind time, matching the restaurant id that cart() and onResume use.
     */
    private String restaurantId="";
    /**
     * Unit price text, with its currency, chosen at bind time: the offer price when one exists,
     * else the normal price. While it is empty, onClick ignores every control except the cart bar.
     */
    private String mProductItemPrice="";
    /**
     * Last product parsed from the server. The list adapter reads this field directly, not its own
     * list item.
     */
    ProductDataSet productDataSet;
    /**
     * Created at bind time only when the product has options. clear() uses it to rebind the option
     * rows after an add.
     */
    private ProductOptionsAdapter mProductOptionsAdapter;
    /**
     * Options of the loaded product, set in product_info. A non-empty list sends the add button
     * through cart_with_option and feeds the checkbox handler's option id lookup.
     */
    private ArrayList<ProductOptionDataSet> mProductOptionsList;
    ProgressBar progressBar;
    /**
     * 1 while the product is on the wish list, mirroring the heart icon. The heart's click handler
     * flips it, and revertWishList restores it when a request fails.
     */
    int wish_list=0;
    /**
     * Describes the add in flight: request type, restaurant, product line index, whether it came
     * from the option flow, and the line data. apiResponse and deleteCartEntry read it. onResume
     * and a handled reply replace it with a fresh instance.
     */
    private AddCartCheckDataSet mAddCartCheckDataSet;
    /**
     * What the add in flight put on its cart line: the count, and the amount it raised the line's
     * price by. A refused add takes both off again.
     */
    private int mAddedQuantity;
    private float mAddedPrice;
    /**
     * Built once per view from RetrofitClient and used by product_info and both wish-list calls.
     */
    private RetrofitInterface retrofitInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the screen, hides the cart bar and routes every control to onClick, where the
        // view id decides the action. The product itself is fetched later in onResume.
        product_details=inflater.inflate(R.layout.fragment_product_details, container, false);
        // The cast throws ClassCastException if the host activity does not implement
        // PageViewedStatus.
        mPageViewedStatus = (PageViewedStatus) getActivity();
        recyclerView = product_details.findViewById(R.id.product_info_rec_view);
        retrofitInterface = RetrofitClient.getClient().create(RetrofitInterface.class);
        linearLayout = product_details.findViewById(R.id.cart);
        linearLayout.setVisibility(View.GONE);
        add_to_cart_text_container=product_details.findViewById(R.id.add_to_cart);
        add_to_cart_container=product_details.findViewById(R.id.add_to_cart_count);
        add_icon=product_details.findViewById(R.id.add_icon);
        remove_icon=product_details.findViewById(R.id.remove_icon);
        item_count=product_details.findViewById(R.id.cart_count);
        cart_item_count=product_details.findViewById(R.id.item_count);
        item_price_add=product_details.findViewById(R.id.item_price_add);
        progressBar=product_details.findViewById(R.id.progress_bar);
        // Six views share this listener, but onClick acts only on cart, add_to_cart, add_icon and
        // remove_icon. Taps on the other two do nothing.
        linearLayout.setOnClickListener(this);
        add_to_cart_container.setOnClickListener(this);
        add_to_cart_text_container.setOnClickListener(this);
        add_icon.setOnClickListener(this);
        remove_icon.setOnClickListener(this);
        item_count.setOnClickListener(this);
        // Without arguments product_id stays null and is sent as is by product_info.
        if(getArguments()!=null)
        product_id=getArguments().getString("product_id");
        return product_details;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner stays up until the product request finishes or the offline branch hides it.
        progressBar.setVisibility(View.VISIBLE);
        // A fresh record here means an add left over from before the pause is no longer what a
        // reply undoes.
        mAddCartCheckDataSet=new AddCartCheckDataSet();
        // The product reloads on every resume. Because the response handler resets the count to 1,
        // a quantity chosen before leaving the screen is lost.
        product_info();
        UserCartCountDB userCartCountDB=UserCartCountDB.getInstance(getActivity());
        // The bar appears only when a count row exists for restaurant "1", the only restaurant id
        // this screen writes.
        if(userCartCountDB.isRestaurantExists("1")){
            linearLayout.setVisibility(View.VISIBLE);
            CartCountDataSet cartCountDataSet=userCartCountDB.getCartCount("1");
            // With a stored product count of 3, the text becomes 3 followed by the localised items
            // word.
            String item_count_text=cartCountDataSet.getProductCount()+" "+getActivity().getResources().getString(R.string.items);
            cart_item_count.setText(item_count_text);
            item_price_add.setText(cartCountDataSet.getTotal());
        }else{
            linearLayout.setVisibility(View.GONE);
            cart_item_count.setText("0");
        }
        // Tells the host that this page is showing. onStop reverses it.
        mPageViewedStatus.featuredListMenuHandler(true);
    }

    private void product_info() {
        // Offline, no request is made, and the screen is replaced by the network monitor in the
        // container named by "from".
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
        String languageID = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
        // A logged-out user sends an empty customer key. A logged-in user sends the stored key.
        final String customerKey = UserDetailsDB.getInstance(getActivity()).isUserLoggedIn() ?
                UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerKey() : "";
            Call<String> call = retrofitInterface.product_info(customerKey, languageID, product_id);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        final ArrayList<ProductDataSet> listArray_item=new ArrayList<>();
                        // ApiMethods.productDataSet may return null, and then the list is not
                        // bound and only the spinner is hidden.
                        productDataSet=ApiMethods.productDataSet(response.body());
                        if(productDataSet !=null) {
                            mProductOptionsList=productDataSet.getProductOptionList();
                            // Each successful load starts the counter at 1, matching the label
                            // computed during bind.
                            cart_quantity=1;
                            item_count.setText("1");
                            listArray_item.add(productDataSet);
                            // The adapter gets a one-element list. Its bind sets the fields the
                            // click and cart paths need, so they stay empty until this runs.
                            recyclerView.setAdapter(new ProductListAdapter(listArray_item));
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // After the fragment is detached there is no manager to navigate with, so the
                    // reply is dropped once the spinner is hidden.
                    if (!isAdded()) return;
                    // With no "from" argument nothing is shown in place of the product. "home"
                    // picks the home body container, and any other value picks load_fragment.
                    if (getArguments() != null) {
                        if (getArguments().getString("from") != null) {
                            if (getArguments().getString("from").equals("home")) {
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                                transaction.addToBackStack("mNetworkAnalyser");
                                // commitAllowingStateLoss lets a reply that arrives after the
                                // activity saved its state still swap the fragment without
                                // throwing IllegalStateException.
                                transaction.commitAllowingStateLoss();
                            } else {
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                                transaction.addToBackStack("mNetworkAnalyser");
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    }
                }
            });
        } else {
            // The same navigation as a failed request, but run from onResume, where a plain commit
            // is allowed.
            if (getArguments() != null) {
                if (getArguments().getString("from") != null) {
                    if (getArguments().getString("from").equals("home")) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                        transaction.addToBackStack("mNetworkAnalyser");
                        transaction.commit();
                    } else {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                        transaction.addToBackStack("mNetworkAnalyser");
                        transaction.commit();
                    }
                }
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume so the host knows the page is no longer showing.
        mPageViewedStatus.featuredListMenuHandler(false);
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped by AppLanguageSupport before it reaches the Fragment base class,
        // so resources resolve in the chosen language.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists from API 17. For the language code "ar" the whole window is
        // mirrored right to left, and for any other language it is left to right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null) {
            getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the cart bar is exempt from the guard below, because it needs no product data.
        int id = view.getId();
        // Plus, minus and add do nothing until a product is bound and its unit price is set.
        if (id != R.id.cart && (productDataSet == null || mProductItemPrice.isEmpty())) {
            return;
        }
        if (id == R.id.add_to_cart) {
                // Both add paths end in clear(), which hides the spinner again.
                progressBar.setVisibility(View.VISIBLE);
                // Any option at all, required or not, sends the add through validation and option
                // storage.
                if(mProductOptionsList != null && mProductOptionsList.size() > 0) {
                    cart_with_option();
                }else{
                    cart();
                }
        } else if (id == R.id.add_icon) {
                // The new count comes from the counter text. For example, with price "£4.00" and
                // count 2, the tap gives 3, and the label shows "£12.0" from 4.00 × 3.
                cart_quantity=Integer.parseInt(item_count.getText().toString())+1;
                item_count.setText(String.valueOf(cart_quantity));
                // The unit price must be a plain number once "£" and "," are removed, or
                // Float.parseFloat throws NumberFormatException.
                float add_value = Float.parseFloat(mProductItemPrice.replace("£", "").replace(",", ""))*cart_quantity;
                String addToOrder = getResources().getText(R.string.Add_to_Order)+"  £" + add_value;
                add_to_cart_text_container.setText(addToOrder);
        } else if (id == R.id.remove_icon) {
                // At 1 the counter cannot go lower. The label is still recomputed for 1, so 2 → 1
                // with unit 4.00 shows "£4.0".
                if(Integer.parseInt(item_count.getText().toString())==1)
                    cart_quantity=1;
                else {
                    cart_quantity = Integer.parseInt(item_count.getText().toString())-1;
                    item_count.setText(String.valueOf(cart_quantity));
                }
                float substr_value = Float.parseFloat(mProductItemPrice.replace("£", "").replace(",", ""))*cart_quantity;
                String substrToOrder = getResources().getText(R.string.Add_to_Order)+"  £" + substr_value;
                add_to_cart_text_container.setText(substrToOrder);
        } else if (id == R.id.cart) {
                // The bar opens Cart only when a "from" argument exists. Without it the tap does
                // nothing.
                if(getArguments()!=null&&getArguments().getString("from")!=null)
                {
                    if(getArguments().getString("from").equals("home"))
                    {
                        // From home, Cart replaces the home body and receives "from" = "home".
                        // Elsewhere it replaces load_fragment without that argument. Both pass
                        // name "Cart" and branch "1".
                        FragmentTransaction homeTransaction = getFragmentManager().beginTransaction();
                        Cart cart = new Cart();
                        Bundle bundle = new Bundle();
                        bundle.putString(DefaultNames.restaurantNameForCart, "Cart");
                        bundle.putString(DefaultNames.restaurantBranchIdForCart, "1");
                        bundle.putString("from","home");
                        cart.setArguments(bundle);
                        homeTransaction.replace(R.id.layout_home_restaurant_body, cart, "m_cart");
                        homeTransaction.addToBackStack("m_cart");
                        homeTransaction.commit();
                    }
                    else{
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        Cart cart = new Cart();
                        Bundle bundle = new Bundle();
                        bundle.putString(DefaultNames.restaurantNameForCart, "Cart");
                        bundle.putString(DefaultNames.restaurantBranchIdForCart, "1");
                        cart.setArguments(bundle);
                        transaction.replace(R.id.load_fragment, cart, "m_cart");
                        transaction.addToBackStack("m_cart");
                        transaction.commit();
                    }
                }
        }
    }

    /**
     * Resets the add area after each add attempt, whether or not it was stored. With options it
     * rebinds the option rows, which then read the just-emptied TempOptionDB and show no picks.
     * Without options the counter goes back to 1.
     */
    private void clear(){
        //clear temp data in option screen
        if (mProductOptionsList != null && mProductOptionsList.size() > 0) {
            mProductOptionsAdapter.notifyDataSetChanged();
        } else {
            item_count.setText("1");
        }
        // The label is set to the unit price text itself, not multiplied, so it matches a count of
        // 1.
        String addToOrder = getResources().getText(R.string.Add_to_Order)+"  " + mProductItemPrice;
        add_to_cart_text_container.setText(addToOrder);
        progressBar.setVisibility(View.GONE);
    }
    /**
     * Validates required options, then stores the line in one of four ways. It may add a new first
     * line, merge with an existing line whose options match exactly, add a new line for changed
     * options, or add a new line for a product not in the cart. Each storing path then posts the
     * cart and empties TempOptionDB.
     */
    private void cart_with_option(){
        UserProductOptionDataSet userProductOptionDataSet;
        UserCartDBDataSet userCartDBDataSet;
        // Holds the verdict for the last option looked at, so a non-required option later in the
        // list replaces an earlier required_selected with required_notAvailable. Both verdicts
        // allow storing. An empty value is possible only with an empty option list.
        String required="";
        for(int i=0;i<mProductOptionsList.size();i++){
            //required value
            if(mProductOptionsList.get(i).getRequired().equals(DefaultNames.optionRequired)) {
                String productOptionId=mProductOptionsList.get(i).getProductOptionId();
                // A required option counts as answered when any temp row exists for this
                // restaurant, product and option id.
                Boolean updateStatus = TempOptionDB.getInstance(getActivity())
                        .isOptionExists(restaurantId, mProductId, productOptionId);
                if(updateStatus){
                    if(mProductOptionsList.get(i).getType().equals(DefaultNames.checkbox)){
                        String mOptionMinimumLimit=mProductOptionsList.get(i).getMinimumLimit();
                        String mOptionMaximumLimit=mProductOptionsList.get(i).getMaximumLimit();
                        // When either limit is empty, a stored value is enough for this checkbox
                        // option.
                        if(!mOptionMinimumLimit.isEmpty()&&!mOptionMaximumLimit.isEmpty()){
                            int optionCount = TempOptionDB.getInstance(getActivity())
                                    .getProductOptionCount(restaurantId,mProductId,productOptionId);
                            int minValue=Integer.valueOf(mOptionMinimumLimit);
                            int maxValue=Integer.valueOf(mOptionMaximumLimit);
                            Boolean noLimitStatus = false;
                            // Both limits "0" mean any number of values is accepted.
                            if(minValue==0&&maxValue==0)
                                noLimitStatus=true;
                            // For example, min "1" and max "3": two stored values pass, and zero
                            // or four show the limits toast and stop the check.
                            if((optionCount >= minValue && optionCount<=maxValue) || noLimitStatus){
                                required=DefaultNames.required_selected;
                            }else{
                                if(!noLimitStatus){
                                    String optionName = mProductOptionsList.get(i).getName();
                                    String text=getResources().getString(R.string.menu_option__choose_minimum)+" "+
                                            mOptionMinimumLimit+" "+getResources().getString(R.string.menu_option__and_maximum)+" "+
                                            mOptionMaximumLimit+" "+getResources().getString(R.string.menu_option__items_in)+" "+
                                            optionName;
                                    AppFunctions.toastShort(getActivity(),text);
                                    required=DefaultNames.required_notSelected;
                                    // The break ends validation at the first failing option, so
                                    // later options are not checked, and required_notSelected
                                    // blocks storing.
                                    break;
                                }
                            }
                        }else{
                            required=DefaultNames.required_selected;
                        }
                    }else{
                        required=DefaultNames.required_selected;
                    }
                }else{
                    // A required option with no stored value stops validation with a generic
                    // toast.
                    AppFunctions.toastShort(getActivity(), getResources().getString(R.string.please_select_required_options));
                    required=DefaultNames.required_notSelected;
                    break;
                }

            } else {
                required=DefaultNames.required_notAvailable;
            }
        }
        if(!required.isEmpty()){
            // With required_notSelected nothing is stored or posted, but clear() below still runs.
            if(required.equals(DefaultNames.required_selected)
                    ||required.equals(DefaultNames.required_notAvailable)){
                String cartOptionStatus = "";
                userCartDBDataSet = new UserCartDBDataSet();
                // Service type and area come from the user's stored choices and are stamped on the
                // new line.
                String orderType=UserServiceTypeDB.getInstance(getActivity()).getUserServiceType();
                userCartDBDataSet.setOrderType(orderType);
                userCartDBDataSet.setAreaId(UserAreaDB.getInstance(getActivity()).getUserArea().getAreaId());
                userCartDBDataSet.setProductId(mProductId);
                userCartDBDataSet.setRestaurantId(restaurantId);
                // Captured once so every branch below uses the same restaurant and product ids for
                // storage and for the request record.
                final String cart_restaurant_id=restaurantId;
                final String cart_product_id=mProductId;
                // With an empty cart the line always gets index 1. Without selections it is
                // stored only when required is required_notAvailable.
                if(UserCartDB.getInstance(getActivity()).getSizeOfList()==0) {
                    int tempProductSize = TempOptionDB.getInstance(getActivity()).getSizeOfList();
                    if (tempProductSize > 0 || required.equals(DefaultNames.required_notAvailable)) {
                        ArrayList<UserProductOptionDataSet> tempOptionList = TempOptionDB.getInstance(getActivity())
                                .getAllOptionsList();
                        // Sums the temp rows' prices. The option rows write price "0" for each
                        // pick made on this screen, so for those picks the sum adds nothing to the
                        // line.
                        Float total_price = Float.valueOf("0.00");
                        String currencyType="";
                        // Temp rows are copied to the cart option store under product index 1, and
                        // their prices are summed. currencyType keeps the type part of the last row
                        // parsed.
                        for(int i=0;i<tempOptionList.size();i++){
                            userProductOptionDataSet = new UserProductOptionDataSet();
                            // Index "1" ties these option rows to the cart line stored below with
                            // the same index.
                            userProductOptionDataSet.setOptionProductIndex("1");
                            userProductOptionDataSet.setOptionIndex(tempOptionList.get(i).getOptionIndex());
                            userProductOptionDataSet.setBranchId(tempOptionList.get(i).getBranchId());
                            userProductOptionDataSet.setProductId(tempOptionList.get(i).getProductId());
                            userProductOptionDataSet.setOptionId(tempOptionList.get(i).getOptionId());
                            userProductOptionDataSet.setParentOptionId(tempOptionList.get(i).getParentOptionId());
                            userProductOptionDataSet.setOptionType(tempOptionList.get(i).getOptionType());
                            userProductOptionDataSet.setPrice(tempOptionList.get(i).getPrice());
                            UserCartProductOptionDB.getInstance(getActivity()).addProductOption(userProductOptionDataSet);
                            String optionPrice = tempOptionList.get(i).getPrice();
                            String[] optionPriceAndType = AppFunctions.getItemPriceAndType(optionPrice);
                            String optionPriceAmount = optionPriceAndType[0];
                            // currencyType stays "" when there are no temp rows, so a product with
                            // unit 4.00 and no picks is stored as " 4.0".
                            currencyType=optionPriceAndType[1];
                            Float priceValue = Float.valueOf(optionPriceAmount);
                            total_price = total_price + priceValue;
                        }
                        userCartDBDataSet.setProductIndex("1");
                        // The quantity is the counter text, for example "3". The price below stays
                        // one unit plus options, however large the quantity.
                        userCartDBDataSet.setQuantity((item_count.getText().toString()));
                        String[] priceAndType = AppFunctions.getItemPriceAndType(mProductItemPrice);
                        String itemPrice = priceAndType[0];
                        Float priceValue = Float.valueOf(itemPrice);
                        // The stored line price is the option sum plus one unit price, not
                        // multiplied by quantity. For example, options 1.50 and 0.50 with unit
                        // 4.00 give "6.0", saved as currencyType followed by " 6.0".
                        Float finalPrice = total_price + priceValue;
                        String mFinPrice = String.valueOf(finalPrice);
                        userCartDBDataSet.setPrice(currencyType+" "+mFinPrice);
                        userCartDBDataSet.setOption("");
                        userCartDBDataSet.setOptionStatus(DefaultNames.productOptionAvailable);
                        // The line is written locally before the server is asked. A refusal in
                        // apiResponse removes or reduces it again through deleteCartEntry.
                        UserCartDB.getInstance(getActivity()).addToCart(userCartDBDataSet);
                        //api call
                        AddCartCheckDataSet addCartCheckData=new AddCartCheckDataSet();
                        // cartStoreNewItem marks a first line in an empty cart. The request body
                        // does not include this type.
                        addCartCheckData.setAddToCartType(DefaultNames.cartStoreNewItem);
                        addCartCheckData.setFromOption(true);
                        addCartCheckData.setRestaurantId(cart_restaurant_id);
                        addCartCheckData.setProductId(cart_product_id);
                        addCartCheckData.setProductIndex(userCartDBDataSet.getProductIndex());
                        addCartCheckData.setUserCartDBDataSet(userCartDBDataSet);
                        // The quantity comes back from the stored line text, so it equals the
                        // counter value.
                        add_to_cart_option(Integer.valueOf(userCartDBDataSet.getQuantity()),finalPrice,currencyType,addCartCheckData);
                        // Calls toPrint on the option stores after each stored add.
                        toPrintDBs();
                        // Emptying the temp store after storing makes the next pick start from
                        // nothing, and clear() then shows the rows unchecked.
                        TempOptionDB.getInstance(getActivity()).deleteProductOptionDB();
                    }
                } else {
                    // Merging is tried only when the product already has a line for this
                    // restaurant. Otherwise the last branch adds a new line.
                    if (UserCartDB.getInstance(getActivity())
                            .isProductInCart(cart_restaurant_id, cart_product_id)) {
                        // Every line index holding this product. Each is compared below, and the
                        // first with exactly the same options wins.
                        ArrayList<Integer> cartItemIndex = UserCartDB.getInstance(getActivity()).getCarItemIndex(cart_restaurant_id,cart_product_id);
                        String productOptionIndex = "";
                        ArrayList<UserProductOptionDataSet> tempOptionList = TempOptionDB.getInstance(getActivity()).getAllOptionsList();
                        for (int i=0;i<cartItemIndex.size();i++) {
                            //get cart items option per item index
                            ArrayList<Boolean> tempOptionStatus = new ArrayList<>();
                            ArrayList<UserProductOptionDataSet> productOptionDataList = UserCartProductOptionDB.getInstance(getActivity())
                                    .getProductOptionList(cartItemIndex.get(i));
                            for(int j=0;j<tempOptionList.size();j++) {
                                String optionTempParentId=tempOptionList.get(j).getParentOptionId();
                                String optionTempId=tempOptionList.get(j).getOptionId();
                                String optionTempProductId=tempOptionList.get(j).getProductId();
                                String optionTempType=tempOptionList.get(j).getOptionType();
                                for(int k=0;k<productOptionDataList.size();k++) {
                                    String optionParentId=productOptionDataList.get(k).getParentOptionId();
                                    String optionId=productOptionDataList.get(k).getOptionId();
                                    String optionProductId=productOptionDataList.get(k).getProductId();
                                    String optionType=productOptionDataList.get(k).getOptionType();
                                    // Rows match on type, parent option, option id and product id.
                                    // Price is not compared.
                                    if(optionType.equals(optionTempType)
                                            && optionParentId.equals(optionTempParentId)
                                            && optionId.equals(optionTempId)
                                            && optionProductId.equals(optionTempProductId)) {
                                        tempOptionStatus.add(true);
                                    }
                                }
                            }
                            // A line counts as having the same options when every temp row found a
                            // match and the line holds no further options, for example two
                            // selections, two matches and two stored options. The first such line
                            // is used.
                            if (tempOptionList.size() == tempOptionStatus.size()
                                    && productOptionDataList.size() == tempOptionList.size()) {
                                cartOptionStatus = DefaultNames.cartOptionSame;
                                productOptionIndex = String.valueOf(cartItemIndex.get(i));
                                break;
                            } else {
                                // A line that does not match resets the status. If cartItemIndex
                                // is empty the loop never runs, the status stays "", and the
                                // new-line branch below is used.
                                cartOptionStatus = DefaultNames.cartOptionCheck;
                                productOptionIndex = "";
                            }
                        }
                        //Store details According to cart option status
                        if (cartOptionStatus.equals(DefaultNames.cartOptionSame)) {
                            ArrayList<UserProductOptionDataSet> tempOptionsList =
                                    TempOptionDB.getInstance(getActivity()).getAllOptionsList();
                            Float total_price = Float.valueOf("0.00");
                            String currencyType="";
                            for (int i = 0; i < tempOptionsList.size(); i++) {
                                String optionPrice = tempOptionsList.get(i).getPrice();
                                String[] optionPriceAndType = AppFunctions.getItemPriceAndType(optionPrice);
                                String optionPriceAmount = optionPriceAndType[0];
                                currencyType=optionPriceAndType[1];
                                Float priceValue = Float.valueOf(optionPriceAmount);
                                total_price = total_price + priceValue;
                            }
                            // The count shown on screen is added to the matching line's quantity.
                            int count = Integer.parseInt(item_count.getText().toString());
                            // Quantity and price are read from the matched line by its index.
                            int itemQuantity = UserCartDB.getInstance(getActivity()).getCartItemQuantity(Integer.valueOf(productOptionIndex));
                            String[] priceAndType = UserCartDB.getInstance(getActivity()).getCartItemPrice(Integer.valueOf(productOptionIndex));
                            // For example, stored quantity 2 and counter 3 give "5".
                            String itemQuantityValue = String.valueOf(itemQuantity + count);
                            String itemPrice = priceAndType[0];
                            //same product again added in cart - option same as previous
                            UserCartDBDataSet updatedCartDBDataSet = new UserCartDBDataSet();
                            updatedCartDBDataSet.setQuantity(itemQuantityValue);
                            Float productPrice = Float.valueOf(itemPrice);
                            // The new line price is the stored line price plus the count times
                            // total_price and the unit price.
                            Float productAddedPrice = productPrice + total_price * count;
                            String[] offerPriceAndType = AppFunctions.getItemPriceAndType(mProductItemPrice);
                            String offerPrice = offerPriceAndType[0];
                            Float value = Float.valueOf(offerPrice);
                            // For example, a stored amount of 8.0, option sum 0, count 2 and unit
                            // 4.00 give 8.0 + 0 × 2 + 4.00 × 2 = 16.0.
                            Float addedOfferPrice = productAddedPrice + value * count;
                            String mTotalPrice = String.valueOf(addedOfferPrice);
                            // The stored line's own currency text is kept, not currencyType from
                            // the temp rows.
                            updatedCartDBDataSet.setPrice(priceAndType[1] + " " + mTotalPrice);
                            UserCartDB.getInstance(getActivity()).updateCartItemQuantity(updatedCartDBDataSet, productOptionIndex);
                            //api call
                            AddCartCheckDataSet addCartCheckData=new AddCartCheckDataSet();
                            // cartStoreSameProduct marks a merge. The index below is the matched
                            // line, so a refusal reduces that line by the counter value.
                            addCartCheckData.setAddToCartType(DefaultNames.cartStoreSameProduct);
                            addCartCheckData.setFromOption(true);
                            addCartCheckData.setRestaurantId(cart_restaurant_id);
                            addCartCheckData.setProductId(cart_product_id);
                            addCartCheckData.setProductIndex(productOptionIndex);
                            // This is the base data set, which has no index or quantity set. Only
                            // its restaurant id is read when building the request.
                            addCartCheckData.setUserCartDBDataSet(userCartDBDataSet);
                            // add_to_cart_option keeps the quantity to undo a refusal. Quantity,
                            // price and type do not reach the request.
                            add_to_cart_option(Integer.parseInt(item_count.getText().toString()),total_price,currencyType,addCartCheckData);
                            toPrintDBs();
                            TempOptionDB.getInstance(getActivity()).deleteProductOptionDB();
                        } else {
                            //same product or other product added in cart - option has changed
                            ArrayList<UserProductOptionDataSet> tempOptionsList =
                                    TempOptionDB.getInstance(getActivity()).getAllOptionsList();
                            Float total_price = Float.valueOf("0.00");
                            int lastIndexValue = UserCartDB.getInstance(getActivity()).getCartLastIndex();
                            // The new line takes the next index after the highest stored one. For
                            // example, last index 4 gives 5, and every option row below is stamped
                            // 5.
                            int index = lastIndexValue + 1;
                            String currencyType="";
                            for (int i = 0; i < tempOptionsList.size(); i++) {
                                userProductOptionDataSet = new UserProductOptionDataSet();
                                userProductOptionDataSet.setOptionProductIndex(String.valueOf(index));
                                userProductOptionDataSet.setOptionIndex(tempOptionsList.get(i).getOptionIndex());
                                userProductOptionDataSet.setBranchId(tempOptionsList.get(i).getBranchId());
                                userProductOptionDataSet.setProductId(tempOptionsList.get(i).getProductId());
                                userProductOptionDataSet.setOptionId(tempOptionsList.get(i).getOptionId());
                                userProductOptionDataSet.setParentOptionId(tempOptionsList.get(i).getParentOptionId());
                                userProductOptionDataSet.setOptionType(tempOptionsList.get(i).getOptionType());
                                userProductOptionDataSet.setPrice(tempOptionsList.get(i).getPrice());
                                UserCartProductOptionDB.getInstance(getActivity()).addProductOption(userProductOptionDataSet);
                                String optionPrice = tempOptionsList.get(i).getPrice();
                                String[] optionPriceAndType = AppFunctions.getItemPriceAndType(optionPrice);
                                String optionPriceAmount = optionPriceAndType[0];
                                currencyType=optionPriceAndType[1];
                                Float priceValue = Float.valueOf(optionPriceAmount);
                                total_price = total_price + priceValue;
                            }
                            userCartDBDataSet.setProductIndex(String.valueOf(index));
                            userCartDBDataSet.setQuantity((item_count.getText().toString()));
                            String[] priceAndType = AppFunctions.getItemPriceAndType(mProductItemPrice);
                            String itemPrice = priceAndType[0];
                            Float priceValue = Float.valueOf(itemPrice);
                            Float finalPrice = total_price + priceValue;
                            String mFinPrice = String.valueOf(finalPrice);
                            userCartDBDataSet.setPrice(currencyType+" "+mFinPrice);
                            userCartDBDataSet.setOption("");
                            userCartDBDataSet.setOptionStatus(DefaultNames.productOptionAvailable);
                            UserCartDB.getInstance(getActivity()).addToCart(userCartDBDataSet);
                            //api call
                            AddCartCheckDataSet addCartCheckData=new AddCartCheckDataSet();
                            // cartStoreHaveItems marks a new line added to a cart that already has
                            // lines.
                            addCartCheckData.setAddToCartType(DefaultNames.cartStoreHaveItems);
                            addCartCheckData.setFromOption(true);
                            addCartCheckData.setRestaurantId(cart_restaurant_id);
                            addCartCheckData.setProductId(cart_product_id);
                            addCartCheckData.setProductIndex(userCartDBDataSet.getProductIndex());
                            addCartCheckData.setUserCartDBDataSet(userCartDBDataSet);
                            add_to_cart_option(Integer.parseInt(item_count.getText().toString()),finalPrice,currencyType,addCartCheckData);
                            toPrintDBs();
                            TempOptionDB.getInstance(getActivity()).deleteProductOptionDB();
                        }
                    } else {
                        // The product has no line yet, but the cart is not empty, so the new line
                        // also takes the next index after the highest stored one.
                        ArrayList<UserProductOptionDataSet> tempOptionList =
                                TempOptionDB.getInstance(getActivity()).getAllOptionsList();
                        Float total_price = Float.valueOf("0.00");
                        int lastIndexValue = UserCartDB.getInstance(getActivity()).getCartLastIndex();
                        int index = lastIndexValue + 1;
                        //new product added in cart
                        String currencyType="";
                        for (int i = 0; i < tempOptionList.size(); i++) {
                            userProductOptionDataSet = new UserProductOptionDataSet();
                            userProductOptionDataSet.setOptionProductIndex(String.valueOf(index));
                            userProductOptionDataSet.setOptionIndex(tempOptionList.get(i).getOptionIndex());
                            userProductOptionDataSet.setBranchId(tempOptionList.get(i).getBranchId());
                            userProductOptionDataSet.setProductId(tempOptionList.get(i).getProductId());
                            userProductOptionDataSet.setOptionId(tempOptionList.get(i).getOptionId());
                            userProductOptionDataSet.setParentOptionId(tempOptionList.get(i).getParentOptionId());
                            userProductOptionDataSet.setOptionType(tempOptionList.get(i).getOptionType());
                            userProductOptionDataSet.setPrice(tempOptionList.get(i).getPrice());
                            UserCartProductOptionDB.getInstance(getActivity()).addProductOption(userProductOptionDataSet);
                            String optionPrice = tempOptionList.get(i).getPrice();
                            String[] optionPriceAndType = AppFunctions.getItemPriceAndType(optionPrice);
                            String optionPriceAmount = optionPriceAndType[0];
                            currencyType=optionPriceAndType[1];
                            Float priceValue = Float.valueOf(optionPriceAmount);
                            total_price = total_price + priceValue;
                        }
                        userCartDBDataSet.setProductIndex(String.valueOf(index));
                        userCartDBDataSet.setQuantity((item_count.getText().toString()));
                        String[] priceAndType = AppFunctions.getItemPriceAndType(mProductItemPrice);
                        String itemPrice = priceAndType[0];
                        Float priceValue = Float.valueOf(itemPrice);
                        Float finalPrice = total_price + priceValue;
                        String mFinPrice = String.valueOf(finalPrice);
                        userCartDBDataSet.setPrice(currencyType+" "+mFinPrice);
                        userCartDBDataSet.setOption("");
                        userCartDBDataSet.setOptionStatus(DefaultNames.productOptionAvailable);
                        UserCartDB.getInstance(getActivity()).addToCart(userCartDBDataSet);
                        //api call
                        AddCartCheckDataSet addCartCheckData=new AddCartCheckDataSet();
                        addCartCheckData.setAddToCartType(DefaultNames.cartStoreHaveItems);
                        addCartCheckData.setFromOption(true);
                        addCartCheckData.setRestaurantId(cart_restaurant_id);
                        addCartCheckData.setProductId(cart_product_id);
                        addCartCheckData.setProductIndex(userCartDBDataSet.getProductIndex());
                        addCartCheckData.setUserCartDBDataSet(userCartDBDataSet);
                        // Quantity and summed price go to add_to_cart_option. The price argument
                        // does not reach the request.
                        add_to_cart_option(Integer.valueOf(userCartDBDataSet.getQuantity()),finalPrice,currencyType,addCartCheckData);
                        toPrintDBs();
                        TempOptionDB.getInstance(getActivity()).deleteProductOptionDB();
                    }
                }
            }
        }
        // Runs after every outcome, including a validation failure that stored nothing.
        clear();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Records the add in flight for the reply handler and posts the whole local cart of its
     * restaurant under the request name apiResponse listens for.
     */
    private void add_to_cart_option(int quantity, float price, String type, AddCartCheckDataSet mAddCartCheckData) {
        mAddCartCheckDataSet=mAddCartCheckData;
        // A line with options keeps its price when the same options are added again.
        mAddedQuantity=quantity;
        mAddedPrice=0f;
        // ApiAccess takes the endpoint as an array. Here it holds one URL built from the base URL
        // and the add-to-cart path.
        String url[] = {ApiClass.API_MAIN_URL + ApiClass.API_ADD_TO_CART};
        ApiAccess apiAccess = new ApiAccess();
        // The body is the JSON from getAddToCartPostData, which reads the stores as they are after
        // the local write just made.
        apiAccess.connect(getActivity(), this, DefaultNames.Store_Add_To_cart,
                DefaultNames.METHOD_POST, url, getAddToCartPostData(mAddCartCheckDataSet).toString());
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a product without options for restaurant "1". It merges into an existing line of the
     * same product, or adds a new line after the highest index, or at index 1 in an empty cart.
     * The stored line is then posted.
     */
    private void cart(){
        // Saved for undoing a refused add. In the two new-line branches mAddedPrice is left as it
        // was, but a refusal there finds the line quantity equal to this count and removes the
        // line, so the price is not read.
        mAddedQuantity=Integer.parseInt(item_count.getText().toString());
        UserCartDBDataSet userCartDBDataSet = new UserCartDBDataSet();
        String orderType=UserServiceTypeDB.getInstance(getActivity()).getUserServiceType();
        userCartDBDataSet.setOrderType(orderType);
        userCartDBDataSet.setAreaId(UserAreaDB.getInstance(getActivity()).getUserArea().getAreaId());
        userCartDBDataSet.setProductId(productDataSet.getProductId());
        userCartDBDataSet.setRestaurantId("1");
        String cart_product_id=productDataSet.getProductId();
        String cart_restaurant_id="1";
        //check product is in db
        if (UserCartDB.getInstance(getActivity()).isProductInCart(cart_restaurant_id, cart_product_id)) {
            // One stored line of this product is fetched, and its index is the one updated below.
            UserCartDBDataSet restaurantProductDetails =
                    UserCartDB.getInstance(getActivity()).getRestaurantProductDetails(
                            cart_restaurant_id,cart_product_id);
            //same product added again in same restaurant
            String price = restaurantProductDetails.getPrice();
            String[] priceAndType = AppFunctions.getItemPriceAndType(price);
            String itemPrice = priceAndType[0];
            Float priceValue = Float.valueOf(itemPrice);
            String[] tempPriceAndType = AppFunctions.getItemPriceAndType(mProductItemPrice);
            String tempItemPrice = tempPriceAndType[0];
            Float tempPriceValue = Float.valueOf(tempItemPrice);
            // The shown count is added. For example, a stored line price of 8.0, a unit price of
            // 4.00 and a count of 2 give 16.0, and quantity 2 becomes 4.
            int count = Integer.parseInt(item_count.getText().toString());
            Float mFinPrice = priceValue + tempPriceValue * count;
            // The amount this add put on the line. For example, unit 4.00 × count 2 gives 8.0, so
            // a refusal brings 16.0 back to 8.0.
            mAddedPrice = tempPriceValue * count;
            Integer qty = Integer.valueOf(restaurantProductDetails.getQuantity());
            String mQty = String.valueOf(qty + count);
            userCartDBDataSet.setQuantity(mQty);
            // The currency part comes from the unit price text, not from the stored line.
            String text=AppFunctions.getItemPriceAndType(mProductItemPrice)[1]+" " + mFinPrice;
            userCartDBDataSet.setPrice(text);
            userCartDBDataSet.setOption("");
            // productOptionNotAvailable makes the request send an empty option object for this
            // line.
            userCartDBDataSet.setOptionStatus(DefaultNames.productOptionNotAvailable);
            String productIndexValue=String.valueOf(restaurantProductDetails.getProductIndex());
            userCartDBDataSet.setProductIndex(productIndexValue);
            // The update is keyed by restaurant, product and the line's existing index, so the
            // line keeps its position.
            UserCartDB.getInstance(getActivity()).updateCart(userCartDBDataSet, cart_restaurant_id,
                    cart_product_id,restaurantProductDetails.getProductIndex());
            //api call
            mAddCartCheckDataSet.setAddToCartType(DefaultNames.cartStoreSameProduct);
            mAddCartCheckDataSet.setFromOption(false);
            mAddCartCheckDataSet.setRestaurantId(cart_restaurant_id);
            mAddCartCheckDataSet.setProductId(cart_product_id);
            mAddCartCheckDataSet.setProductIndex(userCartDBDataSet.getProductIndex());
            mAddCartCheckDataSet.setUserCartDBDataSet(userCartDBDataSet);
            String url[] = {ApiClass.API_MAIN_URL + ApiClass.API_ADD_TO_CART};
            ApiAccess apiAccess = new ApiAccess();
            apiAccess.connect(getActivity(), this, DefaultNames.Store_Add_To_cart,
                    DefaultNames.METHOD_POST, url, getAddToCartPostData(mAddCartCheckDataSet).toString());
            progressBar.setVisibility(View.VISIBLE);
        } else {
            //check restaurant in db exists
            if (UserCartDB.getInstance(getActivity())
                    .isRestaurantHaveCartItem(cart_restaurant_id)) {
                userCartDBDataSet.setQuantity(item_count.getText().toString());
                String price = AppFunctions.getItemPriceAndType(mProductItemPrice)[0];
                // The stored price is one unit's price, whatever the quantity. For example, a
                // counter of 3 stores quantity "3" with the single-unit price.
                userCartDBDataSet.setPrice(AppFunctions.getItemPriceAndType(mProductItemPrice)[1]+" " + price);
                userCartDBDataSet.setOption("");
                userCartDBDataSet.setOptionStatus(DefaultNames.productOptionNotAvailable);
                int indexValue = UserCartDB.getInstance(getActivity())
                        .getCartLastIndex();
                // The new index follows the highest stored index. For example, 2 gives "3".
                userCartDBDataSet.setProductIndex(String.valueOf(indexValue+1));
                UserCartDB.getInstance(getActivity()).addToCart(userCartDBDataSet);
                //api call
                mAddCartCheckDataSet.setAddToCartType(DefaultNames.cartStoreHaveItems);
                mAddCartCheckDataSet.setFromOption(false);
                mAddCartCheckDataSet.setRestaurantId(cart_restaurant_id);
                mAddCartCheckDataSet.setProductId(cart_product_id);
                mAddCartCheckDataSet.setProductIndex(userCartDBDataSet.getProductIndex());
                mAddCartCheckDataSet.setUserCartDBDataSet(userCartDBDataSet);
                String url[] = {ApiClass.API_MAIN_URL + ApiClass.API_ADD_TO_CART};
                ApiAccess apiAccess = new ApiAccess();
                apiAccess.connect(getActivity(), this, DefaultNames.Store_Add_To_cart,
                        DefaultNames.METHOD_POST, url, getAddToCartPostData(mAddCartCheckDataSet).toString());
                progressBar.setVisibility(View.VISIBLE);
            } else {
                userCartDBDataSet.setQuantity(item_count.getText().toString());
                String price = AppFunctions.getItemPriceAndType(mProductItemPrice)[0];
                userCartDBDataSet.setPrice(AppFunctions.getItemPriceAndType(mProductItemPrice)[1]+" " + price);
                userCartDBDataSet.setOption("");
                userCartDBDataSet.setOptionStatus(DefaultNames.productOptionNotAvailable);
                // The cart may still hold lines of another restaurant. The index then continues
                // after them, and only a completely empty cart starts at 1.
                int cartSize = UserCartDB.getInstance(getActivity()).getSizeOfList();
                if (cartSize > 0) {
                    int indexValue = UserCartDB.getInstance(getActivity())
                            .getCartLastIndex();
                    userCartDBDataSet.setProductIndex(String.valueOf(indexValue+1));
                } else {
                    userCartDBDataSet.setProductIndex(String.valueOf(1));
                }
                UserCartDB.getInstance(getActivity()).addToCart(userCartDBDataSet);
                //api call
                mAddCartCheckDataSet.setAddToCartType(DefaultNames.cartStoreNewItem);
                mAddCartCheckDataSet.setFromOption(false);
                mAddCartCheckDataSet.setRestaurantId(cart_restaurant_id);
                mAddCartCheckDataSet.setProductId(cart_product_id);
                mAddCartCheckDataSet.setProductIndex(userCartDBDataSet.getProductIndex());
                mAddCartCheckDataSet.setUserCartDBDataSet(userCartDBDataSet);
                String url[] = {ApiClass.API_MAIN_URL + ApiClass.API_ADD_TO_CART};
                ApiAccess apiAccess = new ApiAccess();
                apiAccess.connect(getActivity(), this, DefaultNames.Store_Add_To_cart,
                        DefaultNames.METHOD_POST, url, getAddToCartPostData(mAddCartCheckDataSet).toString());
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        // Resets the counter to 1 and hides the spinner right after the request is handed to
        // ApiAccess.
        clear();
    }
    /**
     * Builds the add-to-cart body from the local cart, not from the single add. It sends every
     * line stored for the record's restaurant, each with product id, quantity and option object,
     * plus restaurant id, latitude, longitude, language id and order type. With no lines the
     * result is an empty JSON object. Any exception while building is swallowed, and the partly
     * filled object is returned.
     */
    private JSONObject getAddToCartPostData(AddCartCheckDataSet mAddCartCheckData) {
        JSONObject postParams = new JSONObject();
        String cart_branch_Id=mAddCartCheckData.getRestaurantId();
        ArrayList<UserCartDBDataSet> restaurantCartDets =
                UserCartDB.getInstance(getActivity())
                        .getRestaurantCartDetails(cart_branch_Id);
        // No stored lines means no keys at all, not an empty products array.
        if (restaurantCartDets.size()>0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i=0;i<restaurantCartDets.size();i++) {
                    JSONObject postObjects = new JSONObject();
                    postObjects.put(DefaultNames.product_id,restaurantCartDets.get(i).getProductId());
                    postObjects.put(DefaultNames.quantity,restaurantCartDets.get(i).getQuantity());
                    // Lines from the option flow gather their option rows by line index from
                    // UserCartProductOptionDB.
                    if(restaurantCartDets.get(i).getOptionStatus()
                            .equals(DefaultNames.productOptionAvailable)){
                        JSONObject jsonOptionObject = new JSONObject();
                        int cartIndex=Integer.valueOf(restaurantCartDets.get(i).getProductIndex());
                        //Retrieve menu product option list
                        ArrayList<UserProductOptionDataSet> productOptionList =
                                UserCartProductOptionDB.getInstance(getActivity())
                                        .getProductOptionList(cartIndex);
                        for(int j=0;j<productOptionList.size();j++){
                            String optionType=productOptionList.get(j).getOptionType();
                            // A single-choice row maps its parent option id to one option id.
                            // Multi-choice rows collect into an array. For example, rows (p1, a,
                            // multi), (p1, b, multi) and (p2, c, single) give
                            // {"p1":["a","b"],"p2":"c"}.
                            if(optionType.equals(DefaultNames.this_is_single_option)){
                                jsonOptionObject.put(productOptionList.get(j).getParentOptionId(),
                                        productOptionList.get(j).getOptionId());
                            }else{
                                JSONArray optionValueJSonArray = new JSONArray();
                                // isNull is true for a missing key, so the first multi row of a
                                // parent creates the array and later ones append to it.
                                if(!jsonOptionObject.isNull(productOptionList.get(j).getParentOptionId())){
                                    JSONArray optionArray=jsonOptionObject
                                            .getJSONArray(productOptionList.get(j).getParentOptionId());
                                    int optionCount=optionArray.length();
                                    // Putting at the current length appends, so values keep their
                                    // stored order.
                                    optionArray.put(optionCount,productOptionList.get(j).getOptionId());
                                    jsonOptionObject.put(productOptionList.get(j).getParentOptionId(), optionArray);
                                }else{
                                    optionValueJSonArray.put(productOptionList.get(j).getOptionId());
                                    jsonOptionObject.put(productOptionList.get(j).getParentOptionId(), optionValueJSonArray);
                                }
                            }
                        }
                        postObjects.put(DefaultNames.option,jsonOptionObject);
                    }else{
                        // Lines without options still send an option key, holding an empty object.
                        JSONObject jsonOptionObject = new JSONObject();
                        postObjects.put(DefaultNames.option,jsonOptionObject);
                    }
                    // Products are sent in the order the store returned them.
                    jsonArray.put(i, postObjects);
                }
                // The products key is put only after every line is built, so an exception inside
                // the loop leaves the body empty.
                postParams.put(DefaultNames.products, jsonArray);
                postParams.put(DefaultNames.restaurant_id,mAddCartCheckData.getRestaurantId());
                // The location comes from the stored user area geocode, not from the device.
                AreaGeoCodeDataSet userAreaGeoCodeDataSet=AreaGeoCodeDB
                        .getInstance(MainContext.getAppContext()).getUserAreaGeoCode();
                postParams.put(DefaultNames.latitude, userAreaGeoCodeDataSet.getmLatitude());
                postParams.put(DefaultNames.longitude, userAreaGeoCodeDataSet.getmLongitude());
                String mCurrentLanguageCode = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                postParams.put(DefaultNames.language_id, mCurrentLanguageCode);
                String orderType=UserServiceTypeDB.getInstance(MainContext.getAppContext()).getUserServiceType();
                postParams.put(DefaultNames.order_type,orderType);
            } catch (Exception e) {

            }
        }
        return postParams;
    }

    /**
     * Called after each stored option add. It asks the cart option store and the temp option store
     * to print their contents.
     */
    private void toPrintDBs() {
        UserCartProductOptionDB.getInstance(MainContext.getAppContext()).toPrint();
        TempOptionDB.getInstance(MainContext.getAppContext()).toPrint();
    }

    @Override
    public void getProductOptionData(String mOptionIndex, String mParentOptionId) {

    }

    /**
     * Starts the add-to-cart request for an add prepared elsewhere. It records quantity and record
     * for undoing, sets the added price to 0 so a refusal leaves the line price alone, and posts
     * the cart. mTotalPrice and currencyType are not read.
     */
    @Override
    public void toPerformAddToCart(int quantity, float mTotalPrice, String currencyType,AddCartCheckDataSet mAddCartCheckData) {
        mAddCartCheckDataSet=mAddCartCheckData;
        mAddedQuantity=quantity;
        mAddedPrice=0f;
        String url[] = {ApiClass.API_MAIN_URL + ApiClass.API_ADD_TO_CART};
        ApiAccess apiAccess = new ApiAccess();
        apiAccess.connect(getActivity(), this, DefaultNames.Store_Add_To_cart,
                DefaultNames.METHOD_POST, url, getAddToCartPostData(mAddCartCheckDataSet).toString());
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Handles only the add-to-cart call. Success updates the cart bar. A failure, an empty or
     * unparsed response, or no reply body undoes the local write through deleteCartEntry.
     */
    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // Replies for any other request name are ignored.
        if(requestName.equals(DefaultNames.Store_Add_To_cart)){
            if(bodies!=null&&bodies.length > 0){
                // Only the first body is parsed.
                ResponseDataSet responseDataSet= ApiMethods.apiResponse(bodies[0]);
                if(responseDataSet!=null){
                    if(!responseDataSet.getResponseEmpty()){
                        if(responseDataSet.getIsSuccess()){
                            // With a null record a successful reply leaves the screen unchanged.
                            if(mAddCartCheckDataSet!=null) {
                                cartCountAndPriceEntry(bodies[0]);
                            }
                        }
                        else{
                            // The local change is undone before the server message is shown, which
                            // only a page still added can show.
                            deleteCartEntry(mAddCartCheckDataSet);
                            if (!isAdded()) return;
                            //show alert
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setMessage(responseDataSet.getMessage());
                            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            alertDialog.create();
                            alertDialog.show();
                        }
                    }else{
                        deleteCartEntry(mAddCartCheckDataSet);
                    }
                }else{
                    deleteCartEntry(mAddCartCheckDataSet);
                }
                // Every path that had a body hides the spinner, whether the add was kept or
                // undone.
                progressBar.setVisibility(View.GONE);
            }else{
                progressBar.setVisibility(View.GONE);
                // With no body, a null record skips the undo, because there is nothing to locate.
                if(mAddCartCheckDataSet!=null) {
                    deleteCartEntry(mAddCartCheckDataSet);
                }
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a successful add-to-cart reply. If the reply carries no warning, the cart bar shows
     * the server's count and total and the counter resets to 1. The restaurant's row in
     * UserCartCountDB is then updated, or added if absent. A warning or an unparsed reply undoes
     * the local write, and a warning is also shown as a toast.
     */
    public void cartCountAndPriceEntry(String body){
        CartCountDataSet cartCountDataSet = ApiMethods.addToCartData(body);
        if(cartCountDataSet != null){
            // A non-empty warning counts as a refusal, even though the request itself reported
            // success.
            if(cartCountDataSet.getError_warning().isEmpty()){
                linearLayout.setVisibility(View.VISIBLE);
                // The counter returns to 1 after each accepted add, including option adds, which
                // clear() does not reset.
                item_count.setText("1");
                String item_count_text=cartCountDataSet.getProductCount()+" "+cart_item_count.getResources().getString(R.string.items);
                cart_item_count.setText(item_count_text);
                item_price_add.setText(cartCountDataSet.getTotal());
                CartCountDataSet newCartCountDataSet=new CartCountDataSet();
                newCartCountDataSet.setRestaurantId(mAddCartCheckDataSet.getRestaurantId());
                newCartCountDataSet.setAreaId(UserAreaDB.getInstance(MainContext.getAppContext()).getUserArea().getAreaId());
                newCartCountDataSet.setOrderType(UserServiceTypeDB.getInstance(MainContext.getAppContext()).getUserServiceType());
                newCartCountDataSet.setProductCount(cartCountDataSet.getProductCount());
                newCartCountDataSet.setTotal(cartCountDataSet.getTotal());
                // Updates the restaurant's count row if it exists, else inserts one, keyed by the
                // record's restaurant id.
                if(UserCartCountDB.getInstance(MainContext.getAppContext())
                        .isRestaurantExists(mAddCartCheckDataSet.getRestaurantId()))
                    UserCartCountDB
                            .getInstance(MainContext.getAppContext()).updateCartCount(newCartCountDataSet);
                else
                    UserCartCountDB.getInstance(MainContext.getAppContext()).addCartCount(newCartCountDataSet);
                // The record is replaced only after a reply is handled here, with or without
                // warning. The null-parse path below keeps it.
                mAddCartCheckDataSet=new AddCartCheckDataSet();
            } else{
                deleteCartEntry(mAddCartCheckDataSet);
                AppFunctions.toastShort(getActivity(), cartCountDataSet.getError_warning());
                mAddCartCheckDataSet=new AddCartCheckDataSet();
            }
        }else{
            deleteCartEntry(mAddCartCheckDataSet);
        }
    }
    /**
     * Undoes the add in flight by product index. A line that held more than the added count gets
     * its quantity and price back, so 5 after adding 2 becomes 3. Otherwise the line is removed,
     * together with its option rows when it came from the option flow. A null argument, a missing
     * line or a null quantity changes nothing.
     */
    public void deleteCartEntry(AddCartCheckDataSet mAddCartCheckData){
        // The undo looks the line up only by product index. Restaurant and product ids come from
        // the stored line.
        if(mAddCartCheckData!=null) {
            UserCartDBDataSet userCartDBDataSet = UserCartDB.getInstance(MainContext.getAppContext())
                    .getProductDetailsByIndex(mAddCartCheckData.getProductIndex());
            if (userCartDBDataSet != null && userCartDBDataSet.getQuantity()!=null) {
                // The stored quantity must be a whole number, or Integer.valueOf throws
                // NumberFormatException.
                Integer qty = Integer.valueOf(userCartDBDataSet.getQuantity());
                if (qty > mAddedQuantity) {
                    Integer mQty = qty - mAddedQuantity;
                    // Copies every stored field except quantity and price, so the update keeps the
                    // line as it was before the add.
                    UserCartDBDataSet mUserCartDBDataSet = new UserCartDBDataSet();
                    mUserCartDBDataSet.setProductIndex(userCartDBDataSet.getProductIndex());
                    mUserCartDBDataSet.setOrderType(userCartDBDataSet.getOrderType());
                    mUserCartDBDataSet.setAreaId(userCartDBDataSet.getAreaId());
                    mUserCartDBDataSet.setProductId(userCartDBDataSet.getProductId());
                    mUserCartDBDataSet.setRestaurantId(userCartDBDataSet.getRestaurantId());
                    mUserCartDBDataSet.setQuantity(String.valueOf(mQty));
                    String[] priceAndType = AppFunctions.getItemPriceAndType(userCartDBDataSet.getPrice());
                    // For example, a stored amount of 16.0 minus an added 8.0 stores 8.0 with the
                    // same currency part. With mAddedPrice 0 the amount is unchanged.
                    mUserCartDBDataSet.setPrice(priceAndType[1] + " " + (Float.valueOf(priceAndType[0]) - mAddedPrice));
                    mUserCartDBDataSet.setOption(userCartDBDataSet.getOption());
                    mUserCartDBDataSet.setOptionStatus(userCartDBDataSet.getOptionStatus());
                    UserCartDB.getInstance(MainContext.getAppContext()).updateCart(mUserCartDBDataSet,
                            userCartDBDataSet.getRestaurantId(), userCartDBDataSet.getProductId(), mAddCartCheckData.getProductIndex());
                } else {
                    // A line holding no more than the added count is removed entirely, because
                    // this add created it.
                    UserCartDB.getInstance(MainContext.getAppContext())
                            .removeItemFromCartList(mAddCartCheckData.getProductIndex());
                    // Option rows are removed only for adds from the option flow. Lines without
                    // options have none.
                    if (mAddCartCheckData.getFromOption()) {
                        UserCartProductOptionDB.getInstance(getActivity())
                                .removeItemsFromCartProductOptionsList(mAddCartCheckData.getProductIndex());
                    }
                }
            }
        }
    }
    /**
     * Binds the one loaded product: image, name, prices, veg marker, description, rating and the
     * options list. While binding it also sets fragment fields that the click and cart paths
     * depend on. It also runs the wish-list toggle and its two server calls.
     */
    private class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ProductDataSet> productList;
        /**
         * Shadows the fragment field of the same name. Reads and writes inside this adapter use
         * this copy, while cart_with_option and the checkbox handler use the fragment's, set in
         * product_info.
         */
        private ArrayList<ProductOptionDataSet> mProductOptionsList;
        ProductListAdapter(ArrayList<ProductDataSet> productList) {
            this.productList = productList;
        }
        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.product_details_list, parent, false);
            return new ProductListAdapter.ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            ProductListAdapter.ProductViewHolder productViewHolder = (ProductListAdapter.ProductViewHolder) holder;
            // Reads the fragment's productDataSet, which is the same object as the single list
            // item set in product_info.
            AppFunctions.imageLoaderUsingGlide(productDataSet.getImage(), productViewHolder.product_image);
            // These assignments feed onClick, clear and the option adapters, which key
            // TempOptionDB by this product and restaurant "1".
            mProductId=productDataSet.getProductId();
            restaurantId="1";
            productViewHolder.product_name.setText(productDataSet.getName());
            mProductOptionsList=productList.get(position).getProductOptionList();
            // A server value of 1 shows the filled heart. Any other value shows the outline heart
            // and sets the flag to 0.
            if(productDataSet.getWish_list()==1) {
                wish_list = 1;
                productViewHolder.wish_list_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_pick_18dp));
            }else {
                wish_list = 0;
                productViewHolder.wish_list_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_pink_18dp));
            }
            // Product type "1" shows the veg marker and "2" the non-veg marker. Any other value
            // hides it.
            if(productList.get(position).getProduct_type().equals("1")) {
                productViewHolder.veg_status.setVisibility(View.VISIBLE);
                productViewHolder.veg_status.setBackground(getResources().getDrawable(R.drawable.veg_icon));
            }else if(productList.get(position).getProduct_type().equals("2")) {
                productViewHolder.veg_status.setBackground(getResources().getDrawable(R.drawable.non_veg_icon));
                productViewHolder.veg_status.setVisibility(View.VISIBLE);
            } else
                productViewHolder.veg_status.setVisibility(View.GONE);

            // An offer price of "false" means no offer. Otherwise the normal price is struck
            // through and the offer price becomes the unit price used for adding.
            if(!productDataSet.getOfferPrice().equals("false")) {
                productViewHolder.item_special_price.setVisibility(View.VISIBLE);
                productViewHolder.item_price.setPaintFlags(productViewHolder.item_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                productViewHolder.item_price.setText(productDataSet.getPrice());
                productViewHolder.item_price.setTextColor(getResources().getColor(R.color.text_color));
                productViewHolder.item_special_price.setText(productDataSet.getOfferPrice());
                productViewHolder.item_special_price.setTextColor(getResources().getColor(R.color.new_menu));
                mProductItemPrice=productDataSet.getOfferPrice();
            }
            else {
                productViewHolder.item_price.setText(productDataSet.getPrice());
                productViewHolder.item_price.setTextColor(getResources().getColor(R.color.new_menu));
                productViewHolder.item_special_price.setVisibility(View.GONE);
                mProductItemPrice=productDataSet.getPrice();
            }
            String add_order= getResources().getText(R.string.Add_to_Order) + "  " + mProductItemPrice;
            add_to_cart_text_container.setText(add_order);
            // This label replaces the one set just above. For example, "£4.50" with cart_quantity
            // 1 gives "£4.5".
            float sum_value = Float.parseFloat(mProductItemPrice.replace("£", "").replace(",", ""))*cart_quantity;
            String add_order_sum= getResources().getText(R.string.Add_to_Order) + "  £" + sum_value;
            add_to_cart_text_container.setText(add_order_sum);
            // Options are listed inline only when the product has any. The adapter created here is
            // the one clear() later refreshes.
            if(mProductOptionsList != null && mProductOptionsList.size() > 0) {
                mProductOptionsAdapter = new ProductOptionsAdapter(getActivity(), mProductOptionsList);
                productViewHolder.mProductOptionsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                productViewHolder.mProductOptionsRecycler.setAdapter(mProductOptionsAdapter);
                productViewHolder.mItemOptionListContainer.setVisibility(View.VISIBLE);
            }else{
                productViewHolder.mItemOptionListContainer.setVisibility(View.GONE);
            }
            // An empty description hides both the title and the text.
            if(!productDataSet.getProductDescription().equals("")){
                productViewHolder.desc_title.setVisibility(View.VISIBLE);
                productViewHolder.decription.setVisibility(View.VISIBLE);
                productViewHolder.decription.setText(productDataSet.getProductDescription());

            }else{
                productViewHolder.desc_title.setVisibility(View.GONE);
                productViewHolder.decription.setVisibility(View.GONE);
            }

            productViewHolder.review_count.setText(String.valueOf(productList.get(position).getReview_count()));
            // The rating text must parse as a float, or Float.parseFloat throws
            // NumberFormatException while binding.
            float rating_count =Float.parseFloat(productList.get(position).getGrowthRate());
            productViewHolder.ratingBar.setRating(rating_count);
            // The rating bar's progress drawable is cast to LayerDrawable, and layers 0 to 2 are
            // all tinted the same colour.
            LayerDrawable stars = (LayerDrawable) productViewHolder.ratingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(ProductDetails.this.getResources().getColor(R.color.new_menu), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(ProductDetails.this.getResources().getColor(R.color.new_menu), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(ProductDetails.this.getResources().getColor(R.color.new_menu), PorterDuff.Mode.SRC_ATOP);
            productViewHolder.review_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    review_dialog();
                }
            });
            productViewHolder.ratingBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            review_dialog();
                        }
                    });
            // The toggle is optimistic: icon, flag and model flip before the request, and the
            // request's failure paths call revertWishList with the previous state.
            productViewHolder.wish_list_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Only logged-in users reach the server. The flag decides whether this tap
                    // removes or adds.
                    if (UserDetailsDB.getInstance(getActivity()).isUserLoggedIn()) {
                        if (wish_list == 1) {
                            productViewHolder.wish_list_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_pink_18dp));
                            remove_wishlist(productList.get(position).getProductId());
                            wish_list = 0;
                            productList.get(position).setWish_list(0);
                        } else {
                            productViewHolder.wish_list_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_pick_18dp));
                            update_wishlist(productList.get(position).getProductId());
                            wish_list = 1;
                            productList.get(position).setWish_list(1);
                        }
                    } else {
                        // A logged-out user gets a toast and the Login screen in the container
                        // "from" picks, as for the network monitor.
                        AppFunctions.toastShort(FacebookSdk.getApplicationContext(), getResources().getString(R.string.please_login_to_proceed_further));
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        Login login = new Login();
                        transaction.replace(getArguments() != null && "home".equals(getArguments().getString("from")) ? R.id.layout_home_restaurant_body : R.id.load_fragment, login, "m_login");
                        transaction.addToBackStack("m_login");
                        transaction.commit();
                    }
                }
            });
            progressBar.setVisibility(View.GONE);
        }
        @Override
        public int getItemCount() {
            return productList.size();
        }
        /**
         * Holds the product row's views. The option container starts hidden until bind finds
         * options.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout mItemOptionListContainer;
            private RecyclerView mProductOptionsRecycler;
            TextView product_name;
            TextView item_price,item_special_price,decription,desc_title;
            TextView review_count;
            RatingBar ratingBar;
            ImageView wish_list_iv;
            ImageView veg_status;
            ImageView product_image;

            ProductViewHolder(View view) {
                super(view);
                product_image = view.findViewById(R.id.product_image);
                veg_status = view.findViewById(R.id.veg_status);
                product_name = view.findViewById(R.id.product_name);
                desc_title = view.findViewById(R.id.desc_title);
                decription = view.findViewById(R.id.decription);
                item_price = view.findViewById(R.id.item_price);
                item_special_price = view.findViewById(R.id.item_special_price);
                wish_list_iv = view.findViewById(R.id.wish_list_iv);
                ratingBar = view.findViewById(R.id.rating_bar);
                review_count = view.findViewById(R.id.review_count);

                //show if product have option
                mItemOptionListContainer = view.findViewById(R.id.layout_restaurant_menu_option_dialog_body);
                mItemOptionListContainer.setVisibility(View.GONE);
                mProductOptionsRecycler = view.findViewById(R.id.recycler_menu_option_dialog_list);
            }
        }
        private void review_dialog(){

        }
        /**
         * Restores flag, model and icon after a failed wish-list request. Position 0 is used
         * because the list holds one product. The icon is redrawn only while the fragment is added
         * and the row is on screen.
         */
        private void revertWishList(int previous) {
            wish_list = previous;
            productList.get(0).setWish_list(previous);
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
            if (isAdded() && holder instanceof ProductViewHolder) {
                ((ProductViewHolder) holder).wish_list_iv.setImageDrawable(getResources().getDrawable(previous == 1
                        ? R.drawable.ic_favorite_pick_18dp : R.drawable.ic_favorite_border_pink_18dp));
            }
        }
        /**
         * Removes the product from the logged-in customer's wish list. On a non-success status it
         * shows the server's error message when the body has error.message, otherwise a retry
         * toast, and shows the filled heart again. A network failure also restores the heart and
         * shows the network monitor.
         */
        private void remove_wishlist(String product_id){
            if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                String languageID = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                String customerID = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerId();
                Call<String> call = retrofitInterface.remove_wishlist(languageID,product_id,customerID);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                        }else {
                            try {
                                // The error body is read line by line and joined with newlines,
                                // then parsed as JSON.
                                ResponseBody errorBody = response.errorBody();
                                if(errorBody!=null) {
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line).append('\n');
                                    }
                                    JSONObject errorResponse = new JSONObject(sb.toString());
                                    // A body with an error object but no message shows no toast at
                                    // all.
                                    if(!errorResponse.isNull("error"))
                                    {
                                        JSONObject errorObject = errorResponse.getJSONObject("error");
                                        if(!errorObject.isNull("message"))
                                        {
                                            AppFunctions.toastShort(getActivity(),errorObject.getString("message"));
                                        }
                                    }else
                                        AppFunctions.toastShort(getActivity(),getResources().getString(R.string.pleas_try_again));
                                }else
                                    AppFunctions.toastShort(getActivity(),getResources().getString(R.string.pleas_try_again));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            revertWishList(1);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // The icon is restored before the isAdded check, because revertWishList
                        // makes its own isAdded check.
                        revertWishList(1);
                        if (!isAdded()) return;
                        if(getArguments()!=null) {
                            if (getArguments().getString("from")!=null) {
                                if (getArguments().getString("from").equals("home")) {
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                                    transaction.addToBackStack("mNetworkAnalyser");
                                    transaction.commitAllowingStateLoss();
                                } else {
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                                    transaction.addToBackStack("mNetworkAnalyser");
                                    transaction.commitAllowingStateLoss();
                                }
                            }
                        }
                    }
                });
            } else {
                // Offline, the network monitor replaces the screen in the container chosen by
                // "from", and the heart goes back to filled.
                if(getArguments()!=null) {
                    if (getArguments().getString("from")!=null) {
                        if (getArguments().getString("from").equals("home")) {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                            transaction.addToBackStack("mNetworkAnalyser");
                            transaction.commit();
                        } else {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                            transaction.addToBackStack("mNetworkAnalyser");
                            transaction.commit();
                        }
                    }
                }
                revertWishList(1);
            }
        }
        /**
         * Adds the product to the wish list and handles errors exactly like remove_wishlist,
         * except that failures restore the outline heart and flag 0.
         */
        private void update_wishlist(String product_id){
            if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                String languageID = LanguageDetailsDB.getInstance(getActivity()).get_language_id();
                String customerID = UserDetailsDB.getInstance(MainContext.getAppContext()).getUserDetails().getCustomerId();
                Call<String> call = retrofitInterface.update_wishlist(languageID,product_id,customerID);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                        }else {
                            try {
                                ResponseBody errorBody = response.errorBody();
                                if(errorBody!=null) {
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorBody.byteStream()));
                                    StringBuilder sb = new StringBuilder();
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line).append('\n');
                                    }
                                    JSONObject errorResponse = new JSONObject(sb.toString());
                                    if(!errorResponse.isNull("error"))
                                    {
                                        JSONObject errorObject = errorResponse.getJSONObject("error");
                                        if(!errorObject.isNull("message"))
                                        {
                                            AppFunctions.toastShort(getActivity(),errorObject.getString("message"));
                                        }
                                    }else
                                        AppFunctions.toastShort(getActivity(),getResources().getString(R.string.pleas_try_again));
                                }else
                                    AppFunctions.toastShort(getActivity(),getResources().getString(R.string.pleas_try_again));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            revertWishList(0);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        revertWishList(0);
                        if (!isAdded()) return;
                        if(getArguments()!=null) {
                            if (getArguments().getString("from")!=null) {
                                if (getArguments().getString("from").equals("home")) {
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                                    transaction.addToBackStack("mNetworkAnalyser");
                                    transaction.commitAllowingStateLoss();
                                } else {
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                                    transaction.addToBackStack("mNetworkAnalyser");
                                    transaction.commitAllowingStateLoss();
                                }
                            }
                        }
                    }
                });
            } else {
                if(getArguments()!=null) {
                    if (getArguments().getString("from")!=null) {
                        if (getArguments().getString("from").equals("home")) {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                            transaction.addToBackStack("mNetworkAnalyser");
                            transaction.commit();
                        } else {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.load_fragment, new NetworkAnalyser(), "mNetworkAnalyser");
                            transaction.addToBackStack("mNetworkAnalyser");
                            transaction.commit();
                        }
                    }
                }
                revertWishList(0);
            }
        }
    }
    /**
     * One row per product option, showing title, required marker and a hint: min and max for
     * checkboxes, or choose one for radios. Each row nests a MenuOptionsValuesAdapter for that
     * option's values.
     */
    public class ProductOptionsAdapter extends RecyclerView.Adapter<ProductOptionsAdapter.ViewHolder> {
        private Context mContext;
        private ArrayList<ProductOptionDataSet> mMenuItemOptionsList;
        private MenuOptionsValuesAdapter mMenuOptionsValuesAdapter;

        public ProductOptionsAdapter(Context context, ArrayList<ProductOptionDataSet> menuItemOptionsList) {
            this.mContext = context;
            this.mMenuItemOptionsList = menuItemOptionsList;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_option_dialog_row, viewGroup, false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {

            viewHolder.mOptionList.setVisibility(View.VISIBLE);
            viewHolder.mOptionTitle.setVisibility(View.VISIBLE);
            // The marker shows only for options whose required flag equals
            // DefaultNames.optionRequired, the same test cart_with_option validates with.
            if (mMenuItemOptionsList.get(position).getRequired().equals(DefaultNames.optionRequired)) {
                viewHolder.mOptionRequireImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mOptionRequireImg.setVisibility(View.GONE);
            }
            if (mMenuItemOptionsList.get(position).getType().equals(DefaultNames.checkbox)) {
                String optionMinimumLimit = mMenuItemOptionsList.get(position).getMinimumLimit();
                String optionMaximumLimit = mMenuItemOptionsList.get(position).getMaximumLimit();
                // The limit hint needs both limits. If either is empty the hint is hidden, and
                // validation skips the count check too.
                if(!optionMinimumLimit.isEmpty()&&!optionMaximumLimit.isEmpty()) {
                    viewHolder.mOptionSubTitle.setVisibility(View.VISIBLE);
                    String chooseText = "(" + getResources().getString(R.string.menu_option__choose) + " Min-" + optionMinimumLimit + " " + getResources().getString(R.string.menu_option__and) + " Max-" + optionMaximumLimit + " " + getResources().getString(R.string.menu_option__items) + ")";
                    viewHolder.mOptionSubTitle.setText(chooseText);
                }else{
                    viewHolder.mOptionSubTitle.setVisibility(View.GONE);
                }
            } else if (mMenuItemOptionsList.get(position).getType().equals(DefaultNames.radio)) {
                viewHolder.mOptionSubTitle.setVisibility(View.VISIBLE);
                String chooseText = "(" + getResources().getString(R.string.menu_option__choose_any_one_option) + ")";
                viewHolder.mOptionSubTitle.setText(chooseText);
            }else {
                viewHolder.mOptionSubTitle.setVisibility(View.GONE);
            }
            viewHolder.mOptionTitle.setText(mMenuItemOptionsList.get(position).getName());
            // Each bind builds a new values adapter with the option's id and its row position,
            // which the value rows use to find their parent option.
            mMenuOptionsValuesAdapter = new MenuOptionsValuesAdapter(mContext, mMenuItemOptionsList.get(position).getProductOptionValuesList(), mMenuItemOptionsList.get(position).getType(), mMenuItemOptionsList.get(position).getProductOptionId(), position);
            viewHolder.mOptionList.setLayoutManager(new LinearLayoutManager(getActivity()));
            viewHolder.mOptionList.setAdapter(mMenuOptionsValuesAdapter);

        }

        @Override
        public long getItemId(int i) {
            return super.getItemId(i);
        }
        @Override
        public int getItemViewType(int i) {
            return super.getItemViewType(i);
        }
        @Override
        public int getItemCount() {
            return mMenuItemOptionsList.size();
        }
        /**
         * Lists one option's values as radio or checkbox rows and writes picks straight into
         * TempOptionDB, keyed by restaurantId, mProductId and the parent option id. Checked state
         * is always read back from that store when binding, so the rows reflect the store, not
         * earlier view state.
         */
        public class MenuOptionsValuesAdapter extends RecyclerView.Adapter<MenuOptionsValuesAdapter.ViewHolder> {
            private Context mContext;
            private ArrayList<ProductOptionValueDataSet> mMenuOptionsValueList;
            private String mValueType;
            /**
             * The parent option's row position. It is copied into each row's hidden mParentIndex
             * text and read back in click handlers to find the option and its limits.
             */
            int mParentPosition;
            private String mParentOptionId;
            /**
             * The radio currently checked in this option. Clicking another radio unchecks it,
             * because the buttons sit in separate rows and are not grouped.
             */
            private RadioButton mTempRadioBtnOptionValue;
            private CheckBox mTempCheckBoxOptionValue;

            public MenuOptionsValuesAdapter(Context context, ArrayList<ProductOptionValueDataSet> menuOptionsValueList, String valueType, String parentOptionId, int parentIndexPosition) {
                this.mContext = context;
                this.mMenuOptionsValueList = menuOptionsValueList;
                this.mValueType = valueType;
                this.mParentPosition = parentIndexPosition;
                this.mParentOptionId = parentOptionId;
                this.mTempRadioBtnOptionValue = null;
                this.mTempCheckBoxOptionValue = null;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_option_dialog_value_row, viewGroup, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, int position) {

                // The parent position travels with the row view so the click handlers below can
                // read it.
                viewHolder.mParentIndex.setText(String.valueOf(mParentPosition));
                if (mValueType.equals(DefaultNames.radio)) {
                    viewHolder.mTopLine.setVisibility(View.VISIBLE);
                    viewHolder.mBottomLine.setVisibility(View.GONE);
                    viewHolder.mOptionValueCheckBoxRow.setVisibility(View.GONE);
                    viewHolder.mOptionValueRadioBtnRow.setVisibility(View.VISIBLE);
                    viewHolder.mRadioBtnOptionValue.setText(mMenuOptionsValueList.get(position).getName());
                    String price = mMenuOptionsValueList.get(position).getPrice();
                    // A price of "false" or "" shows no price text.
                    if(!price.equals("false")&&!price.equals("")){
                        viewHolder.mRadioBtnPrice.setText(price);
                    }else{
                        viewHolder.mRadioBtnPrice.setText("");
                    }
                    // A radio shows checked when its value is stored. After clear() empties the
                    // store and rebinds, all radios show unchecked.
                    boolean radioStored = TempOptionDB.getInstance(getActivity()).isOptionValueExists(restaurantId, mProductId, mParentOptionId, mMenuOptionsValueList.get(position).getProductOptionValueId());
                    viewHolder.mRadioBtnOptionValue.setChecked(radioStored);
                    if (radioStored) {
                        mTempRadioBtnOptionValue = viewHolder.mRadioBtnOptionValue;
                    }
                    viewHolder.mRadioBtnOptionValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("onClick: ", "radio");
                            if (mTempRadioBtnOptionValue != null) {
                                mTempRadioBtnOptionValue.setChecked(false);
                                mTempRadioBtnOptionValue = null;
                            }
                            // A radio option keeps one temp row. An existing row is overwritten
                            // with the new value, keyed by parent option id, and otherwise a row
                            // is added.
                            Boolean updateStatus = TempOptionDB.getInstance(getActivity())
                                    .isOptionExists(restaurantId, mProductId, mParentOptionId);
                            if(updateStatus){
                                Log.e("onClick: ", "updateProductOption");
                                UserProductOptionDataSet userProductOptionDataSet = new UserProductOptionDataSet();
                                userProductOptionDataSet.setOptionIndex(viewHolder.mParentIndex .getText().toString());
                                userProductOptionDataSet.setBranchId(restaurantId);
                                userProductOptionDataSet.setProductId(mProductId);
                                userProductOptionDataSet.setParentOptionId(mParentOptionId);
                                userProductOptionDataSet.setOptionId(mMenuOptionsValueList.get(position).getProductOptionValueId());
                                // Marked single so the request maps the parent option id to this
                                // one value.
                                userProductOptionDataSet.setOptionType(DefaultNames.this_is_single_option);
                                // Picks are stored with price "0", so they add nothing when
                                // cart_with_option sums option prices.
                                userProductOptionDataSet.setPrice("0");
                                TempOptionDB.getInstance(getActivity())
                                        .updateProductOption(userProductOptionDataSet, restaurantId, mProductId, mParentOptionId);
                            }else{
                                Log.e("onClick: ", "addProductOption");
                                UserProductOptionDataSet userProductOptionDataSet = new UserProductOptionDataSet();
                                userProductOptionDataSet.setOptionIndex(viewHolder.mParentIndex .getText().toString());
                                userProductOptionDataSet.setBranchId(restaurantId);
                                userProductOptionDataSet.setProductId(mProductId);
                                userProductOptionDataSet.setParentOptionId(mParentOptionId);
                                userProductOptionDataSet.setOptionId(mMenuOptionsValueList.get(position).getProductOptionValueId());
                                userProductOptionDataSet.setOptionType(DefaultNames.this_is_single_option);
                                userProductOptionDataSet.setPrice("0");
                                TempOptionDB.getInstance(getActivity()).addProductOption(userProductOptionDataSet);
                            }
                            viewHolder.mRadioBtnOptionValue.setChecked(true);
                            mTempRadioBtnOptionValue = viewHolder.mRadioBtnOptionValue;
                        }
                    });

                } else if (mValueType.equals(DefaultNames.checkbox)) {
                    viewHolder.mTopLine.setVisibility(View.VISIBLE);
                    viewHolder.mBottomLine.setVisibility(View.GONE);
                    viewHolder.mOptionValueCheckBoxRow.setVisibility(View.VISIBLE);
                    viewHolder.mOptionValueRadioBtnRow.setVisibility(View.GONE);
                    viewHolder.mCheckBoxOptionValue.setText(mMenuOptionsValueList.get(position).getName());
                    String price = mMenuOptionsValueList.get(position).getPrice();
                    if(!price.equals("false")&&!price.equals("")){
                        viewHolder.mCheckBoxPrice.setText(price);
                    }else{
                        viewHolder.mCheckBoxPrice.setText("");
                    }
                    // The checkbox state comes from the store, so a box shows checked only while
                    // its value is saved.
                    viewHolder.mCheckBoxOptionValue.setChecked(TempOptionDB.getInstance(getActivity()).isOptionValueExists(restaurantId, mProductId, mParentOptionId, mMenuOptionsValueList.get(position).getProductOptionValueId()));
                    viewHolder.mCheckBoxOptionValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String mProductOptionValueId = mMenuOptionsValueList.get(position).getProductOptionValueId();
                            Boolean mCheckOptionValueExist = TempOptionDB.getInstance(getActivity())
                                    .isOptionValueExists(restaurantId, mProductId, mParentOptionId, mProductOptionValueId);
                            // A second tap on a stored value deletes it and unchecks the box.
                            if (mCheckOptionValueExist) {
                                viewHolder.mCheckBoxOptionValue.setChecked(false);
                                TempOptionDB.getInstance(getActivity()).deleteProductOptionValueId(restaurantId, mProductId, mParentOptionId, mProductOptionValueId);
                            } else {
                                // The position stored in the row picks the option from this
                                // adapter's list for its limits, and from the fragment's list for
                                // the option id.
                                int parentIndexPosition = Integer.valueOf(viewHolder.mParentIndex.getText().toString());
                                String optionMaximumLimit = mMenuItemOptionsList.get(parentIndexPosition).getMaximumLimit();
                                Boolean noLimit = false;
                                if((mMenuItemOptionsList.get(parentIndexPosition).getMinimumLimit().equals("0")
                                        &&mMenuItemOptionsList.get(parentIndexPosition).getMaximumLimit().equals("0"))
                                        || optionMaximumLimit.isEmpty())
                                    noLimit=true;
                                // An empty maximum counts as no limit, the same as both limits
                                // "0".
                                String optionID=mProductOptionsList.get(parentIndexPosition).getProductOptionId();
                                int storedCount=TempOptionDB.getInstance(getActivity())
                                        .getProductOptionCount(restaurantId,mProductId,optionID);
                                // When there is no limit, maxCount is 0 and the limit text is not
                                // parsed, so an empty maximum never reaches Integer.valueOf.
                                int maxCount=noLimit ? 0 : Integer.valueOf(optionMaximumLimit);
                                // A checkbox value is stored only while fewer values than the
                                // maximum are already stored, or when there is no limit: both
                                // limits "0" or an empty maximum. With maximum "3" and two
                                // values stored, a third click is stored. A fourth click
                                // unchecks the box and stores nothing.
                                if((storedCount < maxCount && !noLimit) || noLimit ) {
                                    UserProductOptionDataSet userProductOptionDataSet = new UserProductOptionDataSet();
                                    userProductOptionDataSet.setOptionIndex(viewHolder.mParentIndex.getText().toString());
                                    userProductOptionDataSet.setBranchId(restaurantId);
                                    userProductOptionDataSet.setProductId(mProductId);
                                    userProductOptionDataSet.setParentOptionId(optionID);
                                    userProductOptionDataSet.setOptionId(mMenuOptionsValueList.get(position).getProductOptionValueId());
                                    // Marked multi so the request collects this parent's values
                                    // into a JSON array.
                                    userProductOptionDataSet.setOptionType(DefaultNames.this_is_multi_option);
                                    userProductOptionDataSet.setPrice("0");
                                    TempOptionDB.getInstance(getActivity()).addProductOption(userProductOptionDataSet);
                                }else
                                    viewHolder.mCheckBoxOptionValue.setChecked(false);
                            }
                        }
                    });
                } else {
                    // Values of any other type show neither row.
                    viewHolder.mOptionValueCheckBoxRow.setVisibility(View.GONE);
                    viewHolder.mOptionValueRadioBtnRow.setVisibility(View.GONE);
                }

                // Only the last value of an option shows the bottom divider.
                if (position == mMenuOptionsValueList.size() - 1) {
                    viewHolder.mBottomLine.setVisibility(View.VISIBLE);
                }
            }
            private void getOptionBtnPrice(double price, int position, TextView textView){
                if (price == 0.00) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(mMenuOptionsValueList.get(position).getPrice());
                } else if (price != 0.00) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(mMenuOptionsValueList.get(position).getPrice());
                } else {
                    textView.setVisibility(View.INVISIBLE);
                }
            }

            private OptionPriceDataSet getOptionPrice(String price,String offerPrice,String type){
                OptionPriceDataSet optionPriceDataSet=new OptionPriceDataSet();
                String[] priceArray = price.split("\\.");
                String[] offerPriceArray = offerPrice.split("\\.");
                String price_text=priceArray[0];
                String offerPriceText=offerPriceArray[0];
                String decimalPrice=priceArray[1];
                String decimalOfferPrice=offerPriceArray[1];
                String[] arrayDecimalPrice = decimalPrice.split(" ");
                String[] offerArrayDecimalPrice = decimalOfferPrice.split(" ");
                String[] arrayPrice = price_text.split(" ");
                String[] offerArrayPrice = offerPriceText.split(" ");
                String priceValue=arrayPrice[0];
                String offerPriceValue=offerArrayPrice[0];
                String decimalPriceValue=arrayDecimalPrice[0].substring(0, 2);
                String decimalOfferPriceValue=offerArrayDecimalPrice[0].substring(0, 2);
                optionPriceDataSet.setPrice(priceValue);
                optionPriceDataSet.setOfferPrice(offerPriceValue);
                optionPriceDataSet.setDecimalPrice(decimalPriceValue);
                optionPriceDataSet.setDecimalOfferPrice(decimalOfferPriceValue);

                return optionPriceDataSet;
            }
            private String getFinalPrice(int position){
                String text=AppFunctions.getItemPriceAndType(mMenuOptionsValueList.get(position).getPrice())[0];
                Double value=Double.valueOf(text);
                return mMenuOptionsValueList.get(position).getPrice();
            }
            @Override
            public long getItemId(int i) {
                return super.getItemId(i);
            }
            @Override
            public int getItemViewType(int i) {
                return super.getItemViewType(i);
            }
            @Override
            public int getItemCount() {
                return mMenuOptionsValueList.size();
            }

            /**
             * Value row views. Every part starts hidden, and bind reveals the radio or checkbox
             * row for the option type.
             */
            public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                private LinearLayout mOptionValueCheckBoxRow, mOptionValueRadioBtnRow;
                private CheckBox mCheckBoxOptionValue;
                private RadioButton mRadioBtnOptionValue;
                private TextView mCheckBoxPrice, mRadioBtnPrice,mParentIndex;
                private View mTopLine, mBottomLine;
                public ViewHolder(View view) {
                    super(view);
                    mOptionValueCheckBoxRow = view.findViewById(R.id.layout_checkbox_menu_option_dialog_value_container);
                    mOptionValueCheckBoxRow.setVisibility(View.GONE);
                    mOptionValueRadioBtnRow = view.findViewById(R.id.layout_radio_btn_menu_option_dialog_value_container);
                    mOptionValueRadioBtnRow.setVisibility(View.GONE);
                    mCheckBoxOptionValue = view.findViewById(R.id.checkbox_menu_option_dialog_value);
                    mRadioBtnOptionValue = view.findViewById(R.id.radio_btn_menu_option_dialog_value);
                    mCheckBoxPrice = view.findViewById(R.id.tv_checkbox_menu_option_dialog_price);
                    mRadioBtnPrice = view.findViewById(R.id.tv_radio_btn_menu_option_dialog_price);
                    // An invisible text view that carries the parent option's position from bind
                    // to the click handlers.
                    mParentIndex = view.findViewById(R.id.tv_menu_option_dialog_parent_index);
                    mParentIndex.setVisibility(View.GONE);
                    mTopLine = view.findViewById(R.id.view_menu_option_dialog_top_liner);
                    mTopLine.setVisibility(View.GONE);
                    mBottomLine = view.findViewById(R.id.view_menu_option_dialog_bottom_liner);
                    mBottomLine.setVisibility(View.GONE);
                }

                @Override
                public void onClick(View v) {
                }
            }
        }


        /**
         * Option row views. Subtitle and required marker start hidden until bind decides whether
         * to show them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView mOptionTitle, mOptionSubTitle;
            private ImageView mOptionRequireImg;
            private LinearLayout mOptionRow;
            private RecyclerView mOptionList;

            public ViewHolder(View view) {
                super(view);
                mOptionTitle = view.findViewById(R.id.tv_menu_option_dialog_option_title);
                mOptionSubTitle = view.findViewById(R.id.tv_menu_option_dialog_option_sub_title);
                mOptionSubTitle.setVisibility(View.GONE);
                mOptionRequireImg = view.findViewById(R.id.img_menu_option_dialog_option_require);
                mOptionRequireImg.setVisibility(View.GONE);
                mOptionRow = view.findViewById(R.id.lay_menu_option_dialog_row);
                mOptionList = view.findViewById(R.id.recycler_menu_option_dialog_option_list);
            }

            @Override
            public void onClick(View view) {

            }


        }
    }
}
