package com.cart.foodesoft.jobs;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserCartDB;
import com.cart.foodesoft.databases.UserCartTimerDB;
import com.cart.foodesoft.databases.UserLanguageDB;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.fragments.Ad_Banner;
import com.cart.foodesoft.fragments.SelectArea;
import com.cart.foodesoft.utils.CartTimerDataSet;
import com.cart.foodesoft.utils.LanguageDataSet;
import com.cart.foodesoft.utils.UserCartDBDataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.model.ActivityResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J01 start-up defaults (the splash itself: AppHomeStartTest), J02 the in-app update check, J03 a stale cart
 * cleared on resume, J05 the onboarding carousel.
 */
public class LaunchJobsTest extends AppRun {

    /** J01: the defaults of the first start are written once and never overwrite a user's choice. */
    @Test
    public void firstStartWritesDefaultsOnlyOnce() {
        start();
        LanguageDetailsDB language = LanguageDetailsDB.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1", language.get_language_id());
        assertEquals(DefaultNames.delivery, UserServiceTypeDB.getInstance(RuntimeEnvironment.getApplication()).getUserServiceType());

        UserServiceTypeDB.getInstance(RuntimeEnvironment.getApplication()).updateUserServiceType(DefaultNames.pickup);
        LanguageDataSet arabic = new LanguageDataSet();
        arabic.setLanguageId("2");
        arabic.setCode("ar");
        UserLanguageDB.getInstance(RuntimeEnvironment.getApplication()).updateUserLanguage(arabic);
        start();
        assertEquals("2", language.get_language_id());
        assertEquals(DefaultNames.pickup, UserServiceTypeDB.getInstance(RuntimeEnvironment.getApplication()).getUserServiceType());
        assertEquals(1, UserServiceTypeDB.getInstance(RuntimeEnvironment.getApplication()).getSizeOfList());
    }

    /** J02: without a Play Store the update check fails; the app goes on to its first page, with no toast. */
    @Test
    public void updateCheckFailsQuietlyWithoutPlayStore() {
        AppHome home = start();
        Task<AppUpdateInfo> check = AppUpdateManagerFactory.create(home).getAppUpdateInfo();
        assertTrue(waitFor(check::isComplete, 5000));
        assertTrue(check.getException() instanceof InstallException);
        assertTrue(page(home, Ad_Banner.class) != null);
        assertFalse(home.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** J02: the update flow's result: cancel and failure are told, success and other requests are not. */
    @Test
    public void updateFlowResultsAreTold() {
        AppHome home = start();
        home.onActivityResult(4518, Activity.RESULT_OK, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        home.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        home.onActivityResult(4518, Activity.RESULT_CANCELED, null);
        assertEquals("Update Canceled!", ShadowToast.getTextOfLatestToast());
        home.onActivityResult(4518, ActivityResult.RESULT_IN_APP_UPDATE_FAILED, null);
        assertEquals("Update Failed!", ShadowToast.getTextOfLatestToast());
    }

    private static String date(Calendar calendar) {
        return String.format(Locale.US, "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    private static String time(Calendar calendar) {
        return String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /** A cart left by an earlier session, its timer started at the given moment. */
    private static void cartStartedAt(Calendar started) {
        UserCartDBDataSet item = new UserCartDBDataSet();
        item.setProductIndex("1");
        item.setRestaurantId("1");
        item.setProductId("40");
        item.setQuantity("2");
        item.setPrice("£4.50");
        UserCartDB.getInstance(RuntimeEnvironment.getApplication()).addToCart(item);
        UserCartTimerDB timer = UserCartTimerDB.getInstance(RuntimeEnvironment.getApplication());
        timer.deleteCartTimerDB();
        CartTimerDataSet data = new CartTimerDataSet();
        data.setDate(date(started));
        data.setTime(time(started));
        timer.addCartTimer(data);
    }

    private static boolean cartKept() {
        return UserCartDB.getInstance(RuntimeEnvironment.getApplication()).getSizeOfList() > 0
                && UserCartTimerDB.getInstance(RuntimeEnvironment.getApplication()).isCartTimerExists();
    }

    /** J03: a cart from an earlier day is wiped, with its timer, when the app comes to the front. */
    @Test
    public void cartFromAnEarlierDayIsClearedOnResume() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        cartStartedAt(yesterday);
        start();
        assertEquals(0, UserCartDB.getInstance(RuntimeEnvironment.getApplication()).getSizeOfList());
        assertFalse(UserCartTimerDB.getInstance(RuntimeEnvironment.getApplication()).isCartTimerExists());
    }

    /**
     * J03: an earlier month with a later day number is an earlier day; a cart started today is kept, one started 6 h
     * earlier the same day (read at midday wherever the test runs) is not.
     */
    @Test
    public void cartExpiryReadsTheDateFieldsInOrder() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.DATE, lastMonth.getActualMaximum(Calendar.DATE));
        cartStartedAt(lastMonth);
        start();
        assertFalse(cartKept());

        cartStartedAt(Calendar.getInstance());
        start();
        assertTrue(cartKept());

        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", 12 - utcHour)));
        Calendar sixHoursAgo = Calendar.getInstance();
        sixHoursAgo.add(Calendar.HOUR_OF_DAY, -6);
        cartStartedAt(sixHoursAgo);
        start();
        TimeZone.setDefault(zone);
        assertFalse(cartKept());
    }

    /** J05: the carousel shows its three pictures and the year; its button opens the area picker. */
    @Test
    public void onboardingButtonOpensTheAreaPicker() {
        AppHome home = start();
        Ad_Banner banner = page(home, Ad_Banner.class);
        ViewPager pager = banner.getView().findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        String copyRights = ((TextView) banner.getView().findViewById(R.id.tv_copy_rights)).getText().toString();
        assertTrue(copyRights.endsWith(" " + Calendar.getInstance().get(Calendar.YEAR)));

        banner.getView().findViewById(R.id.btn_delivery_location).performClick();
        SelectArea area = page(home, SelectArea.class);
        assertEquals(DefaultNames.Store_Home, area.getArguments().getString(DefaultNames.from));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("m_selectArea") == area);
    }
}
