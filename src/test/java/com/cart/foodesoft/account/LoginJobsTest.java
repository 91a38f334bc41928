/*
 * Drives the account screens of a started AppHome through their own widgets, then checks what the
 * app stores and what the server answers. It covers mobile-and-password login, Facebook login,
 * registration and forgotten password. Each test starts a fresh home and reaches its page through
 * Login's buttons. It types and clicks with the Account helpers, then polls with waitFor, because
 * server replies arrive later. Facebook runs go through facebook, which hands the sign-in screen's
 * result back to the home activity, and then through dialog, which waits for the tagged fragment
 * the app shows next. Telephones and e-mails built from System.nanoTime are new on each run.
 */
package com.cart.foodesoft.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.fragments.FaceBookCancelDialog;
import com.cart.foodesoft.fragments.FaceBookEmailDialog;
import com.cart.foodesoft.fragments.ForgotPassword;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.MyAccount;
import com.cart.foodesoft.fragments.Register;
import com.cart.foodesoft.fragments.SocialLoginRegistration;
import com.cart.foodesoft.utils.LoginDataSet;
import com.facebook.FacebookActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.cart.foodesoft.account.Account.click;
import static com.cart.foodesoft.account.Account.customerAtServer;
import static com.cart.foodesoft.account.Account.loginPage;
import static com.cart.foodesoft.account.Account.string;
import static com.cart.foodesoft.account.Account.toast;
import static com.cart.foodesoft.account.Account.type;
import static com.cart.foodesoft.account.Account.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J58 log in with mobile and password, J59 Facebook login through the sign-in stand-in. */
public class LoginJobsTest extends AppRun {

