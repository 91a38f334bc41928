package com.cart.foodesoft.account;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.fragments.Login;
import com.cart.foodesoft.fragments.MyAccount;
import com.cart.foodesoft.fragments.SplashScreen;
import com.cart.foodesoft.utils.LoginDataSet;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Steps the account jobs share: a customer known to the server, the My Account and Login pages, server look-ups. */
final class Account {

    private Account() {
    }

    /** A customer registered at the stand-in server (password "secret") but not logged in on the device. */
    static LoginDataSet customerAtServer() throws Exception {
        LoginDataSet user = AppRun.logIn();
        users().deleteUserDetailsDB();
        return user;
    }

    static UserDetailsDB users() {
        return UserDetailsDB.getInstance(RuntimeEnvironment.getApplication());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Bottom navigation: My Account. */
    static MyAccount myAccount(AppHome home) {
        AppRun.waitFor(() -> AppRun.body(home) != null && !(AppRun.body(home) instanceof SplashScreen), 8000);
        home.findViewById(R.id.navigation_my_account).performClick();
        return AppRun.page(home, MyAccount.class);
    }

    /** My Account, then its login row. */
    static Login loginPage(AppHome home) {
        myAccount(home).getView().findViewById(R.id.tv_my_account_login).performClick();
        return AppRun.page(home, Login.class);
    }

    static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    static void click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
    }

    /** Lays the list out and returns the row view at the position (null if the list has fewer rows). */
    static View row(RecyclerView list, int position) {
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 8000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        AppRun.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
