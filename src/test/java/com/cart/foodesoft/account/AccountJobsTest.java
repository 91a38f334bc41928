/*
 * Drives AppHome under Robolectric through My Account and what it opens: change password, personal
 * details, address book, log out, share, info pages and contact us. Most tests create a customer
 * at the server with AppRun.logIn before start, so the app finds a stored user at launch. One test
 * logs in after start and expects the reopened page to reflect it. Each test taps views by id and
 * waits with waitFor for the app's HTTP threads. It then checks the screen and also asks the
 * server directly through loginAtServer or AppRun.call, parsing replies with the app's own
 * ApiMethods.
 */
package com.cart.foodesoft.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.databases.UserCheckOutAddressDB;
import com.cart.foodesoft.fragments.ChangePasswordDialog;
import com.cart.foodesoft.fragments.ContactUs;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.MyAccount;
import com.cart.foodesoft.fragments.MyAccountAddsBook;
import com.cart.foodesoft.fragments.Register;
import com.cart.foodesoft.fragments.WebLinks;
import com.cart.foodesoft.utils.LoginDataSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.cart.foodesoft.account.Account.click;
import static com.cart.foodesoft.account.Account.myAccount;
import static com.cart.foodesoft.account.Account.row;
import static com.cart.foodesoft.account.Account.string;
import static com.cart.foodesoft.account.Account.toast;
import static com.cart.foodesoft.account.Account.type;
import static com.cart.foodesoft.account.Account.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J62–J69: the My Account page and what it opens. */
public class AccountJobsTest extends AppRun {

