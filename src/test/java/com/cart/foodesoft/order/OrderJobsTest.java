/*
 * Robolectric tests that place orders directly at the server through OrderSetup.placedOrder and
 * then check how AppHome's order screens show them: the confirmation page, the Orders tab, order
 * details, tracking with its map, calling or messaging the driver, and writing a review. The
 * private helpers at the end chain together, so myOrders feeds orderRow, orderRow feeds details
 * and details feeds tracking. Each helper returns only after an 8000 ms waitFor sees the server's
 * data on screen. Started activities are read one at a time from the activity shadow's queue, and
 * toasts are read through ShadowToast's latest text, so the order of taps and checks matters.
 */
package com.cart.foodesoft.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.fragments.CheckOutSuccess;
import com.cart.foodesoft.fragments.MyOrders;
import com.cart.foodesoft.fragments.MyOrdersMoreDetails;
import com.cart.foodesoft.fragments.TrackOrder;
import com.cart.foodesoft.fragments.WriteReview;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.device.DeviceMap;

import static com.cart.foodesoft.order.OrderSetup.click;
import static com.cart.foodesoft.order.OrderSetup.find;
import static com.cart.foodesoft.order.OrderSetup.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J50-J55: the confirmation page, my orders, order details, tracking, calling the driver and writing a review. */
public class OrderJobsTest extends AppRun {

    /** J50: the confirmation page shows the order's status; Track opens the order's details. */
    @Test
    public void j50_confirmationPage() throws Exception {
        AppHome home = OrderSetup.home();
        // Placed as a delivery order with two Chicken Burgers; the test never walks through the
        // checkout screens.
        String id = OrderSetup.placedOrder(true);
        View page = confirmation(home, id);
        // The Track link showing is taken as the sign that the page has loaded the order from the
        // server.
        assertTrue(waitFor(() -> page.findViewById(R.id.tv_restaurant_check_out_success_track_my_order).isShown(), 8000));
        // A newly placed order reads "Pending", so the message is the localized prefix followed by
        // that status.
        assertEquals(home.getString(R.string.your_order_is) + " Pending", text(page, R.id.tv_restaurant_check_out_success_msg));

        click(page.findViewById(R.id.tv_restaurant_check_out_success_track_my_order));
        MyOrdersMoreDetails details = page(home, MyOrdersMoreDetails.class);
        // The details page counts as open for this order only once its order id field shows the
        // same id.
        assertTrue(waitFor(() -> id.equals(text(details.getView(), R.id.tv_restaurant_order_more_details_order_id_data)), 8000));
    }

    /** J50: Continue and Back both start AppHome afresh (a cleared task) and close this one. */
    @Test
    public void j50_continueAndBackRestartHome() throws Exception {
        AppHome home = OrderSetup.home();
        View page = confirmation(home, OrderSetup.placedOrder(true));
        assertTrue(waitFor(() -> page.findViewById(R.id.tv_restaurant_check_out_success_track_my_order).isShown(), 8000));

        // Back is checked first and Continue second, and each assertRestarted consumes one started
        // intent, so each action is paired with the intent it caused.
        home.onBackPressed();
        assertRestarted(home);
        // The Continue button carries the checkout id in the layout.
        click(page.findViewById(R.id.tv_restaurant_check_out_success_checkout));
        assertRestarted(home);
    }

    /** J51: the Orders tab lists the customer's orders; "More details" opens the order. */
    @Test
    public void j51_myOrdersList() throws Exception {
        AppHome home = OrderSetup.home();
        String id = OrderSetup.placedOrder(true);
        // Returns only once at least one "More details" button is shown, which means the list has
        // bound a row.
        View list = myOrders(home);
        View row = orderRow(list, id);
        assertEquals("Burger Town", text(row, R.id.tv_restaurant_my_orders_list_item_title));
        assertEquals("Pending", text(row, R.id.tv_restaurant_my_orders_list_order_status));
        // The row's amount must equal, as a string, the total of the first order in the server's
        // own list reply.
        assertEquals(new org.json.JSONObject(OrderSetup.call("app/order/list", null)).getJSONArray("orders").getJSONObject(0)
                .getString("total"), text(row, R.id.tv_restaurant_my_orders_list_order_amt));

        click(row.findViewById(R.id.btn_restaurant_my_orders_list_more_details));
        MyOrdersMoreDetails details = page(home, MyOrdersMoreDetails.class);
        // The details fragment receives the id through its arguments under DefaultNames.order_id,
        // the same key that confirmation() uses.
        assertEquals(id, details.getArguments().getString(DefaultNames.order_id));
    }

