/*
 * Hosts a single ProductDetails fragment for the product id passed in the launching intent, with a
 * back icon and a progress bar around it. onCreate reads the "product_id" extra, commits the
 * fragment into the load_fragment container on the back stack, then wires the back icon. Back
 * presses pop fragments until only that first entry remains, then finish the activity. When
 * processSuccess reports a successful registration, a background HTTP POST sends the registered
 * email as JSON to the register-email endpoint. The other interface callbacks have empty bodies.
 */
package com.cart.foodesoft.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import androidx.fragment.app.FragmentTransaction;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.fragments.ProductDetails;
import com.cart.foodesoft.interfaces.ListContext;
import com.cart.foodesoft.interfaces.MenuPageMenuShowing;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.interfaces.RegisterProcessStatus;
import com.cart.foodesoft.interfaces.ServiceOrderType;
import com.cart.foodesoft.interfaces.UserLoggedInStatus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class LoadFragment extends AppCompatActivity implements PageViewedStatus, ListContext,
        MenuPageMenuShowing, UserLoggedInStatus, RegisterProcessStatus {

    /**
     * Read from the intent in onCreate and passed unchanged to ProductDetails; it stays null when
     * the extra is absent.
     */
    String product_id;

    ProgressBar progressBar;

    ImageView back_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_fragment);

        progressBar=findViewById(R.id.progress_bar);

        Intent intent = getIntent();

        if(intent!=null)
        {
            product_id = intent.getStringExtra("product_id");
        }

        // call_fragment runs before back_icon is looked up, which works because it only uses
        // progressBar and the fragment manager.
        call_fragment();

        back_icon=findViewById(R.id.back_icon);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * This and the other interface overrides below have empty bodies, so calls to them have no
     * effect here.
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

    /**
     * Builds ProductDetails with the arguments "from" = "category" and the product id, and
     * replaces whatever the load_fragment container holds.
     */
    private void call_fragment() {

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        ProductDetails productDetails = new ProductDetails();

        Bundle bundle = new Bundle();

        bundle.putString("from", "category");

        bundle.putString("product_id", product_id);

        productDetails.setArguments(bundle);

        transaction.replace(R.id.load_fragment, productDetails, "productDetails");

        // Putting this first transaction on the back stack makes the entry count 1, which
        // onBackPressed treats as the bottom.
        transaction.addToBackStack("productDetails");
        // commit only schedules the transaction, so the progress bar is hidden right away, not
        // after the fragment has loaded its data.
        transaction.commit();

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // Example: with ProductDetails alone the count is 1 and the activity finishes rather than
        // popping to an empty container; if a fragment pushed another entry the count is 2 and
        // back returns to ProductDetails.
        FragmentManager fm = getSupportFragmentManager();

        int itemCount = fm.getBackStackEntryCount();

        if (itemCount > 1) {

            fm.popBackStack();

        } else {

            finish();

        }
    }

    @Override
    protected void attachBaseContext(Context base) {

        // The context returned by AppLanguageSupport.onAttach becomes the activity's base context,
        // so resource lookups go through it.
        super.attachBaseContext(AppLanguageSupport.onAttach(base));
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        // View.setLayoutDirection exists only from API level 17 (JELLY_BEAN_MR1); older devices
        // keep their default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Window window = getWindow();
            View view = window.getDecorView();
            // Only the language code "ar" switches the window to right-to-left; any other code,
            // including null, forces left-to-right.
            if ("ar".equals(AppLanguageSupport.getLanguage(this))) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no language chosen, the icon keeps its layout image; language id "2" shows the
        // forward-pointing arrow and any other id the back-pointing arrow.
        if (LanguageDetailsDB.getInstance(this).check_language_selected()) {
            if (LanguageDetailsDB.getInstance(this).get_language_id().equals("2")) {
                back_icon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
            } else {
                back_icon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            }
        }

    }

    /**
     * Only a true status starts the request; a false status does nothing.
     */
    @Override
    public void processSuccess(Boolean status, String regEmail) {
        if (status) {
            // The task takes the email as its second parameter, so a second call before the task
            // runs does not change the email that gets sent.
            new RegisterMailAsyncTask().execute(ApiClass.API_MAIN_URL + ApiClass.API_USER_REGISTER_EMAIL, regEmail);
        }
    }

    /**
     * Declared static so it holds no reference to the activity. params[0] is the endpoint URL and
     * params[1] the email; the result is the response body in a one-element array, or null if any
     * step throws.
     */
    static class RegisterMailAsyncTask extends AsyncTask<String, Void, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(DefaultNames.METHOD_POST);
                connection.setRequestProperty(DefaultNames.CONTENT_TYPE, DefaultNames.APPLICATION_JSON);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // Reading the response gives up after 15000 ms without data.
                connection.setReadTimeout(15000);

                OutputStream outputStream = connection.getOutputStream();
                JSONObject jsonObject = new JSONObject();
                // The request body is a one-field JSON object keyed by DefaultNames.email, written
                // as text in the DefaultNames.UTF_FORMAT charset.
                jsonObject.put(DefaultNames.email, params[1]);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, DefaultNames.UTF_FORMAT));
                writer.write(jsonObject.toString());
                // Closing the writer flushes the JSON, and the body has to be complete before
                // getResponseCode sends the request and reads the status.
                writer.close();
                outputStream.close();

                String serverResponse;
                int responseCode = connection.getResponseCode();
                // Any code other than 200, including other 2xx codes, goes to the error-stream
                // branch; both branches return the body text in the same way, so the returned
                // array does not say which branch produced it.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    serverResponse = AppFunctions.inputStreamToStringConversion(in);
                    return new String[]{serverResponse};
                } else {
                    // When getErrorStream returns null, the InputStreamReader constructor throws
                    // and the catch turns the result into null.
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    serverResponse = AppFunctions.inputStreamToStringConversion(in);
                    return new String[]{serverResponse};
                }
            } catch (Exception e) {
                // A malformed URL, an I/O failure or a JSON error all end up here as a null
                // result.
                return null;
            } finally {
                // The finally block disconnects on every path, including after either return.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String[] s) {
        }

    }

}