    @Test
    public void logInWithMobileAndPasswordStoresTheUser() throws Exception {
        // customerAtServer gives an account that already exists at the server. The test logs in
        // with its telephone and the password "secret" and expects the first name "Sam" back.
        LoginDataSet user = customerAtServer();
        AppHome home = start();
        Login login = loginPage(home);
        type(login, R.id.et_restaurant_login_mobile, user.getTelephone());
        type(login, R.id.et_restaurant_login_pwd, "secret");
        click(login, R.id.tv_restaurant_login);
        // Login completes asynchronously, so the stored session is polled within the 8000 budget
        // before its fields are read.
        assertTrue(waitFor(() -> users().isUserLoggedIn(), 8000));
        assertEquals(user.getCustomerId(), users().getUserDetails().getCustomerId());
        assertEquals("Sam", users().getUserDetails().getFirstName());
        // After a successful login the home must show MyAccount.
        assertTrue(page(home, MyAccount.class) != null);
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessage() throws Exception {
        LoginDataSet user = customerAtServer();
        AppHome home = start();
        Login login = loginPage(home);
        // The checks run in a fixed order, each with its own toast: both fields empty, then mobile
        // empty, then password empty. Only the fourth click, with both fields filled, reaches the
        // server.
        click(login, R.id.tv_restaurant_login);
        assertEquals(string(R.string.please_enter_mobile_number_and_password), toast());
        type(login, R.id.et_restaurant_login_pwd, "secret");
        click(login, R.id.tv_restaurant_login);
        assertEquals(string(R.string.please_enter_your_mobile_number), toast());
        // The password is cleared before the mobile is typed, so the third click hits the
        // password-only message.
        type(login, R.id.et_restaurant_login_pwd, "");
        type(login, R.id.et_restaurant_login_mobile, user.getTelephone());
        click(login, R.id.tv_restaurant_login);
        assertEquals(string(R.string.please_enter_your_password), toast());
        type(login, R.id.et_restaurant_login_pwd, "wrong-one");
        click(login, R.id.tv_restaurant_login);
        // With wrong credentials the toast text comes from the server's reply rather than from a
        // string resource, so it is compared literally and waited for.
        assertTrue(waitFor(() -> "Wrong telephone number or password".equals(toast()), 8000));
        assertFalse(users().isUserLoggedIn());
        // On failure the body stays on Login and no session is stored.
        assertTrue(body(home) instanceof Login);
    }

    /**
     * Login's Facebook button: the SDK starts its sign-in screen (the stand-in's), which the host builds from the
     * started intent. There the account's name and e-mail are typed and Continue tapped, or Cancel (name null); the
     * screen's result goes back to the app.
     */
    static void facebook(AppHome home, String name, String email) {
        click(loginPage(home), R.id.btn_login_using_facebook);
        idle();
        // Robolectric records startActivityForResult instead of launching anything. The recorded
        // intent must name FacebookActivity, or the button took another path.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // The screen is built from that intent. The first child of its content holds the controls
        // by position: 0 name, 1 e-mail, 2 Continue, 3 Cancel.
        FacebookActivity screen = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // A null name means Cancel, and the e-mail is then unused.
        if (name == null) {
            layout.getChildAt(3).performClick();
        } else {
            ((EditText) layout.getChildAt(0)).setText(name);
            ((EditText) layout.getChildAt(1)).setText(email);
            layout.getChildAt(2).performClick();
        }
        // Delivers the screen's result code and data to home as if the screen had finished. This
        // is what triggers the app's Facebook handling; without it, home never learns the outcome.
        shadowOf(home).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // idle lets the result callbacks and the fragment transactions they post run before the
        // caller looks for dialogs.
        idle();
    }

    /**
     * The result of waitFor is ignored. On timeout, cast(null) returns null, so the failure shows
     * up at the caller's next use of the dialog or at its assertNotNull.
     */
    static <T extends DialogFragment> T dialog(AppHome home, String tag, Class<T> type) {
        waitFor(() -> type.isInstance(home.getSupportFragmentManager().findFragmentByTag(tag)), 8000);
        return type.cast(home.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void facebookNewAccountCompletesRegistrationThenLogsStraightIn() throws Exception {
        // The e-mail built from n is new to the server, so the Facebook login matches no account
        // and the app asks to complete a registration.
        String n = String.valueOf(System.nanoTime()), email = "dana" + n + "@example.com";
        AppHome home = start();
        facebook(home, "Dana Fb", email);
        SocialLoginRegistration complete = dialog(home, "socialLoginRegistration", SocialLoginRegistration.class);
        // The mobile is 6 followed by the last seven digits of n, eight digits in all. For n =
        // 123456789012345 it is 69012345.
        type(complete, R.id.registration_mobile_edit_text, "6" + n.substring(n.length() - 7));
        type(complete, R.id.registration_pwd_edit_text, "secret1");
        click(complete, R.id.registration_continue_btn);
        assertTrue(waitFor(() -> users().isUserLoggedIn(), 8000));
        assertEquals("Dana Fb", users().getUserDetails().getFirstName());
        assertEquals(email, users().getUserDetails().getEmail());
        // Registering through Facebook must also put the Facebook e-mail on the server's welcome
        // mails.
        assertTrue(waitFor(() -> server().welcomeMails().contains(email), 8000));
        String customer = users().getUserDetails().getCustomerId();
        // Logging out from MyAccount clears the session, so the second Facebook run starts as a
        // guest.
        click(page(home, MyAccount.class), R.id.tv_my_account_logout);
        assertFalse(users().isUserLoggedIn());
        // The same Facebook account again: the server knows its id, so no registration.
        facebook(home, "Dana Fb", email);
        assertTrue(waitFor(() -> users().isUserLoggedIn(), 8000));
        assertEquals(customer, users().getUserDetails().getCustomerId());
        // The repeat login must not open SocialLoginRegistration again.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("socialLoginRegistration") == null);
    }

    @Test
    public void facebookWithoutEmailAsksForOneAndLogsInTheMatchingAccount() throws Exception {
        // An empty e-mail from the sign-in screen makes the app ask for one in
        // FaceBookEmailDialog. The name carries nanoTime, so it differs on each run.
        LoginDataSet user = customerAtServer();
        AppHome home = start();
        facebook(home, "Sam Fb" + System.nanoTime(), "");
        FaceBookEmailDialog ask = dialog(home, "faceBookEmailDialog", FaceBookEmailDialog.class);
        View view = ask.getView();
        // Continue with an empty field shows the empty-email error.
        click(ask, R.id.btn_social_continue_to_login);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_error_enter_email).getVisibility());
        type(ask, R.id.et_enter_email_id_for_link, "not-an-email");
        click(ask, R.id.btn_social_continue_to_login);
        // An invalid address swaps the errors: the valid-email error shows and the empty-email
        // error is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_error_enter_valid_email).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_error_enter_email).getVisibility());
        // The existing customer's e-mail links this Facebook login to that account, so the stored
        // customer id must equal the one from customerAtServer.
        type(ask, R.id.et_enter_email_id_for_link, user.getEmail());
        click(ask, R.id.btn_social_continue_to_login);
        assertTrue(waitFor(() -> users().isUserLoggedIn(), 8000));
        assertEquals(user.getCustomerId(), users().getUserDetails().getCustomerId());
    }

    @Test
    public void facebookCancelAndTheRegistrationDialogsChecks() throws Exception {
        AppHome home = start();
        // Cancel on the sign-in screen leads to FaceBookCancelDialog.
        facebook(home, null, null);
        assertNotNull(dialog(home, "face_book_Cancel_dialog", FaceBookCancelDialog.class));

        // A fresh e-mail then opens the registration dialog used for the validation checks below.
        facebook(home, "Kim", "kim" + System.nanoTime() + "@example.com");
        SocialLoginRegistration complete = dialog(home, "socialLoginRegistration", SocialLoginRegistration.class);
        TextInputLayout mobile = complete.getView().findViewById(R.id.registration_mobile_text_input_layout);
        TextInputLayout password = complete.getView().findViewById(R.id.registration_pwd_text_input_layout);
        // With both fields empty, each TextInputLayout shows its own error.
        click(complete, R.id.registration_continue_btn);
        assertEquals(string(R.string.reg_error_telephone), String.valueOf(mobile.getError()));
        assertEquals(string(R.string.please_enter_your_pwd), String.valueOf(password.getError()));
        // A two-digit mobile still gets the telephone error. A five-character password gets
        // reg_error_pwd instead of the empty-password message.
        type(complete, R.id.registration_mobile_edit_text, "12");
        type(complete, R.id.registration_pwd_edit_text, "12345");
        click(complete, R.id.registration_continue_btn);
        assertEquals(string(R.string.reg_error_telephone), String.valueOf(mobile.getError()));
        assertEquals(string(R.string.reg_error_pwd), String.valueOf(password.getError()));
        // Closing the dialog must remove it and leave the user logged out; idle lets the removal
        // commit before the check.
        click(complete, R.id.registration_closer_btn);
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("socialLoginRegistration") == null);
        assertFalse(users().isUserLoggedIn());
    }

