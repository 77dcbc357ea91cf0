/*
 * Shows the queue entries for the logged-in username and links to the other patient screens.
 * onCreate takes username from the intent extras, shows it in tvCari, and starts a
 * PostResponseAsyncTask for antrian.php filtered by that name. processFinish receives the JSON,
 * fills antrianList and binds each Antrian to a row of layout_main. onItemClick then uses
 * antrianList by row position to open Detailcheckup2Activity. The username travels on in three
 * copies with the same value: the user field, the text of tvCari and the local cari2.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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

public class MainActivity extends AppCompatActivity implements AsyncResponse, AdapterView.OnItemClickListener{
    ImageButton CrPraktekBtn, logOutBtn, editPasienBtn;
    ArrayList<Antrian> antrianList;
    ListView lvJad;
    TextView tvdok, tvtgl, cari,cari2,tvidtrx;
    String user, tgldaf,nolok;
    final String LOG = "MainActivity";
    ImageView ivRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // The intent must carry extras that include username.
        user = (String) intent.getExtras().get("username");
        final TextView tvCr = (TextView) findViewById(R.id.tvCari);
        tvCr.setText(getIntent().getExtras().getString("username"));
        // This final local shadows the TextView field of the same name, and the anonymous
        // listeners below capture this String.
        final String cari2 = tvCr.getText().toString();

        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(this, this); //this = class main activity yang mengimplements AsyncResponse
        // Uri.encode escapes the username for the query string, so "a b" becomes a%20b.
        taskRead.execute("http://www.queue-server.example/project/antriya/antrian.php?cari="+Uri.encode(user));
        CrPraktekBtn = (ImageButton) findViewById(R.id.imageButton1);
        CrPraktekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(getApplicationContext(), CheckupActivity.class);
                // Reads tvCari at tap time, when it still holds the username set above.
                i1.putExtra("username",tvCr.getText().toString());
                startActivity(i1);
            }
        });
        editPasienBtn = (ImageButton) findViewById(R.id.imageButton2);
        editPasienBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i2 = new Intent(getApplicationContext(), EditprofileActivity.class);
                i2.putExtra("username",cari2);
                startActivity(i2);
            }
        });

        logOutBtn = (ImageButton)findViewById(R.id.imageButton3);
        logOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i3 = new Intent(getApplicationContext(), MainmenuActivity.class);
                startActivity(i3);
            }
        });
        ivRefresh=(ImageView)findViewById(R.id.ivRefresh);
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh starts a new MainActivity that repeats the request, rather than
                // re-running the task here. Each tap adds another instance to the back stack.
                Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
                i1.putExtra("username",cari2);
                startActivity(i1);
            }
        });

    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Antrian selectedAntrian = antrianList.get(position);

        // Menghubungkan dan berpindah halaman ke activity detail antrian
        Intent intent = new Intent(this, Detailcheckup2Activity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires Antrian to implement Serializable, and the object is stored
        // under the key product.
        bundle.putSerializable("product", selectedAntrian);
        intent.putExtras(bundle);
        intent.putExtra("username", user);
        startActivity(intent);
    }
    @Override
    public void processFinish(String s) {
        antrianList = new JsonConverter<Antrian>().toArrayList(s, Antrian.class);

        // Logs the raw response under the MainActivity tag before binding, which shows what the
        // server sent if the rows look wrong.
        Log.d(LOG, s);
        BindDictionary<Antrian> dict = new BindDictionary<Antrian>();

        dict.addStringField(R.id.tvidtrx, new StringExtractor<Antrian>() {
            @Override
            public String getStringValue(Antrian antrian, int position) {
                // Concatenating with "" turns trxid into text whatever its type, so 12 becomes
                // "12".
                return "" + antrian.trxid;
            }
        });
        dict.addStringField(R.id.tvName, new StringExtractor<Antrian>() {
            @Override
            public String getStringValue(Antrian antrian, int position) {
                return antrian.nm_lok;
            }
        });
        dict.addStringField(R.id.tvdokterap, new StringExtractor<Antrian>() {
            @Override
            public String getStringValue(Antrian antrian, int position) {
                return antrian.nm_dok;
            }
        });
        dict.addStringField(R.id.tvalamatap, new StringExtractor<Antrian>() {
            @Override
            public String getStringValue(Antrian antrian, int position) {
                return antrian.alamat;
            }
        });
        dict.addStringField(R.id.tvjamap, new StringExtractor<Antrian>() {
            @Override
            public String getStringValue(Antrian antrian, int position) {
                // Puts the date and hour on one line, so tgl_trans "D" and jam_buka "H" show as "D
                // (H)".
                return antrian.tgl_trans + " ("+antrian.jam_buka+")";
            }
        });
        dict.addStringField(R.id.tvantrianap, new StringExtractor<Antrian>() {
            @Override
            public String getStringValue(Antrian antrian, int position) {
                // Shows the queue position against the total, so no_antri 3 and tot 10 show as "3
                // dari 10".
                return antrian.no_antri+" dari "+antrian.tot;
            }
        });
        dict.addStringField(R.id.tvnoantrinow, new StringExtractor<Antrian>() {
            @Override
            public String getStringValue(Antrian antrian, int position) {
                return "Sedang Masuk No : "+antrian.antrinow;
            }
        });

        FunDapter<Antrian> adapter = new FunDapter<Antrian>(this, antrianList, R.layout.layout_main, dict);

        lvJad = (ListView) findViewById(R.id.lvJadwal);
        lvJad.setAdapter(adapter);
        // The listener is set only after antrianList is filled, so onItemClick always has a list
        // to index.
        lvJad.setOnItemClickListener(this);

    }
}
