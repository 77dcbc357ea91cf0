/*
 * Lists the patients registered at one practice location on one date. onCreate reads the location
 * id, date and username extras and starts an async GET whose result arrives in processFinish.
 * processFinish turns the JSON into Pasien objects, binds name, phone and queue number to each
 * row, and makes rows clickable. A row click opens DetailpraktekActivity with the chosen Pasien
 * plus the three extras; the back image returns to MainpraktekActivity, while the system back key
 * does nothing.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.ArrayList;

public class ListdafpasienActivity extends AppCompatActivity implements AsyncResponse, AdapterView.OnItemClickListener, View.OnClickListener {

    TextView tvNamaApotek, tvApid, tvAlamat, tvLokid, tvDok, tvTgl;
    ImageView backbtn;
    String JSON_STRING;
    /**
     * Filled in processFinish and indexed by onItemClick, so its order must match the adapter
     * rows.
     */
    private ArrayList<Pasien> pasienList;
    private ListView lvPasien;
    /**
     * cr holds the "idap" location id, which is sent as the "cari" query parameter and passed on
     * to the detail screen.
     */
    String tgl, cr, user;
    final String LOG = "ListdafpasienActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listdafpasien);

        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        cr = (String) bd.get("idap");
        tgl = (String) bd.get("tgldaf");
        user = (String) bd.get("username");
        // The second argument is the AsyncResponse callback, so the response body comes back
        // through processFinish.
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(this, this);
        taskRead.execute("http://www.clinic-queue.example/project/antriya/pasien.php?tgl=" + tgl + "&cari=" + cr);
        backbtn = (ImageView) findViewById(R.id.ivBackPasien);
        backbtn.setOnClickListener(this);

    }

    @Override
    public void processFinish(String s) {
        // JsonConverter maps JSON fields onto Pasien by field name, so Pasien must expose name, hp
        // and no_antri under those names.
        pasienList = new JsonConverter<Pasien>().toArrayList(s, Pasien.class);
        BindDictionary<Pasien> dict = new BindDictionary<Pasien>();
        dict.addStringField(R.id.tvName, new StringExtractor<Pasien>() {
            @Override
            public String getStringValue(Pasien pasien, int position) {
                return pasien.name;
            }
        });

        dict.addStringField(R.id.tvhp, new StringExtractor<Pasien>() {
            @Override
            public String getStringValue(Pasien pasien, int position) {
                return pasien.hp;
            }
        });

        dict.addStringField(R.id.tvNoAntri, new StringExtractor<Pasien>() {
            @Override
            public String getStringValue(Pasien pasien, int position) {
                return pasien.no_antri;
            }
        });

        // The adapter is built on pasienList itself, so row positions index the same list that
        // onItemClick reads.
        FunDapter<Pasien> adapter = new FunDapter<Pasien>(this, pasienList, R.layout.layout_listpasien, dict);
        lvPasien = (ListView) findViewById(R.id.lvPasien);
        lvPasien.setAdapter(adapter);
        lvPasien.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Pasien selectedPasien = pasienList.get(position);
        Intent intent = new Intent(this, DetailpraktekActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires Pasien to be Serializable; the detail screen must read it back
        // under the "product" key.
        bundle.putSerializable("product", selectedPasien);
        intent.putExtras(bundle);
        intent.putExtra("username", user);
        intent.putExtra("tgldaf", tgl);
        intent.putExtra("idap", cr);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Re-reads the username from the launching intent, overwriting user before it is
        // forwarded.
        Intent intent = getIntent();
        user = (String) intent.getExtras().get("username");
        Intent i1 = new Intent(getApplicationContext(), MainpraktekActivity.class);
        i1.putExtra("username", user);
        startActivity(i1);
    }

    @Override
    public void onBackPressed() {

    }
}
