package com.cart.foodesoft.jobs;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.activities.AppHome;


import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Steps shared by the J01-J09 tests. */
final class JobSteps {

    /** Taps an item of the bottom navigation bar, as the user does. */
    static void tab(AppHome home, int itemId) {
        home.findViewById(itemId).performClick();
        AppRun.idle();
    }

    /** The push id the stand-in server keeps for the customer with this telephone ("" if none came). */
    static String pushIdAtServer(String telephone) throws Exception {
        Field state = AppRun.server().getClass().getDeclaredField("st");
        state.setAccessible(true);
        Object st = state.get(AppRun.server());
        Method byTelephone = st.getClass().getDeclaredMethod("byTelephone", String.class);
        byTelephone.setAccessible(true);
        Object customer = byTelephone.invoke(st, telephone);
        Field pushId = customer.getClass().getDeclaredField("pushId");
        pushId.setAccessible(true);
        return (String) pushId.get(customer);
    }
}
