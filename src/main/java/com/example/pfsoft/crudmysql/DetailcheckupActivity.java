/*
 * Booking screen for one practice, received as the "product" Praktek extra. The user picks a date
 * through a DatePickerDialog and types a complaint. checkupReg then sends the date, user name,
 * practice id and complaint to BackgroundTask under "daftarpraktek" and returns to MainActivity.
 * The chosen date travels only through the text of the tvtgl view, which both tvTgl and tvCekAntri
 * point to.
 */
package com.example.pfsoft.crudmysql;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Calendar;

public class DetailcheckupActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    TextView tvApotek, tvJam, tvAntri, tvUser, tvCekAntri, tvIdAp;
    EditText etKeluh, etCrTgl;

    String user, nolok, tgl, keluh;
    String hr, bln, thn;
    private int dd, mm, yy;
    private int ddfin, mmfin, yyfin;
    TextView tvTgl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailcheckup);

        Intent i0 = getIntent();

        // This local shadows the field user, which is assigned only later in checkupReg from
        // tvUser.
        final String user = (String) i0.getExtras().get("username");

        Praktek product = (Praktek) getIntent().getSerializableExtra("product");

        tvApotek = (TextView) findViewById(R.id.tvApotek);
        tvJam = (TextView) findViewById(R.id.tvJamBuka);
        tvAntri = (TextView) findViewById(R.id.tvNoAntri);
        tvUser = (TextView) findViewById(R.id.tvUser);
        tvIdAp = (TextView) findViewById(R.id.tvIdApotek);

        tvUser.setText(user);

        tvTgl = (TextView) findViewById(R.id.tvtgl);

        etKeluh = (EditText) findViewById(R.id.etKeluhan);

        ImageButton btnCrTgl = (ImageButton) findViewById(R.id.ibCrTgl);
        // Same view id as tvTgl, so the date written in onDateSet is exactly what checkupReg
        // reads.
        tvCekAntri = (TextView) findViewById(R.id.tvtgl);

        btnCrTgl.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date. Calendar.MONTH is zero-based, which matches
                // what DatePickerDialog expects.
                Calendar c = Calendar.getInstance();
                yy = c.get(Calendar.YEAR);
                mm = c.get(Calendar.MONTH);
                dd = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpg = new DatePickerDialog(DetailcheckupActivity.this, DetailcheckupActivity.this, yy, mm, dd);
                dpg.show();

            }
        });


        if (product != null) {
            // lok_id is shown as text so that checkupReg can read it back from the view as the
            // practice id.
            tvIdAp.setText("" + product.lok_id);
            tvApotek.setText(product.nm_lok);

            tvJam.setText("Jam Buka : " + product.jam_buka);
            tvAntri.setText("No Antri Pemeriksaan Sekarang : " + product.no_antri);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        yyfin = year;
        // The picker's month is zero-based, so 1 is added. For example, monthOfYear 2 and day 7
        // give bln "03" and hr "07", and the view shows "year-03-07".
        mmfin = monthOfYear + 1;
        ddfin = dayOfMonth;
        if (ddfin < 10) {
            hr = "0" + ddfin;
        } else {
            hr = "" + ddfin;
        }
        if (mmfin < 10) {
            bln = "0" + mmfin;
        } else {
            bln = "" + mmfin;
        }

        // Zero-padded year-month-day text; this string is sent as the booking date.
        tvCekAntri.setText(yyfin + "-" + bln + "-" + hr);
    }


    /**
     * Every value is read back from the views. If no date was picked, tgl is whatever text the
     * tvtgl view started with.
     */
    public void checkupReg(View v) {

        tgl = tvTgl.getText().toString();
        user = tvUser.getText().toString();
        nolok = tvIdAp.getText().toString();
        keluh = etKeluh.getText().toString();

        String method = "daftarpraktek";
        BackgroundTask backgroundTask = new BackgroundTask(this);
        // The argument order is method name, date, user, practice id, complaint. The task runs on
        // after this screen finishes.
        backgroundTask.execute(method, tgl, user, nolok, keluh);
        finish();
        Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
        i1.putExtra("username", user);
        startActivity(i1);
    }

}
