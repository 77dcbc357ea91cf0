/*
 * Registration form for a practice that sends seven form fields in one Volley POST when the save
 * button is tapped. The listener parses the reply as JSON and either moves to LoginpraktekActivity
 * or shows a failure toast. The request reads the EditTexts itself at send time, so the String
 * fields set in onCreate and praktekReg never reach the server. The queue is created in onCreate
 * and stopped in onDestroy.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DafpraktekActivity extends AppCompatActivity {
    String name, alamat, nama_dok, jen_dok, jam_buka, log_ap, pass_ap, regpraktek_url, hasil;
    EditText ET_NAME, ET_ADD, ET_DOK, ET_JAM, ET_JEN, ET_LOGAP, ET_PASSAP;

    ImageButton simpan;
    StringRequest request;
    private RequestQueue requestQueue;
    String cekpraktek_url = "https://www.queue-app.example/project/antriya/cekpraktek.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dafpraktek);
        ET_NAME = (EditText) findViewById(R.id.edap);
        ET_ADD = (EditText) findViewById(R.id.edalamat);

        ET_DOK = (EditText) findViewById(R.id.ednmdok);
        ET_JEN = (EditText) findViewById(R.id.edjendok);
        ET_JAM = (EditText) findViewById(R.id.edjambuka);
        ET_LOGAP = (EditText) findViewById(R.id.ednamalogap);
        ET_PASSAP = (EditText) findViewById(R.id.edpassap);

        // These reads run as the screen is built, before the user types, so they hold only the
        // layout's initial text.
        name = ET_NAME.getText().toString();
        alamat = ET_ADD.getText().toString();
        nama_dok = ET_DOK.getText().toString();
        jen_dok = ET_JEN.getText().toString();
        jam_buka = ET_JAM.getText().toString();
        log_ap = ET_LOGAP.getText().toString();
        pass_ap = ET_PASSAP.getText().toString();

        simpan = (ImageButton) findViewById(R.id.ibSimpan);
        regpraktek_url = "https://www.queue-app.example/project/antriya/registerpraktek.php";
        // One queue per activity instance, shared by every click on the save button.
        requestQueue = Volley.newRequestQueue(this);

        simpan.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new request and overwrites this field. Requests already queued
                // still run, so two quick taps send two registrations.
                request = new StringRequest(Request.Method.POST, regpraktek_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // Only the first key in the reply decides the outcome. For example, a
                            // reply whose first key is "sukses" shows the success toast and opens
                            // the login screen, and any other first key takes the else branch.
                            if (jsonObject.names().get(0).equals("sukses")) {

                                Toast.makeText(getApplicationContext(), "Daftar Praktek berhasil dibuat!", Toast.LENGTH_SHORT).show();

                                Intent i1 = new Intent(getApplicationContext(), LoginpraktekActivity.class);

                                startActivity(i1);

                            } else {

                                Toast.makeText(getApplicationContext(), "Kode Apotek sudah ada! Daftar Praktek GAGAL dibuat!", Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {

                            // A body that is not a JSON object lands here and only produces a
                            // toast. The user stays on the form.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Respons server tidak valid!", Toast.LENGTH_SHORT).show();

                        }

                    }

                }, new Response.ErrorListener() {

                    // Network and HTTP errors arrive here and produce no message or navigation.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }

                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        HashMap<String, String> hashMap = new HashMap<String, String>();

                        hashMap.put("nm_praktek", ET_NAME.getText().toString());

                        hashMap.put("al_praktek", ET_ADD.getText().toString());

                        hashMap.put("nm_dokter", ET_DOK.getText().toString());

                        hashMap.put("jen_dokter", ET_JEN.getText().toString());

                        hashMap.put("jam_buka", ET_JAM.getText().toString());

                        hashMap.put("log_ap", ET_LOGAP.getText().toString());

                        hashMap.put("pass_ap", ET_PASSAP.getText().toString());
                        return hashMap;
                    }
                };
                requestQueue.add(request);
            }
        });
    }

    /**
     * Copies the current form text into the String fields. It sends nothing and does not touch the
     * request.
     */
    public void praktekReg(View v) {
        name = ET_NAME.getText().toString();
        alamat = ET_ADD.getText().toString();
        nama_dok = ET_DOK.getText().toString();
        jen_dok = ET_JEN.getText().toString();
        jam_buka = ET_JAM.getText().toString();
        log_ap = ET_LOGAP.getText().toString();
        pass_ap = ET_PASSAP.getText().toString();
    }

    /**
     * Opens the practice login screen without finishing this one, so Back returns to the form.
     */
    public void bataldaftar(View v) {
        Intent i = new Intent(getApplicationContext(), LoginpraktekActivity.class);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests that have not yet been handled do
        // not run after the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
