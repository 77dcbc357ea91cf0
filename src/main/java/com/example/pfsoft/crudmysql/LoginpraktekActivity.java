/*
 * Logs a practice account in and opens MainpraktekActivity on success. It follows the same steps
 * as LoginActivity but posts to loginpraktek.php. The iblogin button builds a Volley POST with the
 * form fields user and pass and queues it on the RequestQueue made in onCreate. A JSON response
 * whose first key is success shows a toast and passes the typed username on, while any other
 * response, or one that fails to parse, shows a failure toast. ibdaftar opens DafpraktekActivity,
 * btnBalik returns to MainmenuActivity, and the system back button is disabled.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class LoginpraktekActivity extends AppCompatActivity {
    EditText etUsername, etPassword;
    private ImageButton Start, Daftar;
    ImageView Balik;
    StringRequest request;
    private RequestQueue requestQueue;
    final String LOG = "LoginActivity";
    String login_url = "https://www.queue-server.example/project/antriya/loginpraktek.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginpraktek);

        etUsername=(EditText) findViewById(R.id.etUsername);
        etPassword=(EditText) findViewById(R.id.etPassword);
        Start=(ImageButton)findViewById(R.id.iblogin);
        requestQueue=Volley.newRequestQueue(this);
        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new request is built on each tap and replaces the one held in the request
                // field.
                request = new StringRequest(Request.Method.POST, login_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the first key decides. {"success":"x"} shows "SUKSES! x" and
                            // opens MainpraktekActivity, and any other first key counts as
                            // failure.
                            if (jsonObject.names().get(0).equals("success")) {
                                Toast.makeText(getApplicationContext(), "SUKSES! " + jsonObject.getString("success"), Toast.LENGTH_SHORT).show();
                                Intent i2 = new Intent(getApplicationContext(), MainpraktekActivity.class);
                                // The username is read from the box when the response arrives, so
                                // it reflects the box's text at that moment.
                                i2.putExtra("username",etUsername.getText().toString());
                                startActivity(i2);
                            } else {
                                Toast.makeText(getApplicationContext(), "GAGAL LOGIN", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            // Invalid JSON shows the same failure toast as a rejected login.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "GAGAL LOGIN", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("user", etUsername.getText().toString());
                        hashMap.put("pass", etPassword.getText().toString());

                        return hashMap;
                    }
                };

                requestQueue.add(request);
            }
        });
        Daftar=(ImageButton)findViewById(R.id.ibdaftar);
        Daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i3 = new Intent(getApplicationContext(), DafpraktekActivity.class);
                startActivity(i3);
            }
        });
        //Kembali Ke Menu
        Balik = (ImageView) findViewById(R.id.btnBalik);
        Balik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new MainmenuActivity. This activity is not finished and stays on the
                // back stack.
                Intent i1 = new Intent(getApplicationContext(), MainmenuActivity.class);
                startActivity(i1);
            }
        });
    }
    /**
     * Left empty so the system back button does nothing.
     */
    @Override
    public void onBackPressed() {
    }
}