    /** J51: with no orders the empty message shows (the parser's empty marker), and logged out the tab asks to log in. */
    @Test
    public void j51_noOrdersAndLoginGate() throws Exception {
        AppHome home = OrderSetup.home();
        // No order is placed in this test, so the list comes back empty.
        click(home.findViewById(R.id.navigation_orders));
        MyOrders orders = page(home, MyOrders.class);
        assertTrue(waitFor(() -> orders.getView().findViewById(R.id.layout_restaurant_my_orders_list_empty_message).isShown(), 8000));
        // The recycler is hidden while the empty message is shown.
        assertFalse(orders.getView().findViewById(R.id.recycler_my_orders_list).isShown());

        // Deleting the stored user details logs the customer out on the device.
        com.cart.foodesoft.databases.UserDetailsDB.getInstance(home).deleteUserDetailsDB();
        // Going to Home first makes the next Orders tap a change of tab rather than a tap on the
        // tab already selected.
        click(home.findViewById(R.id.navigation_home));
        click(home.findViewById(R.id.navigation_orders));
        assertEquals(home.getString(R.string.please_login_to_proceed_further), ShadowToast.getTextOfLatestToast());
        // After the toast the body switches to the Login fragment.
        assertTrue(waitFor(() -> body(home) instanceof com.cart.foodesoft.fragments.Login, 8000));
    }

    /** J52: the order's details: id, status, products, totals, payment method and the Track button. */
    @Test
    public void j52_orderDetails() throws Exception {
        AppHome home = OrderSetup.home();
        String id = OrderSetup.placedOrder(true);
        View page = details(home, id);
        assertEquals("Pending", text(page, R.id.tv_restaurant_order_more_details_order_status_data));
        assertEquals("Burger Town", text(page, R.id.tv_restaurant_my_orders_list_restaurant_name));
        assertNotNull(withText(page, "Chicken Burger"));
        // withText matches exact text, so the quantity prefix for the order's quantity of 2 must
        // be its own TextView reading "2 * ".
        assertNotNull(withText(page, "2 * "));
        assertNotNull(withText(page, "Sub-Total"));
        assertNotNull(withText(page, "Total"));
        // This is the payment_method title that placedOrder sends.
        assertEquals("Cash On Delivery", text(page, R.id.tv_restaurant_order_more_details_payment_made_by));
        assertTrue(page.findViewById(R.id.tv_restaurant_my_orders_more_details_track_order).isShown());
        // The first product row offers a write-review link.
        assertNotNull(reviewLink(page));
    }

    /** J53: Track shows the delivery status, the driver and both addresses, and the map gets pickup, drop and driver markers. */
    @Test
    public void j53_trackOrder() throws Exception {
        AppHome home = OrderSetup.home();
        TrackOrder track = tracking(home, OrderSetup.placedOrder(true));
        View page = track.getView();
        // The driver's name and phone come from the tracking data, not from the customer who
        // ordered.
        assertEquals("Ahmed", text(page, R.id.tv_customer_name));
        assertEquals("+96550000003", text(page, R.id.tv_phone));
        assertTrue(text(page, R.id.tv_from_address).startsWith("Burger Town"));
        // "Block 3, Salmiya" is the address_1 that placedOrder sends in payment_address.
        assertTrue(text(page, R.id.tv_to_address).contains("Block 3, Salmiya"));
        // The first driver poll has the driver leave the store; its reply asks for the status again.
        assertTrue(waitFor(() -> "On the way".equals(text(page, R.id.tv_delivery_status_value)), 8000));

        DeviceMap map = DeviceMap.of(page);
        assertTrue(waitFor(() -> map.markers().size() == 3, 8000));
        List<Marker> markers = map.markers();
        // Marker 0 is the pickup point; the route check below uses it as the start of the line.
        assertEquals(29.34, markers.get(0).getPosition().latitude, 1e-6);
        // Marker 1 is the drop point at the order's delivery latitude, NEAR_LAT, which is 29.3375.
        // Marker 2, the driver, is used in the next test.
        assertEquals(Double.parseDouble(OrderSetup.NEAR_LAT), markers.get(1).getPosition().latitude, 1e-6);
        // One red route line from the store's pickup point to the delivery address.
        assertTrue(waitFor(() -> map.polylines().size() == 1, 8000));
        Polyline route = map.polylines().get(0);
        assertEquals(Color.RED, route.getColor());
        List<LatLng> line = route.getPoints();
        // Only the route's two endpoints are checked against markers 0 and 1, with a looser 1e-5
        // tolerance; points between them can be anything.
        assertEquals(markers.get(0).getPosition().latitude, line.get(0).latitude, 1e-5);
        assertEquals(markers.get(0).getPosition().longitude, line.get(0).longitude, 1e-5);
        assertEquals(markers.get(1).getPosition().latitude, line.get(line.size() - 1).latitude, 1e-5);
        assertEquals(markers.get(1).getPosition().longitude, line.get(line.size() - 1).longitude, 1e-5);
    }

