/*
 * Exercises how the home activity chooses a delivery area: the Places autocomplete result, the
 * current-location map (drag, geocoded name, confirm, full address form), recently searched
 * places, addresses saved on the server, and the delivery or pickup switch in the app bar. Tests
 * seed state first (location permission and a simulated GPS fix, recent places, a logged-in
 * customer or a server address), then start the activity and go from onboarding to SelectArea.
 * Results are read back from AreaGeoCodeDB, RecentSearchedPlacesDB, the server's address list and
 * the map camera. Started activities and permission prompts only get recorded, so helpers take the
 * recorded intent and return a result with receiveResult.
 */
package com.cart.foodesoft.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.databases.AreaGeoCodeDB;
import com.cart.foodesoft.databases.RecentSearchedPlacesDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.fragments.Ad_Banner;
import com.cart.foodesoft.fragments.CurrentLocationMap;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.ListHome;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.SelectArea;
import com.cart.foodesoft.fragments.StoreMenu;
import com.cart.foodesoft.utils.AreaGeoCodeDataSet;
import com.cart.foodesoft.utils.LoginDataSet;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.device.DeviceMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10-J15: choosing the delivery area (Places search, current location, recent places, saved addresses, full address) and the service type. */
public class AreaJobsTest extends AppRun {

    /**
     * The fix that deviceAt reports; currentLocationMap waits for the camera to reach this point,
     * so without deviceAt(DEVICE) that wait just runs out after 2000.
     */
    private static final LatLng DEVICE = new LatLng(29.3375, 48.0765);

    // ---------------------------------------------------------------- J10

    @Test
    public void j10PlaceFromAutocompleteIsStoredAndOpensTheMapThere() throws Exception {
        // Fine location is granted but no fix is simulated, so the camera can only move to the
        // searched place.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHome home = start();
        SelectArea area = selectArea(home);
        search(home, area, "Salmiya");

        // A matching query stores its address and coordinates in AreaGeoCodeDB and opens the map,
        // not the restaurant list.
        CurrentLocationMap map = page(home, CurrentLocationMap.class);
        assertEquals("Salmiya, Hawalli, Kuwait", stored().getmAddress());
        assertEquals("29.3375", stored().getmLatitude());
        assertEquals("48.0758", stored().getmLongitude());
        // The wait's result is not asserted; the next line fails instead if the camera never
        // leaves latitude 0.
        waitFor(() -> DeviceMap.of(map.getView()).camera().target.latitude != 0, 3000);
        assertEquals(new LatLng(29.3375, 48.0758), DeviceMap.of(map.getView()).camera().target);
    }

    @Test
    public void j10SearchWithoutMatchShowsTheStatusAndACancelChangesNothing() throws Exception {
        AppHome home = start();
        SelectArea area = selectArea(home);
        // A query with no match shows a status toast and must leave SelectArea shown and nothing
        // stored.
        search(home, area, "Nowhere");
        assertEquals("No place found for \"Nowhere\"", ShadowToast.getTextOfLatestToast());
        assertTrue(body(home) instanceof SelectArea);
        assertFalse(AreaGeoCodeDB.getInstance(app()).isAreaGeoCodeSelected());

        ShadowToast.reset();
        // A null query presses back on the autocomplete screen: a cancel gives no toast and stores
        // nothing.
        search(home, area, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(body(home) instanceof SelectArea);
        assertFalse(AreaGeoCodeDB.getInstance(app()).isAreaGeoCodeSelected());
    }

    // ---------------------------------------------------------------- J11

    @Test
    public void j11ConfirmStoresTheAreaUnderTheCameraWithTheGeocoderAddress() throws Exception {
        deviceAt(DEVICE);
        AppHome home = start();
        CurrentLocationMap map = currentLocationMap(home);
        DeviceMap device = DeviceMap.of(map.getView());
        // The camera starts on the simulated device fix.
        assertEquals(DEVICE, device.camera().target);

        LatLng pin = new LatLng(29.3401, 48.0832);
        // Moving the camera to the pin makes the page ask the geocoder for a name; named waits for
        // that answer.
        device.drag(pin);
        named(map);
        assertEquals("Salem Al Mubarak St, Salmiya", text(map, R.id.tv_current_address_data));
        map.getView().findViewById(R.id.btn_confirm_location).performClick();

        assertNotNull(page(home, HomeMenu.class));
        assertEquals("Salem Al Mubarak St, Salmiya", stored().getmAddress());
        // Stored coordinates are String.valueOf the camera's doubles, so they equal whatever the
        // camera holds; the next check then proves that is the dragged pin.
        assertEquals(String.valueOf(device.camera().target.latitude), stored().getmLatitude());
        assertEquals(String.valueOf(device.camera().target.longitude), stored().getmLongitude());
        assertEquals(pin, device.camera().target);
        // Confirm also adds exactly one recent place, whose latitude string "29.3401" is the pin's
        // value as written.
        ArrayList<AreaGeoCodeDataSet> recent = RecentSearchedPlacesDB.getInstance(app()).getRecentSearchedPlaces();
        assertEquals(1, recent.size());
        assertEquals("Salem Al Mubarak St, Salmiya", recent.get(0).getmAddress());
        assertEquals("29.3401", recent.get(0).getmLatitude());
    }

    @Test
    public void j11GpsOffOffersSettingsAndConfirmWithoutAddressIsRefused() throws Exception {
        deviceAt(DEVICE);
        AppHome home = start();
        // The GPS provider is switched off after start but before the map opens, so opening the
        // map shows the enable-GPS dialog.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CurrentLocationMap map = currentLocationMap(home);

        AlertDialog gps = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.gps_enable_msg), ((TextView) gps.findViewById(android.R.id.message)).getText().toString());
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The recorded started activities were drained just before, so the next one read after
        // this tap is the settings intent from the dialog's button.
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(gps.isShowing());

