/*
 * Search screen that passes its entered text and the user name it was started with to
 * ListpraktekActivity as the "cari" and "username" extras.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public class CheckupActivity extends AppCompatActivity {
    ImageButton DaftarPraktekBtn;
    EditText cari;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkup);
        Intent i0 = getIntent();
        // The starting Intent must carry extras with a String "username"; otherwise this line
        // throws before the layout is wired.
        final String cr = (String) i0.getExtras().get("username");
        cari = (EditText) findViewById(R.id.etCari);
        DaftarPraktekBtn = (ImageButton) findViewById(R.id.imageButton1);

        DaftarPraktekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(getApplicationContext(), ListpraktekActivity.class);
                // The search text is read when the button is tapped, not when the screen opens, so
                // later edits are included.
                i1.putExtra("cari", cari.getText().toString());
                i1.putExtra("username", cr);
                startActivity(i1);
            }
        });
    }


}
