/*
 * Drives the practice's screens in Robolectric against the queue server: registration, login, the
 * home screen, its patient list for a picked date, calling a patient in, resetting the number
 * being seen, and editing the practice. Each test makes its own login names and dates. It seeds
 * practices, patients and numbers on the server directly, then checks what the screens show and
 * which screen they start next. The home screen is awaited until its location id arrives, because
 * the patient search started from it passes that id on, and the id is empty before the answer
 * comes.
 */
package com.example.pfsoft.crudmysql;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import java.util.Map;

import server.QueueServer;

import static org.junit.Assert.assertEquals;

public class PracticeTest extends AppTest {

    /**
     * Fills the practice form and presses save; callers wait for the toast the server's answer
     * produces.
     */
    static DafpraktekActivity register(String login) {
        DafpraktekActivity daftar = open(DafpraktekActivity.class);
        type(daftar, R.id.edap, "Klinik Sehat");
        type(daftar, R.id.edalamat, "Jl. Melati 2");
        type(daftar, R.id.ednmdok, "dr. Sari");
        type(daftar, R.id.edjendok, "Umum");
        type(daftar, R.id.edjambuka, "08.00-12.00");
        type(daftar, R.id.ednamalogap, login);
        type(daftar, R.id.edpassap, "rahasia");
        click(daftar, R.id.ibSimpan);
        return daftar;
    }

    /** The practice's home screen once the server has filled it in. */
    static MainpraktekActivity home(String login) throws Exception {
        MainpraktekActivity home = open(MainpraktekActivity.class, "username", login);
        // tvlok is filled from the server's answer, so a non-empty value means the home screen has
        // loaded.
        await(() -> !text(home, R.id.tvlok).isEmpty());
        return home;
    }

    /** The practice's patients on a date, reached from its home screen. */
    static ListdafpasienActivity patients(MainpraktekActivity home, int year, int month, int day) {
        click(home, R.id.ibCrTgl);
        // pickDate takes a month counted from 0, so 11 means December.
        pickDate(year, month, day);
        click(home, R.id.btnCrDaf);
        return follow(ListdafpasienActivity.class);
    }

    @Test
    public void registrationRefusesATakenLoginNameAndCancelGoesToLogin() throws Exception {
        String login = unique("klinik");
        register(login);
        assertToast("Daftar Praktek berhasil dibuat!");
        started(LoginpraktekActivity.class);

        // A login name already in use must be refused, and the form stays open for Batal.
        DafpraktekActivity again = register(login);
        assertToast("Kode Apotek sudah ada! Daftar Praktek GAGAL dibuat!");
        clickButton(again, "Batal");
        started(LoginpraktekActivity.class);
    }

    @Test
    public void loginOpensTheHomeScreenOnlyWithTheRightPassword() throws Exception {
        String login = unique("klinik");
        practice(login, "Klinik Sehat");
        LoginpraktekActivity masuk = open(LoginpraktekActivity.class, "jen", "praktek");
        type(masuk, R.id.etUsername, login);
        type(masuk, R.id.etPassword, "salah");
        click(masuk, R.id.iblogin);
        assertToast("GAGAL LOGIN");

        type(masuk, R.id.etPassword, "rahasia");
        click(masuk, R.id.iblogin);
        // The success toast shows the practice name, not the login name.
        assertToast("SUKSES! Klinik Sehat");
        assertEquals(login, started(MainpraktekActivity.class).getStringExtra("username"));
        click(masuk, R.id.ibdaftar);
        started(DafpraktekActivity.class);
        click(masuk, R.id.btnBalik);
        started(MainmenuActivity.class);
    }

    @Test
    public void homeShowsThePracticeAndResetsTheNumberBeingSeen() throws Exception {
        String login = unique("klinik");
        String lokid = practice(login, "Klinik Sehat");
        take("2026-12-22", patient("Budi"), lokid);
        MainpraktekActivity home = home(login);
        // tvlok shows the lokid the server gave when the practice was registered.
        assertEquals(lokid, text(home, R.id.tvlok));
        assertEquals("Klinik Sehat", text(home, R.id.tvApotek));
        assertEquals("dr. Sari", text(home, R.id.tvdok));

        // Month 11 and day 22 give 2026-12-22, the date on which Budi took a number.
        ListdafpasienActivity list = patients(home, 2026, 11, 22);
        assertEquals(1, list(list, R.id.lvPasien).getCount());
        click(home, R.id.ibEdit);
        assertEquals(login, started(EditpraktekActivity.class).getStringExtra("username"));
        click(home, R.id.btnExit);
        started(MainmenuActivity.class);

        // Sets the number being seen to 1 on the server, so the reset below has a value to bring
        // back to 0.
        QueueServer.answer("masukantrian.php", Map.of("tgl", "2026-12-22", "noantri", "1", "nolok", lokid));
        MainpraktekActivity reset = home(login);
        clickButton(reset, "Reset Antrian");
        assertToast("Sedang Masuk No : 0");
        // After the reset, the app reopens the home screen for the same login.
        assertEquals(login, started(MainpraktekActivity.class).getStringExtra("username"));
    }