    /**
     * Waits up to eight seconds for a fragment with this tag and class. If it never appears,
     * waitFor returns false without failing and Class.cast(null) returns null, so the failure
     * surfaces later as a NullPointerException in the caller.
     */
    static <T extends DialogFragment> T dialog(AppHome home, String tag, Class<T> type) {
        waitFor(() -> type.isInstance(home.getSupportFragmentManager().findFragmentByTag(tag)), 8000);
        return type.cast(home.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /**
     * EditText and the AlertDialog message view are both TextViews, so this one cast reads either.
     * toString makes the comparison by content.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns one of View.VISIBLE, INVISIBLE or GONE, which the tests compare directly.
     */
    static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /**
     * The body does not start with "{", so AppRun.call sends it as a form POST with the values
     * joined unencoded. The telephones and passwords used here contain no & or =. The reply comes
     * back even for a refused login, and the tests expect userLoginData to yield null for it.
     */
    static String loginAtServer(String telephone, String password) throws Exception {
        return AppRun.call("app/customer/login", null, "telephone=" + telephone + "&password=" + password);
    }

    @Test
    public void changePasswordTakesTheNewPasswordAtTheServer() throws Exception {
        LoginDataSet user = logIn();
        AppHome home = start();
        click(myAccount(home), R.id.tv_my_account_change_password);
        ChangePasswordDialog change = dialog(home, "m_changePasswordDialog", ChangePasswordDialog.class);
        type(change, R.id.et_change_pwd_old_password, "secret");
        type(change, R.id.et_change_pwd_password, "better1");
        type(change, R.id.et_change_pwd_confirm_password, "better1");
        click(change, R.id.btn_restaurant_change_pwd_dialog_save);
        // The dialog's tag disappearing marks the server reply as handled. Only then is the alert
        // read, since getLatestDialog returns whichever dialog was shown last.
        assertTrue(waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("m_changePasswordDialog") == null, 8000));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Password changed", text(alert.getWindow().getDecorView(), android.R.id.message));
        // The new password must work at the server and the old one must be refused, which proves
        // the change happened there and not only on screen.
        assertNotNull(ApiMethods.userLoginData(loginAtServer(user.getTelephone(), "better1")));
        assertNull(ApiMethods.userLoginData(loginAtServer(user.getTelephone(), "secret")));
    }

    @Test
    public void changePasswordRefusesEmptyFieldsAMismatchAndAWrongOldPassword() throws Exception {
        LoginDataSet user = logIn();
        AppHome home = start();
        click(myAccount(home), R.id.tv_my_account_change_password);
        ChangePasswordDialog change = dialog(home, "m_changePasswordDialog", ChangePasswordDialog.class);
        View view = change.getView();
        // With all three fields empty, the error is checked without waiting, so this refusal
        // happens before any request.
        click(change, R.id.btn_restaurant_change_pwd_dialog_save);
        assertEquals(string(R.string.please_fill_all_require_field), text(view, R.id.tv_restaurant_change_pwd_error_message));
        type(change, R.id.et_change_pwd_old_password, "secret");
        type(change, R.id.et_change_pwd_password, "better1");
        type(change, R.id.et_change_pwd_confirm_password, "better2");
        click(change, R.id.btn_restaurant_change_pwd_dialog_save);
        // The mismatch is also checked at once, with no waitFor, so "better1" against "better2" is
        // refused locally.
        assertEquals(string(R.string.password_confirmation_does_not_match), text(view, R.id.tv_restaurant_change_pwd_error_message));
        // The new password field still holds "better1", so once confirm matches again only the
        // server can refuse. That is why the next check waits.
        type(change, R.id.et_change_pwd_old_password, "not-it");
        type(change, R.id.et_change_pwd_confirm_password, "better1");
        click(change, R.id.btn_restaurant_change_pwd_dialog_save);
        assertTrue(waitFor(() -> "Old password is wrong".equals(text(view, R.id.tv_restaurant_change_pwd_error_message)), 8000));
        assertEquals(View.VISIBLE, visibility(view, R.id.tv_restaurant_change_pwd_error_message));
        // After the refusal the dialog stays open and the old password still logs in at the
        // server.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("m_changePasswordDialog"));
        assertNotNull(ApiMethods.userLoginData(loginAtServer(user.getTelephone(), "secret")));
    }

    @Test
    public void myAccountShowsTheUsersRowsLoggedInAndTheLoginRowsLoggedOut() throws Exception {
        AppHome home = start();
        View out = myAccount(home).getView();
        assertEquals(View.VISIBLE, visibility(out, R.id.layout_my_account_login_container));
        assertEquals(View.VISIBLE, visibility(out, R.id.layout_my_account_my_adds_selection_container));
        assertEquals(View.GONE, visibility(out, R.id.layout_my_account_personal_details_data_container));
        assertEquals(View.GONE, visibility(out, R.id.layout_my_account_change_pwd_container));
        assertEquals(View.GONE, visibility(out, R.id.layout_my_account_header_logout_btn_container));
        // "My addresses" needs a login.
        out.findViewById(R.id.tv_my_account_my_adds_selection).performClick();
        // The toast is read through ShadowToast, which keeps the text of the latest toast shown.
        assertEquals(string(R.string.please_login_to_proceed_further), toast());
        assertTrue(page(home, Login.class) != null);

        // Logging in after start changes only the stored user. The page is reached again through
        // bottom navigation so it reads the new state.
        logIn();
        View in = myAccount(home).getView();
        assertEquals(View.GONE, visibility(in, R.id.layout_my_account_login_container));
        assertEquals(View.GONE, visibility(in, R.id.layout_my_account_my_adds_selection_container));
        assertEquals(View.VISIBLE, visibility(in, R.id.layout_my_account_personal_details_data_container));
        assertEquals(View.VISIBLE, visibility(in, R.id.layout_my_account_change_pwd_container));
        assertEquals(View.VISIBLE, visibility(in, R.id.layout_my_account_header_logout_btn_container));
        // These are the names AppRun.logIn registers for every customer.
        assertEquals("Sam", text(in, R.id.et_my_account_first_name));
        assertEquals("Tester", text(in, R.id.et_my_account_last_name));
        // A fresh customer has no checkout address, so the row for adding one is shown.
        assertEquals(View.VISIBLE, visibility(in, R.id.tv_select_adds_new_address_when_empty));
    }

    @Test
    public void editPersonalDetailsSavesThemHereAndAtTheServer() throws Exception {
        LoginDataSet user = logIn();
        AppHome home = start();
        MyAccount account = myAccount(home);
        EditText first = account.getView().findViewById(R.id.et_my_account_first_name);
        // The name fields stay disabled until the edit image is tapped, and saving disables them
        // again.
        assertFalse(first.isEnabled());
        click(account, R.id.layout_my_account_personal_details_edit_image_container);
        assertTrue(first.isEnabled());
        type(account, R.id.et_my_account_first_name, "Samuel");
        click(account, R.id.btn_my_account_personal_details_save);
        // The local user record changing to "Samuel" is the signal that the reply was handled. The
        // alert is read only after it.
        assertTrue(waitFor(() -> "Samuel".equals(users().getUserDetails().getFirstName()), 8000));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your account has been updated", text(alert.getWindow().getDecorView(), android.R.id.message));
        assertFalse(first.isEnabled());
        // The stored customer key must survive the update, since later requests to the server send
        // it.
        assertEquals(user.getCustomerKey(), users().getUserDetails().getCustomerKey());
        // A fresh login at the server returns the edited first name, so the change reached the
        // server too.
        assertEquals("Samuel", ApiMethods.userLoginData(loginAtServer(user.getTelephone(), "secret")).getFirstName());
    }

    @Test
    public void editPersonalDetailsRefusesAnInvalidEmailAndEmptyFieldsAndCancelRestores() throws Exception {
        LoginDataSet user = logIn();
        AppHome home = start();
        MyAccount account = myAccount(home);
        View view = account.getView();
        click(account, R.id.layout_my_account_personal_details_edit_image_container);
        type(account, R.id.et_my_account_email, "sam-at-example");
        click(account, R.id.btn_my_account_personal_details_save);
        // Both refusals are toasts read without waiting, so neither sends a request.
        assertEquals(string(R.string.please_enter_valid_email_id), toast());
        type(account, R.id.et_my_account_email, user.getEmail());
        type(account, R.id.et_my_account_last_name, "");
        click(account, R.id.btn_my_account_personal_details_save);
        assertEquals(string(R.string.please_fill_all_require_field), toast());
        // This cast assumes the underline's background is a ColorDrawable, whose colour turns red
        // for the empty field.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.red),
                ((android.graphics.drawable.ColorDrawable) view.findViewById(R.id.view_my_account_last_name_below).getBackground()).getColor());
        // Cancel puts back the stored last name and locks the field. The server still has
        // "Tester", confirming nothing was sent.
        click(account, R.id.btn_my_account_personal_details_cancel);
        assertEquals("Tester", text(view, R.id.et_my_account_last_name));
        assertFalse(view.findViewById(R.id.et_my_account_last_name).isEnabled());
        assertEquals("Tester", ApiMethods.userLoginData(loginAtServer(user.getTelephone(), "secret")).getLastName());
    }

