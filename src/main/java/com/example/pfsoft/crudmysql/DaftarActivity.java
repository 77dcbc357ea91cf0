/*
 * Patient sign-up form that POSTs name, user name, password, address and phone in one Volley
 * request when the save button is tapped. The reply must be a JSON object whose first key tells
 * success from failure. Success opens LoginActivity and failure shows a toast. The queue lives
 * from onCreate to onDestroy.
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

public class DaftarActivity extends AppCompatActivity {
    String user_name, user_pass, user_add, user_hp, name;
    String reg_url = "https://www.queue-app.example/project/antriya/register.php";
    EditText ET_NAME, ET_ADD, ET_HP, ET_USER_NAME, ET_USER_PASS;
    ImageButton btlbtn, simpan;
    StringRequest request;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);
        ET_NAME = (EditText) findViewById(R.id.ednama);
        ET_USER_NAME = (EditText) findViewById(R.id.eduser);
        ET_USER_PASS = (EditText) findViewById(R.id.edpass);
        ET_ADD = (EditText) findViewById(R.id.edalamat);
        ET_HP = (EditText) findViewById(R.id.edhp);

        simpan = (ImageButton) findViewById(R.id.ibSimpan);

        // A single queue per activity; every save tap adds to it.
        requestQueue = Volley.newRequestQueue(this);



        simpan.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh request per tap replaces the field reference. Earlier queued requests
                // are not cancelled, so repeated taps each send a registration.
                request = new StringRequest(Request.Method.POST, reg_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // Only the first key of the reply object is compared. For example, a
                            // first key of "sukses" leads to the login screen, and any other first
                            // key is reported as an existing user name.
                            if (jsonObject.names().get(0).equals("sukses")) {

                                Toast.makeText(getApplicationContext(), "Data Pasien berhasil dibuat!", Toast.LENGTH_SHORT).show();

                                Intent i1 = new Intent(getApplicationContext(), LoginActivity.class);

                                startActivity(i1);

                            } else {

                                Toast.makeText(getApplicationContext(), "Username sudah ada! Pasien GAGAL dibuat!", Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {

                            // Non-JSON replies are caught here. The user gets a toast and stays on
                            // the form.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Respons server tidak valid!", Toast.LENGTH_SHORT).show();

                        }

                    }

                }, new Response.ErrorListener() {

                    // Volley routes network and HTTP failures here; nothing is shown to the user.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }

                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        HashMap<String, String> hashMap = new HashMap<String, String>();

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
    }

    public void userReg(View v) {
    }


    /**
     * Returns to patient login without finishing, leaving this form on the back stack.
     */
    public void bataldaftar(View v) {
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so pending requests are not dispatched after destruction.
        requestQueue.stop();
        super.onDestroy();
    }
}
