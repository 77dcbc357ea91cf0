/*
 * Loads one practice location's record for the user named in the "username" extra, shows it in a
 * form, and posts the edited form back. onCreate binds the views and starts BackgroundTask, which
 * GETs the record into the shared JSON_STRING field on a worker thread; onPostExecute then parses
 * it on the UI thread and fills every field. The save button queues a Volley POST built from the
 * field text, and the first key of the JSON reply decides between a success toast with a jump to
 * MainpraktekActivity and a failure toast. Cancel returns to MainpraktekActivity without sending
 * anything.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditpraktekActivity extends AppCompatActivity {

    /**
     * ET_ID and ET_AP_NAME are TextViews, so the location id and login name are shown rather than
     * typed, yet their text is still posted by getParams.
     */
    EditText ET_NAME, ET_ADD, ET_DOK, ET_JAM, ET_JENDOK;
    TextView ET_ID, ET_AP_NAME;
    EditText ET_AP_PASS;
    /**
     * Written by doInBackground and read by onPostExecute; AsyncTask runs onPostExecute only after
     * doInBackground returns, so the read sees the write.
     */
    String JSON_STRING;
    ImageButton btnSimpan, btnBatal;
    String name, user_name, user_pass, user_add;

    StringRequest request;
    private RequestQueue requestQueue;
    /**
     * Receives the edited record as form fields named in getParams.
     */
    String reg_url = "https://www.clinic-queue.example/project/antriya/registerpraktekedit.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpraktek);

        ET_ID = (TextView)findViewById(R.id.tvidap);
        ET_NAME = (EditText) findViewById(R.id.edap);
        ET_ADD = (EditText) findViewById(R.id.edalamat);
        ET_DOK = (EditText) findViewById(R.id.ednmdok);
        ET_JAM = (EditText) findViewById(R.id.edjambuka);
        ET_JENDOK = (EditText) findViewById(R.id.edjendok);
        ET_AP_NAME = (TextView)findViewById(R.id.ednamalogap);
        ET_AP_PASS = (EditText) findViewById(R.id.edpassap);
        btnSimpan = (ImageButton) findViewById(R.id.ibSimpan);
        btnBatal = (ImageButton) findViewById(R.id.ibBatalEditPrak);

        // The fields stay empty until onPostExecute fills them, so a save pressed before then
        // posts whatever text they hold at that moment.
        new BackgroundTask().execute();
        // One queue per activity instance, reused by every save click.
        requestQueue = Volley.newRequestQueue(this);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each click builds a fresh request; Volley delivers onResponse on the main
                // thread, so the toasts and startActivity run there.
                request = new StringRequest(Request.Method.POST, reg_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is judged only by the first key name of the reply:
                            // {"sukses":1} counts as success, while a reply whose first key is,
                            // say, "error" falls to the else branch.
                            if (jsonObject.names().get(0).equals("sukses")) {
                                Toast.makeText(getApplicationContext(), "Data Praktek berhasil diubah!", Toast.LENGTH_SHORT).show();

                                Intent i1 = new Intent(getApplicationContext(), MainpraktekActivity.class);
                                // Passes the login name as loaded from the server, so
                                // MainpraktekActivity receives it under the same "username" key
                                // this screen was opened with.
                                i1.putExtra("username", ET_AP_NAME.getText().toString());
                                startActivity(i1);
                            } else {
                                // Any first key other than "sukses" lands here and is reported as
                                // a duplicate location id.
                                Toast.makeText(getApplicationContext(), "ID Apotek/Praktek sudah ada! Apotek/Praktek GAGAL diubah!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when the reply body is not a JSON object, e.g. an HTML error
                            // page.
                            Toast.makeText(getApplicationContext(), "Respons server tidak valid!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley calls this while encoding the POST body as form-urlencoded, so it
                        // reads the text present at send time. These keys ("lok_id", "nm_lok",
                        // ...) differ from the keys BackgroundTask reads ("lokid", "nmlok", ...),
                        // so the two endpoints must each keep their own names.
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("lok_id", ET_ID.getText().toString());
                        hashMap.put("nm_lok", ET_NAME.getText().toString());
                        hashMap.put("alamat", ET_ADD.getText().toString());
                        hashMap.put("nm_dok", ET_DOK.getText().toString());
                        hashMap.put("jam_buka", ET_JAM.getText().toString());
                        hashMap.put("jen_dok", ET_JENDOK.getText().toString());
                        hashMap.put("log_name", ET_AP_NAME.getText().toString());
                        hashMap.put("pass", ET_AP_PASS.getText().toString());
                        return hashMap;
                    }
                };
                requestQueue.add(request);
            }
        });

        // Cancel discards edits and reopens the main practice screen with the displayed login
        // name.
        btnBatal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i1 = new Intent(getApplicationContext(), MainpraktekActivity.class);
                i1.putExtra("username", ET_AP_NAME.getText().toString());
                startActivity(i1);
            }
        });
    }

    /**
     * Fetches the location record once per onCreate and copies it into the form.
     */
    class BackgroundTask extends AsyncTask<Void, Void, String> {
        String json_url;
        /**
         * Keys of the first object in "server_response"; they must match the JSON returned by the
         * fetch endpoint exactly.
         */
        public static final String key_id = "lokid";
        public static final String key_name = "nmlok";
        public static final String key_alamat = "alamat";
        public static final String key_dok = "nmdok";
        public static final String key_jam = "jambuka";
        public static final String key_jendok = "jendok";
        public static final String key_user = "logname";
        public static final String key_pass = "pass";

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so json_url is set before
            // it is used. Uri.encode percent-escapes the name, e.g. "a b" becomes "a%20b".
            Intent intent = getIntent();
            String user = (String) intent.getExtras().get("username");
            json_url = "https://www.clinic-queue.example/project/antriya/ambilpraktek.php?user="+Uri.encode(user);
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                URL url = new URL(json_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                // HttpURLConnection throws an IOException here for HTTP status 400 and above; the
                // catch below leaves JSON_STRING unchanged.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                // only the first line is kept; onPostExecute reads it from JSON_STRING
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

        @Override
        protected void onPostExecute(String result) {
            // Looks the views up again by the same ids as onCreate, so the fields refer to the
            // same widgets.
            ET_ID = (TextView)findViewById(R.id.tvidap);
            ET_NAME = (EditText) findViewById(R.id.edap);
            ET_ADD = (EditText)findViewById(R.id.edalamat);
            ET_DOK = (EditText)findViewById(R.id.ednmdok);
            ET_JAM = (EditText)findViewById(R.id.edjambuka);
            ET_JENDOK = (EditText)findViewById(R.id.edjendok);
            ET_AP_NAME = (TextView) findViewById(R.id.ednamalogap);
            ET_AP_PASS = (EditText) findViewById(R.id.edpassap);

            // If a key is missing, getString throws and the remaining keys are skipped. For
            // example, with no "jambuka" the id, name, address and doctor fields are filled, while
            // hours, doctor type, login and password are set to "".
            String idap = "", nama = "", alamat = "", dok = "", jam = "", jendok = "" , apuser = "", pass = "";

            // readLine yields null on an empty body, and a failed fetch never sets the field;
            // either way the form keeps whatever it already shows.
            if (JSON_STRING == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(JSON_STRING);
                JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                // Only the first element is used; an empty array throws JSONException and every
                // field is then cleared to "".
                JSONObject JO = jsonArray.getJSONObject(0);

                idap = JO.getString(key_id);
                nama = JO.getString(key_name);
                alamat = JO.getString(key_alamat);
                dok = JO.getString(key_dok);
                jam = JO.getString(key_jam);
                jendok = JO.getString(key_jendok);
                apuser = JO.getString(key_user);
                pass = JO.getString(key_pass);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after a parse failure too, writing the defaults or partial values traced above.
            ET_ID.setText(idap);
            ET_NAME.setText(nama);
            ET_ADD.setText(alamat);
            ET_DOK.setText(dok);
            ET_JAM.setText(jam);
            ET_JENDOK.setText(jendok);
            ET_AP_NAME.setText(apuser);
            ET_AP_PASS.setText(pass);
        }
    }
}