    @Test
    public void addressBookSetsTheDefaultCheckoutAddress() throws Exception {
        LoginDataSet user = logIn();
        // The address is added at the server with the customer's key before start, so the book has
        // exactly one row when it opens.
        AppRun.call("app/address/add", user.getCustomerKey(),
                "address_1=Salem Street&address_2=Near the park&house_number=12B&latitude=29.3375&longitude=48.0765");
        AppHome home = start();
        click(myAccount(home), R.id.tv_select_adds_new_address_when_empty);
        MyAccountAddsBook book = page(home, MyAccountAddsBook.class);
        RecyclerView list = book.getView().findViewById(R.id.recycler_select_my_account_adds_book_adds_list);
        // Account.row measures and lays out the list by hand. Without that,
        // findViewHolderForAdapterPosition finds no holder.
        View first = row(list, 0);
        assertEquals("Salem Street", text(first, R.id.tv_checkout_address));
        // Pressing the action with nothing selected only shows a toast and keeps the book open.
        click(book, R.id.btn_select_my_account_adds_book_action);
        assertEquals(string(R.string.address_please_select_any_one_address), toast());
        first.findViewById(R.id.card_view_checkout_address_list_selection_container).performClick();
        click(book, R.id.btn_select_my_account_adds_book_action);
        MyAccount account = page(home, MyAccount.class);
        UserCheckOutAddressDB checkout = UserCheckOutAddressDB.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(checkout.isUserAddressPresent());
        assertEquals("Salem Street", checkout.getUserCheckOutAddress().getAddress());
        // The address text joins house number, first and second address lines and the customer's
        // telephone with line breaks, for example "12B\nSalem Street\nNear the park\n510000001".
        assertEquals("12B\nSalem Street\nNear the park\n" + user.getTelephone(), text(account.getView(), R.id.tv_my_account_address_data));
        // Logging out forgets it (J66).
        click(account, R.id.tv_my_account_logout);
        assertFalse(checkout.isUserAddressPresent());
    }

