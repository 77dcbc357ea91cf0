/*
 * Menu screen whose two image buttons open registration screens: imageButton1 starts
 * DafpraktekActivity and imageButton2 starts DaftarActivity.
 */
package com.example.pfsoft.crudmysql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class MenudaftarActivity extends AppCompatActivity {

    ImageButton btnPasien,btnPraktek;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menudaftar);

        btnPraktek = (ImageButton) findViewById(R.id.imageButton1);
        btnPraktek.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Started from the application context with no extras, so the target receives
                // nothing about the current user; this menu is never finished and stays beneath
                // it.
                Intent intent = new Intent(getApplicationContext(),DafpraktekActivity.class);
                startActivity(intent);
            }
        });

        btnPasien = (ImageButton) findViewById(R.id.imageButton2);
        btnPasien.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(),DaftarActivity.class);
                startActivity(intent);
            }
        });

    }
}
