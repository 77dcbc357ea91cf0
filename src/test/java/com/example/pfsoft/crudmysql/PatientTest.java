/*
 * Drives the patient's screens in Robolectric against the queue server: registration, login, the
 * list of taken numbers, searching and taking a number, cancelling, and editing the profile. The
 * server keeps its data for the whole run. So each test makes unique users and practices and uses
 * its own dates, and counts for a practice and day come only from that test. Setup goes to the
 * server directly through AppTest helpers. The steps under test go through the activities, and
 * their asynchronous answers are waited for with assertToast, list or await.
 */
package com.example.pfsoft.crudmysql;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class PatientTest extends AppTest {

    /**
     * Fills the patient form and presses save. The answer arrives later, so callers wait for it
     * with assertToast.
     */
    static DaftarActivity register(String user) {
        DaftarActivity daftar = open(DaftarActivity.class);
        type(daftar, R.id.ednama, "Budi");
        type(daftar, R.id.eduser, user);
        type(daftar, R.id.edpass, "rahasia");
        type(daftar, R.id.edalamat, "Jl. Mawar 1");
        type(daftar, R.id.edhp, "0812");
        click(daftar, R.id.ibSimpan);
        return daftar;
    }

    @Test
    public void registrationRefusesATakenUsernameAndCancelGoesToLogin() throws Exception {
        String user = unique("budi");
        register(user);
        assertToast("Data Pasien berhasil dibuat!");
        started(LoginActivity.class);

        // The same username a second time must be refused by the server, and the screen stays open
        // so its Batal button can be pressed.
        DaftarActivity again = register(user);
        assertToast("Username sudah ada! Pasien GAGAL dibuat!");
        clickButton(again, "Batal");
        started(LoginActivity.class);
    }

    @Test
    public void loginOpensTheMainScreenOnlyWithTheRightPassword() throws Exception {
        String user = patient("Budi");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etUsername, user);
        type(login, R.id.etPassword, "salah");
        click(login, R.id.imageButton2);
        assertToast("GAGAL LOGIN");

        type(login, R.id.etPassword, "rahasia");
        click(login, R.id.imageButton2);
        // The success toast carries the registered name, "Budi", not the username.
        assertToast("SUKSES! Budi");
        assertEquals(user, started(MainActivity.class).getStringExtra("username"));
        click(login, R.id.imageButton3);
        started(DaftarActivity.class);
        click(login, R.id.btnKembali);
        started(MainmenuActivity.class);
    }

    @Test
    public void mainScreenListsTheNumbersAndOpensEachJob() throws Exception {
        String user = patient("Budi");
        String lokid = practice(unique("klinik"), "Klinik Sehat");
        // Ani gets number 1 and the user gets number 2 on the same date. So the user's single row
        // reads "2 dari 2", meaning their number out of all numbers taken that day. It shows 0 as
        // being seen, because no one has been called in yet.
        take("2026-12-20", patient("Ani"), lokid);
        take("2026-12-20", user, lokid);
        MainActivity main = open(MainActivity.class, "username", user);
        ListView jadwal = list(main, R.id.lvJadwal);

        assertEquals(1, jadwal.getCount());
        assertEquals("Klinik Sehat", row(jadwal, 0, R.id.tvName));
        assertEquals("2026-12-20 (08.00-12.00)", row(jadwal, 0, R.id.tvjamap));
        assertEquals("2 dari 2", row(jadwal, 0, R.id.tvantrianap));
        assertEquals("Sedang Masuk No : 0", row(jadwal, 0, R.id.tvnoantrinow));
        // The item listener ignores the null view and passes the row's Antrian to the detail
        // screen as the "product" extra.
        jadwal.performItemClick(null, 0, 0);
        assertEquals("Klinik Sehat", ((Antrian) started(Detailcheckup2Activity.class).getSerializableExtra("product")).nm_lok);
        click(main, R.id.imageButton1);
        assertEquals(user, started(CheckupActivity.class).getStringExtra("username"));
        click(main, R.id.imageButton2);
        assertEquals(user, started(EditprofileActivity.class).getStringExtra("username"));
        click(main, R.id.ivRefresh);
        started(MainActivity.class);
        click(main, R.id.imageButton3);
        started(MainmenuActivity.class);
    }

    @Test
    public void searchListsOnlyMatchingPracticesAndOpensOne() throws Exception {
        String user = patient("Budi");
        String name = unique("Praktek Cari");
        practice(unique("cari"), name);
        CheckupActivity checkup = open(CheckupActivity.class, "username", user);
        // unique gives "Praktek Cari" plus numbers. substring(8) drops "Praktek " (8 characters),
        // and the remaining "Cari…" still matches only this practice.
        type(checkup, R.id.etCari, name.substring(8));
        click(checkup, R.id.imageButton1);
        ListpraktekActivity found = follow(ListpraktekActivity.class);
        ListView praktek = list(found, R.id.lvPraktek);

        assertEquals(1, praktek.getCount());
        assertEquals("dr. Sari (Umum)", row(praktek, 0, R.id.tvDokter));
        assertEquals("Sedang Antrian Ke : 0", row(praktek, 0, R.id.tvAntrian));
        ImageView foto = praktek.getAdapter().getView(0, null, praktek).findViewById(R.id.ivFoto);
        // The practice has no photo, yet the row's image view must still get a drawable.
        assertNotNull(foto.getDrawable());
        praktek.performItemClick(null, 0, 0);
        assertEquals(name, ((Praktek) started(DetailcheckupActivity.class).getSerializableExtra("product")).nm_lok);
        click(found, R.id.ivBack);
        assertEquals(user, started(MainActivity.class).getStringExtra("username"));

        // A search nothing matches must still set an adapter with no rows. list() waits for the
        // adapter, so a missing one would fail on getCount.
        ListpraktekActivity none = open(ListpraktekActivity.class, "cari", "tidak ada praktek ini", "username", user);
        assertEquals(0, list(none, R.id.lvPraktek).getCount());
    }

    @Test
    public void takingANumberGivesTheNextOneForThatDate() throws Exception {
        String name = unique("Praktek Ambil");
        String lokid = practice(unique("ambil"), name);
        // Ani already holds number 1 on this date, so the number taken through the screens must be
        // 2.
        take("2027-01-05", patient("Ani"), lokid);
        String user = patient("Budi");
        ListView praktek = list(open(ListpraktekActivity.class, "cari", name, "username", user), R.id.lvPraktek);
        praktek.performItemClick(null, 0, 0);
        DetailcheckupActivity detail = follow(DetailcheckupActivity.class);
        click(detail, R.id.ibCrTgl);
        // DatePicker months count from 0, so 0 is January and the label reads 2027-01-05.
        pickDate(2027, 0, 5);
        assertEquals("2027-01-05", text(detail, R.id.tvtgl));
        type(detail, R.id.etKeluhan, "Batuk");
        clickButton(detail, "Daftar");
        assertToast("No Antrian Anda : 2");

        // After taking the number, the app starts MainActivity; following it shows the new row
        // with 2 of 2.
        ListView jadwal = list(follow(MainActivity.class), R.id.lvJadwal);
        assertEquals("2 dari 2", row(jadwal, 0, R.id.tvantrianap));
    }

    @Test
    public void cancellingANumberRemovesItFromTheList() throws Exception {
        String user = patient("Budi");
        take("2026-12-21", user, practice(unique("batal"), "Klinik Batal"));
        ListView jadwal = list(open(MainActivity.class, "username", user), R.id.lvJadwal);
        jadwal.performItemClick(null, 0, 0);
        Detailcheckup2Activity detail = follow(Detailcheckup2Activity.class);
        // This is the only number at that practice on that day, so it is 1; "Demam" is the
        // complaint that take() sends.
        assertEquals("No Antri : 1", text(detail, R.id.tvNoAntri));
        assertEquals("Demam", text(detail, R.id.tvKeluhan));
        click(detail, R.id.ibBatal);
        assertToast("Antrian dibatalkan");

        // After the cancel, the app returns to the main screen, whose list must now be empty.
        assertEquals(0, list(follow(MainActivity.class), R.id.lvJadwal).getCount());
    }

    @Test
    public void profileLoadsSavesAndRefusesATakenUsername() throws Exception {
        String taken = patient("Ani");
        String user = patient("Budi");
        EditprofileActivity edit = open(EditprofileActivity.class, "username", user);
        // The profile fills in asynchronously, so the test waits for the phone field before
        // reading the others.
        await(() -> !text(edit, R.id.edhp).isEmpty());
        assertEquals("Budi", text(edit, R.id.ednama));
        assertEquals("Jl. Mawar 1", text(edit, R.id.edalamat));

        // Another patient's username must be refused without leaving the screen.
        type(edit, R.id.eduser, taken);
        click(edit, R.id.ibSimpan);
        assertToast("Username sudah ada! Pasien GAGAL diubah!");
        String renamed = unique("budi");
        type(edit, R.id.eduser, renamed);
        type(edit, R.id.ednama, "Budi Santoso");
        click(edit, R.id.ibSimpan);
        assertToast("Data Pasien berhasil diubah!");
        // A successful save reopens the main screen under the new username, so later screens must
        // use it.
        assertEquals(renamed, started(MainActivity.class).getStringExtra("username"));
        EditprofileActivity again = open(EditprofileActivity.class, "username", renamed);
        await(() -> !text(again, R.id.ednama).isEmpty());
        assertEquals("Budi Santoso", text(again, R.id.ednama));
        click(again, R.id.btnBatal);
        assertEquals(renamed, started(MainActivity.class).getStringExtra("username"));

        // held() queues the load started in onCreate. offline then runs it with the proxy set to
        // an unreachable port, so the request fails. The screen must survive this and leave its
        // fields empty.
        PausedExecutorService background = held();
        EditprofileActivity unreached = open(EditprofileActivity.class, "username", renamed);
        offline(background);
        assertEquals("", text(unreached, R.id.ednama));
    }
}
