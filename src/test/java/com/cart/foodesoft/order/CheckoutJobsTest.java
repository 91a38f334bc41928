/*
 * Robolectric tests that drive the checkout screens inside AppHome: choosing, adding, editing and
 * deleting delivery addresses, ordering for later, and placing the order. Each test seeds the
 * server with OrderSetup.saveAddress where it needs one, fills the cart, and opens CheckOut; only
 * then can the screen helpers run, since each of them starts from a CheckOut view already on
 * screen. The tests then click views, wait with bounded waitFor polls, and check results in three
 * places: the latest toast or dialog, the local databases (UserCheckOutAddressDB, UserCartDB,
 * UserCartCountDB), and the server's own lists fetched through OrderSetup.call. The private
 * helpers at the end wrap the repeated paths: opening the address list, choosing a row, picking a
 * map point, a date or a time slot, and reading or typing into fields.
 */
package com.cart.foodesoft.order;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.databases.UserCartCountDB;
import com.cart.foodesoft.databases.UserCartDB;
import com.cart.foodesoft.databases.UserCheckOutAddressDB;
import com.cart.foodesoft.fragments.AddressMap;
import com.cart.foodesoft.fragments.CheckOut;
import com.cart.foodesoft.fragments.CheckOutAddressList;
import com.cart.foodesoft.fragments.CheckOutEditAddress;
import com.cart.foodesoft.fragments.CheckOutSuccess;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

import stubs.device.DeviceMap;

import static com.cart.foodesoft.order.OrderSetup.click;
import static com.cart.foodesoft.order.OrderSetup.row;
import static com.cart.foodesoft.order.OrderSetup.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs J45-J49: the checkout address, the address form, deleting an address, ordering for later and placing the order.
 */
public class CheckoutJobsTest extends AppRun {

    /**
     * Card container id passed to row() so that edit and remove icons are looked up inside the
     * card holding a given address text, not in whichever row findViewById would reach first.
     */
    private static final int ROW = R.id.card_view_checkout_address_list_selection_container;

    /** J45: at checkout the customer picks a saved address inside the store's zone; it becomes the checkout address. */
    @Test
    public void j45_chooseCheckoutAddress() throws Exception {
        AppHome home = OrderSetup.home();
        OrderSetup.saveAddress("Block 3, Salmiya", OrderSetup.NEAR_LAT, OrderSetup.NEAR_LNG);
        OrderSetup.fillCart(home);
        chooseAddress(home, OrderSetup.checkout(home), "Block 3, Salmiya");
        // Reads the stored checkout address rather than the screen, so this proves the select
        // button wrote the local copy that the order later uses.
        assertEquals("Block 3, Salmiya", UserCheckOutAddressDB.getInstance(home).getUserCheckOutAddress().getAddress());
    }

    /** J45: the button needs a tapped row, and an address outside the store's zone is refused with the server's text. */
    @Test
    public void j45_selectionNeedsARowAndTheStoresZone() throws Exception {
        AppHome home = OrderSetup.home();
        // These coordinates differ from OrderSetup.NEAR_LAT and NEAR_LNG; the test depends on the
        // server judging them outside the store's zone.
        OrderSetup.saveAddress("Farm 7, Wafra", "28.60", "48.00");
        OrderSetup.fillCart(home);
        CheckOutAddressList list = addressList(home, OrderSetup.checkout(home), "Farm 7, Wafra");

        // No row has been tapped yet, so the button must answer with the "select one" toast and
        // stay on the list.
        click(list.getView().findViewById(R.id.btn_select_checkout_adds_action));
        assertEquals(home.getString(R.string.address_please_select_any_one_address), ShadowToast.getTextOfLatestToast());

        click(withText(list.getView(), "Farm 7, Wafra"));
        click(list.getView().findViewById(R.id.btn_select_checkout_adds_action));
        // message() returns null until an alert is showing, so the condition stays false and the
        // poll keeps going for up to 8000 ms until the server's refusal text arrives.
        assertTrue(waitFor(() -> "This restaurant does not deliver to the selected address".equals(message(ShadowDialog.getLatestDialog())), 8000));
        // A refused address must leave no local checkout address and must not pop the list.
        assertFalse(UserCheckOutAddressDB.getInstance(home).isUserAddressPresent());
        assertTrue(body(home) instanceof CheckOutAddressList);
    }