        // With GPS off no address was named, so confirm is refused: a toast, the map stays,
        // nothing is stored or added to recent places.
        map.getView().findViewById(R.id.btn_confirm_location).performClick();
        idle();
        assertEquals(home.getString(R.string.please_select_your_address), ShadowToast.getTextOfLatestToast());
        assertTrue(body(home) instanceof CurrentLocationMap);
        assertFalse(AreaGeoCodeDB.getInstance(app()).isAreaGeoCodeSelected());
        assertTrue(RecentSearchedPlacesDB.getInstance(app()).getRecentSearchedPlaces().isEmpty());
    }

    @Test
    public void j11LocationPermissionIsAskedAndTheMapWaitsForIt() throws Exception {
        deviceAt(DEVICE);
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHome home = start();
        SelectArea area = selectArea(home);
        // Opening SelectArea already asks for fine location; the prompt is answered with a denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        permission(home, false);

        area.getView().findViewById(R.id.lay_current_location_sub_container).performClick();
        CurrentLocationMap map = page(home, CurrentLocationMap.class);
        idle();
        // A different request object shows the map asked again on its own.
        assertTrue(shadowOf(home).getLastRequestedPermission() != asked);
        // Until permission is granted, the camera stays at 0, 0.
        assertEquals(new LatLng(0, 0), DeviceMap.of(map.getView()).camera().target);
        permission(home, true);
        // After the grant the camera must reach the device fix within 3000.
        assertTrue(waitFor(() -> DEVICE.equals(DeviceMap.of(map.getView()).camera().target), 3000));
    }

    @Test
    public void j11ARefusalIsNotAskedAgainAtOnce() throws Exception {
        deviceAt(DEVICE);
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHome home = start();
        SelectArea area = selectArea(home);
        permission(home, false);
        area.getView().findViewById(R.id.lay_current_location_sub_container).performClick();
        page(home, CurrentLocationMap.class);
        idle();
        // A second denial, this time to the map's own request.
        permission(home, false);
        // After that refusal no new prompt is started; the user only gets a toast asking for
        // location access.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertEquals(home.getString(R.string.please_allow_the_device_location_access), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- J12

    @Test
    public void j12RecentPlaceSetsTheAreaAndOpensTheRestaurantList() {
        // Two recent places are stored before start, so the recent section is shown with both
        // rows.
        remember("Salmiya", "29.3375", "48.0765");
        remember("Hawally", "29.3328", "48.0286");
        AppHome home = start();
        SelectArea area = selectArea(home);
        RecyclerView list = area.getView().findViewById(R.id.recycler_recently_searched_places_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, area.getView().findViewById(R.id.tv_recently_searched_places_title).getVisibility());
        // The second row is the second place remembered, so rows show in the order the places were
        // stored.
        TextView row = list.getChildAt(1).findViewById(R.id.tv_recent_searched_places_data);
        assertEquals("Hawally", row.getText().toString());
        row.performClick();

        // A recent place opens the restaurant list (ListHome), unlike a map confirm, which opens
        // HomeMenu.
        assertNotNull(page(home, ListHome.class));
        assertEquals("Hawally", stored().getmAddress());
        assertEquals("29.3328", stored().getmLatitude());
        assertEquals("48.0286", stored().getmLongitude());
    }

    @Test
    public void j12ConfirmKeepsTheFiveNewestPlacesWithoutDuplicates() throws Exception {
        // Five places fill the recent list before the map is used.
        String[] places = {"Salem Al Mubarak St, Salmiya", "Gulf Road, Sharq", "Tunis St, Hawalli", "Airport Road, Khaitan", "Baghdad St, Salmiya"};
        for (String place : places) remember(place, "29.3", "48.0");
        deviceAt(DEVICE);
        AppHome home = start();
        CurrentLocationMap map = currentLocationMap(home);
        DeviceMap.of(map.getView()).drag(new LatLng(29.333, 48.029));
        named(map);
        map.getView().findViewById(R.id.btn_confirm_location).performClick();
        page(home, HomeMenu.class);
        // After the first confirm the list still equals the five seeded names in the same order,
        // so the name given to that pin added no entry and moved nothing.
        assertEquals(Arrays.asList(places).toString(), recentAddresses());

        home.onBackPressed();
        CurrentLocationMap back = page(home, CurrentLocationMap.class);
        // Back from HomeMenu shows the map again; the wait, not asserted, lets the camera return
        // to the device fix before the next drag.
        waitFor(() -> DeviceMap.of(back.getView()) != null && DEVICE.equals(DeviceMap.of(back.getView()).camera().target), 2000);
        DeviceMap.of(back.getView()).drag(new LatLng(29.319, 48.024));
        named(back);
        back.getView().findViewById(R.id.btn_confirm_location).performClick();
        page(home, HomeMenu.class);
        // The new name is appended and the oldest dropped: six candidates, five kept, so "Salem Al
        // Mubarak St, Salmiya" falls off the front.
        assertEquals("[Gulf Road, Sharq, Tunis St, Hawalli, Airport Road, Khaitan, Baghdad St, Salmiya, Amman St, Jabriya]", recentAddresses());
        // Index 4, the newest entry, holds the second pin's latitude as written, "29.319".
        assertEquals("29.319", RecentSearchedPlacesDB.getInstance(app()).getRecentSearchedPlaces().get(4).getmLatitude());
    }

    // ---------------------------------------------------------------- J13

    @Test
    public void j13SavedAddressSetsTheAreaAndOpensTheRestaurantList() throws Exception {
        LoginDataSet user = logIn();
        // The address is added on the server through the API before the app starts, so SelectArea
        // loads it under the customer's key.
        call("app/address/add", user.getCustomerKey(), "{\"address_1\":\"Gulf Road, Salmiya\",\"address_2\":\"Near the park\",\"house_number\":\"12\","
                + "\"telephone\":\"55512345\",\"latitude\":\"29.3401\",\"longitude\":\"48.0832\"}");
        AppHome home = start();
        SelectArea area = selectArea(home);
        RecyclerView list = area.getView().findViewById(R.id.recycler_my_addresses_list);
        // The wait is not asserted; reading the first row fails instead if the list never fills.
        waitFor(() -> list.getChildCount() > 0, 5000);
        assertEquals(View.VISIBLE, area.getView().findViewById(R.id.tv_my_addresses_title).getVisibility());
        TextView row = list.getChildAt(0).findViewById(R.id.tv_my_adds_data);
        assertEquals("Gulf Road, Salmiya", row.getText().toString());
        row.performClick();

        // A saved address, like a recent place, opens the restaurant list and stores its address
        // and coordinates.
        assertNotNull(page(home, ListHome.class));
        assertEquals("Gulf Road, Salmiya", stored().getmAddress());
        assertEquals("29.3401", stored().getmLatitude());
        assertEquals("48.0832", stored().getmLongitude());
    }

    @Test
    public void j13NoSavedAddressHidesTheSectionAndARejectedKeyShowsTheServerMessage() throws Exception {
        LoginDataSet user = logIn();
        AppHome home = start();
        SelectArea area = selectArea(home);
        // The private mProgressDialog is read by reflection; it is hidden once the address request
        // has ended, after which the empty section must be hidden too.
        assertTrue(waitFor(() -> !((android.app.ProgressDialog) fieldOf(area, "mProgressDialog")).isShowing(), 5000));
        assertEquals(View.GONE, area.getView().findViewById(R.id.tv_my_addresses_title).getVisibility());
        assertEquals(View.GONE, area.getView().findViewById(R.id.recycler_my_addresses_list).getVisibility());
        assertTrue(body(home) instanceof SelectArea);

        // A key the server rejects is stored locally, and a new start must show the server's own
        // message as a toast.
        user.setCustomerKey("no-such-key");
        UserDetailsDB.getInstance(app()).updateUserDetails(user);
        home = start();
        SelectArea again = selectArea(home);
        assertTrue(waitFor(() -> "Please login first".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.GONE, again.getView().findViewById(R.id.recycler_my_addresses_list).getVisibility());
    }

    // ---------------------------------------------------------------- J14

    @Test
    public void j14SaveFullAddressPostsItSetsTheAreaAndOpensHomeMenu() throws Exception {
        LoginDataSet user = logIn();
        deviceAt(DEVICE);
        AppHome home = start();
        CurrentLocationMap map = currentLocationMap(home);
        DeviceMap.of(map.getView()).drag(new LatLng(29.3401, 48.0832));
        named(map);
        // The add-more-details button shows only once the geocoder has named the place.
        assertTrue(map.getView().findViewById(R.id.btn_add_more_details).isShown());
        map.getView().findViewById(R.id.btn_add_more_details).performClick();
        assertTrue(map.getView().findViewById(R.id.btn_save_and_proceed).isShown());
        assertTrue(map.getView().findViewById(R.id.et_mobile_data).isShown());
        // Opening the form swaps the confirm button for save-and-proceed and shows the mobile
        // field.
        assertFalse(map.getView().findViewById(R.id.btn_confirm_location).isShown());
        ((EditText) map.getView().findViewById(R.id.et_house_or_flat_data)).setText("12");
        ((EditText) map.getView().findViewById(R.id.et_land_mark_data)).setText("Near the park");
        ((EditText) map.getView().findViewById(R.id.et_mobile_data)).setText("55512345");
        map.getView().findViewById(R.id.btn_save_and_proceed).performClick();

        assertNotNull(page(home, HomeMenu.class));
        // The server's list for this customer must hold exactly one address with every field
        // posted from the form and the pin.
        JsonArray saved = new JsonParser().parse(call("app/address/list", user.getCustomerKey(), "{}")).getAsJsonObject().getAsJsonArray("addresses");
        assertEquals(1, saved.size());
        JsonObject address = saved.get(0).getAsJsonObject();
        assertEquals("Salem Al Mubarak St, Salmiya", address.get("address_1").getAsString());
        assertEquals("Near the park", address.get("address_2").getAsString());
        assertEquals("12", address.get("house_number").getAsString());
        assertEquals("55512345", address.get("telephone").getAsString());
        assertEquals("29.3401", address.get("latitude").getAsString());
        assertEquals("48.0832", address.get("longitude").getAsString());
        assertEquals("Salem Al Mubarak St, Salmiya", stored().getmAddress());
        assertEquals("29.3401", stored().getmLatitude());
        // Saving a full address also sets the chosen area and adds it to recent places.
        assertEquals("[Salem Al Mubarak St, Salmiya]", recentAddresses());
    }

    @Test
    public void j14LoginGateAndAnErrorOnEachEmptyField() throws Exception {
        deviceAt(DEVICE);
        AppHome home = start();
        CurrentLocationMap map = currentLocationMap(home);
        // With no customer stored, the form is gated: a toast and the Login page, tagged
        // "m_login".
        map.getView().findViewById(R.id.btn_add_more_details).performClick();
        assertEquals(home.getString(R.string.please_login_to_proceed_further), ShadowToast.getTextOfLatestToast());
        assertNotNull(page(home, Login.class));
        assertEquals("m_login", body(home).getTag());

        // A customer is stored while Login is up, so the form opens when the map is reached again.
        LoginDataSet user = logIn();
        // Without the location permission the map finds no place to name, so the address stays empty.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Back from Login shows the map again; page returns the map now in the body.
        home.onBackPressed();
        CurrentLocationMap again = page(home, CurrentLocationMap.class);
        again.getView().findViewById(R.id.btn_add_more_details).performClick();
        // Saving with every field empty puts an error on each of the four fields at once.
        again.getView().findViewById(R.id.btn_save_and_proceed).performClick();
        assertEquals(home.getString(R.string.please_enter_your_adds), error(again, R.id.tv_current_address_data));
        assertEquals(home.getString(R.string.please_enter_your_house_or_flat), error(again, R.id.et_house_or_flat_data));
        assertEquals(home.getString(R.string.please_enter_your_landmark), error(again, R.id.et_land_mark_data));
        assertEquals(home.getString(R.string.please_enter_your_mobile_number), error(again, R.id.et_mobile_data));

        // The grant reaches the page, which loads its map and names the device's place.
        permission(home, true);
        named(again);
        ((EditText) again.getView().findViewById(R.id.et_house_or_flat_data)).setText("12");
        // With the address named and the house filled, only the landmark and mobile errors remain,
        // and nothing is posted: the server list stays empty.
        again.getView().findViewById(R.id.btn_save_and_proceed).performClick();
        assertNull(error(again, R.id.tv_current_address_data));
        assertNull(error(again, R.id.et_house_or_flat_data));
        assertEquals(home.getString(R.string.please_enter_your_landmark), error(again, R.id.et_land_mark_data));
        assertEquals(home.getString(R.string.please_enter_your_mobile_number), error(again, R.id.et_mobile_data));
        idle();
        assertTrue(body(home) instanceof CurrentLocationMap);
        assertEquals(0, new JsonParser().parse(call("app/address/list", user.getCustomerKey(), "{}")).getAsJsonObject().getAsJsonArray("addresses").size());
    }

    // ---------------------------------------------------------------- J15

    @Test
    public void j15TopBarSwitchesBetweenDeliveryAndPickupAndReloadsTheList() {
        // Nothing but the app's defaults is seeded, so the list is first shown for delivery.
        AppHome home = start();
        RecyclerView rows = restaurantList(home);
        // The server's delivery list holds Taco Loco and not Shawarma Stop; pickup is the other
        // way round.
        assertTrue(frames(() -> restaurantNames(rows).contains("Taco Loco")));
        assertFalse(restaurantNames(rows).contains("Shawarma Stop"));
        assertEquals(View.GONE, home.findViewById(R.id.layout_restaurant_app_bar_pick_up_selection).getVisibility());

        // The bar shows the current type; tapping it stores the other type, swaps the two layouts
        // and reloads the list.
        home.findViewById(R.id.layout_restaurant_app_bar_delivery_selection).performClick();
        assertEquals("pickup", UserServiceTypeDB.getInstance(app()).getUserServiceType());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_restaurant_app_bar_pick_up_selection).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_restaurant_app_bar_delivery_selection).getVisibility());
        assertTrue(frames(() -> restaurantNames(rows).contains("Shawarma Stop")));
        assertFalse(restaurantNames(rows).contains("Taco Loco"));

        // Tapping the pickup layout turns the type back to delivery and the list back to delivery
        // restaurants.
        home.findViewById(R.id.layout_restaurant_app_bar_pick_up_selection).performClick();
        assertEquals("delivery", UserServiceTypeDB.getInstance(app()).getUserServiceType());
        assertTrue(frames(() -> restaurantNames(rows).contains("Taco Loco")));
        assertFalse(restaurantNames(rows).contains("Shawarma Stop"));
    }

    @Test
    public void j15StoreWithoutTheChosenServiceOffersToSwitchBackOrLeave() throws Exception {
        AppHome home = start();
        RecyclerView rows = restaurantList(home);
        // Taco Loco offers delivery only.
        StoreMenu store = store(home, rows, "Taco Loco");
        RecyclerView menu = store.getView().findViewById(R.id.recycler_restaurant_menu_list);

        // Switching to pickup inside a delivery-only store stores pickup at once and opens the
        // not-served dialog.
        home.findViewById(R.id.layout_restaurant_app_bar_delivery_selection).performClick();
        DialogFragment notServed = notServed(home);
        assertEquals("pickup", UserServiceTypeDB.getInstance(app()).getUserServiceType());
        // Cancel restores delivery, closes the dialog and reloads the menu while StoreMenu stays
        // the body.
        notServed.getView().findViewById(R.id.tv_restaurant_service_action_cancel).performClick();
        assertEquals("delivery", UserServiceTypeDB.getInstance(app()).getUserServiceType());
        assertTrue(frames(() -> home.getSupportFragmentManager().findFragmentByTag("m_serviceNotAvailDialog") == null && menu.getChildCount() > 0));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_restaurant_app_bar_delivery_selection).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_restaurant_app_bar_pick_up_selection).getVisibility());
        assertTrue(body(home) instanceof StoreMenu);

        home.findViewById(R.id.layout_restaurant_app_bar_delivery_selection).performClick();
        // Ok leaves the store for the restaurant list, and the type read afterwards is delivery.
        notServed(home).getView().findViewById(R.id.tv_restaurant_service_action_ok).performClick();
        assertNotNull(page(home, ListHome.class));
        assertEquals("delivery", UserServiceTypeDB.getInstance(app()).getUserServiceType());
    }

    /** The restaurant list as a user reaches it: onboarding, "delivery location", a recently searched place. */
    private static RecyclerView restaurantList(AppHome home) {
        // One place is remembered, so the recent list's first row is that place.
        remember("Salmiya", "29.3375", "48.0765");
        RecyclerView recent = selectArea(home).getView().findViewById(R.id.recycler_recently_searched_places_list);
        recent.getChildAt(0).findViewById(R.id.tv_recent_searched_places_data).performClick();
        return page(home, ListHome.class).getView().findViewById(R.id.recycler_restaurant_list_list_of_restaurants);
    }

    /** The named restaurant's row opens its store; waits until the menu shows. */
    private static StoreMenu store(AppHome home, RecyclerView rows, String name) {
        // Every laid-out row whose title equals the name is tapped; contentEquals compares the
        // title's CharSequence without converting it.
        assertTrue(frames(() -> restaurantNames(rows).contains(name)));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_restaurant_list_row_title);
            if (title != null && name.contentEquals(title.getText())) rows.getChildAt(i).findViewById(R.id.lay_restaurant_list_row).performClick();
        }
        StoreMenu store = page(home, StoreMenu.class);
        RecyclerView menu = store.getView().findViewById(R.id.recycler_restaurant_menu_list);
        // The store is returned only once its menu has rows.
        assertTrue(frames(() -> menu.getChildCount() > 0));
        return store;
    }

    private static DialogFragment notServed(AppHome home) {
        // Waits, with frames running, until the dialog tagged "m_serviceNotAvailDialog" exists.
        assertTrue(frames(() -> home.getSupportFragmentManager().findFragmentByTag("m_serviceNotAvailDialog") != null));
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("m_serviceNotAvailDialog");
    }

    /** Waits as waitFor does, letting the screen draw its frames (lists lay out their rows) meanwhile. */
    private static boolean frames(java.util.function.BooleanSupplier condition) {
        // Each poll idles the main looper for 20 ms so lists lay out their rows; false after 8000
        // lets the caller assert.
        return waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, 8000);
    }

    /**
     * Only rows currently laid out as children are read, so names outside the visible rows are not
     * listed.
     */
    private static java.util.List<String> restaurantNames(RecyclerView rows) {
        java.util.List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_restaurant_list_row_title);
            // Children without a title view are skipped.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    // ---------------------------------------------------------------- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The area currently chosen in AreaGeoCodeDB.
     */
    private static AreaGeoCodeDataSet stored() {
        return AreaGeoCodeDB.getInstance(app()).getUserAreaGeoCode();
    }

    /**
     * Writes through addRecentPlace, the same store the app reads its recent places from.
     */
    private static void remember(String address, String latitude, String longitude) {
        AreaGeoCodeDataSet place = new AreaGeoCodeDataSet();
        place.setmAddress(address);
        place.setmLatitude(latitude);
        place.setmLongitude(longitude);
        RecentSearchedPlacesDB.getInstance(app()).addRecentPlace(place);
    }

    private static String recentAddresses() {
        ArrayList<String> list = new ArrayList<>();
        RecentSearchedPlacesDB.getInstance(app()).getRecentSearchedPlaces().forEach(p -> list.add(p.getmAddress()));
        // The list's toString gives "[a, b]", the form the tests compare against.
        return list.toString();
    }

    /** The device knows where it is and the app may read it. */
    private static void deviceAt(LatLng point) {
        // Only fine location is granted; coarse keeps whatever state it had.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        // The fix is stamped with the current time before it is handed to the location manager.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The user answers the system's permission prompt that is up. */
    private static void permission(AppHome home, boolean grant) {
        // Drains every activity started for a result and keeps the last permission request among
        // them, so an older prompt is never answered.
        ShadowActivity.IntentForResult prompt = null;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) prompt = started;
        }
        assertNotNull(prompt);
        String[] names = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // On a grant the app's permissions are updated too, so later permission checks agree
            // with the answer.
            if (grant) shadowOf(app()).grantPermissions(names[i]);
        }
        // One result per requested name is returned as RESULT_OK with the names and results
        // extras, the shape the permission request flow reads.
        shadowOf(home).receiveResult(prompt.intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** Splash, onboarding, then its "delivery location" button. */
    private static SelectArea selectArea(AppHome home) {
        // Onboarding's "delivery location" button is the only way to SelectArea used here.
        page(home, Ad_Banner.class).getView().findViewById(R.id.btn_delivery_location).performClick();
        return page(home, SelectArea.class);
    }

    /** "Use current location" on the area page (reached first if not shown); the map is ready when the camera has gone to the device. */
    private static CurrentLocationMap currentLocationMap(AppHome home) {
        (body(home) instanceof SelectArea ? (SelectArea) body(home) : selectArea(home)).getView().findViewById(R.id.lay_current_location_sub_container).performClick();
        CurrentLocationMap map = page(home, CurrentLocationMap.class);
        // The wait's result is ignored, so this returns after up to 2000 even if the camera never
        // reaches DEVICE.
        waitFor(() -> DeviceMap.of(map.getView()) != null && DEVICE.equals(DeviceMap.of(map.getView()).camera().target), 2000);
        return map;
    }

    /** The camera has stopped: waits for the geocoder's answer, which names the place under it and hides the spinner. */
    private static void named(CurrentLocationMap map) {
        // The spinner hides once the geocoder has answered; the assertion fails after 3000
        // otherwise.
        assertTrue(waitFor(() -> map.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE, 3000));
    }

    /**
     * A tap on the search field opens the stand-in's autocomplete screen (once), where the user types the query, which
     * the device's geocoder looks up, or goes back (null); its result comes back to the app.
     */
    private static void search(AppHome home, SelectArea area, String query) {
        View field = area.getView().findViewById(R.id.tv_auto_complete_text);
        long now = SystemClock.uptimeMillis();
        // A down and an up touch event are sent, the same pair a tap delivers, so touch listeners
        // on the field receive them.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Every other recorded start must be a different component, so the autocomplete screen was
        // started only once.
        for (ShadowActivity.IntentForResult other; (other = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(started.intent.getComponent(), other.intent.getComponent());
        }
        assertEquals(AutocompleteActivity.class.getName(), started.intent.getComponent().getClassName());
        AutocompleteActivity search = Robolectric.buildActivity(AutocompleteActivity.class, started.intent).setup().get();
        if (query == null) {
            search.onBackPressed();
        } else {
            // In the autocomplete layout the first child is the query field and the second the
            // button that runs the search.
            ViewGroup layout = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) layout.getChildAt(0)).setText(query);
            layout.getChildAt(1).performClick();
            idle();
        }
        // The autocomplete screen's result code and intent go back against the same recorded
        // intent, so the app's result handling sees its own request.
        shadowOf(home).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Object fieldOf(Object owner, String name) {
        try {
            return field(owner, name);
        } catch (Exception e) {
            // Wraps the reflection's checked exceptions so the helper can be used inside a lambda.
            throw new IllegalStateException(e);
        }
    }

    private static String text(CurrentLocationMap map, int id) {
        return ((TextView) map.getView().findViewById(id)).getText().toString();
    }

    private static String error(CurrentLocationMap map, int id) {
        CharSequence error = ((TextView) map.getView().findViewById(id)).getError();
        // Null means the field shows no error, which the tests use to prove that field passed.
        return error == null ? null : error.toString();
    }
}
