package com.cart.foodesoft;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.databases.AreaGeoCodeDB;
import com.cart.foodesoft.databases.RecentSearchedPlacesDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.ListHome;
import com.cart.foodesoft.fragments.SelectArea;
import com.cart.foodesoft.fragments.StoreMenu;
import com.cart.foodesoft.utils.AreaGeoCodeDataSet;
import com.cart.foodesoft.utils.LoginDataSet;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server, AppHome started by its host, and waiting for the app's own threads.
 * Each test starts as a fresh install: the databases' singletons, which outlive Robolectric's per-test files, are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    private static BackendServer server;
    private static final AtomicInteger customers = new AtomicInteger();

    @Before
    public void freshInstall() throws Exception {
        server();
        File dir = new File(AppRun.class.getResource("databases").toURI());
        for (String name : dir.list()) {
            if (name.contains("$")) continue;
            Class<?> type = Class.forName("com.cart.foodesoft.databases." + name.replace(".class", ""));
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Starts the stand-in server once per JVM and points the app's API_MAIN_URL and maps settings at it. */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("foodesoft.api", server.baseUrl());
            System.setProperty("foodesoft.maps", server.baseUrl());
        }
        return server;
    }

    /**
     * A customer registered at the stand-in server and stored as logged in, for jobs that begin behind the login
     * gate (the login job itself goes through the Login page). The reply is read by the app's own parser.
     */
    public static LoginDataSet logIn() throws Exception {
        String telephone = "5" + (10000000 + customers.incrementAndGet());
        String body = "{\"firstname\":\"Sam\",\"lastname\":\"Tester\",\"email\":\"sam" + telephone
                + "@example.com\",\"telephone\":\"" + telephone + "\",\"password\":\"secret\",\"confirm\":\"secret\"}";
        String reply = call("app/customer/register", null, body);
        LoginDataSet user = ApiMethods.userLoginData(reply);
        user.setTelephone(telephone);
        UserDetailsDB.getInstance(RuntimeEnvironment.getApplication()).addUserDetails(user);
        return user;
    }

    /**
     * A request straight to the stand-in server, as the customer with this key (null: none). A body makes it a POST,
     * sent as JSON when it is a JSON object and as a form otherwise. The reply comes back whatever its status.
     */
    public static String call(String route, String key, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server().baseUrl() + "index.php?route=" + route).openConnection();
        if (key != null) http.setRequestProperty("Customer-Authorization", key);
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The stores of the stand-in server's catalogue, for tests that change one as its staff would. */
    @SuppressWarnings("unchecked")
    public static List<Object> catalogueStores() throws Exception {
        return (List<Object>) value(value(server(), "cat"), "restaurants");
    }

    /** The stand-in server's catalogue entry of the store with this id. */
    public static Object catalogueStore(String id) throws Exception {
        for (Object store : catalogueStores()) {
            if (id.equals(value(store, "restaurantId"))) return store;
        }
        throw new AssertionError("no store " + id);
    }

    private static Object value(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The Salmiya area, as the location jobs store it. */
    public static AreaGeoCodeDataSet salmiya() {
        AreaGeoCodeDataSet area = new AreaGeoCodeDataSet();
        area.setmLatitude("29.3375");
        area.setmLongitude("48.0765");
        area.setmAddress("Salmiya");
        return area;
    }

    /** An area chosen before, as the location jobs leave it: the app then opens on HomeMenu. */
    public static AreaGeoCodeDataSet areaChosen() {
        AreaGeoCodeDataSet area = salmiya();
        AreaGeoCodeDB.getInstance(RuntimeEnvironment.getApplication()).addUserAreaGeoCode(area);
        return area;
    }

    /** AppHome with an area chosen before (also kept among the recently searched places). */
    public static AppHome startWithArea() {
        AreaGeoCodeDataSet area = areaChosen();
        RecentSearchedPlacesDB.getInstance(RuntimeEnvironment.getApplication()).addRecentPlace(area);
        return start();
    }

    /** AppHome as the launcher starts it, with its looper run. */
    public static AppHome start() {
        AppHome home = Robolectric.buildActivity(AppHome.class).setup().get();
        idle();
        return home;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's timers and HTTP threads run meanwhile). */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The page shown in AppHome's body. */
    public static Fragment body(AppHome home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.layout_home_restaurant_body);
    }

    /** Waits until AppHome's body shows a page of the given class. */
    public static <T extends Fragment> T page(AppHome home, Class<T> type) {
        waitFor(() -> type.isInstance(body(home)), 8000);
        return type.cast(body(home));
    }

    /**
     * The way a user reaches a store: from the home page, the area in the top bar, the recent place, then the row of
     * the named restaurant.
     */
    public static StoreMenu openStore(AppHome home, String restaurant) {
        return menuShown(tapRestaurant(home, openRestaurantList(home), restaurant));
    }

    /** From the home page: the area in the top bar, then the recently searched place; the restaurant rows. */
    public static RecyclerView openRestaurantList(AppHome home) {
        page(home, HomeMenu.class);
        home.findViewById(R.id.tv_restaurant_list_location_change_image).performClick();
        SelectArea area = page(home, SelectArea.class);
        RecyclerView recent = area.getView().findViewById(R.id.recycler_recently_searched_places_list);
        waitFor(() -> recent.getChildCount() > 0, 3000);
        recent.getChildAt(0).findViewById(R.id.tv_recent_searched_places_data).performClick();
        ListHome list = page(home, ListHome.class);
        return list.getView().findViewById(R.id.recycler_restaurant_list_list_of_restaurants);
    }

    public static StoreMenu tapRestaurant(AppHome home, RecyclerView rows, String restaurant) {
        waitFor(() -> row(rows, restaurant) != null, 8000);
        row(rows, restaurant).findViewById(R.id.lay_restaurant_list_row).performClick();
        return page(home, StoreMenu.class);
    }

    /** Waits until the store page shows its tabs and menu. */
    public static StoreMenu menuShown(StoreMenu store) {
        RecyclerView menu = store.getView().findViewById(R.id.recycler_restaurant_menu_list);
        waitFor(() -> store.getView().findViewById(R.id.layout_restaurant_menu_options_tab).getVisibility() == View.VISIBLE
                && menu.getChildCount() > 0, 8000);
        return store;
    }

    private static View row(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_restaurant_list_row_title);
            if (name != null && title.contentEquals(name.getText())) return rows.getChildAt(i);
        }
        return null;
    }
}
