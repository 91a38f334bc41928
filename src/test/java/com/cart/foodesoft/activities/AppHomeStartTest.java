package com.cart.foodesoft.activities;

import com.cart.foodesoft.AppRun;
import com.cart.foodesoft.databases.AreaGeoCodeDB;
import com.cart.foodesoft.fragments.Ad_Banner;
import com.cart.foodesoft.fragments.HomeMenu;
import com.cart.foodesoft.fragments.SplashScreen;
import com.cart.foodesoft.utils.AreaGeoCodeDataSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
        AreaGeoCodeDataSet area = new AreaGeoCodeDataSet();
        area.setmLatitude("29.3375");
        area.setmLongitude("48.0765");
        area.setmAddress("Salmiya");
        AreaGeoCodeDB.getInstance(RuntimeEnvironment.getApplication()).addUserAreaGeoCode(area);
        AppHome home = start();
        assertTrue(page(home, HomeMenu.class) != null);
    }
}
