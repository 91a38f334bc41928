/*
 * Checks what AppHome shows at launch: with nothing stored, a SplashScreen body and an Ad_Banner
 * page; after areaChosen(), a HomeMenu page.
 */
package com.cart.foodesoft.activities;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.fragments.Ad_Banner;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.SplashScreen;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class AppHomeStartTest extends AppRun {

    @Test
    public void freshInstallShowsSplashThenOnboarding() {
        AppHome home = start();
        assertTrue(body(home) instanceof SplashScreen);
        assertTrue(page(home, Ad_Banner.class) != null);
    }

    @Test
    public void storedAreaOpensHomeMenu() {
        // areaChosen() runs before start(), so the chosen area is already in place when AppHome
        // starts.
        areaChosen();
        AppHome home = start();
        assertTrue(page(home, HomeMenu.class) != null);
    }
}