    /**
     * Types all six Register fields. Calling it again on the same page overwrites the earlier
     * text, which the refusal test relies on between clicks.
     */
    static void fill(Register register, String first, String last, String mobile, String email, String password, String confirm) {
        type(register, R.id.et_restaurant_register_first_name, first);
        type(register, R.id.et_restaurant_register_last_name, last);
        type(register, R.id.et_restaurant_register_mobile, mobile);
        type(register, R.id.et_restaurant_register_email, email);
        type(register, R.id.et_restaurant_register_pwd, password);
        type(register, R.id.et_restaurant_register_confirm_pwd, confirm);
    }

    @Test
    public void registerLogsTheNewCustomerInAndSendsTheWelcomeMail() throws Exception {
        // The mobile is 7 followed by nanoTime modulo 10000000. For example, 123456789012345 gives
        // 79012345. A remainder with leading zeros gives a shorter number, such as 7345 for a
        // remainder of 345.
        String mobile = "7" + (System.nanoTime() % 10000000);
        String email = "new" + mobile + "@example.com";
        AppHome home = start();
        click(loginPage(home), R.id.tv_restaurant_login_create_account);
        Register register = page(home, Register.class);
        fill(register, "Nora", "New", mobile, email, "secret2", "secret2");
        ((CheckBox) register.getView().findViewById(R.id.policy_agree_chk_box)).setChecked(true);
        click(register, R.id.tv_restaurant_register);
        assertTrue(waitFor(() -> users().isUserLoggedIn(), 8000));
        assertEquals(string(R.string.registration_successful), toast());
        assertTrue(waitFor(() -> server().welcomeMails().contains(email), 8000));
        // Logs in directly at the server with the new credentials. The app's stored user must
        // match that record in customer id and address id.
        LoginDataSet atServer = ApiMethods.userLoginData(AppRun.call("app/customer/login", null,
                "telephone=" + mobile + "&password=secret2"));
        LoginDataSet stored = users().getUserDetails();
        assertEquals(atServer.getCustomerId(), stored.getCustomerId());
        assertEquals("Nora", stored.getFirstName());
        assertEquals(atServer.getAddressId(), stored.getAddressId());
    }

