/*
 * Loads the patient profile of the user in the "username" extra into an edit form and posts the
 * changes back. onCreate binds the views, then starts BackgroundTask, which fetches the profile
 * into the shared JSON_STRING on a worker thread; onPostExecute parses the first "server_response"
 * object on the UI thread and fills the six fields. Save queues a Volley POST of the current field
 * text and reads the reply's first key to choose between success and failure. Cancel goes back to
 * MainActivity using the username the screen was opened with.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditprofileActivity extends AppCompatActivity{

    /**
     * ET_ID and ET_USER_NAME are TextViews, so the user id and username are displayed only, yet
     * both are posted with the edits.
     */
    EditText ET_NAME, ET_USER_PASS, ET_ADD, ET_HP;
    TextView ET_ID, ET_USER_NAME;
    /**
     * Set by doInBackground and read by onPostExecute; AsyncTask orders the two, so no extra
     * locking is used.
     */
    String JSON_STRING;
    ImageButton btnSimpan, btnBatal;
    String name, user_name, user_pass, user_add;

    StringRequest request;
    private RequestQueue requestQueue;
    /**
     * Receives the edited profile as the form fields built in getParams.
     */
    String reg_url = "https://www.clinic-queue.example/project/antriya/registeredit.php";
    private List<Pasien> datapasien;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);

        ET_ID = (TextView) findViewById(R.id.tvIDUsr);
        ET_NAME = (EditText) findViewById(R.id.ednama);
        ET_USER_NAME = (TextView) findViewById(R.id.eduser);
        ET_USER_PASS = (EditText) findViewById(R.id.edpass);
        ET_ADD = (EditText) findViewById(R.id.edalamat);
        ET_HP = (EditText) findViewById(R.id.edhp);
        btnSimpan = (ImageButton) findViewById(R.id.ibSimpan);

        Intent intent = getIntent();
        // Read once here and captured as final so the cancel listener can reuse it after onCreate
        // returns.
        final String user = (String)intent.getExtras().get("username");

        // The form stays empty until onPostExecute runs; a save pressed earlier sends the text
        // present at that moment.
        new BackgroundTask().execute();
        requestQueue = Volley.newRequestQueue(this);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new request per click, all sharing requestQueue; onResponse runs on the main
                // thread.
                request = new StringRequest(Request.Method.POST, reg_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the first key name matters: {"sukses":1} is success, and any
                            // other first key shows the duplicate-username message.
                            if (jsonObject.names().get(0).equals("sukses")) {
                                Toast.makeText(getApplicationContext(), "Data Pasien berhasil diubah!", Toast.LENGTH_SHORT).show();

                                Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
                                // Hands MainActivity the username shown in the form, which
                                // onPostExecute loaded from the server.
                                i1.putExtra("username", ET_USER_NAME.getText().toString());
                                startActivity(i1);
                            } else {
                                Toast.makeText(getApplicationContext(), "Username sudah ada! Pasien GAGAL diubah!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Shown when the reply cannot be parsed as a JSON object.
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
                        // Built when Volley encodes the body, so it captures the field text at
                        // send time. The POST names ("user", "user_name", "user_hp", ...) differ
                        // from the fetch keys in BackgroundTask, so each side must keep its own.
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("userid", ET_ID.getText().toString());
                        hashMap.put("user", ET_NAME.getText().toString());
                        hashMap.put("user_name", ET_USER_NAME.getText().toString());
                        hashMap.put("user_pass", ET_USER_PASS.getText().toString());
                        hashMap.put("user_add", ET_ADD.getText().toString());
                        hashMap.put("user_hp", ET_HP.getText().toString());
                        return hashMap;
                    }
                };
                requestQueue.add(request);
            }
        });

        // Found after the save listener is set; the cancel path uses the launching username rather
        // than the one in the form.
        btnBatal = (ImageButton) findViewById(R.id.btnBatal);
        btnBatal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i2 = new Intent(getApplicationContext(), MainActivity.class);
                i2.putExtra("username", user);
                startActivity(i2);

            }
        });
    }

    /**
     * Copies four field texts into member strings; ET_ID and ET_HP are not read here.
     */
    public void userEdit(View view) {
       name = ET_NAME.getText().toString();
        user_name = ET_USER_NAME.getText().toString();
        user_pass = ET_USER_PASS.getText().toString();
        user_add = ET_ADD.getText().toString();

    }

    /**
     * Fetches the profile once per onCreate and copies it into the form.
     */
    class BackgroundTask extends AsyncTask<Void, Void, String> {
        String json_url;
        /**
         * Keys of the first object in "server_response"; renaming them requires the same change in
         * the server's JSON.
         */
        public static final String key_id = "userid";
        public static final String key_name = "name";
        public static final String key_user = "username";
        public static final String key_pass = "pass";
        public static final String key_alamat = "alamat";
        public static final String key_hp = "hp";

        @Override
        protected void onPreExecute() {
            // Builds the URL on the UI thread before doInBackground runs; Uri.encode escapes the
            // name, e.g. "a b" becomes "a%20b".
            Intent intent = getIntent();
            String user = (String) intent.getExtras().get("username");
            json_url = "https://www.clinic-queue.example/project/antriya/ambiluser.php?user="+Uri.encode(user);
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                URL url = new URL(json_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                // Throws an IOException for status 400 or higher, which is caught below, leaving
                // JSON_STRING as it was.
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
            ET_ID = (TextView)findViewById(R.id.tvIDUsr);
            ET_NAME = (EditText)findViewById(R.id.ednama);
            ET_USER_NAME = (TextView)findViewById(R.id.eduser);
            ET_USER_PASS = (EditText)findViewById(R.id.edpass);
            ET_ADD = (EditText)findViewById(R.id.edalamat);
            ET_HP = (EditText)findViewById(R.id.edhp);


            // With no "pass" key, for example, getString throws after id, name and username are
            // set; password, address and phone stay "" and are still written below.
            String idusr = "", nama = "", user = "", pass = "", alamat = "", hp = "";

            // Covers an empty body (readLine returns null) and a failed fetch; the form is left
            // untouched.
            if (JSON_STRING == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(JSON_STRING);
                JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                // Uses only the first element; an empty array throws and clears all six fields to
                // "".
                JSONObject JO = jsonArray.getJSONObject(0);

                idusr = JO.getString(key_id);
                nama = JO.getString(key_name);
                user = JO.getString(key_user);
                pass = JO.getString(key_pass);
                alamat = JO.getString(key_alamat);
                hp = JO.getString(key_hp);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ET_ID.setText(idusr);
            ET_NAME.setText(nama);
            ET_USER_NAME.setText(user);
            ET_USER_PASS.setText(pass);
            ET_ADD.setText(alamat);
            ET_HP.setText(hp);
        }
    }
}
