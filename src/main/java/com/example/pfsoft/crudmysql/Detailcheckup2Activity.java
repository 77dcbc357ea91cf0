/*
 * Shows one queue entry received as the "product" Antrian extra, together with the "username"
 * extra. Its cancel button sends the shown transaction id to BackgroundTask under "batalantri" and
 * then returns to MainActivity with the same user name.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Detailcheckup2Activity extends AppCompatActivity implements View.OnClickListener {

    TextView tvApotek, tvJam, tvAntri, tvTgl, tvidtrx, tvdok, tvKeluh;
    TextView tvUser;

    String idtrx, user, nolok, tgl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailcheckup2);
        // Null when the Intent has no "product" extra. In that case the views keep their layout
        // text.
        Antrian product = (Antrian)getIntent().getSerializableExtra("product");



        tvApotek = (TextView) findViewById(R.id.tvApotek);
        tvdok= (TextView) findViewById(R.id.tvdok);
        tvJam = (TextView) findViewById(R.id.tvJamBuka);
        tvAntri = (TextView) findViewById(R.id.tvNoAntri);
        tvTgl = (TextView) findViewById(R.id.tvtgl);
        tvidtrx = (TextView) findViewById(R.id.tvidtrx);
        tvKeluh = (TextView) findViewById(R.id.tvKeluhan);

        tvUser = (TextView) findViewById(R.id.tvUser);

        Intent i0 = getIntent();

        user = (String) i0.getExtras().get("username");
        tvUser.setText(user);

        if (product != null) {
            // Prefixing "" turns the Integer into text; a missing id shows as "null".
            tvidtrx.setText(""+product.trxid);
            tvApotek.setText(""+product.nm_lok);
            tvdok.setText(product.nm_dok);

            tvJam.setText("Jam Buka : "+product.jam_buka);

            tvAntri.setText("No Antri : "+ product.no_antri);

            tvTgl.setText(product.tgl_trans);
            tvKeluh.setText(product.keluhan);

        }
        ImageButton btnBatal = (ImageButton) findViewById(R.id.ibBatal);
        btnBatal.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // The id is taken back from the view rather than from the Antrian, so without a product
        // the layout's text is what gets sent.
        idtrx= tvidtrx.getText().toString();
        String method = "batalantri";
        BackgroundTask backgroundTask = new BackgroundTask(this);
        // The task receives the method name first and the id second. Its result is not awaited
        // before the screen closes.
        backgroundTask.execute(method, idtrx);
        // Closing this screen first keeps it off the back stack behind the MainActivity that opens
        // next.
        finish();
        Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
        i1.putExtra("username", user);
        startActivity(i1);

    }
}