    @Test
    public void registerRefusesMissingFieldsBadEmailMismatchNoConsentAndATakenMobile() throws Exception {
        // taken is an existing customer whose telephone triggers the server's duplicate check at
        // the end.
        LoginDataSet taken = customerAtServer();
        AppHome home = start();
        click(loginPage(home), R.id.tv_restaurant_login_create_account);
        Register register = page(home, Register.class);
        // Each click fails one rule in order: required fields, e-mail format, password
        // confirmation, privacy consent, then the server. Each fill fixes only the previous fault.
        click(register, R.id.tv_restaurant_register);
        assertEquals(string(R.string.please_fill_all_require_field), toast());
        fill(register, "Ann", "Lee", "70000001", "ann-at-example", "pw1234", "pw1234");
        click(register, R.id.tv_restaurant_register);
        assertEquals(string(R.string.please_enter_valid_email_address), toast());
        fill(register, "Ann", "Lee", "70000001", "ann@example.com", "pw1234", "pw9999");
        click(register, R.id.tv_restaurant_register);
        assertEquals(string(R.string.password_confirmation_does_not_match), toast());
        fill(register, "Ann", "Lee", taken.getTelephone(), "ann" + System.nanoTime() + "@example.com", "pw1234", "pw1234");
        click(register, R.id.tv_restaurant_register);
        // Consent is checked locally before any request, even though the telephone is already
        // taken.
        assertEquals(string(R.string.you_must_agree_to_the_privacy_policy), toast());
        ((CheckBox) register.getView().findViewById(R.id.policy_agree_chk_box)).setChecked(true);
        click(register, R.id.tv_restaurant_register);
        // Only this click reaches the server, which rejects the telephone with its own message;
        // the user stays logged out.
        assertTrue(waitFor(() -> "Telephone is already registered!".equals(toast()), 8000));
        assertFalse(users().isUserLoggedIn());
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        LoginDataSet user = customerAtServer();
        AppHome home = start();
        click(loginPage(home), R.id.tv_restaurant_login_forgot_pwd);
        ForgotPassword forgot = page(home, ForgotPassword.class);
        type(forgot, R.id.et_restaurant_forgot_pwd_email, user.getEmail());
        click(forgot, R.id.tv_restaurant_forgot_pwd_send);
        // The server's success message is shown, and the e-mail field must be empty afterwards.
        assertTrue(waitFor(() -> "Password reset instructions have been sent to your e-mail address.".equals(toast()), 8000));
        assertEquals("", ((EditText) forgot.getView().findViewById(R.id.et_restaurant_forgot_pwd_email)).getText().toString());
    }

    @Test
    public void forgotPasswordRefusesEmptyAndInvalidEmailAndReportsAnUnknownOne() throws Exception {
        AppHome home = start();
        click(loginPage(home), R.id.tv_restaurant_login_forgot_pwd);
        ForgotPassword forgot = page(home, ForgotPassword.class);
        // Empty and malformed addresses are refused locally with resource messages. A well-formed
        // unknown address reaches the server, which answers that it was not found.
        click(forgot, R.id.tv_restaurant_forgot_pwd_send);
        assertEquals(string(R.string.please_enter_your_email_address), toast());
        type(forgot, R.id.et_restaurant_forgot_pwd_email, "nobody");
        click(forgot, R.id.tv_restaurant_forgot_pwd_send);
        assertEquals(string(R.string.please_enter_valid_email_address), toast());
        type(forgot, R.id.et_restaurant_forgot_pwd_email, "nobody" + System.nanoTime() + "@example.com");
        click(forgot, R.id.tv_restaurant_forgot_pwd_send);
        assertTrue(waitFor(() -> "E-Mail Address was not found".equals(toast()), 8000));
    }
}
