package com.example.pfsoft.crudmysql;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import server.QueueServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens in Robolectric against the server stand-in, which keeps its data for the
 * whole run: each test makes its own accounts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * This counter is static, so it keeps counting across all tests in the JVM.
     */
    static int made;

    @BeforeClass
    public static void startServer() throws Exception {
        QueueServer.start();
    }

    /**
     * If made becomes 3 and nanoTime % 100000 is 4521, the result is "pasien34521". The counter
     * keeps names apart within one run, and the time part varies them between runs.
     */
    static String unique(String name) {
        return name + (++made) + System.nanoTime() % 100000;
    }

    /** Registers a patient on the server; returns the username. */
    static String patient(String name) {
        // This calls the server directly, with no screen or HTTP. The password "rahasia" is the
        // one the login tests type.
        String user = unique("pasien");
        QueueServer.answer("register.php", Map.of("user", name, "user_name", user, "user_pass", "rahasia",
                "user_add", "Jl. Mawar 1", "user_hp", "0812" + made));
        return user;
    }

    /** Registers a practice on the server; returns its id. */
    static String practice(String login, String name) throws Exception {
        QueueServer.answer("registerpraktek.php", Map.of("nm_praktek", name, "al_praktek", "Jl. Melati 2", "nm_dokter", "dr. Sari",
                "jen_dokter", "Umum", "jam_buka", "08.00-12.00", "log_ap", login, "pass_ap", "rahasia"));
        // The register answer carries no id, so the id is read back by the login name.
        return new JSONObject(QueueServer.answer("ambilpraktek.php", Map.of("user", login)))
                .getJSONArray("server_response").getJSONObject(0).getString("lokid");
    }

    static void take(String tgl, String user, String lokid) {
        QueueServer.answer("daftarpraktek.php", Map.of("tgl", tgl, "user", user, "nolok", lokid, "keluh", "Demam"));
    }

    /**
     * Extras come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
     */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the activity started last, which must be of this class where one is given. */
    static Intent started(Class<?> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent last = null;
        // This drains every started intent, so the next call sees only activities started after
        // this one. If none was started, last stays null.
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            last = next;
        }
        // A null screen skips the class check, as for the home intent.
        if (screen != null) {
            assertEquals(screen.getName(), last.getComponent().getClassName());
        }
        return last;
    }

    /** Opens the activity started last, as the app would. */
    static <T extends Activity> T follow(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Clicks the button showing this word: the layout names its handler in android:onClick. */
    static void clickButton(Activity screen, String word) {
        withText(screen.getWindow().getDecorView(), word).performClick();
    }

    static View withText(View view, String word) {
        // The search is depth-first and the first match in tree order wins. Null means no view
        // shows the word, and clickButton then throws.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(word)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the main looper run, for up to ten seconds, until the server's answer has arrived. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, which is 10 seconds. A timeout does not fail here; the
        // caller's assertion reports it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Runs the onPostExecute calls that tasks have posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void assertToast(String expected) throws InterruptedException {
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // Asserting again makes a timeout show the toast that was actually last.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The list once the server's answer has filled it. */
    static ListView list(Activity screen, int id) throws InterruptedException {
        ListView list = screen.findViewById(id);
        await(() -> list.getAdapter() != null);
        return list;
    }

    static String row(ListView list, int position, int id) {
        // A null convertView builds a fresh row, so nothing recycled is read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero here: (2027, 0, 5) is 5 January 2027.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener run before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the screens' background work until offline() runs it. */
    static PausedExecutorService held() {
        PausedExecutorService background = new PausedExecutorService();
        // From here on, AsyncTasks wait in this executor until runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        return background;
    }

    /** Runs the held work as on a phone that can't reach the server, then shows what it gives. */
    static void offline(PausedExecutorService background) {
        String[] schemes = {"http", "https"};
        for (String scheme : schemes) {
            // With a proxy on local port 1, each HTTP and HTTPS request fails and the tasks take
            // their error path.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "1");
        }
        try {
            background.runAll();
        } finally {
            // This is cleared in finally so that later tests reach the server even if a task
            // throws.
            for (String scheme : schemes) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
        // Delivers the failed results to the screens.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
