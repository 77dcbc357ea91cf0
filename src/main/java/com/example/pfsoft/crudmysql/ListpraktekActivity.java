/*
 * Lists practice locations that match a search term and lets the user pick one. onCreate reads the
 * extras cari, idap and username, then starts a PostResponseAsyncTask whose result comes back
 * through processFinish. processFinish turns the JSON into praktekList, binds each Praktek to a
 * row of layout_listpraktek through FunDapter, and only then registers the item click listener.
 * onItemClick reads praktekList by row position and forwards the chosen Praktek, along with user
 * and nolok, to DetailcheckupActivity.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.net.Uri;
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
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ListpraktekActivity extends AppCompatActivity implements AsyncResponse, AdapterView.OnItemClickListener,View.OnClickListener {
    private ArrayList<Praktek> praktekList;
    private ListView lvPraktek;
    ImageView bckbtn;
    String tgldaf;
    TextView tvApid;
    String user,nolok;
    final String LOG = "ListpraktekActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpraktek);
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        // The launching intent must carry extras. cari is the search term, while idap and username
        // are only stored here and passed on when a row is chosen or the back image is tapped.
        String cr = (String) bd.get("cari");
        nolok=(String)bd.get("idap");
        user=(String)bd.get("username");
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(this, this);
        // Uri.encode escapes the term for the query string, so a term like "a b" is sent as a%20b.
        taskRead.execute("http://www.queue-server.example/project/antriya/praktek.php?cari=" + Uri.encode(cr));
        bckbtn=(ImageView)findViewById(R.id.ivBack);
        bckbtn.setOnClickListener(this);
    }
    /**
     * Left empty so the system back button does nothing, and the ivBack image is the way out of
     * this screen.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public void processFinish(String s) {
        // praktekList is also read by onItemClick, so the adapter rows and the list share the same
        // order.
        praktekList = new JsonConverter<Praktek>().toArrayList(s, Praktek.class);
        BindDictionary<Praktek> dict = new BindDictionary<Praktek>();
        dict.addStringField(R.id.tvName, new StringExtractor<Praktek>() {
            @Override
            public String getStringValue(Praktek praktek, int position) {
                return praktek.nm_lok;
            }
        });
        dict.addStringField(R.id.tvAlamat, new StringExtractor<Praktek>() {
            @Override
            public String getStringValue(Praktek praktek, int position) {
                return praktek.alamat;
            }
        });
        dict.addStringField(R.id.tvDokter, new StringExtractor<Praktek>() {
            @Override
            public String getStringValue(Praktek praktek, int position) {
                // Joins two fields, so nm_dok "A" and jen_dok "B" show as "A (B)".
                return praktek.nm_dok + " (" + praktek.jen_dok + ")";
            }
        });
        dict.addStringField(R.id.tvJam, new StringExtractor<Praktek>() {
            @Override
            public String getStringValue(Praktek praktek, int position) {
                return praktek.jam_buka;
            }
        });
        dict.addStringField(R.id.tvAntrian, new StringExtractor<Praktek>() {
            @Override
            public String getStringValue(Praktek praktek, int position) {
                return "Sedang Antrian Ke : "+praktek.no_antri;
            }
        });
        dict.addDynamicImageField(R.id.ivFoto, new StringExtractor<Praktek>() {
            @Override
            public String getStringValue(Praktek praktek, int position) {
                return praktek.foto;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                // Picasso shows the cancel drawable while the photo loads and the appicon drawable
                // if loading fails.
                Picasso.with(ListpraktekActivity.this).
                        load(url)
                        .placeholder(R.drawable.cancel)
                        .error(R.drawable.appicon)
                        .into(imageView);
            }
        });
        FunDapter<Praktek> adapter = new FunDapter<Praktek>(this, praktekList, R.layout.layout_listpraktek, dict);

        lvPraktek = (ListView) findViewById(R.id.lvPraktek);
        lvPraktek.setAdapter(adapter);
        // The listener is registered only after praktekList exists, so a row click can't reach
        // onItemClick while the list is still null.
        lvPraktek.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Praktek selectedPraktek = praktekList.get(position);

        // Menghubungkan dan berpindah halaman ke activity detail praktek
        Intent intent = new Intent(this, DetailcheckupActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires Praktek to implement Serializable, and the object is stored
        // under the key product.
        bundle.putSerializable("product", selectedPraktek);
        intent.putExtras(bundle);
        intent.putExtra("username", user);
        intent.putExtra("idap", nolok);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Opens a new MainActivity with the stored username. This activity is not finished, so it
        // stays on the back stack.
        Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
        i1.putExtra("username", user);
        startActivity(i1);
    }
}