    @Test
    public void deletingAnotherAddressKeepsTheSelectedOneForCheckout() throws Exception {
        LoginDataSet user = logIn();
        for (String street : new String[]{"Salem Street", "Gulf Road", "Tunis Street"}) {
            AppRun.call("app/address/add", user.getCustomerKey(),
                    "address_1=" + street + "&address_2=Near the park&house_number=12B&latitude=29.3375&longitude=48.0765");
        }
        AppHome home = start();
        click(myAccount(home), R.id.tv_select_adds_new_address_when_empty);
        MyAccountAddsBook book = page(home, MyAccountAddsBook.class);
        RecyclerView list = book.getView().findViewById(R.id.recycler_select_my_account_adds_book_adds_list);
        // The street is read before the removal, because afterwards only positions 0 and 1 exist
        // and the selected address has moved to position 1.
        String selected = text(row(list, 2), R.id.tv_checkout_address);
        row(list, 2).findViewById(R.id.card_view_checkout_address_list_selection_container).performClick();
        // Deleting row 0 after selecting row 2 checks that the selection follows the address
        // rather than the position.
        row(list, 0).findViewById(R.id.img_btn_checkout_address_list_selection_remove).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 8000));
        click(book, R.id.btn_select_my_account_adds_book_action);
        page(home, MyAccount.class);
        assertEquals(selected, UserCheckOutAddressDB.getInstance(RuntimeEnvironment.getApplication()).getUserCheckOutAddress().getAddress());
    }

    @Test
    public void anEmptyAddressBookSaysSo() throws Exception {
        logIn();
        AppHome home = start();
        click(myAccount(home), R.id.tv_select_adds_new_address_when_empty);
        MyAccountAddsBook book = page(home, MyAccountAddsBook.class);
        assertTrue(waitFor(() -> book.getView().findViewById(R.id.layout_restaurant_my_account_adds_book_adds_empty_message)
                .getVisibility() == View.VISIBLE, 8000));
        // With no addresses the action button is hidden, so the empty book offers nothing to
        // confirm.
        assertEquals(View.GONE, visibility(book.getView(), R.id.btn_select_my_account_adds_book_action));
    }

    @Test
    public void logOutClearsTheUserAndShowsHome() throws Exception {
        // A stored area makes the app open on HomeMenu, which is where logging out is expected to
        // land.
        areaChosen();
        logIn();
        AppHome home = start();
        page(home, HomeMenu.class);
        click(myAccount(home), R.id.tv_my_account_logout);
        assertFalse(users().isUserLoggedIn());
        assertTrue(page(home, HomeMenu.class) != null);
        // After logging out, exactly one back stack entry is expected.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void headerLogOutAsksFirst() throws Exception {
        areaChosen();
        logIn();
        AppHome home = start();
        page(home, HomeMenu.class);
        MyAccount account = myAccount(home);
        click(account, R.id.tv_my_account_header_logout_title);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.logout_confirmation), text(ask.getWindow().getDecorView(), android.R.id.message));
        // The negative button keeps the user logged in. idle lets the work posted by the click run
        // before the check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(users().isUserLoggedIn());
        // The header image opens the same confirmation as the title, and its positive button logs
        // the user out.
        click(account, R.id.btn_my_account_header_logout_image);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(users().isUserLoggedIn());
        assertTrue(page(home, HomeMenu.class) != null);
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        AppHome home = start();
        click(myAccount(home), R.id.tv_my_account_header_share_title);
        // getNextStartedActivity returns the intent Robolectric recorded for the activity start.
        // The share intent is the EXTRA_INTENT inside the chooser.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains(string(R.string.app_name)));
        // The shared text ends with a space and then the app's store link.
        assertTrue(body.endsWith(" https://play.google.com/store/apps/details?id=com.cart.foodesoft"));
    }

    /** Opens an info page from My Account and returns the HTML the WebLinks dialog loaded. */
    static String infoPage(AppHome home, int row, int title) {
        // The WebLinks dialog loads its page asynchronously, so the test waits until the WebView
        // has received loadDataWithBaseURL. It then captures that HTML before the close button
        // removes the fragment.
        click(myAccount(home), row);
        WebLinks links = dialog(home, "mWebLinks", WebLinks.class);
        WebView web = links.getView().findViewById(R.id.about_us_web_link_holder);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 8000));
        assertEquals(string(title), text(links.getView(), R.id.tv_title_about_us));
        assertFalse(links.isCancelable());
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        click(links, R.id.about_us_closer_btn);
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("mWebLinks"));
        return html;
    }

    @Test
    public void aboutPrivacyAndTermsShowTheServersPages() throws Exception {
        AppHome home = start();
        String about = infoPage(home, R.id.tv_my_account_about_us, R.string.about_us);
        String privacy = infoPage(home, R.id.tv_my_account_privacy_policy, R.string.privacy_policy);
        String terms = infoPage(home, R.id.tv_my_account_terms_and_conditions, R.string.terms_and_conditions);
        // Each page must equal the description the server returns: information id 4 for about, 3
        // for privacy and 5 for terms. The extra ids ride inside the route string because
        // AppRun.call appends it after "route=".
        assertEquals(ApiMethods.getWebLinkResponse(AppRun.call("app/information/info&information_id=4&language_id=1", null, null)).getDescription(), about);
        assertEquals(ApiMethods.getWebLinkResponse(AppRun.call("app/information/info&information_id=3&language_id=1", null, null)).getDescription(), privacy);
        assertEquals(ApiMethods.getWebLinkResponse(AppRun.call("app/information/info&information_id=5&language_id=1", null, null)).getDescription(), terms);
        // The register page's policy link opens the same privacy page.
        Account.loginPage(home).getView().findViewById(R.id.tv_restaurant_login_create_account).performClick();
        click(page(home, Register.class), R.id.tv_restaurant_register_agreement_policy);
        WebLinks links = dialog(home, "mWebLinks", WebLinks.class);
        WebView web = links.getView().findViewById(R.id.about_us_web_link_holder);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 8000));
        assertEquals(privacy, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void contactUsOpensAndCloses() {
        AppHome home = start();
        click(myAccount(home), R.id.tv_my_account_contact_us);
        ContactUs contact = dialog(home, "ContactUs", ContactUs.class);
        // The Dialog is kept in a local variable so it can still be checked after the fragment has
        // been removed.
        Dialog shown = contact.getDialog();
        assertTrue(shown.isShowing());
        assertFalse(contact.isCancelable());
        click(contact, R.id.contact_us_closer_btn);
        idle();
        assertFalse(shown.isShowing());
        // After closing, the dialog no longer shows and no fragment remains under the "ContactUs"
        // tag.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ContactUs"));
    }
}
