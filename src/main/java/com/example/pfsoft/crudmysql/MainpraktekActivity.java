/*
 * Shows one practice location's details for the logged-in user and lets them pick a date and open
 * that date's queue list. On creation it reads the "username" extra, starts the inner AsyncTask
 * that fetches the location record over HTTP and fills the text views, and wires four buttons. The
 * date formatted in onDateSet and the location id shown in tvLokid are the state the queue button
 * forwards to ListdafpasienActivity. refreshantri sends a refresh request for that location, then
 * restarts this screen with the same username.
 */
package com.example.pfsoft.crudmysql;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainpraktekActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    //Variable
    TextView tvNamaApotek, tvLokid, tvDok, tvAlamat, tvTgl;
    private RequestQueue requestQueue;
    StringRequest request;
    String JSON_STRING;
    ImageButton btnEdit, btnExit, btnCrAntri, btnCrTgl;
    /**
     * user holds the "username" extra read in onCreate; hr and bln hold the two-digit day and
     * month written by onDateSet.
     */
    String user, hr,bln,thn;

    //KalenderVar
    private int yy;
    private int mm;
    private int dd;
    private int yyfin;
    private int mmfin;
    private int ddfin;
    //Background Task JSON
    class BackgroundTask extends AsyncTask<Void, Void, String> {
        String json_url;
        /**
         * JSON keys read from the first element of the "server_response" array.
         */
        public static final String key_user = "logname";
        public static final String key_lok = "nmlok";
        public static final String key_alamat = "alamat";
        public static final String key_dok = "nmdok";
        public static final String key_lokid = "lokid";


        /**
         * Runs on the UI thread before the request and builds the URL from the "username" extra,
         * URL-encoded so spaces or symbols survive in the query string.
         */
        @Override
        protected void onPreExecute()
        {
            Intent intent = getIntent();
            String user1 = (String)intent.getExtras().get("username");
            json_url = "http://www.app-server.example/project/antriya/caripraktek.php?user="+Uri.encode(user1);
        }

        /**
         * Runs off the UI thread. Only the first line of the response body is kept, stored in
         * JSON_STRING, which onPostExecute reads instead of its result argument; null is returned
         * when the URL or connection fails.
         */
        @Override
        protected String doInBackground(Void... voids)
        {
            try {
                URL url = new URL(json_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                JSON_STRING = bufferedReader.readLine();
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }


        /**
         * Runs on the UI thread; when no response line was stored it returns early and leaves the
         * views as they are.
         */
        @Override
        protected void onPostExecute(String result) {

            String user= "", lok= "", lokid= "", alamat= "", dok= "";

            tvNamaApotek = (TextView) findViewById(R.id.tvApotek);
            tvAlamat = (TextView) findViewById(R.id.tvAdd);
            tvLokid  = (TextView) findViewById(R.id.tvlok);
            tvDok = (TextView) findViewById(R.id.tvdok);

            if (JSON_STRING == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(JSON_STRING);
                JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                JSONObject JO = jsonArray.getJSONObject(0);
                user = JO.getString(key_user);
                lok = JO.getString(key_lok);
                lokid = JO.getString(key_lokid);
                alamat = JO.getString(key_alamat);
                dok = JO.getString(key_dok);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached even after a JSONException, so keys read before the failing one are shown
            // and the rest are set to empty strings.
            tvNamaApotek.setText(lok);
            tvDok.setText(dok);
            tvAlamat.setText(alamat);
            tvLokid.setText(lokid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainpraktek);

        Intent intent = getIntent();
        // The launching Intent must carry a "username" extra; it is kept in user for the buttons
        // and for the new task's request.
        user = (String)intent.getExtras().get("username");
        //JSON
        new BackgroundTask().execute();
        //btnTgl
        //Kalender Vol
        btnCrTgl = (ImageButton) findViewById(R.id.ibCrTgl);
        tvTgl = (TextView) findViewById(R.id.tvtgl);
        // Looked up here too so the queue button and refreshantri can read it; until onPostExecute
        // sets it, it shows whatever the layout gives.
        tvLokid = (TextView) findViewById(R.id.tvlok);
        btnCrTgl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Opens the picker on today's date; this activity is the listener, so the choice
                // arrives in onDateSet.
                Calendar calendar = Calendar.getInstance();
                yy = calendar.get(Calendar.YEAR);
                mm = calendar.get(Calendar.MONTH);
                dd = calendar.get(Calendar.DATE);
                DatePickerDialog datePickerDialog = new DatePickerDialog(MainpraktekActivity.this,
                        MainpraktekActivity.this, yy, mm, dd);
                datePickerDialog.show();
            }
        });
        // Cari Antrian
        btnCrAntri = (ImageButton) findViewById(R.id.btnCrDaf);
        btnCrAntri.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainpraktekActivity.this, ListdafpasienActivity.class);

                // Holds the layout's text until a date has been picked; idap is the location id
                // text, filled only once the fetch has finished.
                String tgldaf = tvTgl.getText().toString();
                intent.putExtra("tgldaf", tgldaf);
                intent.putExtra("idap", tvLokid.getText());
                intent.putExtra("username",user);
                // Finishing first removes this screen from the back stack, so going back from the
                // list does not return here.
                finish();
                startActivity(intent);
            }
        });

        //tombol edit
        btnEdit = (ImageButton) findViewById(R.id.ibEdit);
        btnEdit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Only the username is passed; no location id goes to the edit screen.
                Intent intent = new Intent(getApplicationContext(),EditpraktekActivity.class);
                intent.putExtra("username", user);
                startActivity(intent);
            }
        });
        //tombol exit
        btnExit = (ImageButton) findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Opens the main menu with no extras and leaves this screen running beneath it.
                Intent intent = new Intent(getApplicationContext(),MainmenuActivity.class);
                startActivity(intent);
            }
        });

    }

    protected void onResume(){
        super.onResume();
    }

    public void getJSON(View view){

    }

    /**
     * DatePicker months are zero-based, so 1 is added; day and month are padded to two digits and
     * the year is not. Example: month index 8 and day 7 give "09" and "07", month index 10 and day
     * 21 give "11" and "21", so the text reads yyyy-MM-dd.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
    yyfin = year;
    mmfin = month + 1;
    ddfin = day;

    if (ddfin < 10 ){
        hr = "0"+ddfin;
    }else{
        hr = ""+ddfin;
    }

        if (mmfin < 10 ){
            bln = "0"+mmfin;
        }else{
            bln = ""+mmfin;
        }

    tvTgl.setText(yyfin+"-"+bln+"-"+hr);
    }

    /**
     * Sends "refreshantrian" with the displayed location id through the top-level BackgroundTask,
     * then finishes and restarts this screen with the same username, whose onCreate fetches the
     * location record again.
     */
    public void refreshantri(View v) {

        String nolok = tvLokid.getText().toString();
        String method = "refreshantrian";
        com.example.pfsoft.crudmysql.BackgroundTask backgroundTask = new com.example.pfsoft.crudmysql.BackgroundTask(this);
        backgroundTask.execute(method, nolok);


        finish();
        Intent intent = getIntent();
        String user1 = (String)intent.getExtras().get("username");
        Intent i1 = new Intent(getApplicationContext(),MainpraktekActivity.class);
        i1.putExtra("username",user1);
        startActivity(i1);
    }
}