    /** J53: the driver poll (every minute) moves the driver marker; once delivered the map hides. A pickup order has no tracking. */
    @Test
    public void j53_driverMovesUntilDeliveredAndPickupHasNoTracking() throws Exception {
        AppHome home = OrderSetup.home();
        // The delivery order is kept for later, and the pickup order's details are opened first.
        String delivery = OrderSetup.placedOrder(true);
        View page = details(home, OrderSetup.placedOrder(false));
        click(page.findViewById(R.id.tv_restaurant_my_orders_more_details_track_order));
        // For a pickup order, Track only raises a toast and the page stays on the details.
        assertTrue(waitFor(() -> "This is a pickup order".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(body(home) instanceof MyOrdersMoreDetails);
        // Going back to the list lets tracking() walk from the Orders tab again.
        home.onBackPressed();
        page(home, MyOrders.class);

        TrackOrder track = tracking(home, delivery);
        DeviceMap map = DeviceMap.of(track.getView());
        assertTrue(waitFor(() -> map.markers().size() == 3, 8000));
        // This is the driver marker's latitude before any minute-long poll has run.
        double start = map.markers().get(2).getPosition().latitude;
        for (int minute = 0; minute < 3; minute++) {
            // Moves the main looper's clock on by 60 seconds, which fires the once-a-minute driver
            // poll, so the loop runs three polls.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            // The condition never holds, so the call just lets 500 ms pass for the poll's reply to
            // arrive; its result is ignored.
            waitFor(() -> false, 500);
        }
        assertTrue(waitFor(() -> "Delivered".equals(text(track.getView(), R.id.tv_delivery_status_value)), 8000));
        assertTrue(map.markers().get(2).getPosition().latitude != start);
        // Once the status reads Delivered, the map container is hidden.
        assertFalse(track.getView().findViewById(R.id.fragment_map).isShown());
    }

    /** J54: Call dials the driver; asked for the phone permission first, the call goes on once it is granted. */
    @Test
    public void j54_callDriver() throws Exception {
        AppHome home = OrderSetup.home();
        TrackOrder track = tracking(home, OrderSetup.placedOrder(true));
        // The permission is not yet granted, so the tap asks for CALL_PHONE instead of dialling.
        click(track.getView().findViewById(R.id.call));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is dialled yet: the only started activity is the system's permission prompt.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // Grants the permission to the application, then passes the result to the activity using
        // the request code it asked with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the pending work so that the call intent gets started.
        idle();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is the driver's phone shown on the tracking page.
        assertEquals("tel:+96550000003", call.getDataString());

        // With the permission already held, a second tap dials straight away with no prompt.
        click(track.getView().findViewById(R.id.call));
        assertEquals("tel:+96550000003", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** J54: WhatsApp opens a chat with the driver when installed, else its Play Store page with a toast. */
    @Test
    public void j54_whatsApp() throws Exception {
        AppHome home = OrderSetup.home();
        TrackOrder track = tracking(home, OrderSetup.placedOrder(true));
        click(track.getView().findViewById(R.id.whatsapp));
        assertEquals(home.getString(R.string.whats_app_not_installed_in_your_device), ShadowToast.getTextOfLatestToast());
        // Without WhatsApp installed, the app opens its store page through a market: URI.
        assertEquals("market://details?id=com.whatsapp", shadowOf(home).getNextStartedActivity().getDataString());

        // Registering a package named "com.whatsapp" with the shadow package manager makes the app
        // treat WhatsApp as installed.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(home.getPackageManager()).installPackage(whatsApp);
        click(track.getView().findViewById(R.id.whatsapp));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        assertEquals("96550000003@s.whatsapp.net", chat.getStringExtra("jid"));
    }

    /** J55: lowered back to one star (one, three, then one again), the review goes in with one star. */
    @Test
    public void j55_reviewLoweredToOneStar() throws Exception {
        AppHome home = OrderSetup.home();
        String id = OrderSetup.placedOrder(true);
        click(reviewLink(details(home, id)));
        View page = page(home, WriteReview.class).getView();
        // Stars are tapped 1, then 3, then 1, so a later lower tap must lower the rating to one
        // star.
        click(page.findViewById(R.id.img_restaurant_write_review_start_1));
        click(page.findViewById(R.id.img_restaurant_write_review_start_3));
        click(page.findViewById(R.id.img_restaurant_write_review_start_1));
        ((EditText) page.findViewById(R.id.tv_restaurant_write_review_comment)).setText("Cold fries");
        click(page.findViewById(R.id.tv_restaurant_write_review_submit));

        // After a successful submit the app goes back to the order details.
        assertTrue(waitFor(() -> body(home) instanceof MyOrdersMoreDetails, 8000));
        String info = OrderSetup.call("app/order/info&order_id=" + id, null);
        // The server stores the rating as a string. The reply is passed as the failure message.
        assertTrue(info, info.contains("\"rating\":\"1\""));
    }

    /** J55: a product's review from the order details: stars, a tag and a comment, stored at the server. */
    @Test
    public void j55_writeReview() throws Exception {
        AppHome home = OrderSetup.home();
        String id = OrderSetup.placedOrder(true);
        click(reviewLink(details(home, id)));
        View page = page(home, WriteReview.class).getView();
        click(page.findViewById(R.id.img_restaurant_write_review_start_4));
        // Adds the taste tag next to the four stars.
        click(page.findViewById(R.id.taste_icon));
        ((EditText) page.findViewById(R.id.tv_restaurant_write_review_comment)).setText("Tasty & hot");
        click(page.findViewById(R.id.tv_restaurant_write_review_submit));

        assertTrue(waitFor(() -> body(home) instanceof MyOrdersMoreDetails, 8000));
        assertEquals("Thank you for your review", ShadowToast.getTextOfLatestToast());
        String info = OrderSetup.call("app/order/info&order_id=" + id, null);
        assertTrue(info, info.contains("\"rating\":\"4\""));
        // The comment has to appear in the store's review list as well as in the order's rating.
        String reviews = OrderSetup.call("app/review/list&restaurant_id=" + OrderSetup.STORE, null);
        assertTrue(reviews, reviews.contains("Tasty & hot"));
    }

    /** J55: the rating and the comment are both required; nothing is sent without them. */
    @Test
    public void j55_ratingAndCommentRequired() throws Exception {
        AppHome home = OrderSetup.home();
        String id = OrderSetup.placedOrder(true);
        click(reviewLink(details(home, id)));
        View page = page(home, WriteReview.class).getView();
        EditText comment = page.findViewById(R.id.tv_restaurant_write_review_comment);
        View submit = page.findViewById(R.id.tv_restaurant_write_review_submit);

        // With neither a rating nor a comment, the general "enter the details" message shows
        // first.
        click(submit);
        assertEquals(home.getString(R.string.please_enter_the_details), ShadowToast.getTextOfLatestToast());
        comment.setText("Good");
        // With a comment but no rating, the app asks for a rating.
        click(submit);
        assertEquals(home.getString(R.string.please_rate_the_restaurant), ShadowToast.getTextOfLatestToast());
        comment.setText("");
        click(page.findViewById(R.id.img_restaurant_write_review_start_2));
        // With a rating but an empty comment, the app asks for the comment, and the page does not
        // leave WriteReview.
        click(submit);
        assertEquals(home.getString(R.string.please_write_the_comment), ShadowToast.getTextOfLatestToast());
        assertTrue(body(home) instanceof WriteReview);
        // The order's rating is still "0" at the server, so none of the three taps sent a review.
        assertTrue(OrderSetup.call("app/order/info&order_id=" + id, null).contains("\"rating\":\"0\""));
    }

    // ------------------------------------------------------------------------------------------------

    /** The confirmation page as CheckOut opens it after a placed order (the job starts there). */
    private static View confirmation(AppHome home, String orderId) {
        // Built with the same tag and back-stack name used below, and with "from" set to "home".
        CheckOutSuccess success = new CheckOutSuccess();
        Bundle bundle = new Bundle();
        bundle.putString(DefaultNames.order_id, orderId);
        bundle.putString("from", "home");
        success.setArguments(bundle);
        FragmentTransaction transaction = home.getSupportFragmentManager().beginTransaction();
        // Replaces the home body container, which is where the other pages are looked up too.
        transaction.replace(R.id.layout_home_restaurant_body, success, "m_checkOutSuccess");
        transaction.addToBackStack("m_checkOutSuccess");
        transaction.commit();
        return page(home, CheckOutSuccess.class).getView();
    }

    private static void assertRestarted(AppHome home) {
        // Takes the next intent from the started-activity queue; it must target AppHome with
        // FLAG_ACTIVITY_CLEAR_TASK set while the current activity finishes.
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(AppHome.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
    }

    /** The Orders tab, once the list shows a row. */
    private static View myOrders(AppHome home) {
        // The Orders tab is visible only to a logged-in customer in this app's bottom bar.
        assertTrue(home.findViewById(R.id.navigation_orders).isShown());
        click(home.findViewById(R.id.navigation_orders));
        MyOrders orders = page(home, MyOrders.class);
        // Any shown "More details" button will do; the caller picks the row by its id afterwards.
        assertTrue(waitFor(() -> find(orders.getView(), v -> v.getId() == R.id.btn_restaurant_my_orders_list_more_details
                && v.isShown()) != null, 8000));
        return orders.getView();
    }

    /** The list row showing the order id. */
    private static View orderRow(View list, String orderId) {
        // The isShown check skips rows that are off screen or hidden.
        View idView = find(list, v -> v.getId() == R.id.tv_restaurant_my_orders_list_order_id && v.isShown()
                && orderId.equals(((TextView) v).getText().toString()));
        assertNotNull(idView);
        // The id's parent is taken as the row, so details() relies on the "More details" button
        // sitting under that same parent.
        return (View) idView.getParent();
    }

    /** My orders, then the order's "More details", once the details are in. */
    private static View details(AppHome home, String orderId) {
        View list = myOrders(home);
        click(orderRow(list, orderId)
                .findViewById(R.id.btn_restaurant_my_orders_list_more_details));
        MyOrdersMoreDetails details = page(home, MyOrdersMoreDetails.class);
        // Returns only once the loaded details show this order's id.
        assertTrue(waitFor(() -> orderId.equals(text(details.getView(), R.id.tv_restaurant_order_more_details_order_id_data)), 8000));
        return details.getView();
    }

    /** Order details, then Track, once the driver's first position is in. */
    private static TrackOrder tracking(AppHome home, String orderId) {
        click(details(home, orderId).findViewById(R.id.tv_restaurant_my_orders_more_details_track_order));
        TrackOrder track = page(home, TrackOrder.class);
        // An empty driver name means the first tracking reply has not come in yet.
        assertTrue(waitFor(() -> !text(track.getView(), R.id.tv_customer_name).isEmpty(), 8000));
        return track;
    }

    /** The "write review" link of the first product row. */
    private static View reviewLink(View details) {
        // The first match in tree order is the first product row's link; it returns null when none
        // is shown, and click() then fails its check.
        return find(details, v -> v.getId() == R.id.tv_restaurant_my_orders_more_details_write_review && v.isShown());
    }

    private static String text(View page, int id) {
        // The id has to name a TextView on the given page.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
