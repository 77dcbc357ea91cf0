/*
 * Logs a user in against a web endpoint and opens MainActivity on success. Tapping the Start
 * button builds a Volley POST whose body holds the form fields user and pass, then queues it on a
 * RequestQueue created once in onCreate. The response is parsed as JSON. The success branch shows
 * a toast and passes the typed username to MainActivity, while any other response, or one that
 * isn't JSON, shows a failure toast. Two more buttons open DaftarActivity or return to
 * MainmenuActivity, and the system back button is disabled.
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

public class LoginActivity extends AppCompatActivity {

    //Inisiliasasi Layout
    EditText etUsername, etPassword;
    private ImageButton Start, Daftar;
    ImageView Kembali;
    StringRequest request;
    private RequestQueue requestQueue;
    final String LOG = "LoginActivity";
    String login_url = "https://www.queue-server.example/project/antriya/login.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //Menghubungkan variabel layout dengan layout dioperasikan
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        Start = (ImageButton) findViewById(R.id.imageButton2);
        // The queue is created once per activity and reused for every login tap.
        requestQueue = Volley.newRequestQueue(this);
        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //variabel penyimpanan data aplikasi online
                request = new StringRequest(Request.Method.POST, login_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //ini untuk pengondisian jika jsonObject berhasil maka akan pindah ke halaman MainActivity
                            if (jsonObject.names().get(0).equals("success")) {
                                Toast.makeText(getApplicationContext(), "SUKSES! " + jsonObject.getString("success"), Toast.LENGTH_SHORT).show();
                                Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
                                // The username is read from the text box when the response
                                // arrives, not when the button was tapped.
                                i1.putExtra("username",etUsername.getText().toString());
                                startActivity(i1);
                            } else {
                                //ini adalah gagal login jika variabel login tidak sesuai data Database
                                Toast.makeText(getApplicationContext(), "GAGAL LOGIN", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            // A body that isn't valid JSON, such as an HTML error page, lands here
                            // and shows the same failure toast as a rejected login.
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

                // Volley delivers onResponse on the main thread, so the listener can show toasts
                // and start activities directly.
                requestQueue.add(request);
            }
        });
        Daftar = (ImageButton) findViewById(R.id.imageButton3);
        Daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i2 = new Intent(getApplicationContext(), DaftarActivity.class);
                startActivity(i2);
            }
        });
        //Tombol kembali ke menu utama
        Kembali = (ImageView) findViewById(R.id.btnKembali);
        Kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new MainmenuActivity without finishing this one.
                Intent i1 = new Intent(getApplicationContext(),MainmenuActivity.class);
                startActivity(i1);
            }
        });

    }
    /**
     * Left empty so the system back button does nothing, and the btnKembali image is the way back
     * to the menu.
     */
    @Override
    public void onBackPressed() {
    }
}