    /** J46: a new address, its point picked on the map (AddressMap), saved at the server and listed. */
    @Test
    public void j46_addAddressPickedOnTheMap() throws Exception {
        AppHome home = OrderSetup.home();
        OrderSetup.fillCart(home);
        CheckOut checkOut = OrderSetup.checkout(home);
        // No address was saved for this test, so the list shows its empty-state layout, and the
        // wait confirms that the load finished.
        click(checkOut.getView().findViewById(R.id.tv_restaurant_check_out_address_action_select_address));
        CheckOutAddressList list = page(home, CheckOutAddressList.class);
        assertTrue(waitFor(() -> list.getView().findViewById(R.id.layout_restaurant_check_out_adds_empty_message).isShown(), 8000));
        // The "new address" link inside the empty-state layout; the non-empty list uses a
        // different id, tv_select_adds_new_address.
        click(list.getView().findViewById(R.id.tv_select_adds_new_address_when_empty));
        CheckOutEditAddress form = page(home, CheckOutEditAddress.class);

        pickOnMap(home, form, new LatLng(29.3391, 48.0802));
        View page = form.getView();
        // The address field is filled from the name the device geocoder gives the dragged point;
        // this expected text belongs to exactly that LatLng.
        assertEquals("Salem Al Mubarak St, Salmiya", text(page, R.id.et_restaurant_checkout_edit_address));
        type(page, R.id.et_restaurant_checkout_edit_flat, "Flat 2");
        type(page, R.id.et_restaurant_checkout_edit_landmark, "Near the mall");
        type(page, R.id.et_restaurant_checkout_edit_address_mobile_number, "55567890");
        click(page.findViewById(R.id.btn_restaurant_check_out_adds_save_address));

        assertTrue(waitFor(() -> body(home) instanceof CheckOutAddressList, 8000));
        assertEquals(home.getString(R.string.address_adds_added_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> withText(body(home).getView(), "Salem Al Mubarak St, Salmiya") != null, 8000));
        // Checks the server copy, not the list on screen, so a save that only updated the UI would
        // fail here.
        String saved = OrderSetup.call("app/address/list", null);
        // The JSON is passed as the assertion message so a failure prints what the server holds;
        // the latitude is stored as the string "29.3391", matching the point dragged to.
        assertTrue(saved, saved.contains("\"latitude\":\"29.3391\"") && saved.contains("\"house_number\":\"Flat 2\""));
    }

    /** J46: every field is required, a typed address needs a map point, and an edit keeps the address's point. */
    @Test
    public void j46_formChecksAndEdit() throws Exception {
        AppHome home = OrderSetup.home();
        OrderSetup.saveAddress("Block 3, Salmiya", OrderSetup.NEAR_LAT, OrderSetup.NEAR_LNG);
        OrderSetup.fillCart(home);
        CheckOutAddressList list = addressList(home, OrderSetup.checkout(home), "Block 3, Salmiya");

        // row() narrows the search to the Block 3 card so the edit icon clicked is that address's
        // own.
        click(row(list.getView(), "Block 3, Salmiya", ROW).findViewById(R.id.img_btn_checkout_address_list_selection_edit));
        CheckOutEditAddress form = page(home, CheckOutEditAddress.class);
        View page = form.getView();
        // The edit form is prefilled from the saved address, here with the flat value that
        // OrderSetup.saveAddress stored.
        assertEquals("Flat 4", text(page, R.id.et_restaurant_checkout_edit_flat));
        type(page, R.id.et_restaurant_checkout_edit_flat, "");
        click(page.findViewById(R.id.btn_restaurant_check_out_adds_save_address));
        assertEquals(home.getString(R.string.please_fill_all_require_field), ShadowToast.getTextOfLatestToast());
        // Identity comparison: the same form fragment must still be on screen, not a new page.
        assertTrue(body(home) == form);

        type(page, R.id.et_restaurant_checkout_edit_flat, "Flat 9");
        click(page.findViewById(R.id.btn_restaurant_check_out_adds_save_address));
        assertTrue(waitFor(() -> body(home) instanceof CheckOutAddressList, 8000));
        assertEquals(home.getString(R.string.address_adds_edited_successfully), ShadowToast.getTextOfLatestToast());
        String saved = OrderSetup.call("app/address/list", null);
        // The edit never touched the map, yet the saved latitude is still NEAR_LAT, so editing
        // keeps the address's existing point.
        assertTrue(saved, saved.contains("\"house_number\":\"Flat 9\"") && saved.contains("\"latitude\":\"" + OrderSetup.NEAR_LAT + "\""));

        CheckOutAddressList again = (CheckOutAddressList) body(home);
        // After a save the list has rows, so the non-empty "new address" link is the one that
        // appears.
        assertTrue(waitFor(() -> again.getView().findViewById(R.id.tv_select_adds_new_address).isShown(), 8000));
        click(again.getView().findViewById(R.id.tv_select_adds_new_address));
        View newForm = page(home, CheckOutEditAddress.class).getView();
        type(newForm, R.id.et_restaurant_checkout_edit_address, "Typed by hand");
        type(newForm, R.id.et_restaurant_checkout_edit_flat, "Flat 1");
        type(newForm, R.id.et_restaurant_checkout_edit_landmark, "Corner");
        type(newForm, R.id.et_restaurant_checkout_edit_address_mobile_number, "55500000");
        click(newForm.findViewById(R.id.btn_restaurant_check_out_adds_save_address));
        // A hand-typed address with no map point is refused with an alert dialog, not a toast, and
        // the server list is checked next to show nothing was sent.
        assertEquals(home.getString(R.string.please_select_address_using_google_maps), message(ShadowDialog.getLatestDialog()));
        assertFalse(OrderSetup.call("app/address/list", null).contains("Typed by hand"));
    }

