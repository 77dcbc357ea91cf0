/*
 * Start menu that chooses between the patient login and the practice login, each passing a jen
 * extra of pasien or praktek. The exit image sends the user to the home screen, and back closes
 * this activity.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class MainmenuActivity extends AppCompatActivity {
    ImageButton btnPraktek, btnPasien;
    ImageView ivExit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmenu);

        btnPasien = (ImageButton) findViewById(R.id.imageButton1);
        btnPasien.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(getApplicationContext(), LoginActivity.class);
                i1.putExtra("jen", "pasien");
                startActivity(i1);
            }
        });
        btnPraktek = (ImageButton)findViewById(R.id.imageButton2);
        btnPraktek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i2 = new Intent(getApplicationContext(), LoginpraktekActivity.class);
                i2.putExtra("jen", "praktek");
                startActivity(i2);

            }
        });
        ivExit = (ImageView) findViewById(R.id.ivExit);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_MAIN with CATEGORY_HOME starts the launcher's home screen. This activity
                // is not finished, so the app stays in the background.
                Intent i3 = new Intent(Intent.ACTION_MAIN);
                i3.addCategory(Intent.CATEGORY_HOME);
                i3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i3);

            }
        });
    }
    @Override
    public void onBackPressed() {
        // Calls finish instead of the default back handling, which closes only this activity.
        finish();
    }
}
