package com.cart.foodesoft.jobs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.MyAccount;
import com.cart.foodesoft.fragments.SelectArea;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06 the app language: the picker in My Account, the restart, and the right-to-left layout for "ar". */
public class LanguageJobsTest extends AppRun {

    /** My Account, then "Change language" with the picker's choice; the picker is returned. */
    private static DialogFragment openPicker(AppHome home) {
        JobSteps.tab(home, R.id.navigation_my_account);
        MyAccount account = page(home, MyAccount.class);
        account.getView().findViewById(R.id.layout_my_account_change_language_image_container).performClick();
        idle();
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("m_language");
    }

    private static AppHome restart(AppHome home) {
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(AppHome.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
        AppHome again = Robolectric.buildActivity(AppHome.class, restart).setup().get();
        idle();
        return again;
    }

    /** The window's resolved direction, after a frame has laid it out. */
    private static int direction(AppHome home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return home.getWindow().getDecorView().getLayoutDirection();
    }

    /** Arabic from the picker restarts the app in "ar", right to left, the area picker too. */
    @Test
    public void arabicFromMyAccountTurnsTheAppRightToLeft() {
        areaChosen();
        AppHome home = start();
        page(home, HomeMenu.class);
        DialogFragment picker = openPicker(home);
        picker.getDialog().findViewById(R.id.tv_language_arabic).performClick();
        idle();

        assertEquals("2", LanguageDetailsDB.getInstance(RuntimeEnvironment.getApplication()).get_language_id());
        AppHome arabic = restart(home);
        page(arabic, HomeMenu.class);
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction(arabic));

        arabic.findViewById(R.id.tv_restaurant_list_location_change_image).performClick();
        page(arabic, SelectArea.class);
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction(arabic));
    }

    /** The language already in use only closes the picker: no restart. */
    @Test
    public void pickingTheCurrentLanguageOnlyClosesThePicker() {
        areaChosen();
        AppHome home = start();
        page(home, HomeMenu.class);
        DialogFragment picker = openPicker(home);
        picker.getDialog().findViewById(R.id.tv_language_english).performClick();
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("m_language"));
    }
}
