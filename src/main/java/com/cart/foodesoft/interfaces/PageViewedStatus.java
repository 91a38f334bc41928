/*
 * Screen visibility callbacks, one method per screen, each taking a Boolean that says whether that
 * screen is being viewed. Some methods also carry context for that screen: a ServiceOrderType
 * listener, a title, a Fragment or layouts. The interface fixes no call order between the methods.
 * A concrete implementer must define every one of them, so adding a screen here means adding a
 * method to each such class.
 */
package com.cart.foodesoft.interfaces;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public interface PageViewedStatus {
    void splashScreenView(Boolean isViewing);
    void homeView(Boolean isViewing);
    /**
     * Also passes the ServiceOrderType listener used by the list screen.
     */
    void restaurantListView(Boolean isViewing, ServiceOrderType serviceOrderType);
    /**
     * Besides the flag, hands over the screen's search-bar container and body layout.
     */
    void menuView(Boolean isViewing, ServiceOrderType serviceOrderType, LinearLayout searchContainer, FrameLayout bodyLayout);
    void userCountryView(Boolean isViewing);
    void selectAreaView(Boolean isViewing);
    void currentLocationMapView(Boolean isViewing);
    void notificationsView(Boolean isViewing);
    void myAccountView(Boolean isViewing);
    void myAccountEditAddressView(Boolean isViewing);
    void cartView(Boolean isViewing);
    void checkoutView(Boolean isViewing);
    void checkoutSuccessView(Boolean isViewing);
    void checkoutAddressListView(Boolean isViewing);
    void checkoutEditAddressView(Boolean isViewing);
    void myAccountAddressListView(Boolean isViewing);
    void myOrderListView(Boolean isViewing);
    void myOrdersMoreDetailsView(Boolean isViewing);
    void trackOrderView(Boolean isViewing);
    void writeReviewView(Boolean isViewing);
    void aboutAppView(Boolean isViewing);
    void searchView(Boolean isViewing);

    void menuSearchView(Boolean isViewing);

    void favouriteListView(Boolean isViewing);
    void filterView(Boolean isViewing);
    void chatWithStoresView(Boolean isViewing);
    /**
     * Also passes a title string for the single-store chat screen.
     */
    void chatWithStoreView(Boolean isViewing, String title);
    /**
     * Takes a bottom-bar position index instead of a visibility flag.
     */
    void changeBottomView(int position);
    /**
     * Passes the Fragment along with the flag; loginView, registerView and forgotPasswordView do
     * the same.
     */
    void home_menu(Boolean isViewing, Fragment fragment);

    void mapView(Boolean isViewing);

    void loginView(Boolean isViewing, Fragment fragment);

    void networkView(Boolean isViewing);
    void registerView(Boolean isViewing, Fragment fragment);

    void forgotPasswordView(Boolean isViewing, Fragment fragment);
    void showAd(Boolean isViewing);
    void featuredListMenuHandler(Boolean isViewing);
    void selectCategoryView(Boolean isViewing);
}
