/*
 * Drives chatting with a store through the app's screens under Robolectric, in two ways: a dialog
 * opened from a store page, and an inbox reached from My Account that opens one thread as its own
 * page. Each test logs in or stays a guest, starts the home screen with an area, taps views, and
 * checks texts, toasts and the server's chat list. For the inbox, a thread is seeded before the
 * home screen starts. The customer's message goes through the server's chat send route, and the
 * store's answer is written by reflection into the backend server's state, so both are there when
 * the inbox first loads.
 */
package com.cart.foodesoft.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.fragments.ChatWithStore;
import com.cart.foodesoft.fragments.ChatWithStores;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.MyAccount;
import com.cart.foodesoft.fragments.StoreMenu;
import com.cart.foodesoft.utils.LoginDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;

import static com.cart.foodesoft.store.StorePages.shown;
import static com.cart.foodesoft.store.StorePages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36-J37: chatting with a store, from the store page and from the message inbox in My Account. */
public class ChatJobsTest extends AppRun {

    /**
     * The store's answer seeded in the inbox test, then expected both as the inbox row's last
     * message and as the second entry of the opened thread.
     */
    private static final String REPLY = "Yes, from noon to midnight.";

    @Test
    public void chatButtonOnStoreSendsMessageAndShowsThread() throws Exception {
        LoginDataSet user = logIn();
        AppHome home = startWithArea();
        StoreMenu store = openStore(home, "Sweet Spot");
        store.getView().findViewById(R.id.layout_restaurant_menu_restaurant_chat).performClick();
        idle();
        // The chat dialog belongs to the store fragment's child manager under the tag "Chat". The
        // category dialog in the store tests is found in the parent manager instead.
        DialogFragment chat = (DialogFragment) store.getChildFragmentManager().findFragmentByTag("Chat");
        View v = chat.getView();
        waitFor(() -> shown(v, R.id.layout_chat_list_empty_message), 8000);
        assertEquals("Sweet Spot", text(v, R.id.tv_restaurant_name));
        // The greeting is the localized "hi" string, a space, then the logged-in user's name.
        assertEquals(home.getString(R.string.hi) + " Sam Tester", text(v, R.id.tv_chat_list_person));

        v.findViewById(R.id.send).performClick();
        // With an empty field, send only raises a toast and adds no row to the thread.
        assertEquals(home.getString(R.string.please_enter_the_message), ShadowToast.getTextOfLatestToast());

        ((EditText) v.findViewById(R.id.ed_message)).setText("Do you have vegan burgers?");
        v.findViewById(R.id.send).performClick();
        RecyclerView thread = v.findViewById(R.id.rc_chat_list);
        // One child means the single message just sent is laid out, replacing the empty-list
        // message.
        waitFor(() -> thread.getChildCount() == 1, 8000);
        assertEquals(Arrays.asList("Do you have vegan burgers?"), messages(thread));
        assertFalse(shown(v, R.id.layout_chat_list_empty_message));
        // A successful send clears the input field.
        assertEquals("", text(v, R.id.ed_message));
        // Checks the server side too: the chat list fetched for this customer must contain the
        // text, so the message did not only reach the screen.
        assertTrue(call("app/chat/list", user.getCustomerKey(), "{\"sender\":\"8\"}").contains("Do you have vegan burgers?"));
    }