    /** J47: the delete icon removes an address from the list and from the server; a row already tapped stays chosen. */
    @Test
    public void j47_deleteAnAddress() throws Exception {
        AppHome home = OrderSetup.home();
        OrderSetup.saveAddress("Block 3, Salmiya", OrderSetup.NEAR_LAT, OrderSetup.NEAR_LNG);
        OrderSetup.saveAddress("Block 8, Salmiya", OrderSetup.NEAR_LAT, OrderSetup.NEAR_LNG);
        OrderSetup.fillCart(home);
        CheckOut checkOut = OrderSetup.checkout(home);
        CheckOutAddressList list = addressList(home, checkOut, "Block 8, Salmiya");

        // Block 8 is tapped before Block 3 is deleted, to show that removing another row does not
        // drop the existing selection.
        click(withText(list.getView(), "Block 8, Salmiya"));
        click(row(list.getView(), "Block 3, Salmiya", ROW).findViewById(R.id.img_btn_checkout_address_list_selection_remove));
        assertTrue(waitFor(() -> withText(list.getView(), "Block 3, Salmiya") == null, 8000));
        assertTrue(withText(list.getView(), "Block 8, Salmiya") != null);
        assertFalse(OrderSetup.call("app/address/list", null).contains("Block 3"));
        // The select button works without tapping again, and CheckOut shows Block 8, so the
        // earlier tap survived the deletion.
        click(list.getView().findViewById(R.id.btn_select_checkout_adds_action));
        assertTrue(waitFor(() -> body(home) == checkOut && withText(checkOut.getView(), "Block 8, Salmiya") != null, 8000));
    }

    /** J47: deleting the checkout address clears it at checkout too, and the last address cannot be deleted. */
    @Test
    public void j47_checkoutCopyClearedAndLastAddressKept() throws Exception {
        AppHome home = OrderSetup.home();
        OrderSetup.saveAddress("Block 3, Salmiya", OrderSetup.NEAR_LAT, OrderSetup.NEAR_LNG);
        OrderSetup.saveAddress("Block 8, Salmiya", OrderSetup.NEAR_LAT, OrderSetup.NEAR_LNG);
        OrderSetup.fillCart(home);
        CheckOut checkOut = OrderSetup.checkout(home);
        chooseAddress(home, checkOut, "Block 3, Salmiya");

        // The edit icon next to the chosen delivery address on CheckOut opens the same address
        // list.
        click(checkOut.getView().findViewById(R.id.img_restaurant_check_out_delivery_address_edit));
        CheckOutAddressList list = page(home, CheckOutAddressList.class);
        assertTrue(waitFor(() -> withText(list.getView(), "Block 3, Salmiya") != null, 8000));
        click(row(list.getView(), "Block 3, Salmiya", ROW).findViewById(R.id.img_btn_checkout_address_list_selection_remove));
        assertTrue(waitFor(() -> withText(list.getView(), "Block 3, Salmiya") == null, 8000));
        // Deleting the address that was chosen at checkout also clears the locally stored checkout
        // address.
        assertFalse(UserCheckOutAddressDB.getInstance(home).isUserAddressPresent());

        // Only Block 8 is left, so its removal is refused with a toast and the server still lists
        // it.
        click(row(list.getView(), "Block 8, Salmiya", ROW).findViewById(R.id.img_btn_checkout_address_list_selection_remove));
        assertEquals(home.getString(R.string.you_must_have_at_least_one_address), ShadowToast.getTextOfLatestToast());
        assertTrue(OrderSetup.call("app/address/list", null).contains("Block 8"));
    }

