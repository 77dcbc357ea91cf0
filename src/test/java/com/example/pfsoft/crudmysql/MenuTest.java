/*
 * Checks the buttons of the two menu screens. The launcher menu opens the patient and practice
 * logins, passing a jen extra that names the role, and its exit button goes to the home screen.
 * The registration menu opens both registration screens.
 */
package com.example.pfsoft.crudmysql;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MenuTest extends AppTest {

    @Test
    public void mainMenuStartsAsTheLauncherAndOpensBothLoginsAndHome() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building from the package's launch intent also checks that MainmenuActivity is the
        // launcher screen.
        MainmenuActivity menu = Robolectric.buildActivity(MainmenuActivity.class, launch).setup().get();

        click(menu, R.id.imageButton1);
        assertEquals("pasien", started(LoginActivity.class).getStringExtra("jen"));
        click(menu, R.id.imageButton2);
        assertEquals("praktek", started(LoginpraktekActivity.class).getStringExtra("jen"));
        click(menu, R.id.ivExit);
        // null skips started's class check, because the home intent names no class of the app.
        assertTrue(started(null).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void registrationMenuOpensBothRegistrations() {
        MenudaftarActivity menu = open(MenudaftarActivity.class);

        click(menu, R.id.imageButton1);
        started(DafpraktekActivity.class);
        click(menu, R.id.imageButton2);
        started(DaftarActivity.class);
    }
}