    @Test
    public void sendingFromStoreChatWithoutNetworkShowsOfflinePage() throws Exception {
        logIn();
        AppHome home = startWithArea();
        StoreMenu store = openStore(home, "Burger Town");
        store.getView().findViewById(R.id.layout_restaurant_menu_restaurant_chat).performClick();
        idle();
        DialogFragment chat = (DialogFragment) store.getChildFragmentManager().findFragmentByTag("Chat");
        View v = chat.getView();
        waitFor(() -> shown(v, R.id.layout_chat_list_empty_message), 8000);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network in the shadow, the next send finds the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) v.findViewById(R.id.ed_message)).setText("Hello?");
        v.findViewById(R.id.send).performClick();
        assertNotNull(page(home, NetworkAnalyser.class));
        // The assertion holds if the dialog is detached, has no dialog, or is not showing; any one
        // of these is enough.
        assertFalse(chat.isAdded() && chat.getDialog() != null && chat.getDialog().isShowing());
    }

    @Test
    public void inboxInMyAccountListsConversationsAndOpensOne() throws Exception {
        LoginDataSet user = logIn();
        // Both messages are seeded before startWithArea, so the inbox loads this conversation on
        // its first fetch.
        send(user, "1", "Is the shop open on Friday?");
        storeAnswers(user, "1", REPLY);
        AppHome home = startWithArea();
        ChatWithStores inbox = openInbox(home);
        RecyclerView rows = inbox.getView().findViewById(R.id.rc_chat_panel_list);
        // One child is not enough here: the row must also carry a vendor-name view before its
        // texts are read.
        waitFor(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.tv_vendor_name) != null, 8000);
        assertEquals("Burger Town", text(rows.getChildAt(0), R.id.tv_vendor_name));
        // The inbox row shows the latest message of the thread, which is the store's reply and not
        // the customer's question.
        assertEquals(REPLY, text(rows.getChildAt(0), R.id.tv_vendor_message));

        rows.getChildAt(0).findViewById(R.id.cl_click).performClick();
        ChatWithStore chat = page(home, ChatWithStore.class);
        View v = chat.getView();
        RecyclerView thread = v.findViewById(R.id.rc_chat_list);
        // Two rows, oldest first: the customer's question, then the store's reply.
        waitFor(() -> thread.getChildCount() == 2, 8000);
        assertEquals("Burger Town", text(v, R.id.tv_chat_store_name));
        assertEquals(Arrays.asList("Is the shop open on Friday?", REPLY), messages(thread));

        v.findViewById(R.id.send).performClick();
        assertEquals(home.getString(R.string.please_enter_the_message), ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.ed_message)).setText("Thanks!");
        v.findViewById(R.id.send).performClick();
        // The third row is the new message, added after the two already in the thread.
        waitFor(() -> thread.getChildCount() == 3, 8000);
        assertEquals("Thanks!", messages(thread).get(2));
    }

    @Test
    public void inboxAsksAGuestToLogInAndShowsEmptyMessageForNewCustomer() throws Exception {
        AppHome home = startWithArea();
        assertNotNull(page(home, HomeMenu.class));
        home.findViewById(R.id.navigation_my_account).performClick();
        MyAccount account = page(home, MyAccount.class);
        account.getView().findViewById(R.id.tv_my_account_messages_selection).performClick();
        // A guest gets a toast and is sent to the Login page instead of the inbox.
        assertEquals(home.getString(R.string.please_login_to_proceed_further), ShadowToast.getTextOfLatestToast());
        assertNotNull(page(home, Login.class));

        logIn();
        // logIn does not go through the Login page, so popping the back stack returns to My
        // Account, now as a logged-in user.
        home.getSupportFragmentManager().popBackStack();
        page(home, MyAccount.class).getView().findViewById(R.id.tv_my_account_messages_selection).performClick();
        ChatWithStores inbox = page(home, ChatWithStores.class);
        waitFor(() -> shown(inbox.getView(), R.id.layout_chat_list_empty_message), 8000);
        assertEquals(home.getString(R.string.your_message_list_is_empty), text(inbox.getView(), R.id.tv_chat_list_empty_message));
        // When the list is empty, the list view is hidden and only the empty message is visible.
        assertFalse(shown(inbox.getView(), R.id.rc_chat_panel_list));
    }

    /**
     * Reaches the inbox the way a user does: home menu, then the My Account tab, then its messages
     * entry.
     */
    private static ChatWithStores openInbox(AppHome home) {
        assertNotNull(page(home, HomeMenu.class));
        home.findViewById(R.id.navigation_my_account).performClick();
        page(home, MyAccount.class).getView().findViewById(R.id.tv_my_account_messages_selection).performClick();
        return page(home, ChatWithStores.class);
    }

    /**
     * Reads only the children laid out at the moment, in screen order, not the whole adapter. The
     * callers wait for the expected child count first.
     */
    private static List<String> messages(RecyclerView thread) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < thread.getChildCount(); i++) {
            list.add(text(thread.getChildAt(i), R.id.text_message));
        }
        return list;
    }

    /** A message the customer sent the store earlier (from another device), straight to the stand-in server. */
    private static void send(LoginDataSet user, String storeId, String message) throws Exception {
        // Success is judged by a plain substring match on the server's reply.
        assertTrue(call("app/chat/send", user.getCustomerKey(),
                "{\"message\":\"" + message + "\",\"type\":\"1\",\"store_id\":\"" + storeId + "\"}").contains("success"));
    }

    /** The store's staff answer the customer: no route serves the staff, so their message goes into the stand-in server's state. */
    private static void storeAnswers(LoginDataSet user, String storeId, String message) throws Exception {
        // Holds the server object's monitor while the new chat is filled in, so any code that also
        // locks on it never sees a half-set chat.
        synchronized (server()) {
            Field state = BackendServer.class.getDeclaredField("st");
            state.setAccessible(true);
            // newChat is looked up on the declared type of that field and called with no
            // arguments; its result is the object that gets filled.
            Method newChat = state.getType().getDeclaredMethod("newChat");
            newChat.setAccessible(true);
            Object chat = newChat.invoke(state.get(server()));
            // Map.of iteration order is unspecified, which does not matter because each entry sets
            // its own field. Map.of throws on a null value, so a user without a customer id fails
            // here. The type is 2, where send posts type 1.
            for (Map.Entry<String, Object> entry : Map.<String, Object>of("customerId", user.getCustomerId(), "storeId", storeId, "type", 2, "message", message).entrySet()) {
                Field field = chat.getClass().getDeclaredField(entry.getKey());
                field.setAccessible(true);
                // Field.set unboxes the Integer 2 if the type field is a primitive int.
                field.set(chat, entry.getValue());
            }
        }
    }
}