    /** J48: "order later" with a date from DateCalendar and a slot from OrderTimeListDialog. */
    @Test
    public void j48_orderForLater() throws Exception {
        AppHome home = OrderSetup.home();
        OrderSetup.fillCart(home);
        View page = OrderSetup.checkout(home).getView();
        // Choosing "later" reveals the date and time container, which stays hidden for an order
        // for now.
        click(page.findViewById(R.id.radio_btn_restaurant_check_out_later));
        assertTrue(page.findViewById(R.id.layout_restaurant_check_out_date_time_container).isShown());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pickDate(home, page, tomorrow);
        // Expected text is day-month-year with the month zero-padded and the day not: a day of 5
        // in the third month reads "5-03-" then the four-digit year; MONTH gets +1 because
        // Calendar months start at zero.
        assertEquals(String.format(Locale.US, "%d-%02d-%d", tomorrow.get(Calendar.DATE), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.YEAR)), text(page, R.id.tv_restaurant_check_out_date));
        pickTime(home, page, "00:15 AM");
        // The slot label "00:15 AM" is shown in the time field without its AM part.
        assertEquals("00:15", text(page, R.id.tv_restaurant_check_out_time));
    }

    /** J48: a past date and, for today, a past slot are refused; the pickers answer only while "later" is chosen. */
    @Test
    public void j48_pastDateAndTimeRefused() throws Exception {
        AppHome home = OrderSetup.home();
        OrderSetup.fillCart(home);
        View page = OrderSetup.checkout(home).getView();
        // "Later" is not chosen yet, so tapping the date field must open no calendar fragment
        // under its tag.
        click(page.findViewById(R.id.tv_restaurant_check_out_date));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("m_dateCalendar"));

        click(page.findViewById(R.id.radio_btn_restaurant_check_out_later));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        pickDate(home, page, yesterday);
        // A past date is refused: the field stays empty and the toast explains why.
        assertEquals("", text(page, R.id.tv_restaurant_check_out_date));
        assertEquals(home.getString(R.string.please_select_date_from_current_date), ShadowToast.getTextOfLatestToast());

        Calendar today = Calendar.getInstance();
        pickDate(home, page, today);
        // Only the day prefix is checked, since that is enough to show today's date was accepted.
        assertTrue(text(page, R.id.tv_restaurant_check_out_date).startsWith(today.get(Calendar.DATE) + "-"));
        // The 00:00 slot is in the past only once the clock has passed midnight; at exactly 00:00
        // the check would not hold, so it is skipped.
        if (today.get(Calendar.HOUR_OF_DAY) > 0 || today.get(Calendar.MINUTE) > 0) {
            pickTime(home, page, "00:00 AM");
            assertEquals("", text(page, R.id.tv_restaurant_check_out_time));
            assertEquals(home.getString(R.string.please_select_time_from_current_time), ShadowToast.getTextOfLatestToast());
        }
    }

    /** J49: a cash-on-delivery order for delivery; the success page opens and the store's cart is emptied. */
    @Test
    public void j49_placeDeliveryOrder() throws Exception {
        AppHome home = OrderSetup.home();
        OrderSetup.saveAddress("Block 3, Salmiya", OrderSetup.NEAR_LAT, OrderSetup.NEAR_LNG);
        OrderSetup.fillCart(home);
        CheckOut checkOut = OrderSetup.checkout(home);
        chooseAddress(home, checkOut, "Block 3, Salmiya");
        // The order note goes into the review-comment field before placing the order.
        type(checkOut.getView(), R.id.tv_restaurant_write_review_comment, "No onions");
        click(checkOut.getView().findViewById(R.id.tv_restaurant_check_out_pay_and_order));

        page(home, CheckOutSuccess.class);
        // Both local cart stores for the store must be cleared once the order is placed.
        assertFalse(UserCartDB.getInstance(home).isRestaurantHaveCartItem(OrderSetup.STORE));
        assertFalse(UserCartCountDB.getInstance(home).isRestaurantExists(OrderSetup.STORE));
        String orders = OrderSetup.call("app/order/list", null);
        // The server records a delivery order with "2" products, the count that
        // OrderSetup.fillCart put in the cart.
        assertTrue(orders, orders.contains("\"order_type\":\"delivery\"") && orders.contains("\"products\":\"2\""));
    }

    /** J49: a pickup order needs the pickup mobile number; with it the order is placed and the cart emptied. */
    @Test
    public void j49_placePickupOrder() throws Exception {
        AppHome home = OrderSetup.home();
        // With true as the second argument, fillCart yields a cart for which checkout shows the
        // pickup mobile field, as the next assert checks.
        OrderSetup.fillCart(home, true);
        CheckOut checkOut = OrderSetup.checkout(home);
        View page = checkOut.getView();
        assertTrue(page.findViewById(R.id.layout_restaurant_check_out_pickup_mobile_container).isShown());
        // Emptied first so the check runs against a blank number whatever the field held.
        type(page, R.id.tv_restaurant_check_out_pickup_mobile, "");
        click(page.findViewById(R.id.tv_restaurant_check_out_pay_and_order));
        assertEquals(home.getString(R.string.please_enter_pick_up_mobile_number), ShadowToast.getTextOfLatestToast());

        type(page, R.id.tv_restaurant_check_out_pickup_mobile, "55511111");
        click(page.findViewById(R.id.tv_restaurant_check_out_pay_and_order));
        page(home, CheckOutSuccess.class);
        assertFalse(UserCartDB.getInstance(home).isRestaurantHaveCartItem(OrderSetup.STORE));
        String orders = OrderSetup.call("app/order/list", null);
        assertTrue(orders, orders.contains("\"order_type\":\"pickup\""));
    }

    /** J49: with the app in Arabic an order for now is placed for now: its time is sent in Latin digits. */
    @Test
    public void j49_nowOrderInArabicKeepsItsTime() throws Exception {
        AppHome home = OrderSetup.home();
        OrderSetup.fillCart(home, true);
        View page = OrderSetup.checkout(home).getView();
        type(page, R.id.tv_restaurant_check_out_pickup_mobile, "55511111");
        // The language switches after the checkout page is built, just before placing the order.
        AppLanguageSupport.setLocale(home, "ar"); // as the language picker sets it
        DateTimeFormatter minute = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
        // Minute-precision timestamps are taken just before and just after the click; the click
        // may cross a minute boundary, so the sent time may equal either one.
        String before = LocalDateTime.now().format(minute);
        click(page.findViewById(R.id.tv_restaurant_check_out_pay_and_order));
        page(home, CheckOutSuccess.class);
        String after = LocalDateTime.now().format(minute);
        // Takes the first order in the server's "orders" array; the test placed only one.
        String when = new org.json.JSONObject(OrderSetup.call("app/order/list", null)).getJSONArray("orders").getJSONObject(0)
                .getString("date_delivery");
        assertTrue(when, when.equals(before) || when.equals(after));
    }

    /** J49: delivery without an address, and "later" without date or time, are refused before anything is sent. */
    @Test
    public void j49_missingDeliveryFieldsRefused() throws Exception {
        AppHome home = OrderSetup.home();
        OrderSetup.saveAddress("Block 3, Salmiya", OrderSetup.NEAR_LAT, OrderSetup.NEAR_LNG);
        OrderSetup.fillCart(home);
        CheckOut checkOut = OrderSetup.checkout(home);
        View page = checkOut.getView();
        // No address has been chosen yet, so placing the order stops with the "fill the address"
        // toast.
        click(page.findViewById(R.id.tv_restaurant_check_out_pay_and_order));
        assertEquals(home.getString(R.string.checkout_please_fill_the_adds), ShadowToast.getTextOfLatestToast());

        chooseAddress(home, checkOut, "Block 3, Salmiya");
        page = checkOut.getView(); // the resumed page has new views
        click(page.findViewById(R.id.radio_btn_restaurant_check_out_later));
        // "Later" with neither date nor time gives the combined date-and-time toast.
        click(page.findViewById(R.id.tv_restaurant_check_out_pay_and_order));
        assertEquals(home.getString(R.string.please_select_delivery_date_and_time), ShadowToast.getTextOfLatestToast());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pickDate(home, page, tomorrow);
        click(page.findViewById(R.id.tv_restaurant_check_out_pay_and_order));
        // With a date but no slot the toast narrows to the missing time.
        assertEquals(home.getString(R.string.please_select_delivery_time), ShadowToast.getTextOfLatestToast());
        assertTrue(body(home) == checkOut);
        // The order list is still empty, so none of the refusals reached the server.
        assertTrue(OrderSetup.call("app/order/list", null).contains("\"orders\":[]"));
    }

    // ------------------------------------------------------------------------------------------------

    /** From CheckOut: "select address", then the list once the row with text shows. */
    private static CheckOutAddressList addressList(AppHome home, CheckOut checkOut, String text) {
        // The "select address" link on CheckOut; the list fragment loads its rows afterwards,
        // hence the wait for the row text.
        click(checkOut.getView().findViewById(R.id.tv_restaurant_check_out_address_action_select_address));
        CheckOutAddressList list = page(home, CheckOutAddressList.class);
        assertTrue(waitFor(() -> withText(list.getView(), text) != null, 8000));
        return list;
    }

    /** J45's path: the row, the button, and CheckOut back with the address shown. */
    private static void chooseAddress(AppHome home, CheckOut checkOut, String text) {
        // Taps the row and then the select button in that order, since the button refuses without
        // a tapped row.
        CheckOutAddressList list = addressList(home, checkOut, text);
        click(withText(list.getView(), text));
        click(list.getView().findViewById(R.id.btn_select_checkout_adds_action));
        // The list pops itself and the same CheckOut resumes with the chosen address.
        assertTrue(waitFor(() -> body(home) == checkOut && withText(checkOut.getView(), text) != null, 8000));
    }

    /** The map picker: the user drags the map to point and confirms; the device's geocoder names the point. */
    private static void pickOnMap(AppHome home, CheckOutEditAddress form, LatLng point) {
        // The map image opens the AddressMap dialog fragment, which is then looked up by its
        // "addressMap" tag.
        click(form.getView().findViewById(R.id.img_map_load_selector_container));
        AddressMap map = (AddressMap) home.getSupportFragmentManager().findFragmentByTag("addressMap");
        View dialog = OrderSetup.dialogView(map);
        // Waits up to 4000 ms for the device map stub to attach to the dialog's view before
        // dragging.
        assertTrue(waitFor(() -> DeviceMap.of(dialog) != null, 4000));
        DeviceMap.of(dialog).drag(point);
        // Idles between the drag and the confirm so the dragged point is handled before it is
        // confirmed.
        idle();
        click(dialog.findViewById(R.id.btn_address_map_confirm));
    }

    /**
     * Opens the calendar, sets the DatePicker directly from the Calendar (its zero-based month
     * matches the DatePicker's), and confirms with OK; it checks nothing, so callers assert the
     * field or the toast.
     */
    private static void pickDate(AppHome home, View page, Calendar day) {
        click(page.findViewById(R.id.tv_restaurant_check_out_date));
        DialogFragment calendar = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("m_dateCalendar");
        View dialog = OrderSetup.dialogView(calendar);
        ((DatePicker) dialog.findViewById(R.id.date_picker_calendar))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        click(dialog.findViewById(R.id.tv_date_calendar_ok));
    }

    /**
     * Opens the slot list and taps the slot whose label matches, after waiting up to 4000 ms for
     * that label to appear.
     */
    private static void pickTime(AppHome home, View page, String slot) {
        click(page.findViewById(R.id.tv_restaurant_check_out_time));
        DialogFragment times = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("mOrderTimeListDialog");
        View dialog = OrderSetup.dialogView(times);
        assertTrue(waitFor(() -> withText(dialog, slot) != null, 4000));
        click(withText(dialog, slot));
    }

    private static String text(View page, int id) {
        // Also works for input fields, since EditText is a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
        // setText skips the keyboard, so the test idles afterwards to let the text change be
        // handled before the next step.
        idle();
    }

    /** The message of a shown alert dialog, or null. */
    private static String message(Dialog dialog) {
        // Returning null for a missing or dismissed dialog lets this run inside waitFor polls that
        // begin before any dialog exists.
        if (dialog == null || !dialog.isShowing()) return null;
        // android.R.id.message is the platform alert dialog's message view; a dialog without it
        // yields null.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
