/*
 * Shows one patient's booking from the "product" Pasien extra. regantri sends its date and queue
 * number, plus the "idap" extra, to BackgroundTask under "masukantrian" and reopens
 * ListdafpasienActivity for the same date, id and user.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class DetailpraktekActivity extends AppCompatActivity {

    TextView tvPasien, tvHp, tvNoAntri, tvtgl, tvKeluhan;
    String tgl, nolok, userap, noantri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailpraktek);

        tvPasien = (TextView) findViewById(R.id.tvPasien);
        tvHp = (TextView) findViewById(R.id.tvhp);
        tvNoAntri = (TextView) findViewById(R.id.tvNoAntri);
        tvtgl = (TextView) findViewById(R.id.tvtgl);
        tvKeluhan = (TextView) findViewById(R.id.tvKeluhan);

        Pasien product = (Pasien)getIntent().getSerializableExtra("product");

        Intent i0 = getIntent();
        Bundle bd = i0.getExtras();

        // The Intent must carry extras, and both values are cast to String. They are kept only for
        // regantri.
        userap  = (String) bd.get("username");
        nolok = (String) bd.get("idap");

        if (product != null) {

            tvPasien.setText("" + product.name);
            tvHp.setText(product.hp);
            tvNoAntri.setText(product.no_antri);
            tvtgl.setText(product.tgl_trans);
            tvKeluhan.setText(product.keluhan);
        }
    }

    public void regantri(View v) {

        // Date and queue number come from the views, so they match what the Pasien showed.
        tgl = tvtgl.getText().toString();
        noantri = tvNoAntri.getText().toString();

        String method = "masukantrian";
        BackgroundTask backgroundTask = new BackgroundTask(this);
        backgroundTask.execute(method, tgl, noantri,nolok);
        finish();
        // Passing the same date, id and user name back lets the list screen rebuild for the same
        // day and location.
        Intent i1 = new Intent(getApplicationContext(), ListdafpasienActivity.class);
        i1.putExtra("tgldaf", tgl);
        i1.putExtra("idap", nolok);
        i1.putExtra("username", userap);
        startActivity(i1);
    }


}
