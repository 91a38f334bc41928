/*
 * Checks that the push subscription id reported by the OneSignal SDK reaches the server both when
 * an existing customer logs in and when a new one registers. Both tests reach the Login page
 * through the favourites tab's login gate, fill the form fields, tap submit and wait up to 8000
 * for UserDetailsDB to report a login. The id the server holds for the customer's telephone, read
 * through JobSteps.pushIdAtServer, must then equal the SDK's current id.
 */
package com.cart.foodesoft.jobs;

import android.widget.CheckBox;
import android.widget.EditText;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.Register;
import com.cart.foodesoft.utils.LoginDataSet;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J07 the push id from OneSignal goes to the server with login and with register. */
public class PushIdJobsTest extends AppRun {

    /**
     * Read fresh on each call from the SDK's subscription state, so it is the same id the app had
     * available when it sent the request.
     */
    private static String pushId() {
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The login gate of the favourites tab leads to the Login page. */
    private static Login loginPage(AppHome home) {
        // The favourites tab only leads to Login while no customer is stored on the device.
        page(home, HomeMenu.class);
        JobSteps.tab(home, R.id.navigation_favourite_);
        return page(home, Login.class);
    }

    @Test
    public void loginSendsThePushId() throws Exception {
        // A customer registered elsewhere (no push id at the server yet), logged out on this device.
        LoginDataSet customer = logIn();
        // Deleting the local user details logs this device out while the server account made by
        // logIn stays; the empty id at the server proves the later value came from this login.
        UserDetailsDB.getInstance(RuntimeEnvironment.getApplication()).deleteUserDetailsDB();
        assertEquals("", JobSteps.pushIdAtServer(customer.getTelephone()));

        areaChosen();
        AppHome home = start();
        View login = loginPage(home).getView();
        type(login, R.id.et_restaurant_login_mobile, customer.getTelephone());
        type(login, R.id.et_restaurant_login_pwd, "secret");
        login.findViewById(R.id.tv_restaurant_login).performClick();
        assertTrue(waitFor(() -> UserDetailsDB.getInstance(home).isUserLoggedIn(), 8000));

        // The id must be non-empty first, otherwise an empty id at the server would match an empty
        // SDK id.
        assertFalse(pushId().isEmpty());
        assertEquals(pushId(), JobSteps.pushIdAtServer(customer.getTelephone()));
    }

    @Test
    public void registerSendsThePushId() throws Exception {
        areaChosen();
        AppHome home = start();
        // Login's create-account link opens the Register page.
        loginPage(home).getView().findViewById(R.id.tv_restaurant_login_create_account).performClick();
        View register = page(home, Register.class).getView();
        type(register, R.id.et_restaurant_register_first_name, "Rana");
        type(register, R.id.et_restaurant_register_last_name, "Haddad");
        type(register, R.id.et_restaurant_register_mobile, "55501234");
        type(register, R.id.et_restaurant_register_email, "rana@example.com");
        type(register, R.id.et_restaurant_register_pwd, "secret");
        type(register, R.id.et_restaurant_register_confirm_pwd, "secret");
        ((CheckBox) register.findViewById(R.id.policy_agree_chk_box)).setChecked(true);
        // Every field is filled, both passwords match and the policy box was ticked just before
        // the tap.
        register.findViewById(R.id.tv_restaurant_register).performClick();
        assertTrue(waitFor(() -> UserDetailsDB.getInstance(home).isUserLoggedIn(), 8000));

        // The server record is looked up by the mobile number typed into the form.
        assertEquals(pushId(), JobSteps.pushIdAtServer("55501234"));
    }
}