    @Test
    public void homeSearchesBeforeThePracticeHasComeAndStaysOpenWithoutTheServer() {
        // With the load held, the search runs before the practice has arrived and passes an empty
        // idap. The load then fails offline, and the screen must stay open with an empty name.
        PausedExecutorService background = held();
        MainpraktekActivity home = open(MainpraktekActivity.class, "username", unique("klinik"));
        click(home, R.id.btnCrDaf);
        assertEquals("", started(ListdafpasienActivity.class).getCharSequenceExtra("idap").toString());
        offline(background);
        assertEquals("", text(home, R.id.tvApotek));
    }

    @Test
    public void patientListShowsTheDateInOrderAndOpensOne() throws Exception {
        String login = unique("klinik");
        String lokid = practice(login, "Klinik Sehat");
        take("2026-12-23", patient("Ani"), lokid);
        take("2026-12-23", patient("Budi"), lokid);
        take("2026-12-24", patient("Cici"), lokid);
        // 2026-12-23 matches Ani's and Budi's numbers but not Cici's, which is on the 24th. Rows
        // come in number order: Ani 1, Budi 2.
        ListdafpasienActivity list = patients(home(login), 2026, 11, 23);
        ListView pasien = list(list, R.id.lvPasien);

        assertEquals(2, pasien.getCount());
        assertEquals("Ani", row(pasien, 0, R.id.tvName));
        assertEquals("2", row(pasien, 1, R.id.tvNoAntri));
        // Row 1 is Budi's, and its Pasien goes to the detail screen as "product".
        pasien.performItemClick(null, 1, 1);
        assertEquals("Budi", ((Pasien) started(DetailpraktekActivity.class).getSerializableExtra("product")).name);
        click(list, R.id.ivBackPasien);
        assertEquals(login, started(MainpraktekActivity.class).getStringExtra("username"));

        // A date with no numbers must give an empty list, not a missing adapter.
        assertEquals(0, list(patients(home(login), 2026, 11, 25), R.id.lvPasien).getCount());
    }

    @Test
    public void callingAPatientInMakesTheirNumberTheOneBeingSeen() throws Exception {
        String login = unique("klinik");
        String lokid = practice(login, "Klinik Sehat");
        // Ani takes 1 and Budi 2, so row 1 of the list is Budi's.
        take("2026-12-26", patient("Ani"), lokid);
        String user = patient("Budi");
        take("2026-12-26", user, lokid);
        ListView pasien = list(patients(home(login), 2026, 11, 26), R.id.lvPasien);
        pasien.performItemClick(null, 1, 1);
        DetailpraktekActivity detail = follow(DetailpraktekActivity.class);
        assertEquals("Budi", text(detail, R.id.tvPasien));
        clickButton(detail, "Masuk");
        // Calling Budi in makes 2 the number being seen. The app returns to the list, which still
        // holds both numbers, because calling in removes no one.
        assertToast("Sedang Masuk No : 2");
        assertEquals(2, list(follow(ListdafpasienActivity.class), R.id.lvPasien).getCount());

        ListView jadwal = list(open(MainActivity.class, "username", user), R.id.lvJadwal);
        // The patient's own main screen reads the same number from the practice.
        assertEquals("Sedang Masuk No : 2", row(jadwal, 0, R.id.tvnoantrinow));
    }

    @Test
    public void editLoadsSavesAndRefusesATakenLoginName() throws Exception {
        String taken = unique("klinik");
        practice(taken, "Klinik Lain");
        String login = unique("klinik");
        practice(login, "Klinik Sehat");
        EditpraktekActivity edit = open(EditpraktekActivity.class, "username", login);
        // The edit form loads asynchronously, so the test waits for the password field.
        await(() -> !text(edit, R.id.edpassap).isEmpty());
        assertEquals("Klinik Sehat", text(edit, R.id.edap));
        assertEquals("08.00-12.00", text(edit, R.id.edjambuka));

        // Another practice's login name must be refused without leaving the form.
        type(edit, R.id.ednamalogap, taken);
        click(edit, R.id.ibSimpan);
        assertToast("ID Apotek/Praktek sudah ada! Apotek/Praktek GAGAL diubah!");
        type(edit, R.id.ednamalogap, login);
        type(edit, R.id.edap, "Klinik Sehat Baru");
        click(edit, R.id.ibSimpan);
        assertToast("Data Praktek berhasil diubah!");
        assertEquals(login, started(MainpraktekActivity.class).getStringExtra("username"));
        // A freshly opened home screen must show the saved name.
        assertEquals("Klinik Sehat Baru", text(home(login), R.id.tvApotek));
        // Batal on the same edit screen also returns to home with the login.
        click(edit, R.id.ibBatalEditPrak);
        assertEquals(login, started(MainpraktekActivity.class).getStringExtra("username"));

        // The load is held and then run offline, so it fails and the form fields stay empty.
        PausedExecutorService background = held();
        EditpraktekActivity unreached = open(EditpraktekActivity.class, "username", login);
        offline(background);
        assertEquals("", text(unreached, R.id.edap));
    }
}
